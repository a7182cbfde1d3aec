/*
 * Parses unsolicited +CGEV packet-domain event lines from the UT. For ME DEACT and ME ACT events,
 * it asks LPWakefulService to refresh the list of active connections. processEvent strips the
 * framing and drops the event while PlutoConnectionManager reports busy. It then turns the text
 * after the prefix into a numeric index by keyword and switches on that index to pull out the
 * comma-grouped fields. Other recognised events are only printed or have their fields parsed
 * locally.
 */
package com.allelor.isathub.events;

import android.content.Context;

import com.allelor.isathub.mtconnection.PlutoConnectionManager;
import com.allelor.isathub.service.LPWakefulService;
import com.allelor.isathub.utils.EventHandler;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.StringUtilities;

import java.util.Vector;

/**
 * This class handles the Unsolicited response for CGEV from the UT.
 */
public class CGEVEventHandler implements EventHandler {
	
	private static final String TAG = CGEVEventHandler.class.getName();
	/**
	 * These fields hold the raw and cleaned text of the latest event. Every call overwrites them,
	 * so they only reflect the most recent one.
	 */
	private String m_strParsedResponse;
	private String m_strReceivedData;
	public static String warningMessage;
	Object obj = null;

	/**
	 * This method parses the response received from UT for CGEV request and 
	 * requests an update of the active connections on ME activation and ME deactivation.
	 * 
	 * @param results response from Unsolicited CGEV request
	 * @param context the app context
	 */
	@SuppressWarnings("unused")
	@Override
	public void processEvent(Object results, Context context) {

		m_strReceivedData = (String) results;
		
		m_strParsedResponse = m_strReceivedData;
		m_strParsedResponse = StringUtilities.removeBeginNewLine(m_strParsedResponse);
		m_strParsedResponse = StringUtilities.removeEndNewLine(m_strParsedResponse);
		// Leading and trailing line breaks and a trailing OK are removed, so the text starts with
		// the prefix tested below.
		m_strParsedResponse = StringUtilities.removeEndOK(m_strParsedResponse);
		String temp = m_strParsedResponse;
		System.out.println(temp);
		LPLog.d(TAG, temp);
		String strInputForSwitch = "";
		int index = -1;
		
		// If Pluto is busy, don't process CGEV
		if (PlutoConnectionManager.getInstance().isBusy()) {
			return;
		}

		if (m_strParsedResponse.startsWith("+CGEV: ")){
			// Because of the startsWith test, whereIndex is always 0, so every offset below counts
			// from the start of the string. Adding 7 skips the 7-character "+CGEV: " prefix.
			int whereIndex = m_strParsedResponse.indexOf("+CGEV: ");
			strInputForSwitch = m_strParsedResponse.substring(whereIndex + 7);
			System.out.println("+++++++In CGEVEventHandler, the string to decide CGEV action is "+strInputForSwitch);
			
			index = -1;
			// The text does not change between passes, so every pass yields the same index, and
			// break only stops early. The order of tests matters: DEACT is checked before ACT
			// because "DEACT" contains "ACT", so "ME DEACT 1" gives 2, not 8. Searches start at
			// offset 3, just past "ME " or "NW ". No match leaves index at -1.
			for (int i = 0; i < 12; i++) {
				strInputForSwitch = strInputForSwitch.trim();

				if (strInputForSwitch.startsWith("REJECT")) {
					index = 0;
					break;
				}
				else if (strInputForSwitch.startsWith("ME")) {
					if (strInputForSwitch.indexOf("DEACT", 3) != -1) {
						index = 2;
						break;
					} else if (strInputForSwitch.indexOf("DETACH", 3) != -1) {
						index = 5;
						break;
					} else if (strInputForSwitch.indexOf("CLASS", 3) != -1) {
						index = 7;
						break;
					} else if (strInputForSwitch.indexOf("ACTIV", 3) != -1 || strInputForSwitch.indexOf("ACT", 3) != -1) {
						index = 8;
					} else if (strInputForSwitch.indexOf("ATTACH", 3) != -1) {
						index = 9;
					}
				}
				else if (strInputForSwitch.startsWith("NW")) {
					if (strInputForSwitch.indexOf("DEACT", 3) != -1) {
						index = 3;
						break;
					} else if (strInputForSwitch.indexOf("DETACH", 3) != -1) {
						index = 4;
						break;
					} else if (strInputForSwitch.indexOf("CLASS", 3) != -1) {
						index = 6;
						break;
					} else if (strInputForSwitch.indexOf("ATTACH", 3) != -1) {
						index = 10;
					}
				}
			}
			System.out.println(" ++++++In CGEVEventhHandler, the index is "+index);
			// Indices 6 (NW CLASS), 7 (ME CLASS) and -1 have no case of their own and fall to
			// default.
			switch (index) {
				// REJECT
				case 0: {
					// Offset 14 skips "+CGEV: REJECT ", and the rest is split at its first comma
					// into cause and detail, with quotes removed. Without a comma, indexOf returns
					// -1 and substring throws StringIndexOutOfBoundsException, which is not caught
					// here.
					strInputForSwitch = m_strParsedResponse.substring(whereIndex + 14);
					String cause = StringUtilities.removeDoubleQuotes(strInputForSwitch.substring(0, strInputForSwitch.indexOf(",")).trim());
					String detail = StringUtilities.removeDoubleQuotes(strInputForSwitch.substring(strInputForSwitch.indexOf(",") + 1).trim());
					break;
				}
				// not produced by the key lookup above
				case 1: {
					strInputForSwitch = m_strParsedResponse.substring(whereIndex + 16);
					Vector<String> tempVector = StringUtilities.getGroupedList(strInputForSwitch);
					System.out.println(tempVector);
					String pdpType = StringUtilities.removeDoubleQuotes(tempVector.get(0).trim());
					String pdpAddress = StringUtilities.removeDoubleQuotes(tempVector.get(1).trim());
					String cid = null;
					if(tempVector.size()>2){
						cid = StringUtilities.removeDoubleQuotes(tempVector.get(2).trim());
					}
					break;
				}
				// ME DEACT
				case 2: {
					// Offset 16 skips "+CGEV: ME DEACT ". The grouped list needs at least two
					// entries (cause and network type), or Vector.get throws. A third entry,
					// detail, is optional.
					strInputForSwitch = m_strParsedResponse.substring(whereIndex + 16);
					System.out.println("In CGEVEventHandler, the unsolic response is "+strInputForSwitch);
					Vector<String> tempVector = StringUtilities.getGroupedList(strInputForSwitch);
					System.out.println(tempVector);
					String cause = StringUtilities.removeDoubleQuotes(tempVector.get(0).trim());
					String nwType = StringUtilities.removeDoubleQuotes(tempVector.get(1).trim());
					String detail = null;
					if(tempVector.size()>2){
						detail = StringUtilities.removeDoubleQuotes(tempVector.get(2).trim());
					}
					// Only this case and ME ACT trigger a refresh of the active connection list.
					LPWakefulService.performAction(context, "com.allelor.isathub.get_active_connections");
					break;
				}
				// NW DEACT
				case 3: {
					System.out.println("In the NW deact");
					strInputForSwitch = m_strParsedResponse.substring(whereIndex + 16);
					Vector<String> tempVector = StringUtilities.getGroupedList(strInputForSwitch);
					System.out.println(tempVector);
					String cause = StringUtilities.removeDoubleQuotes(tempVector.get(0).trim());
					String nwType = StringUtilities.removeDoubleQuotes(tempVector.get(1).trim());
					String detail = null;
					if(tempVector.size()>2){
						detail = StringUtilities.removeDoubleQuotes(tempVector.get(2).trim());
					}
					break;
				}
				// Detach and attach events (indices 4, 5, 9 and 10) are only printed, and no state
				// changes.
				case 4:
					System.out.println("In the NW DETACH");
					break;
					
				case 5:
					System.out.println("In the ME DETACH");
					break;

				// ME ACTIV
				case 8: {
					// Offset 15 drops the 7-character prefix plus the next 8 characters, which is
					// the length of "ME ACTIV".
					strInputForSwitch = m_strParsedResponse.substring(whereIndex + 15);
					System.out.println("In CGEVEventHandler, the unsolic response is "+strInputForSwitch);
					System.out.println("CGEVEventHandler.processEvent()--------------No IPRenewal and Data ICon CLicked---------------------");
					Vector<String> tempVector = StringUtilities.getGroupedList(strInputForSwitch);
					System.out.println(tempVector);
					String cause = StringUtilities.removeDoubleQuotes(tempVector.get(0).trim());
					String nwType = StringUtilities.removeDoubleQuotes(tempVector.get(1).trim());
					String detail = null;
					if(tempVector.size()>2){
						detail = StringUtilities.removeDoubleQuotes(tempVector.get(2).trim());
					}
					LPWakefulService.performAction(context, "com.allelor.isathub.get_active_connections");
					break;
				}
								
				case 9:
					System.out.println("In the ME ATTACH");
					break;

				case 10:
					System.out.println("In the NW ATTACH");
					break;

				default:
					break;
			}

			
		}

	}
}
