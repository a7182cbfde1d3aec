/*
 * Builds the ATE0 command for the EXEC type and reports success when the reply contains "OK".
 * Every other known type throws CommandTypeNotSupportedException.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;

public class ATE0CommandBO extends CommandBOImpl {
		
	@Override
	public boolean processResponse(String pRxData, Context pContext) 
	{
		if( pRxData == null ) return false;		
		// This is a substring match, so a reply such as "\r\nOK\r\n" counts as success; a null
		// reply returns false.
		if(pRxData.contains("OK") )
			return true;
		else
			return false;
	}

	@Override
	public String getQueryString(Context pContext) 
	{
		String strQuery = "ATE0";
		if (CommandType.EXEC.equals(this.getCommandType())) 
		{
			strQuery = "ATE0";

		} else if (CommandType.SET.equals(this.getCommandType())) 
		{
			throw new CommandTypeNotSupportedException();

		} else if (CommandType.TEST.equals(this.getCommandType())) 
		{
			throw new CommandTypeNotSupportedException();

		} else if (CommandType.READ.equals(this.getCommandType())) 
		{
			throw new CommandTypeNotSupportedException();
		}	
		return strQuery;
	}
}
