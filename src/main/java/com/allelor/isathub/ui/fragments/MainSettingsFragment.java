/*
 * A preference fragment that inflates the main settings screen and, on each resume, enables or
 * disables its entries depending on whether the application state reports a connection to the UT.
 * Clicks go to the hosting activity through Callbacks, except Reboot, which is handled here, and
 * Firewall or Wi-Fi while restricted. The fragment also manages the log: it shows the log size,
 * gzips the log and offers it through an email chooser, and clears the log after a confirmation.
 * One forwarding listener on the list fans hierarchy events out to mHierarchyListeners. Those
 * listeners reshape rows and mark restricted titles as activated. onAttach must succeed before
 * clicks arrive, and the shared-preference listener is only registered between onResume and
 * onPause.
 */
package com.allelor.isathub.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.allelor.isathub.R;
import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.service.LPWakefulService;
import com.allelor.isathub.ui.MainActivity;
import com.allelor.isathub.ui.controls.AlertBuilder;
import com.allelor.isathub.ui.controls.ProgressDialogBuilder;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.UIUtils;
import com.allelor.isathub.utils.constants.AppConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/**
 * Fragment for main preferences
 */
public class MainSettingsFragment extends PreferenceFragment
			implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Assigned to the newest instance in onCreate.
	 */
	private static PreferenceFragment fragment;
	/**
	 * True when the stored authentication mode is not admin. disableViews sets it,
	 * onPreferenceTreeClick reads it to block Firewall and Wi-Fi, and the row listener reads it
	 * when a row is added.
	 */
	private boolean preferencesDisabled;
	private boolean updatePrefereceView;
	private SharedPreferences preferences = null;
	/**
	 * Main preference screen to be displayed
	 */
	PreferenceScreen mPreferenceScreen = null;

	/** Main screen Devices preference */
	private Preference mPreferenceDevices;
	/** Main screen Usage preference */
	private Preference mPreferenceUsage;
	/** Main screen Firewall preference */
	private Preference mPreferenceFirewall;
	/** Main screen Wi-Fi preference */
	private Preference mPreferenceWifi;
	/** Main screen Emergency preference */
	private Preference mPreferenceEmergency;
	/** Main screen Logout preference */
	private Preference mPreferenceLogout;
	/** Log size preference */
	Preference mPreferenceLogSize = null;
	/** Main screen Email Log preference */
	Preference mPreferenceEmail = null;
	/** Log delete */
	static Preference mPreferenceDelete;
	/** Main screen Essentials preference */
	private Preference mPreferenceEssentials;
	/** Main screen Pointing preference */
	private Preference mPreferencePointing;
	/** Main screen Feedback preference */
	private Preference mPreferenceFeedback;
	/** Main screen About preference */
	private Preference mPreferenceAbout;

	private ProgressDialog loadingDialog;

	/**
	 * A callback interface that all activities containing this fragment must
	 * implement. This mechanism allows activities to be notified of item
	 * selections.
	 */
	public interface Callbacks {
		/**
		 * Callback for when an item has been selected.
		 */
		public void onItemSelected(String id);
	}

	/**
	 * A dummy implementation of the {@link Callbacks} interface that does
	 * nothing. Used only when this fragment is not attached to an activity.
	 */
	private static Callbacks sDummyCallbacks = new Callbacks() {
		@Override
		public void onItemSelected(String id) {
			// do nothing
		}
	};

	/**
	 * The fragment's current callback object, which is notified of list item
	 * clicks.
	 */
	private Callbacks mCallbacks = sDummyCallbacks;

	/**
	 * Listeners that mDefaultListener calls in the order they were added. onViewCreated adds the
	 * row-width listener, and each disableViews call adds one more.
	 */
	private List<ViewGroup.OnHierarchyChangeListener> mHierarchyListeners = new ArrayList<ViewGroup.OnHierarchyChangeListener>();

	/** Forwards list hierarchy changes to all registered listeners */
	private ViewGroup.OnHierarchyChangeListener mDefaultListener = new ViewGroup.OnHierarchyChangeListener() {

		@Override
		public void onChildViewRemoved(View parent, View child) {
			for (Iterator iterator = mHierarchyListeners.iterator(); iterator.hasNext();) {
				ViewGroup.OnHierarchyChangeListener hierarchyChangeListener = (ViewGroup.OnHierarchyChangeListener) iterator.next();
				hierarchyChangeListener.onChildViewRemoved(parent, child);
			}
		}

		@Override
		public void onChildViewAdded(View parent, View child) {
			for (Iterator iterator = mHierarchyListeners.iterator(); iterator.hasNext();) {
				ViewGroup.OnHierarchyChangeListener hierarchyChangeListener = (ViewGroup.OnHierarchyChangeListener) iterator.next();
				hierarchyChangeListener.onChildViewAdded(parent, child);
			}
		}
	};

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		ApplicationState applicationState = (ApplicationState) getActivity().getApplicationContext();

		fragment = this;

		// Kept so that onResume can register this fragment as a change listener and onPause can
		// unregister it.
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Add the xml resource to the app
		addPreferencesFromResource(R.xml.preferences);

		// Get the preference root
		mPreferenceScreen = getPreferenceScreen();
		Context context = getActivity();
		// Each lookup expects its key to exist in R.xml.preferences. A missing key leaves the
		// field null, and the setEnabled calls in onResume would then throw.
		mPreferenceDevices = findPreference(AppConstants.KEY_DEVICES_SCREEN);
		mPreferenceUsage = findPreference(AppConstants.KEY_USAGE_SCREEN);
		mPreferenceFirewall = findPreference(AppConstants.KEY_FIREWALL_SCREEN);
		mPreferenceWifi = findPreference(AppConstants.KEY_WIFI_SCREEN);
		mPreferenceLogout = findPreference(AppConstants.KEY_PREF_LOGOUT);
		// The cast throws ClassCastException if this key's entry is not a PreferenceScreen.
		mPreferencePointing = (PreferenceScreen) findPreference(AppConstants.KEY_POINTING_SCREEN);
		mPreferenceEmergency = findPreference(AppConstants.KEY_EMERGENCY_SCREEN);
		mPreferenceEssentials = findPreference(AppConstants.KEY_ESSENTIALS_SCREEN);
		mPreferenceFeedback = findPreference("com.allelor.prefs.screen.feedback");
		mPreferenceAbout = findPreference(AppConstants.KEY_SCREEN_ABOUT);

		mPreferenceEmail = findPreference(AppConstants.LOG_EMAIL);
		mPreferenceEmail.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				return emailLog();
			}
		});
		mPreferenceLogSize = findPreference(AppConstants.LOG_SIZE_CHANGE);
		// The title shows the current log size from LPLog. It is refreshed after a delete and
		// after the log size preference changes.
		mPreferenceLogSize.setTitle(getString(R.string.preference_log_size, LPLog.getLogSize()));
		mPreferenceDelete = findPreference(AppConstants.LOG_DELETE);
		mPreferenceDelete.setTitle(getText(R.string.button_reset).toString());
		mPreferenceDelete.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Only the positive button acts: it clears the log and then refreshes the size
				// title. The negative button just closes the dialog.
				AlertDialog alert = new AlertBuilder(getActivity()).setTitle(getText(R.string.button_reset))
						.setMessage(getText(R.string.dialog_summary_log_delete_confirm))
						.setIcon(android.R.drawable.ic_dialog_alert).create();
				alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.yes), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// context is the activity captured when onCreate ran, not the one current
						// at click time.
						deleteLog(context);
						mPreferenceLogSize.setTitle(getString(R.string.preference_log_size, LPLog.getLogSize()));
					}
				});
				alert.setButton(AlertDialog.BUTTON_NEGATIVE, getString(android.R.string.no),
						(DialogInterface.OnClickListener) null);
				alert.show();
				return true;
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Records the restriction flag, then finds the indices of Firewall and Wi-Fi in the root
	 * screen. It registers a listener that activates their titles as the list adds those rows.
	 * Rows already on screen are not touched. Each call adds another listener.
	 */
	private void disableViews(boolean disabled) {
		preferencesDisabled = disabled;
		try {
			PreferenceScreen root = (PreferenceScreen) findPreference("com.allelor.prefs.screen.main");
			ArrayList<Preference> rowsToDisable = new ArrayList<Preference>();
			rowsToDisable.add(mPreferenceFirewall);
			rowsToDisable.add(mPreferenceWifi);
			final ArrayList<Integer> positions = new ArrayList<Integer>();
			// Example: if the root holds Devices, Usage, Firewall and Wi-Fi at 0 to 3, positions
			// becomes [2, 3]. A matched row is removed from rowsToDisable so it is recorded only
			// once. The outer loop stops as soon as both are found.
			for (int i = 0; i < root.getPreferenceCount(); i++) {
				for (int j = 0; j < rowsToDisable.size(); j++) {
					if(root.getPreference(i) == rowsToDisable.get(j)) {
						positions.add(Integer.valueOf(i));
						rowsToDisable.remove(j);//its not needed anymore
						break;
					}
 				}
				if (rowsToDisable.isEmpty()) {
					break;
				}
			}
			final ListView lv = (ListView) getView().findViewById( android.R.id.list );
			mHierarchyListeners.add(new ViewGroup.OnHierarchyChangeListener() {

				@Override
				public void onChildViewRemoved(View parent, View child) {
				}
				
				@Override
				public void onChildViewAdded(View parent, View child) {
					// positions is empty when neither row was found under the root, so this
					// listener removes itself on the next added view.
					if (positions.isEmpty()) {
						mHierarchyListeners.remove(this);
					} else {
						// Maps the added row view to its adapter position, which is then compared
						// with the root indices collected above.
						int position = lv.getPositionForView(child);
						if (positions.contains(position)) {
							ViewGroup layout = (ViewGroup) child;
							if (layout != null) {
								TextView title = (TextView) layout.findViewById(android.R.id.title);
								// preferencesDisabled is read when the row appears, not when the
								// listener was created, so the latest disableViews call decides
								// the state.
								title.setActivated(preferencesDisabled);
							}

						}
						
					}
				}
			} );
		} catch (Exception e) {
			// Any failure is printed and swallowed. preferencesDisabled was already set, so clicks
			// on Firewall and Wi-Fi are still blocked.
			e.printStackTrace();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final ListView lv = (ListView) view.findViewById(android.R.id.list);
		lv.setOnHierarchyChangeListener(mDefaultListener);
		
		mHierarchyListeners.add(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewRemoved(View parent, View child) {
			}
			
			@Override
			public void onChildViewAdded(View parent, View child) {
				// For every added row that is a LinearLayout whose first child is also a
				// LinearLayout, that child's layout width is set to 0.
				if (child instanceof LinearLayout) {
					LinearLayout row = (LinearLayout)child;
					View childAt0 = row.getChildAt(0);
					if (childAt0 != null) {
						if (childAt0 instanceof LinearLayout) {
							ViewGroup.LayoutParams layoutParams = childAt0.getLayoutParams();
							if (layoutParams != null) {
								childAt0.getLayoutParams().width = 0;									
							}
						
						}
					}
					
					
				}
			}
		} );
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		// The superclass result is ignored. Every path here returns false.
		super.onPreferenceTreeClick(preferenceScreen, preference);
		// While restricted, Firewall and Wi-Fi clicks only show the no-admin popup and never reach
		// mCallbacks.
		if ((preference == mPreferenceFirewall) || (preference == mPreferenceWifi)) {
			if (preferencesDisabled) {
				showPopupAcces();
				return false;
			}
		}
		// A Reboot click starts the reboot locally and is not passed to the activity.
		if (AppConstants.REBOOT.equals(preference.getKey())) {
			rebootUT();
			return false;
		}
		// onAttach and onDetach always assign either the activity or the dummy, so mCallbacks
		// holds a non-null value here.
		if (mCallbacks != null) {
			mCallbacks.onItemSelected(preference.getKey());
		}
		
		return false;
	}
	
	private void showPopupAcces() {
		new AlertBuilder(getActivity())
				.setMessage(R.string.popup_no_admin_rights)
				.setNeutralButton(android.R.string.ok, null)
				.show();
	}

	/**
	 * Converts signed decimal degrees to a degrees, minutes and seconds string. Example: -12.5083
	 * gives sign "-", degs 12, minutes 30.498, mins 30, and seconds round(29.88) = 30, so the
	 * result is "-12deg 30m 30s".
	 */
	String dec_to_dms(double coordin) {
		int degs=0, mins=0;
		double lonMinutes=0;
		double lonSeconds=0;
		String sign = "";
		
		if (coordin < 0) {
			coordin = -1*coordin;
			sign = "-";
		}
		degs = (int)Math.floor(coordin);
		lonMinutes = (coordin - degs) * 60;
		mins = (int)Math.floor(lonMinutes);
		lonSeconds = Math.round((lonMinutes - mins) * 60);
		// Rounding can reach 60 seconds and carry upward. Example: 10.99999 gives minutes 59.9994
		// and seconds round(59.964) = 60. That carries to mins 60 and then to degs 11, giving
		// "11deg 0m 0s".
		if (lonSeconds == 60) {
			mins++;
			lonSeconds = 0;
		}
		if (mins == 60) {
			degs++;
			mins = 0;
		}
		return sign+degs+"deg "+mins+"m "+(int)lonSeconds+"s";
	}

	@Override
	public void onResume() {
		super.onResume();

		ApplicationState applicationState = (ApplicationState) getActivity().getApplicationContext();
		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// An unset authentication mode reads as 0.
		int authenticationType = sharedPreferences.getInt(AppConstants.KEY_PREF_AUTHENTICATION_MODE, 0);
		// When connected, the navigation entries are enabled and the admin check is reapplied.
		// Otherwise they are all disabled. The Essentials and log entries are left as they are in
		// both cases.
		if(applicationState.isConnectedToUt()){
			mPreferenceDevices.setEnabled(true);
			mPreferenceUsage.setEnabled(true);
			mPreferenceFirewall.setEnabled(true);
			mPreferenceWifi.setEnabled(true);
			disableViews(authenticationType != AppConstants.AUTHENTICATION_MODE_ADMIN);
			mPreferenceLogout.setEnabled(true);
			mPreferencePointing.setEnabled(true);
			mPreferenceEmergency.setEnabled(true);
			mPreferenceFeedback.setEnabled(true);
			mPreferenceAbout.setEnabled(true);
		} else {
			mPreferenceDevices.setEnabled(false);
			mPreferenceUsage.setEnabled(false);
			mPreferenceFirewall.setEnabled(false);
			mPreferenceWifi.setEnabled(false);
			mPreferenceLogout.setEnabled(false);
			mPreferencePointing.setEnabled(false);
			mPreferenceEmergency.setEnabled(false);
			mPreferenceFeedback.setEnabled(false);
			mPreferenceAbout.setEnabled(false);
		}
		// Pairs with the unregister call in onPause, so log size and language changes are only
		// reacted to while the fragment is resumed.
		preferences.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		preferences.unregisterOnSharedPreferenceChangeListener(this);

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferenceManager, String prefname) {
		if (prefname.equals(AppConstants.LOG_SIZE_CHANGE)) {
			mPreferenceLogSize.setTitle(getString(R.string.preference_log_size, LPLog.getLogSize()));
			// The stored value is in megabytes, as DashboardFragment and LPLog read it. The default
			// "20" becomes 20971520. A non-numeric value makes parseInt throw.
			LPLog.logSize = Integer.parseInt(preferenceManager.getString(AppConstants.LOG_SIZE_CHANGE, "20")) * 1024 * 1024;
			LPLog.i("SettingsActivity", "Changed log size to " + LPLog.logSize);
		} else if (prefname.equals(AppConstants.KEY_PREF_LANGUAGE)) {
			// Applies the new language, then restarts MainActivity with CLEAR_TOP so that its
			// screens are rebuilt.
			UIUtils.changeLanguage(getActivity());
			Intent intent = new Intent(getActivity(), MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}

	}

	/**
	 * Gzips the current log to "<log>.gz", attaches it through FileProvider and opens an email
	 * chooser. Each failure before the chooser shows a toast, logs an error and returns false. It
	 * returns true even when no mail app exists.
	 */
	private boolean emailLog() {
		LPLog.i("SettingActivity", "Sending log as mail");
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		String to = getActivity().getText(R.string.logs_email_address).toString();
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {to});
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Allelor log file");
		emailIntent.putExtra(Intent.EXTRA_TEXT, "Allelor log file");

		FileOutputStream outStream;
		try {
			// Any earlier archive is removed first so the attachment holds only the current log's
			// contents.
			File logFileGz = new File(LPLog.getOrCreateLogFile() + ".gz");
			if (logFileGz.exists()) {
				logFileGz.delete();
			}
			logFileGz.createNewFile();
			outStream = new FileOutputStream(logFileGz);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), getString(R.string.toast_zip_error), Toast.LENGTH_LONG).show();
			LPLog.e("SettingsActivity", "Exception - could not create .gz file");
			return false;
		}
		FileInputStream inStream;
		try {
			inStream = new FileInputStream(LPLog.getOrCreateLogFile());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), getString(R.string.toast_zip_error), Toast.LENGTH_LONG).show();
			LPLog.e("SettingsActivity", "Exception - could not open current log file");
			return false;
		}

		GZIPOutputStream zipOutStream;
		byte[] buffer = new byte[8192];
		int bytesRead;
		try {
			// The GZIPOutputStream constructor writes the gzip header right away, which is why it
			// can throw IOException.
			zipOutStream = new GZIPOutputStream(outStream);
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), getString(R.string.toast_zip_error), Toast.LENGTH_LONG).show();
			LPLog.e("SettingsActivity", "Exception - could not open gzip stream");
			return false;
		}
		try {
			// Copies the log in chunks of up to 8192 bytes until read returns -1 at end of file.
			while ((bytesRead = inStream.read(buffer, 0, buffer.length)) != -1) {
				zipOutStream.write(buffer, 0, bytesRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), getString(R.string.toast_zip_error), Toast.LENGTH_LONG).show();
			LPLog.e("SettingsActivity", "Exception in gzip streaming");
			try {
				inStream.close();
				zipOutStream.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return false;
		}

		try {
			inStream.close();
			// Closing the gzip stream writes its trailer and closes outStream. This must happen
			// before the file is attached, or the archive is incomplete.
			zipOutStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Rebuilds the same path that was written above, since the earlier variable was local to
		// its try block.
		File logFileGz = new File(LPLog.getOrCreateLogFile() + ".gz");
		
		
		//Attaching zipped log file
		emailIntent.putExtra(Intent.EXTRA_STREAM,
				FileProvider.getUriForFile(getActivity(), "com.allelor.isathub.provider", logFileGz));
		try {
			// If no activity can handle the chooser, a toast reports that no mail client exists
			// instead of the call throwing.
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(getActivity(), getString(R.string.toast_zip_error_no_email), Toast.LENGTH_LONG).show();
			LPLog.e("SettingsActivity", "Exception - no mail client installed");
		}

		return true;
	}

	/**
	 * Empties the log by deleting the file and creating it again empty, then reports success or
	 * failure with a toast on the given context.
	 */
	private void deleteLog(Context context) {
		try {
			File logFile = LPLog.getOrCreateLogFile();
			if (logFile.exists()) {
				logFile.delete();
			}
			logFile.createNewFile();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, context.getString(R.string.toast_log_delete_error), Toast.LENGTH_LONG).show();
			LPLog.e("SettingsActivity", "Exception - could not delete log");
			return;
		}
		Toast.makeText(context, context.getString(R.string.toast_log_delete_completed), Toast.LENGTH_LONG).show();
		LPLog.i("SettingsActivity", "Log deleted");
	}

	/**
	 * Marks the UT as disconnected and rebooting before queuing "reboot" and then
	 * "ut_reboot_check". It then finishes the activity.
	 */
	private void rebootUT() {
		ApplicationState applicationState = (ApplicationState) getActivity().getApplicationContext();
		LPLog.i("SettingsActivity", "Reboot UT");
		applicationState.setConnectedToUt(false);
		applicationState.setRebooting(true);
		LPWakefulService.performAction(applicationState, "reboot");
		LPWakefulService.performAction(applicationState, "ut_reboot_check");
		// Return to main menu while UT is rebooting
		getActivity().finish();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Activities containing this fragment must implement its callbacks.
		if (!(activity instanceof Callbacks)) {
			// Fails fast so that later code can rely on mCallbacks being the host activity.
			throw new IllegalStateException("Activity must implement fragment's callbacks.");
		}

		mCallbacks = (Callbacks) activity;
	}

	@Override
	public void onDetach() {
		// A progress dialog still showing is dismissed so that it does not outlive the host
		// activity.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		// Reset the active callbacks interface to the dummy implementation.
		mCallbacks = sDummyCallbacks;
		super.onDetach();
	}

	/**
	 * Shows a loading dialog and schedules its dismissal after 60000 ms. The null check covers a
	 * dialog already cleared by onDetach. The Handler posts to the looper of the calling thread.
	 */
	public void showProgress() {
		loadingDialog = new ProgressDialogBuilder(getActivity())
				.setMessage(R.string.loading_please_wait)
				.show();

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
			}
		}, 60000);

	}
}
