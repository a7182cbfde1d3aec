package com.allelor.isathub.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * 
 * This class is a data model class which is used to hold the state for
 * Telephony services.  
 *
 */
public class TelephonyDataModel {

	/**
	 * This variable hold the data related setting of the Telephony Feature.
	 */

	private CCFCInfo m_CCFCInfo;

	/**
	 * Created on the first call to getTelphonyServiceBo; the null check there is not synchronized.
	 */
	private static TelephonyDataModel telServiceBo = null;
	
	/**
	 * This variable is used to circulate the data from Command Processor to UI
	 * for input.
	 */
	private Object m_inPutData;

	/**
	 * This variable is used to hold the response of a command. 
	 */
	private ArrayList m_commandResp;

	/**
	 * Response of CCFC command hold in this variable.
	 */
	private HashMap<String, CCFCInfo> m_voiceSettingsMap = new HashMap<String, CCFCInfo>();

	private HashMap<String, CCFCInfo> m_dataSettingsMap = new HashMap<String, CCFCInfo>();

	private HashMap<String, CCFCInfo> m_FAXSettingsMap = new HashMap<String, CCFCInfo>();

	private HashMap<String, CCFCInfo> m_SMSSettingsMap = new HashMap<String, CCFCInfo>();

	/*
	 * This variable used to maintain Current Call Screen infomation.
	 */
	private CallHistory m_callHistory = new CallHistory();

	/**
	 * This flag used for toast message.
	 */

	private boolean m_bMessageFlag;


	private Map<String, CLCKInfo> m_CBvoiceSettingsMap = new HashMap<String, CLCKInfo>();
	private Map<String, CLCKInfo> m_CBdataSettingsMap = new HashMap<String, CLCKInfo>();
	private Map<String, CLCKInfo> m_CBFAXSettingsMap = new HashMap<String, CLCKInfo>();
	private Map<String, CLCKInfo> m_CBSMSSettingsMap = new HashMap<String, CLCKInfo>();

	private CLIPInfo clipBO;

	private CLCKInfo m_CLCKBO;

	private List<CLCKInfo> m_CLCKRespList;
	
	private String m_CMUTresponse;
	
	/**
	 * In this variable reason for the call forwarding is saved.
	 * for example no-reply,busy.
	 */
	private String m_strReason;

	/**
	 * Singleton method which is used to get the instance of this class.
	 * 
	 * @return TelephonyDataModel
	 */
	public static TelephonyDataModel getTelphonyServiceBo() {
		if (telServiceBo == null) {
			telServiceBo = new TelephonyDataModel();
		}

		return telServiceBo;
	}

	/**
	 * @return String
	 * 	Returns class name in string.
	 */
	public String getM_strClass() {
		// Null until setM_strClass stores a class, and again after clearCCFCInfo.
		return (m_CCFCInfo == null) ? null : m_CCFCInfo.getClassX();
	}

	/**
	 * It is used to set the class name in CCFCInfo.
	 * @param m_strClass
	 * 		TELClassX instance whose display name is set.
	 */
	public void setM_strClass(Object m_strClass) {
		System.out.println("xxxxx" + m_strClass);

		// The argument must be a TELClassX or this throws ClassCastException; only its display
		// name is stored, not its value.
		TELClassX classObj = (TELClassX) m_strClass;

		if (m_CCFCInfo == null) {
			m_CCFCInfo = new CCFCInfo("", null, "", "");
		}
		this.m_CCFCInfo.setM_strClass(classObj.getClassXName());
	}

	/**
	 * Clears the CCFCInfo instance.
	 */
	public void clearCCFCInfo() {
		m_CCFCInfo = null;
	}

	/**
	 * It used to set the CCFC response.
	 * 
	 * @param respList
	 *            hold the CCFCInfo instance with values classes and status of
	 *            each class.
	 */
	public void setM_CCFCRespList(ArrayList<CCFCInfo> respList) {

		// The list itself becomes the command response, so getCommandResp returns this same list.
		m_commandResp = respList;

		for (Iterator<CCFCInfo> iterator = respList.iterator(); iterator
				.hasNext();) {
			CCFCInfo info = iterator.next();

			String classStr = info.getClassX();
			// The reason is also the map key below, so a later entry with the same class and
			// reason replaces an earlier one.
			info.setReason(m_strReason);
			saveCallForwardingSettingsInMemory(info, classStr,
						m_strReason);
			
		}
		// The reason applies to one response only; setM_strReason must be called before each list,
		// or the next entries are keyed by "".
		m_strReason="";

	}

	/**
	 * Clears all maps for CCFCInfo instances
	 */
	public void clearCCFCSettings() {
		m_voiceSettingsMap.clear();
		m_dataSettingsMap.clear();
		m_FAXSettingsMap.clear();
		m_SMSSettingsMap.clear();

	}

	/**
	 * Called when the CCFC response received
	 * 
	 * @param info
	 *            the CCFCInfo instance
	 * @param classString
	 *            the class of the response
	 * @param reason
	 *            the reason of the response
	 */
	public void saveCallForwardingSettingsInMemory(CCFCInfo info,
			String classString, String reason) {

		// Class codes map as 1 voice, 2, 16 or 32 data, 4 fax, 8 SMS; 7 fills voice, data and fax
		// (1+2+4), 15 fills all four (1+2+4+8). Any other code is not stored, and a null class
		// throws NullPointerException.
		if (classString.equalsIgnoreCase("1")) {
			m_voiceSettingsMap.put(reason, info);
		} else if (classString.equalsIgnoreCase("2")
				|| classString.equalsIgnoreCase("16")
				|| classString.equalsIgnoreCase("32")) {
			m_dataSettingsMap.put(reason, info);
		} else if (classString.equalsIgnoreCase("4")) {
			m_FAXSettingsMap.put(reason, info);
		} else if (classString.equalsIgnoreCase("7")) {
			m_voiceSettingsMap.put(reason, info);
			m_dataSettingsMap.put(reason, info);
			m_FAXSettingsMap.put(reason, info);
		} else if (classString.equalsIgnoreCase("8")) {
			m_SMSSettingsMap.put(reason, info);
		} else if (classString.equalsIgnoreCase("15")) {
			m_voiceSettingsMap.put(reason, info);
			m_dataSettingsMap.put(reason, info);
			m_FAXSettingsMap.put(reason, info);
			m_SMSSettingsMap.put(reason, info);
		}

	}

	/**
	 * Gets the HashMap which holds CCFCInfo instances for Voice Calls
	 * 
	 * @return the HashMap which holds CCFCInfo instances for Voice Calls
	 */
	public HashMap getM_voiceSettingsMap() {
		return m_voiceSettingsMap;
	}

	/**
	 * Gets the HashMap which holds CCFCInfo instances for Data Calls
	 * 
	 * @return the HashMap which holds CCFCInfo instances for Data Calls
	 */
	public HashMap getM_dataSettingsMap() {
		return m_dataSettingsMap;
	}

	/**
	 * Gets the HashMap which holds CCFCInfo instances for FAX Calls
	 * 
	 * @return the HashMap which holds CCFCInfo instances for FAX Calls
	 */
	public HashMap getM_FAXSettingsMap() {
		return m_FAXSettingsMap;
	}

	
	/**
	 * Gets the HashMap which holds CCFCInfo instances for SMS Calls
	 * 
	 * @return the HashMap which holds CCFCInfo instances for SMS Calls
	 */
	public HashMap getM_SMSSettingsMap() {
		return m_SMSSettingsMap;
	}

	/**
	 * This method is meant to provide the List of Class X Information;
	 * it currently returns null.
	 * 
	 * @return null
	 */
	public List getClassXList() {
		return null;
	}

	/**
	 * Gets the CLIPInfo Instance
	 * 
	 * @return the CLIPInfo Instance
	 */
	public CLIPInfo getClipBO() {
		return clipBO;
	}

	/**
	 * Sets the CLIPInfo Instance.
	 * 
	 * @param clipBO
	 *            the CLIPInfo Instance
	 */
	public void setClipBO(CLIPInfo clipBO) {
		this.clipBO = clipBO;
	}

	/**
	 * Gets the message flag. If this flag is set, UI shows a Toast message.
	 * 
	 * @return the message flag.
	 */
	public boolean isM_bMessageFlag() {
		return m_bMessageFlag;
	}

	/**
	 * Sets the message flag.
	 * 
	 * @param m_bMessageFlag
	 *            the message flag.
	 */
	public void setM_bMessageFlag(boolean m_bMessageFlag) {
		this.m_bMessageFlag = m_bMessageFlag;
	}

	/**
	 * Gets the CLCKInfo
	 * 
	 * @return the CLCKInfo
	 */
	public CLCKInfo getM_CLCKBO() {
		return m_CLCKBO;
	}

	/**
	 * Sets the CLCKInfo
	 * 
	 * @param clckBO
	 *            the CLCKInfo
	 */
	public void setM_CLCKBO(CLCKInfo clckBO) {
		this.m_CLCKBO = clckBO;
	}

	/**
	 * Called when the CLCK response received
	 * 
	 * @param info
	 *            the CLCKInfo instance
	 * @param classStr
	 *            the class of the response
	 * @param reason
	 *            the key under which the response is stored
	 */
	public void saveCallBarringSettingsInMemory(CLCKInfo info, String classStr,
			String reason) {

		System.out.println("TelephonyDataModelBo.saveCallBarringSettingsInMemory()"
						+ info.getStatus());

		System.out.println("TelephonyDataModelBo.saveCallBarringSettingsInMemory()"
						+ info.getFacility());

		// Only the single codes 1, 2, 4 and 8 are stored; combined codes such as 7 or 15 are not,
		// unlike in saveCallForwardingSettingsInMemory.
		if (classStr.equalsIgnoreCase("1")) {

			System.out.println("TelephonyDataModelBo.saveCallBarringSettingsInMemory()"
							+ info.getStatus());
			
			m_CBvoiceSettingsMap.put(reason, info);

		} else if (classStr.equalsIgnoreCase("2")) {
			m_CBdataSettingsMap.put(reason, info);
		} else if (classStr.equalsIgnoreCase("4")) {

			m_CBFAXSettingsMap.put(reason, info);
		} else if (classStr.equalsIgnoreCase("8")) {

			m_CBSMSSettingsMap.put(reason, info);
		}

	}


	/**
	 * Clears all maps for CLCKInfo instances
	 */

	public void clearCallBarringSettings() {
		
		m_CBvoiceSettingsMap.clear();
		m_CBdataSettingsMap.clear();
		m_CBFAXSettingsMap.clear();
		m_CBSMSSettingsMap.clear();

	}

	/**
	 * Clear the CLCK BO and response List.
	 */
	public void clearCLCKBo() {
		// Clears only the request and response list; the call barring maps keep their entries
		// until clearCallBarringSettings.
		m_CLCKBO = null;
		m_CLCKRespList = null;
	}

	/**
	 * Gets the CLCKInfo response List
	 * 
	 * @return the CLCKInfo response List
	 */
	public List getM_CLCKRespList() {
		return m_CLCKRespList;
	}

	/**
	 * Sets the CLCKInfo response List
	 * 
	 * @param respList
	 *            the CLCKInfo response List
	 */
	public void setM_CLCKRespList(List respList) {
		this.m_CLCKRespList = respList;

		// The facility comes from the request object; if none was set, the list is kept but
		// nothing reaches the maps.
		CLCKInfo tempBO = this.m_CLCKBO;

		if (tempBO == null) {
			return;
		}

		String facility = tempBO.getFacility();

		// With a request object set, a null list throws NullPointerException, and every element
		// must be a CLCKInfo or the cast fails.
		for (Iterator<CLCKInfo> iterator = this.m_CLCKRespList.iterator(); iterator
				.hasNext();) {

			CLCKInfo info = (CLCKInfo) iterator.next();

			info.setFacility(facility);
			// Entries are keyed by facility, so a later entry with the same class and facility
			// replaces an earlier one.
			saveCallBarringSettingsInMemory(info, info.getClassX(), facility);

		}

	}

	/**
	 * Get the Facility attributes of CLCKInfo
	 * 
	 * @return the Facility attributes of CLCKInfo
	 */
	public String getCLCKFac() {
		// Requires setM_CLCKBO to have been called; after clearCLCKBo this throws
		// NullPointerException.
		return m_CLCKBO.getFacility();
	}

	/**
	 * Gets the HashMap which holds CLCKInfo instances for Voice Calls
	 * 
	 * @return the HashMap which holds CLCKInfo instances for Voice Calls
	 */
	public Map getM_CBvoiceSettingsMap() {
		return m_CBvoiceSettingsMap;
	}

	/**
	 * Gets the HashMap which holds CLCKInfo instances for Data Calls
	 * 
	 * @return the HashMap which holds CLCKInfo instances for Data Calls
	 */
	public Map getM_CBdataSettingsMap() {
		return m_CBdataSettingsMap;
	}

	/**
	 * Gets the HashMap which holds CLCKinfo instances for FAX Calls
	 * 
	 * @return the HashMap which holds CLCKInfo instances for FAX Calls
	 */
	public Map getM_CBFAXSettingsMap() {
		return m_CBFAXSettingsMap;
	}

	/**
	 * Gets the HashMap which holds CLCKInfo instances for SMS Calls
	 * 
	 * @return the HashMap which holds CLCKInfo instances for SMS Calls
	 */
	public Map getM_CBSMSSettingsMap() {
		return m_CBSMSSettingsMap;
	}

	/**
	 * Gets the instance of CallHistory
	 * 
	 * @return the instance of CallHistory
	 */
	public CallHistory getM_callHistory() {
		return m_callHistory;
	}

	/**
	 * Sets the instance of CallHistory
	 * 
	 * @param callHistory
	 *            the instance of CallHistory
	 */
	public void setM_callHistory(CallHistory callHistory) {
		this.m_callHistory = callHistory;
	}

	/**
	 * Get the input data
	 * 
	 * @return the input data
	 */
	public Object getInPutData() {
		return m_inPutData;
	}

	/**
	 * Sets the input data
	 * 
	 * @param data
	 *            Input data
	 */
	public void setInPutData(Object data) {
		this.m_inPutData = data;
	}


	/**
	 * Gets the command response
	 * 
	 * @return the command response
	 */
	public Object getCommandResp() {
		return m_commandResp;
	}

	/**
	 * Sets the command response
	 * 
	 * @param commandResp
	 *            the command response
	 */
	public void setCommandResp(ArrayList commandResp) {
		m_commandResp = commandResp;
	}

	

	
	/**
	 * Gets the reason attribute
	 * 
	 * @return the reason attribute
	 */
	public String getM_strReason() {
		return m_strReason;
	}

	/**
	 * Sets the reason attribute
	 * 
	 * @param strReason
	 *            the reason attribute
	 */
	public void setM_strReason(String strReason) {
		this.m_strReason = strReason;
	}
	
	/**
	 * Clears the response
	 */
	public void clearCommandResponse(){
		m_commandResp=null;
	}
	
	public String getCMUTResp(){
		return m_CMUTresponse;
	}
	
	public void setCMUTResp(String resp){
		m_CMUTresponse=resp;
	}
}
