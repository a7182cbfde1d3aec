package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.mtconnection.bo.CNMDataModel;
import com.allelor.isathub.mtconnection.bo.PDPStatus;
import com.allelor.isathub.utils.StringUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * This class represents the Command AT+CGACT<br>
 * The read command response may contain several primary PDP context IDs,
 * which are all parsed into the data model.
 */
public class CGACTCommandBO extends CommandBOImpl 
{	
	CNMDataModel m_objCNMDataModel;

	public CGACTCommandBO() {
		super();
	}

	/*
	 * The method creates the query string for the Set Command with the 
	 * parameters.
	 */
	public String getSetCommandString(Context pContext)
	{
		// The context is cast directly, so the caller must pass the ApplicationState instance
		// itself, or a ClassCastException follows.
		ApplicationState objAppState = (ApplicationState)pContext;
		PDPStatus pdpStatus = objAppState.getCnmDataModel().getPDPStatusObject();

		String primary_pdp_contextid = pdpStatus.getPrimaryPDPContextID();
		String action_req = pdpStatus.getStatus();
		String query_string = "";
		//Without a context id the action applies to all PDP contexts
		if ("".equals(primary_pdp_contextid))
		{
			query_string = "AT+CGACT="+action_req;
		}
		else  
		{
			// With status "1" and context id "11" this gives "AT+CGACT=1,11".
			query_string = "AT+CGACT="+action_req+","+primary_pdp_contextid;
		}
		return  query_string;
	}
	
	/**
	 * Method to process the response and extract the status value and store it in an object
	 * 
	 * @param pRxData - Response
	 * @param context - The handle to the application context
	 * @return true - If it is success, else false
	 */
	@Override
	public boolean processResponse(String pRxData, Context context) 
	{
		// The same direct cast applies: pass the ApplicationState instance.
		ApplicationState objAppState = (ApplicationState)context;
		m_objCNMDataModel = objAppState.getCnmDataModel();
		List<PDPStatus> pdpStatusList = new ArrayList<PDPStatus>();

		Vector<PDPStatus> setOfPdpStatus = new Vector<PDPStatus>();
		// Line breaks are removed, so entries run together, e.g. "+CGACT: 1,0+CGACT: 2,1OK".
		String strReply = StringUtilities.oldReplace(pRxData, "\r\n", "").trim();

		//Fail on an ERROR or CME ERROR response
		if (strReply.indexOf("ERROR") >= 0)	{
			return false;
		}

		//Extract the PDP status from success response. 
		//   +CGACT: 1,0  +CGACT: 2,1
		if (strReply.startsWith("+CGACT:")) {
			// Drops the trailing OK. The reply must contain "OK", since lastIndexOf returns -1
			// otherwise.
			strReply = strReply.substring(0, strReply.lastIndexOf("OK"));
			boolean last= false;
			do{
				String pdpIdBuff;
				// Searching from 7 skips the current entry's own 7-character "+CGACT:" prefix.
				int nextIndex=strReply.indexOf("+CGACT:", 7);
				if(nextIndex==-1){
					pdpIdBuff=strReply;
					last=true;
				}else{
					pdpIdBuff = strReply.substring(0, nextIndex);
				}
				int temp1 = pdpIdBuff.indexOf(":");
				int temp2 = pdpIdBuff.indexOf(",");
				// The offset 2 skips ": ". "+CGACT: 1,0" gives id "1" and status "0".
				String pdpId = pdpIdBuff.substring(temp1 + 2, temp2);
				String status = pdpIdBuff.substring(temp2 + 1);
				PDPStatus pdpStatusObj = new PDPStatus(status.trim(),pdpId.trim());
				setOfPdpStatus.add(pdpStatusObj);
				if(last)
					break;
				// Skips the comma and a one-character status. With "+CGACT: 1,0+CGACT: 2,1" the
				// comma is at 9, leaving "+CGACT: 2,1".
				strReply=strReply.substring(temp2+2);	
			}while(true);
			
			pdpStatusList = setOfPdpStatus;
			
		}
		// Any other non-error reply stores an empty list and marks PDP inactive, yet still returns
		// true.
		boolean isPDPActive = isPDPIDActive(pdpStatusList);
		m_objCNMDataModel.setIsPDPActiveStatus(isPDPActive);
		m_objCNMDataModel.setCGACTResponse(pdpStatusList);
		return true;
	}
	
	/**
	 * Method to check whether PDP context id 11 is active or not.
	 * 
	 * @param pdpStatusList -  Status of all PDP Ids
	 * @return true - If PDP context id 11 is active, else false
	 */
	private boolean isPDPIDActive(List<PDPStatus> pdpStatusList){
		if( pdpStatusList != null )
		{
			for( PDPStatus pdpStatus : pdpStatusList )
			{					
				String pdpID = pdpStatus.getPrimaryPDPContextID().trim();
				String status = pdpStatus.getStatus().trim();

				// Only context id 11 with status 1 counts as active.
				if(pdpID.equals("11") && (status.equals("1")))
					{
						return true;
					}
			}
		}
		return false;		
	}

	/**
	 * Method to select the query string based on Command Type.
	 */
	@Override
	public String getQueryString(Context context) {
		// EXEC and any unmatched type send "AT+" followed by the command name.
		String strQuery = "AT+" + this.getCommandName();		
		if (CommandType.EXEC.equals(this.getCommandType())) {
			// the default query string is used
		}else if (CommandType.SET.equals(this.getCommandType())) {
			strQuery = getSetCommandString(context);
		} else if (CommandType.TEST.equals(this.getCommandType())) {
			strQuery = getTestString();
		} else if (CommandType.READ.equals(this.getCommandType())) {
			strQuery = getRequestString();
		}
		return strQuery;
	}
	
	/**
	 * Method that returns Read command
	 * 
	 * @return Returns the Read Command AT+CGACT?
	 */
	public String getRequestString() {
		return "AT+CGACT?";
	}
	
	/**
	 * Method that returns Test command
	 * 
	 * @return Returns the Test Command AT+CGACT=?
	 */
	public String getTestString(){
		return "AT+CGACT=?"; 
	}
}
