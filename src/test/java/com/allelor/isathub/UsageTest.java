package com.allelor.isathub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.manager.UsageManager;
import com.allelor.isathub.service.Host;
import com.allelor.isathub.service.LPWakefulService;
import com.allelor.isathub.ui.MainActivity;
import com.allelor.isathub.ui.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.terminal.TerminalStub;

@RunWith(RobolectricTestRunner.class)
public class UsageTest {

	private static final String LAPTOP = "AA:BB:CC:DD:EE:01";
	/**
	 * 2^20 bytes, so 3 * MB is 3145728 bytes and shows as "3 MB".
	 */
	private static final int MB = 1048576;

	private TerminalStub mTerminal;
	private MainActivity mActivity;

	@After
	public void tearDown() throws Exception {
		Host.reset();
	}

	/** The stand-in, registered, the launcher, an admin login and the first poll. */
	private void start() throws Exception {
		mTerminal = Host.terminal(TerminalStub.Family.ADDVALUE);
		// Set before launch, so the first poll already sees the terminal registered.
		mTerminal.setRegistration(1);
		mActivity = Host.launch();
	}

	/**
	 * Throws ClassCastException if the id is not a TextView.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Must be called while the confirmation dialog is the latest one shown.
	 */
	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void usageScreenShowsTheUsageAndSetsAndRemovesTheLimit() throws Exception {
		start();
		mTerminal.addUsage(LAPTOP, 3 * MB);
		mActivity.findViewById(R.id.btnDataLimit).performClick();
		// Robolectric does not start activities itself, so the usage screen is built from the
		// intent the button queued.
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class,
				shadowOf(mActivity).getNextStartedActivity()).setup();
		SettingsActivity usage = controller.get();
		Host.run(1000);
		// With no limit set, the allowance part reads "0 KB".
		assertEquals("Approximately 3 MB of 0 KB used", text(usage, R.id.txDataUsage));
		ListView list = usage.findViewById(android.R.id.list);
		List<String> rows = new ArrayList<>();
		// Rows come from the adapter's getView rather than laid-out children, so rows that are
		// off-screen are counted too.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.txDeviceName)).getText() + ":"
					+ ((TextView) row.findViewById(R.id.txDeviceUsage)).getText());
		}
		assertEquals("[Laptop: 3 MB used, AABBCCDDEE02: 0 KB used]", rows.toString());

		// a limit of 4 MB, warned at half; setting it starts the terminal's count afresh
		usage.findViewById(R.id.btSwitchLimit).performClick();
		// past 65535 MB the limit is refused without asking
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) usage.findViewById(R.id.etDataLimit)).setText("70000");
		// 70000 is above 65535, so no confirmation dialog opens and the latest dialog stays the
		// one captured above.
		usage.findViewById(R.id.btApplyLimit).performClick();
		assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
		((EditText) usage.findViewById(R.id.etDataLimit)).setText("4");
		((SeekBar) usage.findViewById(R.id.skWarningLimit)).setProgress(50);
		// The 4 and 50 reach the profile command as its limit and warning fields.
		usage.findViewById(R.id.btApplyLimit).performClick();
		confirm();
		Host.run(1000);
		assertTrue(mTerminal.getCommands().contains("AT_ICGCPROFILE=1,\"Standard\",0,4,50,\"sat.example.net\",\"\",\"\",3"));
		// The allowance label is in KB, so 4 MB reads 4096 (4 × 1024).
		assertEquals("Data allowance: 4096 KB", text(usage, R.id.txDataLimit));
		// Setting the limit restarts the terminal's count, so usage reads 0 KB of 4 MB.
		assertEquals("Approximately 0 KB of 4 MB used", text(usage, R.id.txDataUsage));

		// cancelling the removal leaves the limit and its controls as they were
		usage.findViewById(R.id.btSwitchLimit).performClick();
		// The negative button cancels the removal.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(usage.findViewById(R.id.btApplyLimit).isEnabled());
		usage.findViewById(R.id.btSwitchLimit).performClick();
		// Confirming the removal sets the allowance back to 0 KB.
		confirm();
		Host.run(1000);
		assertEquals("Data allowance: 0 KB", text(usage, R.id.txDataLimit));
		controller.pause().stop().destroy();
		// Twenty seconds let the dashboard poll again after the screen closes; with no limit, its
		// limit label is hidden.
		Host.run(20000);
		assertEquals(View.GONE, mActivity.findViewById(R.id.txPdpDataLimit).getVisibility());
	}

	@Test
	public void dashboardShowsTheLimitWarnsAndRefusesToConnectAtTheLimit() throws Exception {
		start();
		ApplicationState state = (ApplicationState) mActivity.getApplicationContext();
		// The limit is set through the manager and pushed with the service action, instead of
		// through the usage screen.
		UsageManager.getInstance().setInputDataLimit(4);
		UsageManager.getInstance().setInputWarning(50);
		LPWakefulService.performAction(mActivity, LPWakefulService.ACTION_PLUTO_SET_DATA_LIMIT);
		mActivity.findViewById(R.id.btPdpToogle).performClick();
		Host.run(1000);
		assertTrue(state.isConnectedToMt());
		// The dashboard shows the 4 MB limit once the data connection is up.
		assertEquals("4 MB", text(mActivity, R.id.txPdpDataLimit));

		// past the warning: the next redraw of the data pane turns "used" red
		mTerminal.addUsage(LAPTOP, 3 * MB);
		// 3 MB is past the 50% warning of 4 MB, which is 2 MB, so after a poll the "used" label
		// turns red.
		Host.run(30000);
		assertEquals("3 MB", text(mActivity, R.id.txPdpDataCount));
		int red = mActivity.getResources().getColor(R.color.pluto_red);
		assertEquals(red, ((TextView) mActivity.findViewById(R.id.lblUsed)).getCurrentTextColor());

		// at the limit a new connection is refused and the user told
		mTerminal.addUsage(LAPTOP, 2 * MB);
		// The first toggle disconnects and the second tries to connect again, which must be
		// refused with the limit dialog.
		mActivity.findViewById(R.id.btPdpToogle).performClick();
		Host.run(20000);
		mActivity.findViewById(R.id.btPdpToogle).performClick();
		Host.run(1000);
		assertFalse(state.isConnectedToMt());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(mActivity.getString(R.string.popup_data_limit_reached), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void usageReportShowsOnceOnTheDashboard() throws Exception {
		start();
		// The report is pushed with a timestamp and its text, and the dialog shows only the text.
		mTerminal.setUsageReport("25/06/01 10:00", "You have 100 MB left");
		Host.run(20000);
		AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(report.isShowing());
		assertEquals("You have 100 MB left", shadowOf(report).getMessage().toString());
		report.dismiss();
		Host.run(20000);
		// After a dismissal and another poll, no new dialog is shown; the latest is still the same
		// object.
		assertSame(report, ShadowAlertDialog.getLatestAlertDialog());
	}
}
