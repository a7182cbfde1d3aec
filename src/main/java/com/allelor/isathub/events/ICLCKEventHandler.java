package com.allelor.isathub.events;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.allelor.isathub.utils.EventHandler;
import com.allelor.isathub.utils.StringUtilities;

/**
 * This class is responsible for handling the response from UT for _ICLCK command.
 * 
 * <p>This class handles Unsolicited response for _ICLCK. The response
 * could indicate whether the connection is disconnected by another device. </p>
 */
public class ICLCKEventHandler implements EventHandler {
	
	public ICLCKEventHandler() {
		
	}

	@Override
	public void processEvent(Object results, Context context) {
		// Null events are ignored.
		if(results==null)
		{
			return;
		}
		String temp = results.toString();
		   	temp = StringUtilities.removeBeginNewLine(temp);
			temp = StringUtilities.removeEndNewLine(temp);
		   	temp = StringUtilities.removeEndNewLine(temp);
		   	
	   	temp = StringUtilities.removeDoubleQuotes(temp);
		try {
		   	// What is left must be a bare integer. Any parse failure ends the method silently.
		   	temp = temp.replace("_ICLCK:", "");
		   	temp = temp.trim();
		   	int status = Integer.parseInt(temp);
		   	Log.d("ICLCKEventHandler", "Disconnected by other device: " + status);
		   	// Any positive status means another device took the connection. Zero or negative
		   	// values send nothing.
		   	if (status > 0) {
		   		Intent i = new Intent("com.allelor.intent.ui.STATUS_BAR_UPDATE");
		   		i.putExtra("com.allelor.key.MESSAGE", "disconnect");
		   		context.sendBroadcast(i);
		   	}
		} catch (Exception e) {
			return;
		}
	}

}
