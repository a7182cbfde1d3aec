/*
 * Sends AT+CGEREP. Only the SET type is accepted; EXEC, TEST and READ throw
 * CommandTypeNotSupportedException. getSetCommandString creates the CGEREPInfo the command is
 * built from, and processResponse publishes that same object to the CNMServiceManager singleton. A
 * SET query therefore has to be built before its response is processed.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.CNMServiceManager;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.utils.CGEREPInfo;
import com.allelor.isathub.utils.StringUtilities;

import java.util.ArrayList;
import java.util.List;

public class CGEREPCommandBO extends CommandBOImpl 
{
	private CGEREPInfo cgerepInfo;
	private static CommandBOImpl commandBO;
	
	private boolean m_bSuccess = true;
	private List m_arlResponseList = null;
	
	public CGEREPCommandBO() 
	{	
		m_arlResponseList = new ArrayList();
		m_bSuccess = true;
	}
	

	@Override
	public String getQueryString(Context context)
	{
		String queryString = "AT+" + getCommandName();
		
		if (CommandType.EXEC.equals(getCommandType()))
		{
			throw new CommandTypeNotSupportedException();
		}
		else if (CommandType.SET.equals(getCommandType()))
		{
			return getSetCommandString();
		}
		else if (CommandType.TEST.equals(getCommandType()))
		{
			throw new CommandTypeNotSupportedException();
		}
		else if (CommandType.READ.equals(getCommandType()))
		{
			throw new CommandTypeNotSupportedException();
		}
		
		return queryString;
	}
	
	private String getSetCommandString()
	{
		// Each call creates a new info with mode "2" and buffer "0" and builds the string from its
		// getters; processResponse later stores this same field.
		cgerepInfo = new CGEREPInfo("2","0");
		return "AT+CGEREP="+cgerepInfo.getMode()+","+cgerepInfo.getBuffer();
	}
	
	@Override
	public boolean processResponse(String response,Context context)
	{
		// without a response there is nothing to store
		if(response==null){
			// A null reply returns false and leaves the stored info unchanged.
			return false;
		}
		String cgerepResponse=(StringUtilities.oldReplace(response,"\r\n","")).trim();
		if(cgerepResponse==null){
			return false;
		}
		// The reply's content is not examined: any non-null reply stores the info from the last
		// build, which is null if no build ran.
		CNMServiceManager.getCNMServiceManagerInstance().setCGEREPInfo(cgerepInfo);
		return true;
	}
}
