package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.mtconnection.bo.WideEyeDataModel;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.StringUtilities;

import java.util.Locale;

/**
 * Encapsulates the business object and all the related logic for command AT_IIPFWSTATE.
 */
public class IIPFWSTATECommandBO extends CommandBOImpl {
    private static final String TAG = IIPFWSTATECommandBO.class.getName();

    /**
     * Process the AT command response contents and broadcast error to UI if occurred.
     *
     * @param p_strResponse The command response contents
     */
    public boolean processResponse(String p_strResponse, Context p_ctxContext) {
        boolean l_bSuccess = false;
        WideEyeDataModel l_objDataModel = ((ApplicationState) p_ctxContext.getApplicationContext()).getWideEyeModel();

        // Null, empty and any response containing "ERROR" count as failure.
        if ((p_strResponse != null) &&
                (!p_strResponse.equals("")) &&
                (!p_strResponse.contains("+CME ERROR")) &&
                (!p_strResponse.contains("ERROR"))
                ) {

            l_bSuccess = true;

            p_strResponse = StringUtilities.removeBeginNewLine(p_strResponse);
            p_strResponse = StringUtilities.removeEndNewLine(p_strResponse);
            boolean l_bHasOK = p_strResponse.contains("OK");
            p_strResponse = StringUtilities.removeEndOK(p_strResponse);
            // Remove the "_IIPFWSTATE: " prefix so READ leaves just the number.
            p_strResponse = StringUtilities.oldReplace(p_strResponse, "_IIPFWSTATE: ", "");

            LPLog.d(TAG, "IIPFWSTATECommandBO.processResponse() " + p_strResponse);

            if (getCommandType().equals(CommandType.SET)) {
                // SET succeeds only if the response carried "OK".
                return l_bHasOK;
            }
            else if (getCommandType().equals(CommandType.READ)) {

                try {
                    // READ expects a single integer mapped through TerminalFirewallState.fromInt.
                    // Text that is not a number is swallowed and the stored state stays as it was.
                    // The method still returns true.
                    l_objDataModel.setResponseFwState(WideEyeDataModel.TerminalFirewallState.fromInt(Integer.parseInt(p_strResponse.trim())));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        } else {
            if (p_strResponse != null) {
                p_strResponse = p_strResponse.trim();
                broadcastError(p_strResponse, p_ctxContext);
            }
            return false;
        }

        return l_bSuccess;
    }

    /**
     * Returns the command string ready to be sent on the network.
     *
     * @return the command string
     * @throws CommandTypeNotSupportedException if the command type is <i>EXEC</i>
     */
    public String getQueryString(Context p_ctxContext) {

        // READ builds "AT_<name>?" and TEST builds "AT_<name>=?". SET is delegated and EXEC
        // throws.
        StringBuffer ll_objCmpString = new StringBuffer("AT_" + getCommandName());

        if (CommandType.EXEC.equals(getCommandType())) {
            throw new CommandTypeNotSupportedException();
        } else if (CommandType.SET.equals(getCommandType())) {
            return getSetCommandString(p_ctxContext);
        } else if (CommandType.TEST.equals(getCommandType())) {
            ll_objCmpString.append("=?");
        } else if (CommandType.READ.equals(getCommandType())) {
            ll_objCmpString.append("?");
        }

        return ll_objCmpString.toString();
    }

    /**
     * Returns the SET command string ready to be sent on the network.
     *
     * @return the set command string.
     */
    public String getSetCommandString(Context p_ctxContext) {

        // With no state chosen in the model, null is returned instead of a command.
        WideEyeDataModel.TerminalFirewallState l_objFwState = ((ApplicationState) p_ctxContext.getApplicationContext()).getWideEyeModel().getInputFwState();

        if (l_objFwState == null) return null;

        // The state is sent as its integer value, for example "AT_<name>=1".
        return String.format(Locale.ENGLISH, "AT_%s=%d", this.getCommandName(), l_objFwState.getValue());
    }
}
