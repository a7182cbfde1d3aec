/*
 * Builds the AT+CMUT query. READ and TEST return fixed strings from private helpers, while SET
 * goes to a helper that throws CommandNotImplementedException, and processResponse throws the same
 * exception.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;

public class CMUTCommandBO extends CommandBOImpl {

	private static CommandBOImpl commandBO = null;	
	

	@Override
	public String getQueryString(Context of_objContext) {
		
		String lstrQuery = "AT+" + getCommandName();		
				
		if (CommandType.SET.equals(getCommandType())){
			return getSetCommandString();
		}else if (CommandType.TEST.equals(getCommandType())){
			return getTestString();
		}else if (CommandType.READ.equals(getCommandType())){		
			return getRequestString();
		}		
		
		// This is reached for EXEC and for any other type, which get "AT+" plus the command name.
		return lstrQuery;		
	}	
	
	
	private String getSetCommandString(){
		throw new CommandNotImplementedException();
	}
	
	
	@Override
	public boolean processResponse(String ofstrResponse, Context ofobjContext){
		throw new CommandNotImplementedException();
	}//processResponse()
	
	
	private String getRequestString(){		
		return "AT+CMUT?";		
	}
	
	
	private String getTestString(){		
		return "AT+CMUT=?";		
	}
	
}
