/*
 * Builds the AT string for the CSDH command from the command type kept by the base class. Only
 * EXEC, RAW or an unset type produce a string, "AT+" followed by the command name; SET, TEST and
 * READ all leave through an exception.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;

import java.util.ArrayList;
import java.util.List;

public class CSDHCommandBO extends CommandBOImpl {
	private static final String RESPONSE_PREFIX = "+CSDH:";
	private static final String GENERIC_ERROR = "ERROR";
	private static final String CMS_ERROR = "+CMS ERROR";
	private static final String ERROR_PREFIX = "+CME ERROR:";
	private static final String TT_ERROR = "ITERROR";
	private static final String HNS_ERROR = "IHERROR";
	private static final String ADDVALUE_ERROR = "IAERROR";
	private static final String ALLELOR_ERROR = "IERROR";
	private static final String NERA_ERROR = "INERROR";
	private static CommandBOImpl commandBO;
	private String m_strMode;
	private boolean m_bSuccess = true;
	private final String SMS_0003 = "SMS_0003";
	private List m_lstResponseList = new ArrayList();
	private String m_strErrorCode;

	/**
	 * Sets the mode field to "test" as a side effect, so even calling it just for the string
	 * changes instance state.
	 */
	public String getTESTCommand() {
		m_strMode = "test";
		return "AT+CSDH=?";
	}

	public String getSETCommand() {
		throw new CommandNotImplementedException();
	}

	public String getQueryString(Context context) {

		// This default is what EXEC, RAW and a null type return, since none of the branches below
		// matches them; if no command name was set, string concatenation makes it "AT+null".
		String AT_String = "AT+" + getCommandName();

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

	public boolean processResponse(String response, Context context) {
		throw new CommandNotImplementedException();
	}

}
