package com.allelor.isathub.events;

import android.content.Context;

import com.allelor.isathub.utils.EventHandler;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.StringUtilities;

/**
 * This event handler is responsible for parsing Unsolicited IMETER Counter information.
 * Since IMETER unsolic is a recurring event, only the latest counter value is kept.
 *
 */


public class IMETEREventHandler implements EventHandler {

	private static final String TAG = IMETEREventHandler.class.getName();
	String m_strParsedResponse;
	String m_strReceivedData;
	/**
	 * Overwritten on each event, so only the latest counter is kept. A failed parse leaves the
	 * previous value.
	 */
	long counterValue;
	
	/**
	 * Parses the IMETER response in the following sequence:
	 * <p>1. Remove trailing and beginning "\r\n" from the response. 
	 * <p>2. Parse the MODE indicator and the counter value from the response.
	 * 
	 * @param result
	 * @param context
	 */
	@SuppressWarnings("unused")
	@Override
	public void processEvent(Object result, Context context) {
		try {
			m_strReceivedData = result.toString();
			m_strParsedResponse = m_strReceivedData;
			m_strParsedResponse = StringUtilities.removeBeginNewLine(m_strParsedResponse);
			m_strParsedResponse = StringUtilities.removeEndNewLine(m_strParsedResponse);
			m_strParsedResponse = StringUtilities.removeEndOK(m_strParsedResponse);
			
			// Lines without the "_IMETER:" prefix are ignored.
			if(m_strParsedResponse.startsWith("_IMETER:")) {
				int whereDoubleQuotasIndex = m_strParsedResponse.indexOf(":");
				// +2 skips the colon and the space after it. With no comma, index is -1 and the
				// substring throws, which the generic handler logs.
				String temp = m_strParsedResponse.substring(whereDoubleQuotasIndex+2);
				int index = temp.indexOf(",");
				
				
				String unit = temp.substring(0, index);
				unit = StringUtilities.removeDoubleQuotes(unit.trim());
				
				whereDoubleQuotasIndex = m_strParsedResponse.indexOf(",");
				// The counter is everything after the first comma in the whole response.
				temp = m_strParsedResponse.substring(whereDoubleQuotasIndex+1);
				temp = temp.trim();
				
				// counter values longer than 14 characters are cut to the first 14
				if (temp.length() > 14) {
					// Fourteen digits always fit in a long. For example, "123456789012345678"
					// becomes 12345678901234.
					temp = temp.substring(0, 14);
					counterValue = Long.parseLong(temp);
				} else {
					counterValue = Long.parseLong(temp);
				}		
			}
		} catch (NumberFormatException e) {
			LPLog.e(TAG, "Could parse IMETER counter value. Response:"+result, e);
		} catch (Exception e) {
			LPLog.e(TAG, "Could parse IMETER response: "+result, e);
		}
	}
}
