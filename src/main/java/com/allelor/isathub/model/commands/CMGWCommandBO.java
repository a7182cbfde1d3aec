/*
 * Builds the query for this command from its command type, but it starts from the bare command
 * name with no "AT+" prefix. TEST returns the fixed AT+CMGW=? and sets the mode to test. SET, RAW
 * and processResponse throw CommandNotImplementedException, and READ throws
 * CommandTypeNotSupportedException.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;

import java.util.ArrayList;
import java.util.List;

public class CMGWCommandBO extends CommandBOImpl {

	private static CommandBOImpl commandBO = null;
	private static final String RESPONSE_PREFIX = "+CMGW:";
	private List m_lstResponseList = new ArrayList();
	private boolean m_bSuccess = true;
	private String m_strMode;
	private String m_strErrorCode;
	
	
	public String getTESTCommand() {
		
		m_strMode = "test";
		String lstrTestCommand = "AT+CMGW=?";		
		
		return lstrTestCommand;
	}
	
	
	public String getSETCommand() {
		throw new CommandNotImplementedException();
	}
	
	
	public String getRAWCommand() {
		throw new CommandNotImplementedException();
	}

	
	@Override
	public String getQueryString(Context ofobjContext) {
		
		// EXEC and any unlisted type return getCommandName() exactly as given, so the result
		// carries "AT+" only if the name itself does.
		String lstrQuery = getCommandName();		
		
		if (CommandType.EXEC.equals(getCommandType())){
			// EXEC sends the bare command name
		}
		else if (CommandType.SET.equals(getCommandType())){
			lstrQuery = getSETCommand();
		}else if (CommandType.TEST.equals(getCommandType())){
			lstrQuery = getTESTCommand();
		}else if (CommandType.READ.equals(getCommandType())){
			throw new CommandTypeNotSupportedException();
		}else if (CommandType.RAW.equals(getCommandType())){
			lstrQuery = getRAWCommand(); 
		}		
		
		return lstrQuery;		
		
	}	
	
	
	public boolean processResponse(String ofstrResponse, Context ofobjContext){
		throw new CommandNotImplementedException();
	}	
	

	private String parseIndex(String ofstrResponseString){
		throw new CommandNotImplementedException();
	}
	
}
