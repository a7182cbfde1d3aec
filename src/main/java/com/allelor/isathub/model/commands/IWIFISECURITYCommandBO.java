/*
 * Builds the AT text that reads, tests or sets Wi-Fi security, and moves WiFiSecurity values
 * between that text and the WideEyeDataModel. SET text comes from the model's input security. A
 * READ reply is parsed into a new WiFiSecurity and stored as the model's response security. A
 * null, empty or ERROR reply fails, and any non-null failure is broadcast.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.model.pluto.network.WiFiSecurity;
import com.allelor.isathub.mtconnection.bo.WideEyeDataModel;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.StringUtilities;
import com.allelor.isathub.utils.constants.ConstantClass;

import java.util.Locale;

public class IWIFISECURITYCommandBO extends CommandBOImpl {

private static final String TAG = IWIFISECURITYCommandBO.class.getName();
	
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
			  
			  AT_response = StringUtilities.oldReplace(AT_response, "_IWIFISECURITY:", "");

			  // Splits into at most four fields, so a passphrase in the last field keeps its commas.
			  String[] split = AT_response.split(",", 4);
				String firstSplit = split[0];
				LPLog.d(TAG, "IWIFISECURITYCommandBO.processResponse() " + firstSplit);
				
				// SET success is judged on OK in the raw reply, not on the stripped text.
				if (getCommandType().equals(CommandType.SET)) result = AT_responseString.contains("OK");
				
				if (getCommandType().equals(CommandType.READ)) {
					try {
						
						WiFiSecurity wiFiSecurity = new WiFiSecurity();
						// A non-numeric type throws; the catch only logs, so the model keeps its
						// old value and the method still returns true.
						wiFiSecurity.setSecurityType(Integer.parseInt(split[0].trim()));
						// A reply of two or three fields takes the passphrase from the second
						// field.
						if (split.length >= 2) wiFiSecurity.setPassphrase(StringUtilities.removeDoubleQuotes(split[1].trim()));
						// With four fields, the third is the algorithm and the fourth replaces the
						// passphrase taken from the second. Example: 3,,1,"abc" splits into 3,
						// empty, 1 and "abc", giving type 3, algorithm 1 and passphrase abc.
						if (split.length >= 4) {
							wiFiSecurity.setAlgorithm(Integer.parseInt(split[2].trim()));
							wiFiSecurity.setPassphrase(StringUtilities.removeDoubleQuotes(split[3].trim()));
						}
						
						model.setResponseSecurity(wiFiSecurity);
					} catch (Exception e) {
						e.printStackTrace();
						// The response carries the passphrase, so it is not logged
						LPLog.e(TAG, "IWIFISECURITYCommandBO.processResponse() Error parsing wifi security", e);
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
	
	public String getSetCommandString(Context context) {
		 String result = null;
		 
		 WiFiSecurity wiFiSecurity = ((ApplicationState)context.getApplicationContext()).getWideEyeModel().getInputSecurity();
		 // No input security gives a null query string.
		 if (wiFiSecurity == null) return result;
		 
		 //Create AT command
		 
		 result = String.format(Locale.ENGLISH, "AT_%s=%d", getCommandName(),
				 																 wiFiSecurity.getSecurityType());
		 
		 // WEP types add the quoted passphrase as the second field, giving the command name, =,
		 // the type, a comma and "abc" for passphrase abc.
		 if (wiFiSecurity.getSecurityType() == ConstantClass.SECURITY_OPENWEP || wiFiSecurity.getSecurityType() == ConstantClass.SECURITY_SHAREDWEP) {
			 result = String.format(Locale.ENGLISH, "%s,\"%s\"", result, wiFiSecurity.getPassphrase()); 
		 }
		 
		 // WPA types leave the second field empty and send the algorithm, then the quoted
		 // passphrase, which is the four-field layout READ parses; any other type sends only its
		 // number.
		 if (wiFiSecurity.getSecurityType() == ConstantClass.SECURITY_WPAPSK || wiFiSecurity.getSecurityType() == ConstantClass.SECURITY_WPA2PSK) {
			 result = String.format(Locale.ENGLISH, "%s,,%d,\"%s\"", result, wiFiSecurity.getAlgorithm(), wiFiSecurity.getPassphrase()); 
		 }
		 
		 return result;
	 }
	
}
