package com.allelor.isathub.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.allelor.isathub.R;
import com.allelor.isathub.connection.ConnectionFactory;
import com.allelor.isathub.manager.CNMServiceManager;
import com.allelor.isathub.manager.EssentialsManager;
import com.allelor.isathub.manager.EyeInTheSky;
import com.allelor.isathub.ui.MainActivity;
import com.allelor.isathub.utils.ActivityTracker;
import com.squareup.picasso.Picasso;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import stubs.essentials.EssentialsStub;
import stubs.terminal.TerminalStub;

/**
 * The phone's part that Robolectric does not play: every intent the app starts is run through
 * the real LPWakefulService, due alarms fire, and the main looper runs the broadcasts that the
 * socket thread sends. The start command and the tests drive the app through it.
 */
public final class Host {

	private static LPWakefulService service;
	private static Application app;
	private static TerminalStub sTerminal;
	private static EssentialsStub sEssentials;

	private Host() {
	}

	/**
	 * Robolectric keeps static state between the tests of a sandbox, though each test gets a new
	 * Application: this stops the stand-ins, closes the link, lets the socket thread's last
	 * broadcasts arrive in this test rather than the next, and clears what the next
	 * Application.onCreate would trip on.
	 */
	public static void reset() throws ReflectiveOperationException, InterruptedException {
		if (sTerminal != null)
			sTerminal.stop();
		if (sEssentials != null)
			sEssentials.stop();
		sTerminal = null;
		sEssentials = null;
		ConnectionFactory.closeConnection();
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		ActivityTracker.mInstance = new ActivityTracker();
		LPWakefulService.setStarted(false);
		java.lang.reflect.Field picasso = Picasso.class.getDeclaredField("singleton");
		picasso.setAccessible(true);
		picasso.set(null, null);
		EssentialsManager.destroy();
		if (EyeInTheSky.getsInstance() != null)
			EyeInTheSky.getsInstance().close();
		java.lang.reflect.Field eye = EyeInTheSky.class.getDeclaredField("sInstance");
		eye.setAccessible(true);
		eye.set(null, null);
		// The manager keeps the data model of the first Application it met; each test has its own.
		java.lang.reflect.Field manager = CNMServiceManager.class.getDeclaredField("m_CNMServiceManager");
		manager.setAccessible(true);
		manager.set(null, null);
		service = null;
	}

	/**
	 * Starts the terminal stand-in on 127.0.0.1, points the app at it and puts the phone on its
	 * Wi-Fi.
	 */
	public static TerminalStub terminal(TerminalStub.Family family) throws IOException {
		TerminalStub terminal = sTerminal = new TerminalStub(0, family);
		terminal.start();
		Context context = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("com.allelor.prefs.ut_address", "127.0.0.1," + terminal.getPort()).commit();
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
		shadowOf(info).setSSID("terminal");
		shadowOf(wifi).setConnectionInfo(info);
		return terminal;
	}

	/**
	 * Starts the Essentials server stand-in on 127.0.0.1 and points the app's server setting at it.
	 */
	public static EssentialsStub essentials() throws Exception {
		EssentialsStub essentials = sEssentials = new EssentialsStub(0, new File("stubs/essentials"));
		essentials.start();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(EssentialsManager.KEY_SERVER_ADDRESS, "127.0.0.1:" + essentials.getPort()).commit();
		return essentials;
	}

	/**
	 * Types the password into the login dialog, as the entry the spinner shows first (admin), and
	 * presses Login. False when no login dialog shows.
	 */
	public static boolean login(String password) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText field = dialog == null || !dialog.isShowing() ? null : (EditText) dialog.findViewById(R.id.etPassword);
		if (field == null)
			return false;
		field.setText(password);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return true;
	}

	/** Launches the app, logs in as admin through its dialog and runs it through the first poll. */
	public static MainActivity launch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		run(1000);
		assertTrue(login("admin"));
		run(3000);
		return activity;
	}

	/**
	 * Runs the app's work for the given span of the phone's time, in steps of 100 ms.
	 */
	public static void run(long millis) {
		Application current = RuntimeEnvironment.getApplication();
		if (service == null || app != current) {
			ShadowAlarmManager.setAutoSchedule(true);
			app = current;
			service = Robolectric.setupService(LPWakefulService.class);
		}
		for (long t = 0; t <= millis; t += 100) {
			Intent work;
			do {
				shadowOf(Looper.getMainLooper()).idle();
				work = shadowOf(app).getNextStartedService();
				if (work != null && LPWakefulService.class.getName().equals(work.getComponent().getClassName())) {
					service.doWakefulWork(work);
				}
			} while (work != null);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}
}
