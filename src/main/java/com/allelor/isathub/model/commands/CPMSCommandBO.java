package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;

import java.util.ArrayList;
import java.util.List;

/**
 * Commands Business Object for CPMS Command
 * 
 * 
 */
public class CPMSCommandBO extends CommandBOImpl
{

    /** Holds the commandBO instance */
    private static CommandBOImpl commandBO;
    /** Holds the mode information set or test */
    private String m_strMode;
    /** Holds the received response */
    private List m_lstResponseList = new ArrayList();
    private String[] mem1 = null;
    private String[] mem2 = null;
    private String[] mem3 = null;
    /** Holds the return value */
    private boolean m_bSuccess = true;
    private static final String RESPONSE_PREFIX = "+CPMS:";
    private String m_strErrorCode;

    /**
     * TEST atCommand String
     * @return String
     */
    public String getTESTCommand()
    {
        // The mode is recorded as a side effect of building the TEST query.
        m_strMode = "test";
        return "AT+CPMS=?";
    }

    /**
     * SET command String
     * @return String
     */
    public String getSETCommand()
    {
        //not supported yet
        throw new CommandNotImplementedException();
    }

    /**
     * This function processes the response and sets the current Model status
     * @param atResponse the response
     * @return Whether the processing was successful or not
     */
    @Override
    public boolean processResponse(String atResponse, Context context)
    {
        //not supported yet
        throw new CommandNotImplementedException();
    }

    /**
     * Get the query
     * see com.allelor.isathub.model.commands.CommandBOImpl#getQueryString(android.content.Context)
     */
    @Override
    public String getQueryString(Context context)
    {
        // Only EXEC ("AT+CPMS") and TEST ("AT+CPMS=?") yield a command; SET and READ throw.
        String commandString = "AT+" + getCommandName();
        if (CommandType.EXEC.equals(getCommandType()))
        {
            //EXEC sends the bare command
        } else if (CommandType.SET.equals(getCommandType()))
        {
            commandString = getSETCommand();
        } else if (CommandType.TEST.equals(getCommandType()))
        {
            commandString = getTESTCommand();
        } else if (CommandType.READ.equals(getCommandType()))
        {
            throw new CommandTypeNotSupportedException();
        }

        return commandString;
    }

    /**
     * This function checks for ony numeric present in the passed string;
     * a null string is flagged as an error but still reported as true
     * @param strTmp
     * @return boolean
     */
    private boolean hasOnlyDigits(String strTmp)
    {
        // An empty string has no characters to reject, so it returns true.
        boolean bRet = true;
        if (strTmp != null)
        {
            for (int iCounter = 0; iCounter < strTmp.length(); iCounter++)
            {
                char cTmp = strTmp.charAt(iCounter);
                if (Character.isDigit(cTmp) == false)
                {
                    bRet = false;
                    break;
                }
            }
        } else
        {
            m_bSuccess = false;
            m_strErrorCode = "MMI_9999";
        }
        return bRet;
    }

    /**
     * This function parses the response to retrive information about all storage
     * types
     * @param strResponse
     */
    private void parseAllStorageTypes(String strResponse)
    {
    	throw new CommandNotImplementedException();
    }

}
