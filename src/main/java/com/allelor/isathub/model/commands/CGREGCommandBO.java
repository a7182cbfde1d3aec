/*
 * Builds the CGREG query and parses its replies into a response list and a CGREGInfo, both handed
 * to the CNMServiceManager singleton. EXEC uses the base class pattern, SET builds a mode 1
 * command, and TEST and READ throw CommandTypeNotSupportedException. The response list belongs to
 * the instance and is never cleared here. Each stored reply appends one entry, and the same list
 * object is passed to the manager every time.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.CNMServiceManager;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.utils.CGREGInfo;
import com.allelor.isathub.utils.StringUtilities;

import java.util.ArrayList;
import java.util.List;

public class CGREGCommandBO extends CommandBOImpl {

	private static CommandBOImpl commandBO;
	
	/* Response list returned by the CNM*/
	private List m_arlResponseList = null;
	/**
	 * This flag is not read or written by the methods shown here.
	 */
	private boolean m_bSuccess = true;
	
	public CGREGCommandBO(){
		m_arlResponseList = new ArrayList();
	}
	
	
	
	
	/*Returns the query String that needs to be sent to CNM */
	@Override
	public String getQueryString(Context cntx)
	{
		// This default is returned only when the command type matches none of the four branches.
		String strQuery = "AT+"+getCommandName();
		if(CommandType.EXEC.equals(getCommandType())){
			strQuery = getPattern();
		}else if(CommandType.SET.equals(getCommandType())){
			strQuery = getSetCommandString();
		}else if(CommandType.TEST.equals(getCommandType())){
			throw new CommandTypeNotSupportedException();
			
		}
		else if(CommandType.READ.equals(getCommandType())){
			throw new CommandTypeNotSupportedException();
			
		}
		return strQuery;
	}
	
	private CGREGInfo cgregInfo;
	
	private String getSetCommandString() {
		// SET always builds from a CGREGInfo made with "1". The result is AT+CGREG= followed by
		// that info's mode, and the info is kept in the field.
		cgregInfo = new CGREGInfo("1");
		StringBuilder sbTemp = new StringBuilder("AT+CGREG=");
		sbTemp.append(cgregInfo.getMode());
		return sbTemp.toString();
	}




	
	
	/* Parses the data returned by the CNM,If successful the data will be stored in m_arlResponseList*/ 
	@Override
	public boolean processResponse(String strResponse,Context cntx)
	{
		if(strResponse == null) {
			return false;
		}
		strResponse = StringUtilities.removeBeginNewLine(strResponse);
		strResponse = StringUtilities.removeEndNewLine(strResponse);
		// The second null check covers a null result from the newline-stripping helpers.
		if(strResponse == null) {
			return false;
		}
		
		strResponse = StringUtilities.removeEndOK(strResponse);
		// Only the first comma-separated field after the seven-character prefix is kept. For
		// example, "+CGREG: 1,2" becomes "1,2" and then "1". That value is added to the list and
		// also used to build the CGREGInfo given to the manager.
		if(strResponse.startsWith("+CGREG:")){
			strResponse = strResponse.substring(7).trim();
			if(strResponse != null) {
				String[] cgreg = StringUtilities.split(strResponse, ",");
				if(cgreg.length > 0) {
					m_arlResponseList.add(cgreg[0]);
					CNMServiceManager.getCNMServiceManagerInstance().setCGREGResponseList(m_arlResponseList);
					
					CGREGInfo cgregInfo = new CGREGInfo(cgreg[0]);
					CNMServiceManager.getCNMServiceManagerInstance().setCGREGInfo(cgregInfo);
					return true;
				}
			}
			// The false return is reached only when the split yields no fields.
			return false;
		} else {
			// A reply without the +CGREG: prefix is stored whole and still counts as success, but
			// no CGREGInfo is set.
			m_arlResponseList.add(strResponse);
			CNMServiceManager.getCNMServiceManagerInstance().setCGREGResponseList(m_arlResponseList);
			return true;
		}
	}
}
