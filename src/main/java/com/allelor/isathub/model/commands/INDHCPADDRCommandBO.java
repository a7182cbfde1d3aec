package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Encapsulates the business object and all the related logic for command AT_INDHCPADDR.
 */
public class INDHCPADDRCommandBO extends CommandBOImpl {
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

        // EXEC returns "AT_<name>". SET throws. READ and TEST use fixed strings.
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
     * Splits on '.' and then each part on '-', adding two entries per part. For example,
     * "10-20.0-0" gives [10, 20, 0, 0]. Each part needs text on both sides of '-' or arr[1] throws
     * ArrayIndexOutOfBoundsException.
     */
    private List IPaddressTokenizer(String p_strRet) {

        final String DELIMITER = ".";
        StringTokenizer strtokens = new StringTokenizer(p_strRet, DELIMITER);
        ArrayList p_arrTokenValues = new ArrayList();
        ArrayList IParrTokenValues = new ArrayList();
        String p_strToken;
        int i = 0;

        int p_intTokenCount = strtokens.countTokens();

        for (i = 0; i < p_intTokenCount; i++) {
            p_arrTokenValues.add(i, strtokens.nextToken());
        }

        int j = 0;
        int k = 0;
        for (k = 0; k < p_intTokenCount; k++) {

            p_strToken = (String) p_arrTokenValues.get(k);
            p_strToken = replaceAll(p_strToken, "\\(", "");

            p_strToken = replaceAll(p_strToken, "\\)", "");

            new ArrayList();

            String[] arr = split(p_strToken, "-");

            IParrTokenValues.add(j, arr[0]);
            IParrTokenValues.add(j + 1, arr[1]);
            j = j + 2;
        }
        return IParrTokenValues;
    }

    /**
     * Splits the token on any of the characters in target and joins the
     * pieces again with replacement.
     */
    public String replaceAll(final String p_strToken, final String target,
                             final String replacement) {
        // Each character of target is a delimiter, so "\\(" removes both backslashes and opening
        // parentheses. For example, "(1-2" with "(" becomes "1-2". A token made only of delimiter
        // characters, or an empty one, throws NoSuchElementException.
        final StringTokenizer st = new StringTokenizer(p_strToken, target);

        final int l = st.countTokens();

        String reconstitutedStr = st.nextToken();

        /* Append the remaining pieces, each preceded by the replacement */
        for (int i = 1; i < l; i++) {
            reconstitutedStr += replacement + st.nextToken();
        }

        return reconstitutedStr;
    }

    /**
     * Splits the token on any of the characters in target.
     */
    public String[] split(final String p_strToken, final String target) {
        // Consecutive delimiters produce no empty elements, so "1--2" gives ["1", "2"].
        final StringTokenizer st = new StringTokenizer(p_strToken, target);

        final int l = st.countTokens();

        String[] parr = new String[l];
        for (int i = 0; i < l; i++) {
            parr[i] = st.nextToken();
        }

        return parr;
    }

    /**
     * Get the query string for a request command.
     *
     * @return the query string for a request command.
     */
    public String getRequestString() {

        String p_strRet = "AT_INDHCPADDR?";

        return p_strRet;
    }

    /**
     * Get the Test String
     *
     * @return the query string for the test command.
     */
    public String getTestString() {

        String p_strRet = "AT_INDHCPADDR=?";

        return p_strRet;
    }
}
