/*
 * Reads the current functionality level with READ and later reuses it to reset the terminal with
 * SET. Both paths share the static level, so a READ should run before a SET. Replies to SET and
 * other non-READ types report success on "OK" and record it as the application's rebooting flag.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.utils.LPLog;

/**
 * This class represents a CFUN command.
 * Syntax: <code>AT+CFUN[=fun[,rst]]</code><br>
 */
public class CFUNCommandBO extends CommandBOImpl {
	private static CommandBOImpl m_objCommandBO = null;
	/**
	 * The level is static, so it is shared by every instance and keeps its value between commands.
	 * It starts at "1" until a READ reply replaces it.
	 */
	private static String utLevel = "1";
	
	public CFUNCommandBO(){
		super();
		this.setCommandName("AT+CFUN");
	}
	
	@Override
	public boolean processResponse(String pRxData, Context context) {
		ApplicationState appState = (ApplicationState)context.getApplicationContext();
		if (CommandType.READ.equals(this.getCommandType())) {
			int	found = pRxData.indexOf("+CFUN: ");
			if (found >= 0)
			{
				utLevel = pRxData;
				// Takes only the single character after "+CFUN: ", e.g. "+CFUN: 4\r\nOK" gives
				// "4". A two-digit level would lose its second digit.
				utLevel = utLevel.substring(utLevel.indexOf("+CFUN: ") + 7);
				utLevel = utLevel.substring(0, 1);
			}
			// READ returns true whether or not the prefix was found, and it never changes the
			// rebooting flag.
			return true;
		} else {
			boolean success = (pRxData == null) ? false : pRxData.contains("OK");
			// Any non-READ reply sets the flag, so a failed reply clears it to false.
			appState.setRebooting(success);
			return success;        
		}
	}

	@Override
	public String getQueryString(Context pContext) {
		String strQuery = null;
		if (CommandType.EXEC.equals(this.getCommandType())) {
			strQuery = ((m_objCommandBO != null) ? m_objCommandBO.getPattern() : strQuery);
		} else if (CommandType.SET.equals(this.getCommandType())) {
				strQuery = getSetCommandString();
		} else if (CommandType.TEST.equals(this.getCommandType())) {
			throw new CommandTypeNotSupportedException();
		} else if (CommandType.READ.equals(this.getCommandType()))	{
			strQuery = "AT+CFUN?";
		} 
		// EXEC gives the shared static command's pattern or null, and an unmatched type gives
		// null.
		return strQuery;
	}
	public String getSetCommandString(){
		LPLog.i("CFUN", "Rebooting UT");
		
		// Appends the stored level and reset flag 1, e.g. level "4" gives "AT+CFUN=4,1".
		return "AT+CFUN="+utLevel+",1";
	}

}
