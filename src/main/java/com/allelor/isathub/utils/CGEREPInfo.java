/*
 * Holds a mode string and a buffer string, both set once in the constructor.
 */
package com.allelor.isathub.utils;

public class CGEREPInfo
{
	private String m_strMode;
	private String m_strBuffer;
	
	public CGEREPInfo(String strMode, String strBuffer)
	{
		this.m_strMode = strMode;
		this.m_strBuffer = strBuffer;
	}
	
	public String getMode()
	{
		return this.m_strMode;
	}
	
	public String getBuffer()
	{
		return this.m_strBuffer;
	}
}
