/*
 * Reads or sets a profile's activation status through the shared WideEyeDataModel. SET takes the
 * status and profile id from the model's input WProfileStatus. READ writes the parsed id and
 * status into the model's response WProfileStatus, creating it on first use. An error reply is
 * broadcast and stored on the model as the activation error, and any other reply clears that
 * error. EXEC throws, TEST sends AT_<name>=? and READ sends AT_<name>?, with <name> from
 * getCommandName().
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.model.pluto.WProfileStatus;
import com.allelor.isathub.mtconnection.bo.WideEyeDataModel;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.StringUtilities;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Class for handling the WIDE EYE _ICGCPROFILEACT command.
 *
 */
public class ICGCPROFILEACTCommandBO extends CommandBOImpl {

	private static final String TAG = ICGCPROFILEACTCommandBO.class.getName();
	
	/* (non-Javadoc)
	 * @see com.allelor.isathub.model.commands.CommandBOImpl#processResponse(java.lang.String, android.content.Context)
	 */
	@Override
	public boolean processResponse(String strCommandResult, Context context) {
		
		// The model comes from the application object, so the context must belong to an app whose
		// Application is ApplicationState, or this cast throws.
		WideEyeDataModel wideEyeModel = ((ApplicationState)context.getApplicationContext()).getWideEyeModel();
		if(strCommandResult==null || strCommandResult.equals("") || strCommandResult.contains("+CME ERROR") || strCommandResult.contains("ERROR")){
			
			if(strCommandResult!=null){
				strCommandResult = strCommandResult.trim();
				broadcastError(strCommandResult, context);
			}
			
			// The trimmed error text, or null for a null reply, is kept on the model; the next
			// reply without an error resets it to null just below.
			wideEyeModel.setIcgProfileActError(strCommandResult);
			return false;
		}
        
		wideEyeModel.setIcgProfileActError(null);
        
		NumberFormat numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
		
		// Whether OK was present is recorded before the text is stripped of its trailing OK.
		boolean hasOK = strCommandResult.contains("OK");
		strCommandResult = StringUtilities.removeEndOK(StringUtilities.removeEndNewLine(StringUtilities.removeBeginNewLine(strCommandResult)));
		strCommandResult = StringUtilities.oldReplace(strCommandResult,  "_ICGCPROFILEACT:", "");
		
        LPLog.d(TAG, "ICGCPROFILEACTCommandBO.processResponse() " + strCommandResult);

		//handle result for SET commands.
		if(getCommandType().equals(CommandType.SET)){
			// A SET succeeds only if the raw reply contained OK; no fields are parsed.
			return hasOK;
		}
		else if(getCommandType().equals(CommandType.READ)){

			try{
				
	            String[] splitResponse = strCommandResult.split("\r\n");
	            if(splitResponse.length==0)
	            	return false;
	            
	            strCommandResult = splitResponse[0];
	            

	            if(strCommandResult.trim().equals(""))
	            	return false;

	            try{
		            String[] splitCommand = strCommandResult.split(",");
		           
	            	WProfileStatus wProfileStatus = wideEyeModel.getResponseProfileActivation();
					
	            	if(wProfileStatus==null){
						wProfileStatus = new WProfileStatus();
						wideEyeModel.setResponseProfileActivation(wProfileStatus);
						
					}
	            	
	            	// Only the first line is read, and it gives the profile id first and the
	            	// status second, the reverse of the order getSetCommandString writes; for 3,1
	            	// the id becomes 3 and the status 1.
	            	wProfileStatus.setProfileID(Integer.parseInt(splitCommand[0].trim()));
	            	wProfileStatus.setStatus(Integer.parseInt(splitCommand[1].trim()));
					
	            	
	            }
	            catch(Exception e){
	            	// A malformed line, with fewer than two fields or a non-numeric one, is only
	            	// logged and the method still returns true; if the status fails to parse, the
	            	// profile id has already been updated.
	            	LPLog.e(TAG, "ICGCPROFILEACTCommandBO.processResponse() Error parsing context: " + strCommandResult ,e);
	            }
	        
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		return true;
		
	}




	/* (non-Javadoc)
	 * @see com.allelor.isathub.model.commands.CommandBOImpl#getQueryString(android.content.Context)
	 */
	@Override
	public String getQueryString(Context context) {
		StringBuffer stringBuffer = new StringBuffer("AT_" + getCommandName());
		if(CommandType.EXEC.equals(getCommandType())){
			//EXEC of ICGCPROFILEACT not supported!
			throw new CommandTypeNotSupportedException();
			
		} else if(CommandType.SET.equals(getCommandType())){
			// SET replaces the prefix entirely with the text from getSetCommandString.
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
		WProfileStatus state = wideEyeModel.getInputProfileActivation();
		// The status comes before the profile id, so status 1 for profile 3 gives AT_<name>=1,3.
		// The model's input WProfileStatus must be set beforehand.
		return String.format(Locale.ENGLISH, "AT_%s=%d,%d",
										getCommandName(),
										state.getStatus(),
										state.getProfileID());
	}

}
