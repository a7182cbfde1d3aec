/*
 * Builds the AT+CMAR query string from the command type held by this object. READ and TEST map to
 * fixed strings, EXEC and any unlisted type keep "AT+" plus the command name, and SET or response
 * processing throw CommandTypeNotSupportedException.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;

public class CMARCommandBO extends CommandBOImpl {
	
    private static CMARCommandBO commandBO = null;	
    
    @Override
	public String getQueryString(Context of_objContext) {
		String lstrQuery = "AT+" + getCommandName();
		
		if (!CommandType.EXEC.equals(getCommandType())){
			if (CommandType.SET.equals(getCommandType())){
				// The exception from getSetCommandString() reaches the caller, so a SET type never
				// yields a query string.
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
	public boolean processResponse(String ofstrResponse, Context ofobjContext){
		throw new CommandTypeNotSupportedException();
	}
	
	
	public String getRequestString(){
		return "AT+CMAR?";		
	}
	
	
	public String getSetCommandString(){
		throw new CommandTypeNotSupportedException();
	}
	
	public String getTestString(){
		return "AT+CMAR=?";
	}
	
}
