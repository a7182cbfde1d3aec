/*
 * Screen that edits data and call access, either for the defaults when no MAC argument is given or
 * for one device when one is. onCreate picks the mode and loads the device from DeviceManager.
 * onStart fills the views through updateViews and registers for result broadcasts. Apply, block
 * and forget each ask for confirmation, show a progress dialog and hand an action to
 * LPWakefulService. A DEVICE_UPDATED broadcast then refreshes the device, redraws and finishes the
 * activity. UPDATE_ERROR only clears the dialog and may show a toast. The isACMEnabled flag
 * decides whether per-device switches can be edited.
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
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;

import com.allelor.isathub.R;
import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.manager.DeviceManager;
import com.allelor.isathub.model.pluto.DeviceStatus;
import com.allelor.isathub.service.LPWakefulService;
import com.allelor.isathub.ui.controls.ProgressDialogBuilder;
import com.allelor.isathub.ui.controls.WizardCallbacks;
import com.allelor.isathub.utils.StringUtilities;
import com.allelor.isathub.utils.UIUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class DataAccessFragment extends Fragment{
	
	/**
	 * Argument key for the device MAC; without it the fragment edits the defaults.
	 */
	public final static String DEVICE_MAC = "device_mac";
	
	private WizardCallbacks mCallbacks;
	
	/**
	 * When true, device mode shows the global switch values, disabled, and apply sends the
	 * device's stored values instead.
	 */
	private boolean mDefaultDataAccess;
	private boolean mDeviceDetails;
	private String mDeviceMac;
	private DeviceStatus mDevice;
	private DeviceManager mDeviceManager;
	private EditText mEtDeviceName;
	private View mSepDataUsage;
	private TextView mTxMac;
	private TextView mTxDataUsage;

	private Switch mSwData;
	private Switch mSwIncomming;
	private Switch mSwOutgoing;
	
	private Button mBtBlockDevice;
	private Button mBtForgetDevice;
	private Button mBtApply;
	
	private ProgressDialog loadingDialog;
	private TextView mTxTitleDataUsage;
	
	NumberFormat nf= new DecimalFormat("##.##");
	/**
	 * True means the next press blocks. updateViews sets it from the device's blocked value, and
	 * doBlock uses it only to choose the prompt.
	 */
	private boolean mBlock = true;
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if (intent.getAction().equals("com.allelor.intent.ui.DEVICE_UPDATED")){
				if(loadingDialog != null){loadingDialog.dismiss(); loadingDialog = null;}
				
				if(mDeviceDetails){
					// Refetches by MAC; if the manager no longer has the device, the old object is
					// kept for the redraw.
					DeviceStatus device = mDeviceManager.getDevice(mDevice.getMac());
					if(device != null){
						mDevice = device;
					}
				}
				
				updateViews(mDevice);
				// Any successful update closes the whole activity, in either mode.
				getActivity().finish();
			}
			
			if (intent.getAction().equals("com.allelor.intent.UPDATE_ERROR")) {
				if(loadingDialog != null){loadingDialog.dismiss(); loadingDialog = null;}
				
				// The toast appears only when the error carries a message extra; the screen stays
				// open for another try.
				if (intent.hasExtra("com.allelor.key.MESSAGE")){
					Toast.makeText(getActivity(), R.string.popup_failed, Toast.LENGTH_LONG).show();
				}
			}
			
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mDeviceManager = DeviceManager.getInstance();
		// Read once at creation; a later change to the flag shows only after the fragment is
		// recreated.
		mDefaultDataAccess = DeviceManager.getInstance().isACMEnabled();
		// Arguments must be set, since they are read without a null check.
		String mac = getArguments().getString(DEVICE_MAC); 
		mDeviceMac = mac;
		
		if(mac == null){
			mDeviceDetails = false;
		} else {
			mDeviceDetails = true;
			// Device mode needs the manager to know this MAC, because updateViews and
			// checkDataModified read mDevice directly.
			mDevice = mDeviceManager.getDevice(mac);
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_data_access, container, false);
		
		mTxMac = (TextView)rootView.findViewById(R.id.txMac);
		mTxDataUsage = (TextView)rootView.findViewById(R.id.txDataUsage);
		mTxTitleDataUsage = (TextView)rootView.findViewById(R.id.txTitleDataUsage);
		
		mEtDeviceName = (EditText) rootView.findViewById(R.id.txName);
		
		mSepDataUsage = rootView.findViewById(R.id.sepDataUsage);
		
		mSwData = (Switch) rootView.findViewById(R.id.swData);
		mSwIncomming = (Switch) rootView.findViewById(R.id.swIncomingCalls);
		mSwOutgoing = (Switch) rootView.findViewById(R.id.swOutgoingCalls);
		
		mBtBlockDevice = (Button) rootView.findViewById(R.id.btBlock);
		mBtForgetDevice = (Button) rootView.findViewById(R.id.btForget);
		mBtApply = (Button) rootView.findViewById(R.id.btApply);
		mBtApply.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doApply();
			}
		});
		
		mBtBlockDevice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doBlock();
			}
		});
		
		mBtForgetDevice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doForget();
			}
		});
		
		return rootView;
	}
	
	/**
	 * The same block action with the MAC from the arguments is sent for both block and unblock;
	 * mBlock only changes the question asked.
	 */
	protected void doBlock(){
		new AlertDialog.Builder(getActivity()).setMessage((mBlock ? R.string.popup_confirm_block_device : R.string.popup_confirm_unblock_device))
			.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						loadingDialog = new ProgressDialogBuilder(getActivity()).setMessage(R.string.loading_please_wait)
								.show();
			
						LPWakefulService.performAction(getActivity().getApplicationContext(), "com.allelor.isathub.block", mDeviceMac);
					}
				})
				.setNegativeButton(android.R.string.no, null)
			.create()
				.show();
	}

	/**
	 * Reachable only for devices whose static persist value is above zero, the only case where
	 * updateViews shows the button.
	 */
	protected void doForget(){
		new AlertDialog.Builder(getActivity()).setMessage(R.string.popup_confirm_forget_device)
			.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						loadingDialog = new ProgressDialogBuilder(getActivity()).setMessage(R.string.loading_please_wait)
								.show();
			
						LPWakefulService.performAction(getActivity().getApplicationContext(), "com.allelor.isathub.forget", mDeviceMac);
					}
				})
				.setNegativeButton(android.R.string.no, null)
			.create()
				.show();
	}
	
	protected void doApply(){
		
		// With nothing changed, pressing apply does nothing and shows no dialog.
		if(checkDataModified())
		new AlertDialog.Builder(getActivity()).setMessage(R.string.popup_confirm_apply_device_changes)
		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					loadingDialog = new ProgressDialogBuilder(getActivity()).setMessage(R.string.loading_please_wait)
							.show();
		
					Intent intent = getApplyIntent();
					// From Android 8.0 on, the service is started with startForegroundService;
					// earlier versions use startService.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						getActivity().startForegroundService(intent);
					} else {
						getActivity().startService(intent);
					}
				}
			})
			.setNegativeButton(android.R.string.no, null)
		.create()
			.show();
	}
	
	/**
	 * Builds an explicit intent for LPWakefulService carrying the apply action, the global flag
	 * and, in device mode, the name and MAC.
	 */
	protected Intent getApplyIntent() {
		Intent mIntent = new Intent("com.allelor.pluto.service.PERFORM_ACTION");
		mIntent.setClass(getActivity(), LPWakefulService.class);
		
		mIntent.putExtra("com.allelor.param.ACTION_NAME", "com.allelor.isathub.apply");
		mIntent.putExtra("com.allelor.param.ACM_ENABLED", mDefaultDataAccess);
		
		if(mDeviceDetails){
			mIntent.putExtra("com.allelor.param.DEVICE_NAME", getDeviceName());
			mIntent.putExtra("com.allelor.param.DEVICE_MAC", mDevice.getMac());
		} 
		
		// Switch states are sent only where they can be edited. In device mode with the flag on,
		// the stored values are sent instead, so disabled switches showing global values never
		// overwrite the device. For example, a device with data 0 sends false even if the switch
		// shows true.
		if(!mDefaultDataAccess || !mDeviceDetails){
			mIntent.putExtra("com.allelor.param.ACM_DTA", mSwData.isChecked());
			mIntent.putExtra("com.allelor.param.ACM_MT", mSwIncomming.isChecked());
			mIntent.putExtra("com.allelor.param.ACM_MO", mSwOutgoing.isChecked());
		} else {
			// Device values are counts or flags; any value above zero is sent as true.
			mIntent.putExtra("com.allelor.param.ACM_DTA", (mDevice.getData() > 0));
			mIntent.putExtra("com.allelor.param.ACM_MT", (mDevice.getMt() > 0));
			mIntent.putExtra("com.allelor.param.ACM_MO", (mDevice.getMo() > 0));
		}
		
		return mIntent;
	}
	
	private String getDeviceName() {
		// An empty name field falls back to the MAC without colons, so "01:23:45" becomes
		// "012345".
		return (!StringUtilities.isNullOrEmpty(mEtDeviceName.getText().toString()) ? mEtDeviceName.getText().toString() : mDevice.getMac().replace(":", "" ));
	}

	private boolean checkDataModified(){
		
		// Defaults mode compares the switches against the global settings. Device
		// mode with the flag on counts only the name. Otherwise, any switch or name change counts.
		if(!mDeviceDetails){
			return !((mSwData.isChecked() == mDeviceManager.isDataEnabled())
			&& (mSwIncomming.isChecked() == mDeviceManager.isMTEnabled())
			&& (mSwOutgoing.isChecked() == mDeviceManager.isMOEnabled()));
		} else {
			// Only a non-empty name that differs from the stored one counts; clearing the field is
			// not a change.
			boolean modified = (!StringUtilities.isNullOrEmpty(mEtDeviceName.getText().toString()) && !mEtDeviceName.getText().toString().equals(mDevice.getName()));
			
			if(mDefaultDataAccess){
				return modified;
			} else {
				// Example: flag off, all three switches match the device and the name is
				// unchanged; every test is true, so the method returns false and no dialog
				// appears.
				return !((mSwData.isChecked() == (mDevice.getData() > 0))
				&& (mSwIncomming.isChecked() == (mDevice.getMt() > 0))
				&& (mSwOutgoing.isChecked() == (mDevice.getMo() > 0)) 
				&& !modified);
			}
		}
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Redraws from the manager's current state each time the screen returns, before listening
		// for new results.
		updateViews(mDevice);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.allelor.intent.ui.DEVICE_UPDATED");
		filter.addAction("com.allelor.intent.UPDATE_ERROR");
		// Not exported, so only broadcasts from inside this app arrive; unregistered in onStop.
		ContextCompat.registerReceiver(getActivity(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}
	
	@Override
	public void onStop() {
		// Matches the registration in onStart.
		getActivity().unregisterReceiver(receiver);
		// The result cannot be received while stopped; onStart redraws from current state
		if(loadingDialog != null){loadingDialog.dismiss(); loadingDialog = null;}
		super.onStop();
	}
	
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host is kept only if it implements WizardCallbacks; otherwise the field is null.
		if(activity instanceof WizardCallbacks){
			mCallbacks = (WizardCallbacks) activity; 
		} else {
			mCallbacks = null; 
		}
	};
	
	@Override
	public void onDetach() {
		// Clears the pending dialog and the host reference before detaching.
		if(loadingDialog != null){loadingDialog.dismiss(); loadingDialog = null;}
		mCallbacks = null;
		super.onDetach();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		getActivity().getMenuInflater().inflate(R.menu.data_usage, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		System.out.println(item.getItemId());
		
		int id = item.getItemId();
		
		// Home acts like the back button, help is consumed with no action, and any other item
		// returns false so the activity can handle it.
		if (id == android.R.id.home) {
			getActivity().onBackPressed();
			return true;
		} else if (id == R.id.action_help) {
			return true;
		}
		
		return false;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	public void updateViews(DeviceStatus device){
		
		// Defaults mode shows the global switch values and hides every device-only widget,
		// including the name, MAC, buttons and usage.
		if(!mDeviceDetails){
			
			mSwData.setChecked(mDeviceManager.isDataEnabled());
			mSwIncomming.setChecked(mDeviceManager.isMTEnabled());
			mSwOutgoing.setChecked(mDeviceManager.isMOEnabled());
			
			mEtDeviceName.setVisibility(View.GONE);
			mTxMac.setVisibility(View.GONE);
			
			mBtBlockDevice.setVisibility(View.GONE);
			mBtForgetDevice.setVisibility(View.GONE);
			
			mSepDataUsage.setVisibility(View.GONE);
			mTxTitleDataUsage.setVisibility(View.GONE);
			mTxDataUsage.setVisibility(View.GONE);
			
		} else {
			
			// With the flag on, the device shows the global values, disabled; otherwise its own
			// values, editable.
			if(mDefaultDataAccess){
				
				mSwData.setChecked(mDeviceManager.isDataEnabled());
				mSwIncomming.setChecked(mDeviceManager.isMTEnabled());
				mSwOutgoing.setChecked(mDeviceManager.isMOEnabled());
				
				mSwData.setEnabled(false);
				mSwIncomming.setEnabled(false);
				mSwOutgoing.setEnabled(false);
			} else {
				mSwData.setChecked(mDevice.getData() > 0);
				mSwIncomming.setChecked(mDevice.getMt() > 0);
				mSwOutgoing.setChecked(mDevice.getMo() > 0);
			
				mSwData.setEnabled(true);
				mSwIncomming.setEnabled(true);
				mSwOutgoing.setEnabled(true);
			}
			
			// The device running this app cannot block itself
			if(((ApplicationState)getActivity().getApplicationContext()).getMyMacAddress().equalsIgnoreCase(mDevice.getMac())){
				mBtBlockDevice.setVisibility(View.GONE);
			} else {
				mBtBlockDevice.setVisibility(View.VISIBLE);
				
				// A blocked device gets the unblock label, and the next press asks to unblock.
				if(mDevice.getBlocked() > 0){
					mBlock = false;
					mBtBlockDevice.setText(R.string.button_unblock_device);
				} else {
					mBlock = true;
					mBtBlockDevice.setText(R.string.button_block_device);
				}
			}
			
			mEtDeviceName.setVisibility(View.VISIBLE);
			mTxMac.setVisibility(View.VISIBLE);
			// Forget is offered only when the device's static persist value is above zero.
			mBtForgetDevice.setVisibility((mDevice.getStaticPersist() > 0 ? View.VISIBLE : View.GONE));
			
			mSepDataUsage.setVisibility(View.VISIBLE);
			mTxTitleDataUsage.setVisibility(View.VISIBLE);
			mTxDataUsage.setVisibility(View.VISIBLE);
			
			// A name equal to the colon-free MAC is treated as no name, so for MAC "01:23:45" the
			// name "012345" is not copied into the field.
			if(!StringUtilities.isNullOrEmpty(mDevice.getName()) && !mDevice.getName().equals(mDevice.getMac().replace(":", ""))){
				mEtDeviceName.setText(mDevice.getName());
			}
			
			mTxMac.setText(getString(R.string.label_device_mac_address) + " " + mDevice.getMac());
			
			
			// Usage text is the about label, the formatted byte count of the device's data usage
			// and the used label, joined by spaces.
			mTxDataUsage.setText(	getString(R.string.label_about)+ " " +
					UIUtils.formatDataTrafficBytes(getActivity(), mDevice.getDataUsage()) +" "+ 
					getString(R.string.label_used));
		}
	}	
}
