package com.allelor.isathub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.allelor.isathub.manager.StartupManager;
import com.allelor.isathub.manager.WiFiManager;
import com.allelor.isathub.service.Host;
import com.allelor.isathub.ui.MainActivity;
import com.allelor.isathub.ui.SettingsActivity;
import com.allelor.isathub.ui.fragments.MainSettingsFragment;
import com.allelor.isathub.ui.fragments.UsageFragment;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.constants.AppConstants;
import com.allelor.isathub.utils.constants.ConstantClass;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;

import stubs.terminal.TerminalStub;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	private TerminalStub mTerminal;

	@After
	public void tearDown() throws Exception {
		Host.reset();
	}

	/** The launcher, a login as admin, and the settings from the dashboard's menu. */
	private SettingsActivity settings() throws Exception {
		// The stub is kept in mTerminal so tests can later check which AT commands the screens
		// sent to it.
		mTerminal = Host.terminal(TerminalStub.Family.ADDVALUE);
		MainActivity main = Host.launch();
		// The first started activity is taken off the queue and dropped, so the call after the
		// menu click returns the settings intent.
		shadowOf(main).getNextStartedActivity();
		shadowOf(main).clickMenuItem(R.id.menu_settings);
		// The intent the dashboard started is passed on, so SettingsActivity gets whatever extras
		// the menu put in it.
		return Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** Taps the settings row with this key. */
	private static void click(SettingsActivity settings, String key) {
		// The list is looked up in the container each time, so this works on any SettingsActivity
		// that still shows the main list.
		MainSettingsFragment list = (MainSettingsFragment) settings.getFragmentManager().findFragmentById(R.id.fragment_container);
		ListView rows = (ListView) list.getView().findViewById(android.R.id.list);
		Preference row = list.findPreference(key);
		// performItemClick needs a list position, so the preference is matched by identity against
		// the adapter's items rather than by its key.
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			if (rows.getAdapter().getItem(i) == row)
				rows.performItemClick(null, i, 0);
		Host.run(1000);
	}

	/**
	 * Reads the text of a TextView (or EditText) on the screen currently shown.
	 */
	private static String text(SettingsActivity settings, int id) {
		return ((TextView) settings.findViewById(id)).getText().toString();
	}

	private static void toast(SettingsActivity settings, int message) {
		// Compares against the latest toast only, so an earlier toast with the same text would
		// also pass.
		assertEquals(settings.getString(message), ShadowToast.getTextOfLatestToast());
	}

	/** Chooses mode and algorithm, types the passphrase twice and applies from the menu. */
	private static void security(SettingsActivity settings, int mode, int algorithm, String passphrase, String confirmation) {
		((Spinner) settings.findViewById(R.id.spSecType)).setSelection(mode);
		// The mode is given time to take effect before the algorithm spinner is set.
		Host.run(300);
		((Spinner) settings.findViewById(R.id.spAlg)).setSelection(algorithm);
		((EditText) settings.findViewById(R.id.etNewPass)).setText(passphrase);
		((EditText) settings.findViewById(R.id.etConfPass)).setText(confirmation);
		// The security settings are applied from the action bar's apply item, not from a button on
		// the screen.
		shadowOf(settings).clickMenuItem(R.id.action_apply);
		Host.run(1000);
	}

	@Test
	public void wifiShowsAndChangesTheTerminalsNetworkAndAsksToRejoinIt() throws Exception {
		SettingsActivity settings = settings();
		click(settings, AppConstants.KEY_WIFI_SCREEN);
		// These starting values come from the ADDVALUE terminal stub, not from the app's own
		// defaults.
		assertEquals("HUB-2345", text(settings, R.id.etSsid));
		assertEquals(3, ((Spinner) settings.findViewById(R.id.spSecType)).getSelectedItemPosition());
		assertEquals("passphrase", text(settings, R.id.etCurrPass));

		((EditText) settings.findViewById(R.id.etSsid)).setText("");
		// An empty SSID is rejected with a toast before any command is sent.
		settings.findViewById(R.id.btnApplySsid).performClick();
		toast(settings, R.string.popup_incorrect_ssid);
		((EditText) settings.findViewById(R.id.etSsid)).setText("HUB-NEW");
		settings.findViewById(R.id.btnApplySsid).performClick();
		Host.run(1000);
		// The new SSID goes out wrapped in double quotes.
		assertTrue(mTerminal.getCommands().contains("AT_IWIFISSID=\"HUB-NEW\""));

		// Spinner position 1 with a four-character passphrase is refused with the WEP error toast.
		security(settings, 1, 0, "abcd", "abcd");
		toast(settings, R.string.wifi_error_invalid_password_wep);
		// The two entries differ in their last letter, so the mismatch toast appears before any
		// length check matters.
		security(settings, 4, 1, "longpassword", "longpasswort");
		toast(settings, R.string.popup_wifi_passwords_do_not_match);
		// Five characters under mode 4 are refused with the WPA length error.
		security(settings, 4, 1, "short", "short");
		toast(settings, R.string.wifi_error_invalid_password_wpa);
		security(settings, 4, 1, "long,password", "long,password");
		// The comma inside the passphrase stays inside the quotes, so the command's own commas are
		// not confused with it.
		assertTrue(mTerminal.getCommands().contains("AT_IWIFISECURITY=4,,2,\"long,password\""));

		// the link is dropped: back on the dashboard, which asks to join the changed Wi-Fi
		Robolectric.buildActivity(MainActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
		// Building the started MainActivity and running it shows the dashboard's dialog about the
		// changed wireless settings.
		Host.run(500);
		assertEquals(settings.getString(R.string.loading_changing_wireless_settings_wizard),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Startup is run again so the app re-reads the terminal and picks up the values sent
		// above.
		StartupManager.getInstance().initialize(settings);
		Host.run(3000);
		// A fresh SettingsActivity is built so the Wi-Fi screen shows the terminal's current
		// state, not the state of the old views.
		settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		click(settings, AppConstants.KEY_WIFI_SCREEN);
		assertEquals("HUB-NEW", text(settings, R.id.etSsid));
		assertEquals(4, ((Spinner) settings.findViewById(R.id.spSecType)).getSelectedItemPosition());
		assertEquals(1, ((Spinner) settings.findViewById(R.id.spAlg)).getSelectedItemPosition());
		assertEquals("long,password", text(settings, R.id.etCurrPass));
		// Mode 0 with empty passphrases sends only the mode and leaves WiFiManager with no
		// algorithm.
		security(settings, 0, 0, "", "");
		assertTrue(mTerminal.getCommands().contains("AT_IWIFISECURITY=0"));
		assertEquals(ConstantClass.ALGORITHM_NONE, WiFiManager.getInstance().getSecurity().getAlgorithm());
	}

	@Test
	public void firewallShowsSwitchesAndChoosesProfilesAndOpensTheWebInterface() throws Exception {
		SettingsActivity settings = settings();
		click(settings, AppConstants.KEY_FIREWALL_SCREEN);
		Switch onOff = (Switch) settings.findViewById(R.id.swFirewall);
		ListView profiles = (ListView) settings.findViewById(android.R.id.list);
		// At the start the firewall is on and the first profile is checked.
		assertTrue(onOff.isChecked());
		assertEquals(0, profiles.getCheckedItemPosition());

		// Choosing the second row sends AT_IIPFW=2 and moves the check mark to that row.
		profiles.performItemClick(profiles.getChildAt(1), 1, 0);
		Host.run(1000);
		assertTrue(mTerminal.getCommands().contains("AT_IIPFW=2"));
		assertEquals(1, profiles.getCheckedItemPosition());

		onOff.setChecked(false);
		// Turning the switch off first asks for confirmation; only the positive button sends the
		// state command.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.run(1000);
		assertTrue(mTerminal.getCommands().contains("AT_IIPFWSTATE=0"));
		assertFalse(onOff.isChecked());
		// With the firewall off, the profile list is disabled so no profile can be chosen.
		assertFalse(profiles.isEnabled());

		settings.findViewById(R.id.btWebInterface).performClick();
		// The web-interface button starts an activity whose data is the local-host address.
		assertEquals(Uri.parse("http://127.0.0.1"), shadowOf(settings).getNextStartedActivity().getData());
	}

	@Test
	public void logIsMailedZippedDeletedAndHeldToTheSetSize() throws Exception {
		// This test needs no terminal or login, because the log screens work on the phone alone.
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		SettingsActivity settings = controller.get();
		LPLog.e("Test", "a line to mail");
		click(settings, AppConstants.LOG_EMAIL);
		// The mail intent is wrapped in a chooser, so it is read from the chooser's EXTRA_INTENT.
		Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		Uri log = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("com.allelor.isathub.provider", log.getAuthority());
		// The attachment is shared through the app's content provider as a gzip of the log.
		assertTrue(log.getPath().endsWith("/Allelor.log.gz"));
		// The .gz next to the log file is decompressed to check that the mailed copy holds the
		// line written above.
		try (InputStream in = new GZIPInputStream(new FileInputStream(LPLog.getOrCreateLogFile() + ".gz"))) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("a line to mail"));
		}

		click(settings, AppConstants.LOG_DELETE);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Host.run(0) runs only the work already due, which is enough for the delete to finish and
		// toast.
		Host.run(0);
		toast(settings, R.string.toast_log_delete_completed);
		assertFalse(new String(Files.readAllBytes(LPLog.getOrCreateLogFile().toPath())).contains("a line to mail"));

		click(settings, AppConstants.LOG_SIZE_CHANGE);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Host.run(0);
		// The first choice in the size dialog sets the limit to 1024 * 1024 = 1,048,576.
		assertEquals(1024 * 1024, LPLog.logSize);

		// at the next start the set size holds, and a larger log is emptied
		try (FileWriter out = new FileWriter(LPLog.getOrCreateLogFile())) {
			// The file is filled with 1,048,577 zero chars, one more than the limit.
			out.write(new String(new char[1024 * 1024 + 1]));
		}
		controller.pause().stop();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(1024 * 1024, LPLog.logSize);
		// On the next start of MainActivity the oversized log is emptied; the 1024-byte bound
		// leaves room for lines written during startup.
		assertTrue(LPLog.getOrCreateLogFile().length() < 1024);
	}

	@Test
	public void usageOpensOnceAndTheLanguageRowOpensNoScreenButSwitchesToFrench() throws Exception {
		// EXTRA_DATA_USAGE asks SettingsActivity to open straight onto the usage screen.
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class,
				new Intent().putExtra(AppConstants.EXTRA_DATA_USAGE, true)).setup();
		SettingsActivity settings = controller.get();
		// After a full stop and restart the back stack still holds one entry, so the usage screen
		// is not pushed a second time.
		controller.pause().stop().restart().start().resume();
		Host.run(100);
		assertEquals(1, settings.getFragmentManager().getBackStackEntryCount());
		assertTrue(settings.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof UsageFragment);

		settings.getFragmentManager().popBackStackImmediate();
		click(settings, AppConstants.KEY_PREF_LANGUAGE);
		// The second language in the list is chosen, and no screen is pushed onto the back stack.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Host.run(100);
		assertEquals(0, settings.getFragmentManager().getBackStackEntryCount());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		// The MainActivity that the language change starts shows the dashboard tab in French.
		assertEquals("Tableau de bord", ((TextView) main.findViewById(R.id.tab_dashboard)).getText().toString());
	}
}
