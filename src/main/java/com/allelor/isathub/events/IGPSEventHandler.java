package com.allelor.isathub.events;

import android.content.Context;
import android.content.Intent;

import com.allelor.isathub.model.GPSDataModel;
import com.allelor.isathub.utils.EventHandler;
import com.allelor.isathub.utils.StringUtilities;

/**
 * This class handles the asynchronous response from UT for _IGPS command.
 * The event handler receives the Global Positioning System(GPS) pointing information
 * from UT and updates the GPSDataModel.
 */
public class IGPSEventHandler implements EventHandler {

	@Override
	public void processEvent(Object results, Context context) {		
		// Expects a String, since any other type fails the cast.
		String temp = (String) results;
		
		temp = StringUtilities.removeBeginNewLine(temp);
		temp = StringUtilities.removeEndNewLine(temp);
		
		// Only the "_IGPS: " prefix is removed. The remaining text is passed unparsed to
		// GPSDataModel.
		temp = StringUtilities.oldReplace(temp, "_IGPS: ", "");
		GPSDataModel.getGPSDataModel().setGpsInformation(temp, context);
		// Broadcast on every event, even when the position is unchanged.
		Intent i = new Intent("com.allelor.intent.POINTING_UPDATE");
		context.sendBroadcast(i);
	}
}
