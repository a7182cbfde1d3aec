/*
 * Builds CLCK queries from SecurityModel input and parses replies into SecurityModel or
 * TelephonyDataModel, choosing the parse by the current command type. SET builds its command from
 * the facility map and the input list. READ and TEST use fixed strings, and EXEC sends AT+CLCK.
 * processResponse clears the SecurityModel response list first and always returns true. TEST fills
 * SecurityModel, while SET and the other types store CLCKInfo entries through TelephonyDataModel.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.CLCKInfo;
import com.allelor.isathub.model.SecurityModel;
import com.allelor.isathub.model.TelephonyDataModel;
import com.allelor.isathub.utils.StringUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class CLCKCommandBO extends CommandBOImpl {
  private static CommandBOImpl commandBO;

	private ArrayList m_arlResponseList;

	@Override
	public String getQueryString(Context cntx) {
		String strQuery = "AT+" + getCommandName();
		if (CommandType.EXEC.equals(getCommandType())) {
		} else if (CommandType.SET.equals(getCommandType())) {
			strQuery = getSetCommandString();
		} else if (CommandType.TEST.equals(getCommandType())) {
			strQuery = getTestString();
		} else if (CommandType.READ.equals(getCommandType())) {
			strQuery = getRequestString();
		}
		return strQuery;
	}

	/**
	 * Fixing the command name here makes the EXEC default query AT+CLCK.
	 */
	public CLCKCommandBO() {
		setCommandName("CLCK");
	}

	public String getSetCommandString() {
		StringBuilder sbTemp = new StringBuilder();
		String strMode = SecurityModel.getSecurityModel().getFacilityMap();
		// The input list needs at least one element, or get(0) throws IndexOutOfBoundsException.
		ArrayList lstStrings = SecurityModel.getSecurityModel().getInputData();

		sbTemp.append("AT+CLCK=");
		sbTemp.append("\"");
		sbTemp.append(strMode);
		sbTemp.append("\"");
		sbTemp.append(",");
		// The first input item is written without quotes. For example, facility F with inputs
		// ["1", "abc"] gives AT+CLCK="F",1,"abc".
		sbTemp.append((String) lstStrings.get(0));
	

		if (lstStrings.size() > 1) {
			String string1 = (String) lstStrings.get(1);

			// A null second item is skipped, but an empty one is still written as "".
			if (string1 != null) {
				sbTemp.append(",");
				sbTemp.append("\"");
				sbTemp.append(string1);
				sbTemp.append("\"");
			}

		}
		if (lstStrings.size() > 2) {
			String string2 = (String) lstStrings.get(2);

			// A third item is written unquoted, and only when it is neither null nor empty.
			if (string2 != null && !string2.equals("")) {
				sbTemp.append(",");
				sbTemp.append(string2);
			}
		}

		return sbTemp.toString();
	}

	@Override
	public boolean processResponse(String strResponse, Context cntx) {
		String oneResp = "";
		List responseList;

		int startIndex = 0;
		int endIndex = 0;
		ArrayList facInfList = new ArrayList();
		// Removing every CRLF joins multi-line replies into one string, so later parsing splits
		// blocks on the +CLCK: marker instead of on lines.
		strResponse = StringUtilities.oldReplace(strResponse, "\r\n",
				"").trim();
		// The clear happens before any branch, so even a bare OK reply leaves the SecurityModel
		// list empty.
		SecurityModel.getSecurityModel().clearResponseList();
		if (strResponse.startsWith("+CLCK")) {
			// Everything from the last OK onward is cut. If no OK is present, lastIndexOf gives -1
			// and substring throws StringIndexOutOfBoundsException.
			strResponse = strResponse.substring(0, strResponse
					.lastIndexOf("OK"));
		} else {
			if (strResponse.equalsIgnoreCase("OK")) {
				return true;
			} else {
				// A reply that is not the +CLCK: form is stored whole as a single string entry in
				// the telephony list.
				facInfList.add(strResponse);
				TelephonyDataModel.getTelphonyServiceBo().setM_CLCKRespList(
						facInfList);
				return true;
			}
		}

		if (CommandBOImpl.CommandType.TEST.equals(getCommandType())) {
			// TEST parses the first "+CLCK:" block, up to the next one or the end. The values
			// inside its parentheses are split on commas.
			int offset = "+CLCK:".length();
			endIndex = strResponse.indexOf("+CLCK:", offset);
			if (endIndex == -1) {
				endIndex = strResponse.length();
			}
			if (endIndex != -1) {
				oneResp = strResponse.substring(startIndex, endIndex);
				// For example, +CLCK: ("A","B") yields the tokens "A" and "B" with their quotes
				// kept.
				startIndex = oneResp.indexOf("(");
				endIndex = oneResp.indexOf(")");
				oneResp = oneResp.substring(startIndex + 1, endIndex);
				StringTokenizer strTokenizer = new StringTokenizer(oneResp,
						",");
				while (strTokenizer.hasMoreTokens()) {
					oneResp = strTokenizer.nextToken();
					SecurityModel.getSecurityModel().addResponseToList(oneResp);
				}
			}
		} else if (CommandBOImpl.CommandType.SET.equals(getCommandType())) {
			strResponse = strResponse.trim();
			responseList = new ArrayList();
			strResponse = strResponse.substring("+CLCK:".length());
			strResponse = strResponse.trim();
			oneResp = strResponse.trim();
			// For example, "1,2" gives a CLCKInfo of 1 and 2, while "1" gives 1 and an empty
			// string. With three or more fields, only the first is used, again with an empty
			// second value.
			String[] spltdVals = oneResp.split(",");
			if (spltdVals.length == 2) {
				CLCKInfo facilityInfo = new CLCKInfo(spltdVals[0],
						spltdVals[1]);
				responseList.add(facilityInfo);
			} else {
				CLCKInfo facilityInfo = new CLCKInfo(spltdVals[0],
						"");
				responseList.add(facilityInfo);
			}
			TelephonyDataModel.getTelphonyServiceBo().setM_CLCKRespList(
					responseList);
		} else {
			// Each pass takes one block from the start of the remaining text up to the next +CLCK:
			// marker. The search starts six characters in, so the block's own prefix is not
			// matched. The text is then cut at that marker, and the next pass starts at index 0
			// again.
			int offset = "+CLCK:".length();
			MARKER: while (true) {
				endIndex = strResponse.indexOf("+CLCK:", offset);
				if (endIndex != -1) {
					oneResp = strResponse.substring(startIndex, endIndex);
				} else {
					oneResp = strResponse;
				}
				// The first value starts two characters past the block's last colon, skipping the
				// colon and one space. For example, "+CLCK: 1,2" yields 1 and 2. A block without a
				// comma yields its single value and null.
				int positionMemory = oneResp.lastIndexOf(':');
				int positionComma = oneResp.indexOf(",");
				if (positionComma != -1) {
					CLCKInfo facilityInfo = new CLCKInfo(oneResp.substring(
							positionMemory + 2, positionComma), oneResp
							.substring(positionComma + 1));
					facInfList.add(facilityInfo);
				} else {
					CLCKInfo facilityInfo = new CLCKInfo(oneResp
							.substring(positionMemory + 2), null);
					facInfList.add(facilityInfo);
				}
				if (endIndex != -1) {
					strResponse = strResponse.substring(endIndex);
				} else {
					break MARKER;
				}
			}
			TelephonyDataModel.getTelphonyServiceBo().setM_CLCKRespList(
					facInfList);
		}
		return true;
	}

	public String getRequestString() {
		return "AT+CLCK?";
	}

	public String getTestString() {
		return "AT+CLCK=?";

	}
}
