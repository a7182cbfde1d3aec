/*
 * Produces CLIP query strings. EXEC sends AT+ plus the command name, READ sends AT+CLIP?, TEST
 * sends AT+CLIP=?, and SET throws CommandTypeNotSupportedException, as does processResponse.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;

/***
 * Query generation for the CLIP command.
 */
public class CLIPCommandBO extends CommandBOImpl {
	
	private static CommandBOImpl m_commandBO;
	
	/**
	 * Constructor
	 */
	public CLIPCommandBO(){ 
		
	}

	public String getSetCommandString() {
		throw new CommandTypeNotSupportedException();
	}


	@Override
	public String getQueryString(Context cntx) {
		// This default is returned for EXEC and for any command type matching none of the
		// branches.
		String strQuery = "AT+"+getCommandName();
		if (CommandType.EXEC.equals(getCommandType())) {
		}else if (CommandType.SET.equals(getCommandType())) {
			// SET goes through getSetCommandString, which always throws.
			strQuery = getSetCommandString();

		} else if (CommandType.TEST.equals(getCommandType())) {
			strQuery = getTestString();

		} else if (CommandType.READ.equals(getCommandType())) {
			strQuery = getRequestString();

		}
		return strQuery;
	}


	@Override
	public boolean processResponse(String strResponse, Context cntx) {
		throw new CommandTypeNotSupportedException();
	}

	public String getRequestString() {
		return "AT+CLIP?";
	}
	
	public String getTestString() {
		return "AT+CLIP=?";
	}

}
