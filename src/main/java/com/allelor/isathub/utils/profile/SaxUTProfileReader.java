/*
 * Reads a terminal profile XML stream with a SAX parser and writes what it finds into the
 * UTDetails object held by the given ApplicationState, building identification, LAN-connection and
 * SIM sub-objects along the way. parseUTProfileXML creates a fresh parser and an anonymous handler
 * on each call. In that handler, startElement raises a flag for the element just opened,
 * characters gathers its text, and endElement passes that text to storeText, which writes it to
 * the object that owns the flagged field and lowers the flag. The current target objects live in
 * static fields, so every call shares them and they keep the last parse's values afterward. Values
 * are written as parsing goes, so a parse that fails partway leaves the earlier values in place.
 */
package com.allelor.isathub.utils.profile;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.ut.EthernetConnectionDetails;
import com.allelor.isathub.model.ut.SimInfo;
import com.allelor.isathub.model.ut.UTDetails;
import com.allelor.isathub.model.ut.UTIdentification;
import com.allelor.isathub.utils.ReflectionUtil;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Has only static members; callers use parseUTProfileXML without creating an instance.
 */
public class SaxUTProfileReader {

	private static SAXParserFactory parserFactory;
	private static SAXParser saxParser;
	/**
	 * Set from state.getUtDetails() when TERMINAL opens, and every terminal-level write goes to
	 * this object, so TERMINAL must open before CONNECTION-SUPPORT, SUPPORTED-MENUITEMS or any
	 * terminal field element.
	 */
	private static UTDetails utDetailsObject;
	/**
	 * Replaced with a new UTIdentification at each IDENTIFICATION start and handed to
	 * utDetailsObject when IDENTIFICATION ends; MANUFACTURER, VERSION, MODEL, SERIAL-NUM and IMSI
	 * write into whichever instance is current.
	 */
	private static UTIdentification identification;
	/**
	 * Replaced at each LAN-CONNECTION start and attached to utDetailsObject when LAN-CONNECTION
	 * ends; it is null before any LAN-CONNECTION has been seen in any call.
	 */
	private static EthernetConnectionDetails ethernetConnectionDetails;
	/**
	 * Replaced at each SIM-INFO start and attached when SIM-INFO ends; the provider, contact, APN,
	 * e-mail, MSISDN and URL elements write into it.
	 */
	private static SimInfo info;

	/**
	 * Parser setup and parse errors propagate to the caller. Each call builds a new handler, so
	 * flag state never carries over between calls, though the static targets do.
	 */
	public static void parseUTProfileXML(InputStream fileName, final ApplicationState state)
			throws ParserConfigurationException, SAXException, IOException {
		parserFactory = SAXParserFactory.newInstance();
		try {
			parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException | SAXException e) {
			// Parser does not support these features; it then parses with its defaults.
		}
		// Created after the features are set so that the parser picks them up; a factory that
		// rejected them yields a parser with its default entity handling.
		saxParser = parserFactory.newSAXParser();

		// storeText checks the flags in a fixed order and handles only the first one raised, so
		// two flags raised at once are consumed over two separate element ends, the earlier branch
		// first.
		DefaultHandler dh = new DefaultHandler() {

			// Each flag is set by startElement and cleared by storeText, which gets the element's
			// whole text when the element ends; SAX may deliver it in several characters calls.
			private final StringBuilder text = new StringBuilder();
			private boolean manufactureName = false;
			private boolean version = false;
			private boolean description = false;
			private boolean model = false;
			private boolean connID = false;
			private boolean serialNumber = false;
			private boolean imsiNumber = false;
			private boolean softwareVersion = false;
			private boolean telephonySupport = false;
			private boolean portNumber = false;
			private boolean ipAddress = false;
			private boolean connectionName = false;
			private boolean setUnsolicCmds = false;
			private boolean setProviderName = false;
			private boolean setProviderLogoName = false;
			private boolean setContactDb = false;
			private boolean setAPN = false;
			private boolean setTelephoneSupport = false;
			private boolean setEmail = false;
			private boolean setMsISDN = false;
			// Marks that X-STREAM has opened so that a following SUPPORT counts. It has no
			// storeText branch and is cleared only after an X-STREAM SUPPORT value is stored, not
			// when X-STREAM ends.
			private boolean xstream = false;
			private boolean xstreamSupport = false;
			private boolean setBillURL = false;
			private boolean setServiceURL = false;
			private boolean setDpName = false;
			private boolean setSupportLogoName = false;
			private boolean setSupportURL = false;
			private boolean setQoSClasses = false;
			private boolean maxSignalStrength = false;
			private boolean minSignalStrength = false;
			private boolean maxBatteryStrength = false;
			private boolean minBatteryStrength = false;
			private boolean addSupportedMenuItem = false;
			private boolean incallSupplimentarySupport = false;

			private boolean smsMode = false;
			private boolean timeout = false;
			private boolean waitInterval = false;
			private boolean cnmi = false;
			private boolean wakeupAttempts = false;
			private boolean baudRate = false;
			private boolean TCPPEPSupport = false;
			private boolean PointingModeSupport = false;
			private boolean SMSService = false;
			private boolean securityCode = false;
			private boolean brandName = false;
			private boolean NATMode = false;

			private boolean batterySupport = false;

			// This and the flags below start false by Java default, the same as the explicit
			// initialisers above.
			private boolean isUsageResetBtnSupported;

			private boolean telCallLogsClearingSupport;

			private boolean terminalLogsClearingSupport;

			private boolean dataConnOption;
			private boolean natSetting;
			// Latches true at the first NAT-SETTINGS and is never reset within this handler, which
			// lives for one parse.
			private boolean natSettingRead = false;
			private boolean telSupCallTelNumber;
			private boolean telSupCallerID;
			private boolean telSupCallBar;
			private boolean telSupCallForward;
			private boolean telSupCallWait;
			private boolean telNeraInterfaceTab;
			private boolean telIncomingCallTab;
			private boolean telOutGoingCallTab;
			private boolean ipSupport;
			private boolean ipParameter;

			public void startElement(String uri, String localName, String qName, Attributes attributes) {
				// Drops text gathered since the last element boundary, so a container's text
				// before a child never reaches the child's value.
				text.setLength(0);
				if (qName.equals("TERMINAL")) {
					utDetailsObject = null;
					// Values go into whatever object state.getUtDetails() returns; this handler
					// writes only the fields whose elements appear, so other fields keep what that
					// object already had.
					utDetailsObject = state.getUtDetails();
				} else if (qName.equals("IDENTIFICATION")) {
					identification = null;
					identification = new UTIdentification();
				} else if (qName.equals("CONNECTION-SUPPORT") || qName.equals("CONNECTION-TYPE")) {
					if (qName.equals("CONNECTION-SUPPORT")) {
						// Only CONNECTION-SUPPORT empties the list. CONNECTION-TYPE is matched
						// just so that it falls into no other branch, including the natSetting
						// reset at the end.
						utDetailsObject.getConnectionTypes().clear();
					}
				} else if (qName.equals("CON-ID")) {
					connID = true;
				} else if (qName.equals("LAN-CONNECTION")) {
					// Its three constructor arguments start null; LAN-NAME, IP-ADDRESS and PORT
					// fill them in by field name.
					ethernetConnectionDetails = new EthernetConnectionDetails(null, null, null);
				} else if (qName.equals("SIM-INFO")) {
					info = null;
					info = new SimInfo();
				} else if ("X-STREAM".equals(qName)) {
					xstream = true;
				} else if (qName.equals("SUPPORTED-MENUITEMS")) {
					// Emptied so that each MENU-ITEM in this section is appended to a fresh list
					// rather than to items from an earlier load.
					utDetailsObject.clearSupportedMenuItems();
				} else if ("MANUFACTURER".equals(qName)) {
					manufactureName = true;
				} else if ("VERSION".equals(qName)) {
					version = true;
				} else if ("DESCRIPTION".equals(qName)) {
					description = true;
				} else if ("MODEL".equals(qName)) {
					model = true;
				} else if ("SERIAL-NUM".equals(qName)) {
					serialNumber = true;
				} else if ("IMSI".equals(qName)) {
					imsiNumber = true;
				} else if ("SOFTWARE-VERSION".equals(qName)) {
					softwareVersion = true;
				} else if ("TELEPHONY-SUPPORT".equals(qName)) {
					telephonySupport = true;
				} else if ("INCALL-SUPPLIMENTARY-SUPPORT".equals(qName)) {
					incallSupplimentarySupport = true;
				} else if ("LAN-NAME".equals(qName)) {
					connectionName = true;
				} else if ("IP-ADDRESS".equals(qName)) {
					ipAddress = true;
				} else if ("PORT".equals(qName)) {
					portNumber = true;
				} else if ("NAMELIST".equals(qName)) {
					setUnsolicCmds = true;
				} else if ("PROVIDER-NAME".equals(qName)) {
					setProviderName = true;
				} else if ("PROVIDER-LOGO".equals(qName)) {
					setProviderLogoName = true;
				} else if ("CONTACT-DB".equals(qName)) {
					setContactDb = true;
				} else if ("APN".equals(qName)) {
					setAPN = true;
				} else if ("TELEPHONE-SUPPORT".equals(qName)) {
					setTelephoneSupport = true;
				} else if ("EMAIL".equals(qName)) {
					setEmail = true;
				} else if ("MSISDN".equals(qName)) {
					setMsISDN = true;
				} else if ("BILLURL".equals(qName)) {
					setBillURL = true;
				} else if ("SERVICEURL".equals(qName)) {
					setServiceURL = true;
				} else if ("DP-NAME".equals(qName)) {
					setDpName = true;
				} else if ("SUPPORT-LOGO".equals(qName)) {
					setSupportLogoName = true;
				} else if ("SUPPORT-URL".equals(qName)) {
					setSupportURL = true;
				} else if ("CLASSES".equals(qName)) {
					setQoSClasses = true;
				} else if ("SIGNAL-STRENGTH-MAX".equals(qName)) {
					maxSignalStrength = true;
				} else if ("SIGNAL-STRENGTH-MIN".equals(qName)) {
					minSignalStrength = true;
				} else if ("BATTERY-STRENGTH-MAX".equals(qName)) {
					maxBatteryStrength = true;
				} else if ("BATTERY-STRENGTH-MIN".equals(qName)) {
					minBatteryStrength = true;
				} else if ("MENU-ITEM".equals(qName)) {
					addSupportedMenuItem = true;
				} else if ("SMS-MODE".equals(qName)) {
					smsMode = true;
				} else if ("TIMEOUT".equals(qName)) {
					timeout = true;
				} else if ("WAITINTERVAL".equals(qName)) {
					waitInterval = true;
				} else if ("CNMI".equals(qName)) {
					cnmi = true;
				} else if ("WAKEUPATTEMPTS".equals(qName)) {
					wakeupAttempts = true;
				} else if ("BAUD-RATE".equals(qName)) {
					baudRate = true;
				} else if ("TCP-PEP-SUPPORT".equals(qName)) {
					TCPPEPSupport = true;
				} else if ("SUPPORT-POINTING-MODE".equals(qName)) {
					PointingModeSupport = true;
				} else if ("SMS-SERVICE".equals(qName)) {
					SMSService = true;
				} else if ("SECURITY-CODE".equals(qName)) {
					securityCode = true;
				} else if ("BRAND-NAME".equals(qName)) {
					brandName = true;
				} else if ("NAT-MODE".equals(qName)) {
					NATMode = true;
				} else if ("BATTERY-SUPPORT".equals(qName)) {
					batterySupport = true;
				} else if ("SUPPORT".equals(qName)) {
					// SUPPORT raises its flag only while xstream is set; otherwise the element
					// stores nothing but still counts as matched, so it does not reset natSetting.
					if (xstream) {
						xstreamSupport = true;
					}
				} else if ("USAGE-RESET".equals(qName)) {
					isUsageResetBtnSupported = true;
				} else if ("CALL-LOGS-CLEAR".equals(qName)) {
					telCallLogsClearingSupport = true;
				} else if ("TERMINAL-LOGS-CLEAR".equals(qName)) {
					terminalLogsClearingSupport = true;
				} else if ("TELSUP-TELNUM".equals(qName)) {
					telSupCallTelNumber = true;
				} else if ("TELSUP-CALLID".equals(qName)) {
					telSupCallerID = true;
				} else if ("TELSUP-CALLBAR".equals(qName)) {
					telSupCallBar = true;
				} else if ("TELSUP-CALLFORWARD".equals(qName)) {
					telSupCallForward = true;
				} else if ("TELSUP-CALLWAIT".equals(qName)) {
					telSupCallWait = true;
				} else if ("TELSUP-INTERFACE-TAB".equals(qName)) {
					telNeraInterfaceTab = true;
				} else if ("TELSUP-INCOMINGCALL".equals(qName)) {
					telIncomingCallTab = true;
				} else if ("TELSUP-OUTGOINGCALL".equals(qName)) {
					telOutGoingCallTab = true;
				} else if ("IP-Support".equals(qName)) {
					ipSupport = true;
				} else if ("IP-Parameter".equals(qName)) {
					ipParameter = true;
				} else if ("MANAGE-DATA-CONN-OPTION".equals(qName)) {
					dataConnOption = true;
				} else if ("NAT-SETTINGS".equals(qName)) {
					natSetting = true;
					natSettingRead = true;
				} else {
					// Until NAT-SETTINGS has been seen, every element name not matched above
					// writes false into natSetting, so the value read from it is kept.
					if (!natSettingRead) {
						// Example: before any NAT-SETTINGS, an element named FOO sets natSetting
						// to false; once NAT-SETTINGS has been read, FOO changes nothing.
						ReflectionUtil.setField(utDetailsObject, "natSetting", false);
					}
				}
			}

			public void characters(char[] ch, int start, int length) {
				// Pieces are appended in order, so "X1" delivered as "X" and then "1" still
				// reaches endElement as "X1".
				text.append(ch, start, length);
			}

			// Writes data to the member matching the first raised flag in chain order and lowers
			// that flag; with no flag raised it does nothing, which is how whitespace at the end
			// of a container element is dropped. Example: MODEL opens, characters gathers "X1",
			// MODEL closes, and this sets identification's model field to "X1". An empty element
			// such as <MODEL/> stores an empty string.
			private void storeText(String data) {
				if (manufactureName) {
					// Field names are plain strings, so the compiler does not check them against
					// the model classes; renaming a model field means changing the matching string
					// here.
					ReflectionUtil.setField(identification, "manufactureName", data);
					manufactureName = false;
				} else if (version) {
					ReflectionUtil.setField(identification, "version", data);
					version = false;
				} else if (description) {
					// Description and software version store nothing. Their branches clear the flag
					// so this text is not taken by a later branch.
					description = false;
				} else if (model) {
					ReflectionUtil.setField(identification, "model", data);
					model = false;
				} else if (connID) {
					// Each CON-ID adds to the list, which is cleared when CONNECTION-SUPPORT
					// opens, so only a repeated CON-ID adds a duplicate.
					utDetailsObject.getConnectionTypes().add(data);
					connID = false;
				} else if (serialNumber) {
					ReflectionUtil.setField(identification, "serialNumber", data);
					serialNumber = false;
				} else if (imsiNumber) {
					ReflectionUtil.setField(identification, "imsiNumber", data);
					imsiNumber = false;
				} else if (softwareVersion) {
					softwareVersion = false;
				} else if (telephonySupport) {
					ReflectionUtil.setField(utDetailsObject, "telephonySupport", data);
					telephonySupport = false;
				} else if (incallSupplimentarySupport) {
					ReflectionUtil.setField(utDetailsObject, "incallSupplimentarySupport", data);
					incallSupplimentarySupport = false;
				} else if (xstreamSupport) {
					Boolean.parseBoolean(data);
					ReflectionUtil.setField(utDetailsObject, "xstreamSupport", data);
					// Clearing xstream here means a later SUPPORT outside X-STREAM no longer
					// raises xstreamSupport.
					xstream = false;
					xstreamSupport = false;

				} else if (telephonySupport) {
					ReflectionUtil.setField(utDetailsObject, "telephonySupport", data);
					telephonySupport = false;
				} else if (connectionName) {
					// Writes to the instance from the latest LAN-CONNECTION start, so LAN-NAME,
					// IP-ADDRESS and PORT belong inside a LAN-CONNECTION block.
					ReflectionUtil.setField(ethernetConnectionDetails, "connectionName", data);
					connectionName = false;
				} else if (ipAddress) {
					ReflectionUtil.setField(ethernetConnectionDetails, "ipAddress", data);
					ipAddress = false;
				} else if (portNumber) {
					ReflectionUtil.setField(ethernetConnectionDetails, "portNumber", data);
					portNumber = false;
				} else if (setUnsolicCmds) {
					// Calls the named method on UTDetails instead of setting a field; the string
					// must match a method of that class.
					ReflectionUtil.callMethod(utDetailsObject, "setUnsolicCmds", data);
					setUnsolicCmds = false;
				} else if (setProviderName) {
					// Writes to the SimInfo from the latest SIM-INFO start, which is attached to
					// the terminal only when SIM-INFO ends.
					ReflectionUtil.setField(info, "providerName", data);
					setProviderName = false;
				} else if (setProviderLogoName) {
					ReflectionUtil.setField(info, "providerLogoName", data);
					setProviderLogoName = false;
				} else if (setContactDb) {
					ReflectionUtil.setField(info, "contactDb", data);
					setContactDb = false;
				} else if (setAPN) {
					ReflectionUtil.setField(info, "APN", data);
					setAPN = false;
				} else if (setTelephoneSupport) {
					ReflectionUtil.setField(info, "telephoneSupport", data);
					setTelephoneSupport = false;
				} else if (setEmail) {
					ReflectionUtil.setField(info, "email", data);
					setEmail = false;
				} else if (setMsISDN) {
					ReflectionUtil.setField(info, "msISDN", data);
					setMsISDN = false;
				} else if (setBillURL) {
					ReflectionUtil.setField(info, "billURL", data);
					setBillURL = false;
				} else if (setServiceURL) {
					ReflectionUtil.setField(info, "serviceURL", data);
					setServiceURL = false;

				} else if (setDpName) {
					ReflectionUtil.setField(info, "dpName", data);
					setDpName = false;
				} else if (setSupportLogoName) {
					ReflectionUtil.setField(info, "supportLogoName", data);
					setSupportLogoName = false;
				} else if (setSupportURL) {
					ReflectionUtil.setField(info, "supportURL", data);
					setSupportURL = false;
				} else if (setQoSClasses) {
					// Like NAMELIST, CLASSES goes through a named method rather than a field
					// write.
					ReflectionUtil.callMethod(utDetailsObject, "setQoSClasses", data);
					setQoSClasses = false;
				} else if (maxSignalStrength) {
					ReflectionUtil.setField(utDetailsObject, "maxSignalStrength", data);
					maxSignalStrength = false;
				} else if (minSignalStrength) {
					ReflectionUtil.setField(utDetailsObject, "minSignalStrength", data);
					minSignalStrength = false;
				} else if (maxBatteryStrength) {
					ReflectionUtil.setField(utDetailsObject, "maxBatteryStrength", data);
					maxBatteryStrength = false;
				} else if (minBatteryStrength) {
					ReflectionUtil.setField(utDetailsObject, "minBatteryStrength", data);
					minBatteryStrength = false;
				} else if (addSupportedMenuItem) {
					// Each MENU-ITEM makes one call, so items reach this method in document order
					// after SUPPORTED-MENUITEMS emptied the list.
					ReflectionUtil.callMethod(utDetailsObject, "addSupportedMenuItem", data);
					addSupportedMenuItem = false;
				} else if (smsMode) {
					ReflectionUtil.setField(utDetailsObject, "smsMode", data);
					smsMode = false;
				} else if (timeout) {
					ReflectionUtil.setField(utDetailsObject, "timeout", data);
					timeout = false;
				} else if (waitInterval) {
					ReflectionUtil.setField(utDetailsObject, "waitInterval", data);
					waitInterval = false;
				} else if (cnmi) {
					ReflectionUtil.setField(utDetailsObject, "cnmi", data);
					cnmi = false;
				} else if (wakeupAttempts) {
					ReflectionUtil.setField(utDetailsObject, "wakeupAttempts", data);
					wakeupAttempts = false;
				} else if (baudRate) {
					ReflectionUtil.setField(utDetailsObject, "baudRate", data);
					baudRate = false;
				} else if (TCPPEPSupport) {
					ReflectionUtil.setField(utDetailsObject, "TCPPEPSupport", data);
					TCPPEPSupport = false;
				} else if (PointingModeSupport) {
					ReflectionUtil.setField(utDetailsObject, "PointingModeSupport", data);
					PointingModeSupport = false;
				} else if (SMSService) {
					ReflectionUtil.setField(utDetailsObject, "SMSService", data);
					SMSService = false;
				} else if (securityCode) {
					ReflectionUtil.setField(utDetailsObject, "securityCode", data);
					securityCode = false;
				} else if (brandName) {
					ReflectionUtil.setField(utDetailsObject, "brandName", data);
					brandName = false;
				} else if (NATMode) {
					ReflectionUtil.setField(utDetailsObject, "NATMode", data);
					NATMode = false;
				} else if (batterySupport) {
					ReflectionUtil.setField(utDetailsObject, "batterySupport", data);
					batterySupport = false;
				} else if (isUsageResetBtnSupported) {
					ReflectionUtil.setField(utDetailsObject, "isUsageResetBtnSupported", data);
					isUsageResetBtnSupported = false;
				} else if (telCallLogsClearingSupport) {
					ReflectionUtil.setField(utDetailsObject, "telCallLogsClearingSupport", data);
					telCallLogsClearingSupport = false;
				} else if (terminalLogsClearingSupport) {
					ReflectionUtil.setField(utDetailsObject, "terminalLogsClearingSupport", data);
					terminalLogsClearingSupport = false;
				} else if (telSupCallTelNumber) {
					ReflectionUtil.setField(utDetailsObject, "telSupCallTelNumber", data);
					telSupCallTelNumber = false;
				} else if (telSupCallerID) {
					ReflectionUtil.setField(utDetailsObject, "telSupCallerID", data);
					telSupCallerID = false;
				} else if (telSupCallBar) {
					ReflectionUtil.setField(utDetailsObject, "telSupCallBar", data);
					telSupCallBar = false;
				} else if (telSupCallForward) {
					ReflectionUtil.setField(utDetailsObject, "telSupCallForward", data);
					telSupCallForward = false;
				} else if (telSupCallWait) {
					ReflectionUtil.setField(utDetailsObject, "telSupCallWait", data);
					telSupCallWait = false;
				} else if (telNeraInterfaceTab) {
					ReflectionUtil.setField(utDetailsObject, "telNeraInterfaceTab", data);
					telNeraInterfaceTab = false;
				} else if (telIncomingCallTab) {
					ReflectionUtil.setField(utDetailsObject, "telIncomingCallTab", data);
					telIncomingCallTab = false;
				} else if (telOutGoingCallTab) {
					ReflectionUtil.setField(utDetailsObject, "telOutGoingCallTab", data);
					telOutGoingCallTab = false;
				} else if (ipSupport) {
					ReflectionUtil.setField(utDetailsObject, "ipSupport", data);
					ipSupport = false;
				} else if (ipParameter) {
					ReflectionUtil.setField(utDetailsObject, "ipParameter", data);
					ipParameter = false;
				} else if (dataConnOption) {
					ReflectionUtil.setField(utDetailsObject, "dataConnOption", data);
					dataConnOption = false;
				} else if (natSetting) {
					// Stores the NAT-SETTINGS text. Because natSettingRead is now set, no later
					// unmatched element overwrites it with false.
					ReflectionUtil.setField(utDetailsObject, "natSetting", data);
					natSetting = false;
				}
			}

			public void endElement(String uri, String localName, String qName) {
				// Text is flushed at every end tag, containers included. For a container, the
				// buffer holds only the text that followed its last child, which no flag claims,
				// so the clearing here and in startElement keep child values from mixing.
				storeText(text.toString());
				text.setLength(0);
				if (qName.equals("IDENTIFICATION")) {
					// Attaches the identification built since IDENTIFICATION opened; a second
					// IDENTIFICATION block builds a new one and attaches that in turn.
					ReflectionUtil.callMethod(utDetailsObject, "setUtIdentification", identification);
				} else if (qName.equals("LAN-CONNECTION")) {
					// The LAN-CONNECTION and SIM-INFO sub-objects are attached the same way, after
					// their children have filled them.
					ReflectionUtil.callMethod(utDetailsObject, "setEthernetConnectionDetails", ethernetConnectionDetails);
				} else if (qName.equals("SIM-INFO")) {
					ReflectionUtil.callMethod(utDetailsObject, "setSimInfo", info);
				}
			}
		};

		// SAXParser.parse runs synchronously on the caller's thread, so every handler callback,
		// and every write to the state's object, finishes before this returns.
		saxParser.parse(fileName, dh);

	}

}
