package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;

/**
 * Command business object for AT_IHIP command
 */
/**
 * @catagory Class that describes the AT_IHIP commands
 */
public class IHIPCommandBO extends CommandBOImpl {

	    private static CommandBOImpl commandBO;
	    
	    /**
		 * Gets the query string useful to format each command passed to RIL.
		 * 
		 * @param context
		 *            the context
		 * @return the query string
		 */
		public String getQueryString(Context context) {
			StringBuffer commandStr = new StringBuffer("AT_"
					+ this.getCommandName());
			// EXEC, or a type none of the branches match, returns "AT_<name>". READ and TEST
			// return fixed strings that ignore getCommandName(). SET always throws.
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
		 * Gets the string to be sent for initializing the SET command string 
		 * 
		 * @return Command string
		 */
		public String getSetCommandString(){
			// Any SET request ends here with CommandNotImplementedException.
			throw new CommandNotImplementedException();
			
		}//end getSetCommandString
	    
	    	/**
			 * Gets the string to be sent for initializing the REQUEST command string
			 * 
			 * @return Command string
			 */
			public String getRequestString(){
				return "AT_IHIP?";
			}//end getRequestString
			
			/**
			 * Gets the string to be sent for initializing the TEST command string
			 * 
			 * @return Command string
			 */
			public String getTestString(){
				return "AT_IHIP=?";
			}//end getTestString

			/**
			 * Processes the response. Not implemented for this command.
			 * 
			 * @param data
			 *            the data
			 */
			 public boolean processResponse(String data, Context ctx)
			 {
				// Every response passed here throws CommandNotImplementedException, so this
				// command only supports sending READ or TEST queries.
				throw new CommandNotImplementedException();
			 }//end processResponse
	
	
}//end class IHIPCommandBO
