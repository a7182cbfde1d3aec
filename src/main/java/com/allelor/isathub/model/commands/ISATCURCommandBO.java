/*
 * Builds the AT_ISATCUR query. Only READ is supported and gives "AT_ISATCUR=?"; every other type
 * throws CommandTypeNotSupportedException, and processResponse throws
 * CommandNotImplementedException. The command name is fixed in the string rather than taken from
 * getCommandName.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;

public class ISATCURCommandBO extends CommandBOImpl
{
	private static CommandBOImpl m_objCommandBO;
	
	@Override
	public boolean processResponse(String strResponse, Context context)
	{
		throw new CommandNotImplementedException();			
	}
	
	@Override
	public String getQueryString(Context context)
	{
		StringBuffer query = new StringBuffer("AT_ISATCUR");
		if (CommandType.EXEC.equals(getCommandType()))
		{
			throw new CommandTypeNotSupportedException();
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
			// READ here uses the "=?" suffix, not the "?" that IPOINT and ISIG use.
			query.append("=?");
		}
		
		return query.toString();
	}
}
