/*
 * Builds the AT+CMGF query for the command type on this object and holds helpers that pull values
 * out of a reply into m_lstResponseList. READ goes through getREADCommand(), which also sets
 * m_strMode to read. EXEC keeps the plain form. SET and TEST throw
 * CommandTypeNotSupportedException, as does processResponse.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;

import java.util.ArrayList;
import java.util.List;

public class CMGFCommandBO extends CommandBOImpl {

	private static CommandBOImpl commandBO = null;
	/**
	 * The prefix has no leading plus sign, so indexOf also finds it inside "+CMGF:", at index 1.
	 */
	private static final String RESPONSE_PREFIX = "CMGF:";
	/**
	 * Holds the results of both parsers: the current-mode parse adds one String, and the
	 * supported-modes parse adds two Booleans, text mode first and then PDU mode.
	 */
	private List m_lstResponseList = new ArrayList();
	private String m_strMode = "";
	private String m_strErrorCode = "";

	
	public String getREADCommand() {
		m_strMode = "read";
		String lstrTestCommand = "AT+CMGF?";		
		return lstrTestCommand;		
	}
	
	
	public String getTESTCommand() {
		m_strMode = "test";
		String lstrTestCommand = "AT+CMGF=?";		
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
			lstrQuery = getREADCommand();
		}		
		
		return lstrQuery;
		
	}	
	
	
	public boolean processResponse(String ofstrResponse, Context ofobjContext){
		throw new CommandTypeNotSupportedException();
	}
	
	
	/**
	 * Takes everything after the prefix, trimmed, as the current mode. For "+CMGF: 1" the prefix
	 * is found at 1, the start moves to 6, and "1" is added. A reply without the prefix adds
	 * nothing and sets no error code; only a null reply sets MMI_9999.
	 */
	private void parseCurrentMode(String ofstrResponseString){
		String lstrCurrentMode = null;
		int lintIndexStart = -1;		
		
		if (ofstrResponseString != null){
			lintIndexStart = ofstrResponseString.indexOf(RESPONSE_PREFIX); 			
			if (lintIndexStart != -1){				
				lintIndexStart = lintIndexStart + RESPONSE_PREFIX.length();				
				lstrCurrentMode = ofstrResponseString.substring(lintIndexStart).trim();
				m_lstResponseList.add(lstrCurrentMode);
			}
		}else{
			m_strErrorCode = "MMI_9999";
		}		
	}
	

	
	/**
	 * Sets the text flag when the text after the prefix contains the digit 0 and the PDU flag when
	 * it contains 1, so "+CMGF: (0,1)" adds true, true. A non-null reply without the prefix still
	 * adds two false values, and a null reply adds nothing.
	 */
	private void parseSupportedModes(String ofstrResponseString){
		String 	lstrSupportedMessage = null;
		boolean lbooTextMode		 = false;
		boolean lbooPDUMode			 = false;		
		int 	lintIndexStart       = -1;

		
		if (ofstrResponseString != null){
			
			lintIndexStart = ofstrResponseString.indexOf(RESPONSE_PREFIX);
			
			if (lintIndexStart != -1){
				lintIndexStart = lintIndexStart + RESPONSE_PREFIX.length();
				lstrSupportedMessage = ofstrResponseString.substring(lintIndexStart);
			}
			
			if (lstrSupportedMessage != null){
				lstrSupportedMessage = lstrSupportedMessage.trim();				
				if (lstrSupportedMessage.indexOf('0') != -1){
					lbooTextMode = true;
				}	
				if (lstrSupportedMessage.indexOf('1') != -1){
					lbooPDUMode  = true;
				}				
			}			
			m_lstResponseList.add(new Boolean(lbooTextMode));
			m_lstResponseList.add(new Boolean(lbooPDUMode));
		}
	}	
	
}
