/*
 * Sends the IMSI query and parses the reply into an IMSI number. The number is stored on the
 * ApplicationState identification object and passed to ConnectionProfileManager.checkNewImsi. It
 * is also published to SMSDataModel as a one-element list. The constructor fixes the command name
 * to CIMI, so EXEC and READ both send AT+CIMI. READ also records mode read, while SET and TEST
 * throw CommandTypeNotSupportedException.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.manager.ConnectionProfileManager;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.mtconnection.bo.SMSDataModel;
import com.allelor.isathub.utils.StringUtilities;

import java.util.ArrayList;
import java.util.List;

public class CIMICommandBO extends CommandBOImpl {
	private static CommandBOImpl commandBO;

	private String m_strMode;
	private boolean m_bSuccess = true;
	private String m_strErrorCode = "";
	
	/**
	 * This holds only the latest IMSI. The same list object is handed to SMSDataModel, so the
	 * clear at the next parse also empties what was published.
	 */
	private List m_lstResponseList = new ArrayList();
	String mem = "";

	/**
	 * The constructor sets the command name so getQueryString can build AT+CIMI without outside
	 * setup.
	 */
	public CIMICommandBO() {
		m_bSuccess = true;
		setCommandName("CIMI");
	}

	/**
	 * This builder is not reached from getQueryString, where TEST throws.
	 */
	public String getTESTCommand() {
		m_strMode = "test";
		return "AT+CIMI=?";
	}

	public String getREADCommand() {
		m_strMode = "read";
		return "AT+CIMI";
	}

	/*
	 * Parses the IMSI number returned by the CNM.
	 */
	@Override
	public boolean processResponse(String strResponse, Context cntx) {
		// This method returns false when the modem answers with an error reply, otherwise true.
		boolean bSuccess = true;

		strResponse = StringUtilities.removeBeginNewLine(strResponse);
		strResponse = StringUtilities.removeEndNewLine(strResponse);

		m_lstResponseList.clear();

		if (m_lstResponseList.size() != 0) 
		{
			SMSDataModel.getObject().setM_CIMIResponse(null);
		} 
		else 
		{
			String strIMSINumber = strResponse.trim();
			// Any occurrence of ERROR stops the parse before anything is stored or published.
			if (strIMSINumber.contains("ERROR")) {
				bSuccess = false;
				return bSuccess;
			}
			int index = strIMSINumber.indexOf("+CIMI:");
			if (index != -1) {
				// skip the "+CIMI: " prefix
				strIMSINumber = strIMSINumber.substring(index + 7);
			} 

			// Only an exact trailing OK or ok is removed, by cutting the last two characters.
			if (strIMSINumber.endsWith("OK")
					|| strIMSINumber.endsWith("ok")) {
				strIMSINumber = strIMSINumber.substring(0,
						strIMSINumber.length() - 2);
			}
			
			strIMSINumber = strIMSINumber.trim();
			// When a double quote is present, the text from the second character up to the last
			// quote is kept. This assumes an opening quote comes first; for example, "123" becomes
			// 123.
			int indexOfColon = strIMSINumber.lastIndexOf('\"');
			if (indexOfColon != -1) {
				strIMSINumber = strIMSINumber.substring(1, indexOfColon);
			} 
			
			m_lstResponseList.add(strIMSINumber);
			// The IMSI is stored on the application state before the profile check and the
			// SMSDataModel update run.
			ApplicationState appState = (ApplicationState)cntx.getApplicationContext();
			appState.getUtIdentification().setImsiNumber(strIMSINumber);
			ConnectionProfileManager.getInstance().checkNewImsi(cntx, strIMSINumber);
			SMSDataModel.getObject().setM_CIMIResponse(m_lstResponseList);
		}

		return bSuccess;
	}

	/* Returns the query String that needs to be sent to CNM */

	@Override
	public String getQueryString(Context cntx) {
		String strQuery;
		StringBuilder sbTemp = new StringBuilder("");
		sbTemp.append("AT+");
		sbTemp.append(getCommandName());
		if (CommandType.EXEC.equals(getCommandType())) {

		} else if (CommandType.SET.equals(getCommandType())) {

			throw new CommandTypeNotSupportedException();
		} else if (CommandType.TEST.equals(getCommandType())) {
			throw new CommandTypeNotSupportedException();
		} else if (CommandType.READ.equals(getCommandType())) {

			// READ returns early with the string from getREADCommand, which is the same text the
			// default builder would give.
			strQuery = getREADCommand();
			return strQuery;

		}
		strQuery = sbTemp.toString();
		return strQuery;
	}
}
