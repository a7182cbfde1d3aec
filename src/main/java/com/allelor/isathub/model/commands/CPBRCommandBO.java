package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Commands Business Object for CPBR Command
 *
 *
 */
public class CPBRCommandBO extends CommandBOImpl
{

    private static final String RESPONSE_PREFIX = "+CPBR:";
    /** Holds the commandBO instance */
    private static CommandBOImpl commandBO;
    /** Holds the mode information set or test */
    private String m_strMode;
    /** mem to know respose received from where */
    private String mem = "";
    private List m_arlResponseList = null;
    /** Holds the return value */
    private boolean m_bSuccess = true;
    private String strErrorCode = "";
    StringTokenizer st = null;
    Vector vectorListCPBR = null;

    private String m_strStorage = "";

    /**
     * Constructor
     */
    public CPBRCommandBO()
    {
        // The response list is created here so it is never null for the parsing methods.
        m_arlResponseList = new ArrayList();
    }
    /**
     * This function builds the query string to be sent to the process for this
     * command
     *
     * @return String AT command to be executed
     */
    @Override
    public String getQueryString(Context context)
    {
        // EXEC sends the bare "AT+CPBR"; SET throws CommandNotImplementedException, READ throws
        // CommandTypeNotSupportedException.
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
        	throw new CommandTypeNotSupportedException();
        }

        return commandString;
    }

    /**
     * TEST atCommand String
     * @return String
     */
    public String getTESTCommand()
    {
        // The mode is recorded while the query is built, so it reflects the last getTESTCommand
        // call, not the reply being handled.
        m_strMode = "test";
        return "AT+CPBR=?";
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
    	//not supported yet
        throw new CommandNotImplementedException();
    }

    /**
     * This function parses the index range and returns the min and max index
     * values
     *
     * @param indexRange - the range of index as received in the response
     */
    private void parseIndexRange(String indexRange)
    {
    	//not supported yet
        throw new CommandNotImplementedException();
    }

    /**
     * This function parses the contact list information present in the response
     * string
     *
     * @param contactList the list of contacts as received in response
     */
    private void parseContactList(String contactList)
    {
    	//not supported yet
        throw new CommandNotImplementedException();
    }

}
