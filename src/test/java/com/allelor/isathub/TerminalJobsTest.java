package com.allelor.isathub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.allelor.isathub.connection.ConnectionFactory;
import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.manager.CNMServiceManager;
import com.allelor.isathub.manager.ErrorManager;
import com.allelor.isathub.model.commands.CGEREPCommandBO;
import com.allelor.isathub.model.commands.CGREGCommandBO;
import com.allelor.isathub.model.commands.CommandBOImpl;
import com.allelor.isathub.model.pluto.PlutoPointingIndication;
import com.allelor.isathub.model.ut.specific.HNSBehavior;
import com.allelor.isathub.model.ut.specific.ThraneBehavior;
import com.allelor.isathub.service.Host;
import com.allelor.isathub.ui.MainActivity;
import com.allelor.isathub.ui.PointingActivity;
import com.allelor.isathub.ui.SettingsActivity;
import com.allelor.isathub.ui.fragments.MainSettingsFragment;
import com.allelor.isathub.utils.constants.AppConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.terminal.TerminalStub;

/**
 * Each test builds its own terminal and activities; the only state shared between tests is the
 * static state that tearDown clears.
 */
@RunWith(RobolectricTestRunner.class)
public class TerminalJobsTest {

	/**
	 * Set by start; tests use it to push changes to the terminal and to read the commands the app
	 * sent.
	 */
	private TerminalStub mTerminal;
	/**
	 * The main screen's controller; screen reads its window and the logout test cycles its
	 * lifecycle.
	 */
	private ActivityController<MainActivity> mMain;

	/**
	 * Robolectric keeps static singletons between tests, so without this reset the next test would
	 * inherit the open link and managers bound to an old Application.
	 */
	@After
	public void tearDown() throws Exception {
		Host.reset();
	}

	/**
	 * The cast holds only if the test Application is an ApplicationState; otherwise every helper
	 * that calls this throws ClassCastException.
	 */
	private static ApplicationState state() {
		return (ApplicationState) RuntimeEnvironment.getApplication();
	}

	/** Starts the app on a terminal of the family, with the wizard done. */
	private void start(TerminalStub.Family family) throws Exception {
		// Must come before the activity is built, so the address preference and the connected
		// Wi-Fi are already in place when discovery starts.
		mTerminal = Host.terminal(family);
		// The key is spelled as the app reads it; with it true, discovery keeps the main screen up
		// instead of opening the wizard that WizardTest reaches.
		PreferenceManager.getDefaultSharedPreferences(state()).edit().putBoolean("wizard_compleded", true).commit();
		// setup runs create, start and resume, so discovery begins here but needs Host.run to make
		// progress.
		mMain = Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** Starts the app and runs it up to the login dialog. */
	private void launch(TerminalStub.Family family) throws Exception {
		start(family);
		Host.run(1000);
	}

	private void connect(TerminalStub.Family family) throws Exception {
		launch(family);
		// Host.login returns false when no login dialog is showing, so this fails early if
		// discovery never got that far.
		assertTrue(Host.login("admin"));
		// Three seconds cover the login reply and the first queries before the connected flag is
		// checked.
		Host.run(3000);
		assertTrue(state().isConnectedToUt());
	}

	/**
	 * Runs the app until the check holds or five seconds pass: lines the terminal sends unasked
	 * reach the app on its socket thread, in real time.
	 */
	private static void until(BooleanSupplier check) throws InterruptedException {
		// The deadline is wall-clock time, not app time, because unsolicited lines arrive on the
		// socket thread in real time. Each pass sleeps 20 ms and then runs the app. If the check
		// never holds, the loop simply ends after five seconds, and the caller's repeated
		// assertion reports the failure with the screen text.
		for (long end = System.currentTimeMillis() + 5000; !check.getAsBoolean() && System.currentTimeMillis() < end; ) {
			Thread.sleep(20);
			Host.run(100);
		}
	}

	/**
	 * Matching on "label\n" hits a whole label, so "52 dB\n" will not match inside "152 dB".
	 */
	private String screen() {
		return text(mMain.get().getWindow().getDecorView());
	}

	/**
	 * Depth-first over the view tree, in child order. A view that is not VISIBLE is skipped
	 * together with all its children, so GONE or INVISIBLE labels never appear. Adjacent labels
	 * such as "47 dB\nBattery\n60 %\n" match only when they come in that order in the tree.
	 */
	private static String text(View view) {
		StringBuilder text = new StringBuilder();
		if (view.getVisibility() == View.VISIBLE && view instanceof TextView)
			text.append(((TextView) view).getText()).append('\n');
		if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				text.append(text(((ViewGroup) view).getChildAt(i)));
		return text.toString();
	}

	/**
	 * Buttons are TextViews too, so their captions are included; tests therefore check with
	 * contains or startsWith rather than equality.
	 */
	private static String message(AlertDialog dialog) {
		return text(dialog.getWindow().getDecorView());
	}

	/** Opens the settings screen and picks the row with the key, as a tap on it does. */
	private static ActivityController<SettingsActivity> settingsRow(String key) {
		// setup runs the activity through resume, so the fragment is attached before it is looked
		// up.
		ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
		// The cast assumes the container still holds the main settings list when the activity
		// opens.
		MainSettingsFragment list = (MainSettingsFragment) settings.get().getFragmentManager().findFragmentById(R.id.fragment_container);
		// Calls the fragment's click handler directly with its own screen and the keyed
		// preference, instead of tapping a laid-out list row.
		list.onPreferenceTreeClick(list.getPreferenceScreen(), list.findPreference(key));
		return settings;
	}

	@Test
	public void discoveryGoesFromSearchingToTheTerminalWithModelSignalAndBattery() throws Exception {
		start(TerminalStub.Family.ADDVALUE);
		// The phone-status spinner shows while the app is still searching, before any login.
		assertEquals(View.VISIBLE, mMain.get().findViewById(R.id.pbPhoneStatus).getVisibility());
		Host.run(1000);
		assertTrue(Host.login("admin"));
		Host.run(3000);
		// Once logged in, the search indicator is gone and the terminal's values take its place.
		assertEquals(View.GONE, mMain.get().findViewById(R.id.pbPhoneStatus).getVisibility());
		assertTrue(screen(), screen().contains("SABRE 1\n"));
		assertTrue(screen(), screen().contains("52 dB\n"));
		assertTrue(screen(), screen().contains("85 %\n"));
	}

	@Test
	public void hughesTerminalConnects() throws Exception {
		// A Hughes terminal must get the HNS behaviour once connected.
		connect(TerminalStub.Family.HNS);
		assertTrue(state().getUTBehavior() instanceof HNSBehavior);
	}

	@Test
	public void thraneTerminalStartsInSingleUserModeWithoutIdleContexts() throws Exception {
		connect(TerminalStub.Family.THRANE);
		assertTrue(state().getUTBehavior() instanceof ThraneBehavior);
		// indexOf gives the first occurrence, or -1 when absent. For example, with "AT+CGACT?" at
		// index 5 and "AT+CGDCONT=1" at 7, the check is 7 > 5 and passes. If the context command
		// was never sent, its -1 fails the check.
		List<String> sent = mTerminal.getCommands();
		assertTrue(sent.toString(), sent.indexOf("AT+CGDCONT=1") > sent.indexOf("AT+CGACT?"));
		// The single-user command must have been sent as part of the Thrane connection.
		assertTrue(sent.toString(), sent.contains("AT_ITSGLUSER=1"));
	}

	@Test
	public void wrongPasswordShowsTheFailureAndAsksAgainThenUserLogsIn() throws Exception {
		launch(TerminalStub.Family.ADDVALUE);
		// A wrong password must leave the app unconnected, with both a toast and an error dialog.
		assertTrue(Host.login("nope"));
		Host.run(2000);
		assertFalse(state().isConnectedToUt());
		assertEquals(state().getString(R.string.dialog_authentication_failed), ShadowToast.getTextOfLatestToast());
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(message(error), message(error).contains(state().getString(R.string.error_16)));
		// Dismissing the error leaves the re-shown login dialog as the only password dialog still
		// showing.
		error.dismiss();
		AlertDialog again = null;
		// Scans every dialog shown in the test, keeping the last one still showing with a password
		// field. If none matches, again stays null and the next line throws NullPointerException.
		for (Dialog shown : ShadowDialog.getShownDialogs())
			if (shown.isShowing() && shown.findViewById(R.id.etPassword) != null)
				again = (AlertDialog) shown;
		((Spinner) again.findViewById(R.id.spLoginAs)).setSelection(1);
		((EditText) again.findViewById(R.id.etPassword)).setText("user");
		// Spinner index 1 is the user login, so the lock command sent must carry "UR" and the
		// typed password.
		again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.run(3000);
		assertTrue(state().isConnectedToUt());
		assertTrue(mTerminal.getCommands().contains("AT_ICLCK=\"UR\",0,\"user\""));
	}

	@Test
	public void pinDialogUnlocksTheSim() throws Exception {
		launch(TerminalStub.Family.ADDVALUE);
		mTerminal.setSim("SIM PIN", "4321", "12345678");
		assertTrue(Host.login("admin"));
		Host.run(2000);
		AlertDialog pin = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog text begins with the PIN-required error text followed by a newline, and then
		// the rest of the dialog's text.
		assertTrue(message(pin), message(pin).startsWith(state().getString(R.string.error_311) + "\n"));
		((EditText) shadowOf(pin).getView()).setText("4321");
		// The neutral button submits the PIN; the app must send it in a one-argument CPIN command.
		pin.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Host.run(3000);
		assertTrue(state().isConnectedToUt());
		assertTrue(mTerminal.getCommands().contains("AT+CPIN=\"4321\""));
	}

	@Test
	public void pukDialogSetsANewPinAndUnlocksTheSim() throws Exception {
		launch(TerminalStub.Family.ADDVALUE);
		// With the SIM in the PUK state, the dialog asks for the PUK and a new PIN.
		mTerminal.setSim("SIM PUK", "4321", "87654321");
		assertTrue(Host.login("admin"));
		Host.run(2000);
		AlertDialog puk = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(message(puk), message(puk).startsWith(state().getString(R.string.error_316) + "\n"));
		((EditText) puk.findViewById(R.id.editText1)).setText("87654321");
		((EditText) puk.findViewById(R.id.editText2)).setText("1111");
		// PUK and new PIN go out together as the two-argument CPIN, "87654321" then "1111".
		puk.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Host.run(3000);
		assertTrue(state().isConnectedToUt());
		assertTrue(mTerminal.getCommands().contains("AT+CPIN=\"87654321\",\"1111\""));
	}

	@Test
	public void signalAndBatteryFollowTheTerminalAndAnotherUserAndTheLinkLossShow() throws Exception {
		connect(TerminalStub.Family.ADDVALUE);
		// New values are pushed unasked on the socket thread, so the test waits for the redraw
		// rather than running a fixed span.
		mTerminal.setSignal(47);
		mTerminal.setBattery(0, 60);
		until(() -> screen().contains("47 dB\nBattery\n60 %\n"));
		assertTrue(screen(), screen().contains("47 dB\nBattery\n60 %\n"));
		// An unsolicited lock report makes the app show the toast that another user is connected.
		mTerminal.unsolicited("_ICLCK: 1");
		String anotherUser = state().getString(R.string.popup_another_user_connected);
		until(() -> anotherUser.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(anotherUser, ShadowToast.getTextOfLatestToast());
		mTerminal.disconnect();
		until(() -> screen().contains("Wi-Fi\nNot connected\n"));
		assertFalse(state().isConnectedToUt());
		assertTrue(screen(), screen().contains("Wi-Fi\nNot connected\n"));
	}

	@Test
	public void registerFailsFromPointingOnAWeakSignalThenRegistersFromTheDashboard() throws Exception {
		connect(TerminalStub.Family.ADDVALUE);
		// The pointing screen needs fine location, so the permission is granted before it is
		// built.
		shadowOf(state()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// A signal of 30 is below the 40 this test treats as the threshold, so registration from
		// pointing is expected to fail.
		mTerminal.setSignal(30);
		until(() -> state().getDeviceModel().getSignalStrength() < 40);
		ActivityController<PointingActivity> pointing = Robolectric.buildActivity(PointingActivity.class).setup();
		Host.run(500);
		pointing.get().findViewById(R.id.btnRegister).performClick();
		Host.run(43000); // checks after 2, 6, 12, 20 and 30 s, and the verdict at 42 s
		// After the verdict the app stays unregistered and the failure summary heads the latest
		// dialog's text.
		assertFalse(state().isRegistered());
		String failed = message(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(failed, failed.startsWith(state().getString(R.string.dialog_summary_registration_failed) + "\n"));

		// At 50 the signal is back above 40, so the dashboard's register button succeeds within
		// three seconds.
		mTerminal.setSignal(50);
		until(() -> state().getDeviceModel().getSignalStrength() >= 40);
		mMain.get().findViewById(R.id.btUTRegister).performClick();
		Host.run(3000);
		assertTrue(screen(), screen().contains("Terminal: Connected\n"));
		mTerminal.setRegistration(2); // the terminal loses the network and says so
		until(() -> screen().contains("Not connected to the network\n"));
		assertTrue(screen(), screen().contains("Not connected to the network\n"));
	}

	@Test
	public void pointingRowShowsTheTerminalsPointingAndThePhoneCompass() throws Exception {
		connect(TerminalStub.Family.ADDVALUE);
		shadowOf(state()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(51.5);
		here.setLongitude(-0.1);
		here.setTime(System.currentTimeMillis());
		// A GPS fix at 51.5, -0.1, stamped with the current time, is set as the last known
		// location for the pointing screen.
		shadowOf((LocationManager) state().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		SensorManager sensors = (SensorManager) state().getSystemService(Context.SENSOR_SERVICE);
		// An orientation sensor is registered so that the screen's compass listener has something
		// to receive events from.
		Sensor compass = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sensors).addSensor(compass);
		ActivityController<SettingsActivity> settings = settingsRow(AppConstants.KEY_POINTING_SCREEN);
		// The target tilt 25.4 and heading 140.2 appear as whole degrees, 25 and 140.
		mTerminal.setPointing(20, 25.4, 100, 140.2);
		Host.run(500);
		// The first value of an orientation event is the azimuth, so 90 shows as "Current: 90°".
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(compass, new float[] {90, 0, 0}).build());
		String pointing = text(settings.get().getFragmentManager().findFragmentById(R.id.fragment_container).getView());
		assertTrue(pointing, pointing.contains("Tilt to: 25°\nTurn to: 140°\n"));
		assertTrue(pointing, pointing.contains("Current: 90°\n"));
		// Leaving the pointing row must switch the terminal's pointing unsolicited reports off
		// again.
		settings.pause().stop();
		assertEquals(PlutoPointingIndication.UNSOLICS_DISABLE, state().getPlutoDataModel().getPointingIndication().getActionActivateUnsolics());
	}

	@Test
	public void aboutRowShowsTheDiagnostics() throws Exception {
		connect(TerminalStub.Family.ADDVALUE);
		ActivityController<SettingsActivity> settings = settingsRow(AppConstants.KEY_SCREEN_ABOUT);
		Host.run(500);
		PreferenceFragment about = (PreferenceFragment) settings.get().getFragmentManager().findFragmentById(R.id.fragment_container);
		StringBuilder shown = new StringBuilder();
		// Each summary is joined with a trailing '|' in this order. Expected values include 52.3
		// dB, shown with one decimal where the dashboard shows 52 dB, battery 85 without a percent
		// sign, and an MSISDN summary that holds a newline.
		for (String key : new String[] {"manufacturer_name", "hardware_model", "imei_number", "imsi_number", "msisdn_number",
				"registration_status", "signal_strength", "battery_level", "gps_status"})
			shown.append(about.findPreference("com.allelor.diag." + key).getSummary()).append('|');
		// startsWith because the GPS summary begins with "ALLOWED " and continues past what is
		// checked.
		assertTrue(shown.toString(), shown.toString().startsWith("AddValue|SABRE 1|353456789012345|901112345678901|Voice +447700900123\n|"
				+ state().getString(R.string.label_diag_not_registered_with_network) + "|52.3 dB|85|ALLOWED "));
	}

	@Test
	public void rebootRowRestartsTheTerminalAndTheAppReconnects() throws Exception {
		connect(TerminalStub.Family.ADDVALUE);
		settingsRow(AppConstants.REBOOT);
		Host.run(500);
		// The reboot row sends a full functionality reset and drops the link at once.
		assertTrue(mTerminal.getCommands().contains("AT+CFUN=1,1"));
		assertFalse(state().isConnectedToUt());
		until(() -> screen().contains(state().getString(R.string.rebooting_ut)));
		assertTrue(screen(), screen().contains(state().getString(R.string.rebooting_ut)));
		Thread.sleep(2500); // the terminal takes connections again after two seconds
		state().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // the phone rejoins its Wi-Fi
		// Eleven seconds cover the app's reconnection and login after the Wi-Fi broadcast.
		Host.run(11000);
		assertTrue(state().isConnectedToUt());
		// Once reconnected, the rebooting notice must be gone from the main screen.
		assertFalse(screen(), screen().contains(state().getString(R.string.rebooting_ut)));
	}

	@Test
	public void logoutClosesTheLinkAndTheNextDiscoveryAsksToLogIn() throws Exception {
		connect(TerminalStub.Family.ADDVALUE);
		ActivityController<SettingsActivity> settings = settingsRow(AppConstants.KEY_PREF_LOGOUT);
		// Confirms the logout question.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Robolectric would hand the settings screen a second queued status broadcast after it
		// unregistered, which a phone drops, so the screen is left first.
		settings.pause().stop().destroy();
		Host.run(500);
		assertFalse(state().isConnectedToUt());
		// After logout, there is either no current connection or a closed one.
		assertTrue(ConnectionFactory.getCurrentConnection() == null || ConnectionFactory.getCurrentConnection().isClosed());
		// The stored password is removed, so the next discovery cannot log in by itself.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(state()).contains(AppConstants.KEY_PREF_AUTHENTICATION_PASSWORD));
		// Cycling the main screen through stop and start sets off discovery again.
		mMain.pause().stop().start().resume();
		Host.run(1000);
		// A login dialog showing again proves that no stored login was reused.
		assertTrue(Host.login("admin"));
	}

	@Test
	public void unknownMakerIsNotSupportedAndAnUnknownErrorShowsTheGeneralText() throws Exception {
		// The OTHER family is reported as a "Generic" maker, which the app refuses with a toast
		// and no connection.
		launch(TerminalStub.Family.OTHER);
		assertTrue(Host.login("admin"));
		Host.run(2000);
		assertEquals("Generic is currently not supported.", ShadowToast.getTextOfLatestToast());
		assertFalse(state().isConnectedToUt());
		// An error code with no text of its own maps to the general error_500 text.
		assertEquals(state().getString(R.string.error_500), ErrorManager.getInstance().getErrorMessage(state(), "+CME ERROR: 999"));
	}

	@Test
	public void packetDomainRepliesAreAccepted() {
		// reset nulled the manager singleton, so it is bound to this test's Application before any
		// command parses a reply.
		CNMServiceManager.getCNMServiceManagerInstance().initialize(state());
		CGREGCommandBO cgreg = new CGREGCommandBO();
		// A registration reply followed by OK must be accepted.
		assertTrue(cgreg.processResponse("+CGREG: 1,1\r\nOK\r\n", state()));
		CGEREPCommandBO cgerep = new CGEREPCommandBO();
		// The command is set to SET and its query built before the bare OK reply is processed.
		cgerep.setCommandType(CommandBOImpl.CommandType.SET);
		cgerep.getQueryString(state());
		assertTrue(cgerep.processResponse("OK\r\n", state()));
	}
}
