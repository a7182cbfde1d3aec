/*
 * Builds the AT+CMGR query and maps numeric message status codes to text. EXEC returns "AT+" plus
 * the command name. SET goes to getSETCommand(), which throws CommandNotImplementedException,
 * while TEST and READ throw CommandTypeNotSupportedException, and processResponse throws
 * CommandNotImplementedException.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;

import java.util.ArrayList;
import java.util.List;

public class CMGRCommandBO extends CommandBOImpl {

	private static CommandBOImpl commandBO = null;
	private static final String RESPONSE_PREFIX = "+CMGR:";	
	private List 	m_lstResponseList = new ArrayList();
	private boolean m_bSuccess = true;
	private boolean m_bSMSMode = true;
	private String  m_strMode;	
	private String  m_strErrorCode;	
	
	private String m_strStorageType;
	private String m_strStorageIndex;
	

	/**
	 * Sets the mode to test and returns the fixed test string; getQueryString throws for TEST
	 * rather than calling it.
	 */
	public String getTESTCommand() {
		m_strMode = "test";
		String lstrTestCommand = "AT+CMGR=?";		
		return lstrTestCommand;
	}
	
	
	public String getSETCommand() {		
		throw new CommandNotImplementedException();
	}
	
	
	@Override
	public String getQueryString(Context of_objContext) {
		String lstrQuery = "AT+" + getCommandName();		
		
		if (CommandType.EXEC.equals(getCommandType())){
			// EXEC sends the plain command
		}
		else if (CommandType.SET.equals(getCommandType())){
			lstrQuery = getSETCommand();
		}else if (CommandType.TEST.equals(getCommandType())){
			throw new CommandTypeNotSupportedException();
		}else if (CommandType.READ.equals(getCommandType())){
			throw new CommandTypeNotSupportedException();
		}		
		
		return lstrQuery;		
		
	}	
	
	
	public boolean processResponse(String ofstrResponse, Context ofobjContext){
		throw new CommandNotImplementedException();
	}
	
	
	/**
	 * Works like the CMGL mapping. "2" gives STO UNSENT, while "7" falls to the default and comes
	 * back as "7". A null or non-integer value makes Integer.parseInt throw NumberFormatException.
	 */
	private String translateStatus(String ofstrMessageStatusValue){		
		String loStrMessageStatus = ofstrMessageStatusValue;		
		int lintMessageStatus;
		String lstrStatus;
		
		lintMessageStatus = Integer.parseInt(loStrMessageStatus);
		
		switch (lintMessageStatus){
			case 0 :
				lstrStatus = "REC UNREAD";				
				break;
			case 1 :
				lstrStatus = "REC READ";
				break;
			case 2 :
				lstrStatus = "STO UNSENT";
				break;
			case 3 :
				lstrStatus = "STO SENT";
				break;
			default : 
				lstrStatus = ofstrMessageStatusValue;
				break;		
		}		
		return lstrStatus;
	}	
	
}
