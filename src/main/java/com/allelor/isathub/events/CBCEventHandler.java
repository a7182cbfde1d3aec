package com.allelor.isathub.events;

import android.content.Context;
import android.content.Intent;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.utils.EventHandler;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.StringUtilities;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * Will handle Unsolicited response related to battery
 * e.g. 
 * <p>UT#: AT+CBC</p>
 * <p>+CBC: 1,3 <-</p>
 * 
 *
 */

public class CBCEventHandler implements EventHandler{

	@Override
	public void processEvent(Object o, Context context) {
		//Get the current battery value
		NumberFormat format = NumberFormat.getInstance(Locale.ENGLISH);
		// Line breaks are removed first, so the split below sees only "status,charge".
		o = StringUtilities.removeBeginNewLine((String)o);
   	 	o = StringUtilities.removeEndNewLine((String)o);
		String atCommand = StringUtilities.oldReplace((String)o, "+CBC: ", "");
		LPLog.d("battery", atCommand);
		
		/* First value is the battery status, second the battery charge */
		String t = atCommand.split(",")[0];
		// For "+CBC: 1,3", status is 1 and charge is 3. Input without a comma throws here.
		String batteryLevel = atCommand.split(",")[1];
		// Stays 0 when no earlier charge exists, so a first nonzero reading always triggers the
		// broadcast.
		int OldValueOfBattery =0;
		ApplicationState appState = (ApplicationState)context;
		Double oldBattery = appState.getDeviceModel().getBatteryCharge();
		if(oldBattery!= null){
			// intValue() truncates, so going from 3.4 to 3.9 compares as 3 and 3 and sends no
			// broadcast.
			OldValueOfBattery = oldBattery.intValue();
		}
		try {
			// The English locale makes '.' the decimal separator whatever the device locale is. On
			// a parse failure the previous charge is kept.
			appState.getDeviceModel().setBatteryCharge((format.parse(batteryLevel.trim())).doubleValue());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Runs after the charge is stored. A non-numeric status throws out of the method uncaught.
		appState.getDeviceModel().setBatteryStatus(Integer.valueOf(t));		
		
		/* notifying only when there is a change in the Battery value
		 * */
		if(appState.getDeviceModel().getBatteryCharge() != null && appState.getDeviceModel().getBatteryCharge().intValue() != OldValueOfBattery){
			Intent i = new Intent("com.allelor.intent.UT_DISCOVERED");
			context.sendBroadcast(i);
		}
		
		
	}

}
