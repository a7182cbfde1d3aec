package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.utils.StringUtilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Commands Business Object for CPBS Command
 * 
 * 
 */
public class CPBSCommandBO extends CommandBOImpl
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
	/** Holds the used memory value */
	private String m_strUsed;
	/** Holds the total memory value */
	private String m_strTotal;
	private String strErrorCode;
	private String m_strStorage;
	private static final String RESPONSE_PREFIX = "+CPBS:";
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
	public CPBSCommandBO()
	{
		m_arlResponseList = new ArrayList();
		m_bSuccess = true;
	}

	/**
	 * TEST atCommand String
	 * 
	 * @return String
	 */
	public String getTESTCommand()
	{
		m_strMode = "test";
		return "AT+CPBS=?";
	}

	/**
	 * SET atCommand String
	 * 
	 * @return String
	 */
	public String getSETCommandRequest()
	{
		//not supported yet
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
		//Work around, store the selected type
		String responseStr = StringUtilities.removeEndNewLine(StringUtilities.removeBeginNewLine(atResponse));
		// Each reply starts from an empty list; results from an earlier reply are discarded.
		if (m_arlResponseList.size() != 0)
		{
			m_arlResponseList.clear();
		}
		// m_strMode is set only by getTESTCommand; when no TEST query was built, no mode
		// branch applies.
		if ("set".equals(m_strMode))
		{
			if(responseStr != null)
				m_arlResponseList.add(responseStr);
			else
			{
				m_bSuccess = false;
				strErrorCode = "MMI_9999";
			}
		}

		//-- Process test Response
		//--removing the OK wheather it is coming alone or in the processing the response

		responseStr = StringUtilities.removeEndOK(responseStr);
		if ("test".equals(m_strMode))
		{
			parseStorageList(responseStr);
		}
		//Process Read Response

		if ("read".equals(m_strMode))
		{
			parseStorageInfo(responseStr);
		}

		// m_bSuccess is set true only in the constructor, so once a parse fails it stays false for
		// this instance.
		if (m_bSuccess == false)
		{
			System.out.println("In the else block of cpbs Command");
		}

		return m_bSuccess;
	}

	/**
	 * Get the query
	 * 
	 * @see com.allelor.isathub.model.commands.CommandBOImpl#getQueryString(android.content.Context)
	 */
	@Override
	public String getQueryString(Context context)
	{
		String commandString = "AT+" + getCommandName();
		if (CommandType.EXEC.equals(getCommandType()))
		{
			// EXEC sends the bare command
		} else if (CommandType.SET.equals(getCommandType()))
		{
			commandString = getSETCommandRequest();
		} else if (CommandType.TEST.equals(getCommandType()))
		{
			commandString = getTESTCommand();
		} else if (CommandType.READ.equals(getCommandType()))
		{
			// Only EXEC ("AT+CPBS") and TEST ("AT+CPBS=?") yield a command; SET and READ throw.
			throw new CommandTypeNotSupportedException();
		}

		return commandString;
	}

	/**
	 * Parse the response to extract the storage list
	 * 
	 * @param strStorageList
	 */
	void parseStorageList(String strStorageList)
	{

		//+CPBS: ("DC","FD","ON","SM","MT","TA","ME","MD","ST","BN","RC","VX","CB","TL")

		if (strStorageList != null)
		{

			// For +CPBS: ("SM","ME") the text between the outer parentheses is "SM","ME", which
			// becomes the entries SM and ME.
			int intBegin = strStorageList.indexOf(RESPONSE_PREFIX);
			if (intBegin != -1)
			{
				String strTmp;

				intBegin = intBegin + RESPONSE_PREFIX.length();
				strTmp = strStorageList.substring(intBegin);

				if (strTmp != null)
				{
					strTmp = strTmp.trim();
					intBegin = strTmp.indexOf("(");

					int intEnd = strTmp.lastIndexOf(")");

					if (intBegin != -1 && intEnd != -1)
					{
						strTmp = strTmp.substring(intBegin + 1, intEnd);
						if (strTmp != null)
						{
							String strTokens[] = StringUtilities.split(strTmp.trim(), ",");

							for (int iCounter = 0; iCounter < strTokens.length; iCounter++)
							{
								if (strTokens[iCounter] != null)
								{
									// Trimming first keeps a leading space from hiding the opening
									// quote.
									strTokens[iCounter] = strTokens[iCounter].trim();
									intBegin = -1;
									intEnd = 0;

									if (strTokens[iCounter].startsWith("\""))
									{
										intBegin = strTokens[iCounter].indexOf("\"");
									}

									if (strTokens[iCounter].endsWith("\""))
									{
										intEnd = strTokens[iCounter].lastIndexOf("\"");
									}
									if (intBegin + 1 != 0 && intEnd != 0)
										strTokens[iCounter] = strTokens[iCounter].substring(intBegin + 1, intEnd);
									m_arlResponseList.add(strTokens[iCounter]);
								} else
								{
									// Parsing stops at the first null token; entries already added
									// stay in the list.
									m_bSuccess = false;
									strErrorCode = "MMI_9999";
									return;
								}
							}
						} else
						{
							m_bSuccess = false;
							strErrorCode = "MMI_9999";
						}

					} else
					{
						// A reply with the prefix but no parenthesised list is a failure.
						m_bSuccess = false;
						strErrorCode = "MMI_9999";
					}
				} else
				{
					m_bSuccess = false;
					strErrorCode = "MMI_9999";
				}
			} else
			{
				// A reply without +CPBS: is a failure.
				m_bSuccess = false;
				strErrorCode = "MMI_9999";
			}
		} else
		{
			m_bSuccess = false;
			strErrorCode = "MMI_9999";
		}
	}

	/**
	 * Parse the response to extract the storage info
	 * 
	 * @param strStorageInfo
	 */
	void parseStorageInfo(String strStorageInfo)
	{
		//not supported yet
		throw new CommandNotImplementedException();
	}

}
