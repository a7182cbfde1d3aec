/*
 * Builds the AT query for this command from its command type. Only EXEC produces a query, "AT+"
 * plus the command name. SET, TEST and READ throw CommandTypeNotSupportedException, as do response
 * processing and index-list parsing.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;

import java.util.ArrayList;
import java.util.List;

public class CMGDCommandBO extends CommandBOImpl {


	private static CommandBOImpl commandBO = null;
	private static final String RESPONSE_PREFIX = "+CMGD:";
	private List m_lstResponseList = new ArrayList();
	private boolean m_bSuccess = true;
	private String m_strMode;	
	private String m_strErrorCode;	
	

	/**
	 * Records test as the mode and returns the fixed test string. getQueryString does not call it,
	 * because TEST there throws instead.
	 */
	public String getTESTCommand() {
		m_strMode = "test";
		String lstrTestCommand = "AT+CMGD=?";		
		return lstrTestCommand;
	}
	
	public String getSETCommand() {
		throw new CommandTypeNotSupportedException();
	}
	
	
	@Override
	public String getQueryString(Context of_objContext) {
		
		String lstrQuery = "AT+" + getCommandName();		
		
		if (CommandType.EXEC.equals(getCommandType())){
			// EXEC sends the plain command
		}
		else if (CommandType.SET.equals(getCommandType())){
			// getSETCommand() throws, so a SET type ends in CommandTypeNotSupportedException
			// rather than a query.
			lstrQuery = getSETCommand();
		}else if (CommandType.TEST.equals(getCommandType())){
			throw new CommandTypeNotSupportedException();
		}else if (CommandType.READ.equals(getCommandType())){
			throw new CommandTypeNotSupportedException();
		}		
		
		return lstrQuery;		
	}	
	
	
	@Override
	public boolean processResponse(String ofstrResponse, Context ofobjContext){
		throw new CommandTypeNotSupportedException();

	}	
	

	private void parseIndexList(String ofstrIndexList){
		throw new CommandTypeNotSupportedException();
	}
	
}
