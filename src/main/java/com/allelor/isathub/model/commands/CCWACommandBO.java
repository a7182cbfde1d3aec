package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;

/**
 * 
 * AT+CCWA Call Waiting Control 
 * 
 */
public class CCWACommandBO extends CommandBOImpl
{	
	/**
	 * Builds CCWA strings for READ and TEST only.
	 */
	private static CommandBOImpl m_commandBO = null;

	public String getRequestString()
	{
		return "AT+CCWA?";
	}
	

	public String getSetCommandString()
	{
		// Makes getQueryString throw CommandNotImplementedException for SET.
		throw new CommandNotImplementedException();
	}
		 
	public String getTestString()
	{
		return "AT+CCWA=?"; 
	}
	
	@Override
	public String getQueryString(Context pContext) 
	{ 
		// EXEC and any unmatched type send "AT+" followed by the command name.
		String strQuery = "AT+" + this.getCommandName();
		
		if (CommandType.EXEC.equals(this.getCommandType())) 
		{
			// the default query string is used

		} else if (CommandType.SET.equals(this.getCommandType())) 
		{
			return this.getSetCommandString();

		} else if (CommandType.TEST.equals(this.getCommandType())) 
		{
			return this.getTestString();

		} else if (CommandType.READ.equals(this.getCommandType())) 
		{
			return this.getRequestString();
		}		
		return strQuery;
	}
	
	
	@Override
	public boolean processResponse(String pRxData, Context pContext) 
	{
		//not implemented
		throw new CommandNotImplementedException();
	}
}
