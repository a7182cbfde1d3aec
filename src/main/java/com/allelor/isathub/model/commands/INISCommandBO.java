package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;

/**
 * Builds AT_INIS query strings only. SET and response processing throw
 * CommandNotImplementedException, so sending this command as SET fails at query-building time.
 */
public class INISCommandBO extends CommandBOImpl
{
	@Override
	public String getQueryString(Context context)
	{
		// The default also covers EXEC. It uses getCommandName() rather than the fixed "AT_INIS"
		// returned by getExecString().
		String strQuery = "AT_" + getCommandName();
		if (CommandType.EXEC.equals(getCommandType()))			// EXEC
		{
			strQuery = "AT_" + getCommandName();
		}
		else if (CommandType.SET.equals(getCommandType()))		// SET
		{
			// Always throws for SET; the exception propagates out of getQueryString.
			strQuery = getSetCommandString();
		}
		else if (CommandType.TEST.equals(getCommandType()))	// TEST
		{
			strQuery = getTestString();
		}
		else if (CommandType.READ.equals(getCommandType()))	// GET
		{
			// READ maps to "AT_INIS?", which per the spec above returns the SIM unlock states.
			strQuery = getRequestString();
		}

		return strQuery;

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

		/*
		 *__________________________________________________________________________________________________
		 * INIS: Installed SIMs
		 *__________________________________________________________________________________________________
		 *
		 * Description
		 *	This command is used to get a list of the installed SIMs in the UT.
		 *	There is a test and read command.
		 *
		 * Syntax
		 *	AT_INIS	REQUEST	<response>[<CR><LF><response>[…]] <CR><LF>OK<CR><LF>
		 *	AT_INIS=?	TEST
		 *	AT_INIS?	READ	<current SIM unlock states>
		 *
		 * Parameters
		 *	<current SIM unlock states>
		 *		alphanumeric: <sim id> 0 is locked 1 if unlocked
		 *	test
		 *		alphanumeric: A list of configured SIM areas, i.e. SIM1,SIM2,SIM3,SIM4 which are possible
		 *		current SIM areas
		 *	request
		 *		alphanumeric: Installed SIMs
		 *
		 * Example 1
		 *	Test command AT_INIS=?AT_INIS: DEFAULT1,DEFAULT2,DEFAULT3,DEFAULT4
		 *
		 * OK
		 *
		 * Example 2
		 *	Request command AT_INIS AT_INIS: SIM1[CR][LF]
		 * OK
		 *
		 * Example 3
		 *	Request command AT_INIS AT_INIS: SIM1[CR][LF]AT_INIS: SIM2[CR][LF]
		 * OK
		 *
		 * Example 4
		 *	Read command AT_INIS? AT_INIS: SIM1,10,0
		 */

	public String getExecString()
	{
			return "AT_INIS";
	}

	public String getRequestString()
	{
			return "AT_INIS?";
	}

	public String getTestString()
	{
			return "AT_INIS=?";
	}
}
