/*
 * Checks that the app's resources match what its classes expect. Each listed layout is inflated
 * into a throwaway FrameLayout, and every id in its row must be found there, so renaming or
 * dropping an id in a layout fails here. SettingsActivity is opened to check the keys of the main
 * preference screen. EssentialsBorderedButton is built from a hand-made attribute set to check how
 * it applies padding and border thickness. Host.reset runs after each test to clear shared state.
 */
package com.allelor.isathub.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.allelor.isathub.R;
import com.allelor.isathub.service.Host;
import com.allelor.isathub.ui.views.EssentialsBorderedButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	/** Each layout the code inflates, then the ids its classes look up in it. */
	private static final int[][] LAYOUTS = {
			{ R.layout.activity_main, R.id.main_container, R.id.tab_dashboard, R.id.tab_devices },
			{ R.layout.activity_device_details, R.id.device_details_container },
			{ R.layout.activity_settings, R.id.fragment_container },
			{ R.layout.activity_wizard, R.id.lbTitle, R.id.btnSkip, R.id.btnNext, R.id.wizard_page_container },
			{ R.layout.activity_pointing, R.id.signalContainer, R.id.signaldb, R.id.lbStatus, R.id.signalBar,
					R.id.btnSat1, R.id.btnSat2, R.id.btnRegister, R.id.gpsLocation, R.id.gpsStatus, R.id.gpsDate,
					R.id.tiltNTurnContainer, R.id.elevationContainer, R.id.imgElevation, R.id.txTilt,
					R.id.azimuthContainer, R.id.imgAzimuthFrame, R.id.imgNorth, R.id.imgUtOrientation, R.id.txTurn,
					R.id.txHelpMessage, R.id.azimuthMagnetometerContainer, R.id.imgPhoneAzimuthFrame,
					R.id.imgPhoneNorth, R.id.imgPhoneOrientation, R.id.txCurrent },
			{ R.layout.bordered_button, R.id.essentials_button_border_top_fl, R.id.essentials_button_border_left_fl,
					R.id.essentials_button_border_right_fl, R.id.essentials_button_border_bottom_fl,
					R.id.essentials_button_tv },
			{ R.layout.dialog_login, R.id.spLoginAs, R.id.etPassword },
			{ R.layout.dialog_puk_entry, R.id.editText1, R.id.editText2 },
			{ R.layout.dialog_new_phone_number, R.id.editText1 },
			{ R.layout.dropdown_spinner_item_essentials, R.id.dropdown_item_essentials_name_tv,
					R.id.dropdown_item_essentials_check_iv },
			{ R.layout.fragment_adminpwd, R.id.editNewPwd, R.id.editConfPwd },
			{ R.layout.fragment_userpwd, R.id.editNewPwd, R.id.editConfPwd },
			{ R.layout.fragment_data_access, R.id.txMac, R.id.txDataUsage, R.id.txTitleDataUsage, R.id.txName,
					R.id.sepDataUsage, R.id.swData, R.id.swIncomingCalls, R.id.swOutgoingCalls, R.id.btBlock,
					R.id.btForget, R.id.btApply },
			{ R.layout.fragment_device_name, R.id.editDeviceName, R.id.btSave },
			{ R.layout.fragment_devices, android.R.id.list, R.id.containter_def_data_acc, R.id.txData,
					R.id.txIncomingCalls, R.id.txOutgoingCalls, R.id.txDefDataAcc, R.id.swDefDataAcc },
			{ R.layout.fragment_edit_message, R.id.editMessage },
			{ R.layout.fragment_emergency, R.id.btnSendMsg, R.id.btnCancelMsg, R.id.btnEditAssistMsg,
					R.id.btnEditCancelMsg, R.id.btnAddNumber, R.id.btnAddContact, R.id.listNumbers },
			{ R.layout.fragment_essentials, R.id.fragment_essentials_pb, R.id.fragment_essentials_container_ll,
					R.id.fragment_essentials_spinner_top, R.id.fragment_essentials_gv,
					R.id.fragment_essentials_dropdown_container_fl, R.id.fragment_essentials_dropdown_lv,
					R.id.fragment_essentials_no_results_ll, R.id.fragment_essentials_update_tv },
			{ R.layout.fragment_feedback, R.id.btnEnroll },
			{ R.layout.fragment_firewall, android.R.id.list, R.id.txFirewallStatus, R.id.swFirewall,
					R.id.btWebInterface },
			{ R.layout.fragment_language, android.R.id.list },
			{ R.layout.fragment_usage, android.R.id.list, R.id.txUsageWarning, R.id.txDataLimit, R.id.txDataUsage,
					R.id.pbDataUsage, R.id.btSwitchLimit, R.id.etDataLimit, R.id.btApplyLimit, R.id.txWarningLimit,
					R.id.skWarningLimit },
			{ R.layout.fragment_wifi, R.id.etSsid, R.id.etCurrPass, R.id.etNewPass, R.id.etConfPass, R.id.spSecType,
					R.id.spAlg, R.id.btnApplySsid, R.id.btnApply },
			{ R.layout.fragment_wizard_data_access, R.id.txHelpMessage, R.id.sepDataUsage, R.id.swData,
					R.id.swIncomingCalls, R.id.swOutgoingCalls },
			{ R.layout.fragment_wizard_default_access, R.id.txDefDataAcc, R.id.swDefDataAcc },
			{ R.layout.fragment_wizard_pointing, R.id.txHelpMessage, R.id.imgPointingHelp },
			{ R.layout.list_item_devices, R.id.txDeviceUsage, R.id.txDeviceName, R.id.txDeviceStatus, R.id.txData,
					R.id.txIncomingCalls, R.id.txOutgoingCalls, R.id.imgDeviceStatus, R.id.container_data_acc_icons },
			{ R.layout.list_item_emergency_numbers, R.id.text1, R.id.btnX },
			{ R.layout.list_item_firewall_profile, R.id.txProfile },
			{ R.layout.list_item_wifi },
			{ R.layout.row_essentials_phone, R.id.row_essentials_name_tv, R.id.row_essentials_icon_iv,
					R.id.row_essentials_domain_tv, R.id.row_essentials_subdomain_tv, R.id.row_essentials_container_ll,
					R.id.row_essentials_featured_tv, R.id.row_essentials_button_more },
	};

	/**
	 * Both dashboard layouts, the normal one and the small one, must hold every one of these ids,
	 * so the list is shared between them. Unlike the LAYOUTS rows, it has no layout id at its
	 * head.
	 */
	private static final int[] DASHBOARD_IDS = { R.id.btSearchUT, R.id.txNetworkGuide, R.id.img_phone,
			R.id.pbPhoneStatus, R.id.txNetworkStatus, R.id.txWifiStatus, R.id.LocalNetwork, R.id.Device,
			R.id.btUTPointing, R.id.btUTRegister, R.id.img_ut, R.id.pbDeviceStatus, R.id.txUtStatus, R.id.txModelName,
			R.id.headingSignal, R.id.txSignal, R.id.headingBattery, R.id.txBattery, R.id.headingPower, R.id.txPower,
			R.id.imgBattery, R.id.imgSignal, R.id.imgPower, R.id.PDP, R.id.btPdpToogle, R.id.img_globe,
			R.id.pbPDPStatus, R.id.txPdpStatus, R.id.txPdpDataCount, R.id.txPdpStatusAbove, R.id.txPdpSession,
			R.id.txPdpDataLimit, R.id.bgan, R.id.leftContainer, R.id.layoutPower, R.id.layoutHeat, R.id.btnDataLimit,
			R.id.lblUsed, R.id.lblLimit };

	@After
	public void tearDown() throws Exception {
		Host.reset();
	}

	/**
	 * Inflates with attachToRoot true, so the layout lands under parent and findViewById on parent
	 * searches it. Ids before from are skipped, which lets a LAYOUTS row keep its layout id at
	 * index 0. A failure names the layout and the id by resource entry name, for example
	 * "fragment_wifi lacks etSsid".
	 */
	private static void assertHolds(Activity activity, int layout, int[] ids, int from) {
		Resources res = activity.getResources();
		ViewGroup parent = new FrameLayout(activity);
		LayoutInflater.from(activity).inflate(layout, parent, true);
		for (int i = from; i < ids.length; i++)
			assertNotNull(res.getResourceEntryName(layout) + " lacks " + res.getResourceEntryName(ids[i]),
					parent.findViewById(ids[i]));
	}

	@Test
	public void everyInflatedLayoutHoldsTheIdsItsClassLooksUp() {
		// A plain Activity is enough as an inflation context; no app screen is started.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Passing 1 skips row[0], which is the layout itself rather than an id to look up.
		for (int[] row : LAYOUTS)
			assertHolds(activity, row[0], row, 1);
		// Starts at 0 because DASHBOARD_IDS holds only view ids.
		assertHolds(activity, R.layout.fragment_dashboard, DASHBOARD_IDS, 0);
		assertHolds(activity, R.layout.fragment_dashboard_small, DASHBOARD_IDS, 0);
	}

	@Test
	public void settingsOpenWithTheMainPreferenceScreen() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Settings uses android.preference, so its fragment is found through the framework
		// getFragmentManager, not the support one.
		PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager()
				.findFragmentById(R.id.fragment_container);
		PreferenceScreen root = fragment.getPreferenceScreen();
		assertEquals("com.allelor.prefs.screen.main", root.getKey());
		List<String> direct = new ArrayList<>();
		for (int i = 0; i < root.getPreferenceCount(); i++)
			direct.add(root.getPreference(i).getKey());
		// containsAll lets the root hold more direct children than these and ignores their order.
		// Only the presence of each listed key directly under the root is required.
		assertTrue(direct.toString(), direct.containsAll(Arrays.asList("com.allelor.prefs.screen.firewall",
				"com.allelor.prefs.screen.wifi", "com.allelor.prefs.screen.devices", "com.allelor.prefs.screen.usage",
				"com.allelor.prefs.screen.emergency", "com.allelor.prefs.screen.essentials",
				"com.allelor.prefs.screen.feedback", "com.allelor.prefs.screen.about", "com.allelor.prefs.language",
				"com.allelor.prefs.reboot", "com.allelor.prefs.logout")));
		// findPreference also searches nested groups, so the pointing screen and the logging keys
		// may sit below the root rather than directly on it.
		assertTrue(root.findPreference("com.allelor.prefs.screen.pointing") instanceof PreferenceScreen);
		for (String key : new String[] { "com.allelor.prefs.logging_email", "com.allelor.prefs.logging_size",
				"com.allelor.prefs.logging_delete" })
			assertNotNull(key, root.findPreference(key));
		// The list must show at least as many rows as the root has direct children; fewer would
		// mean some preferences were never laid out.
		ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
		assertTrue(list.getAdapter().getCount() >= root.getPreferenceCount());
	}

	@Test
	public void borderedButtonReadsItsAttributesByTheirIndexes() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Sizes are given in px so density does not scale them. The border is 3px and the general
		// padding is 8px, with left at 4px and bottom at 6px set on their own.
		AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.borderThickness, "3px")
				.addAttribute(R.attr.padding, "8px").addAttribute(R.attr.paddingLeft, "4px")
				.addAttribute(R.attr.paddingBottom, "6px").build();
		EssentialsBorderedButton button = new EssentialsBorderedButton(activity, attrs);
		TextView label = (TextView) button.findViewById(R.id.essentials_button_tv);
		// The expected values are left 4, top 8, right 8, bottom 6. Left and bottom come from
		// their own attributes, while top and right fall back to the general padding of 8. Reading
		// an attribute at the wrong index would move a value onto the wrong side and break this
		// list.
		assertEquals(Arrays.asList(4, 8, 8, 6), Arrays.asList(label.getPaddingLeft(), label.getPaddingTop(),
				label.getPaddingRight(), label.getPaddingBottom()));
		// The left border frame's width carries borderThickness, 3px here.
		assertEquals(3, button.findViewById(R.id.essentials_button_border_left_fl).getLayoutParams().width);
	}
}
