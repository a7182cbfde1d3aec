package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;

import java.util.ArrayList;
import java.util.List;

/**
 * Commands Business Object for CPBW Command
 * 
 * 
 */
public class CPBWCommandBO extends CommandBOImpl
{

	/** Holds the commandBO instance */
	private static CommandBOImpl commandBO;
	/** Holds the mode information set or test */
	private String m_strMode;
	/** Holds the received response */
	private List m_arlResponseList = null;
	/** Holds the return value */
	private boolean m_bSuccess = true;
	/** mem to know respose received from where */
	String mem = "";
	private String strErrorCode = "";
	private static final String RESPONSE_PREFIX = "+CPBW:";
	private static final String ERROR_PREFIX = "+CME ERROR:";
	private static final String CMS_ERROR = "+CMS ERROR";
	private static final String ADDVALUE_ERROR = "IAERROR";
	private static final String NERA_ERROR = "INERROR";
	private static final String TT_ERROR = "ITERROR";
	private static final String HNS_ERROR = "IHERROR";
	private static final String ALLELOR_ERROR = "IERROR";
	private static final String GENERIC_ERROR = "ERROR";

	/**
	 * Constructor
	 */
	public CPBWCommandBO()
	{
		m_arlResponseList = new ArrayList();
	}

	/**
	 * TEST atCommand String
	 * 
	 * @return String
	 */
	public String getTESTCommand()
	{
		m_strMode = "test";
		return "AT+CPBW=?";
	}

	/**
	 * SET command String
	 * 
	 * @return String
	 */
	public String getSETCommand()
	{
		throw new CommandNotImplementedException();
	}

	/**
	 * This function processes the response and sets the current Model status
	 * 
	 * @param atResponse the response
	 * @return Whether the processing was successful or not
	 */
	@Override
	public boolean processResponse(String atResponse, Context context)
	{
		// Every reply throws, whatever its content.
		throw new CommandNotImplementedException();
	}

	/**
	 * Get the query
	 * 
	 * @see com.allelor.isathub.model.commands.CommandBOImpl#getQueryString(android.content.Context)
	 */
	@Override
	public String getQueryString(Context context)
	{
		// Only EXEC ("AT+CPBW") yields a command; SET throws CommandNotImplementedException, TEST
		// and READ throw CommandTypeNotSupportedException.
		String commandString = "AT+" + getCommandName();
		if (CommandType.EXEC.equals(getCommandType()))
		{
			// EXEC sends the bare command
		} else if (CommandType.SET.equals(getCommandType()))
		{
			commandString = getSETCommand();
		} else if (CommandType.TEST.equals(getCommandType()))
		{
			throw new CommandTypeNotSupportedException();
		} else if (CommandType.READ.equals(getCommandType()))
		{
			throw new CommandTypeNotSupportedException();
		}

		return commandString;
	}

	/**
	 * Parse the response to extract the location range
	 * 
	 * @param strLocationRange
	 */
	private void parseLocationRange(String strLocationRange)
	{
		throw new CommandNotImplementedException();
	}

	/**
	 * This function processes the response of the set command and it will
	 * search for common error patterns to generate a error code
	 * 
	 * @param strErrorCode
	 * @return boolean
	 */
	private boolean findErrorPattern(String strErrorCode)
	{
		//-- if resposne of set command is NULL
		if (strErrorCode != null)
		{
			//-- Check the known error patterns, the generic ERROR last
			if (strErrorCode.indexOf(ERROR_PREFIX) != -1)
			{
				m_bSuccess = false;
				// The parameter shadows the field; specific errors keep the raw reply text as the
				// error code.
				this.strErrorCode = strErrorCode;
			} else if (strErrorCode.indexOf(CMS_ERROR) != -1)
			{
				m_bSuccess = false;
				this.strErrorCode = strErrorCode;
			} else if (strErrorCode.indexOf(ADDVALUE_ERROR) != -1)
			{
				m_bSuccess = false;
				this.strErrorCode = strErrorCode;
			} else if (strErrorCode.indexOf(NERA_ERROR) != -1)
			{
				m_bSuccess = false;
				this.strErrorCode = strErrorCode;
			} else if (strErrorCode.indexOf(TT_ERROR) != -1)
			{
				m_bSuccess = false;
				this.strErrorCode = strErrorCode;
			} else if (strErrorCode.indexOf(HNS_ERROR) != -1)
			{
				m_bSuccess = false;
				this.strErrorCode = strErrorCode;
			} else if (strErrorCode.indexOf(ALLELOR_ERROR) != -1)
			{
				m_bSuccess = false;
				this.strErrorCode = strErrorCode;
			} else if (strErrorCode.indexOf(GENERIC_ERROR) != -1)
			{
				m_bSuccess = false;
				this.strErrorCode = "MMI_9999";
			}
		} else
		{
			m_bSuccess = false;
			this.strErrorCode = "MMI_9999";
		}
		// If no pattern matches, m_bSuccess keeps its previous value and is returned unchanged.
		return m_bSuccess;
	}

}
