/*
 * Produces AT strings for the CSMP command from the type stored in the base class. The read and
 * test getters also write "read" or "test" into a per-instance mode field.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;

import java.util.ArrayList;
import java.util.List;

public class CSMPCommandBO extends CommandBOImpl {
	@SuppressWarnings("unused")
	private static final String RESPONSE_PREFIX = "+CSMP:";

	private static CommandBOImpl commandBO;
	@SuppressWarnings("unused")
	private String m_strErrorCode;
	private boolean m_bSuccess = true;
	private String m_strMode;
	private List m_lstResponseList = new ArrayList();

	public String getTESTCommand() {
		m_strMode = "test";
		return "AT+CSMP=?";
	}

	public String getREADCommand() {

		m_strMode = "read";
		return "AT+CSMP?";
	}

	public String getSETCommand() {
		throw new CommandNotImplementedException();
	}

	@Override
	public boolean processResponse(String response, Context context) {
		throw new CommandNotImplementedException();
	}

	/**
	 * SET throws through getSETCommand, and TEST throws CommandTypeNotSupportedException. READ
	 * sends "AT+CSMP?"; EXEC and RAW send "AT+" plus the command name.
	 */
	@Override
	public String getQueryString(Context context) {
		// If setCommandName was never called, string concatenation makes this "AT+null".
		String AT_String = "AT+" + getCommandName();

		if (CommandType.EXEC.equals(getCommandType())) {
			// EXEC sends the plain command
		} else if (CommandType.SET.equals(getCommandType())) {
			getSETCommand();
		} else if (CommandType.TEST.equals(getCommandType())) {
			throw new CommandTypeNotSupportedException();

		} else if (CommandType.READ.equals(getCommandType())) {
			// Besides supplying "AT+CSMP?", this sets the mode field to "read" each time a READ
			// query is built.
			AT_String = getREADCommand();
		}
		return AT_String;
	}
}
