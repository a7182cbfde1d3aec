/*
 * Builds the AT text that reads, tests or sets a Wi-Fi network mode, and applies the device's
 * reply to the WideEyeDataModel held by the application state. getQueryString picks the text by
 * command type. For SET, it takes the mode from the model's input field. processResponse fails on
 * a null, empty or error reply and broadcasts any non-null failure. It then strips line breaks, a
 * trailing OK and the reply prefix, and stores a READ result as the model's response mode.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.mtconnection.bo.WideEyeDataModel;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.StringUtilities;

import java.text.NumberFormat;
import java.util.Locale;

public class IWIFINWMODECommandBO extends CommandBOImpl {
	
private static final String TAG = IWIFINWMODECommandBO.class.getName();
	
	@Override
	public boolean processResponse(String AT_responseString, Context context) {
		
		boolean result = true;
		
		WideEyeDataModel model = ((ApplicationState)context.getApplicationContext()).getWideEyeModel();
		
		// Null is tested first so the later calls never run on it; an empty reply or one
		// containing ERROR anywhere fails the command.
		if (AT_responseString == null || AT_responseString.equals("") ||
				AT_responseString.contains("+CME ERROR") ||
				AT_responseString.contains("ERROR")) {

			result = false;
		}
		  if (result) {
			  
			  // Locale.ENGLISH keeps digit and separator rules fixed whatever the device locale
			  // is.
			  NumberFormat numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
			  
			  String AT_response = AT_responseString;
			  
			  AT_response = StringUtilities.removeBeginNewLine(AT_response);
			  AT_response = StringUtilities.removeEndNewLine(AT_response);
			  AT_response = StringUtilities.removeEndOK(AT_response);
			  
			  AT_response = StringUtilities.oldReplace(AT_response, "_IWIFINWMODE:", "");
		
				// Only the first field is used, and only for the log; READ parses the whole
				// stripped reply.
				String[] split = AT_response.split(",");
				
				String firstSplit = split[0];
				LPLog.d(TAG, "IWIFINWMODECommandBO.processResponse() " + firstSplit);
				
				// SET success is judged on OK in the raw reply, not on the stripped text.
				if (getCommandType().equals(CommandType.SET)) result = AT_responseString.contains("OK");
				if (getCommandType().equals(CommandType.READ)) {
					try {
						// The mode comes as its number, as SET sends it. Any other text throws, is
						// caught below, leaves the model's mode unchanged and fails the command.
						model.setResponseWiFiMode(WideEyeDataModel.WiFiNetworkMode.fromInt(numberFormat.parse(AT_response.trim()).intValue()));
					} catch (Exception e) {
						result = false;
						e.printStackTrace();
						LPLog.e(TAG, "IWIFINWMODECommandBO.processResponse() Error parsing wifiNetworkMode: " + AT_response, e);
					}
			  }
				
		  } else {
			  if (AT_responseString!=null) {
				  AT_responseString = AT_responseString.trim();
				  broadcastError(AT_responseString, context);
			  }
		  }
		  return result;		
	}
	
	@Override
	public String getQueryString(Context context) {
		StringBuffer buf = new StringBuffer("AT_" + getCommandName());

		if (CommandType.EXEC.equals(getCommandType())) {
			throw new CommandTypeNotSupportedException();
		} else if (CommandType.SET.equals(getCommandType())) {
			return getSetCommandString(context);
		} else 	if (CommandType.TEST.equals(getCommandType())) {
			buf.append("=?");
		} else 	if (CommandType.READ.equals(getCommandType())) {
			buf.append("?");
		}

		return buf.toString();
	}
	
	/**
	 * Returns null when the model has no input mode; otherwise a mode whose value is 2 gives AT_,
	 * the command name and =2.
	 */
	public String getSetCommandString(Context context) {
		 String result = null;
		 
		 WideEyeDataModel.WiFiNetworkMode networkMode = ((ApplicationState)context.getApplicationContext()).getWideEyeModel().getInputWiFiMode();
		 
		 if (networkMode == null) return result;
		 
		 result = String.format(Locale.ENGLISH, "AT_%s=%d", getCommandName(),
				 																 networkMode.getValue());
		 return result;
	 }
	

}
