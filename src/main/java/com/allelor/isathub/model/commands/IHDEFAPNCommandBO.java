package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.CommandBO;
import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;

/**
 * Command business object for AT+IHDEFAPN command
 */
/**
 * @catagory Class that describes the AT+IHDEFAPN commands
 */
public class IHDEFAPNCommandBO extends CommandBOImpl {

	private static CommandBOImpl m_commandBO;

	/**
	 * Not implemented for this command.
	 * 
	 * @throws CommandNotImplementedException always
	 */
	public static CommandBO getInstance(CommandType type) {
		// This method never returns an instance.
		throw new CommandNotImplementedException();
	}

	/**
	 * Gets the query string useful to format each command passed to RIL.
	 * 
	 * @param context
	 *            the context
	 * @return the query string
	 */
	public String getQueryString(Context context) {
		// Only EXEC, or a type none of the branches match, returns the "AT_" prefix built here.
		// READ and TEST return the fixed strings below, which start with "AT+IHDEFAPN" and ignore
		// getCommandName().
		StringBuffer commandStr = new StringBuffer("AT_"
				+ this.getCommandName());
		if (CommandType.EXEC.equals(getCommandType())) {
			// do nothing
		} else if (CommandType.SET.equals(this.getCommandType())) {

			// SET always ends in CommandNotImplementedException.
			return getSetCommandString();

		} else if (CommandType.TEST.equals(this.getCommandType())) {

			return getTestString();

		} else if (CommandType.READ.equals(this.getCommandType())) {

			return getRequestString();

		}
		return commandStr.toString();
	}// end getQueryString

	/**
	 * Gets the string to be sent for initializing the SET command string
	 * 
	 * @return Command string
	 */
	public String getSetCommandString() {
		throw new CommandNotImplementedException();
	}// end getSetCommandString

	/**
	 * Gets the string to be sent for initializing the REQUEST command string
	 * 
	 * @return Command string
	 */
	public String getRequestString() {
		return "AT+IHDEFAPN?";
	}// end getRequestString

	/**
	 * Gets the string to be sent for initializing the TEST command string
	 * 
	 * @return Command string
	 */
	public String getTestString() {
		return "AT+IHDEFAPN=?";
	}// end getTestString

	/**
	 * Processes the response. Not implemented for this command.
	 * 
	 * @param data
	 *            the data
	 */
	public boolean processResponse(String data, Context context) {
		// Any response routed here throws, so this command can only be used to send READ or TEST
		// queries.
		throw new CommandNotImplementedException();
	}// end processResponse

}// end class IHDEFAPNCommandBO
