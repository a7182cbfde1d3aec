/*
 * Holds a single mode string set once at construction.
 */
package com.allelor.isathub.utils;

public class CGREGInfo 
{
	private String m_strMode;

	public CGREGInfo(String strMode)
	{
		this.m_strMode = strMode;
	}
	
	public String getMode()
	{
		return this.m_strMode;
	}
}
