/*
 * Builds queries for the ITCSO command. READ gives "AT_ITCSO?" and TEST gives "AT_ITCSO=?", each
 * recording its form in m_strMode. EXEC gives "AT_<name>", while SET and processResponse throw
 * CommandNotImplementedException.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;

public class ITCSOCommandBO extends CommandBOImpl 
{
	private static CommandBOImpl m_commandBO;
	private String m_strMode;
	public static	ITCSOCommandBO	m_ITCSOCommandBo;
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

	public String getRequestString() 
	{
		// m_strMode belongs to the instance and holds the last form built, so building another
		// query on the same instance overwrites it.
		m_strMode	= "read";
		
		return "AT_ITCSO?";
	}

	public String getTestString() 
	{
		m_strMode = "test";
		return "AT_ITCSO=?";
	}

	public String getSetCommandString() 
	{
		throw new CommandNotImplementedException();
	}

	@Override
	public boolean processResponse(String strResponse, Context context)
	{
		throw new CommandNotImplementedException();
	}
}
