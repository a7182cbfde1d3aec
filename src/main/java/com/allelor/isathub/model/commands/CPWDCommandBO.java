/*
 * Builds and checks a password-change command that uses the "AT_" prefix instead of "AT+". The SET
 * query takes the facility, the old password and the new password from the WideEyeDataModel.
 * processResponse reports success only for a SET reply that contains OK and no "ERROR". Error
 * replies are passed to the base class broadcast.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.mtconnection.bo.WideEyeDataModel;
import com.allelor.isathub.utils.StringUtilities;

import java.util.Locale;

/**
 * Commands Business Object for CPWD
 *
 */
public class CPWDCommandBO extends CommandBOImpl
{

    @Override
    public boolean processResponse(String atResponse, Context context)
    {
        boolean bResult = false;
        // Any reply containing "ERROR" fails this test, the "+CME ERROR" form included, so it goes
        // to the else branch.
        if (atResponse != null && !atResponse.equals("") && !atResponse.contains("+CME ERROR") && !atResponse.contains("ERROR"))
        {
            boolean bHasOK = atResponse.contains("OK");
            atResponse = StringUtilities.oldReplace(StringUtilities.removeEndOK(StringUtilities.removeEndNewLine(StringUtilities.removeBeginNewLine(atResponse))),
                    "_CPWD:", "");
            if (getCommandType().equals(CommandType.SET))
            {
            	// Only SET can yield true. READ and TEST replies return false even when they carry
            	// OK.
            	bResult = bHasOK;
            }
        }
        else
        {
        	// A null reply returns false without a broadcast. Empty and error replies are
        	// broadcast through the base class.
        	if(atResponse != null)
        	{
        		super.broadcastError(atResponse, context);
        	}
        }

        return bResult;
    }

    @Override
    public String getQueryString(Context context)
    {
        StringBuffer command = new StringBuffer ("AT_" + getCommandName());

        if(CommandType.EXEC.equals(getCommandType()))
        {
        	throw new CommandTypeNotSupportedException();
        }
        else if (CommandType.SET.equals(getCommandType()))
        {
        	// SET returns the formatted string directly, so the buffer built above is not used for
        	// it.
        	return getSetCommandString(context);
        }
        else if (CommandType.TEST.equals(getCommandType()))
        {
        	command.append("=?");
        }
        else if (CommandType.READ.equals(getCommandType()))
        {
        	command.append("?");
        }

        return command.toString();
    }

    public String getSetCommandString(Context context)
    {
    	WideEyeDataModel wideEyeModel = ((ApplicationState) context.getApplicationContext()).getWideEyeModel();
		// With facility SC, old password 1234, new password 5678 and command name CPWD, this
		// yields AT_CPWD="SC","1234","5678".
		return String.format(Locale.ENGLISH, "AT_%s=\"%s\",\"%s\",\"%s\"",
				getCommandName(), wideEyeModel.getCpwdInputFac(), wideEyeModel.getCpwdInputOldPassword(), wideEyeModel.getCpwdNewPassword());
	}

}
