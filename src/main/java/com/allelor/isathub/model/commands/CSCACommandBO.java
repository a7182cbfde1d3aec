/*
 * Turns the command type held by the base class into an AT string for the CSCA command. READ
 * yields "AT+CSCA?", while SET and TEST end in an exception. EXEC, RAW or an unset type yield
 * "AT+" plus the command name. The test and read getters also record the requested mode in a
 * static field shared by every instance.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;

import java.util.ArrayList;
import java.util.List;

public class CSCACommandBO extends CommandBOImpl {
	private static final String RESPONSE_PREFIX = "+CSCA:";
	private static CommandBOImpl commandBO;
	private boolean m_bSuccess = true;
	/**
	 * Static, so the mode written by any instance's getTESTCommand or getREADCommand is the value
	 * every other instance sees.
	 */
	private static String m_strMode;
	private String m_strErrorCode;
	private final String SMS_0003 = "SMS_0003";
	private List m_arlResponseList = new ArrayList();

	public String getTESTCommand() {
		m_strMode = "test";
		return "AT+CSCA=?";
	}

	public String getREADCommand() {

		m_strMode = "read";
		return "AT+CSCA?";
	}

	public String getSETCommand() {
		throw new CommandNotImplementedException();

	}

	@Override
	public boolean processResponse(String response, Context context) {
		throw new CommandNotImplementedException();
	}

	@Override
	public String getQueryString(Context context) {

		String AT_String = "AT+" + getCommandName();

		if (CommandType.EXEC.equals(getCommandType())) {
			// EXEC sends the plain command
		} else if (CommandType.SET.equals(getCommandType())) {
			return getSETCommand();
		} else if (CommandType.TEST.equals(getCommandType())) {
			throw new CommandTypeNotSupportedException();

		} else if (CommandType.READ.equals(getCommandType())) {
			AT_String = getREADCommand();
			return AT_String;
		}
		return AT_String;

	}

	private void parseSCAInfo(String responseStr) {
		throw new CommandNotImplementedException();
	}

}
