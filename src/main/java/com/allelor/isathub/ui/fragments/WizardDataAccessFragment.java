/*
 * Runs the wizard page that chooses which traffic is allowed: data, incoming calls and outgoing
 * calls. Whether ACM is enabled is read from DeviceManager when the fragment is created, and again
 * in getTitle, to pick the help text, the title and what the apply request carries. When the
 * wizard ends the page, doApply shows a loading dialog and starts LPWakefulService with the switch
 * states. A DEVICE_UPDATED broadcast received while started closes the dialog and reports success
 * to the activity. If the fragment stops first, the dialog is closed and this page reports
 * nothing.
 */
package com.allelor.isathub.ui.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.allelor.isathub.R;
import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.manager.DeviceManager;
import com.allelor.isathub.service.LPWakefulService;
import com.allelor.isathub.ui.controls.ProgressDialogBuilder;
import com.allelor.isathub.ui.controls.WizardCallbacks;
import com.allelor.isathub.ui.controls.WizardControl;

public class WizardDataAccessFragment extends Fragment implements WizardControl  {

	private TextView mTxHelpMessage;
	private Switch mSwData;
	private Switch mSwIncomming;
	private Switch mSwOutgoing;
	private View mSepDataUsage;
	/**
	 * Decides the help text and whether the apply request carries this device's name and MAC;
	 * getTitle refreshes it.
	 */
	private boolean mDefaultDataAccess;
	private DeviceManager mDeviceManager;
	private WizardCallbacks mCallbacks;
	private ProgressDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mDeviceManager = DeviceManager.getInstance();

		// Read once here for the help text. getTitle reads it again, so a later change affects the
		// title and the request but not text already shown.
		mDefaultDataAccess = DeviceManager.getInstance().isACMEnabled();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_wizard_data_access, container, false);

		mTxHelpMessage = (TextView) rootView.findViewById(R.id.txHelpMessage);
		
		if(mDefaultDataAccess){
			mTxHelpMessage.setText(R.string.label_wizard_help_default_data_access_on);
		}
		else{
			mTxHelpMessage.setText(R.string.label_wizard_help_default_data_access_off);
		}

		mSepDataUsage = (View) rootView.findViewById(R.id.sepDataUsage);

		mSwData = (Switch) rootView.findViewById(R.id.swData);
		mSwIncomming = (Switch) rootView.findViewById(R.id.swIncomingCalls);
		mSwOutgoing = (Switch) rootView.findViewById(R.id.swOutgoingCalls);	

		// All three switches start on each time the view is created.
		mSwData.setChecked(true);
		mSwIncomming.setChecked(true);
		mSwOutgoing.setChecked(true);

	
		return rootView;
	}
	
	/**
	 * The dialog is shown before the service starts and stays until the DEVICE_UPDATED broadcast,
	 * onStop or onDetach.
	 */
	protected void doApply()
	{
        Log.d("WizardDataAcces", "WizardDataAcces loading show");
        loadingDialog = new ProgressDialogBuilder(WizardDataAccessFragment.this
				.getActivity())
				.setMessage(R.string.loading_please_wait).show();
		
		Intent intent = getApplyIntent();	

		// From Android 8.0 the service is started as a foreground service.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			getActivity().startForegroundService(intent);
		} else {
			getActivity().startService(intent);
		}
	}
	
	/**
	 * Builds an explicit intent for LPWakefulService that names the apply action and carries the
	 * ACM state and the three switch states.
	 */
	protected Intent getApplyIntent()
	{
		ApplicationState state = (ApplicationState) getActivity().getApplicationContext();

		Intent intent = new Intent("com.allelor.pluto.service.PERFORM_ACTION");
		intent.setClass(getActivity(), LPWakefulService.class);		
		intent.putExtra("com.allelor.param.ACTION_NAME", "com.allelor.isathub.apply");
		intent.putExtra("com.allelor.param.ACM_ENABLED", mDefaultDataAccess);
		
		// Only when ACM is off are the device name and MAC address added.
		if(!mDefaultDataAccess){
			String macAddress = state.getMyMacAddress();
			String deviceName = DeviceManager.getInstance().getMyName();
			
			// Fall back to the MAC address without separators as device name
			if(deviceName == null){
				// For example "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
				deviceName = macAddress.replace(":", "");
			}
			
			intent.putExtra("com.allelor.param.DEVICE_NAME", deviceName);
			intent.putExtra("com.allelor.param.DEVICE_MAC", macAddress);
		}	
		
		// The switch states are sent in both cases.
		intent.putExtra("com.allelor.param.ACM_DTA", mSwData.isChecked());
		intent.putExtra("com.allelor.param.ACM_MT", mSwIncomming.isChecked());
		intent.putExtra("com.allelor.param.ACM_MO", mSwOutgoing.isChecked());
		
		return intent;
	}
	
	@Override
	public void onStart() {		
		super.onStart();
		
		IntentFilter  filter = new IntentFilter();
		filter.addAction("com.allelor.intent.ui.DEVICE_UPDATED");
		Log.d("WizardDataAcces", "WizardDataAcces registerReceiver");
		// Not exported, so broadcasts from other apps are not delivered to this receiver.
		ContextCompat.registerReceiver(getActivity(), this.receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

	}
	
	@Override
	public void onStop()	{
		Log.d("WizardDataAcces", "WizardDataAcces unregisterReceiver");
		// Pairs with the registration in onStart.
		getActivity().unregisterReceiver(this.receiver);
		// The result cannot be received while stopped, so its dialog is closed
		if(loadingDialog != null){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		super.onStop();
	}
	
	@Override
	public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Without WizardCallbacks, the success broadcast closes the dialog and notifies nothing.
        if(activity instanceof WizardCallbacks){
        	mCallbacks = (WizardCallbacks) activity;
        }else{
        	mCallbacks = null;
        }
    }

    @Override
    public void onDetach() {
    	Log.d("WizardDataAcces", "WizardDataAcces loading dismiss detach");
    	if(loadingDialog != null){
    		loadingDialog.dismiss();
    		loadingDialog = null;
    	}
        mCallbacks = null;        
        super.onDetach();
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	 @Override
	public int getTitle(Context context) {
		 
		// Updates the field, so a doApply that follows sends the current ACM state.
		mDefaultDataAccess = DeviceManager.getInstance().isACMEnabled();
		
		if(mDefaultDataAccess){
			return R.string.label_default_data_access;
		}
		else{
			return R.string.label_control_device_data_access;
		}
	}
	
	@Override
	public void onEndWizardPage() {
		// The wizard advances only through the broadcast below, not on return from this call.
		doApply();
	}
	 
	public BroadcastReceiver receiver = new BroadcastReceiver() {  
 		
	    public void onReceive(Context context, Intent intent) {    

	    	Log.d("WizardDataAcces", "WizardDataAcces onReceive");
	    	String action = intent.getAction();
	        // Success is reported only when this broadcast arrives while the fragment is started.
	        if (action.equals("com.allelor.intent.ui.DEVICE_UPDATED")) {
	        	Log.d("WizardDataAcces", "WizardDataAcces loading dismiss");
	        	if(loadingDialog != null){
	        		loadingDialog.dismiss();
	        		loadingDialog = null;
	        	}
	        	if(mCallbacks != null){
	        		mCallbacks.onSetupSuccessful();
	        	}
	        }
	       
	    }
	};

}
