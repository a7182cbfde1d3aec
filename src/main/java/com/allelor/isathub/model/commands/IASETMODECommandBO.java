/*
 * Builds and parses the IASETMODE AT command. SET takes its two parameters from the input data of
 * the CIFDataModelBO singleton. A reply of the form "_IASETMODE: message,mode OK" is split into a
 * message and a mode, and that two-item list is handed to the CIFManager singleton.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.CIFManager;
import com.allelor.isathub.model.CIFDataModelBO;
import com.allelor.isathub.utils.StringUtilities;

import java.util.ArrayList;

public class IASETMODECommandBO  extends CommandBOImpl {
	
	private static CommandBOImpl m_commandBO ;

	@Override
	public String getQueryString(Context context) {
		String queryString="AT_"+ getCommandName();
		
		if (CommandType.EXEC.equals(this.getCommandType())){
		}
		else if (CommandType.SET.equals(this.getCommandType())){
			return getSetCommandString();
		}
		else if (CommandType.TEST.equals(this.getCommandType())){
			return getTestString();
		}
		else if (CommandType.READ.equals(this.getCommandType())){
			queryString= getRequestString();
			return queryString;
		}
		return queryString;
	}
	
	private String getSetCommandString() {
		CIFDataModelBO objCIfDataModel = CIFDataModelBO.getCIFDataModelBO();
		ArrayList objInputParamList = objCIfDataModel.getInputData();

		// The first two input items are cast to String and joined with a comma, so "a" and "b"
		// give AT_IASETMODE=a,b; fewer than two items throws IndexOutOfBoundsException.
		return "AT_IASETMODE="+(String)objInputParamList.get(0)+","+(String)objInputParamList.get(1);
	}

	@Override
	public boolean processResponse(String response, Context context) {		
		ArrayList<String> m_objSETMODEList = new ArrayList<String>();
		
		String strResponse = StringUtilities.oldReplace( response, "\r\n", "");
		strResponse = strResponse.trim();
		// Replies without this prefix are ignored, and the method still returns true.
		if (strResponse.startsWith("_IASETMODE:")){
			strResponse = strResponse.substring(strResponse.indexOf(":") + 1);
			// Everything from the last "OK" is cut off; a reply with no "OK" makes substring
			// throw.
			strResponse = strResponse.substring(0, strResponse.lastIndexOf("OK"));
			strResponse = strResponse.trim();
			
			// The reply is split at the first comma: the mode is everything after it. Without a
			// comma the index is -1 and substring(0, -1) throws.
			int nIndex = strResponse.indexOf(",");
			String strMode = strResponse.substring(nIndex + 1);
			String strModeMessage = strResponse.substring(0,nIndex);
			
			// Drop a leading quote from the mode message
			if(strModeMessage.indexOf("\"") == 0){
				StringBuilder sb = new StringBuilder(strModeMessage);
				sb.deleteCharAt(strModeMessage.indexOf("\""));
				strModeMessage = sb.toString();
			}
			strModeMessage = strModeMessage.trim();
			m_objSETMODEList.add(strModeMessage);
			m_objSETMODEList.add(strMode);
			CIFManager.getCIFManager().setIASETMODEresponse(m_objSETMODEList);
		}
		return true;
	}
	
	private String getRequestString() {
		return "AT_IASETMODE?";
	}

	private String getTestString() {
		return "AT_IASETMODE=?";
	}
}
