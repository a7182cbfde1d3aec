package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;

import java.util.ArrayList;

/**
 * Builds AT_INNAT READ and TEST query strings. SET and response processing throw
 * CommandNotImplementedException.
 */
public class INNATCommandBO extends CommandBOImpl
{
    private static CommandBOImpl commandBO;

    ArrayList<String> innatList;
    /**
     * Device error markers, matched as substrings anywhere in the response, not only at its start.
     */
    private static final String ALLELOR_ERROR = "IERROR";
    private static final String TT_ERROR = "ITERROR";
    private static final String HNS_ERROR = "IHERROR";
    private static final String NERA_ERROR = "INERROR";
    private static final String ADDVALUE_ERROR = "IAERROR";
    private static final String CMS_ERROR = "+CMS ERROR";
    private static final String ERROR_PREFIX = "+CME ERROR:";
    private static final String GENERIC_ERROR = "ERROR";

    private boolean m_bSuccess = true;
    private String m_strErrorCode = "";

    String value="";


    @Override
    public String getQueryString(Context context)
    {
        // The default also covers EXEC: "AT_" plus the command name.
        String strQuery = "AT_" + getCommandName();
        if (CommandType.EXEC.equals(getCommandType()))            // EXEC
        {
            strQuery = "AT_" + getCommandName();
        }
        else if (CommandType.SET.equals(getCommandType()))        // SET
        {
            strQuery = getSetCommandString();
        }
        else if (CommandType.TEST.equals(getCommandType()))    // TEST
        {
            strQuery = getTestString();
        }
        else if (CommandType.READ.equals(getCommandType()))    // GET
        {
            strQuery = getRequestString();
        }

        return strQuery;

    }

    public String getSetCommandString()
    {
        throw new CommandNotImplementedException();
    }

    @Override
    public boolean processResponse(String strResponse, Context context)
    {
        throw new CommandNotImplementedException();
    }

	/*
	 *__________________________________________________________________________________________________
	 * INNAT: Network Announcement
	 *__________________________________________________________________________________________________
	 *
	 * Network Announcement
	 *	Description
	 *	This command is used to read if network announcement function is enabled.
	 *
	 *	Syntax
	 *	AT_INNAT	EXEC	OK
	 *	AT_INNAT	SET	OK | <cms error> | <cme error> |ERROR
	 *	AT_INNAT=?	TEST	<parameters>[,<possible values>]
	 *	AT_INNAT?	READ	<reading status>
	 *   
	 *	Parameters
	 *		parameters					possible values
	 *		SET		<bit pattern>(i-1) 	1 to 5
	 *		Reading Status				Bit Pattern(i-1) Network Announcement 	0	disabled
	 * 																1	enabled
	 *	Example 1
	 *	AT_INNAT=1 AT_INNAT=1<CR><LF> OK
	 *
	 *	Example 2
	 *	AT_INNAT=? AT_INNAT: <bit pattern = 5><CR><LF>
	 *	OK
	 *
	 *	Example 3
	 *	AT_INNAT? Note: if the timestamp option is not disabled then the 
	 *	response is: INNAT: <bit pattern = 4>,<seconds>,<microseconds>[<CR><LF>] OK
	 *	if the timestamp option is disabled then the response is: INNAT: <bit pattern = 4><CR><LF> OK
	 */

    public boolean findErrorPattern(String strResponse)
    {
        // GENERIC_ERROR is checked last because every other marker also contains "ERROR". Moved
        // earlier, it would replace the device error text with MMI_9999. m_bSuccess is never set
        // back to true here, so after one failure every later call on this instance returns false.
        if(null != strResponse)
        {
            if(-1 != strResponse.indexOf(ERROR_PREFIX))
            {
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            else if(-1 != strResponse.indexOf(CMS_ERROR))
            {
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            else if(-1 != strResponse.indexOf(ADDVALUE_ERROR))
            {
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            else if(-1 != strResponse.indexOf(NERA_ERROR))
            {
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            else if(-1 != strResponse.indexOf(TT_ERROR))
            {
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            else if(-1 != strResponse.indexOf(HNS_ERROR))
            {
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            else if(-1 != strResponse.indexOf(ALLELOR_ERROR))
            {
                m_bSuccess = false;
                m_strErrorCode = strResponse;
            }
            else if(-1 != strResponse.indexOf(GENERIC_ERROR))
            {
                m_bSuccess = false;
                m_strErrorCode = "MMI_9999";
            }
        }
        else
        {
            // A null response counts as a failure with the generic code.
            m_bSuccess = false;
            m_strErrorCode = "MMI_9999";
        }
        return m_bSuccess;
    }

    /**
     * Returns the text after "_INNAT:", or "" if the marker is absent. If the response contains
     * any comma, the text after its first comma replaces that result. For example, "_INNAT: 4"
     * gives "4", but "_INNAT: 4,12,5" gives "12,5".
     */
    private String parseResponse(String strResponse)
    {
        String strRemains = "";
        int iIndex = -1;

        iIndex = strResponse.indexOf("_INNAT:");
        if(-1 != iIndex)
        {
            strRemains = strResponse.substring(iIndex + "_INNAT:".length());
        }

        // Now there can be one issue i.e. there can be a link id. So you need to take care of it.
        iIndex = strResponse.indexOf(",");
        if(-1 != iIndex)
        {
            strRemains = strResponse.substring(iIndex + 1);
        }

        return strRemains.trim();
    }


    public static void main(String[] inputs)
    {
        /*_INNAT: 1
                OK*/
        String strMessage = "_INNAT: 1";
        System.out.println("Substring : " + strMessage.substring(0, 6));
        /*INNAT: 1,3,4
                OK*/
    }


    /**
     * READ query; the reply carries the bit pattern, optionally followed by timestamp fields.
     */
    public String getRequestString()
    {
        return "AT_INNAT?";
    }

    public String getTestString()
    {
        return "AT_INNAT=?";
    }
}
