/*
 * Holds a user's name, a setting string and two permission flags, one for admin rights and one for
 * closing connections; the setting can be changed only from within this package.
 */
package com.allelor.isathub.mtconnection.userprofile;

public class User {
	
	private String m_strUserName;
	private boolean m_bAdmin;
	private boolean m_bcloseConn;
	private String m_strSetting;

    public User(String strUserName,
				String strSetting,
				boolean bcloseConn,
				boolean bAdmin)
	{
		m_strUserName = strUserName;
		m_bAdmin = bAdmin;
		m_bcloseConn = bcloseConn;
		m_strSetting = strSetting;
	}
	
	public User()
	{
		
	}
	public String getUserName()
	{
		return m_strUserName;
	}
	public String getSetting()
	{
		return m_strSetting;
	}
	public boolean isAdmin()
	{
		return m_bAdmin;
	}
	public boolean canCloseConn()
	{
		return m_bcloseConn;
	}
    public void setUserName(String strUserName) {
        m_strUserName = strUserName;
    }

    /**
     * Package-private, so code outside this package changes the setting through
     * UserProfile.setRestrictionLevel.
     */
    void setRestrictionLevel(String strSetting)
	{
		m_strSetting = strSetting;
	}

    /**
     * Returns this same instance rather than a copy, so changes made through the result affect
     * this user.
     */
    public User getData()
    {
    	return this;
    }
}
