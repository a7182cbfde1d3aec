/*
 * Builds the CGSMS query strings. EXEC sends AT+ plus the command name, TEST sends AT+CGSMS=? and
 * records mode test, and SET and READ throw CommandTypeNotSupportedException. processResponse
 * always throws. Two private parsers read the text after +CGSMS:; one expands a parenthesised list
 * or numeric range into m_lstResponseList, and the other returns the current service text. Each
 * sets m_strErrorCode to SMS_0029 when the expected shape is missing.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;

import java.util.ArrayList;
import java.util.List;

public class CGSMSCommandBO extends CommandBOImpl {
	
	private boolean m_bSuccess = true;
	
	private static final String RESPONSE_PREFIX = "+CGSMS:";
	
	/*Error Strings in responses from phone*/
	private  static final String ERROR_PREFIX = "+CME ERROR:";
	
    private  static final String CMS_ERROR = "+CMS ERROR";

	private static final String ALLELOR_ERROR = "IERROR";
	
	private static final String GENERIC_ERROR = "ERROR";
	
	private static final String TT_ERROR = "ITERROR";
	private static final String HNS_ERROR = "IHERROR";
	private static final String NERA_ERROR = "INERROR";
	private static final String ADDVALUE_ERROR = "IAERROR";
	
	/**
	 * Parsed service numbers are appended here as strings, and nothing shown clears the list
	 * between parses.
	 */
	private List m_lstResponseList = new ArrayList();

	/**
	 * An empty code means no parse error has been recorded.
	 */
	private String m_strErrorCode = "";
	private static CommandBOImpl commandBO;

	
	public CGSMSCommandBO(){
		
	}


	@Override
	public String getQueryString(Context cntx) {
		String strQuery; 
		strQuery = "AT+"+getCommandName();
		// EXEC keeps the default query built just above.
		if (CommandType.EXEC.equals(getCommandType())) {
		} else if (CommandType.SET.equals(getCommandType())) {
			// SET goes through getSETCommand, which always throws.
			strQuery = getSETCommand();
		} else if (CommandType.TEST.equals(getCommandType())) {
			strQuery = getTESTCommand();
		} else if (CommandType.READ.equals(getCommandType())) {
			throw new CommandTypeNotSupportedException();
		}
		return strQuery;
	}
	
	private String m_strMode;
	/**
	 * Returns AT command for executing the TEST command for the corresponding
	 * interface
	 * @return String
	 */
	public String getTESTCommand() {
		m_strMode = "test";
		return "AT+CGSMS=?";

	}
	/**
	 * SET is not supported for this command.
	 * @return String
	 */
	public String getSETCommand() {
		throw new CommandTypeNotSupportedException();
	}
	

	
	
	/**
	 * Response processing is not supported for the CGSMS AT command
	 * @param strResponse
	 * @return boolean
	 */
	@Override
	public boolean processResponse(String strResponse,Context cntx) {
		throw new CommandTypeNotSupportedException();
	}
	


	/**
	 * Parses the response of AT+CGSMS=? command from the CNMS
	 * @param strResponse
	 */
	private void parseServiceList(String strResponse) {

		// A reply must have the prefix, then text wrapped in parentheses. For example, "+CGSMS:
		// (0,1,2)" is reduced to "0,1,2" and adds 0, 1 and 2, while "(0-3)" adds 0, 1, 2 and 3.
		int nStartIndex = strResponse.indexOf(RESPONSE_PREFIX);
		String strValues;
	

		if (nStartIndex != -1) {
			nStartIndex = nStartIndex + RESPONSE_PREFIX.length();
			strValues = strResponse.substring(nStartIndex).trim();
			
			
			if (strValues.startsWith("(")) {
				
				strValues = strValues.substring(1).trim();
			
				if (strValues.endsWith(")")) {
					
					strValues = strValues.substring(0, strValues.length() - 1)
							.trim();

					// A dash anywhere inside the parentheses switches to range parsing; otherwise
					// the content is treated as a comma list.
					nStartIndex = strValues.indexOf("-");

					if (nStartIndex == -1) {
						int nIndex = -1;
						boolean bLast = false;

						// Each pass adds the trimmed text before the next comma and then drops it.
						// When no comma remains, the rest is added and the loop ends. For example,
						// "0, 1" adds "0" and then "1".
						while (true) {
							nIndex = strValues.indexOf(",");

							if (nIndex == -1) {
								bLast = true;
								m_lstResponseList.add(strValues.trim());
							} else {
								m_lstResponseList.add(strValues.substring(0,
										nIndex).trim());
							}

							if (bLast) {
								break;
							}

							strValues = strValues.substring(nIndex + 1);

						}
					} else {
						int nStartService = 0;
						int nEndService = 0;
						
						// Both ends must parse as integers or NumberFormatException is thrown. A
						// range whose start exceeds its end adds nothing, and "1-1" adds just "1".
						nStartService = Integer.parseInt(
								strValues.substring(0, nStartIndex).trim());
						nEndService = Integer.parseInt(strValues.substring(
								nStartIndex + 1, strValues.length()).trim());

						while (nStartService <= nEndService) {
							m_lstResponseList.add(String
									.valueOf(nStartService++));
						}

					}

				}else  {
					// A missing closing parenthesis leaves the list unchanged and only records the
					// error code.
					m_strErrorCode = "SMS_0029";
				}
				
			} else {
				m_strErrorCode = "SMS_0029";
			}

		} else {
			m_strErrorCode = "SMS_0029";
		}

	}
	
	/**
	 * Parses the response for the AT+CGSMS? command from the CNMS
	 * @param strResponse
	 * @return String
	 */
	private String parseCurrentService(String strResponse){
		String strCurrentServiceNum = "";
		// For example, "+CGSMS: 2" yields "2". Without the prefix the result is empty and the
		// error code is set.
		int nStartIndex = strResponse.indexOf(RESPONSE_PREFIX);

		if (nStartIndex != -1) {
			nStartIndex = nStartIndex + RESPONSE_PREFIX.length();
			strCurrentServiceNum = strResponse.substring(nStartIndex).trim();
		} else {
			m_strErrorCode = "SMS_0029";
		
		}
		
		return strCurrentServiceNum;
	}
}
