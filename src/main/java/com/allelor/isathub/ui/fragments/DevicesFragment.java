/*
 * A list of the devices known to DeviceManager, headed by a switch for default data access (ACM)
 * and indicators for data, incoming and outgoing calls. refreshControls draws the switch and
 * header from DeviceManager and reloads the adapter; it runs on start and on each DEVICES_UPDATE
 * broadcast. Toggling the switch asks for confirmation, sends switch_default_acm to
 * LPWakefulService and holds back list refreshes through mUpdateList until
 * DEVICES_UPDATE_SWITCH_ACM arrives. Tapping the header or a row opens DeviceDetailsActivity, and
 * a row also passes its DeviceStatus.
 */
package com.allelor.isathub.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;
import androidx.core.content.ContextCompat;

import com.allelor.isathub.R;
import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.manager.DeviceManager;
import com.allelor.isathub.model.pluto.DeviceStatus;
import com.allelor.isathub.service.LPWakefulService;
import com.allelor.isathub.ui.DeviceDetailsActivity;
import com.allelor.isathub.ui.adapters.DevicesAdapter;
import com.allelor.isathub.ui.controls.ProgressDialogBuilder;

public class DevicesFragment extends ListFragment {

	/**Default Constructor
	 */
	public DevicesFragment() {
		
	}
	
	public static DevicesFragment newInstance() {
		return new DevicesFragment();
	}

	private DevicesAdapter mAdapter;

    /**
     * False between confirming a switch and receiving its result; DEVICES_UPDATE broadcasts are
     * ignored meanwhile, so the switch is not redrawn from the state held before the change.
     */
    private boolean mUpdateList = true;

	private TextView mTxDefaultAccess;
	private TextView mTxData;
	private TextView mTxIncoming;
	private TextView mTxOutgoing;
	private View mListHeader;
	private Switch mSwDefaultAccess;
	/**
	 * Fires on programmatic setChecked calls as well as user taps, which is why every programmatic
	 * change elsewhere detaches this listener first.
	 */
	private CompoundButton.OnCheckedChangeListener mSwitchListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
			new AlertDialog.Builder(getActivity())
					.setTitle(R.string.popup_title_confirm)
					.setMessage(isChecked?R.string.popup_question_switch_context_on:R.string.popup_question_switch_context_off)
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							loadingDialog = new ProgressDialogBuilder(getActivity())
									.setMessage(R.string.loading_please_wait)
									.show();
							// Hold list refreshes until the switch result arrives
							mUpdateList = false;
							LPWakefulService.performAction(getActivity().getApplicationContext(), "com.allelor.isathub.switch_default_acm");
						}
					})
					.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Revert the switch without triggering the listener again
							mSwDefaultAccess.setOnCheckedChangeListener(null);
							// isChecked is the new state, so setting its inverse restores the
							// position the user just left.
							mSwDefaultAccess.setChecked(!isChecked);
							mSwDefaultAccess.setOnCheckedChangeListener(mSwitchListener);
						}
					})
					.create()
					.show();
		}
	};

	/**
	 * Unlike a row click, the header opens the details screen without a "device" extra.
	 */
	private View.OnClickListener mHeaderListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivity(new Intent(getActivity(), DeviceDetailsActivity.class));
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container no view is built, and every view field stays null.
		if (container == null)
			return null;
		setHasOptionsMenu(true);
		View rootView = inflater.inflate(R.layout.fragment_devices, container, false);
		mListHeader = rootView.findViewById(R.id.containter_def_data_acc);
		mTxData = (TextView) rootView.findViewById(R.id.txData);
		mTxIncoming = (TextView) rootView.findViewById(R.id.txIncomingCalls);
		mTxOutgoing = (TextView) rootView.findViewById(R.id.txOutgoingCalls);
		mListHeader.setOnClickListener(mHeaderListener);
		mTxDefaultAccess = (TextView) rootView.findViewById(R.id.txDefDataAcc);
		mSwDefaultAccess = (Switch) rootView.findViewById(R.id.swDefDataAcc);
		mSwDefaultAccess.setOnCheckedChangeListener(mSwitchListener);
		mAdapter = new DevicesAdapter(getActivity(), false);
		setListAdapter(mAdapter);
		return rootView;
	}
	
	private void refreshControls() {
		boolean acmEnabled = DeviceManager.getInstance().isACMEnabled();
		// A null switch means onCreateView returned early and no views exist, so the host activity
		// is closed instead of drawing.
		if (mSwDefaultAccess == null) {
			getActivity().finish();
			return;
		} else {
			// When not connected to the UT, the switch is forced off and disabled and the header
			// hidden, whatever DeviceManager reports.
			if (((ApplicationState) getActivity().getApplicationContext()).isConnectedToUt()) {
				mSwDefaultAccess.setEnabled(true);
				// The label gets the state in upper case, for example the default-data-access
				// label followed by " ON".
				mTxDefaultAccess.setText(getString(R.string.label_default_data_access) + " " + (acmEnabled ? getString(R.string.label_on).toUpperCase() : getString(R.string.label_off).toUpperCase()));

				mSwDefaultAccess.setOnCheckedChangeListener(null);
				mSwDefaultAccess.setChecked(acmEnabled);
				mSwDefaultAccess.setOnCheckedChangeListener(mSwitchListener);
				mListHeader.setVisibility(acmEnabled ? View.VISIBLE : View.GONE);

				// The indicators are updated only when ACM is on, since the header is hidden
				// otherwise.
				if (acmEnabled) {
					mTxData.setActivated(DeviceManager.getInstance().isDataEnabled());
					mTxIncoming.setActivated(DeviceManager.getInstance().isMTEnabled());
					mTxOutgoing.setActivated(DeviceManager.getInstance().isMOEnabled());
				}
			} else {
				mSwDefaultAccess.setOnCheckedChangeListener(null);
				mSwDefaultAccess.setChecked(false);
				mSwDefaultAccess.setOnCheckedChangeListener(mSwitchListener);
				mSwDefaultAccess.setEnabled(false);
				mTxDefaultAccess.setText(getString(R.string.label_default_data_access) + " " + getString(R.string.label_off).toUpperCase());
				mListHeader.setVisibility(View.GONE);
			}
		}
		// The adapter is reloaded in both branches; only the early finish skips it.
		mAdapter.refreshDevices();
	}
	
	private ProgressDialog loadingDialog;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Redrawing before registering the receiver picks up any change broadcast while the
		// fragment was stopped.
		refreshControls();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.allelor.intent.ui.DEVICES_UPDATE");
		filter.addAction("com.allelor.intent.ui.DEVICES_UPDATE_SWITCH_ACM");
		ContextCompat.registerReceiver(getActivity(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
		if (mAdapter != null)
			mAdapter.refreshDevices();
		// The count of new devices is reset each time the list becomes visible.
		DeviceManager.getInstance().setNbNewDevices(0);
	}
	
	@Override
	public void onStop() {
		getActivity().unregisterReceiver(receiver);
		// The switch result cannot be received while stopped; onStart redraws from current state
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		// Re-enables list refreshes, because a switch result still pending at this point will
		// never reach this receiver.
		mUpdateList = true;
		super.onStop();
	}
	@Override
	public void onCreateOptionsMenu(Menu menu,MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The help item is consumed without further action; returning false for any other item
			// leaves it to other handlers.
			case R.id.menu_help: return true;
			default: return false;
		}
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		DeviceManager.getInstance().isACMEnabled();
		startActivity(new Intent(getActivity(), DeviceDetailsActivity.class).putExtra("device", (DeviceStatus)l.getItemAtPosition(position)));
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
            // A switch result closes the dialog, redraws from the new state and only then lets
            // DEVICES_UPDATE broadcasts through again.
            if (intent.getAction().equals("com.allelor.intent.ui.DEVICES_UPDATE_SWITCH_ACM")) {
                if(loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                refreshControls();
                mUpdateList = true;
            }
            // Ignored while a switch result is pending; each broadcast has one action, so at most
            // one of these branches runs.
            if (intent.getAction().equals("com.allelor.intent.ui.DEVICES_UPDATE") && mUpdateList) {
                refreshControls();
            }
		}
	};
}
