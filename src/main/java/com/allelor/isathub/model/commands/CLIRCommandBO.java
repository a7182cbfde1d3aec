/*
 * Builds the AT+CLIR query string for the command type set on this object. EXEC and any unlisted
 * type keep "AT+" plus the command name, READ and TEST return fixed strings, and SET and response
 * processing throw CommandTypeNotSupportedException.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;

public class CLIRCommandBO extends CommandBOImpl {

	private static CommandBOImpl m_commandBO = null;	

	@Override
	public String getQueryString(Context of_objContext) {
		
		String lstrQuery = "AT+" + getCommandName();
		
		// A type outside the four listed skips every inner branch and keeps the plain "AT+" plus
		// name form.
		if (!CommandType.EXEC.equals(getCommandType())){
			if (CommandType.SET.equals(getCommandType())){
				lstrQuery = getSetCommandString();
			}else if (CommandType.TEST.equals(getCommandType())){
				lstrQuery = getTestString();
			}else if (CommandType.READ.equals(getCommandType())){
				lstrQuery = getRequestString();
			}
		}		
		
		return lstrQuery;		
	}	
	
	
	@Override
	public boolean processResponse(String of_strResponse, Context of_objContext){
		throw new CommandTypeNotSupportedException();
	}
	
	
	public String getRequestString(){
		return "AT+CLIR?";		
	}
	
	
	public String getSetCommandString(){
		throw new CommandTypeNotSupportedException();
	}
	
	public String getTestString(){
		return "AT+CLIR=?";
	}
	
}
