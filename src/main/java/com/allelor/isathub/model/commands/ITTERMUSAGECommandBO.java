/*
 * Builds the AT query text for the ITTERMUSAGE command and accepts only READ, whose text comes
 * from the inherited getPattern rather than from getCommandName. EXEC, SET and TEST each throw
 * CommandTypeNotSupportedException.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;

public class ITTERMUSAGECommandBO extends CommandBOImpl {

   private static CommandBOImpl m_objCommandBO = null;
   
	@Override
	public String getQueryString(Context mainActivity) {
		 StringBuffer strBuffer = new StringBuffer("AT_").append(getCommandName());
		 if (CommandType.EXEC.equals(this.getCommandType()))  
			 throw new CommandTypeNotSupportedException(); 
		 if (CommandType.SET.equals(this.getCommandType()))   
			 throw new CommandTypeNotSupportedException();  
		 if (CommandType.TEST.equals(this.getCommandType()))  
			 throw new CommandTypeNotSupportedException(); 
		 if (CommandType.READ.equals(this.getCommandType()))  
			 return getPattern();   
		 // Reached only for a null or unrecognised command type, giving "AT_" followed by the
		 // command name.
		 return strBuffer.toString();
	}

	@Override
	public boolean processResponse(String strResponse, Context context) {
		throw new CommandNotImplementedException();
	}

}
