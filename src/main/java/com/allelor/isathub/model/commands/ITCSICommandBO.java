/*
 * Builds queries for the ITCSI command. Only TEST gives a fixed string, "AT_ITCSI=?", and it
 * records "test" in m_strMode. EXEC gives "AT_<name>", while READ, SET and processResponse throw
 * CommandNotImplementedException.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * ITCSI - The Command is used generate Tone Call Setup Indication
 * Test Command : ITCSI=?
 * Test Example : AT_ITCSI=? AT_ITCSI : 15, 2 OK
 */
public class ITCSICommandBO extends CommandBOImpl
{
	private static CommandBOImpl m_commandBO;
	private String m_strMode;
	StringTokenizer st = null;
	Vector vectorListITCSI = null;

	@Override
	public String getQueryString(Context context)
	{
		// This default stays as the result when the type matches none of the four branches.
		String strQuery = "AT_" + getCommandName();
		if (CommandType.EXEC.equals(getCommandType()))			// EXEC
		{
			strQuery = "AT_" + getCommandName();
		}
		else if (CommandType.SET.equals(getCommandType()))		// SET
		{
			strQuery = getSetCommandString();
		}
		else if (CommandType.TEST.equals(getCommandType()))	// TEST
		{
			strQuery = getTestString();
		}
		else if (CommandType.READ.equals(getCommandType()))	// GET
		{
			strQuery = getRequestString();
		}

		return strQuery;

	}

	private String getRequestString() {

		throw new CommandNotImplementedException();
	}

	private String getTestString() {

		// The TEST string has the command name fixed in it, so it does not follow getCommandName.
		m_strMode = "test";
		return "AT_ITCSI=?";
	}

	private String getSetCommandString() {

		throw new CommandNotImplementedException();
	}

	@Override
	public boolean processResponse(String strResponse, Context context) {

		throw new CommandNotImplementedException();
	}
}
