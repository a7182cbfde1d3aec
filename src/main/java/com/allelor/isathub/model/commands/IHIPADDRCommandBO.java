package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;

/**
 * Command business object for AT_IHIPADDR command.
 */
/**
 * @catagory Class that describes the AT_IHIPADDR commands
 */
public class IHIPADDRCommandBO extends CommandBOImpl
{ 
	private static CommandBOImpl m_objCommandBO;
	
    /**
     * Gets the query string useful to format each command passed to RIL.
     * 
     * @param context the context
     * @return the query string
     */
    public String getQueryString(Context context)
	{
    	StringBuffer commandStr = new StringBuffer("AT_" + this.getCommandName());
    	// Only TEST ("AT_<name>=?") and READ ("AT_<name>?") are built. EXEC and SET throw
    	// CommandTypeNotSupportedException, and any other type returns just "AT_<name>".
    	if(CommandType.EXEC.equals(getCommandType()))
    	{
    		throw new CommandTypeNotSupportedException();
    	}
    	else if(CommandType.SET.equals(this.getCommandType()))
    	{
    		throw new CommandTypeNotSupportedException();
    	}
    	else if(CommandType.TEST.equals(this.getCommandType()))
    	{
    		commandStr.append("=?");
    		
    	}
    	else if(CommandType.READ.equals(this.getCommandType()))
    	{
    		commandStr.append("?");
    		
    	}
    	
    	return commandStr.toString();
    }//end getQueryString
    
    
	/**
	 * Processes the response. Not implemented for this command.
	 * 
	 * @param data the data
	 */
	public boolean processResponse(String data, Context ctx)
	{
		// Responses to this command always throw, so callers must not route replies here.
		throw new CommandNotImplementedException();
	} //end processResponse

}//end class IHIPADDRCommandBO
