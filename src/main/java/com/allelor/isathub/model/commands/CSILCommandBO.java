/*
 * Maps the command type from the base class to an AT string for CSIL. READ gives "AT+CSIL?" and
 * TEST gives "AT+CSIL=?". SET goes through getSetCommandString, which throws, and EXEC, RAW or an
 * unset type give "AT+" plus the command name.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;

public class CSILCommandBO extends CommandBOImpl {

	private static CommandBOImpl commandBO;

	public String getQueryString(Context context) {

		// Kept as the result whenever no branch below returns early or overwrites it.
		String AT_String = "AT+" + getCommandName();

		if (CommandType.EXEC.equals(getCommandType())) {
			// EXEC sends the plain command
		} else if (CommandType.SET.equals(getCommandType())) {
			return getSetCommandString();
		} else if (CommandType.TEST.equals(getCommandType())) {
			return getTestString();

		} else if (CommandType.READ.equals(getCommandType())) {
			AT_String = getRequestString();
		}

		return AT_String;

	}

	public String getRequestString() {
		return "AT+CSIL?";
	}

	public String getTestString() {
		return "AT+CSIL=?";
	}

	public boolean processResponse(String response, Context context) {
		throw new CommandNotImplementedException();
	}

	public String getSetCommandString() {
		throw new CommandNotImplementedException();
	}

}
