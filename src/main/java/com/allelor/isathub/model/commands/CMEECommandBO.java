/*
 * Builds the "AT+" plus command name plus "=1" query for the SET type and turns the modem's reply
 * into a success flag. A reply that contains CPIN also stores a SIM PIN status in the security
 * model of the application state.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.utils.StringUtilities;

/**
 *  This class handles the +CMEE command. Only the SET form is supported.
 */
public class CMEECommandBO extends CommandBOImpl {

	@Override
	public boolean processResponse(String ofstrResponse, Context ofobjContext) {
		
		String lstrResponse, lstrPin;
		
		lstrResponse = ofstrResponse;
		
		
		// A null or empty reply counts as failure before any of the string helpers run.
		if (lstrResponse == null || lstrResponse.equals("")){
			return false;
		}else{
			lstrResponse = StringUtilities.removeBeginNewLine(lstrResponse);
			lstrResponse = StringUtilities.removeEndNewLine(lstrResponse);
			lstrResponse = StringUtilities.removeDoubleQuotes(lstrResponse);

			// handle the response which may have a field filled due to an autoCPIN command
			if (lstrResponse.contains("CPIN")){
				
				// The CPIN branch returns true without looking for OK. After the "+CPIN:" text is
				// replaced by an empty string and the rest is trimmed, the value is stored as the
				// PIN status, so a reply such as "+CPIN: READY" yields READY. The context must be
				// the ApplicationState, or the cast throws ClassCastException.
				lstrResponse = StringUtilities.removeEndOK(lstrResponse);
				lstrPin   = StringUtilities.oldReplace(lstrResponse, 
						 					"+CPIN:", "");
				lstrPin = lstrPin.trim();
				((ApplicationState)ofobjContext).getSecurityModel().setSimPinStatus(lstrPin);
				
				return true;
				
			}// if (lstrResponse.contains("CPIN"))

			// Outside the CPIN case, only a reply that is exactly OK after stripping counts as
			// success; anything else returns false.
			if (lstrResponse.equals("OK")){
				return true;
			}else{
				return false;				
			}
			
		}
		
	}// public boolean processResponse()

	
	@Override
	public String getQueryString(Context ofobjContext) {
		String lstrQuery = "AT+" + getCommandName();
		if (CommandType.EXEC.equals(getCommandType())){
			throw new CommandTypeNotSupportedException();
		}else if (CommandType.SET.equals(getCommandType())){
			// SET appends "=1" to the command, for example AT+CMEE=1 when the name is CMEE.
			lstrQuery = lstrQuery + "=1";
		}else if (CommandType.TEST.equals(getCommandType())){
			throw new CommandTypeNotSupportedException();
		}else if (CommandType.READ.equals(getCommandType())){
			throw new CommandTypeNotSupportedException();
		}		
		return lstrQuery;
	}	

}// public class CMEECommandBO extends CommandBOImpl
