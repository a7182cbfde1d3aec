/*
 * Queries volume usage. READ sends AT_<name>? and stores the reply's two numbers, a threshold and
 * an amount used, as doubles on the shared WideEyeDataModel. SET and EXEC throw
 * CommandTypeNotSupportedException, TEST sends AT_<name>=?, and an error or empty reply is
 * broadcast and fails.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.mtconnection.bo.WideEyeDataModel;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.StringUtilities;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Class for handling the WIDE EYE _ICGVOLUSAGE command.
 *
 */
public class ICGVOLUSAGECommandBO extends CommandBOImpl {

	private static final String TAG = ICGVOLUSAGECommandBO.class.getName();
	
	/* (non-Javadoc)
	 * @see com.allelor.isathub.model.commands.CommandBOImpl#processResponse(java.lang.String, android.content.Context)
	 */
	@Override
	public boolean processResponse(String strCommandResult, Context context) {
		
		WideEyeDataModel wideEyeModel = ((ApplicationState)context.getApplicationContext()).getWideEyeModel();
				
		if(strCommandResult==null || strCommandResult.equals("") || strCommandResult.contains("+CME ERROR") || strCommandResult.contains("ERROR")){
			
			if(strCommandResult!=null){
				strCommandResult = strCommandResult.trim();
				broadcastError(strCommandResult, context);
			}
			return false;
		}

		// An English NumberFormat reads a period as the decimal point regardless of device locale,
		// so 123.5 parses as 123.5 on every device.
		NumberFormat numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
		
		strCommandResult = StringUtilities.removeEndOK(StringUtilities.removeEndNewLine(StringUtilities.removeBeginNewLine(strCommandResult)));
		strCommandResult = StringUtilities.oldReplace(strCommandResult,  "_ICGVOLUSAGE:", "");
		
		
		LPLog.d(TAG, "ICGVOLUSAGECommandBO.processResponse() " + strCommandResult);
		
		String[] splitResponse = strCommandResult.split(",");
		
		if(getCommandType().equals(CommandType.READ)){
			try{
				
				// Exactly two comma-separated fields are required; because the split is on commas,
				// the numbers cannot carry grouping commas.
				if(splitResponse.length!=2)
					return false;
				
				
				// parse stops at the first character it cannot use, so trailing text after a
				// number is ignored; for 500, 123.5 the threshold is 500.0 and the amount used is
				// 123.5.
				double threshold = numberFormat.parse(splitResponse[0].trim()).doubleValue();
				// Both fields are parsed before either stored value is updated.
				double used = numberFormat.parse(splitResponse[1].trim()).doubleValue();
				wideEyeModel.setIcgcVOLTH(threshold);
				wideEyeModel.setIcgcVOLUsed(used);
				
			}
			catch(Exception e){
				LPLog.e(TAG, "ICGVOLUSAGECommandBO.processResponse() Error parsing device usage info: " + strCommandResult ,e);
				// Unparseable text is logged together with the stripped reply and reported as
				// failure.
				return false;
			}
			
		}
		// A TEST reply, and any reply without an error for other types, is accepted as success
		// without parsing.
		return true;
		
	}

	

	/* (non-Javadoc)
	 * @see com.allelor.isathub.model.commands.CommandBOImpl#getQueryString(android.content.Context)
	 */
	@Override
	public String getQueryString(Context context) {
		StringBuffer stringBuffer = new StringBuffer("AT_" + getCommandName());
		
		if(CommandType.EXEC.equals(getCommandType())){
			//EXEC of ICGVOLUSAGE not supported!
			throw new CommandTypeNotSupportedException();
			
		} else if(CommandType.SET.equals(getCommandType())){
			// SET reaches getSetCommandString, which throws, so no SET query is ever built.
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
	 * Creates a write query string for the command currently not supported for this command
	 * @param context The Android Context
	 * @return A string representation of the query.
	 */
	public String getSetCommandString(Context context) {
		throw new CommandTypeNotSupportedException();
		
	}

}
