/*
 * Maps each command type to a fixed AT+CCFC string: READ gives "AT+CCFC?" and TEST gives
 * "AT+CCFC=?". SET yields null, and EXEC sends "AT+" plus the command name. Processing any reply
 * throws CommandNotImplementedException, so this class can only build queries.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;

public class CCFCCommandBO extends CommandBOImpl
{	
	private static CommandBOImpl m_commandBO = null;
	
	public String getRequestString(){
		return "AT+CCFC?";
	}
		
	public String getSetCommandString(){
		// No set form exists, so getQueryString returns null for the SET type instead of throwing.
		return null;
	}
		 
	public String getTestString(){
		return "AT+CCFC=?"; 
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
			// Returns straight away, so a caller gets null here rather than the default string.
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
