/*
 * Builds the AT+CGDSCONT query, test and set strings for a secondary PDP context and parses the
 * replies into the shared CNMDataModel. Each builder stores a mode that processResponse uses to
 * choose between range parsing (test) and per-record decoding (read). A test reply can update the
 * static hCompCGDSCONT flag, which set commands consult for header compression.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.ut.UTIdentification;
import com.allelor.isathub.mtconnection.bo.CNMDataModel;
import com.allelor.isathub.mtconnection.bo.ConnectionInfo;
import com.allelor.isathub.mtconnection.bo.PDPConfig;
import com.allelor.isathub.mtconnection.bo.PDPContext;
import com.allelor.isathub.mtconnection.bo.QOS;
import com.allelor.isathub.utils.StringUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class CGDSCONTCommandBO extends CommandBOImpl {

	private String m_StrMode = "";

	private String m_strErrorCode = "";

	private List SuppPDPList;

	/**
	 * Shared by all instances and false until a test reply sets it, which happens for only one
	 * manufacturer name; set commands read it.
	 */
	public static boolean hCompCGDSCONT;

	private CNMDataModel m_objCNMDataModel;

	private static CommandBOImpl m_commandBO;

	public CGDSCONTCommandBO() {
	}

	public String getRequestString() {
		m_StrMode = "read";
		String str = "AT+CGDSCONT?";
		return str;
	}

	public String getTestString() {
		m_StrMode = "test";
		String str = "AT+CGDSCONT=?";
		return str;
	}

	/**
	 * Produces AT+CGDSCONT=<secondary id>,<primary id>,<data compression>,<header compression>
	 * with the values unquoted and as stored, for example AT+CGDSCONT=2,1,0,0; an undefined
	 * context sends only the secondary ID.
	 */
	public String getSetCommandString(Context context) {

		m_StrMode = "set";
		ApplicationState appState = ((ApplicationState)context);

		String strSecId;
		String strCId;
		String strDataComp;
		String strHeaderComp;
		PDPContext pdpContext;
		String strCommand;
		strCommand = "";
		m_objCNMDataModel = appState.getCnmDataModel();
		pdpContext = m_objCNMDataModel.getPDPContext();

		final UTIdentification utIdentification = appState
				.getUtIdentification();
		if (pdpContext.isUndefinePDP()) {

			strCommand = "AT+CGDSCONT=" + pdpContext.getSecondaryPDPContextID();
		} else {

			final ConnectionInfo connObject = pdpContext.getConnObject();
			final QOS QOS = pdpContext.getQOS();
			final String strAPN = connObject.getAPNName();

			// The two excluded manufacturer names always use the not-required header value; any
			// other terminal uses the QoS header value only when the connection requests it and
			// the shared flag is true.
			if (!utIdentification.getManufactureName().equalsIgnoreCase("Nera")
					&& !utIdentification.getManufactureName()
							.equalsIgnoreCase("Furuno")) {

				if (connObject.getHeaderCompression() && hCompCGDSCONT) {
					strHeaderComp = QOS.getHeaderCompression();
					System.err
							.println("Header Compression------------QoS.getHeaderCompression()-------CGDSCONT---------->"
									+ strHeaderComp);
				} else {
					strHeaderComp = QOS.getHCNotRequired();
					System.err
							.println("Header Compression------------QoS.getHCNotRequired()-----------CGDSCONT--------->"
									+ strHeaderComp);
				}

			} else {

				strHeaderComp = QOS.getHCNotRequired();
				System.err
						.println("Header Compression----NERA/TT ONLY--------QoS.getHCNotRequired()----------CGDSCONT----------->"
								+ strHeaderComp);
			}

			strSecId = pdpContext.getSecondaryPDPContextID();
			strCId = pdpContext.getPrimaryPDPContextID();
			strDataComp = QOS.getDataCompression();
			strCommand = "AT+CGDSCONT=" + strSecId + "," + strCId + ","
					+ strDataComp + "," + strHeaderComp;
		}

		return strCommand;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean processResponse(String response, Context context) {

		ApplicationState appState = ((ApplicationState)context);
		m_objCNMDataModel = appState.getCnmDataModel();

		List readResponseList = new Vector();
		List resultContainer = new ArrayList();
		Vector<String> parameters = new Vector();
		String tempResp = "";
		int testIndex;

		// ERROR is searched for before line breaks are removed; any match returns false and leaves
		// the model unchanged.
		testIndex = response.indexOf("ERROR");
		response = StringUtilities.oldReplace(response, "\r\n", "").trim();

		if (testIndex != -1) {
			return false;
		} else if (response.startsWith("+CGDSCONT:")) {
			// Requires OK in the reply; everything from its last occurrence onward is dropped.
			tempResp = response.substring(0, response.lastIndexOf("OK"));
			String resp;
			String strPDPCID;
			String strPDPType;
			String strAPN;
			String strIPAddress;

			if (m_StrMode == "test") {
				testIndex = tempResp.indexOf("+CGDSCONT:", 9);
				resp = tempResp.substring(tempResp.indexOf(":") + 2);
				parameters = StringUtilities.getGroupedList(resp);

				String strHCommp = null;

				// Only for this manufacturer name is the seventh grouped parameter checked; (0) or
				// 0 clears the flag and any other value sets it.
				if (appState.getUtIdentification().getManufactureName()
						.equalsIgnoreCase("FURUNO")) {
					strHCommp = (String) parameters.get(6);
					if (!strHCommp.equals("(0)") && !strHCommp.equals("0")) {
						hCompCGDSCONT = true;
						System.out
								.println("In CGDCONTCommandBO Value of HeaderCompression is---"
										+ hCompCGDSCONT);
					} else {
						hCompCGDSCONT = false;
						System.out
								.println("In CGDCONTCommandBO Value of HeaderCompression is---"
										+ hCompCGDSCONT);
					}
				}
				SuppPDPList = parsedResponse(resp);

				resultContainer = SuppPDPList;

			} else {

				do {
					parameters = new Vector();
					// Index 9 skips the current prefix; positions in tempResp are converted to
					// positions in resp by subtracting 11, the length of +CGDSCONT: plus its
					// space.
					testIndex = tempResp.indexOf("+CGDSCONT:", 9);

					resp = tempResp.substring(tempResp.indexOf(":") + 2);

					String respToDecode;
					if (testIndex == -1) {
						respToDecode = resp;
						// 1 serves as the last-record marker; a real match is never below 9, so
						// the two cannot be confused.
						testIndex = 1;
					} else {
						respToDecode = resp.substring(0, testIndex - 11);
					}

					parameters = StringUtilities.getGroupedList(respToDecode);
					// Vector.get throws ArrayIndexOutOfBoundsException past the end, so a record
					// with fewer than four grouped values gets empty strings for the missing ones.
					try {
						strPDPCID = (String) parameters.get(0);
					} catch (ArrayIndexOutOfBoundsException e1) {
						strPDPCID = "";
					}

					try {
						strPDPType = (String) parameters.get(1);
					} catch (ArrayIndexOutOfBoundsException e2) {
						strPDPType = "";
					}

					try {
						strAPN = (String) parameters.get(2);
					} catch (ArrayIndexOutOfBoundsException e3) {
						strAPN = "";
					}

					try {
						strIPAddress = (String) parameters.get(3);
					} catch (ArrayIndexOutOfBoundsException e4) {
						strIPAddress = "";
					}

					if (strPDPCID.equals(""))
						strPDPCID = "";

					if (strPDPType.equals(""))
						strPDPType = "";
					if (strAPN.equals(""))
						strAPN = "";
					if (strAPN.equals(""))
						strAPN = "";

					if (strIPAddress.equals(""))
						strIPAddress = "";

					// Only the first four grouped values are kept; any further ones are ignored.
					PDPConfig pdpConfig = new PDPConfig(strPDPCID, strPDPType,
							strAPN, strIPAddress);

					readResponseList.add(pdpConfig);
					if (testIndex == 1) {
						break;
					}

					// Advances to the next +CGDSCONT: prefix for the following pass.
					tempResp = resp.substring(testIndex - 11);

				} while (true);

				resultContainer = readResponseList;
			}

		}

		// Overwrites the previous result, with an empty list when the reply did not start with
		// +CGDSCONT:.
		m_objCNMDataModel.setCGDSCONTResponse(resultContainer);

		return true;
	}

	/**
	 * Takes the first grouped parameter, strips its brackets and expands its ranges; a group (1-2)
	 * yields 1 and 2.
	 */
	public List parsedResponse(String parameterSet) {

		List outerList = StringUtilities.getGroupedList(parameterSet);
		parameterSet = (String) outerList.get(0);
		parameterSet = removeBrackets(parameterSet);
		List suppList = rangeConverter(parameterSet);
		System.out
				.println("TestCommandParser.parsedResponse()------------------------suppList--------------------"
						+ suppList);
		return suppList;
	}

	private String removeBrackets(String parameterSet) {
		// Keeps the text between index 1 and the first closing bracket.
		int countIndex = parameterSet.indexOf(")");
		return parameterSet.substring(1, countIndex);
	}

	/**
	 * Splits on commas and expands each a-b range inclusively; 1,3-4 gives 1, 3, 4.
	 */
	public static List rangeConverter(String suppList) {

		StringTokenizer tokens = new StringTokenizer(suppList, ",");
		Vector supList = new Vector();
		int start = 0;
		int end = 0;

		while (tokens.hasMoreTokens()) { // loop through the tokens

			String token = tokens.nextToken(); // get next token
			int position = token.indexOf("-");

			if (position == -1) {
				supList.add(token);
			}

			else {
				String x = token.substring(0, position);
				String y = token.substring(position + 1);

				start = Integer.parseInt(x);
				end = Integer.parseInt(y);
				for (int k = start; k <= end; k++) {
					supList.add("" + k);
				}

			}

		}

		return supList;
	}

	/**
	 * EXEC, or a type matched by none of the branches, yields AT_ plus the command name; the SET,
	 * TEST and READ branches also record the mode used by processResponse.
	 */
	@Override
	public String getQueryString(Context context) {

		String queryString = "AT_"
				+ this.getCommandName();

		if (CommandType.EXEC.equals(this.getCommandType())) {
			queryString = "AT_"
					+ this.getCommandName();
		} else if (CommandType.SET.equals(this.getCommandType())) {

			queryString = this.getSetCommandString(context);
		} else if (CommandType.TEST.equals(this.getCommandType())) {
			queryString = this.getTestString();
		} else if (CommandType.READ.equals(this.getCommandType())) {
			queryString = this.getRequestString();
		}

		return queryString;
	}

}
