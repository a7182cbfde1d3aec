package com.allelor.isathub.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.allelor.isathub.R;
import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.manager.EssentialsManager;
import com.allelor.isathub.service.LPWakefulService;
import com.allelor.isathub.ui.fragments.DashboardFragment;
import com.allelor.isathub.ui.fragments.DevicesFragment;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.UIUtils;
import com.allelor.isathub.utils.constants.AppConstants;

/**
 * The launcher: the dashboard and the devices list as two tabs. The dashboard stays attached
 * while the devices tab shows, since it alone handles the login, wizard, pointing, PIN/PUK and
 * command error broadcasts.
 */
public class MainActivity extends FragmentActivity {

	private static final String TAG = MainActivity.class.getName();
	private static final String TAG_DASHBOARD = "dashboard";
	private static final String TAG_DEVICES = "devices";

	private ApplicationState mState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// From the start, so that the catalogue manager sees the first terminal detection.
		EssentialsManager.initialize(this);
		UIUtils.setConfigurationForCurrentActivity(this);
		UIUtils.setDeviceOrientation(this);
		setContentView(R.layout.activity_main);
		mState = (ApplicationState) getApplicationContext();

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.main_container, new DashboardFragment(), TAG_DASHBOARD)
					.add(R.id.main_container, new DevicesFragment(), TAG_DEVICES)
					.commitNow();
			showTab(false);
		}
		findViewById(R.id.tab_dashboard).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTab(false);
			}
		});
		findViewById(R.id.tab_devices).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTab(true);
			}
		});
		if (savedInstanceState == null) {
			handleIntent(getIntent());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		if (intent.getBooleanExtra(AppConstants.EXTRA_DEVICES_TAB, false)) {
			showTab(true);
		}
		if (intent.getBooleanExtra(AppConstants.EXTRA_POINTING_ASSIST, false)) {
			startActivity(new Intent(this, PointingActivity.class));
		}
	}

	/**
	 * Shows the devices list or the dashboard; both stay added. The hidden devices list is held
	 * created but not started, so that opening its tab starts it: the list is redrawn and the
	 * new-device count reset.
	 */
	private void showTab(boolean devices) {
		FragmentManager fm = getSupportFragmentManager();
		Fragment dashboard = fm.findFragmentByTag(TAG_DASHBOARD);
		Fragment devicesList = fm.findFragmentByTag(TAG_DEVICES);
		fm.beginTransaction()
				.hide(devices ? dashboard : devicesList)
				.show(devices ? devicesList : dashboard)
				.setMaxLifecycle(devicesList, devices ? Lifecycle.State.RESUMED : Lifecycle.State.CREATED)
				.commitNow();
		findViewById(R.id.tab_dashboard).setSelected(!devices);
		findViewById(R.id.tab_devices).setSelected(devices);
	}

	@Override
	public void onStart() {
		super.onStart();
		ContextCompat.registerReceiver(this, receiver,
				new IntentFilter("com.allelor.intent.ui.DATA_LIMIT_REACHED"), ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	@Override
	public void onStop() {
		super.onStop();
		unregisterReceiver(receiver);
	}

	@Override
	protected void onDestroy() {
		EssentialsManager.destroy();
		super.onDestroy();
	}

	/**
	 * The data toggle: marks the request on the state at once, so the dashboard shows it in
	 * progress, and asks the service to open or close the data connection.
	 */
	public void connectOrDisconnect() {
		if (mState.isConnectedToMt()) {
			LPLog.i(TAG, "Disconnect data connection");
			mState.setDisconnectingPDPContext(true);
			LPWakefulService.performAction(this, LPWakefulService.ACTION_DISCONNECT);
		} else {
			LPLog.i(TAG, "Connect data connection");
			mState.setConnectingPDPContext(true);
			LPWakefulService.performAction(this, LPWakefulService.ACTION_CONNECT);
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			new AlertDialog.Builder(MainActivity.this)
					.setTitle(R.string.popup_title_data_limit)
					.setMessage(R.string.popup_data_limit_reached)
					.setNegativeButton(R.string.button_cancel, null)
					.setPositiveButton(R.string.button_show_usage, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent usage = new Intent(MainActivity.this, SettingsActivity.class);
							usage.putExtra(AppConstants.EXTRA_DATA_USAGE, true);
							startActivity(usage);
						}
					})
					.show();
		}
	};
}
