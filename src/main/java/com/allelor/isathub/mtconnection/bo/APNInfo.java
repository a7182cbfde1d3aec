package com.allelor.isathub.mtconnection.bo;

/**
 * BO class to represent APN details.
 * 
 */
public class APNInfo
{

	/**
	 * Property Box to hold the APN string
	 */
	private String m_strApnName;

	/**
	 * Property Box to hold the display-string for a corresponding APN string
	 */
	private String m_strDisplayName;

	/**
	 * Property Status whether user name and password should be prompted
	 * for
	 */
	private boolean m_bPromptcred;

	/**
	 * Property Status whether APN string is the default APN
	 */
	private boolean m_bIsDefault;

	/**
	 * Returns default access point name property
	 * 
	 * @return boolean whether default access point or not
	 */
	public boolean isDefaultAPN()
	{
		return m_bIsDefault;
	}

	/**
	 * Sets the APN-Name string as default.
	 *
	 * @param bIsDefault boolean whether APN is default or not
	 */
	public void setAPNDefault(boolean bIsDefault)
	{
		// The default flag is the only field that can change after construction.
		m_bIsDefault = bIsDefault;
	}

	/**
	 * Construct APNInfo
	 * 
	 * @param strAPNName
	 *            - APN string property
	 * @param strDisplayName
	 *            - displayable string property
	 * @param bPromptcred
	 *            - prompting status for APN string
	 * @param bIsDefault
	 *            - if the APN string is the default APN
	 */
	public APNInfo(String strAPNName, String strDisplayName,
			boolean bPromptcred, boolean bIsDefault)
	{
		m_bIsDefault = bIsDefault;
		m_strApnName = strAPNName;
		m_strDisplayName = strDisplayName;
		m_bPromptcred = bPromptcred;
	}

	/**
	 * Returns displayable name for the APN
	 * 
	 * @return String
	 */
	public String getDisplayName()
	{
		return m_strDisplayName;
	}

	/**
	 * Returns the APN property
	 * 
	 * @return String
	 */
	public String getApnName()
	{
		return m_strApnName;
	}

	/**
	 * Returns the status whether user name and password should be prompted for
	 * 
	 * @return boolean
	 */
	public boolean getPromptStatus()
	{
		// Fixed at construction.
		return m_bPromptcred;
	}

	/**
	 * Returns the APN name
	 */
	public String toString()
	{
		// Returns only the APN name, so anything that renders this object through toString shows
		// the APN rather than the display name.
		return m_strApnName;
	}
}
