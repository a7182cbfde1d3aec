/*
 * Tests the emergency and feedback SMS screens: the number list, assistance and cancel messages,
 * and enrolment for feedback. Emergency numbers live as a string set in the default shared
 * preferences. The sends go through a logged-in terminal stub whose recorded SMS the tests read
 * back. One SettingsActivity per test is built lazily by open and reused. Dialogs are confirmed
 * through the latest AlertDialog, and the main looper or the Host is run after each action so that
 * fragment changes and sends have finished before the asserts.
 */
package com.allelor.isathub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.widget.EditText;

import com.allelor.isathub.model.GPSDataModel;
import com.allelor.isathub.service.Host;
import com.allelor.isathub.ui.SettingsActivity;
import com.allelor.isathub.utils.sms.AssistanceMessageFormatter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import stubs.terminal.TerminalStub;

/** Emergency and feedback SMS, from the settings screens to the terminal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SmsTest {

	/**
	 * Preference key of the saved emergency numbers; the tests seed and read it directly.
	 */
	private static final String NUMBERS = "com.allelor.prefs.EMERGENCY_NUMBERS";
	private TerminalStub mTerminal;
	private SettingsActivity mSettings;

	@After
	public void tearDown() throws Exception {
		Host.reset();
	}

	/** The contacts app's answer to the picker: one phone row. */
	public static class Contacts extends ContentProvider {
		/**
		 * Builds a MatrixCursor on the caller's projection and adds one row of three values: name,
		 * number and mime type. addRow throws unless the projection has exactly three columns, in
		 * that order.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] {"Ann", "+33 (1) 42.68.53.00", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE});
			return cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
	}

	/**
	 * The Robolectric application, used for strings, preferences and system services.
	 */
	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The terminal, registered, and the app logged in to it through the launcher. */
	private void connect(TerminalStub.Family family) throws Exception {
		mTerminal = Host.terminal(family);
		// Registration 1 marks the terminal as registered on the network, which the successful
		// sends below need.
		mTerminal.setRegistration(1);
		Host.launch();
	}

	/** Opens a row of the settings list and returns the screen it shows. */
	private Fragment open(String key) {
		// The fine-location permission is granted on every open, so screens that read the phone's
		// location are allowed to.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// The activity is built on first use and reused, so later opens act on the fragment
		// currently in the container.
		if (mSettings == null)
			mSettings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		PreferenceFragment main = (PreferenceFragment) mSettings.getFragmentManager().findFragmentById(R.id.fragment_container);
		// The fragment's click handler is called directly instead of tapping a list row.
		main.onPreferenceTreeClick(main.getPreferenceScreen(), main.findPreference(key));
		return shown();
	}

	private Fragment shown() {
		// Idling the main looper lets a pending fragment transaction commit before the container
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		return mSettings.getFragmentManager().findFragmentById(R.id.fragment_container);
	}

	private void click(int id) {
		mSettings.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The Host is run for 500 ms after the positive button, so the confirmed send has reached
		// the terminal stub.
		Host.run(500);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private void edit(int button, String text) {
		click(button);
		((EditText) mSettings.findViewById(R.id.editMessage)).setText(text);
		// The edited message is saved from the menu; shown() then idles the looper so the editor's
		// change of screen completes.
		shadowOf(mSettings).clickMenuItem(R.id.action_save);
		shown();
	}

	@Test
	public void numbersAreAddedByHandOrFromContactsAndDeleted() {
		// Registered under the contacts authority, so the picker's content URI below is answered
		// by the Contacts provider.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		open("com.allelor.prefs.screen.emergency");
		click(R.id.btnAddNumber);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText field = dialog.findViewById(R.id.editText1);
		field.setText("12ab");
		// "12ab" is refused with a toast and the dialog stays open, so the same field can be
		// corrected and confirmed again.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(app().getString(R.string.toast_wrong_phone_number_format), toast());
		assertTrue(dialog.isShowing());
		field.setText("+44.20.7946.0000");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		click(R.id.btnAddContact);
		// Result code -1 is Activity.RESULT_OK; the returned URI points at a contacts data row
		// that the stub provider answers.
		shadowOf(mSettings).receiveResult(shadowOf(mSettings).getNextStartedActivityForResult().intent, -1,
				new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(new TreeSet<>(Arrays.asList("+33142685300", "+442079460000")),
				PreferenceManager.getDefaultSharedPreferences(app()).getStringSet(NUMBERS, null));

		// The first delete button in the list is tapped; after confirmation exactly one of the two
		// numbers is left.
		mSettings.findViewById(R.id.listNumbers).findViewById(R.id.btnX).performClick();
		confirm();
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app()).getStringSet(NUMBERS, null).size());
	}

	@Test
	public void assistanceAndCancelGoToEveryNumberWithTheEditedMessages() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app()).edit()
				.putStringSet(NUMBERS, new TreeSet<>(Arrays.asList("+447700900001", "07700900002"))).commit();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(48.8566);
		here.setLongitude(2.3522);
		here.setAltitude(35);
		here.setAccuracy(5);
		here.setTime(System.currentTimeMillis());
		// The phone's last known GPS fix is given, so the assistance text uses this position
		// rather than the terminal's.
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		connect(TerminalStub.Family.ADDVALUE);
		open("com.allelor.prefs.screen.emergency");
		edit(R.id.btnEditAssistMsg, "Help at hut [3]");
		edit(R.id.btnEditCancelMsg, "All well");

		click(R.id.btnSendMsg);
		confirm();
		assertEquals(app().getString(R.string.label_sms_success), toast());
		List<TerminalStub.Sms> sms = mTerminal.getSms();
		assertEquals(2, sms.size());
		// The order of the sends is not fixed, so the two recipients are compared as a set.
		assertEquals(new TreeSet<>(Arrays.asList("+447700900001", "07700900002")), new TreeSet<>(Arrays.asList(sms.get(0).number, sms.get(1).number)));
		// The regex expects the fix and trigger times as 8 digits, T, 6 digits and Z; the 5 and 35
		// set above appear as 5.0 and 35.0, and the brackets of the edited text are escaped.
		String format = "ASSISTANCE ALERT from 48\\.8566N,2\\.3522E \\d{8}T\\d{6}Z h:5\\.0m,v:35\\.0m accuracy triggered \\d{8}T\\d{6}Z Help at hut \\[3\\]";
		// The second message's text is the failure message, so a mismatch shows what was actually
		// sent.
		assertTrue(sms.get(1).text, sms.get(0).text.matches(format) && sms.get(1).text.matches(format));

		click(R.id.btnCancelMsg);
		confirm();
		assertEquals(app().getString(R.string.label_sms_success), toast());
		sms = mTerminal.getSms();
		// Cancel adds one SMS per number, each carrying only the edited cancel text.
		assertEquals(4, sms.size());
		assertEquals("All well", sms.get(2).text);
		assertEquals("All well", sms.get(3).text);
	}

	@Test
	public void assistanceTakesTheTerminalGpsAndItsTimeWhenThePhoneHasNoneAndShowsAFailedSend() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app()).edit()
				.putStringSet(NUMBERS, new TreeSet<>(Arrays.asList("+447700900001"))).commit();
		// No phone location is set here, so the message must fall back to the HNS terminal's GPS
		// fix.
		connect(TerminalStub.Family.HNS);
		open("com.allelor.prefs.screen.emergency");
		click(R.id.btnSendMsg);
		confirm();
		assertEquals(app().getString(R.string.label_sms_success), toast());
		// The expected time is formatted from the terminal's fix timestamp with the app's own
		// formatter, so the test does not depend on the clock.
		String fixTime = AssistanceMessageFormatter.formatAssistanceDate(GPSDataModel.getGPSDataModel().getGpsTimestamp().getTime());
		assertTrue(mTerminal.getSms().get(0).text, mTerminal.getSms().get(0).text.startsWith("ASSISTANCE ALERT from 51.5074N,0.1278W " + fixTime + " "));

		// With registration 0 the send fails: the failure toast shows and the stub records no new
		// SMS.
		mTerminal.setRegistration(0);
		click(R.id.btnSendMsg);
		confirm();
		assertEquals(app().getString(R.string.label_sms_failed), toast());
		assertEquals(1, mTerminal.getSms().size());
	}

	@Test
	public void assistanceWithoutNumberLocationOrRegistrationSaysWhyAndSendsNothing() throws Exception {
		java.lang.reflect.Field model = GPSDataModel.class.getDeclaredField("dataModel");
		model.setAccessible(true);
		// The static GPSDataModel instance is cleared by reflection, so no terminal fix is left
		// from earlier work.
		model.set(null, null);
		open("com.allelor.prefs.screen.emergency");
		click(R.id.btnSendMsg);
		assertEquals(app().getString(R.string.popup_no_contacts_for_assistance_message), toast());

		click(R.id.btnAddNumber);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.editText1)).setText("+447700900001");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		click(R.id.btnSendMsg);
		// With a number but no location, the GPS popup shows; pressing again gives the same answer
		// instead of sending.
		assertEquals(app().getString(R.string.popup_no_gps_for_assistance_message), toast());
		click(R.id.btnSendMsg);
		assertEquals(app().getString(R.string.popup_no_gps_for_assistance_message), toast());

		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setTime(System.currentTimeMillis());
		// A fix that has only a time now makes a location available, so the next refusal can only
		// be about registration.
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		Host.run(100);
		click(R.id.btnSendMsg);
		assertEquals(app().getString(R.string.label_must_be_registered_to_network), toast());
		Intent started;
		// Every service started during the test is drained to show that no emergency action was
		// ever sent.
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
			assertFalse(String.valueOf(started.getStringExtra("com.allelor.param.ACTION_NAME")).contains("emergency"));
	}

	@Test
	public void feedbackEnrolmentThanksOnSuccessAndSaysSoOnFailure() throws Exception {
		// The THRANE stub family is used to show that enrolment works through that terminal too.
		connect(TerminalStub.Family.THRANE);
		open("com.allelor.prefs.screen.feedback");
		click(R.id.btnEnroll);
		confirm();
		assertEquals(app().getString(R.string.popup_thank_you), toast());
		// Enrolment sends one SMS with the fixed feedback text to the number from the app's
		// resources.
		assertEquals(app().getString(R.string.feedback_phone_number), mTerminal.getSms().get(0).number);
		assertEquals(app().getString(R.string.sms_feedback_message), mTerminal.getSms().get(0).text);

		mTerminal.setRegistration(0);
		// Opening the screen again on the same activity sends the enrolment once more, now while
		// the terminal is unregistered.
		open("com.allelor.prefs.screen.feedback");
		click(R.id.btnEnroll);
		confirm();
		assertEquals(app().getString(R.string.popup_feedback_failed), toast());
	}
}
