/*
 * Keeps a user's connection entries, support contacts, user record, passwords and APN data, and
 * hands out one shared instance held in a static field. getUserProfile fills that field lazily:
 * with a current user id it parses the matching XML asset through SaxUserProfileReader, otherwise
 * it creates an empty profile. Once set, the shared instance is reused even if the current user id
 * changes, until loadUserProfile is called again. APN data lives in three places, a details list
 * and two maps keyed by display name, and each has its own setter.
 */
package com.allelor.isathub.mtconnection.userprofile;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.mtconnection.bo.APNDetails;
import com.allelor.isathub.mtconnection.bo.ConnectionInfo;
import com.allelor.isathub.utils.profile.SaxUserProfileReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * User Profile details
 * 
 */
public class UserProfile {

	private List<ConnectionInfo> connectionInfoList;
	
	private Corporate supportInfo;
	
	private User user = new User();
	
	private static UserProfile userProfile;
	
	private String m_strAdminPassword;
	
	private String m_strPassword;
	
	private boolean groupAccess;
	
	/**
	 * List of APN details; setAPNDetailsList appends to it, setAllAPNDetailsList extends it and
	 * deleteAPNInfo removes from it.
	 */
	private List<APNDetails> apnDetailsList = null; 
	
	/**
	 * Maps display name to "apnName,credentialString" and is filled by setAPNInfoMap.
	 */
	private Map<String, String> apnInfoMap = null;
	
	/**
	 * Maps display name to "userName,userPass,credentialString" and is filled by
	 * setAPNCredInfoMap.
	 */
	private Map<String, String> apnCredInfoMap = null;
	
	/**
	 * Highest connection id seen by addConnectionInfo or set directly. It starts at 0 and is not
	 * lowered when the list is replaced.
	 */
	private int maxConnectionId = 0;
	
	
	public UserProfile() {
		connectionInfoList = new ArrayList<ConnectionInfo>();
		apnInfoMap = new HashMap<String, String>();
		apnCredInfoMap = new HashMap<String, String>();
		apnDetailsList = new ArrayList<APNDetails>();
		supportInfo = null;
		groupAccess = false;
		user = new User(); 
	}
	
	/**
	 * Only the connection list, user and support info are set here. The APN list and maps stay
	 * null, and maxConnectionId stays 0 even if the given entry has a higher id, because the entry
	 * is added directly and not through addConnectionInfo.
	 */
	public UserProfile(ConnectionInfo connectionInfo, User user, Corporate supportInfo) {
		connectionInfoList = new ArrayList<ConnectionInfo>(1);
		connectionInfoList.add(connectionInfo);
		this.user = user;
		this.supportInfo = supportInfo;
	}	

	/**
	 * Keeps the given list itself, not a copy, so later addConnectionInfo calls also add to the
	 * caller's list; the APN list and maps stay null.
	 */
	public UserProfile(List<ConnectionInfo> connectionInfoList, User user, Corporate supportInfo) {
		this.connectionInfoList = connectionInfoList;
		this.user = user;
		this.supportInfo = supportInfo;
	}
	
	public String getUserPassword()
	{
		return m_strPassword;
	}
	public void setUserPassword(String strPassword)
	{
		m_strPassword = strPassword;
	}
	public String getAdminPassword()
	{
		return m_strAdminPassword;
	}
	public void setAdminPassword(String strAdminPassword)
	{
		m_strAdminPassword = strAdminPassword;
	}
	
	public boolean isGroupAccess()
	{
		return groupAccess;
	}
	public String getRestrictionLevel()
	{
		return user.getSetting();
	}
	public void setRestrictionLevel(String strSetting)
	{
		user.setRestrictionLevel(strSetting);
	}
	public Corporate getSupportInfo()
	{
		return supportInfo;
	}
	
	public static UserProfile getUserProfile(Context context) {
		// The context's application object must be an ApplicationState, or this cast throws
		// ClassCastException.
		ApplicationState app = (ApplicationState) context.getApplicationContext();
		
		if(userProfile == null) {
			if(app.getCurrentUserId() != null) {
				loadUserProfile(context);
			} else {
				userProfile = new UserProfile();
			}				
		}
		
		return userProfile;
	}

	public static void loadUserProfile(Context context) {
		ApplicationState app = (ApplicationState) context.getApplicationContext();
		try {
			// Example: current user id 42 gives the asset path user_profiles/42.xml, while a null
			// id gives user_profiles/null.xml.
			String fileName = "user_profiles/" + app.getCurrentUserId() + ".xml";						
			// Replaces the shared instance with the parsed profile; any IOException from opening
			// or parsing leaves a fresh empty profile instead.
			userProfile = SaxUserProfileReader.parseUserProfileXML(context.getResources().getAssets().open(fileName), null);
		} catch(IOException e) {
			//File not present...Create one
			userProfile = new UserProfile();
		}
	}

	public int getMaxConnectionId() {
		return maxConnectionId;
	}
	
	public void setMaxConnectionId(int maxConnectionId) {
		this.maxConnectionId = maxConnectionId;
	}
	
	public List<ConnectionInfo> getConnectionInfoList() {
		return connectionInfoList;
	}
	
	public void addConnectionInfo(ConnectionInfo connectionInfo) {
		// Example: with maxConnectionId 3, adding an entry with id 5 raises it to 5, while id 2
		// leaves it at 3. A null entry throws here, before anything is added.
		if(maxConnectionId < connectionInfo.getConnectionId())
			maxConnectionId = connectionInfo.getConnectionId();
		
		this.connectionInfoList.add(connectionInfo);
	}

	public User getUser() {
		return user;
	}


	public void setUser(User user) {
		this.user = user;
	}

	public void setConnectionInfoList(List<ConnectionInfo> connectionInfoList) {
		this.connectionInfoList = connectionInfoList;
	}

	public void setSupportInfo(Corporate supportInfo) {
		this.supportInfo = supportInfo;
	}

	public void setUserName(String strUserName) {
		this.user.setUserName(strUserName);
	}

	public void setAPNInfoMap(APNDetails apnDetails) {
		// A later entry with the same display name replaces the earlier value.
		apnInfoMap.put(apnDetails.getDisplayName(), 
								  apnDetails.getApnName() + "," + 
								  apnDetails.getCredentialString());
	}

	public Map<String, String> getAPNInfoMap() {
		return apnInfoMap;
	}

	public void setAPNCredInfoMap(APNDetails apnDetails) {
		StringBuffer apnCredInfo = new StringBuffer();
		// Builds "userName,userPass,credentialString"; string concatenation writes any null part
		// as the text null.
		apnCredInfo.append(apnDetails.getUserName() + "," + 
				           apnDetails.getUserPass() + "," + 
				           apnDetails.getCredentialString());
		apnCredInfoMap.put(apnDetails.getDisplayName(), 
				           apnCredInfo.toString());
	}

	public Map<String, String> getAPNCredInfoMap() {
		return apnCredInfoMap;
	}

	public void setAPNDetailsList(APNDetails apnDetails) {
		// Appends without checking, so repeated calls with equal details store duplicates.
		apnDetailsList.add(apnDetails);
	}

	public List<APNDetails> getAPNDetailsList() {
		return apnDetailsList;
	}

	public void setAllAPNDetailsList(List<APNDetails> apnDetailsList) {
		// Adds every given entry to the existing list rather than replacing it.
		this.apnDetailsList.addAll(apnDetailsList);
	}

	public void deleteAPNInfo(APNDetails apnDetails) {
		// Removes the first entry that equals apnDetails. Both maps keep their entries for that
		// display name.
		this.apnDetailsList.remove(apnDetails);
	}
}
