/*
 * Runs a wizard page that sets a new user password: two fields are prefilled from the stored
 * password preference, and when the wizard ends the page, the entries are checked and sent to the
 * wakeful service. A progress dialog then waits for a password-update or update-error broadcast.
 * That broadcast reports success or failure to the host activity through WizardCallbacks, when the
 * activity implements it. The receiver listens only from onStart to onStop, and a 60-second
 * timeout clears the dialog if no result comes.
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

public class UserPwdFragment extends Fragment implements WizardControl
{

	private ApplicationState	mState;
	/**
	 * Null when the host activity does not implement WizardCallbacks; every use checks it before
	 * calling.
	 */
	private WizardCallbacks		mCallbacks;
	private EditText			mEditNewPwd, mEditConfPwd;
	private ProgressDialog		loadingDialog	= null;

	/**
	 * This receiver will receive updates from services
	 */
	private BroadcastReceiver	receiver		= new BroadcastReceiver()
												{
													@Override
													public void onReceive(Context context, Intent intent) {
														/** Performed action */
														String action = intent.getAction();
														// Other actions return early, before the dialog or
														// callbacks are touched.
														if (!action.equals("com.allelor.intent.ADMIN_PWD_UPDATE") && !action.equals("com.allelor.intent.UPDATE_ERROR"))
														{
															return;
														}

														if (intent.getAction().equals("com.allelor.intent.ADMIN_PWD_UPDATE"))
														{
															if (loadingDialog != null)
															{
																loadingDialog.dismiss();
																loadingDialog = null;
															}
															if (mCallbacks != null)
																mCallbacks.onSetupSuccessful();
														}
														if (intent.getAction().equals("com.allelor.intent.UPDATE_ERROR"))
														{
															if (loadingDialog != null)
															{
																loadingDialog.dismiss();
																loadingDialog = null;
															}
															// On failure, the user sees a toast before the host
															// is told through onSetupFailed.
															Toast.makeText(getActivity(), getText(R.string.popup_feedback_failed), Toast.LENGTH_LONG)
																	.show();
															if (mCallbacks != null)
																mCallbacks.onSetupFailed();
														}
													}
												};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof WizardCallbacks)
			mCallbacks = (WizardCallbacks) activity;
		else
			mCallbacks = null;
	}

	@Override
	public void onDetach() {
		// The dialog and the callback reference are both dropped here so neither outlives the host
		// activity.
		if (loadingDialog != null)
		{
			loadingDialog.dismiss();
			loadingDialog = null;
		}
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
		View v = inflater.inflate(R.layout.fragment_userpwd, container, false);
		mState = (ApplicationState) getActivity().getApplicationContext();
		mEditNewPwd = (EditText) v.findViewById(R.id.editNewPwd);
		mEditConfPwd = (EditText) v.findViewById(R.id.editConfPwd);

		/**
		 * Initialize control and fill default values
		 */
		initControls();
		return v;
	}

	/**
	 * Initialize control and fill default values
	 */
	private void initControls()
	{
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// With no stored password, both fields start empty, so onEndWizardPage rejects the page
		// until one is typed.
		String pwd = sharedPrefs.getString(AppConstants.KEY_PREF_AUTHENTICATION_PASSWORD, null);

		mEditNewPwd.setText(pwd);
		mEditConfPwd.setText(pwd);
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
		IntentFilter i = new IntentFilter();
		i.addAction("com.allelor.intent.ADMIN_PWD_UPDATE");
		i.addAction("com.allelor.intent.UPDATE_ERROR");
		// Registered as not exported, so only broadcasts from within the app reach the receiver.
		ContextCompat.registerReceiver(getActivity(), receiver, i, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	@Override
	public void onStop() {
		getActivity().unregisterReceiver(receiver);
		super.onStop();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Show wait dialog and disable user interactions
	 */
	private void showProgress()
	{
		/**
		 * Show wait progress dialog for at most 60 seconds
		 */
		final ProgressDialog dialog = new ProgressDialogBuilder(getActivity()).setMessage(R.string.loading_please_wait).show();
		// dialog pins this instance, so the timeout closes it only while it is still the current
		// loadingDialog.
		loadingDialog = dialog;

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
	public void onEndWizardPage()
	{
		/**
		 * Check password if empty, sent a popup message
		 */
		if (mEditConfPwd.getText().toString().equals(""))
		{
			// Only the confirmation field is tested for empty; an empty new field with a filled
			// confirmation is caught by the match check that follows.
			Toast.makeText(getActivity(), getText(R.string.popup_wifi_must_enter_password), Toast.LENGTH_LONG).show();
			return;
		}
		else if (!mEditConfPwd.getText().toString().equals(mEditNewPwd.getText().toString()))
		// if they do not match
		{
			Toast.makeText(getActivity(), getText(R.string.popup_wifi_passwords_do_not_match), Toast.LENGTH_LONG).show();
			return;
		}

		/* Show progress dialog */
		showProgress();

		// The new-password text goes as the action's extra argument; the dialog stays up until a
		// result broadcast arrives or the timeout fires.
		LPWakefulService
				.performAction(getActivity().getApplicationContext(), "com.allelor.isathub.set_userpwd", mEditNewPwd.getText().toString());
	}

	@Override
	public int getTitle(Context context)
	{
		// Returns a string resource id; the context argument is not used.
		return R.string.label_change_user_password;
	}

}
