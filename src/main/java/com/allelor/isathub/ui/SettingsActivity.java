/*
 * Runs the settings screen. A master list (MainSettingsFragment) reports selections to
 * onItemSelected. Detail fragments are shown beside the list in the two-pane layout or in place of
 * it in single pane, each pushed onto the back stack. The devices entry jumps to MainActivity.
 * Logout clears stored credentials and wizard data, shows a progress dialog and asks
 * LPWakefulService to disconnect. The status broadcast receiver then sends the user to
 * MainActivity once the UT connection state differs from the one captured in onCreate, or after
 * logout. The pointing, emergency and essentials screens need fine location and may first go
 * through a permission request, with the chosen fragment kept in a field until the answer arrives.
 */
package com.allelor.isathub.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Toast;
import androidx.core.content.ContextCompat;

import com.allelor.isathub.R;
import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.manager.AuthenticationManager;
import com.allelor.isathub.service.LPWakefulService;
import com.allelor.isathub.ui.controls.AlertBuilder;
import com.allelor.isathub.ui.controls.ProgressDialogBuilder;
import com.allelor.isathub.ui.fragments.AdminpwdFragment;
import com.allelor.isathub.ui.fragments.DiagnosticFragment;
import com.allelor.isathub.ui.fragments.EmergencyFragment;
import com.allelor.isathub.ui.fragments.EssentialsFragment;
import com.allelor.isathub.ui.fragments.FeedbackFragment;
import com.allelor.isathub.ui.fragments.FirewallFragment;
import com.allelor.isathub.ui.fragments.MainSettingsFragment;
import com.allelor.isathub.ui.fragments.PointingFragment;
import com.allelor.isathub.ui.fragments.UsageFragment;
import com.allelor.isathub.ui.fragments.WiFiFragment;
import com.allelor.isathub.utils.UIUtils;
import com.allelor.isathub.utils.constants.AppConstants;

/**
 * An activity providing the settings screen.
 */
public class SettingsActivity extends Activity implements
		MainSettingsFragment.Callbacks {

	public static final String ACTION_PROFILES = "profiles";

	// value for EXTRA_SETTINGS_ACTION
	public static final String EXTRA_SETTINGS_ACTION = "com.allelor.extra.settings_action";

	/**
	 * Set when the inflated layout has a detail container; it decides which container loadFragment
	 * and replaceFragment use.
	 */
	private boolean mTwoPane;
	/**
	 * Created only in single-pane mode; stays null in two-pane.
	 */
	private MainSettingsFragment mainSettingsFragment;

	/**
	 * Request code matched in onRequestPermissionsResult.
	 */
	private static final int MY_PERMISSIONS_REQUEST_LOCATION = 11;

	Context mContext;

	private ApplicationState mState;
	/**
	 * Set after the user confirms logout, so the next status broadcast navigates away even if the
	 * connection flag has not changed yet.
	 */
	private boolean mLogout = false;
	/**
	 * Connection state at creation; the receiver compares it with the current state to detect a
	 * change.
	 */
	private boolean mConnectionToUT = false;
	private ProgressDialog loadingDialog;
	/**
	 * True once the receiver has unregistered itself, so onStop does not unregister it a second
	 * time, which would throw IllegalArgumentException.
	 */
	private boolean mUnregistered = false;
	/**
	 * The detail fragment last chosen in onItemSelected, kept so it can still be loaded after the
	 * asynchronous permission result.
	 */
	Fragment fragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		super.onCreate(savedInstanceState);
		mContext = this;
		UIUtils.setConfigurationForCurrentActivity(this);
		UIUtils.setDeviceOrientation(this);
		setTitle(getText(R.string.menu_settings));
		setContentView(R.layout.activity_settings);

		// The same activity serves two layouts, and the detail container marks the two-pane one.
		// In single pane the master list is placed into fragment_container here; in two-pane this
		// method adds no fragment.
		if (findViewById(R.id.setting_detail_container) != null) {
			mTwoPane = true;
		} else {
			mainSettingsFragment = new MainSettingsFragment();
			getFragmentManager().beginTransaction()
					.replace(R.id.fragment_container, mainSettingsFragment)
					.commit();
		}

		mState = (ApplicationState) getApplicationContext();
		// Captured once; later onStart calls do not refresh it.
		mConnectionToUT = mState.isConnectedToUt();
	}

	@Override
	public void onStart() {
		super.onStart();
		// handle intent from notification to show data usage info, once
		if (getIntent().getBooleanExtra("com.allelor.key.DATA_USAGE", false)) {
			// Removing the extra makes this a one-time action: a later onStart on the same intent
			// reads false and does not reopen the usage screen.
			getIntent().removeExtra("com.allelor.key.DATA_USAGE");
			onItemSelected(AppConstants.KEY_USAGE_SCREEN);
		}

		// Register broadcast handler
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.allelor.intent.ui.STATUS_BAR_UPDATE");
		ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
		// Reset on each registration so the next onStop unregisters again.
		mUnregistered = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		// The receiver may already have unregistered itself after navigating to MainActivity.
		if (!mUnregistered) {
			unregisterReceiver(receiver);
			mUnregistered = true;
		}
	}

	@Override
	public void onItemSelected(String id) {
		// CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and drops the activities above
		// it. The extra selects its devices tab, and this activity then finishes itself.
		if (id.equals(AppConstants.KEY_DEVICES_SCREEN)) {
			Intent devices = new Intent(this, MainActivity.class);
			devices.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			devices.putExtra("com.allelor.key.DEVICES_TAB", true);
			startActivity(devices);
			finish();
			return;
		}
		// Nothing is cleared until the user confirms; Cancel only closes the dialog.
		if (id.equals(AppConstants.KEY_PREF_LOGOUT)) {
			AlertBuilder alertDialogBuilder = new AlertBuilder(SettingsActivity.this);

			// set dialog message
			alertDialogBuilder.setCancelable(true);
			alertDialogBuilder.setTitle(R.string.popup_title_confirm);
			alertDialogBuilder.setMessage(R.string.popup_question_logout);
			alertDialogBuilder.setNegativeButton(R.string.button_cancel, null);
			alertDialogBuilder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							AuthenticationManager.getInstance().clearAuthenticationInfo
									(SettingsActivity.this);
							mState.getWideEyeModel().getWizardModel()
									.clear(SettingsActivity.this);
							// mLogout is set before the disconnect request, so any status
							// broadcast arriving afterwards navigates away and closes the progress
							// dialog.
							mLogout = true;
							showProgress();
							LPWakefulService.performAction(SettingsActivity.this,
									"network_disconnect");
						}
					});

			AlertDialog alertDialog = alertDialogBuilder.create();

			// show alert
			alertDialog.show();
			return;
		}
		// The ids are distinct, so at most one of these matches. An unmatched id leaves fragment
		// null.
		fragment = null;
		if (id.equals(AppConstants.KEY_USAGE_SCREEN)) {
			fragment = new UsageFragment();
		}
		if (id.equals(AppConstants.KEY_FIREWALL_SCREEN)) {
			fragment = new FirewallFragment();
		}
		if (id.equals(AppConstants.KEY_WIFI_SCREEN)) {
			fragment = new WiFiFragment();
		}
		if (id.equals(AppConstants.KEY_POINTING_SCREEN)) {
			fragment = new PointingFragment();
		}
		if (id.equals(AppConstants.KEY_ADMINPWD_SCREEN)) {
			fragment = new AdminpwdFragment();
		}
		if (id.equals(AppConstants.KEY_EMERGENCY_SCREEN)) {
			fragment = new EmergencyFragment();
		}
		if (id.equals(AppConstants.KEY_SCREEN_ABOUT)) {
			fragment = new DiagnosticFragment();
		}
		if (id.equals("com.allelor.prefs.screen.feedback")) {
			fragment = new FeedbackFragment();
		}
		if (id.equals(AppConstants.KEY_ESSENTIALS_SCREEN)) {
			fragment = new EssentialsFragment();
		}

		// Nothing to show for a preference that opens no screen.
		if (fragment == null) return;

		// These three screens need fine location. On API 23+ without it, the request flow runs
		// first and loading waits for onRequestPermissionsResult.
		if (fragment instanceof PointingFragment || fragment instanceof EmergencyFragment
				|| fragment instanceof EssentialsFragment) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
						!= PackageManager.PERMISSION_GRANTED) {
					checkLocationPermission(fragment);
				} else {
					loadFragment(fragment);
				}
			} else {
				loadFragment(fragment);
			}
		} else {
			loadFragment(fragment);
		}
	}

	/**
	 * The two branches differ only in the container id. addToBackStack makes Back return to the
	 * previous detail or the list instead of leaving the activity.
	 */
	public void loadFragment(Fragment fragment) {
		if (mTwoPane) {
			// In two-pane mode, show the detail view in this activity by
			// replacing the detail fragment
			// using a fragment transaction.
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.setting_detail_container, fragment);
			transaction.addToBackStack(null);
			transaction.commit();

		} else {
			// In single-pane mode, simply replace the detail fragment
			// used by the master fragment.

			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.fragment_container, fragment);
			transaction.addToBackStack(null);
			transaction.commit();

		}
	}

	/**
	 * A rationale dialog whose OK makes the request, or a direct request. The fragment argument is
	 * used only when the permission is already held. After a request, onRequestPermissionsResult
	 * loads the fragment field instead, which onItemSelected set to the same object.
	 */
	public void checkLocationPermission(final Fragment fragment) {
		if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {

			// Should we show an explanation?
			if (((Activity)mContext).shouldShowRequestPermissionRationale(
					Manifest.permission.ACCESS_FINE_LOCATION)) {
				AlertDialog.Builder alert = new Builder(mContext)
						.setTitle(R.string.title_location_permission)
						.setMessage(R.string.text_location_permission)
						.setPositiveButton(R.string.lbl_ok, new OnClickListener() {
							@TargetApi(23)
							@Override
							public void onClick(DialogInterface dialog, int which) {
								((Activity)mContext).requestPermissions(
										new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
										MY_PERMISSIONS_REQUEST_LOCATION);
							}
						});
				AlertDialog ad = alert.create();
				ad.show();
			} else {
				// No explanation needed, we can request the permission.
				((Activity) mContext).requestPermissions(
						new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
						MY_PERMISSIONS_REQUEST_LOCATION);
			}
		} else {
			loadFragment(fragment);
		}
	}

	/**
	 * Same effect as loadFragment, with the container id chosen up front.
	 */
	public void replaceFragment(Fragment fragment) {

		int containerId = mTwoPane ? R.id.setting_detail_container
				: R.id.fragment_container;

		FragmentManager ftm = getFragmentManager();
		ftm.beginTransaction().replace(containerId, fragment)
				.addToBackStack(null).commit();
	}

	/**
	 * Shows a "please wait" dialog. The receiver dismisses it on navigation, or it dismisses
	 * itself after 60 * 1000 = 60000 ms, one minute.
	 */
	public void showProgress() {
		loadingDialog = new ProgressDialogBuilder(this).setMessage(
				com.allelor.isathub.R.string.loading_please_wait).show();
		// Each timer captures the dialog it was started for. If showProgress runs twice, dialog
		// A's timer finds loadingDialog pointing at dialog B and leaves B alone, so only B's own
		// timer or the receiver closes B.
		final ProgressDialog timedDialog = loadingDialog;
		// A Handler built without a looper posts to the thread that called showProgress, so run
		// executes there.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog != null && loadingDialog == timedDialog) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
			}
		}, 60 * 1000);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.allelor.intent.ui.STATUS_BAR_UPDATE")) {
				if (intent.hasExtra("com.allelor.key.MESSAGE")) {
					String uiAction = intent.getExtras().
							getString("com.allelor.key.MESSAGE");
					if (uiAction.equals("disconnect")) {
						Toast.makeText(context,
								getText(R.string.popup_another_user_connected),
								Toast.LENGTH_LONG).show();
					}
				}

				// Navigation happens on a change of UT connection in either direction, or after
				// logout; an unchanged state without logout leaves the screen as it is.
				if (mConnectionToUT != mState.isConnectedToUt() || mLogout) {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
						loadingDialog = null;
					}
					// CLEAR_TOP removes the activities above an existing MainActivity in the task,
					// this one included.
					Intent main = new Intent(SettingsActivity.this, MainActivity.class);
					main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(main);
					// The receiver unregisters itself so it cannot navigate twice, and the flag
					// tells onStop this is already done.
					mUnregistered = true;
					unregisterReceiver(this);
				}
			}
		}
	};

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[],
			int[] grantResults) {
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_LOCATION: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Loads the fragment field that onItemSelected set before the request was
					// made.
					if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
							== PackageManager.PERMISSION_GRANTED) {
						loadFragment(fragment);
					}
				} else {
					// Permission denied: leave the settings screen.
					finish();
				}
			}
		}
	}
}
