package com.allelor.isathub.model.commands;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.utils.StringUtilities;
import com.allelor.isathub.utils.bo.UtilBO;
import com.allelor.isathub.utils.model.UtilDataModel;
import com.allelor.isathub.utils.service.HexToString;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class has to perform the following operations
 * 
 * 1. Get the AT command and send it to model layer with the parameters provided by the user through the view layer. 2. Parse the response received and send it to view layer
 * for display to the user.
 * 
 */
public class CRSMCommandBO extends CommandBOImpl {

	/**
	 * Broadcast action sent after every processed response, whether or not its data was accepted.
	 */
	public static final String ACTION_CRSM_RESPONSE_ARRIVED = "ACTION_CRSM_RESPONSE_ARRIVED";

	private static final String TAG = "CRSM_COMMAND_BO";
	private static CommandBOImpl m_commandBO;
	private boolean m_bSuccess = true;
	private String m_strMode;
	private String m_strErrorCode = "";
	StringTokenizer st = null;
	Vector vectorListCRSM = null;
	String sw1;
	String sw2;
	String data;
	HexToString hex = new HexToString();
	UtilDataModel m_objUtilModel = UtilDataModel.getUTIlDataModelInstance();
	String m_sw1;
	String m_sw2;
	private String m_response;
	private Context mContext;

	public CRSMCommandBO(Context ctx) {
		mContext = ctx;
	}

	public String getTestString() {
		return "AT_CRSM=?";
	}

	/**
	 * Builds the SET string from the shared util model. A P1 or P2 of -1 is dropped, so with P1 =
	 * -1 the P2 value takes P1's position. Example: command "C", location 5, P1 -1, P2 3, P3 9
	 * gives "AT+CRSM=C,5,3,9".
	 */
	public String getSetCommandString() {
		UtilBO obj = m_objUtilModel.getUtilInfo();
		String str = obj.getCommand();
		int location = obj.getLocation();
		ApplicationState applicationState = (ApplicationState) mContext.getApplicationContext();
		// The "CRSM" timeout is registered each time the string is built, before the command goes
		// out.
		applicationState.addTimeout("CRSM", 10000);
		str = "AT+CRSM=" + str + "," + location;
		// P1 and P2 are left out when set to -1
		int intP1 = obj.getP1();
		if (intP1 != -1) {
			str += ("," + String.valueOf(intP1));
		}
		int intP2 = obj.getP2();
		if (intP2 != -1) {
			str += ("," + String.valueOf(intP2));
		}
		str += ("," + String.valueOf(obj.getP3()));
		Log.i(TAG, "getSetCommandString = " + str);
		return str;
	}

	public boolean processResponse(String response, Context context) {
		System.out.println("CRSM.processResponse() response=" + response);
		response = StringUtilities.removeBeginNewLine(response);
		response = StringUtilities.removeEndNewLine(response);
		response = StringUtilities.removeEndOK(response);
		// Keeps the text after the first colon. With no colon, indexOf gives -1 and the whole
		// string stays.
		response = response.substring(response.indexOf(":") + 1);

		System.out.println("CRSM.processResponse() response=" + response);
		vectorListCRSM = StringUtilities.getGroupedList(response);
		// sw2 and the result are fields, so a short response leaves values from an earlier call in
		// place.
		if (!vectorListCRSM.isEmpty()) {
			m_sw1 = (String) vectorListCRSM.get(0);
			m_sw1 = m_sw1.trim();
			m_sw1 = StringUtilities.removeQuotes(m_sw1);
			if (vectorListCRSM.size() > 1) {
				m_sw2 = (String) vectorListCRSM.get(1);
				m_sw2 = m_sw2.trim();
				m_sw2 = StringUtilities.removeQuotes(m_sw2);
			}
			if (vectorListCRSM.size() > 2) {
				data = (String) vectorListCRSM.get(2);
				data = data.trim();
				data = StringUtilities.removeQuotes(data);
				// Data is accepted only when sw1 is 144 or 145, or when both status words are
				// "00". Otherwise the result is cleared before it is stored below.
				if ((m_sw1.equals("144")) || (m_sw1.equals("145"))) {
					m_response = data;
				} else if ((m_sw1.equals("00")) && (m_sw2.equals("00"))) {
					m_response = data;
				} else {
					m_response = null;
				}
			}
		}

		Intent intent = new Intent(ACTION_CRSM_RESPONSE_ARRIVED);
		// The extra carries the stripped response text, not the parsed data.
		intent.putExtra("com.allelor.intent.ui.APN_RESPONSE_ARRIVED", response);
		context.sendBroadcast(intent);
		m_objUtilModel.setCRSMResponse(m_response);

		return true;
	}

	/**
	 * EXEC, RAW and an unset type all fall through to "AT+" plus the command name.
	 */
	public String getQueryString(Context context) {
		String AT_String = "AT+" + getCommandName();

		if (CommandType.EXEC.equals(getCommandType())) {
			// EXEC sends the plain command
		} else if (CommandType.SET.equals(getCommandType())) {
			String ret = null;
			ret = getSetCommandString();
			return ret;
		} else if (CommandType.TEST.equals(getCommandType())) {
			return getTestString();
		} else if (CommandType.READ.equals(getCommandType())) {
			AT_String = getRequestString();
		}
		return AT_String;
	}

	public String getRequestString() {
		return "AT_CRSM?";
	}

	public UtilDataModel getM_objUtilModel() {
		return m_objUtilModel;
	}

}
