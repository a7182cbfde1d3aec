package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;

/**
 * Builds AT_INSETUP READ and TEST query strings. SET and response processing throw.
 */
public class INSETUPCommandBO extends CommandBOImpl
{
    private static CommandBOImpl commandBO;

	@Override
	public String getQueryString(Context context)
	{
		// The default also covers EXEC: "AT_" plus the command name.
		String strQuery = "AT_" + getCommandName();
		if (CommandType.EXEC.equals(getCommandType()))          // EXEC
		{
			strQuery = "AT_" + getCommandName();
		}
        else if (CommandType.SET.equals(getCommandType()))      // SET
		{
            strQuery = getSetCommandString();
		}
		else if (CommandType.TEST.equals(getCommandType()))	    // TEST
		{
            strQuery = getTestString();
		}
		else if (CommandType.READ.equals(getCommandType()))	    // GET
		{
            strQuery = getRequestString();
		}

		return strQuery;

	}

	/**
	 * Always throws, so a SET-type INSETUP command cannot produce a query.
	 */
	public String getSetCommandString()
    {
        throw new CommandNotImplementedException();
	}

	@Override
	public boolean processResponse(String strResponse, Context context)
	{
		throw new CommandNotImplementedException();
	}

		/*
		 *__________________________________________________________________________________________________
		 * INSETUP: Is Setup Advanced Modem
		 *__________________________________________________________________________________________________
		 *
		 *	Description
		 *	This command is used to find out the status mode of advanced Modem.
		 *
		 *	Syntax
		 <request> | <status>[<CR><LF>].<CR><LF>OK<CR><LF>
		 *	AT_INSETUP
		 *	AT_INSETUP=?
		 *	REQUEST
		 *	TEST
		 *
		 *
		 *	AT_INSETUP?
		 *	<status>
		 *	READ
		 *	Parameters
		 *	<status>
		 *	alphanumeric
		 * 0  : Advanced Mode Is Not Set
		 * 1  : Advanced Mode is Set
		 * 2  : Setting of Advanced mode failed 3. void : if cmd not supported
		 *	<request>
		 *	INSETUP
		 *
		 *	Example 1
		 *	AT_INSETUP
		  0
		 *	OK
		 *	Example 2
		 *	AT_INSETUP=?
		  0
		 *	OK
		 *	Example 3
		 *	AT_INSETUP?
		 _INSETUP:0
		 *	OK [CR][LF]
		 */

	public String getRequestString()
	{
			// Per the spec above, the reply is "_INSETUP:<status>", where 0 means not set, 1 means
			// set and 2 means setting failed.
			return "AT_INSETUP?";
	}
	public String getTestString()
    {
			return "AT_INSETUP=?";
    }
}
