/*
 * Tests the Essentials catalogue screen inside SettingsActivity under Robolectric, with the
 * catalogue server from Host.essentials and, in the first test, a terminal from Host.terminal.
 * Network state is set on the ConnectivityManager shadow, so each test chooses Wi-Fi or mobile
 * data and with it whether a download happens at once or after the affecting-downloads question.
 * HTTP work is waited for through until, which alternates Host.run with short real sleeps for up
 * to 10 s. The dialog helper finds a shown dialog by its message text, and grid waits for a given
 * number of apps.
 */
package com.allelor.isathub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.allelor.isathub.manager.EyeInTheSky;
import com.allelor.isathub.service.Host;
import com.allelor.isathub.ui.MainActivity;
import com.allelor.isathub.ui.SettingsActivity;
import com.allelor.isathub.utils.constants.AppConstants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.essentials.EssentialsStub;
import stubs.terminal.TerminalStub;

@RunWith(RobolectricTestRunner.class)
public class EssentialsTest {

	private EssentialsStub mServer;
	private TerminalStub mTerminal;
	private SettingsActivity mSettings;

	@After
	public void tearDown() throws Exception {
		Host.reset();
	}

	@Test
	public void firstOpenShowsTheIntroThenTheCatalogueForTheSimApn() throws Exception {
		mServer = Host.essentials();
		mTerminal = Host.terminal(TerminalStub.Family.ADDVALUE);
		Host.launch();
		open();
		assertNotNull(dialog(R.string.lbl_ui_essentials_intro));
		// Phone data besides the terminal's Wi-Fi: the user is asked before the download.
		confirm();
		GridView grid = grid(3);
		// The title carries the APN read from the terminal's SIM, and the catalogue request sends
		// that APN with a device parameter.
		assertEquals("Essentials (sat.example.net)", mSettings.getTitle().toString());
		String requests = mServer.getRequests().toString();
		// Passing the request list as the message prints what the server received when the check
		// fails.
		assertTrue(requests, requests.contains("apn=sat.example.net") && requests.contains("device=P"));
		View cell = grid.getChildAt(0);
		assertEquals("Sky Weather", ((TextView) cell.findViewById(R.id.row_essentials_name_tv)).getText().toString());
		assertEquals("Weather", ((TextView) cell.findViewById(R.id.row_essentials_domain_tv)).getText().toString());
		assertEquals(View.VISIBLE, cell.findViewById(R.id.row_essentials_featured_tv).getVisibility());
		assertEquals(View.INVISIBLE, grid.getChildAt(1).findViewById(R.id.row_essentials_featured_tv).getVisibility());
		assertNotNull(((ImageView) cell.findViewById(R.id.row_essentials_icon_iv)).getDrawable());
		// The catalogue file can appear after the grid is shown, so the test waits for it before
		// checking.
		until(() -> new File(mSettings.getFilesDir(), "EssentialsData.txt").exists());
		assertTrue(new File(mSettings.getFilesDir(), "EssentialsData.txt").exists());

		// Without a SIM the APN read fails: the saved catalogue is shown.
		mTerminal.setSim(null, null, null);
		// With the SIM cleared the APN read fails, yet the second open still shows the three saved
		// apps.
		open();
		grid(3);
	}

	@Test
	public void domainFilterShowsItsAppsOrNoResults() throws Exception {
		startOnWifi();
		open();
		grid(2);
		// Light Mail lists two domain codes, so Weather still shows both apps; Navigation then has
		// none and Messaging has only Light Mail.
		pick("Weather");
		// "Light Mail" lists its domains as "D02, D01".
		grid(2);
		pick("Navigation");
		until(() -> mSettings.findViewById(R.id.fragment_essentials_no_results_ll).isShown());
		assertTrue(mSettings.findViewById(R.id.fragment_essentials_no_results_ll).isShown());
		pick("Messaging");
		assertEquals("Light Mail", ((TextView) grid(1).getChildAt(0).findViewById(R.id.row_essentials_name_tv)).getText().toString());
	}

	@Test
	public void newerCatalogueIsFetchedOnWifiAndAskedForOnOtherNetworks() throws Exception {
		startOnWifi();
		// Copies the first app's JSON and appends it with a new StoreLocation, and bumps the
		// version to 3.0. On Wi-Fi the open fetches the newer catalogue without asking, and a
		// third app shows.
		JSONObject tides = new JSONObject(mServer.catalogue().getJSONArray("RecommendedApps").getJSONObject(0).toString());
		mServer.catalogue().getJSONArray("RecommendedApps").put(tides.put("StoreLocation", "com.example.tides"));
		mServer.catalogue().getJSONObject("Version").put("Number", "3.0");
		open();
		grid(3);
		assertNull(dialog(R.string.alert_affecting_downloads));

		// On mobile data only, the update tap asks first. After removing an entry and bumping to
		// 4.0, the confirmed download shows two apps.
		network(false, true);
		mServer.catalogue().getJSONArray("RecommendedApps").remove(4);
		mServer.catalogue().getJSONObject("Version").put("Number", "4.0");
		mSettings.findViewById(R.id.fragment_essentials_update_tv).performClick();
		confirm();
		grid(2);
	}

	@Test
	public void serverErrorOrNoConnectionKeepsTheSavedCatalogue() throws Exception {
		startOnWifi();
		// With the server failing, both the open and the update tap leave the two saved apps in
		// place.
		mServer.setFailing(true);
		open();
		grid(2);
		mSettings.findViewById(R.id.fragment_essentials_update_tv).performClick();
		Host.run(500);
		grid(2);

		// A catalogue that doesn't parse is neither shown nor saved, and the user is told.
		mServer.setFailing(false);
		// Without Subdomains the reply doesn't parse. The test waits until the server has seen a
		// new request and the generic error dialog shows, then checks the saved file still holds
		// Subdomains, so it was not overwritten.
		mServer.catalogue().remove("Subdomains");
		int asked = mServer.getRequests().size();
		mSettings.findViewById(R.id.fragment_essentials_update_tv).performClick();
		until(() -> mServer.getRequests().size() > asked);
		until(() -> dialog(R.string.error_500) != null);
		dialog(R.string.error_500).dismiss();
		open();
		grid(2);
		assertTrue(new String(Files.readAllBytes(new File(mSettings.getFilesDir(), "EssentialsData.txt").toPath())).contains("Subdomains"));

		// With neither network connected, the no-connection dialog shows straight after the tap,
		// with no wait, and the grid keeps its two apps.
		network(false, false);
		mSettings.findViewById(R.id.fragment_essentials_update_tv).performClick();
		assertNotNull(dialog(R.string.alert_no_data_connection));
		grid(2);

		// A saved list that can't be read any more: the generic message, and no results.
		new File(mSettings.getFilesDir(), "EssentialsData.txt").delete();
		open();
		until(() -> dialog(R.string.error_500) != null);
		assertNotNull(dialog(R.string.error_500));
		assertTrue(mSettings.findViewById(R.id.fragment_essentials_no_results_ll).isShown());
	}

	@Test
	public void openingAnAppShowsItsStorePageOrItsLink() throws Exception {
		startOnWifi();
		open();
		GridView grid = grid(2);
		grid.getChildAt(0).findViewById(R.id.essentials_button_tv).performClick();
		// A store app opens the market details URI built from its StoreLocation. An app with a
		// link instead opens that link with ACTION_VIEW.
		assertEquals("market://details?id=com.example.skyweather", shadowOf(mSettings).getNextStartedActivity().getDataString());
		grid.getChildAt(1).findViewById(R.id.essentials_button_tv).performClick();
		Intent link = shadowOf(mSettings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://mail.example.org/lite", link.getDataString());
	}

	@Test
	public void analyticsAreStoredWithTimeAndPlaceThenUploadedOverWifiAndCleared() throws Exception {
		// Starts on mobile data, answers the download question, sets a GPS fix at latitude 51.5
		// and taps the first app. No record reaches the server while only mobile data is up.
		mServer = Host.essentials();
		network(false, true);
		Robolectric.buildActivity(MainActivity.class).setup();
		Host.run(1000);
		open();
		confirm();
		GridView grid = grid(2);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(51.5);
		fix.setLongitude(-0.12);
		shadowOf((LocationManager) mSettings.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		Host.run(100);
		grid.getChildAt(0).findViewById(R.id.essentials_button_tv).performClick();
		Host.run(500);
		// Not over mobile data.
		assertTrue(mServer.getRecords().isEmpty());

		// Switching to Wi-Fi and opening again uploads the stored analytics. The test waits until
		// the tab_access entry is gone from EyeInTheSky, then expects three records. The one at
		// index 1 is the app tap with its store location, name and category. Every record carries
		// the fix's latitude and a date of two, two and four digits with an hh:mm:ss time.
		network(true, false);
		open();
		until(() -> EyeInTheSky.getsInstance().getAnalytic("tab_access") == null);
		List<JSONObject> records = mServer.getRecords();
		assertEquals(records.toString(), 3, records.size());
		assertEquals("com.example.skyweather", records.get(1).getString("url"));
		assertEquals("Sky Weather", records.get(1).getString("name"));
		assertEquals("D01", records.get(1).getString("category"));
		for (JSONObject record : records) {
			assertEquals(records.toString(), 51.5, record.optDouble("lat"), 0);
			assertTrue(record.getString("dateTime").matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d"));
		}
		// The app's analytic is cleared once uploaded.
		assertNull(EyeInTheSky.getsInstance().getAnalytic("com.example.skyweather"));
	}

	/** The launcher on a Wi-Fi that isn't the terminal's: it fetches and saves the catalogue. */
	private void startOnWifi() throws Exception {
		mServer = Host.essentials();
		network(true, false);
		Robolectric.buildActivity(MainActivity.class).setup();
		// Waits for the saved file, the sign that the launcher's catalogue fetch has finished, so
		// later opens in these tests show two saved apps.
		until(() -> new File(RuntimeEnvironment.getApplication().getFilesDir(), "EssentialsData.txt").exists());
	}

	/** Opens the domain drop-down and picks that domain. */
	private void pick(String domain) {
		mSettings.findViewById(R.id.fragment_essentials_spinner_top).performClick();
		Host.run(200);
		ListView list = mSettings.findViewById(R.id.fragment_essentials_dropdown_lv);
		// Clicks each drop-down row whose combined text equals the domain, using text to gather
		// the row's nested TextViews.
		for (int i = 0; i < list.getChildCount(); i++)
			if (text(list.getChildAt(i)).equals(domain))
				list.getChildAt(i).performClick();
		Host.run(200);
	}

	/** The phone's networks as ConnectivityManager reports them. */
	private static void network(boolean wifi, boolean mobile) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both network types are set on every call, each connected or disconnected, so a test can
		// move from one network to another, or to none.
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null,
				ConnectivityManager.TYPE_WIFI, 0, true, wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(null,
				ConnectivityManager.TYPE_MOBILE, 0, true, mobile ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	/** Opens Settings, then Essentials. */
	private void open() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// SettingsActivity is built once per test and reused, so later opens reselect Essentials
		// inside the same activity.
		if (mSettings == null)
			mSettings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		mSettings.onItemSelected(AppConstants.KEY_ESSENTIALS_SCREEN);
		Host.run(500);
	}

	/** Waits for the download question and answers Continue. */
	private static void confirm() {
		until(() -> dialog(R.string.alert_affecting_downloads) != null);
		((AlertDialog) dialog(R.string.alert_affecting_downloads)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** A showing dialog with that text, or null. */
	private static Dialog dialog(int message) {
		String text = RuntimeEnvironment.getApplication().getString(message);
		// Only dialogs still showing count, since ShadowDialog also lists dialogs already closed.
		// Matching is by contains over all the text in the dialog's window.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.isShowing() && text(dialog.getWindow().getDecorView()).contains(text))
				return dialog;
		return null;
	}

	/** Waits until the grid shows that many apps. */
	private GridView grid(int count) {
		GridView grid = mSettings.findViewById(R.id.fragment_essentials_gv);
		// Both the visibility and the child count must hold. The asserts after it then report
		// which one still failed once the 10 s ran out.
		until(() -> grid.isShown() && grid.getChildCount() == count);
		assertTrue(grid.isShown());
		assertEquals(count, grid.getChildCount());
		return grid;
	}

	/** Runs the app until the condition holds, giving the HTTP threads up to 10 s of real time. */
	private static void until(BooleanSupplier condition) {
		// The deadline is wall-clock time, not the app's. Host.run(0) runs whatever is due on the
		// app side before each 20 ms sleep, and on timeout the loop just ends, leaving the
		// caller's asserts to fail.
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
			Host.run(0);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Restores the interrupt flag. Later sleeps then throw at once, so the loop spins
				// until the condition holds or the deadline passes.
				Thread.currentThread().interrupt();
			}
		}
	}

	private static String text(View view) {
		// Gathers text depth-first: a TextView's own text, then each child of a ViewGroup in
		// order; other views add nothing.
		StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			text.append(text(((ViewGroup) view).getChildAt(i)));
		return text.toString();
	}
}
