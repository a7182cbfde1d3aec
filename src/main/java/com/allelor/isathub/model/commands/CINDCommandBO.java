/*
 * Produces CIND query strings only. EXEC sends AT+ plus the command name, READ sends AT+CIND?,
 * TEST sends AT+CIND=?, and SET throws CommandTypeNotSupportedException, as does processResponse.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;

import java.util.ArrayList;

/**
 * Query generation for the CIND command.
 */
public class CINDCommandBO extends CommandBOImpl {

	private static final String RESPONSE_PREFIX = "+CIND: ";	
	
	private ArrayList m_arlResponseList = null;
	
	private static CommandBOImpl commandBO;

	
	/**
	 * Constructor
	 */
	public CINDCommandBO(){ 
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


	public String getSetCommandString() {
		throw new CommandTypeNotSupportedException();
	}


	@Override
	public boolean processResponse(String strResponse, Context cntx) {
		throw new CommandTypeNotSupportedException();
	}


	public String getRequestString() {
		return "AT+CIND?";
	}
	
	public String getTestString() {
		return "AT+CIND=?";
	}
}
