/*
 * Tests the setup wizard that discovery opens when the terminal lists the phone's own Wi-Fi MAC.
 * wizard logs in as admin or user and builds the wizard from the intent the main screen queued.
 * next presses Next and runs the app so the page changes, and password fills both fields before
 * pressing Next. reconnect drops the link and reruns startup with the stored login, showing which
 * password the wizard saved. The tests check page order and titles, password validation, the admin
 * and user password changes, Skip, and a restart in another language.
 */
package com.allelor.isathub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.manager.StartupManager;
import com.allelor.isathub.service.Host;
import com.allelor.isathub.service.LPWakefulService;
import com.allelor.isathub.ui.MainActivity;
import com.allelor.isathub.ui.PointingActivity;
import com.allelor.isathub.ui.WizardActivity;
import com.allelor.isathub.ui.fragments.AdminpwdFragment;
import com.allelor.isathub.ui.fragments.UserPwdFragment;
import com.allelor.isathub.utils.constants.AppConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.terminal.TerminalStub;

@RunWith(RobolectricTestRunner.class)
public class WizardTest {

	private static final String PHONE = "AA:BB:CC:DD:EE:10";

	private TerminalStub mTerminal;
	/**
	 * This test's Application, kept for preferences, service actions and started-activity checks.
	 */
	private ApplicationState mState;

	@After
	public void tearDown() throws Exception {
		Host.reset();
	}

	/**
	 * The launcher and a login (admin, or user: the spinner's second entry) on a terminal that
	 * lists this phone, then the wizard that discovery opens.
	 */
	private WizardActivity wizard(boolean admin, String password) throws Exception {
		mTerminal = Host.terminal(TerminalStub.Family.ADDVALUE);
		mState = (ApplicationState) RuntimeEnvironment.getApplication();
		shadowOf(((WifiManager) mState.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()).setMacAddress(PHONE);
		mTerminal.addDevice(PHONE, "Phone");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.run(1000);
		// Index 1 of the login spinner is the user entry.
		if (!admin)
			((Spinner) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.spLoginAs)).setSelection(1);
		assertTrue(Host.login(password));
		Host.run(3000);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The first activity discovery starts must be the wizard.
		assertEquals(WizardActivity.class.getName(), intent.getComponent().getClassName());
		while (shadowOf(main).getNextStartedActivity() != null);
		// The empty loop just above drains any further queued intents from the main screen, so
		// later checks read only new ones. The wizard is built from the captured intent so its
		// extras carry over.
		return Robolectric.buildActivity(WizardActivity.class, intent).setup().get();
	}

	private static Fragment page(WizardActivity wizard) {
		return wizard.getFragmentManager().findFragmentById(R.id.wizard_page_container);
	}

	private static void next(WizardActivity wizard) {
		wizard.findViewById(R.id.btnNext).performClick();
		// One second of app time lets the page change, or a validation toast, take effect before
		// the next check.
		Host.run(1000);
	}

	private static void password(WizardActivity wizard, String password, String confirmation) {
		((EditText) wizard.findViewById(R.id.editNewPwd)).setText(password);
		((EditText) wizard.findViewById(R.id.editConfPwd)).setText(confirmation);
		// A failed check leaves the wizard on the same page, so callers can call this again.
		next(wizard);
	}

	/** Discovery and login again, with the stored login, as after a lost link. */
	private void reconnect() {
		// The service action drops the link, and initialize then reruns discovery, which logs in
		// with the stored password without any dialog.
		LPWakefulService.performAction(mState, "network_disconnect");
		Host.run(500);
		StartupManager.getInstance().initialize(mState);
		Host.run(3000);
	}

	@Test
	public void adminWizardRunsItsPagesChangesThePasswordAndEndsInPointingHelp() throws Exception {
		WizardActivity wizard = wizard(true, "admin");
		List<String> pages = new ArrayList<>();
		// Ten passes cover the six setup pages and four pointing-help pages. The admin password
		// page is first tried with an empty confirmation, then a mismatch, before both fields
		// match.
		for (int i = 0; i < 10; i++) {
			pages.add(wizard.getTitle() + " " + page(wizard).getClass().getSimpleName());
			if (page(wizard) instanceof AdminpwdFragment) {
				password(wizard, "secret", "");
				assertEquals(wizard.getString(R.string.popup_wifi_must_enter_password), ShadowToast.getTextOfLatestToast());
				password(wizard, "secret", "secrat");
				assertEquals(wizard.getString(R.string.popup_wifi_passwords_do_not_match), ShadowToast.getTextOfLatestToast());
				// Both failures must keep the wizard on the password page.
				assertTrue(page(wizard) instanceof AdminpwdFragment);
				password(wizard, "secret", "secret");
			} else {
				next(wizard);
			}
		}
		assertEquals(Arrays.asList("Setup 1 of 6 LanguageFragment", "Setup 2 of 6 DeviceNameFragment",
				"Setup 3 of 6 AdminpwdFragment", "Setup 4 of 6 FirewallFragment",
				"Setup 5 of 6 WizardDefaultAccessFragment", "Setup 6 of 6 WizardDataAccessFragment",
				"Pointing help 1 of 4 WizardPointingHelpFragment", "Pointing help 2 of 4 WizardPointingHelpFragment",
				"Pointing help 3 of 4 WizardPointingHelpFragment", "Pointing help 4 of 4 WizardPointingHelpFragment"), pages);

		Intent end = shadowOf(wizard).getNextStartedActivity();
		// The wizard's end intent asks the main screen to open pointing, and the main screen does
		// so at once.
		assertTrue(end.getBooleanExtra("com.allelor.key.POINTING", false));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, end).setup().get();
		assertEquals(PointingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		reconnect();
		assertTrue(mState.isConnectedToUt());
		// The admin password changed in the wizard is the one the next login uses.
		assertTrue(mTerminal.getCommands().contains("AT_ICLCK=\"AD\",0,\"secret\""));

		// the user's password, set by the admin, leaves the admin's login as it is
		LPWakefulService.performAction(mState, "com.allelor.isathub.set_userpwd", "guest");
		Host.run(1000);
		// Setting the user password changes only the terminal's "UR" password and keeps the stored
		// admin password unchanged.
		assertEquals("guest", mTerminal.getPassword("UR"));
		assertEquals("secret", PreferenceManager.getDefaultSharedPreferences(mState)
				.getString(AppConstants.KEY_PREF_AUTHENTICATION_PASSWORD, null));
	}

	@Test
	public void userWizardChangesTheUserPasswordAndSkipEndsItForGood() throws Exception {
		WizardActivity wizard = wizard(false, "user");
		// The user wizard has five setup pages instead of the admin's six.
		assertEquals("Setup 1 of 5", wizard.getTitle().toString());
		next(wizard);
		next(wizard);
		// Two presses of Next bring the user to the user password page.
		assertTrue(page(wizard) instanceof UserPwdFragment);
		password(wizard, "", "");
		assertEquals(wizard.getString(R.string.popup_wifi_must_enter_password), ShadowToast.getTextOfLatestToast());
		password(wizard, "guest", "guest");
		// A matching password moves on to page 4 of 5.
		assertEquals("Setup 4 of 5", wizard.getTitle().toString());

		wizard.findViewById(R.id.btnSkip).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
		reconnect();
		assertTrue(mState.isConnectedToUt());
		assertTrue(mTerminal.getCommands().contains("AT_ICLCK=\"UR\",0,\"guest\""));
		// After Skip and a reconnection, the application starts no further activity, so the wizard
		// does not open again.
		assertNull(shadowOf(mState).getNextStartedActivity());
	}

	@Test
	public void languagePageReopensTheWizardInTheChosenLanguage() throws Exception {
		WizardActivity wizard = wizard(true, "admin");
		ListView list = (ListView) wizard.findViewById(android.R.id.list);
		// Picks the second language entry, whose strings the assertions below show to be French.
		list.performItemClick(list.getChildAt(1), 1, 0);
		next(wizard);

		// Changing the language restarts the main screen rather than moving to the next page.
		Intent restart = shadowOf(wizard).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
		Host.run(500);
		WizardActivity again = Robolectric.buildActivity(WizardActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// The reopened wizard is titled in French and starts at page 2 of 6, after the language
		// page.
		assertEquals("Configuration 2 sur 6", again.getTitle().toString());
		assertEquals("Nommez ce téléphone", ((TextView) again.findViewById(R.id.lbTitle)).getText().toString());
		assertEquals("Suivant", ((TextView) again.findViewById(R.id.btnNext)).getText().toString());
	}
}
