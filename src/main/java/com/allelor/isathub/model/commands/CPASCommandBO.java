/*
 * Builds the CPAS query and judges its reply. Only the EXEC type yields a query, the bare "AT+"
 * plus the command name; SET, TEST and READ throw. The reply is never parsed: processResponse only
 * checks that some text arrived.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;

/**
 * Commands Business Object for CPAS Command
 * 
 */
public class CPASCommandBO extends CommandBOImpl
{

	/**
	 * Get the query
	 * 
	 * @see com.allelor.isathub.model.commands.CommandBOImpl#getQueryString(android.content.Context)
	 */
	@Override
	public String getQueryString(Context context)
	{
		StringBuilder commandString = new StringBuilder("AT+" + getCommandName());
		// The type must be set before this call. A type matching none of the four branches also
		// falls through and returns the bare command.
		if (CommandType.EXEC.equals(getCommandType()))
		{
			// EXEC sends the bare command
		} else if (CommandType.SET.equals(getCommandType()))
		{
			throw new CommandTypeNotSupportedException();
		} else if (CommandType.TEST.equals(getCommandType()))
		{
			throw new CommandTypeNotSupportedException();
		} else if (CommandType.READ.equals(getCommandType()))
		{
			throw new CommandTypeNotSupportedException();
		}

		return commandString.toString();
	}

	/**
	 * Process the AT response
	 * 
	 * @see com.allelor.isathub.model.commands.CommandBOImpl#processResponse(java.lang.String,
	 *      android.content.Context)
	 */
	@Override
	public boolean processResponse(String atResponse, Context context)
	{
		boolean isSuccess = true;
		// Success means only that a non-null, non-empty reply arrived. An error reply still
		// returns true because its content is never inspected.
		if (atResponse != null && !atResponse.equals(""))
		{
			isSuccess = true;
		} else
		{
			isSuccess = false;
		}
		return isSuccess;
	}

}
