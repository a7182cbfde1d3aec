/*
 * Handles unsolicited +CGREG lines by stripping line breaks and the "+CGREG: " prefix, then
 * putting the remainder into a local list. Nothing is stored, broadcast or returned.
 */
package com.allelor.isathub.events;

import android.content.Context;

import com.allelor.isathub.utils.EventHandler;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.StringUtilities;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Event Handler for +CGREG - Packet Domain Registration (partial) UNSOL response
 *
 */
public class CGREGEventHandler implements EventHandler {
	
	private static final String TAG = CREGEventHandler.class.getName();
	
	@SuppressWarnings("unused")
	@Override
	public void processEvent(Object result, Context context) {
		LPLog.d(TAG, "CGREGEventHandler.processEvent()");
	 	// A non-String result throws ClassCastException here, and nothing in this method catches
	 	// it.
	 	result = StringUtilities.removeBeginNewLine((String)result);
		result = StringUtilities.removeEndNewLine((String)result);
		String profileData = StringUtilities.oldReplace((String)result, "+CGREG: ", "");
		List<String> replProfileList = new ArrayList<String>();
		replProfileList.add(profileData);
	}
}
