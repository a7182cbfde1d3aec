package com.allelor.isathub.utils.sms;

import android.content.Context;
import android.preference.PreferenceManager;

import com.allelor.isathub.R;
import com.allelor.isathub.utils.StringUtilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Helper to format SMS messages for sending assistance locations.
 */
public class AssistanceMessageFormatter {

	/**
	 * Method which formats an assistance SMS message.
	 * @param context of the application.
	 * @param latitude given as decimal degrees.
	 * @param longitude given as decimal degrees.
	 * @param altitude in metres.
	 * @param horizontalAccuracy in metres.
	 * @param triggerDate of when the assistance was triggered.
	 * @param assistanceTime in milliseconds since Jan 1 1970.
	 * @return the formatted SMS message.
	 */
	public static String getAssistanceMessage(Context context, double latitude, double longitude, double altitude, double horizontalAccuracy, Date triggerDate, long assistanceTime) {

		String alertMessage = context.getString(R.string.sms_assistance_alert_from);
		String gps = formatGps(latitude, longitude);
		String date = formatAssistanceDate(assistanceTime);
		String horizontalAccuracyStr = String.valueOf(horizontalAccuracy);
		String altitudeAccuracy = String.valueOf(altitude);
		String accuracy = context.getString(R.string.sms_accuracy);
		String triggered = context.getString(R.string.sms_triggered);
		String triggerTime = formatAssistanceDate(triggerDate.getTime());
        String message = AssistanceMessageFormatter.getEmergencyMessage(context);

        // Only the custom message is capped at 160 characters. The other fields come before it, so
        // the full text is longer.
        if (message.length() > 160)
        {
            message = message.substring(0,160);
        }

		// Space-separated fields in a fixed order. Doubles use Java's default text, so 5 metres
		// prints as "h:5.0m". The altitude goes in the "v:" slot.
		return String.format("%s %s %s h:%sm,v:%sm %s %s %s %s", alertMessage, gps, date, horizontalAccuracyStr, altitudeAccuracy, accuracy, triggered, triggerTime, message);
	}

	/**
	 * Method which formats an assistance GEOS compatible SMS message.
	 * @param context of the application.
	 * @param latitude given as decimal degrees.
	 * @param longitude given as decimal degrees.
	 * @param triggerDate of when the assistance was triggered.
	 * @param assistanceTime in milliseconds since Jan 1 1970.
	 * @param messageId message id.
	 * @param maxMessageIds number of allowable message IDs.
	 * @return the formatted GEOS compatible SMS message.
	 */
	public static String getAssistanceGeosMessage(Context context, double latitude, double longitude, Date triggerDate, long assistanceTime, String messageId, String maxMessageIds) {

		String alertMessage = "GEOS911";
		String company = "ALLELOR";
		String triggerTime = formatGeosDate(triggerDate.getTime());
		String latitudeStr = formatGeosCoord(latitude);
		String longitudeStr = formatGeosCoord(longitude);
		// This is constant and does not come from the location fix.
		String horizontalAccuracyStr = "10m";
		String gpsAssistanceTime = "GPS " + formatGeosDate(assistanceTime);
        
		// '#'-separated fields with a constant "A" between the trigger time and the latitude, so
		// no field may contain '#'.
		return String.format("%s#%s#%s#%s#%s#A#%s#%s#%s#%s", alertMessage, company, messageId, maxMessageIds, triggerTime, latitudeStr, longitudeStr, horizontalAccuracyStr, gpsAssistanceTime);
	}

    // Customisable emergency message text
    public static String getEmergencyMessage(Context context) {
        String default_emergency_message = "com.allelor.prefs.EMERGENCY_MESSAGE";
        String emergencyMessage = PreferenceManager.getDefaultSharedPreferences(context).getString(default_emergency_message, null);
        // A stored message that is null or empty falls back to the string resource.
        emergencyMessage = String.format("%s", StringUtilities.isNullOrEmpty(emergencyMessage) ? context.getString(R.string.default_assistance_message) : emergencyMessage);
        return emergencyMessage;
    }

    // Customisable cancel message text
    public static String getCancelMessage(Context context) {
        String default_cancel_message = "com.allelor.prefs.CANCEL_MESSAGE";
        String cancelMessage = PreferenceManager.getDefaultSharedPreferences(context).getString(default_cancel_message, null);
        // Same fallback rule as the emergency message, using its own preference key and resource.
        cancelMessage = String.format("%s", StringUtilities.isNullOrEmpty(cancelMessage) ? context.getString(R.string.default_cancel_assistance_message) : cancelMessage);
        return cancelMessage;
    }

	/**
	 * Method which formats the assistance location given as decimal degrees, similar to the format "39.8930N,95.2918W".
	 * @param latitude given as decimal degrees.
	 * @param longitude given as decimal degrees.
	 * @return the formatted latitude/longitude coordinates.
	 */
	public static String formatGps(double latitude, double longitude) {

		return String.format("%s,%s", formatCoord(latitude, true), formatCoord(longitude, false));
	}

	/**
	 * Method which formats a specific assistance location coordinate, similar to "39.8930N" or "95.2918W" given a specific latitude/longitude and if it is part of the latitude component or not.
	 * @param coordinate to be formatted which is expected to be given as decimal degrees.
	 * @param isLatitude flag indicating if the supplied coordinate is latitude, otherwise it is assumed to be longitude.
	 * @return formatted coordinate representing either the latitude or longitude of the assistance location.
	 */
	public static String formatCoord(double coordinate, boolean isLatitude) {

		boolean isNegative = false;
		// The sign moves into the hemisphere letter, e.g. -95.29184 gives "95.2918W". -0.0 is not
		// below zero, so it prints with N or E.
		if (coordinate < 0) {
			isNegative = true;
			coordinate *= -1;
		}

		String prefix;
		if (isNegative) {
			if (isLatitude) {
				prefix = "S";
			}
			else {
				prefix = "W";
			}
		}
		else {
			if (isLatitude) {
				prefix = "N";
			}
			else {
				prefix = "E";
			}
		}

		// Formatting uses a fixed locale, so the decimal separator is always a period.
		return String.format(Locale.US, "%.4f%s", coordinate, prefix);
	}

	/**
	 * Method which formats the assistance date as "yyyyMMddTHHmmssZ".
	 * @param timeMillis of the assistance which is given as milliseconds since Jan 1 1970.
	 * @return the formatted date time string.
	 */
	public static String formatAssistanceDate(long timeMillis) {

		Date timeObject = new Date(timeMillis);
		// The quoted 'Z' prints as a literal letter. The time itself is in UTC.
		SimpleDateFormat pattern = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
		pattern.setTimeZone(TimeZone.getTimeZone("UTC"));
		return pattern.format(timeObject);
	}

	/**
	 * Method which formats the GEOS assistance location coordinate.
	 * @param coordinate to be formatted, which is expected to be given as decimal degrees.
	 * @return the formatted coordinate.
	 */
	public static String formatGeosCoord(double coordinate) {

		// Six decimals with the sign kept, e.g. -95.29184 gives "-95.291840". A fixed locale keeps
		// the decimal separator a period.
		return String.format(Locale.US, "%.6f", coordinate);
	}

	/**
	 * Method which formats the GEOS assistance date as "dd MMMM yyyy HH:mm:ss".
	 * @param timeMillis of the assistance which is given as milliseconds since Jan 1 1970.
	 * @return the formatted date time string.
	 */
	public static String formatGeosDate(long timeMillis) {

		Date timeObject = new Date(timeMillis);
		// MMMM prints the full month name in the default locale. The time is in the default time
		// zone.
		SimpleDateFormat pattern = new SimpleDateFormat("dd MMMM yyyy HH:mm:ss");
		return pattern.format(timeObject);
	}

	/**
	 * Method which checks if the input phone number string corresponds to a GEOS phone number.
	 * @param number to be checked for GEOS compatibility.
	 * @return boolean flag indicating if the number is GEOS compatible.
	 */
	public static boolean isGeosNumber(String number) {
		
		// Exact string match only, so numbers with spaces or other prefixes fail. A null number
		// throws.
		if (number.equals("+19365823190") || number.equals("19365823190") || number.equals("0019365823190") || number.equals("+61491570156") || number.equals("0061491570156")) {
			return true;
		}
		
		return false;
	}
}
