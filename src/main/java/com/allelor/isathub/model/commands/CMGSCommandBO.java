/*
 * Builds the message-send command from text held in the model returned by getWideEyeModel() and
 * judges the modem's reply. SET gives "AT+CMGS=" followed by getCmgsInput(), and RAW gives
 * getCmgsInputRaw() as stored, with nothing added. EXEC sends "AT+" plus the command name, and
 * TEST and READ throw. processResponse counts a reply containing ERROR, or any exception while
 * handling it, as failure, and logs the exception.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.StringUtilities;

import java.util.ArrayList;
import java.util.List;

public class CMGSCommandBO extends CommandBOImpl {

	private static CommandBOImpl commandBO = null;
	private List m_lstResponseList = new ArrayList();
	private static final String RESPONSE_PREFIX = "+CMGS:";
	private boolean m_bSuccess = true;
	private String m_strMode;	
	private String m_strErrorCode = "";
	private static final String TAG = CMGSCommandBO.class.getName();
	

	public String getREADCommand() {
		m_strMode = "read";
		String lstrTestCommand = "AT+CMGS?";		
		return lstrTestCommand;
	}
	
	
	public String getTESTCommand() {
		m_strMode = "test";
		String lstrTestCommand = "AT+CMGS=?";		
		return lstrTestCommand;
	}
	
	
	/**
	 * The application context must be the ApplicationState, or the cast throws ClassCastException.
	 * The stored input is appended as is, so an input of 5 gives AT+CMGS=5.
	 */
	public String getSETCommand(Context ofobjContext) {
		String lstrCmgsInput, lstrCmgsCommandSet;

		lstrCmgsInput 	 = ((ApplicationState)ofobjContext.getApplicationContext()).getWideEyeModel().getCmgsInput();
		lstrCmgsCommandSet = "AT+CMGS=" + lstrCmgsInput;		
		return lstrCmgsCommandSet;
	}
	
	
	/**
	 * Unlike the SET form, no "AT+CMGS=" prefix is added here, so the stored raw text is the whole
	 * query.
	 */
	public String getRAWCommand(Context ofobjContext) {
		String lstrCmgsInputRaw, lstrCmgsCommandSet;

		lstrCmgsInputRaw = ((ApplicationState)ofobjContext.getApplicationContext()).getWideEyeModel().getCmgsInputRaw();
		lstrCmgsCommandSet = lstrCmgsInputRaw;
		return lstrCmgsCommandSet;
	}
	
		
	@Override
	public String getQueryString(Context ofobjContext) {
		String lstrQuery = "AT+" + getCommandName();		
		
		if (CommandType.EXEC.equals(getCommandType())){
			// EXEC sends the plain command
		}
		else if (CommandType.SET.equals(getCommandType())){
			lstrQuery = getSETCommand(ofobjContext);
		}else if (CommandType.TEST.equals(getCommandType())){
			throw new CommandTypeNotSupportedException();
		}else if (CommandType.READ.equals(getCommandType())){
			throw new CommandTypeNotSupportedException();
		}else if (CommandType.RAW.equals(getCommandType())){
			lstrQuery = getRAWCommand(ofobjContext); 
		}		
		
		return lstrQuery;		
	}	
	
	
	public boolean processResponse(String ofstrResponse, Context ofobjContext){
		
		String 				lstrResponse;
		boolean 			lbooSuccess;
		Context 			lobjContextDummy;
		
		lobjContextDummy = null;
		
		
				// Any exception, such as a null context or a failed ApplicationState cast, is
				// caught and turned into false with a log entry.
				try{
					lstrResponse = ofstrResponse;
					lbooSuccess = true;
						
					//remove the first new line character that appears in the response, if it exists.
					lstrResponse = StringUtilities.removeBeginNewLine(lstrResponse);
					//remove the last new line characters that appear in the response, if they exist.
					lstrResponse = StringUtilities.removeEndNewLine(lstrResponse);					
					lstrResponse = StringUtilities.removeEndOK(lstrResponse);
					
					// This is a substring match, so a reply that mentions ERROR anywhere fails,
					// including the CME and CMS error forms.
					if (lstrResponse.contains("ERROR")){
						lbooSuccess = false;
					}else{
						
						// Every reply without ERROR counts as success; the context casts that
						// follow still run, so a bad context sends control to the catch block.
						lobjContextDummy = (Context)ofobjContext;						
						
							lbooSuccess = true;
						
							((ApplicationState)lobjContextDummy.getApplicationContext()).getWideEyeModel();									
							lstrResponse.replace("+CMGS", "");

					}
					
				}catch (Exception e){					
					lbooSuccess = false;
					LPLog.e(TAG, "CMGSCommandBO.processResponse() "
							+ "Error parsing string: "
							+ ofstrResponse, e);
				}						
		
				return lbooSuccess;		
	}
	
	

	private String parseReference(String ofstrResponseString){		
		
		throw new CommandNotImplementedException();
	}
	
}
