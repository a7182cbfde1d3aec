package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;

/**
 * Command business object for AT_IHREAD command
 */
/**
 * @catagory Class that describes the AT_IHREAD commands
 */
public class IHREADCommandBO extends CommandBOImpl {

	private static CommandBOImpl m_objCommandBO;

	/**
	 * Gets the query string useful to format each command passed to RIL.
	 * 
	 * @param context
	 *            the context
	 * @return the query string
	 */

	public String getQueryString(Context context) {
		StringBuilder builder = new StringBuilder("AT_");
		builder.append(this.getCommandName());
		// EXEC returns "AT_<name>". SET adds the fixed argument ="SYS". TEST and READ throw
		// CommandTypeNotSupportedException.
		if (CommandType.EXEC.equals(getCommandType())) {
			
			// do nothing
		} else if (CommandType.SET.equals(this.getCommandType())) {
			builder.append("=\"SYS\"");
			System.out.println("IHREADCommandBO.getQueryString() builder:" + builder);

		} else if (CommandType.TEST.equals(this.getCommandType())) {
			throw new CommandTypeNotSupportedException();
		} else if (CommandType.READ.equals(this.getCommandType())) {
			throw new CommandTypeNotSupportedException();
		}
		return builder.toString();
	}// end getQueryString

	/**
	 * Processes the response. Not implemented for this command.
	 * 
	 * @param data
	 *            the data
	 */

	public boolean processResponse(String data, Context ctx) {
		// Any response passed here throws CommandNotImplementedException.
		throw new CommandNotImplementedException();

	} // end processResponse

}// end class IHREADCommandBO
