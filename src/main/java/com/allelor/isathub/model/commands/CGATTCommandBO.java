/*
 * Builds AT+CGATT commands, with EXEC sending the bare name and SET adding fixed parameters. TEST
 * and READ are rejected. A reply counts as success when it contains "OK".
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;

public class CGATTCommandBO extends CommandBOImpl {
	
	private static CommandBOImpl m_objCommandBO = null;
	
	@Override
	public boolean processResponse(String pRxData, Context pContext) 
	{
		// There is no null check here, unlike several sibling commands.
		return (pRxData.contains("OK"));					
	}


	@Override
	public String getQueryString(Context pContext) 
	{
		StringBuilder strQuery = new StringBuilder("AT+" + this.getCommandName());

		if (CommandType.EXEC.equals(this.getCommandType())) 
		{
			// the command name alone is sent
		} 
		else if (CommandType.SET.equals(this.getCommandType())) 
		{
			// The parameters are always "=1,3", so for example "AT+CGATT=1,3", with no way to pass
			// other values.
			strQuery.append("=1,3");
		} 
		else if (CommandType.TEST.equals(this.getCommandType())) 
		{
			throw new CommandTypeNotSupportedException();

		} 
		else if (CommandType.READ.equals(this.getCommandType())) 
		{
			throw new CommandTypeNotSupportedException();
		}	
		
		return strQuery.toString();
	}
}
