/*
 * Drives the dashboard's data toggle end to end under Robolectric against the terminal from
 * Host.terminal. A first click shows Connecting; after simulated time the status is On, the
 * activation command has been sent and PDP polling runs. Usage added on the terminal then shows as
 * session megabytes, and a second click turns the connection and polling off. Finally the terminal
 * changes the connection by itself, and the test waits for the dashboard and the state to follow.
 */
package com.allelor.isathub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.service.Host;
import com.allelor.isathub.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.terminal.TerminalStub;

@RunWith(RobolectricTestRunner.class)
public class DataConnectionTest {

	private TerminalStub mTerminal;

	@After
	public void tearDown() throws Exception {
		Host.reset();
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void dashboardToggleConnectsAndDisconnectsAndTheTerminalsEventsAreFollowed() throws Exception {
		mTerminal = Host.terminal(TerminalStub.Family.ADDVALUE);
		mTerminal.setRegistration(1);
		MainActivity activity = Host.launch();
		ApplicationState state = (ApplicationState) activity.getApplicationContext();

		activity.findViewById(R.id.btPdpToogle).performClick();
		assertEquals("Data\nConnecting…", text(activity, R.id.txPdpStatus));
		// Host.run(1000) gives the app time to send the command and handle the reply before the
		// status text is read.
		Host.run(1000);
		assertEquals("Data\nOn", text(activity, R.id.txPdpStatus));
		assertTrue(mTerminal.getCommands().contains("AT_ICGCPROFILEACT=1,1"));
		assertTrue(state.isPollingOnPDP());

		// 3 * 1048576 bytes is 3 MiB, which the dashboard shows as "3 MB". The 20 s run lets a
		// usage poll pick the count up.
		mTerminal.addUsage("AA:BB:CC:DD:EE:01", 3 * 1048576);
		Host.run(20000);
		assertEquals("3 MB", text(activity, R.id.txPdpDataCount));
		assertEquals("used this session", text(activity, R.id.lblUsed));

		activity.findViewById(R.id.btPdpToogle).performClick();
		Host.run(1000);
		assertEquals("Data\nOff", text(activity, R.id.txPdpStatus));
		assertTrue(mTerminal.getCommands().contains("AT_ICGCPROFILEACT=0,1"));
		assertFalse(state.isPollingOnPDP());

		// the terminal brings the connection up and down by itself and says so with +CGEV;
		// the dashboard shows it before any poll, and the toggle does what it shows
		mTerminal.setDataConnection(true);
		awaitDashboard(activity, "Data\nOn");
		assertTrue(state.isConnectedToMt());
		mTerminal.setDataConnection(false);
		awaitDashboard(activity, "Data\nOff");
		assertFalse(state.isConnectedToMt());
		assertEquals("Connect", ((TextView) activity.findViewById(R.id.btPdpToogle)).getText().toString());
	}

	/**
	 * Retries up to 50 times, each time sleeping 100 ms of real time and running 100 ms of app
	 * time, so the wait lasts about 5 s at most. The final assert reports the last text seen if it
	 * never matched.
	 */
	private static void awaitDashboard(MainActivity activity, String status) throws Exception {
		for (int i = 0; i < 50 && !status.equals(text(activity, R.id.txPdpStatus)); i++) {
			Thread.sleep(100);
			Host.run(100);
		}
		assertEquals(status, text(activity, R.id.txPdpStatus));
	}
}
