/*
 * Runs a wizard page that shows and edits the hub's Wi-Fi SSID and security settings. When the
 * view is created it asks LPWakefulService to fetch the settings and shows a loading dialog. A
 * WIFI_UPDATE broadcast, received only while the fragment is started, closes that dialog and fills
 * the fields from WiFiManager. The security-mode spinner decides what the algorithm spinner lists
 * and whether the password fields are usable. Both apply actions validate input, store it in the
 * WideEyeDataModel held by ApplicationState, start a service action, and show the dialog again
 * until the next update or a one-minute timeout.
 */
package com.allelor.isathub.ui.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;

import com.allelor.isathub.R;
import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.manager.WiFiManager;
import com.allelor.isathub.model.pluto.network.WiFiSecurity;
import com.allelor.isathub.mtconnection.bo.WideEyeDataModel;
import com.allelor.isathub.service.LPWakefulService;
import com.allelor.isathub.ui.controls.ProgressDialogBuilder;
import com.allelor.isathub.ui.controls.WizardCallbacks;
import com.allelor.isathub.ui.controls.WizardControl;
import com.allelor.isathub.utils.StringUtilities;
import com.allelor.isathub.utils.constants.ConstantClass;
import com.allelor.isathub.utils.service.HexToString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WiFiFragment extends Fragment implements WizardControl {

	
	/**
	 * String resource id for the last validation failure. Every false return of isValidPassword
	 * sets it before apply shows it in a toast.
	 */
	private int mErrorMessage = 0;
	
	private TextView mTxSsid;
	private TextView mTxCurrPass;
	private EditText mTxNewPass;
	private EditText mTxConfPass;
	private Spinner mSpSecType;
	private Spinner mSpAlg;
	private TextView mBtnApply;
	private TextView mBtnApplySsid;
	private ApplicationState mState;
	private WiFiManager mWifiManager;
	private WizardCallbacks mCallbacks;
	private ProgressDialog loadingDialog;
	/** Posts the loading timeout; pending timeouts are removed before a new dialog is shown. */
	private Handler mTimeoutHandler;
	
	/**
	 * Filled from resources in initControls. A mode spinner position maps to a security mode
	 * through getSecurityModeBySelectionPosition, which passes positions 1 to 4 through unchanged.
	 */
	private String []WIFI_MODES;
	private String []WIFI_ALGS_NONE;
	private String []WIFI_ALGS_WPA;
	private String []WIFI_ALGS_WPA2;
	/** The mode whose algorithms the algorithm spinner lists. */
	private int mAlgMode = -1;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View rootView = inflater.inflate(R.layout.fragment_wifi,
				container, false);
		// Needed so onCreateOptionsMenu is called and the apply menu item appears.
		setHasOptionsMenu(true);

		// Assumes the application object is an ApplicationState; otherwise this cast throws.
		mState = (ApplicationState) getActivity().getApplicationContext();
		mWifiManager = WiFiManager.getInstance();

		mTxSsid = (TextView) rootView.findViewById(R.id.etSsid);
		mTxCurrPass = (TextView) rootView.findViewById(R.id.etCurrPass);
		mTxNewPass = (EditText) rootView.findViewById(R.id.etNewPass);
		mTxConfPass = (EditText) rootView.findViewById(R.id.etConfPass);
		mSpSecType = (Spinner) rootView.findViewById(R.id.spSecType);
		mSpAlg = (Spinner) rootView.findViewById(R.id.spAlg);
		mBtnApplySsid = (TextView) rootView.findViewById(R.id.btnApplySsid);
		mBtnApply = (TextView) rootView.findViewById(R.id.btnApply);
		
		// Selecting a new mode rebuilds the algorithm list and clears and enables or disables the
		// password fields.
		mSpSecType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { 
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) { 
				// The event for a mode that refreshControls has already set up comes late and
				// changes nothing, so the algorithm read from the hub stays selected.
				if (getSecurityModeBySelectionPosition(pos) == mAlgMode) return;
				// refreshAlgorithmSpinner reads the spinner's current position, which at this
				// point is pos, and records it in mAlgMode.
				refreshAlgorithmSpinner();
				Log.d("WizardDataAcces", "WizardDataAcces WIFI refreshPasswordControls 1");
				refreshPasswordControls(getSecurityModeBySelectionPosition(pos));
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
	    });
		
	
		mBtnApplySsid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applySSID();
			}
		});
		
		
		mBtnApply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				apply();
			}
		});

		
		// Runs after the listeners are set, so giving the mode spinner its adapter can later fire
		// the selection listener for position 0.
		initControls();
		
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// The fetched settings come back as a WIFI_UPDATE broadcast, handled by receiver.
		LPWakefulService.performAction(getActivity().getApplicationContext(), "com.allelor.isathub.get_wifi_settings");	
		
		showProgress();	
	}

	private void showProgress(){
		Log.d("WizardDataAcces", "WizardDataAcces WIFI show loading");
		// The field keeps only the newest dialog; the receiver, the timeout and onDetach each
		// dismiss it and clear the field.
		loadingDialog = new ProgressDialogBuilder(WiFiFragment.this
				.getActivity())
				.setMessage(R.string.loading_please_wait).show();
		
	    // Dismiss the loading dialog after one minute if no update arrived
	    if(mTimeoutHandler == null){
	    	mTimeoutHandler = new Handler();
	    }
	    // Drops any earlier timeout, so an older one cannot close this newer dialog before its
	    // full minute.
	    mTimeoutHandler.removeCallbacksAndMessages(null);
	    Runnable r = new Runnable() {
	    	
	        public void run() {
	        	if(loadingDialog != null){
	        		loadingDialog.dismiss();
	        		loadingDialog = null;
	        	}
	        }
	    };            	
	    // 1 * 60 * 1000 = 60000 ms.
	    mTimeoutHandler.postDelayed(r, 1*60*1000);
	}
	
	private void initControls(){
		
		WIFI_MODES = getResources().getStringArray(R.array.wifi_security_modes);
		WIFI_ALGS_NONE = getResources().getStringArray(R.array.wifi_algorithms_none);
		WIFI_ALGS_WPA = getResources().getStringArray(R.array.wifi_algorithms_wpa);
		WIFI_ALGS_WPA2 = getResources().getStringArray(R.array.wifi_algorithms_wpa2);

		List<CharSequence> list = new ArrayList<CharSequence>();
		list.addAll(Arrays.asList(WIFI_MODES));
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getActivity(),R.layout.list_item_wifi, list);			
		mSpSecType.setAdapter(adapter);
		
		// The algorithm spinner starts with the "none" list until refreshAlgorithmSpinner picks a
		// list for the chosen mode.
		ArrayAdapter<CharSequence> adapter2 = new ArrayAdapter<CharSequence>(getActivity(),R.layout.list_item_wifi, Arrays.asList(WIFI_ALGS_NONE));			
		mSpAlg.setAdapter(adapter2);		
		
		// The password fields stay disabled until refreshPasswordControls enables them for a mode
		// that has a key.
		mTxCurrPass.setEnabled(false);
		mTxNewPass.setEnabled(false);
		mTxConfPass.setEnabled(false);
	}
	
	@Override
	public void onResume() {
		super.onResume();	
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}	
	
	/**
	 * Copies the settings held by WiFiManager into the form; with no security object the fields
	 * are left as they are.
	 */
	private void refreshControls(){
		Log.d("WizardDataAcces", "WizardDataAcces WIFI refreshControls");
		WiFiSecurity security = mWifiManager.getSecurity();
		
		if( security != null){
			Log.d("WizardDataAcces", "WizardDataAcces WIFI security != null");
			mTxSsid.setText(mWifiManager.getSsid());
			mTxCurrPass.setText(security.getPassphrase());
			// The mode value is used directly as the spinner position, since getSecModeArrIndex
			// returns its argument.
			mSpSecType.setSelection(getSecModeArrIndex(security.getSecurityType()));
			
			// Must follow setSelection: it reads the selection just set and sets mAlgMode, so the
			// late listener event for this mode returns early and keeps the algorithm chosen
			// below.
			refreshAlgorithmSpinner();
			// The algorithm value minus one gives the position; for example algorithm 2 selects
			// position 1.
			mSpAlg.setSelection(getSecModeArrIndex(getSecAlgArrIndex(security.getAlgorithm())));
			Log.d("WizardDataAcces", "WizardDataAcces WIFI refreshPasswordControls 2");
			refreshPasswordControls(security.getSecurityType());
		}
		else{
			Log.d("WizardDataAcces", "WizardDataAcces WIFI security == null");
		}	
	}
	
	
	/**
	 * Each call clears the new and confirm fields, so changing mode discards typed passwords. The
	 * hints match the lengths isValidPassword accepts: 5 or 13 for WEP, 8 to 63 for the rest.
	 */
	private void refreshPasswordControls(int secType) {
		Log.d("WizardDataAcces", "WizardDataAcces WIFI refreshPasswordControls");
		mTxNewPass.setText("");
		mTxConfPass.setText("");
		
		if(secType == ConstantClass.SECURITY_NONE){
			Log.d("WizardDataAcces", "WizardDataAcces WIFI secType == ConstantClass.SECURITY_NONE");
			mTxNewPass.setHint("");			
			mTxNewPass.setEnabled(false);
			mTxConfPass.setEnabled(false);
		}
		else if(secType == ConstantClass.SECURITY_OPENWEP || secType == ConstantClass.SECURITY_SHAREDWEP){
			Log.d("WizardDataAcces", "WizardDataAcces WIFI secType == ConstantClass.SECURITY_OPENWEP || secType == ConstantClass.SECURITY_SHAREDWEP");
			mTxNewPass.setHint(R.string.hint_pass_5_13);
			mTxNewPass.setEnabled(true);
			mTxConfPass.setEnabled(true);			
		}
		else{
			Log.d("WizardDataAcces", "WizardDataAcces WIFI refreshPasswordControls else");
			mTxNewPass.setHint(R.string.hint_pass_8_63);
			mTxNewPass.setEnabled(true);
			mTxConfPass.setEnabled(true);			
		}
	}
	
	/**
	 * Rebuilds the algorithm adapter for the mode now selected; a new adapter puts the selection
	 * back at its first item.
	 */
	private void refreshAlgorithmSpinner(){
		
		int selectedMode = getSecurityModeBySelectionPosition(mSpSecType.getSelectedItemPosition());
		mAlgMode = selectedMode;
		
		// WPA and WPA2 each get their own enabled list; every other mode gets the disabled "none"
		// list.
		if(selectedMode == ConstantClass.SECURITY_WPAPSK){
			ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
					getActivity(), R.layout.list_item_wifi,
					Arrays.asList(WIFI_ALGS_WPA));
			mSpAlg.setAdapter(adapter);
			mSpAlg.setEnabled(true);
		}
		else if(selectedMode == ConstantClass.SECURITY_WPA2PSK){
			ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
					getActivity(), R.layout.list_item_wifi,
					Arrays.asList(WIFI_ALGS_WPA2));
			mSpAlg.setAdapter(adapter);
			mSpAlg.setEnabled(true);
		}
		else{
			ArrayAdapter<CharSequence> adapter2 = new ArrayAdapter<CharSequence>(getActivity(),R.layout.list_item_wifi, Arrays.asList(WIFI_ALGS_NONE));			
			mSpAlg.setAdapter(adapter2);	
			mSpAlg.setEnabled(false);
		}
	}
	
	@Override
	public void onStart() {		
		super.onStart();	
		
		IntentFilter  filter = new IntentFilter();
        filter.addAction("com.allelor.intent.WIFI_UPDATE");
        // Updates are received only between onStart and onStop. The receiver is not exported, so
        // broadcasts from other apps are not delivered to it.
        ContextCompat.registerReceiver(getActivity(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        
        // The SSID field shows "Network" while it is empty, until an update replaces it.
        setViews();
	}
	
	
	@Override
	public void onStop()	{
		// Pairs with the registration in onStart; unregistering a receiver that is not registered
		// throws.
		getActivity().unregisterReceiver(receiver);
        super.onStop();
	}
	
	@Override
	public void onAttach(Activity activity) {
        super.onAttach(activity);
        // With an activity that does not implement WizardCallbacks, onEndWizardPage does nothing.
        if(activity instanceof WizardCallbacks){
        	mCallbacks = (WizardCallbacks) activity;	
        }
        else{
        	mCallbacks = null;
        }                   
    }
	
	@Override
    public void onDetach() {
		Log.d("WizardDataAcces", "WizardDataAcces WIFI detach");
    	// Any pending timeout still runs later, but then finds the field null and does nothing.
    	if(loadingDialog != null){
    		loadingDialog.dismiss();
    		loadingDialog = null;
    	}
        mCallbacks = null;
        
        super.onDetach();
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		 super.onConfigurationChanged(newConfig);		 
	}
	
	@Override
	public void onEndWizardPage() {
		// Ending this page only reports success; the settings are sent by the apply actions, not
		// here.
		if(mCallbacks != null){
			mCallbacks.onSetupSuccessful();
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	    inflater.inflate(R.menu.wifi, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		// The menu item runs the same apply path as the button.
		if (id == R.id.action_apply) {
			apply();
			return true;
		}
		return false;
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {  
		
	    public void onReceive(Context context, Intent intent) {    

	    	Log.d("WizardDataAcces", "WizardDataAcces WIFI receiver onReceive");
	    	String action = intent.getAction();
	        
	        if (action.equals("com.allelor.intent.WIFI_UPDATE")) {
	        	Log.d("WizardDataAcces", "WizardDataAcces WIFI receiver dismiss");
	        	if(loadingDialog != null){
	        		loadingDialog.dismiss();
	        		loadingDialog = null;
	        	}
	        	// Runs after the dismiss, so the form shows the settings just received.
	        	refreshControls();
	        }
	    }
	};
	
	/**
	 * Fills the SSID only when it is empty, so text already shown is kept.
	 */
	private void setViews(){
		if(mTxSsid.getText().length() == 0){
			mTxSsid.setText("Network");	
		}
	}
	
	/**
	 * The only check is that the SSID is not null or empty; the new name goes to the model and the
	 * service does the change.
	 */
	private void applySSID(){			
		WideEyeDataModel wideEyeModel = mState.getWideEyeModel();
		
		String sSsid = mTxSsid.getText().toString();

		if(!isValidSsid(sSsid)){
	        Toast.makeText(getActivity(), getText(R.string.popup_incorrect_ssid), Toast.LENGTH_LONG).show();
			return;
		}

		wideEyeModel.setInputSSID(sSsid);
		// This UI flag is set before the service action starts.
		mState.getUiFlags().setBackFromWifiSettings(true);
		
		LPWakefulService.performAction(getActivity().getApplicationContext(), "com.allelor.isathub.apply_wifi_ssid");	
		
		showProgress();		
	}
	
	private void apply(){
		WideEyeDataModel wideEyeModel = mState.getWideEyeModel();
		
		String sNewPass = mTxNewPass.getText().toString();
		String sConfPass = mTxConfPass.getText().toString();
		
		String pass;
		// Both values come from the spinner positions; for example mode position 4 with algorithm
		// position 2 gives mode 4 and algorithm 3.
		int type = getSecurityModeBySelectionPosition(mSpSecType.getSelectedItemPosition());
		int alg = getAlgorithmBySelectionPosition(type, mSpAlg.getSelectedItemPosition());
		
		// On failure isValidPassword has set mErrorMessage to the message for this case.
		if(!isValidPassword(type, alg, sNewPass, sConfPass)){
	        Toast.makeText(getActivity(), getText(mErrorMessage), Toast.LENGTH_LONG).show();
			return;
		}
		
		// WEP keys are sent hex encoded
		if(type == ConstantClass.SECURITY_OPENWEP || type == ConstantClass.SECURITY_SHAREDWEP){
			pass = HexToString.convertToHexString(sNewPass);
		}
		else{
			pass = sNewPass;
		}
				
		// The security object sent to the hub: mode, algorithm and the key, which is hex encoded
		// only for WEP.
		WiFiSecurity security = new WiFiSecurity();
		security.setSecurityType(type);
		security.setAlgorithm(alg);
		security.setPassphrase(pass);
		
		wideEyeModel.setInputSecurity(security);
		mState.getUiFlags().setBackFromWifiSettings(true);
		
		LPWakefulService.performAction(getActivity().getApplicationContext(), "com.allelor.isathub.apply_wifi_settings");	
		
		showProgress();	
	}
	
	/**
	 * A mismatch between the two fields is checked before length. For example, with WPA,
	 * "abc12345" typed twice has 8 characters and passes, while "abcd" with WEP fails with the WEP
	 * length message. Other modes accept any input, including empty strings.
	 */
	private boolean isValidPassword(int type, int alg, String sNewPass,	String sConfPass) {
						
		if(type == ConstantClass.SECURITY_OPENWEP || type == ConstantClass.SECURITY_SHAREDWEP){
			
			if(!sNewPass.equals(sConfPass)){
				mErrorMessage = R.string.popup_wifi_passwords_do_not_match;
				return false;
			}
			
			if(sNewPass.length() == 5 || sNewPass.length() == 13){
				return true;
			}
			else{
				mErrorMessage = R.string.wifi_error_invalid_password_wep;
				return false;
			}
		}
		else if(type == ConstantClass.SECURITY_WPAPSK || type == ConstantClass.SECURITY_WPA2PSK){
			if(!sNewPass.equals(sConfPass)){
				mErrorMessage = R.string.popup_wifi_passwords_do_not_match;
				return false;
			}
			
			if(sNewPass.length() >= 8 && sNewPass.length() <= 63){
				return true;
			}
			else{
				mErrorMessage = R.string.wifi_error_invalid_password_wpa;
				return false;
			}
		}
		else{
			return true;
		}
	}

	/**
	 * Rejects a null or empty SSID; any other text is accepted.
	 */
	public boolean isValidSsid(String sSsid) {
		if(StringUtilities.isNullOrEmpty(sSsid)){
			return false;
		}
		
		return true;
	}
        
    /**
     * Modes 0 to 2 list only "none", which gives ALGORITHM_NONE. For mode 3, positions 0 and 1
     * give algorithms 1 and 2. For mode 4, positions 0 to 2 give 1 to 3. Any other position,
     * including -1 for no selection, gives 0.
     */
    private int getAlgorithmBySelectionPosition(int secType, int pos){
    	// Modes below WPAPSK have no algorithm choice.
    	if(secType < ConstantClass.SECURITY_WPAPSK){
    		return ConstantClass.ALGORITHM_NONE;
    	}
    	if(secType == ConstantClass.SECURITY_WPAPSK){
    		if(pos == 0){
    			return ConstantClass.ALGORITHM_TKIP;
    		}
    		if(pos == 1){
    			return ConstantClass.ALGORITHM_AES;
    		}
    	}
    	else{
    		if(pos == 0){
    			return ConstantClass.ALGORITHM_TKIP;
    		}
    		if(pos == 1){
    			return ConstantClass.ALGORITHM_AES;
    		}
    		if(pos == 2){
    			return ConstantClass.ALGORITHM_TKIPAES;
    		}
    	}
    	
    	return ConstantClass.ALGORITHM_NONE;
    }
    
    /**
     * Turns an algorithm value into its spinner position by subtracting one; for example
     * ALGORITHM_AES, returned for position 1, maps back to 1.
     */
    private int getSecAlgArrIndex(int pos){
    	return pos-1;
    }
    
    private int getSecModeArrIndex(int pos){
    	return pos;
    }
    
    /**
     * Positions 1 to 4 map to themselves; 0, -1 (no selection) and anything else give 0.
     */
    private int getSecurityModeBySelectionPosition(int pos){
    	if(pos == 1){
    		return 1;
    	}
    	if(pos == 2){
    		return 2;
    	}
    	if(pos == 3){
    		return 3;
    	}
    	if(pos == 4){
    		return 4;
    	}
    	
    	return 0;
    }
    
    @Override
	public int getTitle(Context context) {
		return R.string.title_wifi_password;
	}
}
