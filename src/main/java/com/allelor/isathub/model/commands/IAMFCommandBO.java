package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.mtconnection.bo.WideEyeDataModel;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.StringUtilities;

/**
 * MAC filter command. SET and READ build queries; EXEC and TEST throw
 * CommandTypeNotSupportedException.
 */
public class IAMFCommandBO extends CommandBOImpl {

    private final static String TAG =IAMFCommandBO.class.getName();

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
        // SET returns early because its value comes from the data model, not from the buffer.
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


    /**
     * Precondition: the input MAC filter must be set in the data model. Unlike the access-control
     * command, there is no null check here, so a null value fails at getValue().
     */
    public String getSetCommandString(Context context) {
        ApplicationState appState = (ApplicationState) context.getApplicationContext();
        WideEyeDataModel wideEyeModel = appState.getWideEyeModel();
        return "AT_"+getCommandName()+ "=" + wideEyeModel.getInputMacFilter().getValue();
    }

    @Override
    public boolean processResponse(String response, Context context) {
        boolean ok = false;

        if (response != null && !response.equals("") && !response.contains("+CME ERROR") && !response.contains("ERROR")) { // A null, empty or error response is treated as an error

            // The query successful, so parse the response
            response = StringUtilities.removeBeginNewLine(response);
            response = StringUtilities.removeEndNewLine(response);
            response = StringUtilities.removeEndOK(response);

            // Take out the first part of the response line
            response = StringUtilities.oldReplace(response, "_IAMF:", "");

            // Get the app's WideEye data model
            final ApplicationState appState = (ApplicationState) context.getApplicationContext();
            final WideEyeDataModel wideEyeModel = appState.getWideEyeModel();

            // READ and TEST replies are both parsed as one integer filter state.
            if (this.getCommandType().equals(CommandType.READ) || this.getCommandType().equals(CommandType.TEST)) {

                try{
                    // A non-numeric reply is logged and returns false, and the model's filter
                    // state is not updated.
                    wideEyeModel.setResponseMacFilter(WideEyeDataModel.MacFilterState.fromInt(Integer.parseInt(response.trim())));
                    ok = true;
                } catch(Exception e) {
                    LPLog.e(TAG,"IAMFCommandBO.processResponse() Error parsing response: "+response, e);
                    ok = false;
                }

            }
            else {
                // SET and any other type count as success once the reply contains no "ERROR".
                ok = true;
            }
        }
        else { // Query was an error
            // Only a non-null error reply is broadcast. A null reply just returns false.
            if (response != null) {
                response = response.trim();
                broadcastError(response, context);
            }
            ok = false;
        }

        return ok;
    }

}
