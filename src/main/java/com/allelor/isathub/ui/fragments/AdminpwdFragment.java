/*
 * Wizard page that sets the admin password. Both fields are prefilled from the stored preference.
 * onEndWizardPage checks that the confirmation is not empty and matches, then shows a progress
 * dialog and asks LPWakefulService to run the set-password action. The reply comes back as a
 * broadcast, received only between onStart and onStop. It dismisses the dialog and reports success
 * or failure to the host activity through WizardCallbacks. A 60-second timer also dismisses the
 * dialog if no reply arrives.
 */
package com.allelor.isathub.ui.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;
import androidx.core.content.ContextCompat;

import com.allelor.isathub.R;
import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.service.LPWakefulService;
import com.allelor.isathub.ui.controls.ProgressDialogBuilder;
import com.allelor.isathub.ui.controls.WizardCallbacks;
import com.allelor.isathub.ui.controls.WizardControl;
import com.allelor.isathub.utils.constants.AppConstants;

public class AdminpwdFragment extends Fragment implements WizardControl{

	private EditText mEditNewPwd;
	private EditText mEditConfPwd;
	private ApplicationState mState;
	private WizardCallbacks mCallbacks;
	private ProgressDialog loadingDialog;
		
	/**
	 * Each branch dismisses and clears loadingDialog, so the timeout runnable later finds it null
	 * and does nothing.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			if (intent.getAction().equals("com.allelor.intent.ADMIN_PWD_UPDATE")){
				if(loadingDialog != null){loadingDialog.dismiss(); loadingDialog = null;}
				if (mCallbacks != null) mCallbacks.onSetupSuccessful();				
			}
			
			if (intent.getAction().equals("com.allelor.intent.UPDATE_ERROR")){
				if(loadingDialog != null){loadingDialog.dismiss(); loadingDialog = null;}
				// On failure the user sees a toast before the host is told, and the page stays
				// open for another try.
				Toast.makeText(getActivity(), getText(R.string.popup_feedback_failed), Toast.LENGTH_LONG).show();
				if (mCallbacks != null) mCallbacks.onSetupFailed();
			}
			
		}
	};
	
	/**
	 * The host gets callbacks only if it implements WizardCallbacks; otherwise mCallbacks is null
	 * and every call site skips it.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(activity instanceof WizardCallbacks){
			mCallbacks = (WizardCallbacks) activity; 
		} else {
			mCallbacks = null; 
		}
	};
	
	@Override
	public void onDetach() {
		// Clears the pending dialog and the host reference, so nothing reports to an activity this
		// fragment has left.
		if(loadingDialog != null){loadingDialog.dismiss(); loadingDialog = null;}
		mCallbacks = null;
		super.onDetach();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);		
		View rootView = inflater.inflate(R.layout.fragment_adminpwd, container, false);
		
		// The application object must be an ApplicationState or this cast throws.
		mState = (ApplicationState)getActivity().getApplicationContext();
				
		mEditNewPwd = (EditText) rootView.findViewById(R.id.editNewPwd);
		mEditConfPwd = (EditText) rootView.findViewById(R.id.editConfPwd);

		initControls();
		
		return rootView;
	}
	
	private void initControls(){
		
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Both fields get the same stored value, so a user who keeps a non-empty stored password
		// passes the match check without typing.
		String mNewPassword = mPreferences.getString(AppConstants.KEY_PREF_AUTHENTICATION_PASSWORD, null);
		
		mEditNewPwd.setText(mNewPassword);
		mEditConfPwd.setText(mNewPassword);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStart() {
		super.onStart();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.allelor.intent.ADMIN_PWD_UPDATE");
		filter.addAction("com.allelor.intent.UPDATE_ERROR");
		// Not exported, so only broadcasts sent from inside this app reach the receiver; it is
		// unregistered in onStop.
		ContextCompat.registerReceiver(getActivity(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}
	
	@Override
	public void onStop() {
		// Matches the registration in onStart; replies that arrive while stopped are not received.
		getActivity().unregisterReceiver(receiver);
		super.onStop();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void showProgress(){
		// The new dialog replaces any earlier one in loadingDialog, so a timer armed for the old
		// one no longer matches it.
		loadingDialog = new ProgressDialogBuilder(getActivity()).setMessage(R.string.loading_please_wait).show();
		final ProgressDialog timedDialog = loadingDialog;
		
		// Dismiss the progress dialog if no answer arrives within a minute
		(new Handler()).postDelayed(new Runnable() {
            public void run() { 
                
                // The timer only dismisses the dialog it was armed for, and does nothing if a
                // reply already cleared it or a newer dialog has replaced it.
                if(loadingDialog != null && loadingDialog == timedDialog){loadingDialog.dismiss(); loadingDialog = null;}

            }
        } , 60000);
	}
	
	/**
	 * Checks run in order: empty confirmation, then mismatch, and only then the request. For
	 * example, new "abc" with confirmation "abd" shows the mismatch toast and sends nothing.
	 * Success is not reported here but later, when the broadcast arrives.
	 */
	public void onEndWizardPage() {
		
		if(mEditConfPwd.getText().toString().equals("")){
			Toast.makeText(getActivity(), getText(R.string.popup_wifi_must_enter_password), Toast.LENGTH_LONG).show();
			return;
		} else {
			
			if(!mEditConfPwd.getText().toString().equals(mEditNewPwd.getText().toString())){
				Toast.makeText(getActivity(), getText(R.string.popup_wifi_passwords_do_not_match), Toast.LENGTH_LONG).show();
				return;
			} else {
				showProgress();
				
				// The password sent is the text of the new-password field, which the check above
				// has shown equals the confirmation.
				LPWakefulService.performAction(getActivity().getApplicationContext(), "com.allelor.isathub.set_adminpwd", mEditNewPwd.getText().toString());	
			}
		}
		
	}

	@Override
	public int getTitle(Context context) {
		// Returns a string resource id; the context is not needed to pick it.
		return R.string.label_change_admin_password;
	}
}
