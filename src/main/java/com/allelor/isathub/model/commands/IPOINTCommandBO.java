/*
 * Handles the IPOINT command. getQueryString builds "AT_<name>=1" for SET or "AT_<name>?" for READ
 * and throws for EXEC and TEST. processResponse strips the reply's framing and, for READ only,
 * stores the first field as the exit pointing status in ApplicationState.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.StringUtilities;

/**
 * model class for AT_IPOINT command
 *
 */
public class IPOINTCommandBO extends CommandBOImpl
{
	private static final String TAG = IPOINTCommandBO.class.getName();

	@Override
    public boolean processResponse(final String strResponse, final Context context)
	{
		// Only a null or empty reply reports failure; any other reply returns true, even when
		// parsing below fails.
		if (strResponse == null || strResponse.equals(""))
			return false;
		
		String	responseData	=	StringUtilities.removeBeginNewLine(strResponse);
		
					responseData	=	StringUtilities.removeEndNewLine(responseData);
					responseData	=	StringUtilities.removeEndOK(responseData);
					responseData	=	StringUtilities.removeDoubleQuotes(responseData);
					
		// Example: "_IPOINT: 1" becomes "1", so strIPOINT[0] is "1" and the status stored for a
		// READ is 1.
		responseData	=	StringUtilities.oldReplace(responseData, "_IPOINT: ", "");
		
		String strIPOINT[] = responseData.split(",");
		LPLog.d(TAG, "IPOINTCommandBO.processResponse() "+strIPOINT[0]);
		
		if (getCommandType().equals(CommandType.READ))
		{
			try
			{
				// A non-numeric first field is caught below and printed, which leaves the stored
				// status unchanged.
				int exitPointingStatus = Integer.parseInt(strIPOINT[0].trim());
				
				ApplicationState appState = (ApplicationState)context.getApplicationContext();
				appState.setExitPointingStatus(exitPointingStatus);		
			}
			catch (Exception e)
			{			
				e.printStackTrace();
			}
		}
		
		return true;
	}
	
	@Override
    public String getQueryString(final Context context)
	{
		StringBuffer queryString = new StringBuffer("AT_" + getCommandName());
		
		if (CommandType.EXEC.equals(getCommandType()))
		{
			throw new CommandTypeNotSupportedException();
		}
		else if (CommandType.SET.equals(getCommandType()))
		{
			queryString.append("=");
			queryString.append("1");
		}
		else if (CommandType.TEST.equals(getCommandType()))
		{
			throw new CommandTypeNotSupportedException();
		}
		else if (CommandType.READ.equals(getCommandType()))
		{
			queryString.append("?");
		}
		
		return queryString.toString();
	}	
}
