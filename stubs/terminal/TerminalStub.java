/*
 * Stand-in for the satellite terminal (UT), a device the project does not have.
 *
 * It listens on 127.0.0.1, one client at a time, reads AT commands ended by CR, and answers each
 * from its own state in the framing the app reads: no echo, info lines ended by CRLF, then "OK",
 * "ERROR", "+CME ERROR: <n>" or "+CMS ERROR: <n>". What the app sets, it reads back. Unsolicited
 * lines go out between commands once the app has enabled them (_ISIG, _IMETER, _IPOINTIND, +CREG,
 * +CGEV); +CBC and _IGPS have no enabling command and are always reported. It presents as
 * one terminal family (Family). The AT+CMGS prompt "> " is bare on AddValue and ended by CRLF on
 * the other families, as the app reads them. Tests change its state through the public methods below.
 *
 * Standalone: java stubs.terminal.TerminalStub <port> [addvalue|hns|thrane|other]
 */
package stubs.terminal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/**
 * A daemon thread accepts one connection at a time, clears the login and every per-connection
 * report setting, and feeds its bytes to a line reader. Each command is split into a name and a
 * suffix (X for bare, R for ?, T for =?, S for =value) and dispatched on that pair, with replies
 * built by ok, cme and send. After a +CMGS prompt, input is buffered until Ctrl-Z and decoded as
 * an SMS-SUBMIT PDU. Test setters and command handling lock the same object, so an unsolicited
 * line cannot land inside a reply. A +CFUN reset drops the link and closes new connections for two
 * seconds.
 */
public class TerminalStub {

	/** The families the app tells apart by manufacturer name, and one maker it does not know. */
	public enum Family {
		ADDVALUE("AddValue", "SABRE 1"),
		HNS("Hughes", "HNS 9201"),
		THRANE("Thrane & Thrane", "EXPLORER 500"),
		OTHER("Generic", "GT 1");

		final String manufacturer;
		final String model;

		Family(String manufacturer, String model) {
			this.manufacturer = manufacturer;
			this.model = model;
		}
	}

	/** A short message the terminal was given, as its PDU and decoded. */
	public static final class Sms {
		public final String pdu;
		public final String number;
		public final String text;

		Sms(String pdu, String number, String text) {
			this.pdu = pdu;
			this.number = number;
			this.text = text;
		}
	}

	private static final String REVISION = "1.2.3";
	private static final String SERIAL = "353456789012345";
	private static final String APN = "sat.example.net";
	private static final String PDP_ADDRESS = "10.0.0.2";
	private static final int APN_FILE = 36614;
	private static final long MB = 1048576L;
	private static final long REBOOT_MS = 2000;
	private static final double REGISTER_MIN_SIGNAL = 40;
	private static final String GSM = "@\u00a3$\u00a5\u00e8\u00e9\u00f9\u00ec\u00f2\u00c7\n\u00d8\u00f8\r\u00c5\u00e5"
			+ "\u0394_\u03a6\u0393\u039b\u03a9\u03a0\u03a8\u03a3\u0398\u039e\u001b\u00c6\u00e6\u00df\u00c9"
			+ " !\"#\u00a4%&'()*+,-./0123456789:;<=>?\u00a1ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00c4\u00d6\u00d1\u00dc\u00a7"
			+ "\u00bfabcdefghijklmnopqrstuvwxyz\u00e4\u00f6\u00f1\u00fc\u00e0";
	private static final String GSM_EXT_CODES = "\n\u0014()/<=>@e";
	private static final String GSM_EXT_CHARS = "\f^{}\\[~]|\u20ac";

	private static class Device {
		int index, level, mo, mt, data, persist, active;
		String mac, name;
		long usage;
	}

	private static class Profile {
		int pid, mode, threshold, warning, trafficClass;
		String name, apn, user, pass;
	}

	private final int m_requestedPort;
	private final Family m_family;
	private ServerSocket m_server;
	private Socket m_client;
	private OutputStream m_out;
	private Timer m_timer;
	private long m_rebootUntil;
	private int m_pduLength = -1;
	private final List<String> m_commands = new ArrayList<>();
	private final List<Sms> m_sms = new ArrayList<>();
	private int m_messageRef;

	// login, and what the app enabled on this connection
	private String m_adminPassword = "admin";
	private String m_userPassword = "user";
	private String m_login;
	private boolean m_isigUnsolic, m_imeterUnsolic;
	private int m_pointingUnsolic, m_cregMode, m_cgerepMode;

	// SIM and radio
	private String m_sim = "READY";
	private boolean m_pinEnabled;
	private String m_pin = "1234", m_puk = "12345678";
	private int m_pinRetries = 3;
	private final String m_imsi = "901112345678901";
	private final String m_msisdn = "+447700900123";
	private int m_cfun = 1;
	private double m_signal = 52.3;
	private int m_batteryStatus = 0, m_batteryCharge = 85;
	private int m_creg = 2;
	private int m_exitPointing;
	private double m_currentElevation = 30.5, m_expectedElevation = 31.0;
	private double m_currentAzimuth = 120.0, m_expectedAzimuth = 121.5;
	private double m_latitude = 51.5074, m_longitude = -0.1278;
	private String m_gpsType = "3D", m_gpsStatus = "ALLOWED";

	// devices, access rules, MAC filter
	private final List<Device> m_devices = new ArrayList<>();
	private int m_acmState;
	private int m_defaultMo = 1, m_defaultMt = 1, m_defaultData = 1;
	private int m_macFilter, m_macMode;
	private final List<String[]> m_macEntries = new ArrayList<>();

	// data profiles, usage, PDP contexts
	private final List<Profile> m_profiles = new ArrayList<>();
	private int m_defaultProfile = 1, m_activeProfile = 1, m_profileStatus;
	private long m_uploaded, m_downloaded;
	private String m_reportDate, m_reportMessage;
	private final TreeMap<Integer, Boolean> m_contexts = new TreeMap<>();

	// firewall, Wi-Fi, single user mode
	private int m_firewall = 1;
	private final String[] m_firewallProfiles = {"Standard", "Strict"};
	private int m_firewallSelected = 1;
	private String m_ssid = "HUB-2345";
	private String m_wifiSecurity = "3,,1,\"passphrase\"";
	private int m_singleUser;

	public TerminalStub(int port, Family family) {
		m_requestedPort = port;
		m_family = family;
		newDevice("AA:BB:CC:DD:EE:01", "Laptop").persist = 1;
		newDevice("AA:BB:CC:DD:EE:02", "AABBCCDDEE02");
		Profile profile = new Profile();
		profile.pid = 1;
		profile.name = "Standard";
		profile.warning = 70;
		profile.apn = APN;
		profile.user = "";
		profile.pass = "";
		profile.trafficClass = 3;
		m_profiles.add(profile);
		m_contexts.put(1, false);
	}

	public synchronized void start() throws IOException {
		m_server = new ServerSocket(m_requestedPort, 1, InetAddress.getByName("127.0.0.1"));
		m_timer = new Timer("terminal-stub-timer", true);
		Thread thread = new Thread(this::serve, "terminal-stub");
		thread.setDaemon(true);
		thread.start();
	}

	public synchronized void stop() {
		try {
			if (m_server != null)
				m_server.close();
		} catch (IOException e) {
			// already closed
		}
		if (m_timer != null)
			m_timer.cancel();
		disconnect();
	}

	public synchronized int getPort() {
		return m_server != null ? m_server.getLocalPort() : m_requestedPort;
	}

	/** Drops the link, as a lost Wi-Fi would. */
	public synchronized void disconnect() {
		try {
			if (m_client != null)
				m_client.close();
		} catch (IOException e) {
			// already closed
		}
	}

	public synchronized void setSignal(double dbHz) {
		m_signal = dbHz;
		if (m_isigUnsolic)
			unsolicited("_ISIG: " + num(m_signal));
	}

	public synchronized void setBattery(int status, int charge) {
		m_batteryStatus = status;
		m_batteryCharge = charge;
		unsolicited("+CBC: " + status + "," + charge);
	}

	/** 27.007 registration status: 0 not registered, 1 home, 2 searching, 3 denied, 5 roaming. */
	public synchronized void setRegistration(int stat) {
		m_creg = stat;
		if (m_cregMode > 0)
			unsolicited("+CREG: " + stat);
	}

	public synchronized void setPointing(double currentElevation, double expectedElevation,
			double currentAzimuth, double expectedAzimuth) {
		m_currentElevation = currentElevation;
		m_expectedElevation = expectedElevation;
		m_currentAzimuth = currentAzimuth;
		m_expectedAzimuth = expectedAzimuth;
		if (m_pointingUnsolic > 0)
			unsolicited(pointingLine());
	}

	public synchronized void setGps(double latitude, double longitude, String type, String status) {
		m_latitude = latitude;
		m_longitude = longitude;
		m_gpsType = type;
		m_gpsStatus = status;
		unsolicited(gpsLine());
	}

	/** SIM state "READY", "SIM PIN" or "SIM PUK", or null for no SIM; "SIM PIN" also asks at power-up. */
	public synchronized void setSim(String state, String pin, String puk) {
		m_sim = state;
		m_pin = pin;
		m_puk = puk;
		m_pinEnabled = "SIM PIN".equals(state);
		m_pinRetries = 3;
	}

	/** Data traffic through the terminal, counted for the device with this MAC (or none). */
	public synchronized void addUsage(String mac, long bytes) {
		m_downloaded += bytes;
		Device device = device(mac);
		if (device != null)
			device.usage += bytes;
		if (m_imeterUnsolic)
			unsolicited(meterLine("PS"));
	}

	/** A device joins the terminal's Wi-Fi; it gets the default rule and counts as new. */
	public synchronized void addDevice(String mac, String name) {
		newDevice(mac, name);
	}

	private Device newDevice(String mac, String name) {
		Device device = new Device();
		device.index = m_devices.size() + 1;
		device.mac = mac;
		device.name = name;
		device.mo = m_defaultMo;
		device.mt = m_defaultMt;
		device.data = m_defaultData;
		device.active = 1;
		m_devices.add(device);
		return device;
	}

	/** The data connection goes up or down, told with +CGEV once enabled; the app's SET also ends here. */
	public synchronized void setDataConnection(boolean active) {
		m_profileStatus = active ? 1 : 0;
		if (m_cgerepMode > 0)
			unsolicited("+CGEV: ME " + (active ? "ACT" : "DEACT") + " \"IP\",\"" + PDP_ADDRESS + "\"," + m_activeProfile);
	}

	/** The usage report message; its fields go unquoted, as the app splits them at the comma. */
	public synchronized void setUsageReport(String date, String message) {
		m_reportDate = date;
		m_reportMessage = message;
	}

	public synchronized String getPassword(String facility) {
		return "AD".equals(facility) ? m_adminPassword : m_userPassword;
	}

	/** Sends a line now if a client is connected, e.g. "_ICLCK: 1" when another user takes over. */
	public synchronized void unsolicited(String line) {
		try {
			if (m_out != null)
				send(line);
		} catch (IOException e) {
			// link gone; nothing to tell
		}
	}

	public synchronized List<Sms> getSms() {
		return new ArrayList<>(m_sms);
	}

	/** Every command received, in order (PDUs included). */
	public synchronized List<String> getCommands() {
		return new ArrayList<>(m_commands);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		Family family = args.length > 1 ? Family.valueOf(args[1].toUpperCase(Locale.ROOT)) : Family.ADDVALUE;
		TerminalStub stub = new TerminalStub(port, family);
		stub.start();
		System.out.println("Terminal stand-in (" + family.manufacturer + " " + family.model
				+ ") listening on 127.0.0.1:" + stub.getPort());
		Thread.sleep(Long.MAX_VALUE);
	}

	private void serve() {
		while (!m_server.isClosed()) {
			try (Socket socket = m_server.accept()) {
				if (System.currentTimeMillis() < m_rebootUntil)
					continue;
				synchronized (this) {
					m_client = socket;
					m_out = socket.getOutputStream();
					m_login = null;
					m_isigUnsolic = m_imeterUnsolic = false;
					m_pointingUnsolic = m_cregMode = m_cgerepMode = 0;
					m_pduLength = -1;
				}
				read(socket.getInputStream());
			} catch (IOException e) {
				// link dropped or server stopped
			} finally {
				synchronized (this) {
					m_client = null;
					m_out = null;
				}
			}
		}
	}

	/** Commands end at CR or LF; after the CMGS prompt, and for a bare PDU, input ends at Ctrl-Z. */
	private void read(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1) {
			if (c == 0x1A) {
				submit(line.toString(StandardCharsets.UTF_8).trim());
				line.reset();
			} else if (c == '\r' || c == '\n') {
				String command = line.toString(StandardCharsets.UTF_8).trim();
				if (m_pduLength < 0)
					line.reset();
				if (m_pduLength < 0 && !command.isEmpty())
					handle(command);
			} else {
				line.write(c);
			}
		}
	}

	private synchronized void handle(String command) throws IOException {
		m_commands.add(command);
		String upper = command.toUpperCase(Locale.ROOT);
		// Only AT and ATE0 pass here, and nothing is ever echoed; ATE1 gets ERROR, whereas a V.250
		// device starts with echo on and accepts ATE1.
		if (upper.equals("AT") || upper.equals("ATE0")) {
			ok();
			return;
		}
		if (!upper.startsWith("AT+") && !upper.startsWith("AT_")) {
			send("ERROR");
			return;
		}
		int end = 3;
		while (end < command.length() && Character.isLetterOrDigit(command.charAt(end)))
			end++;
		String name = command.substring(2, end).toUpperCase(Locale.ROOT);
		String rest = command.substring(end);
		String type = rest.isEmpty() ? "X" : rest.equals("?") ? "R" : rest.equals("=?") ? "T" : rest.startsWith("=") ? "S" : "";
		String value = type.equals("S") ? rest.substring(1) : "";
		List<String> a = args(value);
		if (name.startsWith("_I") && m_login == null && !name.equals("_ICLCK") && !name.equals("_ICPWD")) {
			cme(3);
			return;
		}
		try {
			execute(name + type, a, value);
		} catch (RuntimeException e) {
			cme(50);
		}
	}

	private void execute(String key, List<String> a, String value) throws IOException {
		switch (key) {
		// AT+CMEE is accepted and ignored: errors stay numeric +CME ERROR codes whatever mode is
		// set, whereas 27.007 gives a bare ERROR in mode 0 and verbose text in mode 2.
		case "+CMEES": ok(); break;
		case "+CGMIX": ok(m_family.manufacturer); break;
		case "+CGMMX": ok(m_family.model); break;
		case "+CGMRX": ok("+CGMR: " + REVISION); break;
		case "+CGSNX": ok(SERIAL); break;
		case "+CIMIX": if (simReady()) ok(m_imsi); break;
		case "+CNUMX": if (simReady()) ok("+CNUM: \"Voice\",\"" + m_msisdn + "\"," + (m_msisdn.startsWith("+") ? 145 : 129)); break;
		case "+CLCKR": ok("+CLCK: " + (m_pinEnabled ? 1 : 0)); break;
		case "+CBCX": ok("+CBC: " + m_batteryStatus + "," + m_batteryCharge); break;
		case "+CPINR": if (m_sim == null) cme(10); else ok("+CPIN: " + m_sim); break;
		case "+CPINS": enterPin(a); break;
		case "+CREGS": m_cregMode = integer(a, 0); ok(); break;
		case "+CREGR": ok("+CREG: " + m_cregMode + "," + m_creg); break;
		case "+CGEREPS": m_cgerepMode = integer(a, 0); ok(); break;
		case "+CFUNR": ok("+CFUN: " + m_cfun); break;
		// The fun value is only stored and read back and never turns the radio off or stops
		// registration, unlike 27.007, where 0 or 4 disables the RF; a second argument of 1
		// resets, as 27.007 specifies.
		case "+CFUNS": m_cfun = integer(a, 0); ok(); if (a.size() > 1 && integer(a, 1) == 1) reboot(); break;
		case "+CMGSS":
			if (!registered()) {
				send("+CMS ERROR: 331");
			} else {
				m_pduLength = integer(a, 0);
				write(m_family == Family.ADDVALUE ? "\r\n> " : "\r\n> \r\n");
			}
			break;
		case "+CRSMS":
			if (!simReady())
				break;
			// Only READ BINARY (176) of this one file is answered, with P1 to P3 ignored; any
			// other command or file gets 148,4 (file not found), where a real SIM would read or
			// update it.
			if (integer(a, 0) == 176 && integer(a, 1) == APN_FILE)
				ok("+CRSM: 144,0," + hex(APN.getBytes(StandardCharsets.US_ASCII)));
			else
				ok("+CRSM: 148,4");
			break;
		// Every defined context reports the same fixed APN and address, because the APN and PDP
		// type sent with AT+CGDCONT= are not stored; under 27.007 the read form returns what was
		// set.
		case "+CGDCONTR": ok(m_contexts.keySet().stream().map(cid -> "+CGDCONT: " + cid + ",\"IP\",\"" + APN + "\",\"0.0.0.0\",0,0")); break;
		case "+CGDCONTS":
			if (a.size() == 1)
				m_contexts.remove(integer(a, 0));
			else
				m_contexts.put(integer(a, 0), false);
			ok();
			break;
		// This case and the QoS and TFT cases below answer OK with no information lines, so no
		// secondary context, negotiated QoS or traffic flow template is ever reported.
		case "+CGDSCONTR": ok(); break;
		// Contexts can be read but not switched: AT+CGACT= has no case and gets ERROR, while
		// 27.007 activates or deactivates the named contexts.
		case "+CGACTR": ok(m_contexts.keySet().stream().map(cid -> "+CGACT: " + cid + "," + (m_contexts.get(cid) ? 1 : 0))); break;
		case "+CGEQNEGS": ok(); break;
		case "+CGTFTR": ok(); break;
		case "_ICLCKS": {
			String password = a.get(0).equals("AD") ? m_adminPassword : a.get(0).equals("UR") ? m_userPassword : null;
			if (password == null) {
				cme(50);
			} else if (integer(a, 1) == 1) {
				m_login = null;
				ok();
			} else if (password.equals(a.get(2))) {
				m_login = a.get(0);
				ok();
			} else {
				cme(16);
			}
			break;
		}
		case "_ICPWDS": // the administrator's password also sets the user's
			if (!(a.get(0).equals("AD") || a.get(0).equals("UR"))) {
				cme(50);
			} else if (!a.get(1).equals(getPassword(a.get(0))) && !(a.get(0).equals("UR") && a.get(1).equals(m_adminPassword))) {
				cme(16);
			} else {
				if (a.get(0).equals("AD"))
					m_adminPassword = a.get(2);
				else
					m_userPassword = a.get(2);
				ok();
			}
			break;
		case "_ISIGS": m_isigUnsolic = integer(a, 0) == 1; ok("_ISIG: " + num(m_signal)); break;
		case "_IMETERS": {
			int mode = integer(a, 1);
			if (!a.get(0).equals("PS") && !a.get(0).equals("CS")) {
				cme(50);
			} else if (mode == 0) {
				ok(meterLine(a.get(0)));
			} else {
				if (mode == 1 || mode == 2)
					m_imeterUnsolic = mode == 1;
				if (mode == 3 && a.get(0).equals("PS"))
					m_uploaded = m_downloaded = 0;
				ok();
			}
			break;
		}
		case "_IHMETERS":
			if (a.size() > 1 && a.get(1).equals("255")) {
				m_uploaded = m_downloaded = 0;
				ok();
			} else {
				ok("_IHMETER: \"" + a.get(0) + "\",0," + (m_uploaded + m_downloaded) + " bytes");
			}
			break;
		case "_IPOINTR": ok("_IPOINT: " + m_exitPointing); break;
		case "_IPOINTS":
			m_exitPointing = integer(a, 0);
			ok();
			if (m_exitPointing == 1)
				register();
			break;
		case "_IPOINTINDR": ok(pointingLine()); break;
		case "_IPOINTINDS": m_pointingUnsolic = integer(a, 0); ok(); break;
		case "_IGPSR": ok(gpsLine()); break;
		case "_ICGCPROFILER": // the traffic counts against the default profile
			ok(m_profiles.stream().map(p -> "_ICGCPROFILE: " + p.pid + ",\"" + p.name + "\"," + p.mode + "," + p.threshold + ","
					+ p.warning + ",\"" + p.apn + "\",\"" + p.user + "\",\"" + p.pass + "\"," + p.trafficClass + ",0,0,0,0,"
					+ (p.pid == m_defaultProfile ? m_uploaded + "," + m_downloaded : "0,0")));
			break;
		case "_ICGCPROFILES": {
			Profile p = profile(integer(a, 0));
			if (p == null) {
				p = new Profile();
				p.pid = integer(a, 0);
				m_profiles.add(p);
			}
			p.name = a.get(1);
			p.mode = integer(a, 2);
			p.threshold = integer(a, 3);
			p.warning = integer(a, 4);
			p.apn = a.get(5);
			p.user = a.size() > 6 ? a.get(6) : "";
			p.pass = a.size() > 7 ? a.get(7) : "";
			p.trafficClass = a.size() > 8 ? integer(a, 8) : 3;
			ok();
			break;
		}
		case "_ICGCPROFILEDEFR": ok("_ICGCPROFILEDEF: " + m_defaultProfile); break;
		case "_ICGCPROFILEDEFS":
			if (profile(integer(a, 0)) == null) {
				cme(50);
			} else {
				m_defaultProfile = integer(a, 0);
				ok();
			}
			break;
		case "_ICGCPROFILEACTR": ok("_ICGCPROFILEACT: " + m_activeProfile + "," + m_profileStatus); break;
		case "_ICGCPROFILEACTS": {
			int status = integer(a, 0);
			if (profile(integer(a, 1)) == null) {
				cme(50);
			} else if (status == 1 && !registered()) {
				cme(30);
			} else {
				m_activeProfile = integer(a, 1);
				ok();
				setDataConnection(status == 1);
			}
			break;
		}
		case "_ICGVOLUSAGER": {
			Profile p = profile(m_defaultProfile);
			ok("_ICGVOLUSAGE: " + (p != null ? p.threshold : 0) + "," + num((m_uploaded + m_downloaded) / (double) MB));
			break;
		}
		case "_IIMSIUSAGERPTR":
			if (m_reportDate == null)
				ok();
			else
				ok("_IIMSIUSAGERPT: " + m_reportDate + "," + m_reportMessage);
			break;
		case "_IACCTRLR":
			ok(m_devices.stream().map(d -> "_IACCTRL: " + d.index + ",\"" + d.mac + "\",\"" + d.name + "\"," + d.level + ","
					+ d.mo + "," + d.mt + "," + d.data + "," + d.persist + "," + d.active + "," + d.index));
			break;
		case "_IACCTRLS": {
			if (!isMac(a.get(1))) {
				cme(50);
				break;
			}
			Device d = device(a.get(1));
			if (d == null) {
				d = newDevice(a.get(1), a.get(2));
				d.active = 0;
			}
			d.name = a.get(2);
			d.level = integer(a, 3);
			d.mo = integer(a, 4);
			d.mt = integer(a, 5);
			d.data = integer(a, 6);
			d.persist = integer(a, 7);
			ok();
			break;
		}
		case "_IACCTRLSTATER": ok("_IACCTRLSTATE: " + m_acmState); break;
		case "_IACCTRLSTATES": m_acmState = bit(a, 0); ok(); break;
		case "_IACCTRLDEFR": ok("_IACCTRLDEF: " + m_defaultMo + "," + m_defaultMt + "," + m_defaultData); break;
		case "_IACCTRLDEFS":
			m_defaultMo = bit(a, 0);
			m_defaultMt = bit(a, 1);
			m_defaultData = bit(a, 2);
			ok();
			break;
		case "_ITEUSAGERPTR": ok(m_devices.stream().map(d -> "_ITEUSAGERPT: \"" + d.name + "\",\"" + d.mac + "\"," + d.usage)); break;
		case "_IAMFR": ok("_IAMF: " + m_macFilter); break;
		case "_IAMFS": m_macFilter = bit(a, 0); ok(); break;
		case "_IAMFMODER": ok("_IAMFMODE: " + m_macMode); break;
		case "_IAMFMODES": m_macMode = bit(a, 0); ok(); break;
		case "_IAMFENTRYR": ok(m_macEntries.stream().map(e -> "_IAMFENTRY: " + e[0] + ",\"" + e[1] + "\"")); break;
		case "_IAMFENTRYS": {
			if (!isMac(a.get(1))) {
				cme(50);
				break;
			}
			String list = String.valueOf(bit(a, 0));
			m_macEntries.removeIf(e -> e[0].equals(list) && e[1].equalsIgnoreCase(a.get(1)));
			if (bit(a, 2) == 1)
				m_macEntries.add(new String[] {list, a.get(1)});
			ok();
			break;
		}
		case "_IIPFWSTATER": ok("_IIPFWSTATE: " + m_firewall); break;
		case "_IIPFWSTATES": m_firewall = bit(a, 0); ok(); break;
		case "_IIPFWR":
			ok(IntStream.rangeClosed(1, m_firewallProfiles.length).mapToObj(i -> "_IIPFW: " + i + ",\""
					+ m_firewallProfiles[i - 1] + "\"," + (m_firewallSelected == i ? 1 : 0)));
			break;
		case "_IIPFWS":
			if (integer(a, 0) < 1 || integer(a, 0) > m_firewallProfiles.length) {
				cme(50);
			} else {
				m_firewallSelected = integer(a, 0);
				ok();
			}
			break;
		case "_IWIFISSIDR": ok("_IWIFISSID: \"" + m_ssid + "\""); break;
		case "_IWIFISSIDS":
			if (a.get(0).isEmpty() || a.get(0).length() > 32) {
				cme(50);
			} else {
				m_ssid = a.get(0);
				ok();
			}
			break;
		case "_IWIFISECURITYR": ok("_IWIFISECURITY: " + m_wifiSecurity); break;
		case "_IWIFISECURITYS":
			if (integer(a, 0) < 0 || integer(a, 0) > 4) {
				cme(50);
			} else {
				m_wifiSecurity = value;
				ok();
			}
			break;
		case "_ITSGLUSERR": ok("_ITSGLUSER: " + m_singleUser); break;
		case "_ITSGLUSERS": m_singleUser = bit(a, 0); ok(); break;
		default: send("ERROR");
		}
	}

	private void enterPin(List<String> a) throws IOException {
		if (m_sim == null) {
			cme(10);
		} else if (m_sim.equals("SIM PIN")) {
			if (a.get(0).equals(m_pin)) {
				m_sim = "READY";
				m_pinRetries = 3;
				ok();
			} else {
				if (--m_pinRetries == 0)
					m_sim = "SIM PUK";
				cme(16);
			}
		} else if (m_sim.equals("SIM PUK")) {
			if (a.size() > 1 && a.get(0).equals(m_puk)) {
				m_pin = a.get(1);
				m_sim = "READY";
				m_pinRetries = 3;
				ok();
			} else {
				// A wrong PUK is refused without counting down, whereas a real SIM blocks itself
				// after a limited number of PUK attempts.
				cme(16);
			}
		} else {
			cme(3);
		}
	}

	private boolean simReady() throws IOException {
		if ("READY".equals(m_sim))
			return true;
		cme(m_sim == null ? 10 : m_sim.equals("SIM PUK") ? 12 : 11);
		return false;
	}

	private boolean registered() {
		return m_creg == 1 || m_creg == 5;
	}

	/** Leaving pointing mode registers when the SIM and signal allow it, else the terminal goes back to pointing. */
	private void register() {
		if (!"READY".equals(m_sim) || m_signal < REGISTER_MIN_SIGNAL)
			m_exitPointing = 0;
		else if (!registered())
			setRegistration(1);
	}

	/** Restarts after the reply: the link drops, connections are refused a while, volatile state resets. */
	private void reboot() {
		m_rebootUntil = System.currentTimeMillis() + REBOOT_MS;
		m_timer.schedule(task(() -> {
			disconnect();
			m_creg = 2;
			m_exitPointing = 0;
			m_profileStatus = 0;
			m_singleUser = 0;
			m_contexts.replaceAll((cid, active) -> false);
			if (m_pinEnabled && "READY".equals(m_sim))
				m_sim = "SIM PIN";
		}), 100);
	}

	private TimerTask task(Runnable runnable) {
		return new TimerTask() {
			@Override
			public void run() {
				synchronized (TerminalStub.this) {
					runnable.run();
				}
			}
		};
	}

	/** Takes an SMS-SUBMIT PDU (SMSC octets first) and answers with its message reference. */
	private synchronized void submit(String hex) throws IOException {
		int expectedLength = m_pduLength;
		m_pduLength = -1;
		if (hex.isEmpty())
			return;
		m_commands.add(hex);
		if (!registered()) {
			send("+CMS ERROR: 331");
			return;
		}
		try {
			byte[] b = new byte[hex.length() / 2];
			for (int i = 0; i < b.length; i++)
				b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			int i = (b[0] & 0xff) + 1;
			if (expectedLength >= 0 && expectedLength != b.length - i)
				throw new IllegalArgumentException("TPDU length");
			int firstOctet = b[i] & 0xff;
			int digits = b[i + 2] & 0xff;
			StringBuilder number = new StringBuilder((b[i + 3] & 0xff) == 0x91 ? "+" : "");
			i += 4;
			for (int d = 0; d < digits; d++)
				number.append("0123456789*#abc".charAt(d % 2 == 0 ? b[i + d / 2] & 0x0f : (b[i + d / 2] & 0xf0) >> 4));
			i += (digits + 1) / 2 + 1;
			int dcs = b[i++] & 0xff;
			int validity = (firstOctet >> 3) & 3;
			i += validity == 2 ? 1 : validity == 0 ? 0 : 7;
			int length = b[i++] & 0xff;
			int header = (firstOctet & 0x40) != 0 ? (b[i] & 0xff) + 1 : 0;
			String text;
			if ((dcs & 0x0C) == 0x08)
				text = new String(b, i + header, length - header, StandardCharsets.UTF_16BE);
			else if ((dcs & 0x0C) == 0x04)
				text = new String(b, i + header, length - header, StandardCharsets.ISO_8859_1);
			else
				text = unpackGsm(b, i, length, (header * 8 + 6) / 7);
			m_sms.add(new Sms(hex, number.toString(), text));
		} catch (RuntimeException e) {
			send("+CMS ERROR: 304");
			return;
		}
		m_messageRef = (m_messageRef + 1) % 256;
		ok("+CMGS: " + m_messageRef);
	}

	private static String unpackGsm(byte[] b, int start, int septets, int skip) {
		StringBuilder text = new StringBuilder();
		boolean escape = false;
		for (int n = skip; n < septets; n++) {
			int bit = n * 7;
			int at = start + bit / 8;
			int pair = (b[at] & 0xff) | (at + 1 < b.length ? (b[at + 1] & 0xff) << 8 : 0);
			int septet = (pair >> (bit % 8)) & 0x7f;
			if (escape) {
				int ext = GSM_EXT_CODES.indexOf(septet);
				text.append(ext >= 0 ? GSM_EXT_CHARS.charAt(ext) : GSM.charAt(septet));
				escape = false;
			} else if (septet == 0x1B) {
				escape = true;
			} else {
				text.append(GSM.charAt(septet));
			}
		}
		return text.toString();
	}

	private String meterLine(String counter) {
		return "_IMETER: \"" + counter + "\"," + (counter.equals("PS") ? m_uploaded + m_downloaded : 0);
	}

	private String pointingLine() {
		return "_IPOINTIND: " + m_pointingUnsolic + ",0," + num(m_currentElevation) + "," + num(m_expectedElevation) + ","
				+ num(m_currentAzimuth) + "," + num(m_expectedAzimuth) + ",3,6";
	}

	/** The fix is taken now, so its date is always recent. */
	private String gpsLine() {
		Date now = new Date();
		return "_IGPS: " + num(m_latitude) + "," + num(m_longitude) + "," + m_gpsType + "," + m_gpsStatus + ",\""
				+ new SimpleDateFormat("yy/MM/dd").format(now) + "\"," + new SimpleDateFormat("HH:mm:ss").format(now);
	}

	private Device device(String mac) {
		for (Device d : m_devices)
			if (d.mac.equalsIgnoreCase(mac))
				return d;
		return null;
	}

	private Profile profile(int pid) {
		for (Profile p : m_profiles)
			if (p.pid == pid)
				return p;
		return null;
	}

	private static boolean isMac(String mac) {
		return mac.matches("[0-9A-Fa-f]{2}(:[0-9A-Fa-f]{2}){5}");
	}

	/** Splits on commas outside quotes and drops the quotes. */
	private static List<String> args(String value) {
		List<String> fields = new ArrayList<>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		for (char c : value.toCharArray()) {
			if (c == '"') {
				quoted = !quoted;
			} else if (c == ',' && !quoted) {
				fields.add(field.toString().trim());
				field.setLength(0);
			} else {
				field.append(c);
			}
		}
		fields.add(field.toString().trim());
		return fields;
	}

	private static int integer(List<String> a, int i) {
		return Integer.parseInt(a.get(i));
	}

	private static int bit(List<String> a, int i) {
		int value = integer(a, i);
		if (value != 0 && value != 1)
			throw new IllegalArgumentException(a.get(i));
		return value;
	}

	private static String num(double value) {
		return new DecimalFormat("0.####", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(value);
	}

	private static String hex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes)
			hex.append(String.format("%02X", b));
		return hex.toString();
	}

	private void ok(Stream<String> info) throws IOException {
		ok(info.toArray(String[]::new));
	}

	private void ok(String... info) throws IOException {
		StringBuilder reply = new StringBuilder();
		for (String line : info)
			reply.append(line).append("\r\n");
		write(reply.append("OK\r\n").toString());
	}

	private void cme(int code) throws IOException {
		send("+CME ERROR: " + code);
	}

	private void send(String line) throws IOException {
		write(line + "\r\n");
	}

	private void write(String text) throws IOException {
		m_out.write(text.getBytes(StandardCharsets.UTF_8));
		m_out.flush();
	}
}
