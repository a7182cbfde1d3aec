/*
 * Sends a password change built from the shared WideEyeDataModel's fac, old password and new
 * password, and checks the reply. Only SET can succeed: a SET reply counts when it contains OK,
 * and any non-SET reply returns false. An error or empty reply is broadcast first. EXEC throws,
 * TEST sends AT_<name>=? and READ sends AT_<name>?.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.mtconnection.bo.WideEyeDataModel;
import com.allelor.isathub.utils.StringUtilities;

import java.util.Locale;

public class ICPWDCommandBO extends CommandBOImpl {

	/* (non-Javadoc)
	 * @see com.allelor.isathub.model.commands.CommandBOImpl#processResponse(java.lang.String, android.content.Context)
	 */
	@Override
	public boolean processResponse(String strCommandResult, Context context) {
		
		if(strCommandResult==null || strCommandResult.equals("") || strCommandResult.contains("+CME ERROR") || strCommandResult.contains("ERROR")){
			
			if(strCommandResult!=null){
				strCommandResult = strCommandResult.trim();
				broadcastError(strCommandResult, context);
			}
			
			return false;
		}

		// Whether OK was present is recorded before the stripping calls below remove the trailing
		// OK.
		boolean bHasOK = strCommandResult.contains("OK");
		strCommandResult = StringUtilities.removeEndOK(StringUtilities.removeEndNewLine(StringUtilities.removeBeginNewLine(strCommandResult)));
		strCommandResult = StringUtilities.oldReplace(strCommandResult,  "_CPWD:", "");
		
		// TEST and READ replies return false even when they contain no error.
		if(!getCommandType().equals(CommandType.SET))
			return false;
		else
			return bHasOK;
			
	}


	/* (non-Javadoc)
	 * @see com.allelor.isathub.model.commands.CommandBOImpl#getQueryString(android.content.Context)
	 */
	@Override
	public String getQueryString(Context context) {
		StringBuffer stringBuffer = new StringBuffer("AT_" + getCommandName());
		
		if(CommandType.EXEC.equals(getCommandType())){
			//EXEC of ICPWD not supported!
			throw new CommandTypeNotSupportedException();
			
		} else if(CommandType.SET.equals(getCommandType())){
			stringBuffer =  new StringBuffer(getSetCommandString(context));
		} else if(CommandType.TEST.equals(getCommandType())){
			stringBuffer.append("=");
			stringBuffer.append("?");
		} else if(CommandType.READ.equals(getCommandType())){
			stringBuffer.append("?");
		}
		
		return stringBuffer.toString();
	}
	
	/**
	 * Creates the write query string
	 * @param context The Android Context
	 * @return A string representation of the query.
	 */
	public String getSetCommandString(Context context) {
		WideEyeDataModel wideEyeModel = ((ApplicationState)context.getApplicationContext()).getWideEyeModel();
		
		// All three values are quoted, so fac AB, old 1111 and new 2222 give
		// AT_<name>="AB","1111","2222"; a null value would be formatted as null inside the quotes.
		return String.format(Locale.ENGLISH, 
				"AT_%s=\"%s\",\"%s\",\"%s\"", 
				getCommandName(), 
				wideEyeModel.getCpwdInputFac(),
				wideEyeModel.getCpwdInputOldPassword(),
				wideEyeModel.getCpwdNewPassword());

	}

}
