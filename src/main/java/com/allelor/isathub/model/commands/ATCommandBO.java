/*
 * Builds the plain AT attention command for the EXEC type and treats any reply containing "OK" as
 * success. SET, TEST and READ are rejected with CommandTypeNotSupportedException, and a null reply
 * counts as failure.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;

public class ATCommandBO extends CommandBOImpl {
	
	private static CommandBOImpl m_objCommandBO = null;
	
	@Override
	public boolean processResponse(String pRxData, Context pContext) 
	{
		if( pRxData == null ) return false;		
		if(pRxData.contains("OK") )
			return true;
		else
			return false;
	}

	@Override
	public String getQueryString(Context pContext) 
	{
		String strQuery = "AT";
		if (CommandType.EXEC.equals(this.getCommandType())) 
		{
			// Sends "AT" unless the shared static field holds a command, in which case that
			// command's pattern is sent instead.
			strQuery = ((m_objCommandBO != null) ? m_objCommandBO.getPattern() : "AT");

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
		// A null or unmatched command type also falls through to the default "AT".
		return strQuery;
	}
}
