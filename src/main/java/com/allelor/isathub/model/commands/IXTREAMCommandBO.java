/*
 * Builds AT query text for a command that offers only READ and TEST forms. EXEC throws
 * CommandTypeNotSupportedException. SET and processResponse throw CommandNotImplementedException.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;

public class IXTREAMCommandBO extends CommandBOImpl {
	
	private boolean m_bSuccess = true; //Assume success

	@Override
	public boolean processResponse(String AT_responseString, Context context) {
		throw new CommandNotImplementedException();
	}
	
	@Override
	public String getQueryString(Context context) {
		// The bare AT_ plus name is returned only for a type matching none of the four checks.
		String result = "AT_" + getCommandName();

		if (CommandType.EXEC.equals(getCommandType())) {
			throw new CommandTypeNotSupportedException();
		}

		if (CommandType.SET.equals(getCommandType())) {
			result = getSetCommandString();
		}
		else if (CommandType.TEST.equals(getCommandType())) {
			result = getTestCommandString();
		}
		else if (CommandType.READ.equals(getCommandType())) {
			result = getReadCommandString();
		}

		return result;
	}
	
	/**
	 * READ and TEST use a fixed command word rather than getCommandName, so they send the same
	 * text whatever name the object carries.
	 */
	private String getReadCommandString() {
		StringBuffer buf = new StringBuffer("AT_IXTREAM");
		buf.append("?");
		return buf.toString();
	}

	private String getTestCommandString() {
		StringBuffer buf = new StringBuffer("AT_IXTREAM");
		buf.append("=?");
		return buf.toString();
	}

	private String getSetCommandString() {
		throw new CommandNotImplementedException();
	}



}
