package com.allelor.isathub.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;

/**
 * The phone's part that Robolectric does not play: every intent the app starts is run through
 * the real LPWakefulService, due alarms fire, and the main looper runs the broadcasts that the
 * socket thread sends. The start command and the tests drive the app through it.
 */
public final class Host {

	private static LPWakefulService service;
	private static Application app;

	private Host() {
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
