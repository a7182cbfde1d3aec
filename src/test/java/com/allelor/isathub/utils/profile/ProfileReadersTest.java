/*
 * Feeds small inline XML documents and the app's asset files to the profile readers. It then
 * checks what lands in the command objects, UTDetails, UserProfile, ApplicationState and the
 * connection profile store. Each test works on the Robolectric application, which is the
 * ApplicationState, so values the readers write there are read back from the same object.
 * Host.reset clears shared state after each test.
 */
package com.allelor.isathub.utils.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.manager.ConnectionProfileManager;
import com.allelor.isathub.model.Sequence;
import com.allelor.isathub.model.commands.CBCCommandBO;
import com.allelor.isathub.model.commands.CPINCommandBO;
import com.allelor.isathub.model.commands.CRSMCommandBO;
import com.allelor.isathub.model.commands.CommandBOImpl;
import com.allelor.isathub.model.commands.CommandBOImpl.CommandType;
import com.allelor.isathub.model.commands.CommandBOImpl.OnError;
import com.allelor.isathub.model.ut.UTDetails;
import com.allelor.isathub.mtconnection.bo.APNDetails;
import com.allelor.isathub.mtconnection.bo.ConnectionInfo;
import com.allelor.isathub.mtconnection.userprofile.UserProfile;
import com.allelor.isathub.service.Host;
import com.allelor.isathub.utils.constants.AppConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProfileReadersTest {

	@After
	public void tearDown() throws Exception {
		Host.reset();
	}

	/**
	 * Wraps a literal as a UTF-8 byte stream, so the readers get the same kind of input they would
	 * get from a file.
	 */
	private static InputStream xml(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void sequenceReaderBuildsFreshCommandsOfTheNamedClassWithTypeOnErrorAndPattern() throws Exception {
		// Both sequences name CBC, which lets the test show that each COMMAND element gets its own
		// object rather than one shared object per name.
		Map<String, Sequence> sequences = SaxSequenceReader.parseCmdSequenceXML(xml("<SEQUENCES>"
				+ "<SEQUENCE ref=\"a\"><COMMAND name=\"CBC\" type=\"EXEC\" pattern=\"AT+CBC\" onerror=\"CONTINUE\"/>"
				+ "<COMMAND name=\"CPIN\" type=\"READ\" onerror=\"RETURN\"/><COMMAND name=\"CRSM\" type=\"SET\"/></SEQUENCE>"
				+ "<SEQUENCE ref=\"b\"><COMMAND name=\"CBC\" type=\"TEST\"/></SEQUENCE></SEQUENCES>"));
		List<CommandBOImpl> a = sequences.get("a").getCommandActionBOist();
		assertEquals(Arrays.asList(CBCCommandBO.class, CPINCommandBO.class, CRSMCommandBO.class),
				Arrays.asList(a.get(0).getClass(), a.get(1).getClass(), a.get(2).getClass()));
		assertEquals(Arrays.asList("CBC", "CPIN", "CRSM"),
				Arrays.asList(a.get(0).getCommandName(), a.get(1).getCommandName(), a.get(2).getCommandName()));
		assertEquals(Arrays.asList(CommandType.EXEC, CommandType.READ, CommandType.SET),
				Arrays.asList(a.get(0).getCommandType(), a.get(1).getCommandType(), a.get(2).getCommandType()));
		// CRSM has no onerror attribute and ends up as RETURN, the same as CPIN's explicit RETURN.
		// CPIN has no pattern attribute, and its pattern stays null.
		assertEquals(Arrays.asList(OnError.CONTINUE, OnError.RETURN, OnError.RETURN),
				Arrays.asList(a.get(0).getOnError(), a.get(1).getOnError(), a.get(2).getOnError()));
		assertEquals("AT+CBC", a.get(0).getPattern());
		assertNull(a.get(1).getPattern());

		CommandBOImpl other = sequences.get("b").getCommandActionBOist().get(0);
		// The two CBC commands are distinct objects: b's TEST type must leave a's CBC at EXEC,
		// which the next two lines confirm.
		assertNotSame(a.get(0), other);
		assertEquals(CommandType.TEST, other.getCommandType());
		assertEquals(CommandType.EXEC, a.get(0).getCommandType());
	}

	@Test
	public void profileReadersWriteTrimmedTypedValuesByName() throws Exception {
		ApplicationState state = (ApplicationState) RuntimeEnvironment.getApplication();
		// The reader writes into the state's UTDetails, so a fresh one is set before parsing.
		state.setUtDetails(new UTDetails(state));
		// Padded values such as " 99 ", " true " and " text " check trimming. BAUD-RATE 9600000000
		// is beyond int range, so it must be read as a long. The &amp; entity checks that the
		// brand name decodes to "Sea & Sky". NAMELIST checks splitting on commas.
		SaxUTProfileReader.parseUTProfileXML(xml("<TERMINAL><SIGNAL-STRENGTH-MAX> 99 </SIGNAL-STRENGTH-MAX>"
				+ "<TIMEOUT>120000</TIMEOUT><BAUD-RATE>9600000000</BAUD-RATE><TCP-PEP-SUPPORT> true </TCP-PEP-SUPPORT>"
				+ "<SMS-MODE> text </SMS-MODE><NAMELIST>CBC,ISIG</NAMELIST>"
				+ "<SIM-INFO><PROVIDER-NAME>Sat</PROVIDER-NAME></SIM-INFO><BRAND-NAME>Sea &amp; Sky</BRAND-NAME>"
				+ "<LAN-CONNECTION><LAN-NAME>LAN</LAN-NAME><IP-ADDRESS>192.168.0.1</IP-ADDRESS><PORT>5454</PORT></LAN-CONNECTION>"
				+ "<SUPPORTED-MENUITEMS><MENU-ITEM>Usage</MENU-ITEM><MENU-ITEM>SMS</MENU-ITEM></SUPPORTED-MENUITEMS></TERMINAL>"), state);
		UTDetails details = state.getUtDetails();
		assertEquals(99, details.getMaxSignalStrength());
		assertEquals(120000L, details.getTimeout());
		assertEquals(9600000000L, details.getBaudRate());
		assertTrue(details.isTCPPEPSupport());
		assertEquals("text", details.getSmsMode());
		assertEquals(Arrays.asList("CBC", "ISIG"), details.getUnsolicCommandList());
		assertEquals("Sat", details.getSimInfo().getProviderName());
		assertEquals("Sea & Sky", details.getBrandName());
		assertEquals(Arrays.asList("LAN", "192.168.0.1", "5454"), Arrays.asList(details.getEthernetConnectionDetails().getConnectionName(),
				details.getEthernetConnectionDetails().getIpAddress(), details.getEthernetConnectionDetails().getPortNumber()));
		assertEquals(Arrays.asList("Usage", "SMS"), details.getSupportedMenuItems());

		// CONN-ID " 7 " trims to 7 and ICON-LABEL " Background " trims to Background. The reader
		// stores the label in QOS_MAP under the connection id as the string key "7". The second
		// argument is null here.
		UserProfile profile = SaxUserProfileReader.parseUserProfileXML(xml("<USERPROFILE><USERNAME>Admin</USERNAME>"
				+ "<CONNECTION><CONN-ID> 7 </CONN-ID><ERR-CORRECTION>true</ERR-CORRECTION><IS-VISIBLE>false</IS-VISIBLE>"
				+ "<ICON-LABEL> Background </ICON-LABEL></CONNECTION>"
				+ "<SUPPORT-INFORMATION><SUPPORT-TYPE>email</SUPPORT-TYPE><SUPPORT-ID>help@sat</SUPPORT-ID></SUPPORT-INFORMATION>"
				+ "</USERPROFILE>"), null);
		ConnectionInfo connection = profile.getConnectionInfoList().get(0);
		assertEquals(7, connection.getConnectionId());
		assertTrue(connection.getErrorCorrection());
		assertFalse(connection.isIconVisible());
		assertEquals("Background", AppConstants.QOS_MAP.get("7"));
		assertEquals("help@sat", profile.getSupportInfo().getEmailID());
	}

	@Test
	public void timeoutsAndFactoryAddressesFromTheAssetsReachTheState() throws Exception {
		ApplicationState state = (ApplicationState) RuntimeEnvironment.getApplication();
		// Loads per-command timeouts from the asset. CMGS is expected to get 30000, while CBC's
		// timeout is expected to equal getMaxTimeout.
		new ReadTimeouts(state.getAssets().open("resource/AddValue-timeout.properties"), state);
		assertEquals(30000, state.getTimeout("CMGS").intValue());
		assertEquals(state.getMaxTimeout(), state.getTimeout("CBC").intValue());

		// Factory addresses come back as one flat array that alternates address and port. With 4
		// entries that is two pairs. A known address must sit at an even index, with its port
		// string right after it.
		new ReadIPs(state.getAssets().open("resource/factory IP.properties"), state);
		List<String> addresses = Arrays.asList(state.getFactoryIPs());
		assertEquals(4, addresses.size());
		int hns = addresses.indexOf("192.168.128.100");
		assertEquals(0, hns % 2);
		assertEquals("1829", addresses.get(hns + 1));
	}

	@Test
	public void addedConnectionProfileIsReadBackFromItsFile() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ConnectionProfileManager manager = ConnectionProfileManager.getInstance();
		manager.initialize(context);
		// The user name and password contain &, <, >, " and ', so reading them back unchanged
		// shows the file write and read handle XML special characters.
		String file = manager.addNewConnectionProfile(context, "apn.example", "me & you", "p<w>\"d'",
				AppConstants.QOS_ENTRY_BACKGROUND).getFilename();
		APNDetails read = null;
		// The profile is found by the file name that the add call returned. If none matches, read
		// stays null and the next assertion throws a NullPointerException.
		for (APNDetails profile : manager.getAvailableConnectionProfiles(context, null))
			if (file.equals(profile.getFilename()))
				read = profile;
		assertArrayEquals(new String[] { "apn.example", "me & you", "p<w>\"d'" },
				new String[] { read.getApnName(), read.getUserName(), read.getUserPass() });
		// The password stays in the app's own storage.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "Allelor/Profiles/" + file).exists());
	}
}
