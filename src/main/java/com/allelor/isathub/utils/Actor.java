/*
 * Callback interface whose implementers are told, without arguments, that a response arrived.
 */
package com.allelor.isathub.utils;

public interface Actor {

	public void notifyResponseArrived();
}
