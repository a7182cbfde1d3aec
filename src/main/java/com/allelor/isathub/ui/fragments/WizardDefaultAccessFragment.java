/*
 * Wizard page that shows the Default Data Access (ACM) state as a label and a switch, and turns
 * each confirmed toggle into a switch request to LPWakefulService. A confirmed toggle shows a
 * progress dialog and sends the request. The receiver later gets DEVICES_UPDATE_SWITCH_ACM,
 * dismisses the dialog and redraws from DeviceManager's cached flag through refreshControls. Plain
 * DEVICES_UPDATE broadcasts redraw only while no switch is pending, and a pending dialog keeps the
 * receiver registered across onStop until onDetach.
 */
package com.allelor.isathub.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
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
import android.widget.Switch;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.allelor.isathub.R;
import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.manager.DeviceManager;
import com.allelor.isathub.service.LPWakefulService;
import com.allelor.isathub.ui.DeviceDetailsActivity;
import com.allelor.isathub.ui.controls.ProgressDialogBuilder;
import com.allelor.isathub.ui.controls.WizardCallbacks;
import com.allelor.isathub.ui.controls.WizardControl;

/**
 * Default Data Access (ACM)
 *
 * Part of the Wizard for first time activation and/or configuration
 */
public class WizardDefaultAccessFragment extends Fragment implements WizardControl {
	
	/**
	 * Set only between a confirmed switch and its result broadcast or onDetach; onStop reads it to
	 * decide whether to keep the receiver.
	 */
	private ProgressDialog loadingDialog;
	
	// Controls are defined here
	private TextView mTxDefaultAccess;
	private Switch mSwDefaultAccess;
	/**
	 * False while a confirmed switch is in flight, so intermediate DEVICES_UPDATE broadcasts leave
	 * the switch where the user put it; the SWITCH_ACM broadcast sets it back to true.
	 */
	private boolean mUpdateList = true;

	/**
	 * Tracks registration so the receiver is never registered or unregistered twice across
	 * onStart, onStop and onDetach.
	 */
	private boolean mReceiverRegistered = false;

	private WizardCallbacks mCallbacks;
	
	/**
	 * Default Data Access (ACM)
	 */
	public static WizardDefaultAccessFragment newInstance() {
		return new WizardDefaultAccessFragment(); 
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        // Runs on each creation of the fragment: marks the ACM disabled and sends a switch request
        // before the user touches anything.
        super.onCreate(savedInstanceState);
        // The service's switch toggles the cached state, so it enables the Default Data Access
        DeviceManager.getInstance().setACMEnabled(false);
		LPWakefulService.performAction(getActivity().getApplicationContext(), "com.allelor.isathub.switch_default_acm");
	}
	
	//
	// Life Cycle -------------------------------------------------------------------
	// 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		setHasOptionsMenu(true);
		
		// Inflate layout
		View v = inflater.inflate(R.layout.fragment_wizard_default_access, container, false);
		
		mTxDefaultAccess = (TextView) v.findViewById(R.id.txDefDataAcc);
    	mSwDefaultAccess = (Switch) v.findViewById(R.id.swDefDataAcc);
    	mSwDefaultAccess.setOnCheckedChangeListener(mSwitchListener);
		
		return v;
	}
	
	/**
	 * Asks for confirmation, then asks the service to switch the ACM; reverts the switch if declined
	 */
	private CompoundButton.OnCheckedChangeListener mSwitchListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
			// Fires for any change made while the listener is attached, so every programmatic
			// setChecked elsewhere detaches it first; the question shown depends on the new state.
			new AlertDialog.Builder(getActivity())
				  .setTitle(R.string.popup_title_confirm)
				  .setMessage(isChecked ? R.string.popup_question_switch_context_on : R.string.popup_question_switch_context_off)
				  .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				      @Override
				      public void onClick(DialogInterface dialog, int which) { 
				    	  							// A non-null dialog also marks the switch as
				    	  							// pending, which keeps the receiver registered
				    	  							// through onStop.
				    	  							loadingDialog = new ProgressDialogBuilder(getActivity())
			    											.setMessage(R.string.loading_please_wait).show();
				    	  							mUpdateList = false;
				    	  							LPWakefulService.performAction(getActivity().getApplicationContext(), 
				    	    										"com.allelor.isathub.switch_default_acm");				    	  							
				      }
				   })
				  .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
				      @Override
				      public void onClick(DialogInterface dialog, int which) {
				    	  // The listener is removed so the revert does not fire onCheckedChanged
				    	  // and open a second dialog; e.g. the user turns the switch on, answers
				    	  // no, and it silently goes back to off.
				    	  mSwDefaultAccess.setOnCheckedChangeListener(null);
							mSwDefaultAccess.setChecked(!isChecked);
							mSwDefaultAccess.setOnCheckedChangeListener(mSwitchListener);
				      }
				   })
				  .setOnCancelListener(new DialogInterface.OnCancelListener() {
				      @Override
				      public void onCancel(DialogInterface dialog) {
				    	  // Back key or an outside tap cancels instead of pressing no, so the same
				    	  // silent revert is repeated here.
				    	  mSwDefaultAccess.setOnCheckedChangeListener(null);
				    	  mSwDefaultAccess.setChecked(!isChecked);
				    	  mSwDefaultAccess.setOnCheckedChangeListener(mSwitchListener);
				      }
				   })
				  .create().show();
		}
	};
	
	/**
     * Go to Device view if Icon or Title clicked
     */
    private View.OnClickListener mHeaderListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), DeviceDetailsActivity.class);
            startActivity(intent);
        }
    };
	
	/**
	 * When the application state reports a connection, label and switch follow the cached ACM
	 * flag, with the label built as the Default Data Access text plus upper-cased ON or OFF.
	 * Otherwise the page shows OFF and disables the switch so no request can be made.
	 */
	private void refreshControls() {
		final boolean acmEnabled = DeviceManager.getInstance().isACMEnabled();
		
		if(((ApplicationState)getActivity().getApplicationContext()).isConnectedToUt()){
			mSwDefaultAccess.setEnabled(true);
			
			// Default Data Access ON/OFF
			mTxDefaultAccess.setText(new StringBuilder().append(getString(R.string.label_default_data_access))
	    				.append(" ").append(acmEnabled ? getString(R.string.label_on).toUpperCase() : getString(R.string.label_off).toUpperCase())
	    				.toString());
	    	
			// Detached around setChecked so a redraw never opens the confirmation dialog.
			mSwDefaultAccess.setOnCheckedChangeListener(null);
			mSwDefaultAccess.setChecked(acmEnabled);
			mSwDefaultAccess.setOnCheckedChangeListener(mSwitchListener);
			
		}else{
			mSwDefaultAccess.setOnCheckedChangeListener(null);
			mSwDefaultAccess.setChecked(false);
			mSwDefaultAccess.setOnCheckedChangeListener(mSwitchListener);
			// Disabled after the silent uncheck, so the switch reads OFF and cannot be toggled
			// while disconnected.
			mSwDefaultAccess.setEnabled(false);
			
			mTxDefaultAccess.setText(getString(R.string.label_default_data_access) + " " + getString(R.string.label_off).toUpperCase());
			
		}

	}
	
	 /**
     * Broadcast Receiver. 
     * Refreshes the controls on device updates and when the ACM switch is done.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
    	
    	@Override
		public void onReceive(Context context, Intent intent) {
    		// A finished switch clears the pending dialog, redraws with the new cached state and
    		// re-enables redraws from plain updates.
    		if(intent.getAction().equals("com.allelor.intent.ui.DEVICES_UPDATE_SWITCH_ACM")){
    			if(loadingDialog != null) 
    			{
    				loadingDialog.dismiss();
    				loadingDialog = null;
    			}
    			refreshControls();
    			mUpdateList = true;
    		}
    		if(intent.getAction().equals("com.allelor.intent.ui.DEVICES_UPDATE")){
    			if (mUpdateList)
    				refreshControls();
            }
    	}
    };


	@Override
	public void onStart() {
    	super.onStart();
    	// Redraw before registering, since broadcasts sent while stopped were missed; the receiver
    	// listens between onStart and onStop, and stays registered while a switch is pending.
    	refreshControls();

    	// Skips registering when onStop left the receiver in place during a pending switch.
    	if (!mReceiverRegistered) {
    		IntentFilter intf = new IntentFilter();
    		intf.addAction("com.allelor.intent.ui.DEVICES_UPDATE");
    		intf.addAction("com.allelor.intent.ui.DEVICES_UPDATE_SWITCH_ACM");
    		ContextCompat.registerReceiver(getActivity(), receiver, intf, ContextCompat.RECEIVER_NOT_EXPORTED);
    		mReceiverRegistered = true;
    	}
    }

	@Override
	public void onStop() {
    	// With a switch pending the receiver stays registered while stopped, so the result can
    	// still dismiss the dialog; onDetach then unregisters it.
    	if (mReceiverRegistered && loadingDialog == null) {
    		getActivity().unregisterReceiver(receiver);
    		mReceiverRegistered = false;
    	}
    	super.onStop();
    }
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof WizardCallbacks) {
			mCallbacks = (WizardCallbacks) activity;
		} else {
			mCallbacks = null;
		}
	}
	
	@Override
	public void onDetach() {
		// Final cleanup for whatever onStop left: the pending dialog and the still-registered
		// receiver.
		if(loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		if (mReceiverRegistered) {
			getActivity().unregisterReceiver(receiver);
			mReceiverRegistered = false;
		}
		mCallbacks = null;
		super.onDetach();
	}
	
	 /**
     * Callback received when a menu item is clicked.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		// Reports the help item as handled without doing anything; other items return false so
		// normal menu processing continues.
		return item.getItemId() == R.id.menu_help;
    }

    /**
     * Creates the menu items
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	getActivity().getMenuInflater().inflate(R.menu.devices, menu);
    	super.onCreateOptionsMenu(menu, inflater);
    }
    
    @Override
	public int getTitle(Context context){
    	return R.string.label_sharing_data;
    }

	@Override
	public void onEndWizardPage() {
		// Reports success only when the host activity implements WizardCallbacks.
		if (mCallbacks != null) {
			mCallbacks.onSetupSuccessful();
		}
	}

}
