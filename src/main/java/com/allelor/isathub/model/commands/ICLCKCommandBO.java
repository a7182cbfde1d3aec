/*
 * Sends a lock command built from the shared WideEyeDataModel's ICLCK fac, mode and password
 * values, and judges the reply. An error or empty reply is broadcast and fails, a SET reply must
 * contain OK, and replies to other types succeed without parsing.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.mtconnection.bo.WideEyeDataModel;

public class ICLCKCommandBO extends CommandBOImpl {

	private static final String TAG = ICLCKCommandBO.class.getName();
	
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

		//SET succeeds only when the response contains OK
		if(getCommandType().equals(CommandType.SET)){
			if(strCommandResult.contains("OK"))
				return true;
			else
				return false;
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
			//EXEC of ICLCK not supported!
			throw new CommandTypeNotSupportedException();
			
		} else if(CommandType.SET.equals(getCommandType())){
			// SET drops the AT_ prefix already appended and uses the full text from
			// getSetCommandString.
			stringBuffer =  new StringBuffer(getSetCommandString(context));
		} else if(CommandType.TEST.equals(getCommandType())){
			stringBuffer.append("=");
			stringBuffer.append("?");
		} if(CommandType.READ.equals(getCommandType())){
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
		// The command name is written literally here instead of being taken from getCommandName().
		// Fac and password are quoted and mode is not, so fac AB, mode 1 and password 0000 give
		// AT_ICLCK="AB",1,"0000"; a null getter value would appear as the text null.
		return "AT_"+
				"ICLCK"+
				"=" +
				"\""+ wideEyeModel.getIclckFac() +"\"" +
				"," +
				wideEyeModel.getIclckMode() +
				"," +
				"\""+ wideEyeModel.getIclckPassword() +"\"";
	}
}
