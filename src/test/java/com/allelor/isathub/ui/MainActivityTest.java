/*
 * Drives MainActivity under Robolectric and checks three things: the service intents it starts,
 * which tab it shows, and that tapping a device opens DeviceDetailsActivity with the right
 * arguments. Tests read started services through startedActions, which also empties the queue. A
 * test can therefore call it once to throw away the launch-time intents before asserting on later
 * ones. The last test uses Host to stand up a stub terminal and log in. Every test ends with
 * Host.reset so that shared state does not leak into the next test.
 */
package com.allelor.isathub.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.allelor.isathub.R;
import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.pluto.DeviceStatus;
import com.allelor.isathub.service.Host;
import com.allelor.isathub.ui.fragments.DataAccessFragment;
import com.allelor.isathub.ui.fragments.DevicesFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.terminal.TerminalStub;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private TerminalStub mTerminal;

	@After
	public void tearDown() throws Exception {
		Host.reset();
	}

	/**
	 * Pops each started service intent off the application shadow until none remain and renders
	 * each as "action extra". An intent without the ACTION_NAME extra yields "action null", which
	 * is what the launcher test expects for START_SERVICE.
	 */
	private static List<String> startedActions() {
		List<String> actions = new ArrayList<>();
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
			actions.add(intent.getAction() + " " + intent.getStringExtra("com.allelor.param.ACTION_NAME"));
		return actions;
	}

	@Test
	public void launcherStartsTheServiceAndAsksForDiscovery() {
		Robolectric.buildActivity(MainActivity.class).setup();
		List<String> actions = startedActions();
		assertTrue(actions.toString(), actions.contains("com.allelor.pluto.service.START_SERVICE null"));
		assertTrue(actions.toString(), actions.contains("com.allelor.pluto.service.PERFORM_ACTION ut_discovery"));
	}

	@Test
	public void dataToggleConnectsWhenOffAndDisconnectsWhenOn() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ApplicationState state = (ApplicationState) activity.getApplicationContext();
		// Drains the intents started during launch, so the assertions below see only what
		// connectOrDisconnect starts.
		startedActions();

		activity.connectOrDisconnect();
		assertTrue(state.isConnectingPDPContext());
		assertEquals("[com.allelor.pluto.service.PERFORM_ACTION connect]", startedActions().toString());

		// Marks the app as connected so the second call takes the disconnect branch instead of
		// connecting again.
		state.setConnectedToMt(true);
		activity.connectOrDisconnect();
		assertTrue(state.isDisconnectingPDPContext());
		assertEquals("[com.allelor.pluto.service.PERFORM_ACTION disconnect]", startedActions().toString());
	}

	@Test
	public void devicesTabExtraShowsTheDevicesAndKeepsTheDashboard() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("com.allelor.key.DEVICES_TAB", true)).setup().get();
		Fragment devices = activity.getSupportFragmentManager().findFragmentByTag("devices");
		Fragment dashboard = activity.getSupportFragmentManager().findFragmentByTag("dashboard");
		assertFalse(devices.isHidden());
		assertTrue(dashboard.isHidden());
		// The dashboard is hidden, not removed: it stays added, so switching back does not need to
		// rebuild it.
		assertTrue(dashboard.isAdded());
	}

	@Test
	public void deviceRowAndHeaderOpenTheDetails() throws Exception {
		mTerminal = Host.terminal(TerminalStub.Family.ADDVALUE);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("com.allelor.key.DEVICES_TAB", true)).setup().get();
		// The runs around the admin login give the stub terminal time to answer, so the devices
		// list holds a device by the time it is read.
		Host.run(1000);
		assertTrue(Host.login("admin"));
		Host.run(3000);
		DevicesFragment devices = (DevicesFragment) activity.getSupportFragmentManager().findFragmentByTag("devices");
		ListView list = devices.getListView();
		// The first data row sits after any header views, so its position equals the header count.
		// With one header, for example, the first device is at position 1.
		int row = list.getHeaderViewsCount();
		DeviceStatus device = (DeviceStatus) list.getItemAtPosition(row);
		list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));

		// The click only queues an intent. Building DeviceDetailsActivity from it checks that the
		// tapped device's MAC reaches the details fragment's arguments.
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(DeviceDetailsActivity.class.getName(), details.getComponent().getClassName());
		DeviceDetailsActivity opened = Robolectric.buildActivity(DeviceDetailsActivity.class, details).setup().get();
		Fragment fragment = opened.getSupportFragmentManager().findFragmentById(R.id.device_details_container);
		assertEquals(device.getMac(), fragment.getArguments().getString(DataAccessFragment.DEVICE_MAC));

		// Tapping the default data access container opens the same details screen, but with no MAC
		// argument; the null marks the default settings rather than a device.
		activity.findViewById(R.id.containter_def_data_acc).performClick();
		details = shadowOf(activity).getNextStartedActivity();
		opened = Robolectric.buildActivity(DeviceDetailsActivity.class, details).setup().get();
		fragment = opened.getSupportFragmentManager().findFragmentById(R.id.device_details_container);
		assertNull(fragment.getArguments().getString(DataAccessFragment.DEVICE_MAC));
	}
}
