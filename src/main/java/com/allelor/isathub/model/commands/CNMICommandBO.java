/*
 * Builds the AT+CNMI query and holds parsing helpers that record results in m_arlResponseList,
 * m_bSuccess and m_strErrorCode. READ and TEST return fixed strings and record the mode in
 * m_strMode, and EXEC keeps "AT+" plus the command name. SET, processResponse and parseAllSettings
 * throw CommandNotImplementedException. On a parse failure the helpers set m_bSuccess to false
 * with MMI_9999; parseCurrentSettings first resets it to true, but getList does not.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;
import com.allelor.isathub.utils.StringUtilities;

import java.util.ArrayList;
import java.util.List;

public class CNMICommandBO extends CommandBOImpl {
	
    private static CommandBOImpl commandBO = null;
    private static final String RESPONSE_PREFIX = "+CNMI:";
    
    private static final String GENERIC_ERROR 	= "ERROR";
    
    private static final String HNS_ERROR 		= "IHERROR";    
    private static final String ALLELOR_ERROR 	= "IERROR";    
    private static final String ADDVALUE_ERROR 	= "IAERROR";
    
    
    private static final String TT_ERROR        = "ITERROR";    
    
    private static final String ERROR_PREFIX 	= "+CME ERROR:";
    private static final String CMS_ERROR 		= "+CMS ERROR";
    private static final String NERA_ERROR 		= "INERROR";
	
	private List m_arlResponseList;
	/**
	 * Package-private, unlike the other fields, so classes in the same package can read and change
	 * it directly.
	 */
	boolean  m_bSuccess 		= true;	
	private String  m_strMode;	
	private String  m_strErrorCode;    
	
	
	/**
	 * The list belongs to each instance, so results from separate CNMICommandBO objects are never
	 * mixed.
	 */
	public CNMICommandBO() {
		m_arlResponseList = new ArrayList();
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
			lstrQuery = getTESTCommand();
		}else if (CommandType.READ.equals(getCommandType())){
			lstrQuery = getREADCommand();
		}		
		
		return lstrQuery;
	}
	
	
	public String getREADCommand() {
		m_strMode = "read";
		String lstrTestCommand = "AT+CNMI?";		
		return lstrTestCommand;
	}
	
	
	public String getTESTCommand() {
		m_strMode = "test";
		String lstrTestCommand = "AT+CNMI=?";		
		return lstrTestCommand;
	}
	
	
	public String getSETCommand() {		
		throw new CommandNotImplementedException();
	}

	
	/**
	 * Adds the trimmed text after "+CNMI:" as a single entry, so "+CNMI: 2,1,0,0,0" adds
	 * "2,1,0,0,0". A null reply, or one without the prefix, sets false and MMI_9999 instead.
	 */
	private void parseCurrentSettings(String ofstrResponse) {
		
		String lstrSettings = null;
		int lintIndex 		= -1;
		
		m_bSuccess = true;
		
		if(ofstrResponse != null) {
			lintIndex = ofstrResponse.indexOf(RESPONSE_PREFIX);
			
			if(lintIndex != -1) {
				lintIndex = lintIndex + RESPONSE_PREFIX.length();
				lstrSettings = ofstrResponse.substring(lintIndex);
				
				if(lstrSettings != null) {
					lstrSettings = lstrSettings.trim();
					m_arlResponseList.add(lstrSettings);
				} else {
					m_bSuccess = false;
					m_strErrorCode = "MMI_9999";
				}
				
			}else{
				m_bSuccess = false;
				m_strErrorCode = "MMI_9999";
				
			}
			
			
		} else {
			m_bSuccess = false;
			m_strErrorCode = "MMI_9999";
		
		}

	}
	
	
	public boolean processResponse(String ofstrResponse, Context ofobjContext){
		throw new CommandNotImplementedException();
	}
	
	
	private void parseAllSettings(String ofstrResponse) {
	
		throw new CommandNotImplementedException();
	}
	
	
	/**
	 * Expands a start and end pair into every integer between them, inclusive. If
	 * StringUtilities.split gives "0" and "3", the list is 0, 1, 2, 3, and a reversed pair gives
	 * an empty list. A null value, fewer than two parts or non-numeric parts set false and
	 * MMI_9999 and return the empty list.
	 */
	private List<Integer> getList(String ofstrValue, String ofstrDelimeter){
		List<Integer> lstrReturnValue = new ArrayList<Integer>();
		int i = 0;
		String [] larrValues;
		int lintStart;
		int lintEnd;
		
		if(ofstrValue != null) {
			larrValues = StringUtilities.split(ofstrValue, ofstrDelimeter);
			
			try {
				// Both bounds are parsed before any value is added, so a failure in either parse
				// leaves the list empty.
				lintStart = Integer.parseInt(larrValues[0]);
				lintEnd   = Integer.parseInt(larrValues[1]);
				
				// expand the range "start<delimiter>end" into every value between them
				for(i = lintStart; i <= lintEnd; i++) {
					lstrReturnValue.add(i);
				}
				
			}catch(Exception e) {
				m_bSuccess = false;
				m_strErrorCode = "MMI_9999";
			}// try
		} else {
			m_bSuccess = false;
			m_strErrorCode = "MMI_9999";
		}
		
		return lstrReturnValue;
	}
	
}
