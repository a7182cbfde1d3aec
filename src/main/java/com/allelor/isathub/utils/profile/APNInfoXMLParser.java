/*
 * Turns a connection profile XML into an APNDetails. The path overload opens the file and hands
 * the stream to the stream overload. That overload walks the pull events and fills the APN name,
 * user name and password from the text of their elements.
 */
package com.allelor.isathub.utils.profile;

import android.util.Xml;

import com.allelor.isathub.mtconnection.bo.APNDetails;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a connection profile file, an APN-INFO element holding APN, APN-USERNAME and
 * APN-PASSWORD, as ConnectionProfileManager writes it.
 */
public class APNInfoXMLParser {

	public APNDetails parse(String filePath) throws IOException, XmlPullParserException {
		InputStream in = new FileInputStream(filePath);
		try {
			return parse(in);
		} finally {
			// Closes the file whether parsing returns or throws.
			in.close();
		}
	}

	/**
	 * Returns null when the stream holds no APN-INFO element.
	 */
	public APNDetails parse(InputStream in) throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, null);
		APNDetails apnDetails = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			// A later APN-INFO starts a fresh object, so the last one in the stream wins. Child
			// elements seen before any APN-INFO are ignored because apnDetails is still null.
			if ("APN-INFO".equals(name)) {
				apnDetails = new APNDetails();
			} else if (apnDetails != null && "APN".equals(name)) {
				apnDetails.setApnName(parser.nextText());
			} else if (apnDetails != null && "APN-USERNAME".equals(name)) {
				apnDetails.setUserName(parser.nextText());
			} else if (apnDetails != null && "APN-PASSWORD".equals(name)) {
				apnDetails.setUserPass(parser.nextText());
			}
		}
		return apnDetails;
	}
}
