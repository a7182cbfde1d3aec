/*
 * Builds the query string for the INSIMRDY command according to the command type set on the base
 * class; processResponse and both parse helpers throw CommandNotImplementedException, so only
 * query building works. The public constructor fixes the command name, and getQueryString then
 * picks the set, test or read form.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;

import java.util.ArrayList;
import java.util.List;

public class INSIMRDYCommandBO extends CommandBOImpl
{
	private static CommandBOImpl commandBO;
	private List<String> m_lstResponseList	=	new	ArrayList<String>();	
	private String m_strMode = "set";
	private String m_strErrorCode = "";

    private static final String	RESPONSE_PREFIX		=	"_INSIMRDY:";
	 
	/**
	 * CommandBOFactory creates the command through the public constructor.
	 */
	public INSIMRDYCommandBO()
	{
		// Delegates so that the command name is set in exactly one place.
		this("INSIMRDY");
	}

	private INSIMRDYCommandBO(String strCommandName)
	{
		setCommandName(strCommandName);
	}
	
	@Override
	public String getQueryString(Context context)
	{
		// This default stays as the result when the type matches none of the four branches, for
		// example when no type has been set.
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
	
	public String getSetCommandString()
	{
		// The SET form is whatever pattern the base class holds, sent as is with no "AT_" prefix
		// added.
		return super.getPattern();
	}
	
	@Override
	public boolean processResponse(String strResponse, Context context)
	{
		throw new CommandNotImplementedException();
	}

	private void parseSimAreas(String strResponse)
	{
		throw new CommandNotImplementedException();
	}

	
	private String[] parseCurrentStatus(String strResponse)
	{
		throw new CommandNotImplementedException();
	}

	public static void main(String[] input)
	{

	}
/*_ISIMRDY: 0, "3G",[CR][LF]
_ISIMRDY: 1, "MMSC",[CR][LF]
_ISIMRDY: 1, "GPS",[CR][LF]
_ISIMRDY: 3, "General",[CR][LF]
OK*/
	
public String getRequestString()
	{
		
			return "AT_INSIMRDY?";
	}

	public String getTestString()
	{
			return "AT_INSIMRDY=?";
	}
}
