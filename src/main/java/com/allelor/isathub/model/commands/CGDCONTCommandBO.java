/*
 * Builds the AT+CGDCONT query, test and set strings for a terminal's primary PDP context and
 * parses the replies into the shared CNMDataModel. Each string builder records a mode on the
 * instance. processResponse reads that mode to choose between parsing the supported context-ID
 * list (test) and decoding one PDPConfig per returned record (read), so a reply must be handled by
 * the same instance that built its query. A test reply also updates the static hCompCGDCONT flag,
 * which later set commands read to pick the header-compression value.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ActionManager;
import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.manager.ConnectionProfileManager;
import com.allelor.isathub.mtconnection.bo.APNDetails;
import com.allelor.isathub.mtconnection.bo.CNMDataModel;
import com.allelor.isathub.mtconnection.bo.ConnectionInfo;
import com.allelor.isathub.mtconnection.bo.PDPConfig;
import com.allelor.isathub.mtconnection.bo.PDPContext;
import com.allelor.isathub.mtconnection.bo.QOS;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.StringUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class CGDCONTCommandBO extends CommandBOImpl {

	private final static String TAG = ActionManager.class.getName();

	/**
	 * Written by each string builder and compared in processResponse; the initial value matches no
	 * mode, so a reply handled before any builder call is decoded as a read reply.
	 */
	String m_StrMode = "  ";

	String m_strErrorCode = "";

	List SuppPDPList;

	/**
	 * Shared by all instances and true until a test reply reports header compression as
	 * unsupported; only set commands built after that reply see the change.
	 */
	public static boolean hCompCGDCONT = true;

	CNMDataModel m_objCNMDataModel;

	public CGDCONTCommandBO() {

	}

	public String getRequestString() {
		m_StrMode = "read";
		String str = "AT+CGDCONT?";
		return str;
	}

	public String getTestString() {
		m_StrMode = "test";
		String str = "AT+CGDCONT=?";
		return str;
	}

	/**
	 * Builds AT+CGDCONT=cid,"type","apn","addr",dataComp,headerComp followed by an optional quoted
	 * user name and password; for example cid 1, type IP, APN x, dynamic addressing, a non-null
	 * data compression and header value 0 give AT+CGDCONT=1,"IP","x",,0,0. A context marked
	 * undefined sends only AT+CGDCONT=<cid>.
	 */
	public String getSetCommandString(Context context) {

		m_StrMode = "set";
		ApplicationState appState = ((ApplicationState) context);
		String headerCompression = "";
		String strCid;
		String strPDPType;
		String strCompression;
		String strCommand = "";
		String strUsrNm = null;
		String strUsrPass = null;

		m_objCNMDataModel = appState.getCnmDataModel();
		PDPContext pdpContext;
		pdpContext = m_objCNMDataModel.getPDPContext();

		APNDetails profile = ConnectionProfileManager.getInstance()
				.getRunningProfile(context);
		String strAPN = "";
		// Credentials come from the running profile only when its APN is non-empty; otherwise they
		// stay null, so the connection info's values are used further down.
		if (profile != null && profile.getApnName() != null
				&& !profile.getApnName().equals("")) {
			strAPN = profile.getApnName();
			strUsrNm = profile.getUserName();
			strUsrPass = profile.getUserPass();
		}
		final ConnectionInfo CONN_OBJ = m_objCNMDataModel
				.getCurrentConnectionInfo();
		final QOS QOS = pdpContext.getQOS();
		if (pdpContext.isUndefinePDP()) {
			strCommand = "AT+CGDCONT" + "="
					+ pdpContext.getPrimaryPDPContextID();

		} else {

			strCid = pdpContext.getPrimaryPDPContextID();
			LPLog.d(TAG, "In CGDCONT, the passed CID IS " + strCid);

			strPDPType = pdpContext.getPDPType();
			strCompression = QOS.getDataCompression();

			strCommand = "AT+CGDCONT" + "=" + strCid + ",";
			strCommand += "\"" + strPDPType + "\"" + ",";
			// APN precedence is the running profile, then the trimmed APN from the current
			// connection info, then an empty quoted string.
			strAPN = strAPN.equals("") && CONN_OBJ.getAPNName() != null ? CONN_OBJ.getAPNName().trim() : strAPN;

			strCommand += "\"" + strAPN + "\",";

			// Only static mode carries an address; dynamic mode, or static mode with a blank
			// address, leaves the field empty so later fields keep their positions.
			if (CONN_OBJ.getIPMode().equalsIgnoreCase("static")) {

				String p_addr = CONN_OBJ.getStaticIPAddress();
				if (p_addr != null && !p_addr.trim().equals("")) {
					strCommand += "\"" + p_addr + "\",";
				} else {
					strCommand += ",";
				}

			} else {

				strCommand += ",";
			}

			// Any non-null data compression setting is sent as 0, whatever its value; a null
			// leaves the field empty.
			if (strCompression != null) {
				final String strDataCompressionCommand = "0";
				strCommand += strDataCompressionCommand + ",";
			} else {

				strCommand += ",";
			}

			// For the two manufacturer names excluded here the not-required header value is always
			// used; for any other terminal the QoS header value is used only when the connection
			// asks for it and the last test reply did not clear hCompCGDCONT.
			if (!appState.getUtIdentification().getManufactureName()
					.equalsIgnoreCase("Nera")
					&& !appState.getUtIdentification().getManufactureName()
							.equalsIgnoreCase("Furuno")) {

				if (CONN_OBJ.getHeaderCompression() && hCompCGDCONT) {
					headerCompression = QOS.getHeaderCompression();
					System.err
							.println("Header Compression------------QoS.getHeaderCompression()--------CGDCONT--------->"
									+ headerCompression);
				} else {
					headerCompression = QOS.getHCNotRequired();
					System.err
							.println("Header Compression------------QoS.getHCNotRequired()---------CGDCONT------------>"
									+ headerCompression);
				}

			} else {

				headerCompression = QOS.getHCNotRequired();
				System.err
						.println("Header Compression----NERA/TT ONLY--------QoS.getHCNotRequired()--------CGDCONT------------->"
								+ headerCompression);
			}

			// A null header value adds nothing, so the command then ends with the comma after the
			// data-compression field.
			if (headerCompression != null) {

				strCommand += headerCompression;
			}
			// Falling back to PD1 and PD2 of the connection info covers both a missing profile and
			// a profile whose credentials are null.
			if (strUsrNm == null) {
				strUsrNm = CONN_OBJ.getPD1();
			}
			if (strUsrPass == null) {
				strUsrPass = CONN_OBJ.getPD2();
			}

			// Empty values and the literal text null are skipped; each credential is appended on
			// its own, so a password without a user name takes the position right after the header
			// field.
			if (strUsrNm != null && !strUsrNm.equals("")
					&& !strUsrNm.equalsIgnoreCase("null")) {
				strCommand += ",";
				strCommand += "\"" + strUsrNm + "\"";
			}
			if (strUsrPass != null && !strUsrPass.equals("")
					&& !strUsrPass.equalsIgnoreCase("null")) {
				strCommand += ",";
				strCommand += "\"" + strUsrPass + "\"";
			}
		}

		// Only the log line is masked; the returned command still carries the password.
		LPLog.i("info", "In CGDCONT sended:" + maskPassword(strCommand.trim(), strUsrPass));
		return strCommand.trim();
	}

	// Hides the PPP password in logged command strings.
	private static String maskPassword(String command, String password) {
		// Replaces every quoted occurrence, so a user name equal to the password is masked too;
		// without a password the command is returned unchanged.
		if (password == null || password.equals("")
				|| password.equalsIgnoreCase("null")) {
			return command;
		}
		return command.replace("\"" + password + "\"", "\"****\"");
	}

	/**
	 * Returns false when the reply contains ERROR anywhere, leaving the model untouched; otherwise
	 * it stores a list in the model and returns true, and that list is empty when the reply does
	 * not start with +CGDCONT:, such as a bare OK.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean processResponse(String response, Context context) {

		m_objCNMDataModel = ((ApplicationState) context).getCnmDataModel();
		List readResponseList = new Vector();
		List resultContainer = new ArrayList();
		String tempResp = "";

		response = StringUtilities.oldReplace(response, "\r\n", "").trim();

		int breakIn = 0;
		// A bare "ERROR" and "+CME ERROR: 3" both count as a failure.
		if (response.indexOf("ERROR") >= 0) {
			return false;
		}
		if (response.startsWith("+CGDCONT:")) {
			// The reply must contain OK, since everything from its last occurrence on is cut off;
			// without it substring receives -1 and throws.
			tempResp = response.substring(0, response.lastIndexOf("OK"));
			// A reference comparison; it holds because getTestString assigns this same literal and
			// Java interns string literals.
			if (m_StrMode == "test") {
				int testIndex = tempResp.indexOf("+CGDCONT:", 9);
				String resp = tempResp.substring(tempResp.indexOf(":") + 2);
				List parameters = StringUtilities.getGroupedList(resp);
				// The sixth grouped parameter is read as the header-compression range; (0) or 0
				// means only no compression is supported, which clears the shared flag.
				String strHCMode = (String) parameters.get(5);

				if (strHCMode.equals("(0)") || strHCMode.equals("0")) {
					hCompCGDCONT = false;
					LPLog.d(TAG,
							"In CGDCONTCommandBO Value of HeaderCompression is---"
									+ hCompCGDCONT);
				} else {
					hCompCGDCONT = true;
					LPLog.d(TAG,
							"In CGDCONTCommandBO Value of HeaderCompression is---"
									+ hCompCGDCONT);
				}
				// The first grouped parameter, the context-ID range, becomes the result list.
				SuppPDPList = parsedResponse(resp);

				LPLog
						.d(
								TAG,
								"CGDCONTCommandBO.processResponse()-------------------------SuppPDPList---------------------------------- "
										+ SuppPDPList.size());
				resultContainer = SuppPDPList;

			} else {

				do {
					// Searching from index 9, the length of +CGDCONT:, finds the start of the next
					// record; -1 marks the current record as the last.
					int testIndex = tempResp.indexOf("+CGDCONT:", 9);
					LPLog
							.d(
									TAG,
									"CGDCONTCommandBO.processResponse()-------------------"
											+ tempResp);

					int startPos = tempResp.indexOf(":");
					String temRespToDecode = "";
					if (testIndex == -1) {
						// startPos + 2 skips the colon and the following space.
						temRespToDecode = tempResp
								.substring(startPos + 2);
						breakIn = 1;
					} else {
						tempResp = tempResp.trim();
						temRespToDecode = tempResp.substring(startPos + 2,
								testIndex);
					}
					LPLog
							.d(
									TAG,
									"CGDCONTCommandBO.processResponse()-------------------"
											+ temRespToDecode);

					// Fields are cut at successive commas; the first five fields need at least
					// five commas, otherwise substring receives -1 and throws.
					int commaIndex = temRespToDecode.indexOf(",");
					String strCid = temRespToDecode.substring(0,
							commaIndex);

					LPLog
							.d(
									TAG,
									"CGDCONTCommandBO.processResponse()--------cid-----------"
											+ strCid);

					LPLog
							.d(
									TAG,
									"CGDCONTCommandBO.processResponse()-------------------"
											+ temRespToDecode);

					// The second field keeps its quotes; only the APN in the third field and the
					// ninth field have their quotes removed.
					String str1 = temRespToDecode.substring(
							commaIndex + 1, temRespToDecode.indexOf(
									",", commaIndex + 1));

					commaIndex = temRespToDecode.indexOf(",",
							commaIndex + 1);
					int nextCommaIndex = temRespToDecode.indexOf(
							",", commaIndex + 1);
					String str2 = temRespToDecode.substring(
							commaIndex + 1, nextCommaIndex);
					int startiQuote = str2.indexOf("\"");
					int lastiQuote = str2.lastIndexOf("\"");
					if (startiQuote != -1 && lastiQuote != -1) {
						str2 = str2.substring(startiQuote + 1,
								lastiQuote);
					}

					commaIndex = temRespToDecode.indexOf(",",
							nextCommaIndex + 1);

					String str3 = temRespToDecode.substring(
							nextCommaIndex + 1, commaIndex);

					nextCommaIndex = temRespToDecode.indexOf(",",
							commaIndex + 1);
					String str4 = temRespToDecode.substring(
							commaIndex + 1, nextCommaIndex);

					commaIndex = temRespToDecode.indexOf(",",
							nextCommaIndex + 1);
					String str5 = "";

					String str6 = "";
					String str7 = "";
					String str8 = "";
					if (commaIndex != -1) {
						str5 = temRespToDecode.substring(
								nextCommaIndex + 1, commaIndex);
						nextCommaIndex = temRespToDecode.indexOf(
								",", commaIndex + 1);
						if (nextCommaIndex != -1) {
							str6 = temRespToDecode.substring(
									commaIndex + 1, nextCommaIndex);

							commaIndex = temRespToDecode.indexOf(",",
									nextCommaIndex + 1);
							if (commaIndex != -1) {
								str7 = temRespToDecode.substring(
										nextCommaIndex + 1, commaIndex);
								nextCommaIndex = temRespToDecode.indexOf(
										",", commaIndex + 1);
								if (nextCommaIndex != -1) {
									str8 = temRespToDecode
											.substring(commaIndex + 1,
													nextCommaIndex);
								} else {
									str8 = temRespToDecode
											.substring(commaIndex + 1);
								}
								startiQuote = str8.indexOf("\"");
								lastiQuote = str8.lastIndexOf("\"");
								if (startiQuote != -1
										&& startiQuote != -1) {
									str8 = str8.substring(
											startiQuote + 1, lastiQuote);
								}
							} else {
								str7 = "";
							}

						}
					} else {
						str5 = temRespToDecode
								.substring(nextCommaIndex + 1);
					}

					// PDPConfig receives the cid and the eight following fields in reply order.
					PDPConfig pdp = new PDPConfig(strCid, str1, str2,
							str3, str4, str5, str6, str7, str8);
					readResponseList.add(pdp);

					if (breakIn == 1) {
						System.out
								.println("CGDCONTCommandBO.processResponse()-------------------readResponseList--------------------"
										+ readResponseList.size());
						breakIn = 0;
						break;
					}

					// Drops the consumed record so the next pass starts at the next +CGDCONT:
					// prefix.
					tempResp = tempResp.substring(testIndex);
				} while (true);
				resultContainer = readResponseList;
			}

		}
		LPLog.d(TAG,
				"CGDCONTCommandBO.processResponse()----------response-----------------------------"
						+ resultContainer.size());
		// Replaces the model's previous CGDCONT result, even with an empty list.
		m_objCNMDataModel.setCGDCONTResponse(resultContainer);
		return true;
	}

	/**
	 * Takes the first grouped parameter, strips its brackets and expands its ranges, so a group
	 * (1-3) yields 1, 2 and 3.
	 */
	public List parsedResponse(String parameterSet) {
		List outerList = StringUtilities.getGroupedList(parameterSet);
		parameterSet = (String) outerList.get(0);
		parameterSet = removeBrackets(parameterSet);
		List suppList = rangeConverter(parameterSet);
		LPLog
				.d(
						TAG,
						"TestCommandParser.parsedResponse()------------------------suppList--------------------"
								+ suppList);
		return suppList;
	}

	private String removeBrackets(String parameterSet) {
		// Assumes the opening bracket is at index 0 and keeps the text up to the first closing
		// one; (1-3) becomes 1-3.
		int countIndex = parameterSet.indexOf(")");
		return parameterSet.substring(1, countIndex);
	}

	/**
	 * Expands comma-separated values and hyphen ranges into strings: 1-3,5 gives 1, 2, 3, 5. A
	 * reversed range such as 3-1 adds nothing, and non-numeric range ends throw
	 * NumberFormatException.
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
	 * Dispatches on the command type; EXEC, and any type matched by none of the branches, gives
	 * AT_ plus the command name. Calling a builder here also sets the mode that processResponse
	 * later relies on.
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
