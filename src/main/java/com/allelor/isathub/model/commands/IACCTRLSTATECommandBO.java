package com.allelor.isathub.model.commands;

import android.content.Context;

import java.util.Locale;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.mtconnection.bo.WideEyeDataModel;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.StringUtilities;

/**
 * Builds and parses the access-control-state command. Only SET and READ produce a query; EXEC and
 * TEST throw CommandTypeNotSupportedException.
 */
public class IACCTRLSTATECommandBO extends CommandBOImpl {

    private final static String TAG =IACCTRLSTATECommandBO.class.getName();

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
        // SET returns early because its value comes from the data model, not from the buffer built
        // above.
        if (CommandType.SET.equals(this.getCommandType())){
            return getSetCommandString(context);
        }
        if (CommandType.TEST.equals(this.getCommandType())){
            // This command does not support TEST
            throw new CommandTypeNotSupportedException();
        }
        // READ gives "AT_" + name + "?". A type matching none of the four checks returns the bare
        // "AT_" + name.
        if (CommandType.READ.equals(this.getCommandType())){
            stringBuffer.append("?");
        }

        // return the query string to the caller
        return stringBuffer.toString();
    }


    /**
     * Sends the access-control state chosen in the data model, e.g. value 1 gives "AT_" + name +
     * "=1". A null state throws rather than sending a command with no value.
     */
    public String getSetCommandString(Context context) {
        ApplicationState appState = (ApplicationState) context.getApplicationContext();
        WideEyeDataModel wideEyeModel = appState.getWideEyeModel();
        WideEyeDataModel.AccessControlState state = wideEyeModel.getInputACMState();
        if(state==null)
            throw new CommandTypeNotSupportedException();
        return "AT_"+getCommandName()+ String.format(Locale.US, "=%d", state.getValue());
    }

    @Override
    public boolean processResponse(String response, Context context) {
        boolean ok = false;

        if (response != null && !response.equals("") && !response.contains("+CME ERROR") && !response.contains("ERROR")) { // A null, empty or error response is treated as an error

            // The query successful, so parse the response
            response = StringUtilities.removeBeginNewLine(response);
            response = StringUtilities.removeEndNewLine(response);
            boolean hasOK = response.contains("OK");
            response = StringUtilities.removeEndOK(response);

            // Take out the first part of the response line
            response = StringUtilities.oldReplace(response, "_IACCTRLSTATE:", "");

            // Get the app's WideEye data model
            final ApplicationState appState = (ApplicationState) context.getApplicationContext();
            final WideEyeDataModel wideEyeModel = appState.getWideEyeModel();

            if (this.getCommandType().equals(CommandType.SET)) {
                // Succeeds only if the device answered OK
                if(hasOK)
                    ok = true;
                else
                    ok = false;

            } else if (this.getCommandType().equals(CommandType.READ)) {
                try{
                    // After the prefix is stripped, a READ reply must be a single integer. A
                    // non-numeric reply is logged and returns false, and the model is not updated.
                    wideEyeModel.setResponseACMState(WideEyeDataModel.AccessControlState.fromInt(Integer.parseInt(response.trim())));
                    ok = true;
                } catch(Exception e) {
                    LPLog.e(TAG,"IACTRLSTATECommandBO.processResponse() Error parsing response: "+response, e);
                    ok = false;
                }
            }
            else{
                // Command Type we do not support
                ok = true;
            }


        } else { // Query was an error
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
