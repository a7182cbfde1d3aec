/*
 * Builds the AT query text for the ITWLANF command. EXEC and TEST throw
 * CommandTypeNotSupportedException, READ returns the fixed "AT_ITWLANF?", and SET goes to the
 * private getSetCommandString.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;

import java.util.ArrayList;
import java.util.Vector;

public class ITWLANFCommandBO  extends CommandBOImpl  {
	
	private boolean m_bSuccess = true;
	private ArrayList<String> m_arlResponseList = null;
	private static CommandBOImpl commandBO = null; 	
	Vector <String> vectorWhiteList = null;
	
	public ITWLANFCommandBO() {
		m_arlResponseList = new ArrayList<String>();
		m_bSuccess = true;
	}
	
	@Override
	public String getQueryString(Context mainActivity) {
		 String queryString = "AT_" + this.getCommandName();
		 if (CommandType.EXEC.equals(this.getCommandType()))  
			 throw new CommandTypeNotSupportedException(); 
		 else if (CommandType.SET.equals(this.getCommandType()))
			 return getSetCommandString();  
		 else if (CommandType.TEST.equals(this.getCommandType())) 
			 throw new CommandTypeNotSupportedException(); 
		 else  if (CommandType.READ.equals(this.getCommandType())) 
			 return getReadCommandString(); 
		 // Reached only for a null or unrecognised command type, giving "AT_" plus the command
		 // name with no suffix.
		 return queryString;
	}
	
	private String  getSetCommandString() 
	{
		throw new CommandNotImplementedException();
	}
	
	@Override
	public boolean processResponse(String strResponse, Context context) {

		throw new CommandNotImplementedException();
	}

	private String getReadCommandString() {
		return "AT_ITWLANF?";
	}
	
}
