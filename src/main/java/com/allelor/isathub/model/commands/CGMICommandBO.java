/*
 * Reads the unit's manufacturer name with AT+CGMI. Only EXEC is accepted, and the cleaned reply is
 * stored as the manufacture name on the application's UT identification.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.utils.StringUtilities;

public class CGMICommandBO extends CommandBOImpl
{
	@Override
	public boolean processResponse(String response, Context context)
	{
		// A null or empty reply returns false without touching the stored name.
		if (response == null || response.equals("")) 
		{
			return false;
		}
		
		//removing the leading and trailing newlines, the trailing OK and the "" quotes 		
		response = StringUtilities.removeBeginNewLine(response); 
		response = StringUtilities.removeEndNewLine(response);
		response = StringUtilities.removeEndOK(response);
		// The next step keeps the text after the first colon. With no colon, indexOf gives -1, so
		// substring(0) keeps the whole reply: "+CGMI: X" gives " X", while "X" stays "X".
		response = StringUtilities.removeDoubleQuotes(response);
		
		//reading the identification of the UT 
		response = response.substring(response.indexOf(":")+1);
    	
    	System.out.println("B4 CGMI trim ="+response);
    	// Spaces are stripped after the colon cut, which also drops the space that followed the
    	// colon. The result goes to the ApplicationState obtained from the application context,
    	// not to the context passed in.
    	response=StringUtilities.removeSpaces(response);
    	System.out.println("after CGMI trim ="+response);
		((ApplicationState)context.getApplicationContext()).getUtIdentification()
			.setManufactureName(response);
		return true;
	}
	
	@Override
	public String getQueryString(Context context)
	{
		StringBuilder queryString = new StringBuilder("AT+").append(getCommandName());
		
		// EXEC yields "AT+" plus the command name; SET, TEST and READ throw.
		if (CommandType.EXEC.equals(getCommandType()))
		{
			// exec commands use the default query string
		}
		else if (CommandType.SET.equals(getCommandType()))
		{
			throw new CommandTypeNotSupportedException();
		}
		else if (CommandType.TEST.equals(getCommandType()))
		{
			throw new CommandTypeNotSupportedException();
		}
		else if (CommandType.READ.equals(getCommandType()))
		{
			throw new CommandTypeNotSupportedException();
		}
		return queryString.toString();
	}
}
