/*
 * Builds AT command strings for the IADHCP command by dispatching on the command type. READ and
 * TEST return fixed strings, SET and processResponse throw CommandNotImplementedException, and
 * EXEC falls through to the default return.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;

public class IADHCPCommandBO  extends CommandBOImpl{
	
	private static CommandBOImpl commandBO ;

	@Override
	public String getQueryString(Context context) {
		String queryString = getCommandName();
		
		if (CommandType.EXEC.equals(this.getCommandType())){
		}
		else if (CommandType.SET.equals(this.getCommandType())){
			return getSetCommandString();
		}
		else if (CommandType.TEST.equals(this.getCommandType())){
			return getTestString();
		}
		else if (CommandType.READ.equals(this.getCommandType())){
			return getRequestString();
		}
		// EXEC, or any type matching none of the branches, returns the bare command name, with no
		// AT_ prefix and no suffix.
		return queryString;
	}
	
	private String getSetCommandString() {
		throw new CommandNotImplementedException();
	}

	@Override
	public boolean processResponse(String response, Context context) {		
		throw new CommandNotImplementedException();
	}
	
	private void exec() {
	}

	private String getRequestString() {
		return "AT_IADHCP?";
	}

	private String getTestString() {
		return "AT_IADHCP=?";
	}
}
