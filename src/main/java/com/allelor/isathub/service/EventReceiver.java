/*
 * Routes broadcast intents by action. On a connectivity change it clears the connected-to-UT flag
 * and checks whether Wi-Fi has finished associating. With a finished association it asks the
 * status bar to refresh; without one it refreshes the status bar and closes the connection through
 * ConnectionFactory. Other actions either start work in LPWakefulService or are turned into UI
 * broadcasts, and the PIN, PUK, login, wizard, pointing and high-temperature intents are sent on
 * as received.
 */
package com.allelor.isathub.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.allelor.isathub.connection.ConnectionFactory;
import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.utils.LPLog;

public class EventReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			boolean connected = false;

			ApplicationState appstate = (ApplicationState) context.getApplicationContext();

			// Cleared on every connectivity change, so the later isConnectedToUt check in this
			// method always sees false.
			if (appstate.isConnectedToUt()) {
				appstate.setConnectedToUt(false);
			}
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (wm.isWifiEnabled()) {
				WifiInfo wi = wm.getConnectionInfo();

				// Wi-Fi counts as connected only when the supplicant state is COMPLETED; Wi-Fi
				// that is enabled but still associating leaves connected false.
				if (wi != null && wi.getSupplicantState() != null && wi.getSupplicantState().equals(SupplicantState.COMPLETED)) {
					connected = true;

					// While rebooting, delayed UT discovery is queued only if the network name
					// matches the last saved SSID and no connection attempt is in progress.
					if (appstate.isRebooting()) {
						if (wi.getSSID() != null && wi.getSSID().equals(appstate.getLastSSID())) {
							if (!appstate.isConnectedToUt() && !appstate.isConnectingToUT()) {
								LPWakefulService.performAction(context, "ut_discovery_delayed");
							}
						}
					}

					context.sendBroadcast(new Intent("com.allelor.intent.ui.STATUS_BAR_UPDATE"));
				}
			}

			// Errors raised while closing are logged rather than rethrown, so the receiver still
			// returns normally.
			try {
				if (!connected) {
					context.sendBroadcast(new Intent("com.allelor.intent.ui.STATUS_BAR_UPDATE"));
					ConnectionFactory.closeConnection();
				}
			} catch (Exception ex) {
				LPLog.e("EventReceiver", ex.getMessage(), ex);
			}
		} else if (intent.getAction().equals("com.allelor.intent.IMMEDIATE_DISCONNECT")) {
			LPWakefulService.performAction(context, "disconnect");
		} else if (intent.getAction().equals("com.allelor.intent.PDP_START_POLL")) {
			LPWakefulService.performAction(context, "pdp_poll");
		} else if (intent.getAction().equals("com.allelor.intent.SEQ_ACTION_COMPLETED")) {
			Bundle data = intent.getExtras();
			String sequence = data.getString("com.allelor.extra.SEQUENCE");

			// A missing sequence extra ends handling with no broadcast.
			if (sequence == null)
				return;
			if (sequence.equals("device_not_supported")) {
				// send device not supported broadcast
				Intent updateStatusIntent = new Intent("com.allelor.intent.DEVICE_NOT_SUPPORTED");

				updateStatusIntent.putExtra("device", intent.getStringExtra("device"));
				context.sendBroadcast(updateStatusIntent);
			}

			if (sequence.equals("handshake")) {
				// send new UT connected broadcast
				Intent updateStatusIntent = new Intent("com.allelor.intent.UT_DISCOVERED");

				context.sendBroadcast(updateStatusIntent);
			}

			// Battery and signal results reuse the UT_DISCOVERED broadcast, the same one sent
			// after a handshake.
			if (sequence.equals("get_battery_strength") || sequence.equals("get_signal_strength")) {
				// send new UT connected broadcast
				Intent updateStatusIntent = new Intent("com.allelor.intent.UT_DISCOVERED");

				context.sendBroadcast(updateStatusIntent);
			}
		} else if (intent.getAction().equals("com.allelor.intent.SEQ_ACTION_ERROR")) {
			Intent updateStatusIntent = new Intent("com.allelor.intent.ui.SEQ_ACTION_ERROR");

			context.sendBroadcast(updateStatusIntent);
		} else if (intent.getAction().equals("com.allelor.intent.UT_DISCONNECTED")) {
			Intent updateStatusIntent = new Intent("com.allelor.intent.ui.STATUS_BAR_UPDATE");

			context.sendBroadcast(updateStatusIntent);
		} else if (intent.getAction().equals("com.allelor.intent.INSERT_PUK")) {
			context.sendBroadcast(intent);
		} else if (intent.getAction().equals("com.allelor.intent.INSERT_PIN")) {
			context.sendBroadcast(intent);
		} else if (intent.getAction().equals("com.allelor.intent.LOGIN_REQUIRED") || intent.getAction().equals("com.allelor.intent.WIZARD_REQUIRED")
				|| intent.getAction().equals("com.allelor.intent.POINTING_REQUIRED")) {
			context.sendBroadcast(intent);
		} else if (intent.getAction().equals("com.allelor.intent.UT_HIGH_TEMP")) {
			context.sendBroadcast(intent);
		}
	}
}
