/*
 * Helpers that reshape text: strip quotes, leading or trailing CRLF and a trailing OK line, split
 * comma lists while keeping parenthesised groups whole, replace literal substrings, convert
 * calendars to and from one fixed pattern, and map the stored language preference to a locale
 * code. getGroupedList builds on oldReplace, and removeSpaces on ltrim and rtrim.
 */
package com.allelor.isathub.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.Log;

import com.allelor.isathub.R;
import com.allelor.isathub.utils.constants.AppConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

public class StringUtilities {

	private static final String TAG = "StringUtilities";

	/**
	 * StringTokenizer treats each character of delimiter as a separator and drops empty tokens, so
	 * split("a,,b", ",") gives {"a","b"}.
	 */
	public static String[] split(String sequence, String delimiter){
		String[] parts = null;

		StringTokenizer st = new StringTokenizer(sequence, delimiter);
		parts = new String[st.countTokens()];
		
		int counter = 0;
		while(st.hasMoreTokens()){
			parts[counter++] = st.nextToken();
		}
		
		return parts;
	}
	
	/**
	 * The preference may hold a display name or a locale code; both arrays are read by the same
	 * index, so entry i of each must describe the same language. A match on zh_CN returns "zh",
	 * and no match falls back to the English locale string.
	 */
	public static String getCurrentLocale(Context context){
		Resources res = context.getResources();
		SharedPreferences prefs    	 = PreferenceManager.getDefaultSharedPreferences(context);
		String selectedLanguage = prefs.getString(AppConstants.KEY_PREF_LANGUAGE, res.getString(R.string.label_language_english));
		Log.d(TAG,"selectedLanguage="+selectedLanguage);
		String languages[] = res.getStringArray(R.array.languages);
		String languageLocales[] = res.getStringArray(R.array.language_locales);
		Log.d(TAG,"arraySizes: languages="+languages.length+" locales="+languageLocales.length);
		for(int i = 0; i < languages.length; i++){
			Log.d(TAG, "language " + i + " = " + languages[i] + " locale " + i + " = " + languageLocales[i]);
        	if(selectedLanguage.equalsIgnoreCase(languages[i]) 
        		|| selectedLanguage.equalsIgnoreCase(languageLocales[i])){
        		if(languageLocales[i].equals("zh_CN")){
        			return "zh";
        		}
        		return languageLocales[i];
        	}
		}
		
		return res.getString(R.string.label_language_locale_english);
	}
	
	// Calendar to String conversion method
	public static String calendarToString(Calendar calender) {
		String strDate = "";
		// Uses the default locale and time zone; stringToCalendar parses the same pattern, so
		// values round-trip to the second.
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		strDate = formatter.format(calender.getTime());
		return strDate;
	}// End of calendarToString

	// String to Calendar conversion method
	public static Calendar stringToCalendar(String strDate) {
		Calendar calender = Calendar.getInstance();
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
			Date date = formatter.parse(strDate);
			calender.setTime(date);
			return calender;
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		// Reached after a ParseException or NullPointerException, so callers get null instead of a
		// calendar.
		return null;
	}// End of stringToCalendar
	
	/**
	 * Checking String is either null or empty
	 * @param strValue Value to be checked
	 * @return Return true if given parameter value is null or empty else it will return false
	 */
	public static boolean isNullOrEmpty(String strValue) {
		
		return (((strValue == null) || (strValue.equals(""))) ? true : false);

	} // End of isNullOrEmpty
	
	/**
	 * Strips one quote from each end that has one: "abc\"" gives "abc", and a lone "\"" becomes
	 * empty because the closing check needs a length above 1. firstIndex is 0 whenever the text
	 * starts with a quote.
	 */
	public static String removeQuotes(String text){
		String tempText = "";
		int firstIndex = 0;
		boolean bFirst = false;
		int lastIndex = 0;
		boolean bLast = false;
		if(text.startsWith("\"")){
			bFirst = true;
			firstIndex = text.indexOf("\"");
		}
		if(text.endsWith("\"") && text.length() > 1){
			bLast = true;
			lastIndex = text.lastIndexOf("\"");
		}
		if(bFirst && bLast){
			tempText = text.substring((firstIndex + 1), lastIndex);
		}else if(bFirst && !bLast){
			tempText = text.substring((firstIndex + 1), text.length());			
		}else if(!bFirst && bLast){
			tempText = text.substring(firstIndex, lastIndex);
		}else{
			tempText = text;
		}
		text = tempText;
		return text;
	}
	
	public static String removeBeginNewLine(String text){
		String tempText = "";
		int firstIndex = -1;
		boolean bFirst = false;
		// Removes only one leading CRLF, so "\r\n\r\nx" becomes "\r\nx".
		if(text.startsWith("\r\n")){
			bFirst = true;
			firstIndex = text.indexOf("\r\n");
		}
		if(bFirst && firstIndex != -1){
			tempText = text.substring(2, text.length());
		}else{
			tempText = text;
		}
		text = tempText;
		return text;
	}
	
	public static String removeEndNewLine(String text){
		int lastIndex = -1;
		if(text.endsWith("\r\n")){
			lastIndex = text.lastIndexOf("\r\n");
		}
		if(lastIndex != -1){
			// Besides cutting the final CRLF, trim also drops whitespace at both ends, so "  ab
			// \r\n" becomes "ab".
			text = text.substring(0, lastIndex).trim();
		}
		return text;
	}
	
	public static String removeEndOK(String text){
		// lastIndexOf finds the last occurrence anywhere, and everything from there on is dropped,
		// so "val\r\n\r\nOK\r\n" becomes "val".
		int lastIndex1 = text.lastIndexOf("\r\n\r\nOK");
		int lastIndex2 = text.lastIndexOf("\r\nOK");
		if(lastIndex1 != -1 || lastIndex2 != -1){
			if(lastIndex1 != -1){
				text = text.substring(0, lastIndex1).trim();
			}else if(lastIndex2 != -1){
				text = text.substring(0, lastIndex2).trim();
			}
		}
		
		return text;
	}
	
	public static String removeDoubleQuotes(String text){
		// Unlike removeQuotes, both ends must be quotes; a lone "\"" starts and ends with one, but
		// lastIndex is 0, so it is returned unchanged.
		if(text.startsWith("\"") && text.endsWith("\"")){
			int firstIndex = text.indexOf("\"");
			int lastIndex = text.lastIndexOf("\"");
			if(lastIndex != 0){
				text = text.substring((firstIndex + 1), lastIndex);
			}
		}
		return text;
	}
	
	public static Vector<String> getGroupedList(String data){
		// Two passes are needed because replacement does not rescan its output: ",,," becomes ",
		// ,," after one pass and ", , ," after the second. The space stops the tokenizer from
		// dropping empty fields, which come back as empty strings after trim.
		data = oldReplace(data, ",,", ", ,").trim();
		data = oldReplace(data, ",,", ", ,").trim();
		Vector<String> groups = new Vector<String>();
		StringBuffer strBuf = new StringBuffer(data);
		String testStringForPStart = data;
		String testStringForPEnd = data;
		String testStringForComma = data;
		String groupPStart = "(";
		String groupPEnd = ")";
		String seperator = ",";
		if(testStringForPStart.indexOf(groupPStart) != -1 && testStringForPEnd.indexOf(groupPEnd)
				!= -1 && testStringForComma.indexOf(seperator) != -1){
			String testData = new String(strBuf);
			int commaPosition = testData.indexOf(",");
			if(commaPosition !=- 1){
				while(true){
					testData = new String(strBuf);
					// loop while a group start is left
					commaPosition = testData.indexOf(groupPStart);
					if(commaPosition != -1){
					}else{
						break;
					}
					int size = strBuf.length();
					testData = new String(strBuf);
					// Each pass cuts from the first "(" through the first ")" and stores it with
					// its parentheses, then puts "#" in its place; nesting is not tracked, so
					// "((a),b)" stores "((a)".
					int startPosition = testData.indexOf(groupPStart, 0);
					testData = new String(strBuf);
					int endPosition = testData.indexOf(groupPEnd, 0)+1;
					// store the child in list
					groups.add(strBuf.substring(startPosition, endPosition));
					// replace the child with #
					strBuf.replace(startPosition, endPosition,
						"#");
				}
				testData = new String(strBuf);
				// Only the first "##" is split into "#,#", separating two groups written back to
				// back without a comma.
				commaPosition = testData.indexOf("##", 0);
				testData = new String(strBuf);
				int commaPosition1 = testData.indexOf(",", 0);
				if(commaPosition >= 0){
					strBuf.replace(commaPosition, commaPosition + 2, "#,#");
				}
			}
		}
		StringTokenizer strTok = new StringTokenizer(strBuf.toString(),",");		
		Vector<String> addList = new Vector<String>();
		int i = 0;
		String token= "";
		while(strTok.hasMoreTokens()){
			token = strTok.nextToken().trim();
			// Each "#" token takes the next stored group in order, so "a,(1,2),b" returns a, (1,2)
			// and b.
			if(token.equals("#")){
				addList.add(groups.get(i));
				i++;
			}else{
				addList.add(token);
			}
		}
		return addList;
	}
	
	public static Vector<String> getParts(String data){
		String seperator = ",";
		StringTokenizer st = new StringTokenizer(data,	seperator);
		Vector<String> list = new Vector<String>();
		while(st.hasMoreTokens())
		list.add(st.nextToken());
		return list;
	}

	/**
	 * Replaces each non-overlapping occurrence of find from left to right; find must not be empty,
	 * because an empty match never moves pos forward.
	 */
	public static String oldReplace(String sequence, String find, String replace) {
		StringBuffer buffer = new StringBuffer();
		int pos = 0;
		int index;
		if(sequence != null){
			while ((index = sequence.indexOf(find, pos)) >= 0) {
				buffer.append(sequence.substring(pos, index));
				buffer.append(replace);
				pos = index + find.length();
			}
		}
		buffer.append(sequence.substring(pos));
		return buffer.toString();
	}

	public static String ltrim(String source) {
		return source.replaceAll("^\\s+", "");
	}

	public static String rtrim(String source) {
		 return  source.replaceAll("\\s+$", "");
	}
	
	public static String removeSpaces(String str){
		str = ltrim(str);
		str = rtrim(str);
		return str;
	}
	
}
