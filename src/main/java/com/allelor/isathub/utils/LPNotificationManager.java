/*
 * Cancels status bar notifications by id through the system NotificationManager.
 */
package com.allelor.isathub.utils;

import android.app.NotificationManager;
import android.content.Context;

public class LPNotificationManager {

	private static int NOTIFICATION_FIRST_BID = 1;

	public static String ACTION_CANCELED = "canceled";
	
	
	
	
	public static final int EVENT_HIGH_TEMP = 1;

	public static void notificationClose(Context context, int eventId) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(ns);
		// Nothing happens if no notification with that id is showing.
		mNotificationManager.cancel(eventId);
	}

	public static void notificationCloseAll(Context context) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(ns);
		// Cancels only id 1, which EVENT_HIGH_TEMP also uses, so it doesn't clear other ids.
		mNotificationManager.cancel(NOTIFICATION_FIRST_BID);
	}
}
