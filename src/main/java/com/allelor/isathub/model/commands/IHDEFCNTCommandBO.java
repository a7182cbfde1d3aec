package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.IHDEFCNTInfo;
import com.allelor.isathub.utils.StringUtilities;

import java.util.ArrayList;

/**
 * Command business object for AT_IHDEFCNT command
 */
/**
 * @catagory Class that describes the AT_IHDEFCNT commands
 */
public class IHDEFCNTCommandBO extends CommandBOImpl {

	private static CommandBOImpl m_commandBO;

	/**
	 * Gets the query string useful to format each command passed to RIL.
	 * 
	 * @param context
	 *            the context
	 * @return the query string
	 */
	public String getQueryString(Context context) {
		StringBuffer commandStr = new StringBuffer("AT_"
				+ this.getCommandName());
		if (CommandType.EXEC.equals(getCommandType())) {
			// do nothing
		} else if (CommandType.SET.equals(this.getCommandType())) {

			return getSetCommandString(context);

		} else if (CommandType.TEST.equals(this.getCommandType())) {

			return getTestString();

		} else if (CommandType.READ.equals(this.getCommandType())) {

			return getRequestString();

		}
		return commandStr.toString();
	}// end getQueryString

	/**
	 * Gets the string to be sent for initializing the SET command string
	 * 
	 * @return Command string
	 */
	public String getSetCommandString(Context context) {
		StringBuffer commandStr = new StringBuffer();
		ApplicationState appState = (ApplicationState) context
				.getApplicationContext();
		IHDEFCNTInfo ihinfo = appState.getCnmDataModel().getIHDEFCNTInfo();
		// All four fields must be non-null because equals() is called on each one. An empty string
		// means the field is left out. For example, type "IP", apn "a", pd1 "p" and pd2 "q" give
		// AT_IHDEFCNT="IP","a",,,,"p","q".
		String pdpType = ihinfo.getPDPType(), apn = ihinfo.getAPNName(), pd1 = ihinfo
				.getPD1(), pd2 = ihinfo.getPD2();
		
		commandStr.append("AT_IHDEFCNT=\"" + pdpType + "\"");
		if (apn.equals("")) {
			// having default IP & PPP as per CNM command, so no parameter
			if (!pd1.equals("") || !pd2.equals("")) {
				commandStr.append(",");
			}
		} else {
			commandStr.append(",\"" + apn + "\"");
		}
		if (pd1.equals("")) {
			// use default , nothing to add
		} else {
			commandStr.append(",,,,\"" + pd1 + "\"");
		}
		if (pd2.equals("")) {

		} else {
			// The four commas pd1 would have written are still added here. So type "IP" with only
			// pd2 "q" gives AT_IHDEFCNT="IP",,,,,,"q".
			if (pd1.equals("")) {
				commandStr.append(",,,,");
			}
			commandStr.append("," + "\"" + pd2 + "\"");
		}
		return commandStr.toString();
	}// end getSetCommandString

	/**
	 * Parses the APN name and the value after it from the last _IHDEFCNT: entry.
	 */
	private IHDEFCNTInfo getResponseString(String response) {
		String temp = response.trim();

		if (temp.startsWith("_IHDEFCNT:")) {
			// The response must contain "OK"; otherwise lastIndexOf returns -1 and substring
			// throws StringIndexOutOfBoundsException.
			temp = temp.substring(0, temp.lastIndexOf("OK"));
			boolean flag = false;
			// keeps its value from earlier entries when the last one has no comma
			String ps = "";
			while (true) {
				// The search starts at 10, the length of "_IHDEFCNT:", so the current entry's own
				// prefix is skipped.
				int index = temp.indexOf("_IHDEFCNT:", 10);
				String contextVal;

				if (index == -1) {
					contextVal = temp;
					flag = true;
				} else
					contextVal = temp.substring(0, index);

				int indA = contextVal.indexOf(",");
				int indB = contextVal.indexOf(":");
				String apn = "";
				if (indA == -1) {
					// The value starts two characters after the colon, which skips the colon and
					// one separator. For example, "_IHDEFCNT: x,y,z" gives apn "x" and ps "y".
					apn = contextVal.substring(indB + 2);
				} else {
					apn = contextVal.substring(indB + 2, indA);
					indB = contextVal.indexOf(",", indA + 1);
					if (indB != -1) {
						ps = contextVal.substring(indA + 1, indB);
					} else {
						ps = contextVal.substring(indA + 1);
					}

				}

				// Only the last entry is returned; earlier entries can only pass on their ps
				// value.
				if (flag == true) {
					IHDEFCNTInfo ihinfo = new IHDEFCNTInfo(apn, ps);
					return ihinfo;
				} else {
					// This drops the entry just read, so the next search finds the entry after it.
					temp = temp.substring(index);
				}

			}
		}
		return null;
	}

	public boolean processResponse(String response, Context ctx) {
		ArrayList strlist = new ArrayList();
		IHDEFCNTInfo ihinfo = null; 
		response = StringUtilities.oldReplace(response, "\r\n", "").trim();
		// Any other response, including an error, stores null in the data model and replaces
		// earlier info.
		if (response.startsWith("_IHDEFCNT:")) {
			ihinfo = getResponseString(response);
		}

		((ApplicationState) ctx.getApplicationContext()).getCnmDataModel()
				.setIHDEFCNTResponse(ihinfo);
		// Always true. Parse failures in getResponseString throw instead of returning false.
		return true;
	} // end processResponse

	/**
	 * Gets the string to be sent for initializing the REQUEST command string
	 * 
	 * @return Command string
	 */
	public String getRequestString() {
		return "AT_IHDEFCNT?";
	}// end getRequestString

	/**
	 * Gets the string to be sent for initializing the TEST command string
	 * 
	 * @return Command string
	 */
	public String getTestString() {
		return "AT_IHDEFCNT=?";
	}// end getTestString

}// end class IHDEFCNTCommandBO
