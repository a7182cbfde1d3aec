/*
 * Shows the data allowance, the approximate data used and the warning percentage, lists devices
 * below them, and lets the user turn a data limit on or off or change it. User choices are written
 * into the UsageManager singleton, and then a wakeful-service action is started. A progress dialog
 * covers the wait until a usage or devices broadcast arrives; refreshControls then redraws every
 * control from UsageManager. The receiver is registered only between onStart and onStop, and
 * UsageManager is kept in edit mode for as long as the fragment is attached.
 */
package com.allelor.isathub.ui.fragments;

import android.app.Activity;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.allelor.isathub.R;
import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.manager.UsageManager;
import com.allelor.isathub.model.pluto.DeviceStatus;
import com.allelor.isathub.service.LPWakefulService;
import com.allelor.isathub.ui.DeviceDetailsActivity;
import com.allelor.isathub.ui.adapters.DevicesAdapter;
import com.allelor.isathub.ui.controls.AlertBuilder;
import com.allelor.isathub.ui.controls.ProgressDialogBuilder;
import com.allelor.isathub.utils.UIUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class UsageFragment extends ListFragment
{

	public static final int			DEFAULT_VALUE							= 0;

	/**
	 * Default value when there is no data usage or warning limit
	 */
	public static final int			DEFAULT_LIMIT							= 0;

	private ApplicationState		mState;
	private DevicesAdapter			mAdapter;
	private ProgressDialog			loadingDialog							= null;
	private UsageManager			mUsageManager;
	/**
	 * Set when the user presses the switch button while no limit exists, so refreshControls keeps
	 * the field and apply button enabled in its no-limit branch; cleared when the user confirms
	 * turning the limit off.
	 */
	private boolean					limitActivated							= false;
	NumberFormat					nf										= new DecimalFormat("##.##");

	private TextView				mTxUsageLimit, mTxDataUsage, mTxWarningLimit, mTxUsageWarning;
	private SeekBar					mSkWarningLimit;
	private ProgressBar				mPbDataUsage;
	private Button					mBtSwitchLimit, mBtApplyLmit;
	private EditText				mEtDataLimit;

	/**
	 * Both accepted actions close any pending progress dialog and redraw everything from
	 * UsageManager; any other action is ignored.
	 */
	private BroadcastReceiver		receiver								= new BroadcastReceiver()
																			{
																				@Override
																				public void onReceive(Context context, Intent intent) {
																					/**
																					 * indicate
																					 * there is an
																					 * update on
																					 * usage or
																					 * devices
																					 */
																					if ((intent.getAction().equals("com.allelor.intent.USAGE_UPDATE"))
																							|| intent.getAction().equals("com.allelor.intent.ui.DEVICES_UPDATE"))
																					{
																						if (loadingDialog != null)
																						{
																							loadingDialog.dismiss();
																							loadingDialog = null;
																						}
																						refreshControls();
																					}
																				}
																			};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mState = (ApplicationState) getActivity().getApplicationContext();
		mUsageManager = UsageManager.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_usage, container, false);
		mTxUsageWarning = (TextView) view.findViewById(R.id.txUsageWarning);
		mTxUsageLimit = (TextView) view.findViewById(R.id.txDataLimit);
		mTxDataUsage = (TextView) view.findViewById(R.id.txDataUsage);
		mPbDataUsage = (ProgressBar) view.findViewById(R.id.pbDataUsage);
		mBtSwitchLimit = (Button) view.findViewById(R.id.btSwitchLimit);
		mEtDataLimit = (EditText) view.findViewById(R.id.etDataLimit);
		mBtApplyLmit = (Button) view.findViewById(R.id.btApplyLimit);
		mTxWarningLimit = (TextView) view.findViewById(R.id.txWarningLimit);
		mSkWarningLimit = (SeekBar) view.findViewById(R.id.skWarningLimit);

		mEtDataLimit.addTextChangedListener(new TextWatcher()
		{
			// bRed records the colour now shown, so setTextColor runs only when the state flips;
			// typing 70000 turns the text red, and deleting back to 7000 turns it blue again.
			boolean	bRed		= false;
			// Both colours are read once, when the watcher is created, not on each keystroke.
			int		plutoBlue	= getResources().getColor(R.color.pluto_blue);
			int		plutoRed	= getResources().getColor(R.color.pluto_red);

			@Override
			public void afterTextChanged(Editable s) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			/** Shows the value in red when it is not a number in the range 0..65535 **/
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				try
				{
					Integer value = Integer.valueOf(s.toString());
					if (value >= 0 && value < 65536)
					{
						if (bRed)
						{
							mEtDataLimit.setTextColor(plutoBlue);
							bRed = false;
						}
						return;

					}
				}
				catch (Exception ignored)
				{}
				if (!bRed)
				{
					mEtDataLimit.setTextColor(plutoRed);
					bRed = true;
				}
			}
		});

		mBtSwitchLimit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				/* If data limit is enabled, then disable it */
				if (mUsageManager.getTotalData() > 0)
				{
					// getTotalData above zero means a limit is in force, so this branch asks
					// before turning it off; the seek bar value is captured when the button is
					// pressed.
					final int warning = mSkWarningLimit.getProgress();

					AlertBuilder builder = new AlertBuilder(getActivity());
					builder.setCancelable(true);
					builder.setMessage(R.string.popup_confirm_set_data_limit);
					builder.setNegativeButton(android.R.string.cancel, null);
					builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							limitActivated = false;
							mBtApplyLmit.setEnabled(false);
							mEtDataLimit.setEnabled(false);
							// Sending DEFAULT_LIMIT (0) as the data limit is how the limit is
							// switched off; the current warning percentage is still sent with it.
							mUsageManager.setInputDataLimit(DEFAULT_LIMIT);
							mUsageManager.setInputWarning(warning);
							// The dialog stays until the receiver sees an update broadcast or 60
							// seconds pass.
							showProgress();
							LPWakefulService.performAction(getActivity().getApplicationContext(), "com.allelor.isathub.set_data_limit");
						}
					});
					builder.create().show();
				}
				else
				{
					// Nothing is sent here; the inputs are only unlocked, and the user must still
					// enter a value and press Apply.
					limitActivated = true;
					mBtApplyLmit.setEnabled(true);
					mEtDataLimit.setEnabled(true);
					mSkWarningLimit.setEnabled(true);
					mEtDataLimit.requestFocus();
				}
			}
		});

		mBtApplyLmit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// Text that does not parse throws here and no dialog is shown. Values outside
					// the watcher's colour range show no dialog either.
					final int dataLimit = Integer.valueOf(mEtDataLimit.getText().toString());
					// The bounds match the text watcher's, so any value the field shows in blue
					// reaches the confirmation dialog.
					if (dataLimit < 0 || dataLimit > 65535)
					{
						return;
					}
					// The warning percentage is captured when Apply is pressed, together with the
					// parsed limit.
					final int warning = mSkWarningLimit.getProgress();

					AlertBuilder builder = new AlertBuilder(getActivity());
					builder.setCancelable(true);
					builder.setMessage(R.string.popup_confirm_set_data_limit);
					builder.setNegativeButton(android.R.string.cancel, null);
					builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							mUsageManager.setInputDataLimit(dataLimit);
							mUsageManager.setInputWarning(warning);
							showProgress();
							LPWakefulService.performAction(getActivity().getApplicationContext(), "com.allelor.isathub.set_data_limit");
						}
					});
					builder.create().show();
				}
				catch (NumberFormatException ignored)
				{

				}
			}
		});

		mSkWarningLimit.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Only user drags update the label here; after its setProgress calls,
				// refreshControls rewrites the same label itself.
				if (fromUser)
				{
					mTxWarningLimit.setText(getString(R.string.label_warning_limit) + " " + mSkWarningLimit.getProgress() + "%");
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
		});

		/**
		 * disable data view if connected to Pluto
		 */
		if (mState.isConnectedToMt())
		{
			// The same lock is applied again at the end of refreshControls, because that method
			// re-enables these controls whenever a limit is set.
			mBtSwitchLimit.setEnabled(false);
			mBtApplyLmit.setEnabled(false);
			mSkWarningLimit.setEnabled(false);
			mEtDataLimit.setEnabled(false);
		}

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The adapter must exist before refreshControls runs, since that method ends with
		// mAdapter.refreshDevices.
		setListAdapter(mAdapter = new DevicesAdapter(getActivity(),true));

		refreshControls();

		/**
		 * Send request to get devices data
		 */
		LPWakefulService.performAction(getActivity().getApplicationContext(), "com.allelor.isathub.get_devices_data");
		showProgress();

		/**
		 * Scroll back to the top
		 */
		view.scrollTo(0, 0);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		/** Indicate in Edit Mode. To suspend UI update **/
		UsageManager.getInstance().setInEditMode(true);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		/** Indicate out of Edit Mode. To resume UI update **/
		UsageManager.getInstance().setInEditMode(false);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		// The clicked row's item is passed as the "device" extra, so the adapter's items must be
		// DeviceStatus for the cast to succeed.
		startActivity(new Intent(getActivity(), DeviceDetailsActivity.class).putExtra("device", (DeviceStatus) l.getAdapter().getItem(position)));
	}

	/**
	 * Refresh the values of controls in the view
	 */
	private void refreshControls()
	{
		// The allowance is kept in kilobytes, truncated to int, so getTotalData 2.5 gives 2560;
		// used data arrives in bytes and is divided by 1024 to match the bar's scale, so 1048576
		// bytes gives progress 1024 of 2560.
		int totalRawData = (int) (mUsageManager.getTotalData() * 1024);
		double rawUsedData = mUsageManager.getUsedData(getActivity());
		double convertedUsedData = (rawUsedData / 1024);
		int defWarning = UsageManager.DEFAULT_WARNING_LIMIT;

		if (totalRawData > 0)
		{
			mTxUsageWarning.setText(R.string.label_usage_warning_limit_on);
			mPbDataUsage.setMax((totalRawData));
			// Integer division drops the fraction, so both 2560 and 2600 show as 2 in the field.
			mEtDataLimit.setText(totalRawData / 1024 + "");
			mPbDataUsage.setProgress((int) convertedUsedData);
			mSkWarningLimit.setEnabled(true);
			mBtSwitchLimit.setText(R.string.button_disable_data_limit);
			mBtApplyLmit.setEnabled(true);
			mEtDataLimit.setEnabled(true);

			/**
			 * Get warning limit value from usage manager, falling back to the default when out of range
			 */
			if (null != mUsageManager.getProfile())
			{
				int temp = mUsageManager.getProfile().getWarningLimit();
				// Only 10 to 90 from the profile is taken, so 95 falls back to
				// DEFAULT_WARNING_LIMIT; with no profile, the seek bar keeps whatever position it
				// had.
				if (temp >= 10 && temp <= 90)
				{
					defWarning = temp;
				}
				mSkWarningLimit.setProgress(defWarning);
			}

		}
		else
		{
			mTxUsageWarning.setText(R.string.label_usage_warning_limit_off);
			// A max of 0 with progress 0 shows an empty bar while no limit is set.
			mPbDataUsage.setMax(0);
			mPbDataUsage.setProgress(0);
			mSkWarningLimit.setEnabled(false);
			mSkWarningLimit.setProgress(UsageManager.DEFAULT_WARNING_LIMIT);
			mBtSwitchLimit.setText(R.string.button_enable_data_limit);
			// These stay enabled only after the user has pressed the switch button to start
			// entering a limit.
			mBtApplyLmit.setEnabled(limitActivated);
			mEtDataLimit.setEnabled(limitActivated);
		}

		mTxUsageLimit.setText(getString(R.string.label_data_allowance) + ": " + totalRawData + " " + getString(R.string.label_kb));
		mTxDataUsage.setText(getString(R.string.label_approximately) + " " + UIUtils.formatDataTrafficBytes(getActivity(), (long) rawUsedData) + " "
				+ getString(R.string.label_of) + " " + UIUtils.formatDataTrafficKiloBytes(getActivity(), totalRawData) + " "
				+ getString(R.string.label_used));
		// The label is read back from the seek bar after its setProgress calls, so it shows the
		// value actually applied.
		mTxWarningLimit.setText(getString(R.string.label_warning_limit) + " " + mSkWarningLimit.getProgress() + "%");

		/**
		 * disable data view if connected to Pluto
		 */
		if (mState.isConnectedToMt())
		{
			mBtSwitchLimit.setEnabled(false);
			mBtApplyLmit.setEnabled(false);
			mSkWarningLimit.setEnabled(false);
			mEtDataLimit.setEnabled(false);
		}
		// The device list is refreshed on every redraw, including each broadcast.
		mAdapter.refreshDevices();
	}

	/**
	 * Show wait dialog and disable user interactions
	 */
	private void showProgress()
	{
		/**
		 * Show wait progress dialog for at most 60 seconds
		 */
		if (loadingDialog != null)
		{
			// An older dialog is closed first so only one is on screen; its pending timeout then
			// sees loadingDialog changed and does nothing.
			loadingDialog.dismiss();
		}
		loadingDialog = new ProgressDialogBuilder(getActivity()).setMessage(R.string.loading_please_wait).show();
		// dialog pins this instance, so the 60-second timeout closes only the dialog it opened and
		// leaves any later one alone.
		final ProgressDialog dialog = loadingDialog;

		Handler handler = new Handler();
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (loadingDialog != null && loadingDialog == dialog)
				{
					loadingDialog.dismiss();
					loadingDialog = null;
				}
			}
		}, 60000L);
	}

	@Override
	public void onStart() {
		super.onStart();
		IntentFilter i = new IntentFilter();
		i.addAction("com.allelor.intent.USAGE_UPDATE");
		i.addAction("com.allelor.intent.ui.DEVICES_UPDATE");
		// Registered as not exported, so broadcasts from other apps do not reach the receiver.
		ContextCompat.registerReceiver(getActivity(), receiver, i, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	@Override
	public void onStop() {
		// This pairs with the registration in onStart; updates that arrive while the fragment is
		// stopped are not seen, and refreshControls only runs again on a later broadcast or a new
		// view.
		getActivity().unregisterReceiver(receiver);
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		// The dialog is dismissed here so it does not outlive the view it was covering.
		if (loadingDialog != null)
		{
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
