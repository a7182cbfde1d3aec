/*
 * Polls the GPS position with the READ query AT_<name>? and hands the reply text to the shared
 * GPSDataModel. It then broadcasts the com.allelor.intent.POINTING_UPDATE intent. EXEC, SET and
 * TEST throw CommandTypeNotSupportedException.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;
import android.content.Intent;

import com.allelor.isathub.model.GPSDataModel;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.StringUtilities;

public class IGPSCommandBO extends CommandBOImpl {

	private static final String TAG = IGPSCommandBO.class.getName();

	private static CommandBOImpl m_objCommandBO = null;


	/* (non-Javadoc)
	 * @see com.allelor.isathub.model.commands.CommandBOImpl#processResponse(java.lang.String, android.content.Context)
	 */
	@Override
	public boolean processResponse(String strCommandResult, Context context) {

		try{
			// A null reply, or one without OK, fails without touching the GPS model or sending the
			// broadcast.
			if(strCommandResult==null || !strCommandResult.contains("OK")){
				return false;
			}
			strCommandResult = StringUtilities.removeEndOK(StringUtilities.removeEndNewLine(StringUtilities.removeBeginNewLine(strCommandResult)));
			strCommandResult = StringUtilities.removeDoubleQuotes(strCommandResult);
			// After the newlines and trailing OK are removed, double quotes are stripped, the
			// _IGPS: text is replaced with nothing and the rest is trimmed, leaving only the data
			// fields for setGpsInformation.
			strCommandResult = StringUtilities.oldReplace(strCommandResult,  "_IGPS:", "").trim();
			LPLog.i("IGPS", "Get GPS data");

			GPSDataModel gpsDataModel = GPSDataModel.getGPSDataModel();
			gpsDataModel.setGpsInformation(strCommandResult, context);


			// The broadcast is sent only after the model has been updated, so receivers read the
			// new data.
			context.sendBroadcast(new Intent("com.allelor.intent.POINTING_UPDATE"));
		}
		catch(Exception e){
			// Any exception while parsing or broadcasting is logged under the command name, and
			// the reply still counts as success because the OK check has already passed.
			LPLog.e(TAG, getCommandName(), e);
		}
		
		return true;
	}


	/* (non-Javadoc)
	 * @see com.allelor.isathub.model.commands.CommandBOImpl#getQueryString(android.content.Context)
	 */
	@Override
	public String getQueryString(Context context) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("AT_");
		stringBuffer.append(getCommandName());
		if(CommandType.EXEC.equals(getCommandType())){
			//EXEC of IGPS not supported!
			throw new CommandTypeNotSupportedException();
		} else if(CommandType.SET.equals(getCommandType())){
			//SET of IGPS not supported!
			throw new CommandTypeNotSupportedException();
		} else if(CommandType.TEST.equals(getCommandType())){
			//TEST of IGPS not supported!
			throw new CommandTypeNotSupportedException();
		} else if(CommandType.READ.equals(getCommandType())){
			stringBuffer.append("?");
		}
		return stringBuffer.toString();
	}
}
