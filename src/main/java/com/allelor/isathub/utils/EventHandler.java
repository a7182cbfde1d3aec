/*
 * Callback interface that receives an event object together with a Context.
 */
package com.allelor.isathub.utils;

import android.content.Context;

public interface EventHandler {

    public void processEvent(Object event, Context context);

}
