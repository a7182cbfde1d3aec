/*
 * Builds the AT+CMGL query and holds helpers for reading list replies. Only EXEC yields a query,
 * "AT+" plus the command name. SET throws through getSETCommand(), TEST and READ throw directly,
 * and processResponse, parseStatusTypes and parsePDUMessageList also throw
 * CommandTypeNotSupportedException. The other helpers work on single fields: checking for and
 * stripping quotes, and turning a numeric status into its text.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;

import java.util.ArrayList;
import java.util.List;

public class CMGLCommandBO extends CommandBOImpl {

	private static CommandBOImpl commandBO = null;
	private static final String RESPONSE_PREFIX = "+CMGL:";
	private List m_lstResponseList = new ArrayList();
	private boolean m_bSMSMode;
	private boolean m_bSuccess = true;
	private String m_strMode = "";	
	private String m_strErrorCode = "";	
	private String m_storageType = "";
	

	public String getTESTCommand() {
		m_strMode = "test";
		String lstrTestCommand = "AT+CMGL=?";		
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
	
	
	private void parseStatusTypes(String ofstrResponse){
		throw new CommandTypeNotSupportedException();
	}
	
	
	/**
	 * Returns true for null, or for a value that both starts and ends with a double quote; a lone
	 * quote character passes both checks.
	 */
	private boolean checkMsgType(String ofstrMessageType){		
		return ofstrMessageType == null || (ofstrMessageType.startsWith("\"") && ofstrMessageType.endsWith("\""));		
	}
	
	
	/**
	 * Strips one pair of surrounding double quotes. For the ten-character "REC READ" in quotes,
	 * the begin index becomes 1 and the end index 9, giving REC READ. If either quote is missing,
	 * the input comes back unchanged.
	 */
	private String removeQuotes(String ofstrMessageType){		
		String loStrMessageType;
		int lostBeginIndex;
		int lostEndIndex;		
		
		loStrMessageType = ofstrMessageType;
		
		if (loStrMessageType == null){
			return loStrMessageType;
		}else{
			lostBeginIndex = 0; 
			lostEndIndex = 0;

			if (loStrMessageType.startsWith("\"")){
				lostBeginIndex = loStrMessageType.indexOf("\"");
			}
			if (loStrMessageType.endsWith("\"")){
				lostEndIndex = loStrMessageType.lastIndexOf("\"");
			}
			
			// After this step the begin index is 1 only when the value starts with a quote, so both
			// indexes decide whether anything is stripped.
			lostBeginIndex = loStrMessageType.startsWith("\"") ? lostBeginIndex + 1 : 0;
			
			// An end index of 0 means there is no closing quote, or that the only quote is at
			// position 0, so the value is returned as given.
			if (lostBeginIndex == 0 || lostEndIndex == 0){
				return ofstrMessageType;
			}else{
				loStrMessageType = loStrMessageType.substring(lostBeginIndex,
																lostEndIndex);				
			}			
		}		
		return loStrMessageType;
	}
	
	private void parseTextMessageList(String ofstrReplyString){
	
	}
	
	
	private void parsePDUMessageList(String ofstrReplyString){
		throw new CommandTypeNotSupportedException();		
	}
	
	
	/**
	 * Maps status codes 0 to 3 to their text names, and any other number is returned as the
	 * original string. A value that is not a number makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	private String translateStatus(String ofstrStatus){		
		String loStrStatus;		
		int lintStatus;		
		
		loStrStatus = ofstrStatus;
		
		lintStatus = Integer.parseInt(loStrStatus);
		
		switch (lintStatus){
			case 0 :
				loStrStatus = "REC UNREAD";
				break;
			case 1 :
				loStrStatus = "REC READ";				
				break;
			case 2 :
				loStrStatus = "STO UNSENT";
				break;
			case 3 :				
				loStrStatus = "STO SENT";
				break;
			default : 
				break;
		}		
			return loStrStatus;			
	}
	
}
