/*
 * Reads and sets a single profile id held as an integer on the shared WideEyeDataModel. SET sends
 * AT_<name>=<pid> using the model's input id, and a SET reply succeeds only if it contains OK.
 * READ parses the reply body into the model's response id. An error reply is broadcast and returns
 * false, EXEC throws, and TEST sends AT_<name>=? and accepts any reply without an error.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.mtconnection.bo.WideEyeDataModel;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.StringUtilities;

import java.util.Locale;

public class ICGCPROFILEDEFCommandBO extends CommandBOImpl {

	private static final String TAG = ICGCPROFILEDEFCommandBO.class.getName();

	/* (non-Javadoc)
	 * @see com.allelor.isathub.model.commands.CommandBOImpl#processResponse(java.lang.String, android.content.Context)
	 */
	@Override
	public boolean processResponse(String strCommandResult, Context context) {

		WideEyeDataModel wideEyeModel = ((ApplicationState)context.getApplicationContext()).getWideEyeModel();
		// An empty, null or ERROR reply fails; only a non-null reply is trimmed and broadcast, so
		// a null reply is not broadcast.
		if(strCommandResult==null || strCommandResult.equals("") || strCommandResult.contains("+CME ERROR") || strCommandResult.contains("ERROR")){
			
			if(strCommandResult!=null){
				strCommandResult = strCommandResult.trim();
				broadcastError(strCommandResult, context);
			}
			
			return false;
		}

		// OK must be detected before the trailing OK is removed below.
		boolean replyHasOK = strCommandResult.contains("OK");
		strCommandResult = StringUtilities.removeEndOK(StringUtilities.removeEndNewLine(StringUtilities.removeBeginNewLine(strCommandResult)));
		strCommandResult = StringUtilities.oldReplace(strCommandResult,  "_ICGCPROFILEDEF:", "");
		
		
		
        LPLog.d(TAG, "ICGCPROFILEDEFCommandBO.processResponse() " + strCommandResult);

        //handle result for SET commands.
		if(getCommandType().equals(CommandType.SET)){
			return replyHasOK;
		}
		if(getCommandType().equals(CommandType.READ)){
	        //_ICGCPROFILEDEF:<pid>
			try{
				// After stripping, the READ body must be a single integer pid. A non-numeric body
				// is printed, and the method returns false.
				wideEyeModel.setResponseICGCDEfProfile(Integer.parseInt(strCommandResult.trim()));
			}
			catch(Exception e){
				e.printStackTrace();
				return false;
			}
		}
		// TEST replies and a READ that parsed successfully end here as success.
		return true;
	}

	


	/* (non-Javadoc)
	 * @see com.allelor.isathub.model.commands.CommandBOImpl#getQueryString(android.content.Context)
	 */
	@Override
	public String getQueryString(Context context) {
		StringBuffer stringBuffer = new StringBuffer("AT_" + getCommandName());
		if(CommandType.EXEC.equals(getCommandType())){
			//EXEC of ICGCPROFILEDEF not supported!
			throw new CommandTypeNotSupportedException();
		} else if(CommandType.SET.equals(getCommandType())){
			// The AT_ prefix built above is replaced by the complete SET text.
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
		int pid = wideEyeModel.getInputICGCDefProfile();
		// For input pid 4 the query is AT_<name>=4, with <name> from getCommandName().
		return String.format(Locale.ENGLISH, "AT_%s=%d",
										getCommandName(),
										pid
										);
	}

}
