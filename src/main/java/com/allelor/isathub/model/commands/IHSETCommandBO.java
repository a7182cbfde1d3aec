/*
 * Formats the AT_IHSET command by type: READ and TEST return fixed strings, while building a SET
 * string and processing a reply both throw CommandNotImplementedException, so only the query
 * strings can be used.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;

/**
 * Command business object for AT_IHSET command
 */
/**
 * @catagory Class that describes the AT_IHSET commands
 */
public class IHSETCommandBO extends CommandBOImpl {

	private static CommandBOImpl commandBO;

	public String getQueryString(Context context) {
		StringBuffer commandStr = new StringBuffer("AT_"
				+ this.getCommandName());
		// EXEC, and any type matching none of the branches, falls through to the bare AT_ plus
		// command name built above.
		if (CommandType.EXEC.equals(getCommandType())) {
			// do nothing
		} else if (CommandType.SET.equals(this.getCommandType())) {

			return getSetCommandString();

		} else if (CommandType.TEST.equals(this.getCommandType())) {

			return getTestString();

		} else if (CommandType.READ.equals(this.getCommandType())) {

			return getRequestString();

		}
		return commandStr.toString();
	}// end getQueryString 
   /**
    * Reached from getQueryString for SET, so a SET command fails while it is being formatted.
    */
   public String getSetCommandString() { 
		throw new CommandNotImplementedException();
	}	
	 public boolean processResponse(String data, Context ctx) {
		throw new CommandNotImplementedException();
	}
	 public String getRequestString() {
				return "AT_IHSET?";
			}
			 
		public String getTestString() {
				return "AT_IHSET=?";
			}

}// end class IHSETCommandBO
