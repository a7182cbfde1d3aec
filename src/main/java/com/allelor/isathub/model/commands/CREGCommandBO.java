/*
 * Queries network registration and applies a registration setting. For a READ reply shaped like
 * "+CREG: n,stat", the second field is parsed to an int and stored on the ApplicationState. SET
 * appends the value that ApplicationState supplies. Parsing failures are logged and reported as
 * false instead of thrown.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ActionManager;
import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.StringUtilities;

/**
 * Commands Business Object for CREG Command
 * 
 * 
 */
public class CREGCommandBO extends CommandBOImpl
{
	private static final String TAG = ActionManager.class.getName();

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.allelor.isathub.model.commands.CommandBOImpl#processResponse(java.lang.String,
	 *      android.content.Context)
	 */
	@Override
	public boolean processResponse(String responseStr, Context context)
	{
		boolean bRet = false;
		try
		{
			if (responseStr != null && !responseStr.equals(""))
			{
				responseStr = StringUtilities.removeBeginNewLine(responseStr);
				responseStr = StringUtilities.removeEndNewLine(responseStr);
				responseStr = StringUtilities.removeEndOK(responseStr);
				responseStr = StringUtilities.removeDoubleQuotes(responseStr);
				// The prefix removed here includes the trailing space, so "+CREG: 0,1" leaves
				// "0,1".
				responseStr = StringUtilities.oldReplace(responseStr, "+CREG: ", "");
				if (getCommandType().equals(CommandType.READ))
				{
					responseStr = StringUtilities.removeDoubleQuotes(responseStr).trim();
					System.out.println("responseStr :: " + responseStr);
					// Taking "0,1" as an example, the split gives ["0","1"], and index 1 holds the
					// status, here 1.
					String[] strRespArray = responseStr.split(",");
					System.out.println("splittedStr[0] : " + strRespArray[0]);
					// A reply with no comma has no index 1. The resulting exception is caught by
					// the outer catch, and the method returns false.
					System.out.println("splittedStr[1] : " + strRespArray[1]);
					try
					{
						int creg_status = Integer.parseInt(strRespArray[1]);
						((ApplicationState) context.getApplicationContext()).setCREGStatus(creg_status);
					} catch (NumberFormatException nfe)
					{
						LPLog.e(TAG, nfe.getMessage(), nfe);
						// A non-numeric status returns false and leaves the stored registration
						// status unchanged.
						return bRet;
					}
				}
				// For types other than READ, any non-empty reply counts as success without being
				// parsed.
				bRet = true;
			}
		} catch (Exception e)
		{
			LPLog.e(TAG, e.getMessage(), e);
		}

		return bRet;
	}

	/**
	 * Get the query
	 * 
	 * @see com.allelor.isathub.model.commands.CommandBOImpl#getQueryString(android.content.Context)
	 */
	@Override
	public String getQueryString(Context context)
	{
		StringBuilder commandString = new StringBuilder("AT+");
		commandString.append(getCommandName());

		if (CommandType.EXEC.equals(getCommandType()))
		{
			//For EXEC
			throw new CommandTypeNotSupportedException();

		} else if (CommandType.SET.equals(getCommandType()))
		{
			commandString.append("=");
			// The context argument itself is cast here, not its application context, so the caller
			// must pass the ApplicationState object.
			commandString.append(((ApplicationState) context).getCREGSetStatus());
		} else if (CommandType.TEST.equals(getCommandType()))
		{
			throw new CommandTypeNotSupportedException();
		} else if (CommandType.READ.equals(getCommandType()))
		{
			// READ produces "AT+CREG?", whose reply is parsed by processResponse.
			commandString.append("?");
		}

		return commandString.toString();
	}

}
