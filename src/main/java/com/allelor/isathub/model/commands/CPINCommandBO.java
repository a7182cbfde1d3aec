/*
 * Reads the SIM lock status and builds the command that answers it with a PIN or a PUK.
 * processResponse strips the framing from a READ reply and stores the status both in the
 * SecurityModel and in result. A later SET query reads that stored status back to pick its
 * parameters. So the READ reply must be processed before SET is built, or SET sends the bare
 * command.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.SecurityModel;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.utils.StringUtilities;

/**
 * Commands Business Object for CPIN Command
 * 
 * 
 */

public class CPINCommandBO extends CommandBOImpl
{
	/**
	 * Holds the last status parsed by processResponse. It stays null until a non-empty reply is
	 * processed.
	 */
	public String result = null;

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
		// A null or empty reply returns false and leaves both the model and result untouched.
		if (responseStr != null && !responseStr.equals(""))
		{
			responseStr = StringUtilities.removeBeginNewLine(responseStr);
			responseStr = StringUtilities.removeEndNewLine(responseStr);
			responseStr = StringUtilities.removeEndOK(responseStr);
			responseStr = StringUtilities.removeDoubleQuotes(responseStr);
			// The prefix is removed after the quotes, so "+CPIN: SIM PIN" becomes "SIM PIN". That
			// is the exact text the SET branch compares against.
			responseStr = StringUtilities.oldReplace(responseStr, "+CPIN:", "").trim();
			((ApplicationState) context.getApplicationContext()).getSecurityModel().setSimPinStatus(responseStr);
			bRet = true;
			result = responseStr;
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
			throw new CommandTypeNotSupportedException();
		} else if (CommandType.SET.equals(getCommandType()))
		{
		    String param = null;
		    
			((ApplicationState) context.getApplicationContext()).getSecurityModel().getInputData();
			SecurityModel securityModel = ((ApplicationState) context.getApplicationContext()).getSecurityModel();

			// Both checks are exact matches. Any other status, for example "READY", leaves param
			// null and sends plain "AT+CPIN".
			if ("SIM PIN".equals(securityModel.getSimPinStatus()))
			{
				param = "=\"" + securityModel.getSimPin(context) + "\"";
			}

			if ("SIM PUK".equals(securityModel.getSimPinStatus()))
			{
				// The PUK comes first, then the PIN, giving AT+CPIN="puk","pin".
				param = "=\"" + securityModel.getSimPUK(context) + "\",\"" + securityModel.getSimPin(context) + "\"";
			}

			if (param != null)
			{
				commandString.append(param);
			}
		} else if (CommandType.TEST.equals(getCommandType()))
		{
			throw new CommandTypeNotSupportedException();
		} else if (CommandType.READ.equals(getCommandType()))
		{
			// READ produces "AT+CPIN?", whose reply feeds processResponse above.
			commandString.append("?");
		}

		return commandString.toString();
	}

}
