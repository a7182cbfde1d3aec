/*
 * Sends and parses the _IACCTRLDEF command, which carries three integers named MO, MT and data.
 * For SET, getQueryString formats the model's input rule as "AT_<name>=mo,mt,data", and
 * processResponse only reports whether OK came back. For READ it sends "AT_<name>?" and parses the
 * three values into the model's response rule, creating that rule if absent. It then updates
 * DeviceManager's enabled flags from the parsed values.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.manager.DeviceManager;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.model.pluto.accesscontrol.AccessControlRule;
import com.allelor.isathub.mtconnection.bo.WideEyeDataModel;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.StringUtilities;

import java.util.Locale;

/**
 * Command BO for _IACCTRLDEF command.
 */

public class IACCTRLDEFCommandBO extends CommandBOImpl {

	private static final String TAG = IACCTRLDEFCommandBO.class.getName();

	@Override
	public boolean processResponse(String response, Context context) {
		
		// Any "ERROR" substring, or a null or empty response, counts as failure; only non-null
		// responses are trimmed and broadcast.
		if (response == null || response.equals("") || response.contains("+CME ERROR") || response.contains("ERROR"))
		{
			if(null != response){
				response = response.trim();
				broadcastError(response, context);
			}
			return false;
		}

		response = StringUtilities.removeBeginNewLine(response);
		response = StringUtilities.removeEndNewLine(response);
		// Read before removeEndOK removes the OK, since that is the only result SET reports.
		boolean hasOK = response.contains("OK");
		response = StringUtilities.removeEndOK(response);
		response = StringUtilities.oldReplace(response, "_IACCTRLDEF:", "");
		
		ApplicationState applicationState = (ApplicationState) context.getApplicationContext();
		WideEyeDataModel wideEyeModel = applicationState.getWideEyeModel();
		
		if(getCommandType().equals(CommandType.SET)) {
			return hasOK;
		}
		else if(getCommandType().equals(CommandType.READ)) {
			LPLog.d(TAG, "IACTRLDEFCommandBO.processResponse() " + response);
			// Expects "mo,mt,data"; for example, " 1,0,2" gives MO 1, MT 0 and data 2, so MO and
			// data become enabled and MT does not.
			String values[] = response.split(",");
			AccessControlRule acmRule = wideEyeModel.getResponseACMRule();
			// Creates and stores the rule on the first read so that later reads update the same
			// object.
			if(acmRule == null)
			{
				acmRule = new AccessControlRule();
				wideEyeModel.setResponseACMRule(acmRule);
			}
			try {
				acmRule.setMo(Integer.parseInt(values[0].trim()));
				acmRule.setMt(Integer.parseInt(values[1].trim()));
				acmRule.setData(Integer.parseInt(values[2].trim()));
				
				DeviceManager dm = DeviceManager.getInstance(); 
				// Any positive value counts as enabled; zero or a negative value disables.
				dm.setMOEnabled(acmRule.getMo() > 0);
				dm.setMTEnabled(acmRule.getMt() > 0);
				dm.setDataEnabled(acmRule.getData() > 0);
			}
			catch(Exception e) {
				LPLog.e(TAG, "IACTRLDEFCommandBO.processResponse() Error parsing device usage info: " + response, e);
				return false;
			}
		}
		return true;
	}

	@Override
	public String getQueryString(Context context) {
		StringBuffer bufferString = new StringBuffer("AT_" + getCommandName());

		if (CommandType.EXEC.equals(getCommandType())) { 
			throw new CommandTypeNotSupportedException();
		}
		else if (CommandType.SET.equals(getCommandType()))
		{
			return getSetCommandString(context);
		}
		else if (CommandType.TEST.equals(getCommandType())) {
			throw new CommandTypeNotSupportedException();
		}
		else if (CommandType.READ.equals(getCommandType()))
		{
			bufferString.append("?");
		}
		return bufferString.toString();
	}

	public String getSetCommandString(Context context) {
		ApplicationState applicationState = (ApplicationState) context.getApplicationContext();
		WideEyeDataModel model = applicationState.getWideEyeModel();
		
		AccessControlRule acmRule = model.getInputACMRule();
		if(acmRule == null)
			throw new CommandTypeNotSupportedException();
		
		// For example, MO 1, MT 0 and data 1 with command name IACCTRLDEF gives
		// AT_IACCTRLDEF=1,0,1.
		return String.format(Locale.ENGLISH, "AT_%s=%d,%d,%d", 
				getCommandName(),
				acmRule.getMo(),
				acmRule.getMt(),
				acmRule.getData());
	}
}
