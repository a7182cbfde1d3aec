/*
 * Checks only whether a reply contains "OK". Every call to getQueryString throws, so this class
 * cannot produce a command string itself.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;

public class CGDATACommandBO extends CommandBOImpl {
	
	private static CommandBOImpl m_objCommandBO = null;

	@Override
	public boolean processResponse(String pRxData, Context pContext) 
	{
		return (pRxData.contains("OK"));
	}

	@Override
	public String getQueryString(Context pContext) 
	{
		throw new CommandTypeNotSupportedException();
	}
}
