/*
 * Builds the AT string for the CSMS command from the command type kept by the base class. SET
 * throws via getSETCommand, and TEST and READ throw CommandTypeNotSupportedException. Only EXEC,
 * RAW or an unset type produce a string, "AT+" plus the command name. The test getter also sets a
 * per-instance mode field to "test".
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;

import java.util.ArrayList;
import java.util.List;

public class CSMSCommandBO extends CommandBOImpl {
	private static final String RESPONSE_PREFIX = "+CSMS:";
	private static final String ERROR_PREFIX = "+CME ERROR:";
	private static final String GENERIC_ERROR = "ERROR";
	private static final String CMS_ERROR = "+CMS ERROR";
	private static final String TT_ERROR = "ITERROR";
	private static final String HNS_ERROR = "IHERROR";
	private static final String ADDVALUE_ERROR = "IAERROR";
	private static final String ALLELOR_ERROR = "IERROR";
	private static final String NERA_ERROR = "INERROR";
	private static CommandBOImpl commandBO;

	private boolean m_bSuccess = true;
	private String m_strMode;
	@SuppressWarnings("unused")
	private String m_strErrorCode = "";
	private List m_lstResponseList = new ArrayList();

	/**
	 * Writes "test" into m_strMode before returning the test form, so each call changes instance
	 * state.
	 */
	public String getTESTCommand() {
		m_strMode = "test";
		return "AT+CSMS=?";
	}

	public String getSETCommand() {
		throw new CommandNotImplementedException();
	}

	private void parseServiceList(String responseStr) {
		throw new CommandNotImplementedException();
	}

	private void parseSettings(String responseStr) {
		throw new CommandNotImplementedException();
	}

	@Override
	public boolean processResponse(String response, Context context) {
		throw new CommandNotImplementedException();
	}

	@Override
	public String getQueryString(Context context) {

		// Returned as is for EXEC, RAW and a null type, since no branch below matches them; an
		// unset name gives "AT+null".
		String AT_String = "AT+" + getCommandName();

		// A null command type matches none of these checks, because equals(null) on an enum
		// constant is false, so it falls through like EXEC.
		if (CommandType.EXEC.equals(getCommandType())) {
			// EXEC sends the plain command
		} else if (CommandType.SET.equals(getCommandType())) {
			return getSETCommand();
		} else if (CommandType.TEST.equals(getCommandType())) {
			throw new CommandTypeNotSupportedException();
		} else if (CommandType.READ.equals(getCommandType())) {
			throw new CommandTypeNotSupportedException();
		}

		return AT_String;
	}
}
