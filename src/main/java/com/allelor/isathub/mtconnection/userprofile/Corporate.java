/*
 * Holds three support contact values (telephone, email and web address), each paired with a flag
 * saying whether it was supplied through addSupportInfo.
 */
package com.allelor.isathub.mtconnection.userprofile;

public class Corporate {

	private String m_strWebURL;
	private String m_strTelephone;
	private String m_strEmailID;
	private boolean m_bTelephone;
	private boolean m_bWebURL;
	private boolean m_bEmailID;
	public Corporate()
	{
		
	}
	/**
	 * Stores the three values but leaves every availability flag false, so the is...Available
	 * methods report false until addSupportInfo sets them.
	 */
	public Corporate(String strTelephone,
					 String strEmailID,
					 String strWebURL)
	{
		m_strTelephone = strTelephone;
		m_strEmailID = strEmailID; 
		m_strWebURL = strWebURL; 
	}
	
	public String getWebURL()
	{
		return m_strWebURL;
	}
	public String getTelnum()
	{
		return m_strTelephone;
	}
	public String getEmailID()
	{
		return m_strEmailID;
	}
	
	public boolean isTelephoneAvailable()
	{
		return m_bTelephone;
	}
	public boolean isWebURLAvailable()
	{
		return m_bWebURL;
	}
	public boolean isEmailIDAvailable()
	{
		return m_bEmailID;
	}
	
	/**
	 * Compares type exactly and case-sensitively with email, website and telephone. Any other type
	 * changes nothing, a null type throws NullPointerException, and a repeated call overwrites the
	 * earlier value.
	 */
	public void addSupportInfo(String type, String urlData)
	{
		if(type.equals("email"))
		{
			m_bEmailID = true;
			m_strEmailID = urlData; 
		}
		if(type.equals("website"))
		{
			m_bWebURL = true;
			m_strWebURL = urlData;
		}
		if(type.equals("telephone"))
		{
			m_bTelephone = true;
			m_strTelephone= urlData; 
		}
	}
}
