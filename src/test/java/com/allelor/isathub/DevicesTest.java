/*
 * Exercises the devices tab, the device details screen and the default access switch under
 * Robolectric, against the terminal Host.terminal sets up. Each test launches MainActivity, acts
 * through clicks, confirms the latest alert dialog, then runs simulated time so the service's
 * commands and the next poll reach the list. The rows helper flattens the list into "name status"
 * strings with a data marker, so each step is checked as one string comparison.
 */
package com.allelor.isathub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.allelor.isathub.manager.DeviceManager;
import com.allelor.isathub.service.Host;
import com.allelor.isathub.service.LPWakefulService;
import com.allelor.isathub.ui.DeviceDetailsActivity;
import com.allelor.isathub.ui.MainActivity;
import com.allelor.isathub.ui.WizardActivity;
import com.allelor.isathub.utils.constants.AppConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.terminal.TerminalStub;

@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

	private TerminalStub mTerminal;
	private MainActivity mActivity;

	@After
	public void tearDown() throws Exception {
		Host.reset();
	}

	/** The stand-in (Laptop, known, and AABBCCDDEE02, new), the launcher, an admin login, the first poll. */
	private void start() throws Exception {
		mTerminal = Host.terminal(TerminalStub.Family.ADDVALUE);
		mActivity = Host.launch();
	}

	/**
	 * Presses the positive button of the most recently shown alert dialog; each change in these
	 * tests waits on such a confirmation.
	 */
	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The rows of the devices list as "name status", with "+data" when the data icon shows on. */
	private List<String> rows() {
		ListView list = mActivity.findViewById(android.R.id.list);
		List<String> rows = new ArrayList<>();
		// Rows are built from the adapter rather than the visible children, so rows off screen
		// count too.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// No marker while the access icons container is hidden, as in the first test's rows
			// while default access is on. The marker is " +data" when the data icon is activated,
			// otherwise " -data".
			String icons = row.findViewById(R.id.container_data_acc_icons).getVisibility() != View.VISIBLE ? ""
					: row.findViewById(R.id.txData).isActivated() ? " +data" : " -data";
			rows.add(((TextView) row.findViewById(R.id.txDeviceName)).getText() + " "
					+ ((TextView) row.findViewById(R.id.txDeviceStatus)).getText() + icons);
		}
		return rows;
	}

	private DeviceDetailsActivity openRow(int position) {
		ListView list = mActivity.findViewById(android.R.id.list);
		// The click starts DeviceDetailsActivity; the started intent is taken from the shadow and
		// built into a real activity so its views can be clicked.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		return Robolectric.buildActivity(DeviceDetailsActivity.class, shadowOf(mActivity).getNextStartedActivity()).setup().get();
	}

	@Test
	public void devicesTabListsTheDevicesAndSetsTheDefaultAccess() throws Exception {
		start();
		mTerminal.addDevice("AA:BB:CC:DD:EE:03", "Tablet");
		Host.run(20000);
		// Two new devices: the second one from the initial list and the Tablet just added. Opening
		// the tab brings the count to zero, since showTab lets the devices list reach RESUMED.
		assertEquals(2, DeviceManager.getInstance().getNbNewDevices());
		mActivity.findViewById(R.id.tab_devices).performClick();
		assertEquals(0, DeviceManager.getInstance().getNbNewDevices());
		assertEquals("[Laptop Connected, AABBCCDDEE02 Connected, Tablet Connected]", rows().toString());

		// the default rights for new devices, from the header shown while default access is on
		View header = mActivity.findViewById(R.id.containter_def_data_acc);
		header.performClick();
		DeviceDetailsActivity details = Robolectric.buildActivity(DeviceDetailsActivity.class,
				shadowOf(mActivity).getNextStartedActivity()).setup().get();
		// Toggling the data switch on the default rights turns data off for new devices. The
		// header then shows data inactive while incoming calls stay active.
		details.findViewById(R.id.swData).performClick();
		details.findViewById(R.id.btApply).performClick();
		confirm();
		Host.run(20000);
		assertTrue(details.isFinishing());
		assertFalse(header.findViewById(R.id.txData).isActivated());
		assertTrue(header.findViewById(R.id.txIncomingCalls).isActivated());

		// default access off: the header goes and each device shows its own rights
		Switch access = mActivity.findViewById(R.id.swDefDataAcc);
		access.performClick();
		confirm();
		Host.run(1000);
		// With default access off, the header is gone and every row shows its own data right, here
		// on for all three.
		assertFalse(access.isChecked());
		assertEquals(View.GONE, header.getVisibility());
		assertEquals("[Laptop Connected +data, AABBCCDDEE02 Connected +data, Tablet Connected +data]", rows().toString());

		// the wizard's page switches it on
		PreferenceManager.getDefaultSharedPreferences(mActivity).edit().putInt(AppConstants.KEY_WIZARD_STEP, 4).commit();
		WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class).setup().get();
		Host.run(1000);
		assertEquals("Default data access ON", ((TextView) wizard.findViewById(R.id.txDefDataAcc)).getText().toString());
		assertEquals("AT_IACCTRLSTATE=0", mTerminal.getCommands().get(mTerminal.getCommands().size() - 1));
	}

	@Test
	public void detailsRenameSetRightsBlockAndForgetADevice() throws Exception {
		start();
		// default access off, so that each device's own rights count
		LPWakefulService.performAction(mActivity, LPWakefulService.ACTION_PLUTO_SWITCH_DEFAULT_ACM);
		mActivity.findViewById(R.id.tab_devices).performClick();
		Host.run(1000);

		// Row 1 is the second device in the list. It is renamed "Phone" and its data right is
		// toggled, which shows as -data after the poll.
		DeviceDetailsActivity details = openRow(1);
		((EditText) details.findViewById(R.id.txName)).setText("Phone");
		details.findViewById(R.id.swData).performClick();
		details.findViewById(R.id.btApply).performClick();
		confirm();
		Host.run(20000);
		assertTrue(details.isFinishing());
		assertEquals("[Laptop Connected +data, Phone Connected -data]", rows().toString());

		// Block and then unblock the same row. The status goes to Blocked and back, and the
		// button's label tells which action it will take next.
		openRow(1).findViewById(R.id.btBlock).performClick();
		confirm();
		Host.run(20000);
		assertEquals("[Laptop Connected +data, Phone Blocked -data]", rows().toString());

		details = openRow(1);
		assertEquals("Unblock device", ((TextView) details.findViewById(R.id.btBlock)).getText().toString());
		details.findViewById(R.id.btBlock).performClick();
		confirm();
		Host.run(20000);
		assertEquals("[Laptop Connected +data, Phone Connected -data]", rows().toString());

		openRow(1).findViewById(R.id.btForget).performClick();
		confirm();
		Host.run(20000);
		// After forgetting, the row shows the bare name again with data on, instead of "Phone"
		// with data off.
		assertEquals("[Laptop Connected +data, AABBCCDDEE02 Connected +data]", rows().toString());
	}

	@Test
	public void rightsForADeviceNotInTheListGoUnderItsMac() throws Exception {
		start();
		// Starts the service with the raw action and extras instead of performAction, to apply
		// rights for a MAC the terminal doesn't list. The device then appears as a row under the
		// given name, shown Disconnected.
		mActivity.startService(new Intent("com.allelor.pluto.service.PERFORM_ACTION")
				.setClass(mActivity, LPWakefulService.class)
				.putExtra("com.allelor.param.ACTION_NAME", LPWakefulService.ACTION_PLUTO_APPLY_DEVICE_ACCESS)
				.putExtra("com.allelor.param.DEVICE_MAC", "AA:BB:CC:DD:EE:09")
				.putExtra("com.allelor.param.DEVICE_NAME", "Printer"));
		mActivity.findViewById(R.id.tab_devices).performClick();
		Host.run(20000);
		assertEquals("[Laptop Connected, AABBCCDDEE02 Connected, Printer Disconnected]", rows().toString());
	}
}
