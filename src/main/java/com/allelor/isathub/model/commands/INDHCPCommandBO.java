package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;

/**
 * Encapsulates the business object and all the related logic for command AT_INDHCP.
 */
public class INDHCPCommandBO extends CommandBOImpl {
    private static CommandBOImpl m_objCommandBO = null;

    /**
     * Responses are not parsed and always throw.
     */
    public boolean processResponse(String p_strResponse, Context p_ctxContext) {
        throw new CommandNotImplementedException();
    }

    /**
     * Returns the SET command string ready to be sent on the network.
     *
     * @return the set command string.
     */
    public String getSetCommandString() {

        throw new CommandNotImplementedException();
    }

    /**
     * Returns the command string ready to be sent on the network.
     * If the command type is <i>EXEC</i>, the bare command is returned.
     *
     * @return the command string
     */
    public String getQueryString(Context p_ctxContext) {

        // EXEC returns "AT_<name>". SET throws CommandNotImplementedException. READ and TEST use
        // fixed strings. Other types return the bare command.
        String p_strRet = "AT_" + this.getCommandName();

        if (CommandType.EXEC.equals(this.getCommandType())) {
            return p_strRet;
        } else if (CommandType.SET.equals(this.getCommandType())) {

            p_strRet = getSetCommandString();
        } else if (CommandType.TEST.equals(this.getCommandType())) {

            p_strRet = getTestString();
        } else if (CommandType.READ.equals(this.getCommandType())) {

            p_strRet = getRequestString();
        }

        return p_strRet;
    }

    /**
     * Get the query string for a request command.
     *
     * @return the query string for a request command.
     */
    public String getRequestString() {

        String p_strRet = "AT_INDHCP?";

        return p_strRet;
    }

    /**
     * Get the Test String
     *
     * @return the query string for the test command.
     */
    public String getTestString() {

        String p_strRet = "AT_INDHCP=?";

        return p_strRet;
    }
}
