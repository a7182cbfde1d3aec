/*
 * Builds the sleep command's only supported form, "AT_<name>=1"; every other command type throws
 * CommandTypeNotSupportedException. processResponse accepts any reply, null included, and reports
 * success without reading it.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;

public class ISLEEPCommandBO extends CommandBOImpl
{
	private static CommandBOImpl m_objCommandBO;
		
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
			// The argument is always 1; no other value can be built here.
			query.append("=1");
		}
		else if (CommandType.TEST.equals(getCommandType()))
		{
			throw new CommandTypeNotSupportedException();
		}
		else if (CommandType.READ.equals(getCommandType()))
		{
			throw new CommandTypeNotSupportedException();
		}		
		
		return query.toString();
	}

	@Override
	public boolean processResponse(String strResponse, Context context) 
	{
		return true;
	}	
}
