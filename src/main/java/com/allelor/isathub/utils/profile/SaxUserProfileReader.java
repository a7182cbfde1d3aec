/*
 * Parses a user-profile XML stream with SAX and fills a UserProfile with credentials, connections,
 * support contacts and APN entries. An anonymous DefaultHandler buffers each element's text and
 * handles it only at the end tag, then stores the value on whichever container object is open.
 * CONNECTION, SUPPORT-INFORMATION and APN-INFO each open a fresh object at their start tag and
 * hand it to the profile at their end tag. The working objects are static fields, so only one
 * parse may run at a time. AppConstants.QOS_MAP is rebuilt as a side effect of each parse.
 */
package com.allelor.isathub.utils.profile;

import com.allelor.isathub.mtconnection.bo.APNDetails;
import com.allelor.isathub.mtconnection.bo.ConnectionInfo;
import com.allelor.isathub.mtconnection.userprofile.Corporate;
import com.allelor.isathub.mtconnection.userprofile.UserProfile;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.ReflectionUtil;
import com.allelor.isathub.utils.constants.AppConstants;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxUserProfileReader {

    private static final String TAG = SaxUserProfileReader.class.getName();

    /**
     * The factory and parser are created again on every call to parseUserProfileXML, so these
     * fields only hold the most recent ones.
     */
    private static SAXParserFactory xmlif = null;

    private static SAXParser saxParser;

    /**
     * The profile being filled; the handler writes to it directly and the method returns it.
     */
    private static UserProfile userProfileObject = null;

    /**
     * The connection, support block and APN entry being built. Each is set at its container's
     * start tag and set back to null at its end tag, so child elements must appear inside their
     * container to have a target.
     */
    private static ConnectionInfo currentConnectionInfoObject = null;

    private static Corporate supportInfo = null;

    /**
     * Holds the most recent SUPPORT-TYPE value, which each following SUPPORT-ID uses. It is not
     * reset between support blocks or between parses.
     */
    private static String lastSupportType = null;

    private static APNDetails apnDetails = null;

    /**
     * Returns the filled profile, or null if the parser cannot be created or the stream fails to
     * parse. When a profile is passed in, it is filled in place, so it may already be partly
     * changed when null comes back.
     */
    public static UserProfile parseUserProfileXML(InputStream is,
            UserProfile profileObj) {

        // A supplied profile is reused, so connections from this document are added after any it
        // already holds.
        if (profileObj == null)
            userProfileObject = new UserProfile();
        else
            userProfileObject = profileObj;
        
        // Replaced on each call, so afterwards the map covers only the connections of the last
        // parsed document.
        AppConstants.QOS_MAP = new HashMap<String, String>();

        xmlif = SAXParserFactory.newInstance();
        try {
            saxParser = xmlif.newSAXParser();
        } catch (ParserConfigurationException e) {
            LPLog.e(TAG, e.getMessage(), e);
            // Parser setup errors are logged and reported as a null result rather than thrown.
            return null;
        } catch (SAXException e) {
            LPLog.e(TAG, e.getMessage(), e);
            return null;
        }

        DefaultHandler handler = new DefaultHandler() {
            // Name of the element whose text is pending. It is cleared after each end tag, so text
            // between a parent's child elements is not tied to the parent.
            String text = "";
            // Collects every characters() chunk of the current element, since SAX may split one
            // text node across several calls.
            StringBuilder chars = new StringBuilder();
            // Set only while endElement replays the buffered text through characters(), telling it
            // to dispatch instead of buffer.
            boolean flushing = false;

            @Override
            public void startElement(String namespaceURI, String localName,
                    String rawName, Attributes attr) {
                text = rawName;
                chars.setLength(0);

                // Only the three container elements create objects here; any other start tag just
                // resets the pending name and buffer.
                if (!rawName.equals("USERPROFILE")) {
                    if (rawName.equals("CONNECTION")) {
                        currentConnectionInfoObject = new ConnectionInfo();
                    } else if (rawName.equals("SUPPORT-INFORMATION")) {
                        supportInfo = new Corporate();
                    } else if (rawName.equals("APN-INFO")) {
                        apnDetails = new APNDetails();
                    }
                }
            }

            @Override
            public void characters(char[] ch, int start, int length)
                    throws SAXException {

                // Text is collected until the end tag and then handled in one call.
                if (!flushing) {
                    chars.append(ch, start, length);
                    return;
                }

                // Every field except USERNAME and PASSWORD is stored trimmed.
                String value = new String(ch, start, length).trim();

                if (text.equals(""))
                    return;

                try {
                    // USERNAME and PASSWORD match in any letter case and keep surrounding
                    // whitespace, for example " bob " is stored with its spaces.
                    if (text.equalsIgnoreCase("USERNAME")) {
                        userProfileObject.setUserName(new String(ch, start,
                                length));
                    } else if (text.equalsIgnoreCase("PASSWORD")) {
                        userProfileObject.setUserPassword(new String(ch, start,
                                length));
                    } else if ("CONNECTION-TYPE".equals(text)) {
                        ReflectionUtil.setField(currentConnectionInfoObject,
                                "m_strConnectionType", value);
                    } else if ("CONNECTION-QOS".equals(text)) {
                        ReflectionUtil.setField(currentConnectionInfoObject,
                                "m_strQOS", value);
                    } else if ("ICON-PATH".equals(text)) {
                        ReflectionUtil.setField(currentConnectionInfoObject,
                                "m_strIconPath", value);
                    } else if ("CONNECTION-QOS".equals(text)) {
                        ReflectionUtil.setField(currentConnectionInfoObject,
                                "m_strQOS", value);
                    } else if ("ICON-LABEL".equals(text)) {
                        ReflectionUtil.setField(currentConnectionInfoObject,
                                "m_strIconLabel", value);
                    } else if ("CONN-ID".equals(text)) {
                        ReflectionUtil.setField(currentConnectionInfoObject,
                                "m_nConnectionID", value);
                    } else if ("DES-CONN-BIT-RATE".equals(text)) {
                        ReflectionUtil.setField(currentConnectionInfoObject,
                                "m_strDesiredRate", value);
                    } else if ("ERR-CORRECTION".equals(text)) {
                        ReflectionUtil.setField(currentConnectionInfoObject,
                                "m_bErrorCorrection", value);
                    } else if ("MIN-CONN-BIT-RATE".equals(text)) {
                        ReflectionUtil.setField(currentConnectionInfoObject,
                                "m_strMinimumRate", value);
                    } else if ("TFT-NAME".equals(text)) {
                        ReflectionUtil.setField(currentConnectionInfoObject,
                                "m_strTFTName", value);
                    } else if ("DEFAULT-APN-NAME".equals(text)) {
                        ReflectionUtil.setField(currentConnectionInfoObject,
                                "m_strDefaultAPNName", value);
                    } else if ("MANUAL-APN-NAME".equals(text)) {
                        ReflectionUtil.setField(currentConnectionInfoObject,
                                "m_strManualAPNName", value);
                        // The manual-edit flag follows whether a manual APN name was given:
                        // "myapn" sets it true, while whitespace-only content gives "" and sets it
                        // false.
                        if (value.length() > 0)
                            ReflectionUtil.setField(
                                    currentConnectionInfoObject,
                                    "m_bAPNManuallyEdited", true);
                        else
                            ReflectionUtil.setField(
                                    currentConnectionInfoObject,
                                    "m_bAPNManuallyEdited", false);
                    } else if ("APN-DISPLAY-NAME".equals(text)) {
                        ReflectionUtil.setField(currentConnectionInfoObject,
                                "m_strDisplayAPNName", value);
                    } else if ("IP-MODE".equals(text)) {
                        ReflectionUtil.setField(currentConnectionInfoObject,
                                "m_strIPMode", value);
                    } else if ("IP-ADDRESS".equals(text)) {
                        ReflectionUtil.setField(currentConnectionInfoObject,
                                "m_strIPAddress", value);
                    } else if ("DNS-STATE".equals(text)) {
                        ReflectionUtil.setField(currentConnectionInfoObject,
                                "m_strDNSState", value);
                    } else if ("PRIMARY-DNS".equals(text)) {
                        ReflectionUtil.setField(currentConnectionInfoObject,
                                "m_strPrimaryDNS", value);
                    } else if ("SECONDARY-DNS".equals(text)) {
                        ReflectionUtil.setField(currentConnectionInfoObject,
                                "m_strSecondaryDNS", value);
                    } else if ("HEADER-COMPRESSION".equals(text)) {
                        ReflectionUtil.setField(currentConnectionInfoObject,
                                "m_bHeaderCompression", value);
                    } else if ("CONNECTION-ORDER".equals(text)) {
                        // Whitespace-only content is skipped, so the connection keeps its existing
                        // order value. The same applies to IS-VISIBLE below.
                        if (value.length() > 0)
                            ReflectionUtil.setField(
                                    currentConnectionInfoObject,
                                    "m_nConnectionOrder", value);
                    } else if ("IS-VISIBLE".equals(text)) {
                        if (value.length() > 0)
                            ReflectionUtil.setField(
                                    currentConnectionInfoObject,
                                    "m_bIconVisible", value);
                    } else if ("GROUP-ACCESS".equals(text)) {
                        ReflectionUtil.setField(userProfileObject,
                                "groupAccess", value);
                    } else if ("RESTRICTION-LEVEL".equals(text)) {
                        ReflectionUtil.callMethod(userProfileObject,
                                "setRestrictionLevel", value);
                    } else if ("ADMIN-PASSWORD".equals(text)) {
                        ReflectionUtil.setField(userProfileObject,
                                "m_strAdminPassword", value);
                    } else if ("SUPPORT-TYPE".equals(text)) {
                        // Remembered rather than stored, so the type must come before its
                        // SUPPORT-ID elements.
                        lastSupportType = value;
                    } else if ("SUPPORT-ID".equals(text)) {
                        // Each non-empty SUPPORT-ID is added together with the latest type, so one
                        // type can carry several IDs.
                        if (value.length() > 0)
                            ReflectionUtil.callMethod(supportInfo,
                                    "addSupportInfo", lastSupportType, value);
                    } else if ("DISPLAY-NAME".equals(text)) {
                        // In the APN branches below, whitespace-only content stores a fixed value:
                        // "()" for the display name, "n" for the credential prompt and "" for the
                        // rest.
                        if (value.length() == 0)
                            ReflectionUtil.setField(apnDetails,
                                    "m_strDisplayName", "()");
                        else
                            ReflectionUtil.setField(apnDetails,
                                    "m_strDisplayName", value);
                    } else if ("APN".equals(text)) {
                        if (value.length() == 0)
                            ReflectionUtil
                                    .setField(apnDetails, "m_strApnName", "");
                        else
                            ReflectionUtil.setField(apnDetails, "m_strApnName",
                                    value);
                    } else if ("PROMPT-CREDENTIAL".equals(text)) {
                        if (value.length() == 0)
                            ReflectionUtil.setField(apnDetails,
                                    "m_strCredential", "n");
                        else
                            ReflectionUtil.setField(apnDetails,
                                    "m_strCredential", value);
                    } else if ("APN-USERNAME".equals(text)) {
                        if (value.length() == 0)
                            ReflectionUtil.setField(apnDetails, "m_strUserName",
                                    "");
                        else
                            ReflectionUtil.setField(apnDetails, "m_strUserName",
                                    value);
                    } else if ("APN-PASSWORD".equals(text)) {
                        if (value.length() == 0)
                            ReflectionUtil.setField(apnDetails, "m_strUserPass",
                                    "");
                        else
                            ReflectionUtil.setField(apnDetails, "m_strUserPass",
                                    value);
                    }
                } catch (Exception e) {
                    // A failure while setting one field is printed and skipped, and parsing
                    // continues with the next element.
                    e.printStackTrace();
                } finally {
                    // The collected text of an element is handled once, at its end tag.
                    text = "";
                }

            }

            @Override
            public void endElement(String namespaceURI, String localName,
                    String rawName) {
                // Text is replayed only when a name is pending and something was buffered. For
                // example, "<APN> </APN>" reaches the APN branch with value "", but "<APN/>" never
                // reaches it and leaves the field untouched.
                if (!text.equals("") && chars.length() > 0) {
                    flushing = true;
                    try {
                        characters(chars.toString().toCharArray(), 0,
                                chars.length());
                    } catch (SAXException e) {
                        LPLog.e(TAG, e.getMessage(), e);
                    } finally {
                        flushing = false;
                    }
                }
                // Clearing here keeps whitespace after this end tag from being added to the next
                // element's text.
                chars.setLength(0);
                text = "";
                if (rawName.equals("USERPROFILE")) {
                    // At the end of the document, connections are sorted by ascending order value.
                    // Collections.sort is stable, so orders 3,1,1 become 1,1,3 with the two 1s
                    // kept in document order.
                    Collections.sort(
                            userProfileObject.getConnectionInfoList(),
                            new Comparator<ConnectionInfo>() {

                                @Override
                                public int compare(ConnectionInfo cInfo1,
                                        ConnectionInfo cInfo2) {
                                    int order1 = cInfo1.getConnectionOrder();
                                    int order2 = cInfo2.getConnectionOrder();
                                    return (order1 == order2) ? 0
                                            : ((order1 < order2) ? -1 : 1);
                                }
                            });
                } else if (rawName.equals("CONNECTION")) {
                    userProfileObject
                            .addConnectionInfo(currentConnectionInfoObject);
                    // Maps the connection ID as a string to its icon label, for example ID 5 gives
                    // key "5". A later connection with the same ID replaces the earlier entry.
                    AppConstants.QOS_MAP.put(
                            Integer.toString(currentConnectionInfoObject
                                    .getConnectionId()),
                            currentConnectionInfoObject.getIconLabel());
                    currentConnectionInfoObject = null;
                } else if (rawName.equals("SUPPORT-INFORMATION")) {
                    userProfileObject.setSupportInfo(supportInfo);
                    supportInfo = null;
                } else if (rawName.equals("APN-INFO")) {
                    // The same APNDetails object is passed to all three setters.
                    userProfileObject.setAPNInfoMap(apnDetails);
                    userProfileObject.setAPNCredInfoMap(apnDetails);
                    userProfileObject.setAPNDetailsList(apnDetails);
                    apnDetails = null;
                }
            }

        };

        try {
            saxParser.parse(is, handler);
        } catch (SAXException e) {
            LPLog.e(TAG, e.getMessage(), e);
            // Malformed XML or a read error is logged and reported as null, but anything already
            // parsed stays on the profile.
            return null;
        } catch (IOException e) {
            LPLog.e(TAG, e.getMessage(), e);
            return null;
        }
        return userProfileObject;
    }

}
