/*
 * Handles the AT_IIMSIUSAGERPT command: getQueryString supports only TEST and READ, and
 * processResponse turns a READ reply into the date and message of an IMSIUsageReport kept in the
 * WideEye data model. Error replies are forwarded through broadcastError instead.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.model.pluto.IMSIUsageReport;
import com.allelor.isathub.mtconnection.bo.WideEyeDataModel;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.StringUtilities;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Class that describes the AT_IIMSIUSAGERPT command.
 */
public class IIMSIUSAGERPTCommandBO extends CommandBOImpl {

	private static final String TAG = IIMSIUSAGERPTCommandBO.class.getName();

	@Override
	public boolean processResponse(String response, Context context) {
		WideEyeDataModel wideEyeModel = ((ApplicationState) context.getApplicationContext()).getWideEyeModel();
		// A null, empty or ERROR-bearing reply goes to the else branch, where only a non-null one
		// is broadcast.
		if(response != null && !response.equals("") && !response.contains("+CME ERROR") && !response.contains("ERROR")){

			NumberFormat formatter = NumberFormat.getInstance(Locale.ENGLISH);
			String parmValue = StringUtilities.removeBeginNewLine(response);
			parmValue = StringUtilities.removeEndNewLine(parmValue);
			parmValue = StringUtilities.removeEndOK(parmValue);
			parmValue = StringUtilities.oldReplace(parmValue, "_IIMSIUSAGERPT:", "");
			LPLog.d(TAG, "ICGVOLUSAGECommandBO.processResponse() " + parmValue);

			// After cleaning, "_IIMSIUSAGERPT: d,m" becomes " d,m" and splits into two fields,
			// trimmed below to "d" and "m".
			String[] reportArray = parmValue.split(",");

			// Replies for other command types are cleaned but not stored, and return false.
			if(this.getCommandType().equals(CommandType.READ)){
				try {
					// Any other field count, such as a message that itself contains a comma,
					// rejects the report.
					if (reportArray.length != 2) {
						// bad report
						return false;
					}
					IMSIUsageReport report = wideEyeModel.getResponseIMSIUsageReport();
					// The report is created once and then reused, so each READ overwrites the
					// fields of the same object.
					if (null == report) {
						report = new IMSIUsageReport();
						wideEyeModel.setResponseIMSIUsageReport(report);
					}
					report.setMessageDate(reportArray[0].trim());
					report.setMessage(reportArray[1].trim());
					return true;
				} catch (Exception e) {
					LPLog.e(TAG,
							"IIMSIUSAGERPTCommandBO.processResponse() Error parsing response: " + parmValue, e);
				}
			}
		}else{
			if(response != null) {
				response = response.trim();
				this.broadcastError(response,context);
			}
		}
		return false;
	}

	@Override
	public String getQueryString(Context context) {
		StringBuffer commandStr = new StringBuffer("AT_" + this.getCommandName());
		// EXEC is refused here, and SET is refused through getSetCommandString.
		if(CommandType.EXEC.equals(getCommandType())){
			// no command for this type
			throw new CommandTypeNotSupportedException();
		}else if(CommandType.SET.equals(this.getCommandType())){
			return getSetCommandString(context);
		}else if(CommandType.TEST.equals(this.getCommandType())){
			commandStr.append("=?");
		}else if(CommandType.READ.equals(this.getCommandType())){
			commandStr.append("?");
		}
		return commandStr.toString();
	}// end getQueryString

	public String getSetCommandString(Context context) {
		throw new CommandTypeNotSupportedException();
	}

}
