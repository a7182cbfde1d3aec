/*
 * Holds one APN's connection settings (name, display name, credential string, user name and
 * password) plus a filename that serves as its identity and as the prefix for its preference keys.
 * The QoS choice and the validated flag live in memory and are loaded or stored in the default
 * shared preferences through the init and save methods. Those methods need a non-empty filename
 * set first; otherwise they return false and leave preferences untouched. The displayable string
 * combines the APN name, the user name, a QoS label looked up in a constants map and a validity
 * marker.
 */
package com.allelor.isathub.mtconnection.bo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.allelor.isathub.utils.constants.AppConstants;

/**
 * BO class to hold the APN Details
 */
public class APNDetails
{
	/**
	 * String object type
	 */
	private String m_strApnName;

	/**
	 * String object type
	 */
	private String m_strUserName;

	/**
	 * String object type
	 */
	private String m_strUserPass;

	/**
	 * String object type
	 */
	private String m_strCredential;
	
	/**
	 * String object type
	 */
	private String m_strDisplayName;
	
	/**
	 * String object type
	 */
	private String m_strFilename;
	
	/**
	 * Key into AppConstants.QOS_MAP; filled by initQos or setQos and persisted by saveQos under
	 * the filename-based key.
	 */
	private String mQos;
	private boolean mValidated;

	/**
	 * default constructor
	 * 
	 */
	public APNDetails()
	{

	}

	/**
	 * 
	 * @param strApnName
	 * @param strDisplayName
	 * @param strCredential
	 * @param strUserName
	 * @param strUserPass
	 */
	public APNDetails(String strApnName, String strDisplayName,
			String strCredential, String strUserName, String strUserPass)
	{
		super();
		m_strApnName = strApnName;
		m_strDisplayName = strDisplayName;
		m_strCredential = strCredential;
		m_strUserName = strUserName;
		m_strUserPass = strUserPass;
	}

	public APNDetails(String strApnName, String strUserName, String strUserPass) 
	{
		// Reuses the APN name as the display name and passes "n" as the credential string.
		this(strApnName, strApnName, "n", strUserName, strUserPass);
	}
	
	/**
	 * @return String - APN Name
	 */
	public String getApnName()
	{
		return m_strApnName;
	}

	/**
	 * @return String
	 */
	public String getDisplayName()
	{
		return m_strDisplayName;
	}

	/**
	 * @return String
	 */
	public String getCredentialString()
	{
		return m_strCredential;
	}

	/**
	 * @return String
	 */
	public String getUserName()
	{
		return m_strUserName;
	}

	/**
	 * @return String
	 */
	public String getUserPass()
	{
		return m_strUserPass;
	}

	public String toString()
	{
		// Joins the five constructor fields in declaration order, password included, e.g.
		// "APNDetails - [ a, a, n, u, p ]".
		StringBuffer strBufferbject = new StringBuffer("APNDetails - [ ");
		strBufferbject.append(m_strApnName).append(", ");
		strBufferbject.append(m_strDisplayName).append(", ");
		strBufferbject.append(m_strCredential).append(", ");
		strBufferbject.append(m_strUserName).append(", ");
		strBufferbject.append(m_strUserPass).append(" ]");
		return strBufferbject.toString();
	}

	public String getDisplayableString() {
		Log.i("THE MAP from display", AppConstants.QOS_MAP.toString());
		// Example: APN "apn1", user "bob", validated true gives "apn1/bob - <QoS label> (Valid)";
		// an empty or null user drops the "/bob" part.
		return getApnName() + 
				((getUserName() != null && !getUserName().equals(""))? "/" + getUserName() : "") +
				" - " + AppConstants.QOS_MAP.get(getQos()) +
				((isValidated())? " (Valid)" : "");
		
	}

	public String getFilename() {
		return m_strFilename;
	}

	public void setFilename(String strFilename) {
		m_strFilename = strFilename;
	}
	
	
	public boolean equals(Object o)
	{
		if (o != null && o instanceof APNDetails)
		{
			APNDetails details = (APNDetails)o;
			// When both objects have a filename, only filenames are compared; otherwise equality
			// falls back to APN name plus user name.
			if (details.getFilename() != null && getFilename() != null) {
				return details.getFilename().equals(getFilename());
			}
			return details.getApnName().equals(getApnName()) && details.getUserName().equals(getUserName());
		}
		else
		{
			return false;
		}
	}
	
	public void setApnName(String m_strApnName) {
		this.m_strApnName = m_strApnName;
	}

	public void setUserName(String m_strUserName) {
		this.m_strUserName = m_strUserName;
	}

	public void setUserPass(String m_strUserPass) {
		this.m_strUserPass = m_strUserPass;
	}

	public String getQos() {
		return mQos;
	}

	public void setQos(String qos) {
		mQos = qos;
	}
	
	public boolean initQos(Context context) {
		String prefKey = getQOSPrefKey();
		if (prefKey == null) return false;
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// With no stored value the QoS falls back to AppConstants.QOS_ENTRY_BACKGROUND.
		mQos = sharedPreferences.getString(prefKey, AppConstants.QOS_ENTRY_BACKGROUND);
		return true;
	}
	
	public boolean saveQos(Context context) {
		String prefKey = getQOSPrefKey();
		if (prefKey == null) return false;
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// commit writes the preference synchronously before returning.
		sharedPreferences.edit().putString(prefKey, mQos).commit();
		return true;
	}

	public boolean isValidated() {
		return mValidated;
	}

	public void setValidated(boolean mValidated) {
		this.mValidated = mValidated;
	}

	/**
	 * Ignores the context and returns the same in-memory flag as isValidated().
	 */
	public boolean isValidated(Context context) {
		return mValidated;
	}

	public boolean initValidate(Context context) {
		String prefKey = getValidatedPrefKey();
		if (prefKey == null) return false;
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Reads false when nothing has been saved under this filename.
		mValidated = sharedPreferences.getBoolean(prefKey, false);
		return true;
	}

	public boolean saveValidated(Context context) {
		String prefKey = getValidatedPrefKey();
		if (prefKey == null) return false;
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		sharedPreferences.edit().putBoolean(prefKey, mValidated).commit();
		return true;
	}

	private String getQOSPrefKey() {
		// For filename "apn1" the key is "apn1_QOS"; a null or empty filename yields null, which
		// makes initQos and saveQos return false.
		if (m_strFilename != null && !m_strFilename.equals("")) {
			return m_strFilename + "_QOS";
		} else {
			return null;
		}
	}
	
	private String getValidatedPrefKey() {
		// Same rule as the QoS key, with the suffix "_VALIDATED", so both values for one APN share
		// the filename prefix.
		if (m_strFilename != null && !m_strFilename.equals("")) {
			return m_strFilename + "_VALIDATED";
		} else {
			return null;
		}
	}


}
