/*
 * Reads signal strength through the ISIG command. getQueryString records in the static mode
 * whether a SET ("=1") or READ ("?") query was built. processResponse stores the first reply field
 * in the device model only when that mode is "set", and broadcasts UT_DISCOVERED when the
 * whole-number part changes. Because mode is static, the last query built by any instance decides
 * how the next reply is handled.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;
import android.content.Intent;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.utils.StringUtilities;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

public class ISIGCommandBO extends CommandBOImpl
{
	private ArrayList<String> data = new ArrayList<String>();

	private static CommandBOImpl m_objCommandBO;
	
	/**
	 * Shared by all instances; it is null until the first SET or READ query is built.
	 */
	private static String mode =null;
	
	@Override
	public boolean processResponse(String strResponse, Context context)
	{
		// Only a null reply or a "+CME ERROR:" reply returns false. A reply without the "_ISIG:"
		// prefix still returns true and changes nothing.
		if ((strResponse == null) ||
		    (strResponse.startsWith("+CME ERROR:") == true)
		   )
		{
			return false;
		}
		
		NumberFormat numberFormatter = NumberFormat.getInstance(Locale.ENGLISH);
			
		String strState = StringUtilities.removeBeginNewLine(strResponse);
		strState	=	StringUtilities.removeEndNewLine(strState);
		
		strState	=	StringUtilities.removeEndOK(strState);

		if (strState.startsWith("_ISIG:") == true)
		{
			strState	=	StringUtilities.removeDoubleQuotes(strState);
			
			strState	=	StringUtilities.oldReplace(strState, "_ISIG: ", "");
			String strISIG[] = strState.split(",");
			
			// mode only ever holds the literals assigned in getQueryString, and identical string
			// literals are the same object, so this is true after a SET query.
			if (mode =="set")
				{          
					try
					{
						// Example: a reply of "_ISIG: 45.5" stores 45.5. Against an old value of
						// 45 no broadcast is sent, since only the whole parts, 45 and 45, are
						// compared.
						Double signalStrength = numberFormatter.parse(strISIG[0].trim()).doubleValue();
						this.data.add(strISIG[0].trim());
						
						ApplicationState appState = (ApplicationState)context.getApplicationContext();
						
						int oldSignal = 0;
						
						// No previous value counts as 0, so a first reading below 1 sends no
						// broadcast.
						if (appState.getDeviceModel().getSignalStrength() != null)
							oldSignal = appState.getDeviceModel().getSignalStrength().intValue();
							
						appState.getDeviceModel().setSignalStrength(signalStrength);
										
						if (signalStrength.intValue() != oldSignal)
							context.sendBroadcast(new Intent("com.allelor.intent.UT_DISCOVERED"));
					}   
					catch (ParseException e) 
					{                               
						e.printStackTrace();
					}
				}
		}
		
		return true;
	}
	
	@Override
	public String getQueryString(Context context)
	{
		StringBuilder query = new StringBuilder("AT_");
			
		query.append(getCommandName());
		if (CommandType.EXEC.equals(getCommandType()))
		{
			throw new CommandTypeNotSupportedException();
		}
		else if (CommandType.SET.equals(getCommandType()))
		{
			query.append("=1");
			mode="set";
		}
		else if (CommandType.TEST.equals(getCommandType()))
		{
			throw new CommandTypeNotSupportedException();
		}
		else if (CommandType.READ.equals(getCommandType()))
		{
			query.append("?");
			mode="read";
		}		
		
			return query.toString();
	}
}
