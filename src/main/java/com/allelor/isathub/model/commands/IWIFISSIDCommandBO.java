/*
 * Builds the AT text that reads, tests or sets the Wi-Fi SSID, and copies it to or from the
 * WideEyeDataModel. SET sends the model's input SSID in double quotes, and READ stores the
 * stripped reply without its quotes as the model's response SSID. A null, empty or ERROR reply
 * fails, and a non-null failure is broadcast.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.mtconnection.bo.WideEyeDataModel;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.StringUtilities;

import java.util.Locale;

public class IWIFISSIDCommandBO extends CommandBOImpl {

private static final String TAG = IWIFISSIDCommandBO.class.getName();
	
	@Override
	public boolean processResponse(String AT_responseString, Context context) {
		
		boolean result = true;
		
		WideEyeDataModel model = ((ApplicationState)context.getApplicationContext()).getWideEyeModel();
		
		if (AT_responseString == null || AT_responseString.equals("") ||
				AT_responseString.contains("+CME ERROR") ||
				AT_responseString.contains("ERROR")) {

			result = false;
		}
		  if (result) {
			  
			  String AT_response = AT_responseString;
			  
			  AT_response = StringUtilities.removeBeginNewLine(AT_response);
			  AT_response = StringUtilities.removeEndNewLine(AT_response);
			  AT_response = StringUtilities.removeEndOK(AT_response);
			  
			  AT_response = StringUtilities.oldReplace(AT_response, "_IWIFISSID:", "");

				// The split feeds only the log, so an SSID containing commas is still stored
				// whole.
				String[] split = AT_response.split(",");
				String firstSplit = split[0];
				LPLog.d(TAG, "IWIFISSIDCommandBO.processResponse() " + firstSplit);
				
				// SET success rests on OK in the raw reply.
				if (getCommandType().equals(CommandType.SET)) result = AT_responseString.contains("OK");
				if (getCommandType().equals(CommandType.READ)) {
					try {
						// Any exception here is only logged, so the method still returns true and
						// the model's SSID stays unchanged.
						model.setResponseSSID(StringUtilities.removeDoubleQuotes(AT_response.trim()));
					} catch (Exception e) {
						e.printStackTrace();
						LPLog.e(TAG, "IWIFISSIDCommandBO.processResponse() Error parsing wifi security: " + AT_response, e);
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
	 * Returns null when the model has no input SSID; the value is wrapped in quotes as it stands,
	 * so input Home gives AT_, the command name and ="Home".
	 */
	public String getSetCommandString(Context context) {
		 String result = null;
		 
		 String ssid = ((ApplicationState)context.getApplicationContext()).getWideEyeModel().getInputSSID();
		 if (ssid == null) return result;
		 
		 //Create AT command
		 
		 result = String.format(Locale.ENGLISH, "AT_%s=\"%s\"", getCommandName(),
				 																 ssid);
		 return result;
	 }

}
