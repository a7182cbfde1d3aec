/*
 * Reads the list of connection profiles and writes one profile back, using the shared
 * WideEyeDataModel to hold both. READ parses each reply line into an ICGProfile and replaces the
 * model's response list in one step after all lines are done. SET formats the model's input
 * profile into a nine-field argument list. An error reply is broadcast and returns false, a SET
 * reply succeeds only with OK, and EXEC throws.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.mtconnection.bo.WideEyeDataModel;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.StringUtilities;
import com.allelor.isathub.utils.wideeyeutils.ICGProfile;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ICGCPROFILECommandBO extends CommandBOImpl {

	/**
	 * Sent unchanged as the last argument of every SET command.
	 */
	private static final String TRAFFIC_CLASS = "3";

	private static final String TAG = ICGCPROFILECommandBO.class.getName();
	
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

		NumberFormat numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
		
		boolean responseOK = strCommandResult.contains("OK");
		strCommandResult = StringUtilities.removeEndOK(StringUtilities.removeEndNewLine(StringUtilities.removeBeginNewLine(strCommandResult)));
		strCommandResult = StringUtilities.oldReplace(strCommandResult,  "_ICGCPROFILE:", "");
		
		
		// This comma split feeds only the log line below; READ splits again for each line.
		String[] splitResponse = strCommandResult.split(",");
		
        LPLog.d(TAG, "ICGCPROFILECommandBO.processResponse() " + splitResponse[0]);

        //handle result for SET commands.
		if(getCommandType().equals(CommandType.SET)){
			return responseOK;
		}
		if(getCommandType().equals(CommandType.READ)){
			try{
				
				// Each CRLF-separated line is one profile, so a blank line is skipped rather than
				// parsed.
				String[] allProfiles = strCommandResult.split("\r\n");
	            
	            List<ICGProfile> newList = new ArrayList<ICGProfile>();
	            
	            for(String line:allProfiles){
	            	
	            	if(line.trim().equals(""))
                    	continue;
                    	
	            	LPLog.d(TAG, "ICGCPROFILECommandBO.processResponse() " + line);
	            	
		            // Fields by position are pid, quoted name, mode, threshold, warning limit,
		            // quoted APN, then an optional username and password; for example
		            // 2,"Work",1,100,80,"inet" gives pid 2, name Work, APN inet and empty
		            // credentials.
		            splitResponse = line.split(",");
		            
		            try{
		            	
		            	ICGProfile icgcProfile = new ICGProfile();
	            		icgcProfile.setPid(Integer.parseInt(splitResponse[0].trim()));
	            		icgcProfile.setName(StringUtilities.removeDoubleQuotes(splitResponse[1].trim()));
	            		icgcProfile.setMode(Integer.parseInt(splitResponse[2].trim()));
						icgcProfile.setThreshold(Integer.parseInt(splitResponse[3].trim()));
						icgcProfile.setWarningLimit(Integer.parseInt(splitResponse[4].trim()));

						icgcProfile.setApn(StringUtilities.removeDoubleQuotes(splitResponse[5].trim()));
						
						// Any field after the APN is the username, and the next field, when
						// present, is the password. A missing password is stored as empty.
						if(splitResponse.length > 6){
							// The username and password are trimmed but keep any quotes, unlike
							// the name and APN.
							icgcProfile.setUsername(splitResponse[6].trim());
							icgcProfile.setPassword(splitResponse.length > 7 ? splitResponse[7].trim() : "");
						}
						else{
							icgcProfile.setUsername("");
							icgcProfile.setPassword("");
						}
							
						// Upload and download totals are read from indexes 13 and 14 only when the
						// line has at least 15 fields; indexes 8 to 12 are not read.
						if(splitResponse.length>=15){
		            		icgcProfile.setTotalUpload(Integer.parseInt(splitResponse[13].trim()));
		            		icgcProfile.setTotalDownload(Integer.parseInt(splitResponse[14].trim()));
		            	}
		            	
		            	
		            	// A line with pid 0 is parsed but left out of the list.
		            	if(icgcProfile.getPid()!=0)
		            		newList.add(icgcProfile);
		            	
		            }
		            catch(Exception e){
		            	// A line with too few fields or a non-numeric number is logged and left
		            	// out, and the remaining lines are still parsed.
		            	LPLog.e(TAG, "ICGCPROFILECommandBO.processResponse() Error parsing device usage info: " + line ,e);
		            }
	            }
	            
	            //Only update the list at the end of parsing everything
	            wideEyeModel.setResponseICGCProfile(newList);
	            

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
			//EXEC of ICGCPROFILE not supported!
			throw new CommandTypeNotSupportedException();
			
		} else if(CommandType.SET.equals(getCommandType())){
			// SET returns getSetCommandString directly, which is null when the model has no input
			// profile.
			return getSetCommandString(context);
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
	 * @return A string representation of the query, or null if there is no input profile.
	 */
	public String getSetCommandString(Context context) {
		WideEyeDataModel wideEyeModel = ((ApplicationState)context.getApplicationContext()).getWideEyeModel();
		ICGProfile icgcProfile = wideEyeModel.getInputICGCProfile();
		
		if(icgcProfile==null)
			return null;

		String profileName = "";
		// A null APN, an empty one, or one that is empty once quotes are removed is stored back on
		// the input profile as an empty string, which keeps the text null out of the formatted
		// command.
		if(icgcProfile.getApn() == null || icgcProfile.getApn().equals("") || StringUtilities.removeDoubleQuotes(icgcProfile.getApn()).equals("")){
			icgcProfile.setApn("");
		}
		
		// The name is quoted only when present, so a missing name leaves an empty field between
		// the commas rather than "".
		if(icgcProfile.getName()!=null && !icgcProfile.getName().equals(""))
			profileName = "\"" + icgcProfile.getName() + "\"";
		
		// For example, pid 2, name Work, mode 1, threshold 100, warning limit 80, APN inet and no
		// credentials give AT_<name>=2,"Work",1,100,80,"inet","","",3; quotes inside the username
		// or password are removed before they are wrapped in new quotes.
		return String.format(Locale.ENGLISH, "AT_%s=%d,%s,%d,%d,%d,\"%s\",\"%s\",\"%s\",%s",
										getCommandName(),
										icgcProfile.getPid(),
										profileName,
										icgcProfile.getMode(),
										icgcProfile.getThreshold(),
										icgcProfile.getWarningLimit(),
										icgcProfile.getApn(),
										(StringUtilities.isNullOrEmpty(icgcProfile.getUsername()) ? "" : StringUtilities.removeDoubleQuotes(icgcProfile.getUsername())),
										(StringUtilities.isNullOrEmpty(icgcProfile.getPassword()) ? "" : StringUtilities.removeDoubleQuotes(icgcProfile.getPassword())),
										TRAFFIC_CLASS
										);
	}

}
