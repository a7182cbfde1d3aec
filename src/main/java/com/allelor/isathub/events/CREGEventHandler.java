/*
 * Reads the registration status out of an unsolicited +CREG line and stores it in ApplicationState
 * through setCREGStatus.
 */
package com.allelor.isathub.events;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.utils.EventHandler;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.StringUtilities;

/**
 * Handles unsolicited CREG Registration info UNSOL response.
 */
public class CREGEventHandler implements EventHandler {
	private static final String TAG = CREGEventHandler.class.getName();

	@SuppressWarnings("unused")
	@Override
	public void processEvent(Object eventObj, Context context) {
		try {
			LPLog.d(TAG, "CREGEventHandler.processEvent()");
			String strParsedResponse = (String) eventObj;
			strParsedResponse =	StringUtilities.removeBeginNewLine(strParsedResponse);
			strParsedResponse = StringUtilities.removeEndNewLine(strParsedResponse);
			strParsedResponse = StringUtilities.oldReplace(strParsedResponse, "+CREG: ", "");
			// With one field the status is that field, and with two it is the second; for example,
			// "+CREG: 2,1" gives 1. Three or more fields leave the status at -1, which is logged
			// as unrecognized.
			String[] strArray = strParsedResponse.split(",");
	
			int nStatus = -1;
			if (strArray.length == 1) {
				nStatus = Integer.parseInt(strArray[0].trim());
			} else if (strArray.length == 2) {
				nStatus = Integer.parseInt(strArray[1].trim());
			}
			if (nStatus != -1) {
				((ApplicationState)context).setCREGStatus(nStatus);
			} else {
				LPLog.e(TAG, "Unrecognized CREG unsolic response");
			}
		} catch (Exception e) {
			// Parse failures, and a context that is not ApplicationState, are caught and only
			// logged.
			LPLog.e(TAG, e.getMessage(), e);
		}	
	}
}
