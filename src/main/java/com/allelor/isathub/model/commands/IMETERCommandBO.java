package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.utils.StringUtilities;
import com.allelor.isathub.utils.bo.UsageBO;

import java.util.StringTokenizer;

/**
 * Encapsulates the business object and all the related logic for command AT_IMETER.
 */
public class IMETERCommandBO extends CommandBOImpl {

    /**
     * Parse state is held in fields. parseRes keeps its last value across lines and across calls.
     */
    StringTokenizer strtokens;
    String tokenResponse;
    String parseRes = "";

    /**
     * Process the AT command response contents and broadcast error to UI if occurred.
     *
     * @param p_strResponse The command response contents
     */
    public boolean processResponse(String p_strResponse, Context p_ctxContext) {

        boolean success = false;

        p_strResponse = StringUtilities.removeBeginNewLine(p_strResponse);
        p_strResponse = StringUtilities.removeEndNewLine(p_strResponse);
        p_strResponse = StringUtilities.removeEndOK(p_strResponse);
        p_strResponse = StringUtilities.removeDoubleQuotes(p_strResponse);

        final String DELIMITER = "\r\n";
        // StringTokenizer treats "\r\n" as a set of delimiters, so CR and LF each split and empty
        // lines are dropped.
        strtokens = new StringTokenizer(p_strResponse, DELIMITER);

        String strRes = p_strResponse;

        // A response containing OK counts as success even without a meter line.
        if (p_strResponse.contains("OK")) {

            success = true;
        }

        // Parse over all lines of the response
        while (strtokens.hasMoreTokens()) {
            tokenResponse = strtokens.nextToken();
            // The last matching line wins. Otherwise strRes stays the whole cleaned response.
            if (parseResponse(tokenResponse, p_ctxContext)) {
                strRes = parseRes;
                success = true;
            }
        }

        ((ApplicationState) p_ctxContext.getApplicationContext()).setImeterResponse(strRes);

        return success;
    }

    private boolean parseResponse(String p_strRes, Context p_ctxContext) {

        int l_iIndex = p_strRes.indexOf("_IMETER:");

        if (l_iIndex != -1) {
            // 8 is the length of "_IMETER:". For example, "_IMETER: PS,1024" leaves "PS,1024".
            int l_iSize = 8;
            parseRes = p_strRes.substring(l_iIndex + l_iSize);
            parseRes = parseRes.trim();
        }

        // The comma is searched in the raw line, not in parseRes.
        int ll_iIndex = p_strRes.indexOf(",");
        if (p_strRes.equalsIgnoreCase("OK") == false) {
            StringTokenizer tokens = new StringTokenizer(parseRes, ",");
            if (tokens.hasMoreElements()) {
                String status = tokens.nextToken();
                status = StringUtilities.removeDoubleQuotes(status);
                
                // Only PS or CS lines carry a byte count. The text after the first comma is parsed
                // as a double and truncated, so 1536.7 is stored as 1536. A non-numeric count
                // throws NumberFormatException out of processResponse.
                if (((ll_iIndex != -1) && (status.equalsIgnoreCase("PS"))) ||
                        ((ll_iIndex != -1) && (status.equalsIgnoreCase("CS")))) {
                    parseRes = p_strRes.substring(ll_iIndex + 1);
                    parseRes = parseRes.trim();
                    double bytes = Double.parseDouble(parseRes);
                    ((ApplicationState) p_ctxContext.getApplicationContext()).setImeterReadValue((long) bytes);

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the SET command string ready to be sent on the network.
     *
     * @return the set command string.
     */
    public String getSetCommandString(Context p_ctxContext) {

        UsageBO l_objUsage = ((ApplicationState) p_ctxContext.getApplicationContext()).getUsageInfo();

        // The counter is quoted and the mode is not, for example AT_IMETER="X",1.
        String p_strRet = "AT_IMETER=\"" + l_objUsage.getCounter() + "\"," + l_objUsage.getMode();

        return p_strRet;
    }

    /**
     * Returns the command string ready to be sent on the network.
     * If the command type is <i>EXEC</i>, the bare command is returned.
     *
     * @return the command string
     */
    public String getQueryString(Context p_ctxContext) {

        // EXEC returns the bare "AT_<name>", while READ and TEST return fixed AT_IMETER strings.
        String p_strRet = "AT_" + this.getCommandName();

        if (CommandType.EXEC.equals(this.getCommandType())) {
            return p_strRet;
        } else if (CommandType.SET.equals(this.getCommandType())) {

            p_strRet = getSetCommandString(p_ctxContext);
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

        String p_strRet = "AT_IMETER?";

        return p_strRet;
    }

    /**
     * Get the Test String
     *
     * @return the query string for the test command.
     */
    public String getTestString() {

        String p_strRet = "AT_IMETER=?";

        return p_strRet;
    }
}
