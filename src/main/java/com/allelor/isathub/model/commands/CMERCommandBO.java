/*
 * Produces the query text for this command by delegating SET, TEST and READ to getPattern() from
 * the base class. EXEC and response processing throw CommandTypeNotSupportedException.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;

public class CMERCommandBO extends CommandBOImpl {

	private static CommandBOImpl m_objCommandBO = null;	


	@Override
	public String getQueryString(Context ofobjContext) {
		
		StringBuilder lstrQuery = new StringBuilder("AT+" + getCommandName());
		
		if (CommandType.EXEC.equals(getCommandType())){
			throw new CommandTypeNotSupportedException();			
		}else if (CommandType.SET.equals(getCommandType())){
			return getPattern();
		}else if (CommandType.TEST.equals(getCommandType())){
			return getPattern();
		}else if (CommandType.READ.equals(getCommandType())){
			return getPattern();
		}
			
		// This is reached only for a type outside the four listed, which then gets "AT+" plus the
		// command name.
		return lstrQuery.toString();
	}	
		
	
	@Override
	public boolean processResponse(String ofstrResponse, Context ofobjContext){
		throw new CommandTypeNotSupportedException();		
	}
	
}
