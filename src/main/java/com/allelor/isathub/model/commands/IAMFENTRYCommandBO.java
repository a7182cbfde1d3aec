/*
 * Builds and parses the AT command that manages MAC filter entries, using the application's
 * WideEye data model. A SET sends the entry stored as the model's input, and READ appends "?".
 * Replies are checked for errors, stripped of framing, split into lines, and each line becomes a
 * MacFilterEntry holding the list identifier and the MAC. The parsed entries are then handed back
 * to the model. Errors are broadcast and reported as false.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.model.pluto.network.MacFilterEntry;
import com.allelor.isathub.mtconnection.bo.WideEyeDataModel;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.StringUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IAMFENTRYCommandBO extends CommandBOImpl {

    private final static String TAG =IAMFENTRYCommandBO.class.getName();

    @Override
    public String getQueryString(Context context) {
        // build up the string to be send and return it...

        StringBuffer stringBuffer = new StringBuffer("AT_" + getCommandName());

        // First handle various command types that may NOT be supported
        // and throw a CommandTypeNotSupportedException
        if (CommandType.EXEC.equals(this.getCommandType())){
            // This command does not support EXEC
            throw new CommandTypeNotSupportedException();
        }
        // The checks run in this order, so EXEC and TEST throw before any string is returned; a
        // type matching no branch returns "AT_" plus the name with no suffix.
        if (CommandType.SET.equals(this.getCommandType())){
            return getSetCommandString(context);
        }
        if (CommandType.TEST.equals(this.getCommandType())){
            // This command does not support TEST
            throw new CommandTypeNotSupportedException();
        }
        if (CommandType.READ.equals(this.getCommandType())){
            stringBuffer.append("?");
        }

        // return the query string to the caller
        return stringBuffer.toString();
    }


    public String getSetCommandString(Context context) {
        ApplicationState appState = (ApplicationState) context.getApplicationContext();
        WideEyeDataModel wideEyeModel = appState.getWideEyeModel();
        MacFilterEntry entry = wideEyeModel.getInputIAMFEntry();
        // With no input entry in the model there is nothing to send, so the set is refused with
        // CommandTypeNotSupportedException instead of formatting null fields.
        if(entry==null)
            throw new CommandTypeNotSupportedException();


        // Example: list action 1, MAC AA:BB and action 0 give AT_<name>=1,"AA:BB",0; Locale.US
        // keeps the digits in plain ASCII.
        return "AT_"+getCommandName()+
                "=" + String.format(Locale.US, "%d,\"%s\",%d", entry.getListAction(),entry.getMacId(), entry.getAction());
    }

    @Override
    public boolean processResponse(String response, Context context) {
        boolean ok = false;

        // Checking for "ERROR" anywhere already covers "+CME ERROR", so any reply containing that
        // word takes the error branch.
        if (response != null && !response.equals("") && !response.contains("+CME ERROR") && !response.contains("ERROR")) { // A null, empty or error response is treated as an error

            // The query successful, so parse the response
            response = StringUtilities.removeBeginNewLine(response);
            response = StringUtilities.removeEndNewLine(response);
            response = StringUtilities.removeEndOK(response);

            // Take out the first part of the response line
            response = StringUtilities.oldReplace(response, "_IAMFENTRY:", "");

            // Get the app's WideEye data model
            final ApplicationState appState = (ApplicationState) context.getApplicationContext();
            final WideEyeDataModel wideEyeModel = appState.getWideEyeModel();

            // TEST replies are parsed like READ replies, while a SET reply is not parsed at all
            // and only counts as success.
            if (this.getCommandType().equals(CommandType.READ) || this.getCommandType().equals(CommandType.TEST)) {
                // After the framing is stripped, the lines are separated by CRLF; blank lines and
                // a leftover "OK" line are skipped.
                String[] entries = response.split("\r\n");
                List<MacFilterEntry> devices = new ArrayList<>();
                for(String entry:entries) {
                    if(entry.trim().equals("") || entry.trim().equals("OK")) {
                        continue;
                    }
                    LPLog.d(TAG,"IAMFENTRYCommandBO.processResponse() "+entry);
                    // Field 0 is the list identifier and field 1 is the quoted MAC, so 1,"00:11"
                    // becomes list fromInt(1) and MAC 00:11; any further fields are not read.
                    String fields[]  = entry.split(",");
                    try {
                        MacFilterEntry macEntry = new MacFilterEntry();
                        macEntry.setMacId(StringUtilities.removeDoubleQuotes(fields[1].trim()));
                        macEntry.setListOfMacId(WideEyeDataModel.MacFilterList.fromInt(Integer.parseInt(fields[0].trim())));
                        devices.add(macEntry);
                    } catch (Exception e) {
                        LPLog.e(TAG,"IAMFENTRYCommandBO.processResponse() Error parsing device usage info: "+entry, e);
                    }
                }
                // The list is passed to the model even when it is empty, for example when only
                // "OK" came back.
                wideEyeModel.setResponseIAMFEntry(devices);
            }

            // Success does not depend on how many lines parsed, only on the reply passing the
            // error check.
            ok = true;
        }
        else { // Query was an error
            // A null reply is not broadcast; an empty reply is trimmed and broadcast as an empty
            // string.
            if (response != null) {
                response = response.trim();
                broadcastError(response, context);
            }
            ok = false;
        }

        return ok;
    }

}
