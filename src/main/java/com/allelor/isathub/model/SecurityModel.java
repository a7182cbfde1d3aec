package com.allelor.isathub.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * This Class is used to maintain the data related to Security feature
 * like PIN,PUK, Facility data etc.
 * 
 *
 */
public class SecurityModel {

	/**
	 * Created on the first call to getSecurityModel; the null check there is not synchronized.
	 */
	private static SecurityModel securityModel;

	private String m_strSimPinStatus = null;
	private String m_strSimPin = null;
	private String m_strSimPUK = null;
	
	private ArrayList<String> inputDataList=new ArrayList<String>();
	private ArrayList<String> commandResponseList =new ArrayList<String>();
	private HashMap<String,String> commandResponseMap=new HashMap<String,String>();
	private String facilityMap="";
	
	/**
	 * Copies the elements, so later changes to the argument list do not reach the model; a null
	 * list throws NullPointerException.
	 */
	public void setInputData(ArrayList<String> list){
		inputDataList.clear();
		inputDataList.addAll(list);
	}
	/**
	 * Returns the live internal list, so callers that modify it change the model's data.
	 */
	public ArrayList<String> getInputData(){
		return inputDataList;
	}
	
	public void clearResponseList(){
		commandResponseList.clear();
	}
	
	public void addResponseToList(String respStr){
		this.commandResponseList.add(respStr);
	}
	
	public ArrayList<String> getResponseList(){
		return commandResponseList;
	}
	
	public void setFacility(String facStr){
		this.facilityMap=facStr;
	}
	
	public String getFacilityMap(){
		return facilityMap;
	}
	
	public void clearResponseMap(){
		commandResponseMap.clear();
	}
	
	public void addKeyValue(String key,String value){
		commandResponseMap.put(key, value);
	}
	
	public HashMap<String,String>  getResponseMap(){
		return this.commandResponseMap;
	}
	public static SecurityModel getSecurityModel() {
		if (securityModel == null)
			securityModel = new SecurityModel();

		return securityModel;
	}

	/**
	 * @return
	 * 		return the Sim pin status.
	 */
	public String getSimPinStatus() {
		return this.m_strSimPinStatus;
	}

	/**
	 * It set the SIM pin status.
	 * @param strStatus
	 * 			value of Sim status.
	 */
	public void setSimPinStatus(String strStatus) {
		this.m_strSimPinStatus = strStatus;
	}

	/**
	 * It retives the value of PIN from shared preference.
	 * @return
	 * 		PIN
	 */
	public String getSimPin(Context context) {
		// The preference is read only while the cached value is null; once set, later preference
		// changes are not seen unless setSimPin(null) is called first.
		if (this.m_strSimPin == null) {
			// Intially read the PIN from shared preference
			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(context);
			// A missing "pin" preference yields the four-character string "null", not null, so the
			// cache is filled and the preference is not read again.
			this.m_strSimPin = pref.getString("pin", "null");
		}

		return this.m_strSimPin;

	}

	/**
	 * It retirves the value of PUK from shared preference.
	 * @return
	 * 		Returns PUK
	 */
	public String getSimPUK(Context context) {
		if (this.m_strSimPUK == null) {
			// Intially read the PUK from shared preference
			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(context);
			// As with the PIN, a missing "puk" preference caches the string "null".
			this.m_strSimPUK = pref.getString("puk", "null");
		}
		return this.m_strSimPUK;
	}

	/**
	 * It set the value of PIN 
	 * @param strPIN
	 * 			PIN
	 */
	public void setSimPin(String strPIN) {
		this.m_strSimPin = strPIN;
	}

	/**
	 * It set the value of PUK 
	 * @param strPUK
	 * 			PUK
	 */
	public void setSimPUK(String strPUK) {
		this.m_strSimPUK = strPUK;
	}
	
}
