/*
 * Builds and parses the AT command for a PPP connection, using the CNM data model of the passed
 * Context. That Context must itself be the ApplicationState, because both methods cast it
 * directly. SET uses the current PDP context, or else the stored PDP status. A reply is split into
 * "_IAPPPCONNECT: id,status" tokens that become a list of PDPStatus objects. The list is stored
 * along with a flag telling whether context 11 reports status 1.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.mtconnection.bo.CNMDataModel;
import com.allelor.isathub.mtconnection.bo.PDPContext;
import com.allelor.isathub.mtconnection.bo.PDPStatus;
import com.allelor.isathub.utils.StringUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class IAPPPCONNECTCommandBO  extends CommandBOImpl{
	
	private static CommandBOImpl m_commandBO ;
	CNMDataModel m_objCNMDataModel ;

	public String getSetCommandString(Context context) {
		// Builds the set command from the current PDP context, or from the PDP status if there is none
		String setCommand;
		ApplicationState appState = (ApplicationState) context;
		PDPContext pdpContext = appState.getCnmDataModel().getPDPContext();
		if(pdpContext != null){
			// Context type "P" selects the primary PDP context ID and any other type the secondary
			// one; with the primary ID 1 this gives AT_IAPPPCONNECT=1,1.
			setCommand = "AT_IAPPPCONNECT=1," + ((pdpContext.getContextType().equals("P"))?pdpContext.getPrimaryPDPContextID(): pdpContext.getSecondaryPDPContextID() );
		}
		else{
			PDPStatus pdpStatus = appState.getCnmDataModel().getPDPStatusObject();
			String strContextID = pdpStatus.getPrimaryPDPContextID();
			String strCode = pdpStatus.getStatus();
			// An empty context ID sends only the status code, for example AT_IAPPPCONNECT=1;
			// otherwise the code and the ID are separated by a comma.
			if("".equals(strContextID))
				setCommand =  "AT_IAPPPCONNECT="+ strCode;
			else
				setCommand =  "AT_IAPPPCONNECT="+  strCode +"," + strContextID ;
				
		}
			
		return setCommand;
	}

	@Override
	public boolean processResponse(String response, Context context) {		
		m_objCNMDataModel = ((ApplicationState)context).getCnmDataModel();
		
		List<PDPStatus> objList = new ArrayList<PDPStatus >() ;
		
		// With CRLFs removed, several tokens run together on one line and are separated only by
		// their "_IAPPPCONNECT:" prefixes.
		String strResponse = StringUtilities.oldReplace( response, "\r\n", "");
		strResponse = strResponse.trim();
		// A reply without this prefix leaves the list empty, so the model gets an empty list, the
		// active flag becomes false, and the method still returns true.
		if (strResponse.startsWith("_IAPPPCONNECT:")) {
			objList = new Vector<PDPStatus>();
			// Text from the last "OK" onward is dropped; a reply with no "OK" makes substring
			// throw StringIndexOutOfBoundsException.
			String strResp = strResponse.substring(0, strResponse.lastIndexOf("OK"));
			boolean bLastToken = false;
			// Each token has the form "_IAPPPCONNECT: <context id>,<status>"
			while (strResp != null) {
				// The search starts at index 7 so it skips the prefix at the start of the current
				// token and finds the start of the next one.
				int nIndex = strResp.indexOf("_IAPPPCONNECT:", 7);
				String strToken;
				if (nIndex != -1) {
					strToken = strResp.substring(0, nIndex);

				} else {
					strToken = strResp;
					bLastToken = true;
				}
				
				
				nIndex = strToken.indexOf(":");
				int nCommaIndex = strToken.indexOf(",");
				// For ": 11,1" the text between ": " and the comma ("11") and the text after the
				// comma ("1") go into the new PDPStatus.
				String strContextType = strToken.substring(nIndex + 2, nCommaIndex);
				String strStatus = strToken.substring(nCommaIndex + 1);
				objList.add(new PDPStatus(strStatus,strContextType));
				if(!bLastToken){
					// Trace: "_IAPPPCONNECT: 1,0_IAPPPCONNECT: 11,1" yields 1 and 0; skipping the
					// comma and one character leaves "_IAPPPCONNECT: 11,1", which is the last
					// token, giving 11 and 1.
					strResp = strResp.substring(nCommaIndex + 2);
				}else{
					break;
				}
			}
			
		}
		boolean isPDPActive = isPDPIDActive(objList);
		m_objCNMDataModel.setIsPDPActiveStatus(isPDPActive);
		m_objCNMDataModel.setIAPPPCONNECTResponse(objList);
		return true;
	}
	
	private boolean isPDPIDActive(List<PDPStatus> objList) {
		if(objList == null){
			return false;
		}
		for(PDPStatus status : objList){
			String strContextId = status.getPrimaryPDPContextID();
			strContextId = strContextId.trim();
			String strStatus = status.getStatus();
			strStatus = strStatus.trim();
			// After trimming, only context ID "11" with status "1" counts as active; any other
			// list, an empty one or null gives false.
			if(strContextId.equals("11") && strStatus.equals("1"))
				return true;
			
		}
		
		return false;
	}

	@Override
	public String getQueryString(Context context) {
		String queryString="AT_"+ getCommandName();
		
		if (CommandType.EXEC.equals(this.getCommandType())){
		}
		else if (CommandType.SET.equals(this.getCommandType())){
			return getSetCommandString(context);
		}
		else if (CommandType.TEST.equals(this.getCommandType())){
			return getTestString();
		}
		else if (CommandType.READ.equals(this.getCommandType())){
			return getRequestString();
		}
		// EXEC, or a type matching no branch, returns "AT_" plus the command name with no suffix.
		return queryString;
	}
	
	public String getRequestString() {
		
		return "AT_IAPPPCONNECT?";
	}

	public  String getTestString()  {
	    return "AT_IAPPPCONNECT=?";
	}
}
