/*
 * Callback interface whose implementers are told, without arguments, about a disconnect.
 */
package com.allelor.isathub.utils;

public interface DisconnectNotification {

	public void notifyDisconnect();
}
