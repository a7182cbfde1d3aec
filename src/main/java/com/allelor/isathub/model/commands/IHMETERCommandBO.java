/*
 * Builds AT_IHMETER command strings and parses its replies into ApplicationState. processResponse
 * strips the leading and trailing newlines, the final OK and all double quotes, then hands each
 * remaining line to parseResponse, which stores either a session byte count or a meter reading in
 * KB or seconds. The numeric text of the last line that parsed is saved as the meter response.
 * getQueryString picks the SET, TEST or READ string by command type, with SET taking its counter
 * and mode from the usage info.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.utils.StringUtilities;
import com.allelor.isathub.utils.bo.UsageBO;

import java.util.StringTokenizer;

/**
 * Class that describes the AT_IHMETER commands.
 */
public class IHMETERCommandBO extends CommandBOImpl {

	/**
	 * Shared by both parse methods: parseResponse leaves its last extracted text here, and the
	 * value carries over from an earlier line or call when a line has no _IHMETER: marker.
	 */
	String parseRes="";
	String tokenResponse;
	StringTokenizer strtokens;

	

	/**
	 * Gets the response string.
	 * <br>This API Should be called when processing responses from RIL.
	 * @param response the response
	 * @return true or false
	 */
	public boolean processResponse(String response, Context context) {
		response = StringUtilities
				.removeDoubleQuotes(StringUtilities
						.removeEndOK(StringUtilities
								.removeEndNewLine(StringUtilities
										.removeBeginNewLine(response))));
		strtokens = new StringTokenizer(response, "\r\n");
		while (strtokens.hasMoreTokens()) {
			tokenResponse = strtokens.nextToken();
			if (parseResponse(tokenResponse, context)) {
				// This is the numeric text only, e.g. "100" from a "100 KB" line, not the scaled
				// value; if no line parses, the cleaned reply itself is stored.
				response = parseRes;
			}
		}
		((ApplicationState) context.getApplicationContext())
				.setImeterResponse(response);
		return true;

	} // end processResponse

	/**
	 * Parses one response line and stores the session data or meter value.
	 * 
	 * @return true if a value was read
	 */
	private boolean parseResponse(String buf, Context context) {
		boolean valueRead = false;
		
		{
			if (buf.indexOf("ERROR") >= 0) {
				return false;
			}
			// -- find _IHMETER:
			int pos = buf != null ? buf.indexOf("_IHMETER:") : -1;
			if (pos != -1) {
				pos = pos + 9;
				parseRes = buf.substring(pos);
				parseRes = parseRes.trim();
			}
			pos = buf.indexOf(",");
			try {

				if (!buf.equalsIgnoreCase("OK")) {
					StringTokenizer params = new StringTokenizer(parseRes,
							",");
					if (params.hasMoreElements()) {
						// Three or more fields: the text after the second comma must end in "
						// bytes", e.g. "a,b,5000 bytes" stores 5000 as session data, and without "
						// bytes" the session data is set to -1.
						if (params.countTokens() > 2) {
							pos = buf.indexOf(",", pos + 1);
							parseRes = buf.substring(pos + 1);
							parseRes = parseRes.trim();
							pos = parseRes.indexOf(" bytes");
							if (pos != -1) {
								parseRes = parseRes.substring(0, pos);
								long bytes = Long.parseLong(parseRes);
								((ApplicationState) context
										.getApplicationContext())
										.setSessionData(bytes);
								((ApplicationState) context
										.getApplicationContext())
										.setTrafficMeasuredInSeconds(false);
							} else {
								((ApplicationState) context
										.getApplicationContext())
										.setSessionData(-1);
							}
							valueRead = true;
						} else {
							// Two fields or fewer: the text after the first comma, or the whole
							// line when there is no comma, is read as a KB or seconds value.
							parseRes = buf.substring(pos + 1);
							pos = parseRes.indexOf("KB");
							if (pos != -1) {
								parseRes = parseRes.substring(0, pos);
								parseRes = parseRes.trim();
								long lKBytes = Long.parseLong(parseRes);
								// Scaled by 1024 and then by 8, so "100 KB" is stored as 819200.
								lKBytes = lKBytes * 1024 * 8;
								((ApplicationState) context
										.getApplicationContext())
										.setImeterReadValue(lKBytes);
								((ApplicationState) context
										.getApplicationContext())
										.setTrafficMeasuredInSeconds(false);
								valueRead = true;
							} else {
								pos = parseRes.indexOf("seconds");
								if (pos != -1) {
									parseRes = parseRes.substring(0, pos);
									parseRes = parseRes.trim();
									long secs = Long.parseLong(parseRes);
									((ApplicationState) context
											.getApplicationContext())
											.setImeterReadValue(secs);
									((ApplicationState) context
											.getApplicationContext())
											.setTrafficMeasuredInSeconds(true);
									valueRead = true;
								}
							}
						}
					}
				}
			} catch (NumberFormatException nfe) {
				// Non-numeric text, such as further fields after the second comma, counts as
				// nothing read.
				valueRead = false;
			}
		}
		return valueRead;
	}

	// end parseResponse

	@Override
	public String getQueryString(Context context) {
		StringBuffer buf = new StringBuffer("AT_"
				+ getCommandName());
		// EXEC, and any type matching no branch, sends only AT_ plus the command name.
		if (CommandType.EXEC.equals(getCommandType()))
			return buf.toString();
		else if (CommandType.SET.equals(getCommandType())) {
			buf = new StringBuffer(getSetCommandString(context));
		} else if (CommandType.TEST.equals(getCommandType())) {
			buf = new StringBuffer(getTestString());
		} else if (CommandType.READ.equals(getCommandType())) {
			buf = new StringBuffer(getRequestString());
		}

		return buf.toString();
	}

	
	public String getSetCommandString(Context context) {
		StringBuffer commandStr = new StringBuffer();
		UsageBO usageInfo = ((ApplicationState)context.getApplicationContext()).getUsageInfo();
		String meterCounter = usageInfo.getCounter();
		String meterMode = usageInfo.getMode();
		// The counter is quoted and the mode, when not null, is appended unquoted, e.g. counter C
		// with mode 1 gives AT_IHMETER="C",1.
		commandStr.append("AT_IHMETER=\"" + meterCounter + "\"" );
		if(meterMode != null){
			commandStr.append(","+meterMode);
		}
		return commandStr.toString();
	}

	public String getRequestString() {
		return "AT_IHMETER?";
	}

	public String getTestString() {
		return "AT_IHMETER=?";
	}

}
