/*
 * Maps command types to AT+CCUG strings, as in the other call-setting commands. READ and TEST
 * return fixed strings, EXEC sends "AT+" plus the command name, and SET throws. Each query build
 * logs the type to both standard output and LPLog. Reply processing throws
 * CommandNotImplementedException.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;
import com.allelor.isathub.utils.LPLog;

public class CCUGCommandBO extends CommandBOImpl
{
	private final static String TAG = CCUGCommandBO.class.getName(); 	
	
	private static CommandBOImpl m_commandBO = null;

	public CCUGCommandBO()
	{
		
	}


	public String getRequestString(){
		return "AT+CCUG?";
	}

	public String getSetCommandString(){
		// Throws instead of returning a string, so building a SET query for this command fails.
		throw new CommandNotImplementedException();
	}
		 
	public String getTestString(){
		return "AT+CCUG=?"; 
	}
	
	@Override
	public String getQueryString(Context pContext) 
	{
		// EXEC and any unmatched type send "AT+" followed by the command name.
		String strQuery = "AT+" + this.getCommandName();
		// The type is logged before the dispatch, so even a SET attempt that throws is recorded.
		System.out.println("Type  >>>" + this.getCommandType());
		LPLog.d(TAG, "Type  >>>" + this.getCommandType());
		
		if (CommandType.EXEC.equals(this.getCommandType())) 
		{
			// the default query string is used

		} else if (CommandType.SET.equals(this.getCommandType())) 
		{
			return this.getSetCommandString();

		} else if (CommandType.TEST.equals(this.getCommandType())) 
		{
			return this.getTestString();

		} else if (CommandType.READ.equals(this.getCommandType())) 
		{
			return this.getRequestString();
		}			
		return strQuery;
	}
	
	@Override
	public boolean processResponse(String pRxData, Context pContext) 
	{
		//not implemented
		throw new CommandNotImplementedException();
	}
}
