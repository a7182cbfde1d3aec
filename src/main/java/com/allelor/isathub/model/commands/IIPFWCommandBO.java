/*
 * Builds AT_IIPFW command strings and turns the device's replies into firewall profiles in the
 * shared WideEyeDataModel, which is reached through ApplicationState. getQueryString picks the
 * request form by command type and throws for EXEC. For SET it hands off to getSetCommandString,
 * which formats the profile index taken from the model's input slot. processResponse sends any
 * null-free reply that is empty or contains ERROR to broadcastError and returns false. Otherwise
 * it strips the framing, and for READ it parses one profile per line and stores the list in the
 * model.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.model.pluto.FirewallProfile;
import com.allelor.isathub.mtconnection.bo.WideEyeDataModel;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.StringUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Encapsulates the business object and all the related logic for command AT_IIPFW.
 */
public class IIPFWCommandBO extends CommandBOImpl {
    private static final String TAG = IIPFWCommandBO.class.getName();

    /**
     * Process the AT command response contents and broadcast error to UI if occurred.
     *
     * @param p_strResponse The command response contents
     */
    public boolean processResponse(String p_strResponse, Context p_ctxContext) {
        boolean l_bSuccess = false;
        WideEyeDataModel l_objDataModel = ((ApplicationState) p_ctxContext.getApplicationContext()).getWideEyeModel();

        // Any reply containing ERROR, including the +CME ERROR form, takes the error branch below.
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
            p_strResponse = StringUtilities.oldReplace(p_strResponse, "_IIPFW: ", "");

            LPLog.d(TAG, "IIPFWCommandBO.processResponse() " + p_strResponse);

            if (getCommandType().equals(CommandType.SET)) {
                // SET succeeds only if "OK" was present before the trailing OK was stripped. The
                // data model is not touched.
                return l_bHasOK;
            }
            else if (getCommandType().equals(CommandType.READ)) {

                try {
                    // Each CRLF-separated line of a READ reply describes one profile.
                    String[] elements = p_strResponse.split("\r\n");
                    // Each line: <index>, "<name>",<selected>

                    FirewallProfile l_objFwProfile;
                    List<FirewallProfile> l_strFwProfiles = new ArrayList<>();

                    for (String p_strFw : elements) {

                        // Blank lines left between entries are skipped rather than treated as
                        // parse failures.
                        if (p_strFw.trim().equals("")) continue;

                        LPLog.d(TAG, "IIPFWCommandBO.processResponse() " + p_strFw);

                        // The first and last commas bracket the name, so a name that contains
                        // commas survives; for example 2, "Work,VPN",1 gives index 2, name
                        // Work,VPN and selected true.
                        int indexComa1 = p_strFw.indexOf(',');
                        int indexComa2 = p_strFw.lastIndexOf(',');

                        // A malformed line, such as one with no comma or a non-numeric index, is
                        // logged and dropped while the remaining lines are still parsed.
                        try {
                            l_objFwProfile = new FirewallProfile();
                            l_objFwProfile.setIndex(Integer.parseInt(p_strFw.substring(0, indexComa1).trim()));
                            l_objFwProfile.setName(StringUtilities.removeDoubleQuotes(p_strFw.substring(indexComa1 + 1, indexComa2).trim()));
                            // Any positive value counts as selected; zero or a negative value does
                            // not.
                            l_objFwProfile.setSelected(Integer.parseInt(p_strFw.substring(indexComa2 + 1).trim()) > 0);

                            l_strFwProfiles.add(l_objFwProfile);

                        } catch (Exception ex) {
                            LPLog.e(TAG, "ICGCPROFILECommandBO.processResponse() Error parsing device usage info: " + p_strFw, ex);
                        }
                    }

                    // This is called even when no line parsed, so the model can receive an empty
                    // list.
                    l_objDataModel.setResponseIIPFW(l_strFwProfiles);

                } catch (Exception ex) {
                    // A failure here leaves l_bSuccess true, so a READ still reports success.
                    ex.printStackTrace();
                }
            }

        } else {
            // A null reply returns false without broadcasting anything.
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

        FirewallProfile l_objFw = ((ApplicationState) p_ctxContext.getApplicationContext()).getWideEyeModel().getInputFwManager();

        // With no profile chosen in the model, the SET command string is null.
        if (l_objFw == null) return null;

        // Locale.ENGLISH keeps the digits ASCII; a profile with index 3 yields AT_ plus the
        // command name, then =3.
        return String.format(Locale.ENGLISH, "AT_%s=%d", this.getCommandName(), l_objFw.getIndex());
    }
}
