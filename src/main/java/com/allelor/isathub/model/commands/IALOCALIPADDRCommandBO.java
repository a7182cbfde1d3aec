/*
 * Builds AT command strings for the IALOCALIPADDR command by dispatching on the command type. READ
 * and TEST return fixed strings, SET and processResponse throw CommandNotImplementedException, and
 * EXEC returns the prefixed command name unchanged.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;

public class IALOCALIPADDRCommandBO  extends CommandBOImpl{
	
	private static CommandBOImpl m_commandBO ;

	@Override
	public String getQueryString(Context context) {
		// This prefixed name is the result only for EXEC or an unmatched type; the READ and TEST
		// branches return fixed strings that do not use getCommandName().
		String queryString="AT_"+ getCommandName();
		
		if (CommandType.EXEC.equals(this.getCommandType())){
		}
		else if (CommandType.SET.equals(this.getCommandType())){
			return getSetCommandString();
		}
		else if (CommandType.TEST.equals(this.getCommandType())){
			return getTestString();
		}
		else if (CommandType.READ.equals(this.getCommandType())){
			queryString= getRequestString();
			return queryString;
		}
		return queryString;
	}
	
	private String getSetCommandString() {
		throw new CommandNotImplementedException();
	}

	@Override
	public boolean processResponse(String response, Context context) {		
		throw new CommandNotImplementedException();
	}
	
	private String getRequestString() {
		return "AT_IALOCALIPADDR?";
	}

	private String getTestString() {
		return "AT_IALOCALIPADDR=?";
	}
}
