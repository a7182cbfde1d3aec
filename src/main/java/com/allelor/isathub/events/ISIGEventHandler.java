/*
 * Reads one signal-strength report text, takes the number before its first comma, stores it as the
 * device model's signal strength and broadcasts an intent when the whole-number level differs from
 * the stored one. The device model on the application state is the only state touched, and a
 * report that cannot be parsed leaves it unchanged.
 */
package com.allelor.isathub.events;

import android.content.Context;
import android.content.Intent;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.utils.EventHandler;
import com.allelor.isathub.utils.StringUtilities;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ISIGEventHandler implements EventHandler {

	@Override
	public void processEvent(Object eventDataObj, Context appContext) {
		NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);

		// Leading and trailing newlines are stripped before the prefix is removed, so a report
		// such as "\n_ISIG: 12.7,3\n" becomes "12.7,3".
		String input = StringUtilities.removeEndNewLine(StringUtilities.removeBeginNewLine((String) eventDataObj));
		input = StringUtilities.oldReplace(input, "_ISIG: ", "");
		String[] responseArray = input.split(",");
		List<Double> signalsList = null;
		try {
			signalsList = new ArrayList<Double>();
			// ENGLISH locale makes '.' the decimal separator whatever the device locale is; only
			// the first comma field is used, so "12.7,3" yields 12.7.
			double currentSigt = nf.parse(responseArray[0].trim()).doubleValue();
			int prevSigStrength = 0;
			ApplicationState applicationState = (ApplicationState) appContext.getApplicationContext();
			
			// With no stored strength the previous level counts as 0, so a first reading of 0.x
			// sends no broadcast but 1.0 or more does.
			if(applicationState.getDeviceModel().getSignalStrength() != null){
				prevSigStrength = applicationState.getDeviceModel().getSignalStrength().intValue(); 
			}
			// The new value is stored before the comparison, and both sides are truncated: 12.3
			// stored over 12.7 gives 12 against 12.
			applicationState.getDeviceModel().setSignalStrength(new Double(currentSigt));
			// Only notify listeners when the integer signal level changed
			if(((int)currentSigt) !=  prevSigStrength){
				Intent intentSigstrgth = new Intent("com.allelor.intent.UT_DISCOVERED");
				appContext.sendBroadcast(intentSigstrgth);
			}

		} catch (ParseException e) {
			// On a ParseException nothing has been stored or broadcast yet.
			e.printStackTrace();
		}

	}

}
