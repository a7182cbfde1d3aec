/*
 * Drives the main status dashboard: three stacked panes for the local Wi-Fi link, the terminal
 * device and the data connection, each restyled from flags held in the shared ApplicationState
 * application object. updateWorkflow is the central entry point. It reads those flags, calls one
 * bottom, one middle and one top pane setter, and animates layout weights so that the pane needing
 * attention grows. A broadcast receiver, live between onStart and onStop, handles service intents:
 * it either re-runs updateWorkflow or shows dialogs and toasts for PIN, PUK, login, heat and error
 * events. Button handlers pass user actions to the service, StartupManager or other activities,
 * and checkForStateDialogs turns one-shot UI flags into dialogs.
 */
package com.allelor.isathub.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.allelor.isathub.R;
import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.manager.AuthenticationManager;
import com.allelor.isathub.manager.StartupManager;
import com.allelor.isathub.manager.UsageManager;
import com.allelor.isathub.model.pluto.IMSIUsageReport;
import com.allelor.isathub.service.LPWakefulService;
import com.allelor.isathub.ui.MainActivity;
import com.allelor.isathub.ui.PointingActivity;
import com.allelor.isathub.ui.SettingsActivity;
import com.allelor.isathub.ui.WizardActivity;
import com.allelor.isathub.ui.controls.AlertBuilder;
import com.allelor.isathub.ui.model.WeightWrapper;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.LPNotificationManager;
import com.allelor.isathub.utils.StringUtilities;
import com.allelor.isathub.utils.UIUtils;
import com.allelor.isathub.utils.constants.AppConstants;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class DashboardFragment extends Fragment {

    /**
     * Signal thresholds, in the units shown on screen as "dB". Below 40 counts as low (register
     * disabled, red styling), 40 to 45 as medium (yellow), and 46 and up as good (green, pointing
     * button hidden). The register click also refuses to act under 40.
     */
    private static final int THRESHOLD_GOOD_SIGNAL = 46;
    private static final int THRESHOLD_LOW_SIGNAL = 40;

    /**
     * Argument values for animate, each choosing which pane's layout weight grows. animate also
     * accepts a literal 3, which grows the data pane, while 0 gives all three panes the same
     * weight of 3.
     */
    private static final int STATE_LAN = 0;
    private static final int STATE_DEVICE = 1;
    private static final int STATE_PDP = 2;

    /**
     * Application object cast once in onCreate; the UI flags, device model and connection flags
     * read throughout come from it. Several methods cast getActivity().getApplicationContext()
     * again and so reach the same object.
     */
    private ApplicationState mState;
    private Button mBtPdpToogle;
    private ImageView mImgPhone;
    private ImageView mPbPhoneStatus;
    private TextView mTxNetworkStatusMessage;
    private RelativeLayout mLocalNetwork;
    private RelativeLayout mDevice;
    private RelativeLayout mPdp;
    private TextView mBgan;
    private TextView mTxWifiStatusMessage;
    private TextView mTxUTStatusMessage;
    private TextView mTxModelName;
    private TextView mTxPdpStatusMessage;
    private TextView mTxPdpStatusAbove;
    private TextView mTxPdpStatusData;
    private TextView mTxPdpDataLimit;
    private TextView mTxNetworkGuide;
    private TextView mTxSignal;
    private TextView mHeadingSignal;
    private ImageView mImgSignal;
    private LinearLayout mLeftContainer;
    private TextView mTxBattery;
    private TextView mHeadingBattery;
    private ImageView mImgBattery;
    private TextView mTxPower;
    private TextView mHeadingPower;
    private ImageView mImgPower;
    private View mLayoutHeat;
    private View mLayoutPower;
    private Button mBtSearchUT;
    private Button mBtUTPointing;
    private Button mBtUTRegister;
    private ImageView mImgUT;
    /**
     * Shared handle to whichever progress AnimationDrawable a pane setter touched last.
     * setMiddleRegistered stops it without re-reading it, so that call relies on an earlier setter
     * in the same redraw having assigned it.
     */
    private AnimationDrawable frameAnimation;
    private ImageView mPbPdpStatus;
    private ImageView mImgGlobe;
	private ImageView mPbUTStatus;
	private TextView mTxPdpSession;
	private Button mBtDataLimit;
	private View mLblLimit;
	private TextView mLblUsed;
	private TextView mTxVendor;
    /**
     * True when either screen dimension is 320 pixels or less. It selects the small layout in
     * onCreateView and fixed sp text sizes and small-screen margins in the pane setters.
     */
    private boolean bSmallScreen;
    NumberFormat nf = new DecimalFormat("##.##");
    /**
     * Single slot for the dialog most recently created by the receiver, the login flow or the
     * state checks. Each new dialog overwrites it; only the heat handler and the login dialog
     * dismiss the previous one first.
     */
    AlertDialog mAlertDialog;
    boolean icomefrombutton = false;
    private SparseArray<String> mLongClickedItemData;
    /**
     * Last intent delivered to the receiver, kept so that showLoginDialog can log which action led
     * to it.
     */
    private Intent mIntent;

    // It is needed to not show the login more than once
	private boolean mShownLogin;
	/**
	 * Bundle key under which mFrameY survives recreation. onCreate reads it back and falls back to
	 * 0 when the bundle or key is absent.
	 */
	private static final String ACTIVITY_STATE_FRAME_Y = "FRAME_Y";
	private int mFrameY = 0;

	private View mSelectFrame;
	private int mFrameStep;
	private boolean mScrollToNow;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        
        if (metrics.widthPixels <= 320 || metrics.heightPixels <= 320) {
        	bSmallScreen = true;
        }
        // The application context must be an ApplicationState, or this cast throws
        // ClassCastException before any view exists.
        mState = (ApplicationState) getActivity().getApplicationContext();
        
        int frameMove = getActivity().getResources().getDimensionPixelSize(R.dimen.frame_movement_step);
		mFrameStep = frameMove;

		if (savedInstanceState != null && savedInstanceState.containsKey(ACTIVITY_STATE_FRAME_Y)) {
			mFrameY = savedInstanceState.getInt(ACTIVITY_STATE_FRAME_Y);
		} else {
			mFrameY = 0;
		}
        
        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called on this fragment
        // rather than only on the host activity.
        setHasOptionsMenu(true);
    }
    
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putInt(ACTIVITY_STATE_FRAME_Y, mFrameY);
	}
    
    @Override
    public void onStart()
    {
        super.onStart();
        // Every action that onReceive branches on is listed here. An action left out of the filter
        // is never delivered, so each new receiver branch needs a matching addAction.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.allelor.intent.UT_DISCOVERED");
        filter.addAction("com.allelor.intent.ui.STATUS_BAR_UPDATE");
        filter.addAction("com.allelor.intent.DEVICE_NOT_SUPPORTED");
        filter.addAction("com.allelor.intent.UT_HIGH_TEMP");
        filter.addAction("com.allelor.intent.ui.UT_TIMEOUT");
        filter.addAction("com.allelor.intent.ui.SEQ_ACTION_ERROR");
        filter.addAction("com.allelor.intent.REGISTRATION_UPDATE");
        filter.addAction("com.allelor.intent.COMMAND_ERROR");
        filter.addAction("com.allelor.intent.INSERT_PIN");
        filter.addAction("com.allelor.intent.LOGIN_REQUIRED");
        filter.addAction("com.allelor.intent.WIZARD_REQUIRED");
        filter.addAction("com.allelor.intent.POINTING_REQUIRED");
        filter.addAction("com.allelor.intent.INSERT_PUK");
        filter.addAction("com.allelor.intent.ui.DEVICES_UPDATE");
        filter.addAction("com.allelor.intent.ui.DATA_WARNING_REACHED");

        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. This registration
        // pairs with unregisterReceiver in onStop, so the dashboard only reacts while it is
        // started.
        ContextCompat.registerReceiver(getActivity(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Starts with the local network pane enlarged before updateWorkflow picks the real state.
        // animate uses getView(), which onCreateView has produced by the time onStart runs.
        this.animate(1);
        // The log size preference is stored as a string of megabytes. The default "20" gives 20 *
        // 1024 * 1024 = 20,971,520 bytes, and a non-numeric value would throw
        // NumberFormatException here.
        LPLog.logSize=Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).getString(AppConstants.LOG_SIZE_CHANGE, "20"))*1024*1024;
        
        // Syncs all three panes with the current state each time the fragment starts, because
        // broadcasts sent while it was stopped were not received.
        updateWorkflow(false);
        
    }
    
    @Override
    public void onStop()
    {
        // Must mirror the registration in onStart; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        getActivity().unregisterReceiver(receiver);
        super.onStop();
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {        
        // Both layouts must define every id looked up below. A view absent from the chosen layout
        // leaves its field null, and the pane setters would then fail with NullPointerException.
        View rootView = inflater.inflate(
        		bSmallScreen? R.layout.fragment_dashboard_small : com.allelor.isathub.R.layout.fragment_dashboard, container, false);

        mBtSearchUT=(Button)rootView.findViewById(R.id.btSearchUT);

        mTxNetworkGuide=(TextView)rootView.findViewById(R.id.txNetworkGuide);

        mImgPhone=(ImageView) rootView.findViewById(R.id.img_phone);
    
        mPbPhoneStatus = (ImageView) rootView.findViewById(R.id.pbPhoneStatus);  
        mTxNetworkStatusMessage=(TextView)rootView.findViewById(R.id.txNetworkStatus);
        mTxWifiStatusMessage=(TextView)rootView.findViewById(R.id.txWifiStatus);

        mLocalNetwork=(RelativeLayout)rootView.findViewById(R.id.LocalNetwork);

        mDevice=(RelativeLayout)rootView.findViewById(R.id.Device);

        mBtUTPointing=(Button)rootView.findViewById(R.id.btUTPointing);
        mBtUTRegister=(Button)rootView.findViewById(R.id.btUTRegister);

        mImgUT=(ImageView)rootView.findViewById(R.id.img_ut);  
        mPbUTStatus=(ImageView)rootView.findViewById(R.id.pbDeviceStatus);
       	mTxUTStatusMessage=(TextView)rootView.findViewById(R.id.txUtStatus);
        
        mTxModelName =(TextView)rootView.findViewById(R.id.txModelName);

        mHeadingSignal =(TextView)rootView.findViewById(R.id.headingSignal);
        mTxSignal=(TextView)rootView.findViewById(R.id.txSignal);
        mHeadingBattery =(TextView)rootView.findViewById(R.id.headingBattery);
        mTxBattery=(TextView)rootView.findViewById(R.id.txBattery);
        mHeadingPower =(TextView)rootView.findViewById(R.id.headingPower);
        mTxPower=(TextView)rootView.findViewById(R.id.txPower);
        
        mImgBattery=(ImageView)rootView.findViewById(R.id.imgBattery);
        mImgSignal=(ImageView)rootView.findViewById(R.id.imgSignal);
        mImgPower=(ImageView)rootView.findViewById(R.id.imgPower);
        
        mPdp=(RelativeLayout)rootView.findViewById(R.id.PDP);

        mBtPdpToogle = (Button) rootView.findViewById(R.id.btPdpToogle);
        mImgGlobe = (ImageView) rootView.findViewById(R.id.img_globe);
        mPbPdpStatus = (ImageView) rootView.findViewById(R.id.pbPDPStatus);
        mTxPdpStatusMessage=(TextView)rootView.findViewById(R.id.txPdpStatus);
        mTxPdpStatusData=(TextView)rootView.findViewById(R.id.txPdpDataCount);        
        mTxPdpStatusAbove=(TextView)rootView.findViewById(R.id.txPdpStatusAbove);
        mTxPdpSession=(TextView)rootView.findViewById(R.id.txPdpSession);
        mTxPdpDataLimit=(TextView)rootView.findViewById(R.id.txPdpDataLimit);
        mBgan=(TextView)rootView.findViewById(R.id.bgan);
        
        mLeftContainer=(LinearLayout)rootView.findViewById(R.id.leftContainer);
        mLayoutPower=rootView.findViewById(R.id.layoutPower);
        mLayoutHeat=rootView.findViewById(R.id.layoutHeat);

        mBtDataLimit=(Button)rootView.findViewById(R.id.btnDataLimit);
        
        mLblUsed=(TextView)rootView.findViewById(R.id.lblUsed);
        mLblLimit=(View)rootView.findViewById(R.id.lblLimit);
            // The button's label decides what it does. When it reads the configure label, it shows
            // a dialog whose text is the button tag, with OK opening the system Wi-Fi settings.
            // Otherwise it makes sure the service runs, reinitializes StartupManager and redraws.
            mBtSearchUT.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                	LPLog.i("MainActivity", "User Activity: Search for UT");

                	if(mBtSearchUT.getText().equals(getText(R.string.button_configure)))
                    {
                        // The tag must be set before this click. setBottomPaneDisconnected sets it
                        // in its Wi-Fi off, not-connected and wrong-network cases.
                        String message = mBtSearchUT.getTag().toString();

                        AlertBuilder ab = new AlertBuilder(getActivity());
                        ab.setCancelable(true);
                        ab.setMessage(message);
                        ab.setTitle(R.string.button_configure);
                        ab.setOnCancelListener(new DialogInterface.OnCancelListener(){
							@Override
							public void onCancel(DialogInterface dialog) {
							}});

                        AlertDialog ad = ab.create();

                        ad.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                getActivity().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            }
                        });

                        ad.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

                        ad.show();
                    } else {
                    	ApplicationState appState= (ApplicationState) getActivity().getApplicationContext();
                    	appState.ensureServiceStarted();
                        // The service is started first, then StartupManager re-runs its
                        // initialization, and the panes redraw immediately instead of waiting for
                        // the next broadcast.
                        StartupManager.getInstance().initialize(getActivity().getApplicationContext());
                        updateWorkflow(true);
                    }
                }});


            mBtUTPointing.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                	LPLog.i("MainActivity", "Registration - Show pointing assist screen");
                	showPointing();
                }});


            // The data-connected case and the registered-but-disconnected case both go through
            // tooglePdpContext(false), which lets MainActivity choose between connecting and
            // disconnecting. An unregistered terminal with no data session only gets a log line.
            mBtPdpToogle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                	
                	ApplicationState as = (ApplicationState) getActivity().getApplicationContext();
                	PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(AppConstants.KEY_PREF_HUGHESAC_SWITCH, false);

                	if(!as.isConnectedToMt())
                    {
                        if(as.isRegistered())
                        {
                            LPLog.i("MainActivity", "User Activity: Activate data connection");
                            tooglePdpContext(false);
                        }
                        else
                        {
                            LPLog.i("MainActivity", "User Activity: Trying to activate data connection but the UT is not registered");
                        }
                    }
                    else
                    {
                    	LPLog.i("MainActivity", "User Activity: Disconnect data connection");
                    	tooglePdpContext(false);
                    }
                	
                }});

                mBtUTRegister.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v)
                {
                	LPLog.i("MainActivity", "User Activity: Try Register");

                	// A missing signal reading counts as 0 here, so it fails the threshold check
                	// below and the click does nothing.
                	int iVal = mState.getDeviceModel().getSignalStrength() != null ? mState.getDeviceModel().getSignalStrength().intValue() : 0;
                	
                    if(iVal >= THRESHOLD_LOW_SIGNAL)
                    {
                    	// Registration starts only when not already registered. Setting the
                    	// registering flag before asking the service lets updateWorkflow keep
                    	// drawing the registering panes until the service reports back.
                    	if (!mState.isRegistered()) {
	                        mState.setRegistering(true);
	                        LPWakefulService.performAction(getActivity().getApplicationContext(), "register");
	                        // Redraws the middle pane at once rather than waiting for a
	                        // REGISTRATION_UPDATE broadcast.
	                        setMiddleRegistering();
                    	}
                    }                    
                }});

                mBtDataLimit.setOnClickListener(new View.OnClickListener()
                {
                @Override
                public void onClick(View v)
                {
                	
                	// Opens SettingsActivity with the DATA_USAGE extra set to true; this button is
                	// only made visible by updateSesionDataLabels.
                	Intent intent = new Intent(getActivity(), SettingsActivity.class);
                	intent.putExtra("com.allelor.key.DATA_USAGE", true);
                	startActivity(intent);
                	
                }});

                return rootView;
    }

	/**
	 * Returns true only for the two handled items, so every other menu item still reaches other
	 * handlers.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    int id = item.getItemId();
	    
	    boolean bRet= true;

	    switch(id){
	        case R.id.menu_settings:
	            LPLog.i("MainActivity", "Enter settings menu");
	        	startActivity(new Intent(this.getActivity(), SettingsActivity.class));
	            break;
	        case R.id.menu_help:
	        	LPLog.i("MainActivity", "Show contextual help");
	        	showHelp();
	            break;
	        default:
	        	bRet=false;
	        	break;
	    }
	    
	    return bRet;
	}

	MenuItem diagnosticsMenuItem;
    MenuItem settingsMenuItem;
    MenuItem pointingMenuItem;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){

        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.activity_main, menu);
        // Cached so that updateMenu can adjust the item later; updateMenu returns early until this
        // has run.
        settingsMenuItem=menu.findItem(R.id.menu_settings);

        updateMenu();
    }

    /**
     * Called at the end of every updateWorkflow. It has no effect while settingsMenuItem is still
     * null, that is before the options menu has been created.
     */
    public void updateMenu() {
        if (settingsMenuItem==null) return;
        
        if (((ApplicationState) getActivity().getApplicationContext()).isConnectedToUt())
        {
            settingsMenuItem.setEnabled(true);
        }
        else {
            settingsMenuItem.setEnabled(true);
        }
    }

	/**
	 * automatic selects the service-driven toggle. Otherwise the host activity must be a
	 * MainActivity, because the cast throws ClassCastException under any other host. A redraw
	 * follows either way, so the panes pick up the new transition flags.
	 */
	private void tooglePdpContext(boolean automatic)
	{
		if(automatic)
		{
			toogleAutomaticContexts();
		}
		else
		{
			MainActivity ma=(MainActivity) getActivity();
			ma.connectOrDisconnect();
		}
		
		this.updateWorkflow(false);
	}

	/**
	 * Marks the terminal as not connected and rebooting before asking the service to act. The next
	 * updateWorkflow then draws the disconnected bottom pane with its rebooting text and spinner.
	 */
	private void toogleAutomaticContexts() {

		ApplicationState as = (ApplicationState) getActivity().getApplicationContext();
		
		as.setConnectedToUt(false);
        as.setRebooting(true);

        LPWakefulService.performAction(as, "hughes_toogle_ac");

	}

    @Override
    public void onResume() {
            super.onResume();
            // Allows the login dialog again. showLoginDialog sets the flag when it shows the
            // dialog.
            mShownLogin = false;
    }

    /**
     * Checks flags in this order: connecting to the terminal, then registering, then connected to
     * the terminal, then not connected. In the connected case, a pending MT update or a
     * data-context connect or disconnect shows the refreshing top pane. Otherwise data on,
     * registered with data off, and unregistered each pick their own panes. Example: connected,
     * registered and MT off leads to animate(3), setMiddleRegistered and setTopPaneDisconnected.
     */
    public void updateWorkflow(boolean auto)
    {
    	ApplicationState appState = (ApplicationState) getActivity().getApplicationContext();

    	// Runs first so that pending login, Wi-Fi, usage-message or wizard flags become dialogs
    	// even when the pane state itself has not changed.
    	checkForStateDialogs();

        //Update the panes based on the current state

        if (appState.isConnectingToUT()) 
        {
            // While connecting, a null identification or manufacturer name means the terminal is
            // still being found: the local pane searches and the middle pane is disabled. Once
            // both are known, the registering panes show with live signal and battery.
            if((appState.getUtIdentification() == null || appState.getUtIdentification().getManufactureName() == null))
            {
                animate(STATE_DEVICE);
                setBottomPaneSearching();
                setMiddlePaneDisabled();
            }
            else
            {
                animate(STATE_PDP);
                setBottomPaneConnected();
                setMiddleRegistering();
                updateUTSignalAndBattery();
            }
            
            setTopPaneDisabled(false);
            
        }
        else
        {
        	// Registering without a terminal connect in progress reuses the registering panes but
        	// skips updateUTSignalAndBattery, so the indicators keep their last values.
        	if(appState.isRegistering())
        	{
                animate(STATE_PDP);
        		setBottomPaneConnected();
                setMiddleRegistering();
        		setTopPaneDisabled(false);
        	}
        	else
        	{            	
	            if (appState.isConnectedToUt()) 
	            {
	            	// Runs before any middle setter in this branch. It also assigns
	            	// frameAnimation, which setMiddleRegistered later stops.
	            	setBottomPaneConnected();
	                
	            	updateUTSignalAndBattery();
	
	            	// Any of these three flags means a data-context change is in flight, so the
	            	// top pane shows progress instead of a connect or disconnect button.
	            	if (!appState.isUpdatingMTConnection() && !appState.isConnectingPDPContext() && !appState.isDisconnectingPDPContext())
	                {
	                    if (appState.isConnectedToMt())
	                    {
	                        animate(3);
	                        setMiddleRegistered();
	                        setTopPaneConnected();
	                    }
	                    else
	                    {
	                    	if (((ApplicationState) getActivity().getApplicationContext()).isRegistered())
	                        {
	                            animate(3);
	                            setMiddleRegistered();
	                            setTopPaneDisconnected();
	                        }
	                        else
	                        {
	                            animate(2);
	                            setMiddleRegistrationNeeded();
	                            setTopPaneDisabled(false);
	                        }
	                    }
	                }
	                else
	                {
	                    animate(3);
	                    setMiddleRegistered();
	                    setTopPaneRefreshing();
	                }
	            } 
	            else 
	            {
	            	// Not connected to the terminal at all: state 1 grows the local network pane,
	            	// where the Wi-Fi guidance is shown.
	            	animate(1);

	            	setBottomPaneDisconnected();
	                setMiddlePaneDisabled();
	                setTopPaneDisabled(false);
	            }
        	}
        }

        // Keeps the settings menu item in step with the state just drawn.
        updateMenu();
    }
    
    /**
     * Collapses the local network pane to a one-line summary. It hides the search button and the
     * guide, stops the phone spinner, shades the pane and centres the Wi-Fi text vertically.
     */
    public void setBottomPaneConnected()
    {
        mImgPhone.setEnabled(false);

        mBtSearchUT.setVisibility(View.GONE);
        mTxNetworkGuide.setVisibility(View.GONE);

        // Stops the drawable started by setBottomPaneSearching and leaves frameAnimation pointing
        // at it, which later setters in the same redraw rely on.
        frameAnimation=(AnimationDrawable) mPbPhoneStatus.getDrawable();
        frameAnimation.stop();
        mPbPhoneStatus.setVisibility(View.GONE);

        mLocalNetwork.setBackgroundResource(R.color.pluto_light_blue);

        RelativeLayout.LayoutParams lpWifi=(RelativeLayout.LayoutParams) mTxWifiStatusMessage.getLayoutParams();

        // Passing 0 to addRule clears a rule, so the text is centred instead of pinned to the top.
        // setBottomPaneDisconnected and setBottomPaneSearching apply the reverse pair.
        lpWifi.addRule(RelativeLayout.CENTER_VERTICAL);
        lpWifi.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        mTxWifiStatusMessage.setLayoutParams(lpWifi);

        mTxNetworkStatusMessage.setVisibility(View.GONE);

        mTxWifiStatusMessage.setVisibility(View.VISIBLE);

        WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            
        	// get current router Info
        	WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            if(wifiInfo!=null)
            {
            	// The platform returns getSSID in double quotes when the name decodes as UTF-8;
            	// removeDoubleQuotes strips them before the name is shown in bold.
            	mTxWifiStatusMessage.setText(Html.fromHtml(getString(R.string.label_wifi_points) + " " + "<b>"
                        + getString(R.string.label_connected_to) + " " + StringUtilities.removeDoubleQuotes(wifiInfo.getSSID()) + "</b>"));

            } else {
                mTxWifiStatusMessage.setText(Html.fromHtml(getString(R.string.label_wifi_points) + " " + "<b>"
                        + getString(R.string.status_wifi_connected) + "</b>"));

            }
        }
        
        if(bSmallScreen)
    	{
        	mTxWifiStatusMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    	}
        else {
            mTxWifiStatusMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size_status_on_right_secondary));
            
        }
        // One line minimum and no maximum, replacing the fixed three lines that
        // setBottomPaneDisconnected applies with setLines.
        mTxWifiStatusMessage.setMinLines(1);
        mTxWifiStatusMessage.setMaxLines(Integer.MAX_VALUE);//This is the maximum value

    }

    /**
     * Shows the local network pane at full size with guidance. The message and the
     * configure-dialog tag depend on whether Wi-Fi is off, whether the phone has joined some
     * network, and on the rebooting flag, which can override the tag and text last.
     */
    public void setBottomPaneDisconnected()
    {
        ApplicationState appState = (ApplicationState) getActivity().getApplicationContext();

        WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);

        mImgPhone.setEnabled(true);
    	
        mBtSearchUT.setVisibility(View.GONE);
        mTxNetworkGuide.setVisibility(View.GONE);
        mPbPhoneStatus.setVisibility(View.GONE);

        mLocalNetwork.setBackgroundResource(android.R.color.transparent);

        mTxWifiStatusMessage.setVisibility(View.VISIBLE);
        
        mTxWifiStatusMessage.setText(Html.fromHtml(getString(R.string.label_wifi) 
        		+ "<br/>" + "<b>" + getString(R.string.status_wifi_not_connected) + "</b>"));
    	
    	if(bSmallScreen)
    	{
    		mTxWifiStatusMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    	}
    	else
    	{
    		mTxWifiStatusMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size_status_on_right));
    	}
    	
    	mTxWifiStatusMessage.setLines(3);
    	
    	RelativeLayout.LayoutParams lpWifi=(RelativeLayout.LayoutParams) mTxWifiStatusMessage.getLayoutParams();

        lpWifi.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lpWifi.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        mTxWifiStatusMessage.setLayoutParams(lpWifi);
        
        boolean bEnableBtnSearchUT=true;
        String sSsid=null;
        
        // wifi not enabled
        if (wifiManager.isWifiEnabled() == false) 
        {
        	// Wi-Fi off: the help line is hidden, the status reads Wi-Fi off, and the button tag
        	// gets the Wi-Fi-off summary for the configure dialog.
        	mTxNetworkStatusMessage.setVisibility(View.INVISIBLE);
        	mTxWifiStatusMessage.setText(com.allelor.isathub.R.string.status_wifi_off);
            
            mBtSearchUT.setTag(getText(R.string.dialog_summary_wifi_off));
                    
            bEnableBtnSearchUT=true;
        } else {

            mTxWifiStatusMessage.setText(Html.fromHtml(getString(R.string.label_wifi) 
            		+ "<br/>" + "<b>" + getString(R.string.status_wifi_not_connected) + "</b>"));
                        
            // get current router Info
        	WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // if the device is already connected to a wifi
            if (wifiInfo != null && wifiInfo.getIpAddress() != 0) 
            {
                bEnableBtnSearchUT=false;
                sSsid = StringUtilities.removeDoubleQuotes(wifiInfo.getSSID());
            
                mTxNetworkStatusMessage.setVisibility(View.VISIBLE);
                
		        mTxNetworkStatusMessage.setText(getString(com.allelor.isathub.R.string.label_help_connection_failed, sSsid));
		        
            } else {                
            	mBtSearchUT.setTag(getText(R.string.dialog_summary_wifi_off));
                bEnableBtnSearchUT=true;
            } 
        }

        // WIFI status
        if (appState.isRebooting()) 
        {
            // While the terminal reboots, a known SSID that differs from the last one stored in
            // ApplicationState means the phone joined another network, so the tag switches to the
            // wrong-network summary. A matching or null SSID takes the spinner path instead.
            if (sSsid != null && ! sSsid.equals(appState.getLastSSID())) 
            {
            	mTxNetworkStatusMessage.setVisibility(View.INVISIBLE);
            	mBtSearchUT.setTag(getText(R.string.dialog_summary_wifi_wrong));
                bEnableBtnSearchUT=true;
            }
            else 
            {                        
            	mPbPhoneStatus.setVisibility(View.VISIBLE);
            	
                frameAnimation=(AnimationDrawable)mPbPhoneStatus.getBackground();
                if (!frameAnimation.isRunning()) 
                {
                    frameAnimation.start();
                }
            }
            
            mTxWifiStatusMessage.setVisibility(View.VISIBLE);
            // During a reboot the rebooting text replaces whatever Wi-Fi message was chosen above.
            mTxWifiStatusMessage.setText(R.string.rebooting_ut);
        }
        
        if (bEnableBtnSearchUT) 
        {
        	mBtSearchUT.setText(R.string.button_configure);
        }
        else
        {
        	mBtSearchUT.setText(R.string.button_configure);

        }
    }

    

	/**
	 * Overwrites the Wi-Fi line with the connected SSID when Wi-Fi is enabled and connection info
	 * exists; otherwise it leaves the line unchanged.
	 */
	public void setSSIDLabel()
	{
		WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            
        	// get current router Info
        	WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            if(wifiInfo!=null)
            {
            	mTxWifiStatusMessage.setText(Html.fromHtml(getString(R.string.label_wifi_points) + " " + "<b>"
                        + getString(R.string.label_connected_to) + " " + StringUtilities.removeDoubleQuotes(wifiInfo.getSSID()) + "</b>"));

            }
        }
	}
    /**
     * Searching state: the pane keeps full size and a clear background, the phone spinner runs,
     * the Wi-Fi text is pinned to the top and the help line is hidden. setSSIDLabel at the end
     * replaces the not-connected text with the SSID whenever connection info is available.
     */
    public void setBottomPaneSearching()
    {
        mLocalNetwork.setBackgroundResource(android.R.color.transparent);

        mImgPhone.setEnabled(true);
        
        mBtSearchUT.setVisibility(View.GONE);
        mPbPhoneStatus.setVisibility(View.VISIBLE);
        mTxNetworkGuide.setVisibility(View.GONE);
            
        frameAnimation=(AnimationDrawable) mPbPhoneStatus.getDrawable();
        if (!frameAnimation.isRunning()) 
        {
            frameAnimation.start();
        }
        
        mTxWifiStatusMessage.setVisibility(View.VISIBLE);
	        mTxWifiStatusMessage.setText(Html.fromHtml(getString(R.string.label_wifi) 
	        		+ "<br/>" + "<b>" + getString(R.string.status_wifi_not_connected) + "</b>"));

        RelativeLayout.LayoutParams lpWifi=(RelativeLayout.LayoutParams) mTxWifiStatusMessage.getLayoutParams();
        lpWifi.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lpWifi.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        mTxWifiStatusMessage.setLayoutParams(lpWifi);
        
        mTxNetworkStatusMessage.setVisibility(View.INVISIBLE);
        
        setSSIDLabel();
    }
    
    /**
     * Shrinks the middle pane to a one-line not-registered summary, shades it, and hides the
     * register, pointing, spinner and signal controls along with the left indicator container.
     */
    public void setMiddlePaneDisabled()
    {
        mDevice.setBackgroundResource(R.color.pluto_light_blue);

        mBgan.setText(Html.fromHtml(getString(R.string.label_isathub_points) + " " + "<b>"
                + getString(R.string.label_not_registered) + "</b>"));

    	mBgan.setLines(1);
    	
        if(bSmallScreen)
    	{
        	mBgan.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    	}
        else
        {
        	mBgan.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size_status_on_right_secondary));
        }
        
        // Centres the label vertically and clears top pinning, the reverse of the anchoring used
        // by the three other middle setters.
        RelativeLayout.LayoutParams lpUT= (RelativeLayout.LayoutParams) mBgan.getLayoutParams();
        lpUT.addRule(RelativeLayout.CENTER_VERTICAL);
        lpUT.addRule(RelativeLayout.ALIGN_PARENT_TOP,0);
        
        mBgan.setLayoutParams(lpUT);
        
        mImgUT.setEnabled(false);

        mBtUTPointing.setVisibility(View.GONE);
        mBtUTRegister.setVisibility(View.GONE);
        mPbUTStatus.setVisibility(View.GONE);
                
        mTxSignal.setVisibility(View.GONE);
        mHeadingSignal.setVisibility(View.GONE);
        mImgSignal.setVisibility(View.GONE);
        
        mLeftContainer.setVisibility(View.GONE);
    }
    
    /**
     * Compact registered view: a one-line connected label, with the signal heading and indicators
     * in a horizontal row just under the heading. The register and pointing buttons are hidden.
     */
    public void setMiddleRegistered()
    {
        mDevice.setBackgroundResource(R.color.pluto_light_blue);

        mImgUT.setEnabled(false);
        mBgan.setText(Html.fromHtml(getString(R.string.label_isathub_points) + " " + "<b>"
                + getString(R.string.label_connected) + "</b>"));
        mBgan.setLines(1);

        if(bSmallScreen)
        {
            mBgan.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
        else
        {
            mBgan.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size_status_on_right_secondary));
        }

        mTxSignal.setVisibility(View.VISIBLE);
        mHeadingSignal.setVisibility(View.VISIBLE);
          mImgSignal.setVisibility(View.VISIBLE);

          mLeftContainer.setVisibility(View.VISIBLE);
        
        RelativeLayout.LayoutParams lpUT= (RelativeLayout.LayoutParams) mBgan.getLayoutParams();
        lpUT.topMargin=getResources().getDimensionPixelOffset(R.dimen.padding_small);
        lpUT.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lpUT.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        mBgan.setLayoutParams(lpUT);

        RelativeLayout.LayoutParams lpSignalHeader= (RelativeLayout.LayoutParams) mHeadingSignal.getLayoutParams();
        lpSignalHeader.topMargin=getResources().getDimensionPixelOffset(R.dimen.padding_small);
        mHeadingSignal.setLayoutParams(lpSignalHeader);

        //left container signal indicator, placed below the signal heading

        RelativeLayout.LayoutParams lpLeftCoentainer= (RelativeLayout.LayoutParams) mLeftContainer.getLayoutParams();
        // Clears the left-parent anchor and aligns the container below and level with the signal
        // heading, the opposite anchoring to setMiddleRegistrationNeeded and setMiddleRegistering.
        lpLeftCoentainer.leftMargin=0;
        lpLeftCoentainer.topMargin=getResources().getDimensionPixelOffset(R.dimen.padding_small);
        lpLeftCoentainer.addRule(RelativeLayout.ALIGN_PARENT_LEFT,0);
        lpLeftCoentainer.addRule(RelativeLayout.ALIGN_LEFT,R.id.headingSignal);
        lpLeftCoentainer.addRule(RelativeLayout.BELOW,R.id.headingSignal);
        mLeftContainer.setLayoutParams(lpLeftCoentainer);
        mLeftContainer.setOrientation(LinearLayout.HORIZONTAL);

        mBtUTPointing.setVisibility(View.GONE);
        mBtUTRegister.setVisibility(View.GONE);

        // Stops whatever frameAnimation currently holds. In updateWorkflow that is the phone
        // spinner assigned by setBottomPaneConnected just before; mPbUTStatus is only hidden on
        // the next line.
        frameAnimation.stop();
        mPbUTStatus.setVisibility(View.GONE);
    }
    
    /**
     * Full middle pane asking for registration. It shows a three-line label, signal indicators
     * stacked vertically under the terminal image and the register button. The pointing button
     * appears only below THRESHOLD_GOOD_SIGNAL. The model name comes from getUtIdentification,
     * which must be non-null here.
     */
    public void setMiddleRegistrationNeeded()
    {
        mDevice.setBackgroundResource(android.R.color.transparent);

        mImgUT.setEnabled(true);
        
        mBgan.setText(Html.fromHtml(getString(R.string.label_isathub) + "<br/>" + "<b>"
                + getString(R.string.label_not_connected_to_network) + "</b>"));
    	mBgan.setLines(3);
        
        if(bSmallScreen)
    	{
        	mBgan.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    	}
        else
        {
        	mBgan.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size_status_on_right));
        }
        
    	mTxSignal.setVisibility(View.VISIBLE);
        mHeadingSignal.setVisibility(View.VISIBLE);
        mImgSignal.setVisibility(View.VISIBLE);
        
        mLeftContainer.setVisibility(View.VISIBLE);

    	
    	RelativeLayout.LayoutParams lpUT= (RelativeLayout.LayoutParams) mBgan.getLayoutParams();
    	if(bSmallScreen)
    	{
    		lpUT.topMargin=TypedValue.complexToDimensionPixelOffset(12, getResources().getDisplayMetrics());
    	}
    	else
    	{
    		lpUT.topMargin=getResources().getDimensionPixelOffset(R.dimen.margin_text_dashboard_middle_top);
    	}
    	lpUT.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    	lpUT.addRule(RelativeLayout.CENTER_VERTICAL, 0);
    	mBgan.setLayoutParams(lpUT);

        RelativeLayout.LayoutParams lpSignalHeader= (RelativeLayout.LayoutParams) mHeadingSignal.getLayoutParams();
        if(bSmallScreen)
        {
            lpSignalHeader.topMargin = TypedValue.complexToDimensionPixelOffset(8, getResources().getDisplayMetrics());
        }
        else
        {
            lpSignalHeader.topMargin=getResources().getDimensionPixelOffset(R.dimen.margin_top_text_signal);
        }
        mHeadingSignal.setLayoutParams(lpSignalHeader);

        //left container signal indicator
        
        RelativeLayout.LayoutParams lpLeftCoentainer= (RelativeLayout.LayoutParams) mLeftContainer.getLayoutParams();
        if(bSmallScreen)
        {
            lpLeftCoentainer.leftMargin=TypedValue.complexToDimensionPixelOffset(12, getResources().getDisplayMetrics());
            lpLeftCoentainer.topMargin=TypedValue.complexToDimensionPixelOffset(6, getResources().getDisplayMetrics());
        }
        else
        {
            lpLeftCoentainer.leftMargin=getResources().getDimensionPixelOffset(R.dimen.margin_ic_dashboard_left);
            lpLeftCoentainer.topMargin=getResources().getDimensionPixelOffset(R.dimen.margin_ic_dashboard_top);
        }
            // Swaps the heading-relative anchoring set by setMiddleRegistered for anchoring under
            // the terminal image at the parent's left edge.
            lpLeftCoentainer.addRule(RelativeLayout.ALIGN_LEFT,0);
        lpLeftCoentainer.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lpLeftCoentainer.addRule(RelativeLayout.BELOW,R.id.img_ut);
        mLeftContainer.setLayoutParams(lpLeftCoentainer);
        mLeftContainer.setOrientation(LinearLayout.VERTICAL);

        ApplicationState appState = (ApplicationState) getActivity().getApplication();

        int iSignalStrength = -1;
        if(appState.getDeviceModel().getSignalStrength() != null)
            iSignalStrength = appState.getDeviceModel().getSignalStrength().intValue();

        // 0 and 8 are the values of View.VISIBLE and View.GONE. A missing reading stays -1, which
        // is below 46, so the pointing button shows.
        mBtUTPointing.setVisibility((iSignalStrength < THRESHOLD_GOOD_SIGNAL) ? 0 : 8);
        mBtUTRegister.setVisibility(View.VISIBLE);

        mPbUTStatus.setVisibility(View.GONE);
        mTxModelName.setText(appState.getUtIdentification().getModel());
        mTxModelName.setVisibility(View.VISIBLE);
    }
    
    /**
     * Same layout as setMiddleRegistrationNeeded, except that register is hidden and the UT
     * spinner is shown and started; frameAnimation is left pointing at that spinner.
     */
    public void setMiddleRegistering()
    {
        mDevice.setBackgroundResource(android.R.color.transparent);

        mImgUT.setEnabled(true);
        
        mBgan.setText(Html.fromHtml(getString(R.string.label_isathub) + "<br/>" + "<b>"
                + getString(R.string.label_not_connected_to_network) + "</b>"));
    	mBgan.setLines(3);

        if(bSmallScreen)
    	{
        	mBgan.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    	}
        else
        {
        	mBgan.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size_status_on_right));
        }
        
    	mTxSignal.setVisibility(View.VISIBLE);
        mHeadingSignal.setVisibility(View.VISIBLE);
          mImgSignal.setVisibility(View.VISIBLE);

          mLeftContainer.setVisibility(View.VISIBLE);
    	
    	RelativeLayout.LayoutParams lpUT= (RelativeLayout.LayoutParams) mBgan.getLayoutParams();
    	if(bSmallScreen)
    	{
    		lpUT.topMargin = TypedValue.complexToDimensionPixelOffset(12, getResources().getDisplayMetrics());
    	}
        else
        {
        	lpUT.topMargin=getResources().getDimensionPixelOffset(R.dimen.margin_text_dashboard_middle_top);
        }
    	lpUT.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    	lpUT.addRule(RelativeLayout.CENTER_VERTICAL, 0);
    	mBgan.setLayoutParams(lpUT);

        RelativeLayout.LayoutParams lpSignalHeader= (RelativeLayout.LayoutParams) mHeadingSignal.getLayoutParams();
        if(bSmallScreen)
        {
            lpSignalHeader.topMargin = TypedValue.complexToDimensionPixelOffset(8, getResources().getDisplayMetrics());
        }
        else
        {
            lpSignalHeader.topMargin=getResources().getDimensionPixelOffset(R.dimen.margin_top_text_signal);
        }
        mHeadingSignal.setLayoutParams(lpSignalHeader);

        //left container signal indicator
        
        RelativeLayout.LayoutParams lpLeftCoentainer= (RelativeLayout.LayoutParams) mLeftContainer.getLayoutParams();
        if(bSmallScreen)
        {
            lpLeftCoentainer.leftMargin = TypedValue.complexToDimensionPixelOffset(12, getResources().getDisplayMetrics());
            lpLeftCoentainer.topMargin = TypedValue.complexToDimensionPixelOffset(6, getResources().getDisplayMetrics());
        }
        else
        {
            lpLeftCoentainer.leftMargin=getResources().getDimensionPixelOffset(R.dimen.margin_ic_dashboard_left);
            lpLeftCoentainer.topMargin=getResources().getDimensionPixelOffset(R.dimen.margin_ic_dashboard_top);
        }
            lpLeftCoentainer.addRule(RelativeLayout.ALIGN_LEFT,0);
        lpLeftCoentainer.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lpLeftCoentainer.addRule(RelativeLayout.BELOW,R.id.img_ut);
        mLeftContainer.setLayoutParams(lpLeftCoentainer);
        mLeftContainer.setOrientation(LinearLayout.VERTICAL);

        ApplicationState appState = (ApplicationState) getActivity().getApplication();

        int iSignalStrength = -1;
        if(appState.getDeviceModel().getSignalStrength() != null)
            iSignalStrength = appState.getDeviceModel().getSignalStrength().intValue();

        mBtUTPointing.setVisibility((iSignalStrength < THRESHOLD_GOOD_SIGNAL) ? View.VISIBLE : View.GONE);
        mBtUTRegister.setVisibility(View.GONE);

        mPbUTStatus.setVisibility(View.VISIBLE);
        
        frameAnimation = (AnimationDrawable) mPbUTStatus.getDrawable();
        frameAnimation.start();
    }
    
    /**
     * Collapses the data pane to a one-line disconnected summary. It hides the toggle, progress,
     * counters, labels and the data-limit button, and uses the secondary text size on every screen
     * size.
     */
    public void setTopPaneDisabled(boolean refreshing)
    {
        mPdp.setBackgroundResource(R.color.pluto_light_blue);
        mImgGlobe.setEnabled(false);

            mBtPdpToogle.setVisibility(View.GONE);
            mPbPdpStatus.setVisibility(View.GONE);

        mTxPdpStatusMessage.setVisibility(View.VISIBLE);
        mTxPdpStatusData.setVisibility(View.GONE);
        mTxPdpStatusAbove.setVisibility(View.GONE);
        mLblUsed.setVisibility(View.GONE);
        mLblLimit.setVisibility(View.GONE);
        mBtDataLimit.setVisibility(View.GONE);
        mTxPdpStatusMessage.setText(Html.fromHtml(getString(R.string.label_data_points) + " " + "<b>" 
        		+ getString(R.string.status_pdp_diconnected) + "</b>"));

        mTxPdpStatusMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size_status_on_right_secondary));
    }
    
    /**
     * Fills the usage counters from UsageManager. Unregistered: the limit views and the button are
     * hidden. Registered with a positive threshold: the limit is shown in megabytes plus the total
     * used bytes. Otherwise the session figure shows while data is on, or, when data is off, the
     * data-limit button with empty counter text.
     */
    private void updateSesionDataLabels()
    {
    	if(!mState.isRegistered())
    	{
    		mTxPdpDataLimit.setVisibility(View.GONE);
    		mLblLimit.setVisibility(View.GONE);
    		mBtDataLimit.setVisibility(View.GONE);
    	}
    	else
    	{
    		UsageManager um = UsageManager.getInstance();
    		
    		// The value after the int cast decides the branch: above zero counts as a configured
    		// limit, zero or below as none.
    		int dailyUsage = (int)um.getThreshold();

    		mTxPdpStatusData.setVisibility(View.VISIBLE);
    		mLblUsed.setVisibility(View.VISIBLE);
    		
    		if(dailyUsage >0)
    		{
    				mBtDataLimit.setVisibility(View.GONE);
    			
    			mTxPdpDataLimit.setVisibility(View.VISIBLE);
                mTxPdpDataLimit.setText(UIUtils.formatDataTrafficMegaBytes(getActivity(), dailyUsage));
    			mLblLimit.setVisibility(View.VISIBLE);
    			
    			mTxPdpStatusData.setText(UIUtils.formatDataTrafficBytes(getActivity(), (long) um.getUsedData(getActivity())));
                mLblUsed.setText(R.string.label_used);
    		}
    		else
    		{
    			mTxPdpDataLimit.setVisibility(View.GONE);
    			mLblLimit.setVisibility(View.GONE);
    			
    			if(mState.isConnectedToMt())
    			{
    				mBtDataLimit.setVisibility(View.GONE);
        			// Session usage goes through the megabyte formatter, while the limit-branch
        			// figure above uses the byte formatter on total used data.
        			mTxPdpStatusData.setText(UIUtils.formatDataTrafficMegaBytes(getActivity(), um.getSessionDataUsage(getActivity())));
                    mLblUsed.setText(R.string.label_used_this_session);
    			}
    			else
    			{
    				// The data-limit button appears only when no MT update and no data-context
    				// connect or disconnect is in flight.
    				mBtDataLimit.setVisibility((!mState.isUpdatingMTConnection()  && !mState.isConnectingPDPContext() && !mState.isDisconnectingPDPContext())?View.VISIBLE:View.GONE);
        			mTxPdpStatusData.setText("");
    				mLblUsed.setText("");
    			}
    		}
    		
    	}

    }

    /**
     * Data-on view: the toggle reads disconnect, the PDP spinner is stopped and hidden, the status
     * reads on, and the counters are filled by updateSesionDataLabels after the counter is placed
     * under the globe.
     */
    public void setTopPaneConnected()
    {
    	// The colour is decided on every redraw, so the red set by the DATA_WARNING_REACHED
    	// handler is reapplied here while UsageManager still reports the warning as reached.
    	if(UsageManager.getInstance().checkWarningReached(getActivity()))
    	{
    		mTxPdpStatusData.setTextColor(getResources().getColor(R.color.pluto_red));
    		mLblUsed.setTextColor(getResources().getColor(R.color.pluto_red));
    	}
    	else
    	{
    		//Set blue when the warning is not reached
    		mTxPdpStatusData.setTextColor(getResources().getColor(R.color.pluto_blue));
    		mLblUsed.setTextColor(getResources().getColor(R.color.pluto_blue));
    	}

    	mPdp.setBackgroundResource(android.R.color.transparent);
        mImgGlobe.setEnabled(true);
        mBtPdpToogle.setVisibility(View.VISIBLE);
        mBtPdpToogle.setText(R.string.button_disconnect);

        frameAnimation = (AnimationDrawable) mPbPdpStatus.getDrawable();
        frameAnimation.stop();
        mPbPdpStatus.setVisibility(View.GONE);

        mTxPdpStatusMessage.setVisibility(View.VISIBLE);
        mTxPdpStatusMessage.setText(Html.fromHtml(getString(R.string.label_data) + "<br/>" + "<b>" 
        		+ getString(R.string.label_on) + "</b>"));

    	if(bSmallScreen)
    	{
    		mTxPdpStatusMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    		mTxPdpStatusData.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    	}
        else
        {
        	mTxPdpStatusMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size_status_on_right));
        	mTxPdpStatusData.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size_status_on_right));
        }

        // Places the counter under the globe with the resource margin on every screen size; the
        // disconnected and refreshing setters use a smaller offset on small screens.
        RelativeLayout.LayoutParams lpData= (RelativeLayout.LayoutParams) mTxPdpStatusData.getLayoutParams();
        lpData.addRule(RelativeLayout.BELOW,R.id.img_globe);
        lpData.topMargin=getResources().getDimensionPixelOffset(R.dimen.margin_top_button_data_limit);
        mTxPdpStatusData.setLayoutParams(lpData);

        updateSesionDataLabels();

    }
    
    /**
     * Data-off view: same colour rule and counter placement as setTopPaneConnected, but with the
     * connect label and off status, the above-status line hidden and the PDP spinner hidden.
     */
    public void setTopPaneDisconnected()
    {
    	if(UsageManager.getInstance().checkWarningReached(getActivity()))
    	{
    		mTxPdpStatusData.setTextColor(getResources().getColor(R.color.pluto_red));
    		mLblUsed.setTextColor(getResources().getColor(R.color.pluto_red));
    	}
    	else
    	{
    		//Set blue when the warning is not reached
    		mTxPdpStatusData.setTextColor(getResources().getColor(R.color.pluto_blue));
    		mLblUsed.setTextColor(getResources().getColor(R.color.pluto_blue));
    	}

        mPdp.setBackgroundResource(android.R.color.transparent);
        mImgGlobe.setEnabled(true);
        mBtPdpToogle.setVisibility(View.VISIBLE);
        mBtPdpToogle.setText(R.string.button_connect);

        mPbPdpStatus.setVisibility(View.GONE);

        mTxPdpStatusMessage.setVisibility(View.VISIBLE);
        mTxPdpStatusAbove.setVisibility(View.GONE);
        mTxPdpStatusMessage.setText(Html.fromHtml(getString(R.string.label_data) + "<br/>" + "<b>" 
        		+ getString(R.string.label_off) + "</b>"));

    	if(bSmallScreen)
    	{
    		mTxPdpStatusMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    		mTxPdpStatusData.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    	}
        else
        {
        	mTxPdpStatusMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size_status_on_right));
        	mTxPdpStatusData.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size_status_on_right));
        }

        RelativeLayout.LayoutParams lpData= (RelativeLayout.LayoutParams) mTxPdpStatusData.getLayoutParams();
        lpData.addRule(RelativeLayout.BELOW,R.id.img_globe);
        if(bSmallScreen)
    	{
    		lpData.topMargin=TypedValue.complexToDimensionPixelOffset(8, getResources().getDisplayMetrics());
    	}
        else
        {
        	lpData.topMargin=getResources().getDimensionPixelOffset(R.dimen.margin_top_button_data_limit);
        }
        mTxPdpStatusData.setLayoutParams(lpData);
    	
        updateSesionDataLabels();

    }

    /**
     * Transition view: the toggle is hidden, the PDP spinner is started and shown, and the counter
     * text is hidden. The status reads connecting while no MT connection exists and disconnecting
     * while one does, because the MT flag still holds the state being left.
     */
    public void setTopPaneRefreshing()
    {
    	if(UsageManager.getInstance().checkWarningReached(getActivity()))
    	{
    		mTxPdpStatusData.setTextColor(getResources().getColor(R.color.pluto_red));
    		mLblUsed.setTextColor(getResources().getColor(R.color.pluto_red));
    	}
    	else
    	{
    		//Set blue when the warning is not reached
    		mTxPdpStatusData.setTextColor(getResources().getColor(R.color.pluto_blue));
    		mLblUsed.setTextColor(getResources().getColor(R.color.pluto_blue));
    	}
        ApplicationState appState = (ApplicationState) getActivity().getApplicationContext();

        mPdp.setBackgroundResource(android.R.color.transparent);
        mImgGlobe.setEnabled(true);
        mBtPdpToogle.setVisibility(View.GONE);

        frameAnimation = (AnimationDrawable) mPbPdpStatus.getDrawable();
        frameAnimation.start();

        mTxPdpStatusMessage.setVisibility(View.VISIBLE);
        mTxPdpStatusData.setVisibility(View.GONE);

        if (!appState.isConnectedToMt()) {
            mTxPdpStatusMessage.setText(Html.fromHtml(getString(R.string.label_data) + "<br/>" + "<b>" 
            		+ getString(R.string.status_pdp_connecting) + "</b>"));
        } else {
            mTxPdpStatusMessage.setText(Html.fromHtml(getString(R.string.label_data) + "<br/>" + "<b>" 
            		+ getString(R.string.status_pdp_disconnecting) + "</b>"));
        }

    	if(bSmallScreen)
    	{
    		mTxPdpStatusMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    		mTxPdpStatusData.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    	}
        else
        {
        	mTxPdpStatusMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size_status_on_right));
        	mTxPdpStatusData.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.text_size_status_on_right));
        }

        RelativeLayout.LayoutParams lpData= (RelativeLayout.LayoutParams) mTxPdpStatusData.getLayoutParams();
        int pdpID=R.id.img_globe;
        lpData.addRule(RelativeLayout.BELOW,pdpID);
        if(bSmallScreen)
    	{
    		lpData.topMargin=TypedValue.complexToDimensionPixelOffset(8, getResources().getDisplayMetrics());
    	}
        else
        {
        	lpData.topMargin=getResources().getDimensionPixelOffset(R.dimen.margin_top_button_data_limit);
        }
        mTxPdpStatusData.setLayoutParams(lpData);
        
        // Must run before the spinner is placed, because the spinner's anchor depends on whether
        // this call leaves mLblLimit visible.
        updateSesionDataLabels();
        
        mPbPdpStatus.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lpSlider= (RelativeLayout.LayoutParams) mPbPdpStatus.getLayoutParams();
        // Anchors the spinner below the limit label when a limit is shown, otherwise below the
        // globe image.
        lpSlider.addRule(RelativeLayout.BELOW,mLblLimit.getVisibility()==View.VISIBLE?mLblLimit.getId():pdpID);
        
    }

    /**
     * Refreshes the battery, signal and power indicators from the device model and does nothing
     * when the model is null. The signal falls into one of three bands set by the thresholds, each
     * restyling the signal image, the register button and the pointing button. Once registered,
     * the "_s" image variants and centred text are used.
     */
    private void updateUTSignalAndBattery()
    {
        ApplicationState appState = (ApplicationState) getActivity().getApplicationContext();
    	
    	if(appState.getDeviceModel() != null)
    	{
			if(appState.getDeviceModel().getBatteryCharge() != null)
			{
				mTxBattery.setVisibility(View.VISIBLE);

				// A present charge is shown as a whole-number percentage; a null charge hides the
				// battery image, text and heading together.
				int iBatteryCharge = appState.getDeviceModel().getBatteryCharge().intValue();

				mTxBattery.setText(iBatteryCharge + " %");
				mImgBattery.setVisibility(View.VISIBLE);
				mHeadingBattery.setVisibility(View.VISIBLE);
			}
			else
			{
				mImgBattery.setVisibility(View.GONE);
				mTxBattery.setVisibility(View.GONE);
				mHeadingBattery.setVisibility(View.GONE);
			}
			
			int iSignalStrength = -1;
			if(appState.getDeviceModel().getSignalStrength() != null)
				iSignalStrength = appState.getDeviceModel().getSignalStrength().intValue();

            // Pointing starts visible on every call; only the good-signal band below hides it
            // again.
            mBtUTPointing.setVisibility(View.VISIBLE);
            
            // A missing reading leaves the previous signal text in place, yet still lands in the
            // low band because -1 is below 40.
            if (iSignalStrength != -1) {            	
                mTxSignal.setText(iSignalStrength + " dB");
            }
            
            // Example: a reading of 43 skips this branch (43 is at least 40) and takes the medium
            // one (43 is below 46). That gives yellow styling, an enabled register button and a
            // visible pointing button.
            if (iSignalStrength < THRESHOLD_LOW_SIGNAL) 
            {
                mImgSignal.setImageDrawable(getResources().getDrawable(appState.isRegistered()? R.drawable.signal_low_s: R.drawable.signal_low));
                mTxSignal.setGravity(!appState.isRegistered()?Gravity.LEFT | Gravity.CENTER_VERTICAL:Gravity.CENTER);
                mBtUTRegister.setEnabled(false);
                mBtUTRegister.setBackgroundResource(R.drawable.ic_redborder_disabled);
                mBtUTRegister.setTextColor(getResources().getColor(R.color.pluto_red_greyed));
                
                    mBtUTPointing.setBackgroundResource(R.drawable.ic_redborder_button);
                    mBtUTPointing.setTextColor(getResources().getColor(R.color.pluto_red));
            } 
            else 
            {
	                if (iSignalStrength < THRESHOLD_GOOD_SIGNAL) 
	                {
	                    mImgSignal.setImageDrawable(getResources().getDrawable(appState.isRegistered()?R.drawable.signal_med_s:R.drawable.signal_med));
	                    
	                    mTxSignal.setGravity(Gravity.CENTER);
                        mBtUTRegister.setEnabled(true);
                        mBtUTRegister.setBackgroundResource(R.drawable.ic_yellowborder_button);
                        mBtUTRegister.setTextColor(getResources().getColor(R.color.pluto_yellow));
	                    
                        mBtUTPointing.setBackgroundResource(R.drawable.ic_yellowborder_button);
	                    mBtUTPointing.setTextColor(getResources().getColor(R.color.pluto_yellow));
	                }
	                else
	                {
	                    mImgSignal.setImageDrawable(getResources().getDrawable(appState.isRegistered()?R.drawable.signal_high_s:R.drawable.signal_high));
	                    mTxSignal.setGravity(!appState.isRegistered()?Gravity.RIGHT | Gravity.CENTER_VERTICAL:Gravity.CENTER);
                        mBtUTRegister.setEnabled(true);

                        mBtUTRegister.setBackgroundResource(R.drawable.ic_greenborder_button);
                        mBtUTRegister.setTextColor(getResources().getColor(R.color.pluto_green));

                        mBtUTPointing.setBackgroundResource(R.drawable.ic_greenborder_button);
                        mBtUTPointing.setTextColor(getResources().getColor(R.color.pluto_green));
	                    
	                    mBtUTPointing.setVisibility(View.GONE);
					}
            }

        	int signalPadding;
        	if(bSmallScreen)
        	{
        		signalPadding=TypedValue.complexToDimensionPixelOffset(5, getResources().getDisplayMetrics());
        	}
        	else
        	{
        		signalPadding=getResources().getDimensionPixelSize(R.dimen.padding_signal_image);
        	}

            // The registered layout is compact, so the signal text gets no side padding there.
            if(appState.isRegistered())
            {
            	mTxSignal.setPadding(0, 0, 0, 0);
            }
            else
            {
            	mTxSignal.setPadding(signalPadding,0,signalPadding,0);
        	}

        	mImgSignal.setVisibility(View.VISIBLE);
        	mTxSignal.setVisibility(View.VISIBLE);
            
            if(appState.getDeviceModel() != null && appState.getDeviceModel().getBatteryStatus()!= null)
            {
	            long iBatteryStatus = appState.getDeviceModel().getBatteryStatus().intValue();
	
	            // Battery status values above 1 show the power indicators; 0, 1 or a null status
	            // hide the layout, image and heading.
	            if(iBatteryStatus > 1){
	                mLayoutPower.setVisibility(View.VISIBLE);
	                mImgPower.setVisibility(View.VISIBLE);
	                mHeadingPower.setVisibility(View.VISIBLE);
	            }
	            else{
	                mLayoutPower.setVisibility(View.GONE);
	                mImgPower.setVisibility(View.GONE);
	                mHeadingPower.setVisibility(View.GONE);
	            }
            }
            else
            {
                mLayoutPower.setVisibility(View.GONE);
                mImgPower.setVisibility(View.GONE);
                mHeadingPower.setVisibility(View.GONE);
            }
        }
    	
    }


    /**
     * Shows the contextual help related to current application status.
     *  
     */
    public void showHelp() {
        AlertDialog helpDialog;
    	
        ApplicationState appState = (ApplicationState) getActivity().getApplicationContext();
        // Stays as the default when the terminal is connected but not registered, the only path
        // that does not reassign it.
        int stringId = R.string.help_6_not_registered;

        // -------------------------------------------------
        // cases to be considered:
        //
        //case UT not connected or connecting          -> R.string.help_3_not_connected_to_ut 
        //case mt connected                            -> R.string.help_8_pdp_enabled
        //case UT connected and registered             -> R.string.help_7_pdp_disabled
        //case UT connected and not registered         -> R.string.help_6_not_registered
        // -------------------------------------------------

        if (appState.isConnectedToMt()) {
            // An active MT connection takes precedence over every other flag, so this help text
            // shows even while other flags are set.
            stringId = R.string.help_8_pdp_enabled;
        }
        else if (appState.isConnectingToUT()) {
            stringId = R.string.help_3_not_connected_to_ut;
        }
        else if (appState.isConnectedToUt()) {
            if (appState.isRegistered())
                stringId = R.string.help_7_pdp_disabled;
            else
                appState.isRegistering();
        } else {
            WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.isWifiEnabled()) {
                WifiInfo conn = wifiManager.getConnectionInfo();
                if (conn != null) {
                    conn.getIpAddress();
                }
            }
            // Every remaining case, with Wi-Fi on or off, gets the not-connected help text.
            stringId = R.string.help_3_not_connected_to_ut;
        }
        
        AlertBuilder ab = new AlertBuilder(getActivity());
        ab.setTitle(R.string.menu_help);
        ab.setMessage(getText(stringId));

        helpDialog = ab.create();

        helpDialog.setButton(DialogInterface.BUTTON_POSITIVE, getText(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        helpDialog.show();
    }

    
    /**
     * Launches the pointing activity; called from the pointing button and from the
     * POINTING_REQUIRED broadcast.
     */
    public void showPointing(){
        
    	Context c=getActivity();
    	
        ApplicationState appState = (ApplicationState) c.getApplicationContext();
        LPLog.i("MainActivity", "Enter pointing assist");
    	startActivity(new Intent(c, PointingActivity.class));
    }

    private String dec_to_dms(double dec){
    
        String negative = "";
        
        //Work with the absolute value and keep the sign apart
        if(dec < 0.0){
            dec = dec * -1;
            negative = "-";
        }

        //Calculate the Degrees
        int d = (int) Math.floor(dec);
        
        //Calculate the minutes
        double minutes = (dec - d) * 60;
        int m = (int) Math.floor(minutes);
        
        //Calculate the seconds
        int s = (int) Math.round((minutes - m) * 60);
        
        //If seconds is 60 then add one to minutes and reset seconds to 0
        if(s == 60){
                m++;
                s = 0;
        }
        //If minutes is 60 then add one to degrees and reset minutes to 0
        if(m == 60){
                d++;
                m = 0;
        }

        String returnString = negative + d+"deg " + m+"m " +s+"s";
   
        return returnString;
   }


    //////////////receive messages and actions

    private BroadcastReceiver receiver = new BroadcastReceiver() {
          
        @Override
          public void onReceive (Context ctx, Intent intent) {

              // Stored so that showLoginDialog can log which broadcast triggered it.
              mIntent = intent;
              Log.d("ESSENTIALS_MANAGER","onReceiveIntent "+intent.getAction());
              if(intent.getAction().equals("com.allelor.intent.UT_DISCOVERED")) {
                  // Discovery, registration and status-bar updates all redraw through
                  // updateWorkflow, which also re-checks the one-shot UI flags.
                  updateWorkflow(false);
              }
              else if(intent.getAction().equals("com.allelor.intent.ui.STATUS_BAR_UPDATE")) {

                  // A "disconnect" message in a status update means another user took the
                  // connection; the toast is shown before the redraw.
                  if (intent.hasExtra("com.allelor.key.MESSAGE") && intent.getExtras().getString("com.allelor.key.MESSAGE").equals("disconnect"))
                      Toast.makeText(ctx, getText(R.string.popup_another_user_connected), Toast.LENGTH_LONG).show();

                  updateWorkflow(false);
              } else if (intent.getAction().equals("com.allelor.intent.DEVICE_NOT_SUPPORTED")) {
                  // The device name comes from the "device" extra; if that extra is absent, the
                  // text reads "null".
                  Toast.makeText(ctx, intent.getStringExtra("device") + " is currently not supported.", Toast.LENGTH_LONG).show();
              }
              else if(intent.getAction().equals("com.allelor.intent.UT_HIGH_TEMP"))
              {
                  // Dismisses a previous dialog so that repeated heat alerts do not stack.
                  if(mAlertDialog != null)
                      mAlertDialog.dismiss();

                  // msg_type must carry a string resource id. The default 0 is not a valid
                  // resource, so getText throws Resources.NotFoundException when the extra is
                  // absent.
                  mAlertDialog = new AlertBuilder(ctx)
                          .setTitle(R.string.label_heat)
                          .setMessage(ctx.getText(intent.getIntExtra("msg_type", 0)))
                          .create();
                  mAlertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {

                              // Closes notification id 1 and releases any forced screen
                              // orientation, the same clean-up the PIN and PUK dialogs perform.
                              LPNotificationManager.notificationClose(getActivity(), 1);
                              getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

                          }
                      });
                  mAlertDialog.show();

                }
                else if(intent.getAction().equals("com.allelor.intent.COMMAND_ERROR"))
                {

                    // Prefers a dialog for the "message" extra and falls back to a toast for
                    // "toast" only without it; with neither, nothing is shown. The bundle is used
                    // without a null check, so the intent must carry extras.
                    Bundle mBundle = intent.getExtras();

                    String errorMessage = mBundle.getString("message");
                    if (errorMessage != null)
                    {
                        AlertDialog ad = new AlertBuilder(ctx)
                                .setMessage(errorMessage)
                                .create();
                        ad.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", (DialogInterface.OnClickListener) null);
                        ad.show();

                    }
                    else
                    {
                        String errorToast = mBundle.getString("toast");

                        if(errorToast!= null)
                        {
                            Toast.makeText(getActivity(), errorToast, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                else if(intent.getAction().equals("com.allelor.intent.ui.UT_TIMEOUT"))
                {
                    Toast.makeText(getActivity(), getText(R.string.error_timeout), Toast.LENGTH_LONG).show();
            }
            else if (intent.getAction().equals("com.allelor.intent.REGISTRATION_UPDATE"))
            {
                updateWorkflow(false);
            }
            else if (intent.getAction().equals("com.allelor.intent.INSERT_PUK"))
            {
                // The layout provides two fields: editText1 is stored under the "puk" key and
                // editText2 under the "pin" key.
                final View dialogLayout = LayoutInflater.from(ctx).inflate(R.layout.dialog_puk_entry, null);
                final EditText tempEditText = (EditText) dialogLayout.findViewById(R.id.editText1);
                final EditText tempEditText2 = (EditText) dialogLayout.findViewById(R.id.editText2);

                mAlertDialog = new AlertBuilder(ctx)
                        .setTitle(getString(R.string.error_316))
                        .setMessage(getString(R.string.error_316))
                        .create();

                mAlertDialog.setView(dialogLayout);
                mAlertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getText(android.R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Both values go to default shared preferences before the notification is
                        // closed and the service is asked to run "ut_discovery".
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).edit();
                        editor.putString("puk", tempEditText.getText().toString());
                        editor.commit();
                        editor.apply();
                        editor.putString("pin", tempEditText2.getText().toString());
                        editor.commit();
                        editor.apply();

                        LPNotificationManager.notificationClose(getActivity(), 1);
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

                        LPWakefulService.performAction(getActivity().getApplicationContext(), "ut_discovery");

                    }
                });
                mAlertDialog.show();

            }
            else if (intent.getAction().equals("com.allelor.intent.INSERT_PIN"))
            {
                mAlertDialog = new AlertBuilder(ctx).create();
                mAlertDialog.setTitle(getString(R.string.error_311));
                mAlertDialog.setMessage(getString(R.string.error_311));

                // Numeric password input masks the digits and brings up a number keyboard.
                final EditText tempEditText = new EditText(ctx);
                tempEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

                mAlertDialog.setView(tempEditText);
                mAlertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getText(android.R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).edit();
                        // The entered PIN is stored under "pin" before discovery is requested
                        // again through the service.
                        editor.putString("pin", tempEditText.getText().toString());
                        editor.commit();
                        editor.apply();

                        LPNotificationManager.notificationClose(getActivity(), 1);
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

                        LPWakefulService.performAction(getActivity().getApplicationContext(), "ut_discovery");
                    }
                });
                mAlertDialog.show();

            } else if (intent.getAction().equals("com.allelor.intent.LOGIN_REQUIRED")) {
            	// A pending login flag becomes the login dialog here. The MESSAGE extra marks a
            	// failed attempt and adds the authentication-failed toast.
            	checkForStateDialogs();
				if (intent.hasExtra("com.allelor.key.MESSAGE")) {
					Toast toast = Toast.makeText(ctx, getText(R.string.dialog_authentication_failed), Toast.LENGTH_LONG);
					toast.show();
				}
			} else if (intent.getAction().equals("com.allelor.intent.WIZARD_REQUIRED")) {
                showWizard();
            } else if (intent.getAction().equals("com.allelor.intent.POINTING_REQUIRED")) {
                showPointing();
            }
      		else if(intent.getAction().equals("com.allelor.intent.ui.DEVICES_UPDATE"))
      		{
      		    // Device updates refresh only the usage counters, not the pane layout or colours.
      		    updateSesionDataLabels();
      		}
      		else if(intent.getAction().equals("com.allelor.intent.ui.DATA_WARNING_REACHED"))
      		{
              	// Turns the counters red at once; the next top-pane setter recomputes the colour
              	// from UsageManager.
              	if(mTxPdpStatusData!=null){
              		mTxPdpStatusData.setTextColor(getResources().getColor(R.color.pluto_red));
                }
                
              	if(mLblUsed!=null){
              		mLblUsed.setTextColor(getResources().getColor(R.color.pluto_red));
                }
      		}
          }
        };
        
	/**
	 * Recursively gathers a 300 ms float animator on propertyName for every ImageView under v at
	 * any depth; other leaf views get none. The animators are only built, and the caller decides
	 * how to play them.
	 */
	public List<ObjectAnimator> childAnimator(ViewGroup v, String propertyName, float toValue)
	{
	    List<ObjectAnimator> animList = new ArrayList<ObjectAnimator>();
	    for (int ii = 0; ii < v.getChildCount(); ii++)
	    {
	        View child = v.getChildAt(ii);
	        if (child instanceof ImageView)
	        {
	            ObjectAnimator anim = ObjectAnimator.ofFloat(child, propertyName, toValue); 
	            anim.setDuration(300);
	            animList.add(anim);
	        }
	        else if (child instanceof ViewGroup)
	        {
	            animList.addAll(childAnimator((ViewGroup) child, propertyName, toValue));
	        }
	    }
	    return animList; 
	}
        
        
	
	/**
	 * Sets target layout weights: 2 by default, 5 for the pane that grows, and 3 for all three in
	 * state 0. Example: animate(2) gives Device 5 against 2 and 2, so it takes 5/9 of the shared
	 * space. Unlisted values animate all three to 2.
	 */
	public void animate(int state)
	{
        float pdpVal=2f;
        float deviceVal=2f;
        float lanVal=2f;

        switch(state)
        {
            case STATE_LAN:
                pdpVal=3f;deviceVal=3f;lanVal=3f;
                break;
            case STATE_DEVICE:
                lanVal=5f;
                break;
            case STATE_PDP:
                deviceVal=5f;
                break;
            case 3:
                pdpVal=5f;
                break;
            default:
                break;
        }

        AnimatorSet set = new AnimatorSet();
        List<Animator> list = new ArrayList<Animator>();

        list.add(weightAnimator(this.getView().findViewById(R.id.PDP), pdpVal));
        list.add(weightAnimator(this.getView().findViewById(R.id.Device), deviceVal));
        list.add(weightAnimator(this.getView().findViewById(R.id.LocalNetwork), lanVal));

        // All three weights move in parallel over the 300 ms each animator carries.
        set.playTogether(list);
        set.start();
	}

    /**
     * ObjectAnimator drives the WeightWrapper through its "weight" property. Changing layout
     * params does not lay out again by itself, so each frame calls requestLayout. The view's
     * params must be LinearLayout.LayoutParams, or the cast fails.
     */
    public ObjectAnimator weightAnimator(final View view, float targetVal)
    {
        ObjectAnimator anim = ObjectAnimator.ofFloat(new WeightWrapper((LinearLayout.LayoutParams) view.getLayoutParams()),
                "weight", targetVal);

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.requestLayout();
            }
        });

        anim.setDuration(300);
        return anim;
    }

    private void showWizard() {
        // Reached from the WIZARD_REQUIRED broadcast and from the wizard UI flag in
        // checkForStateDialogs.
        startActivity(new Intent(getActivity(), WizardActivity.class));
    }

	//Ignores a second instance of the login popup


	private void showLoginDialog(final Context ctx) {

        // Logs which broadcast led to this login request, when one has been received.
        if(mIntent!=null)
            Log.d("ESSENTIALS_MANAGER","dialogShownBy "+mIntent.getAction());
		// Ignores repeated login requests while this dialog is open, until Login or the next
		// onResume.
		if (mShownLogin) {
			return;
		}

    	// Set before the dialog is built and cleared only by the Login button or onResume, so
    	// after Cancel further requests are ignored until the fragment resumes.
    	mShownLogin = true;
		
		// Replaces a dialog that is still showing so that the login dialog ends up on top and in
		// mAlertDialog.
		if( mAlertDialog != null && mAlertDialog.isShowing()){
			mAlertDialog.dismiss();
			mAlertDialog = null;
		}
		
		mAlertDialog = new AlertBuilder(ctx).create();
		
		LayoutInflater factory = getLayoutInflater(this.getArguments());
		final View textEntryView = factory.inflate(R.layout.dialog_login, null);
		
		final Spinner spLoginMode = (Spinner) textEntryView.findViewById(R.id.spLoginAs);
		final EditText etPassword = (EditText) textEntryView.findViewById(R.id.etPassword);
		final String valueAdmin = ctx.getString(R.string.button_admin);
		
		mAlertDialog.setView(textEntryView);
		mAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getText(R.string.button_login), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
					int loginMode = 0;
				 // Admin mode is chosen only when the selected spinner label equals the admin
				 // button text; any other selection logs in as user.
				 if (spLoginMode.getSelectedItem().toString().equals(valueAdmin)) {
					 loginMode = AppConstants.AUTHENTICATION_MODE_ADMIN;
				 } else {
					 loginMode = AppConstants.AUTHENTICATION_MODE_USER;
				 }
				 
				 // Stores the mode and password, allows the dialog again and re-runs the startup
				 // sequence with the new credentials.
				 AuthenticationManager.getInstance().saveAuthenticationInfo(getActivity(), loginMode, etPassword.getText().toString());
				 mShownLogin = false;
				 StartupManager.getInstance().initialize(getActivity().getApplicationContext());
			}
		});
		
		mAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getText(android.R.string.cancel), (DialogInterface.OnClickListener) null);
		// Neither the back key nor an outside touch closes the dialog, so only Login or Cancel
		// does.
		mAlertDialog.setCancelable(false);
		mAlertDialog.setCanceledOnTouchOutside(false);
		mAlertDialog.show();
	}
	
	/**
	 * Each flag is cleared before its dialog or activity is shown, so a flag yields one showing
	 * each time it is set. Flags are checked in order: login, back from Wi-Fi settings, usage
	 * message, wizard. A later dialog takes over mAlertDialog from an earlier one.
	 */
	private void checkForStateDialogs() {
		if (mState.getUiFlags().isLoginRequired()) {
			mState.getUiFlags().setLoginRequired(false);
			showLoginDialog(getActivity());
		}
		
		if (mState.getUiFlags().isBackFromWifiSettings()) {
			mState.getUiFlags().setBackFromWifiSettings(false);
			
			showWifiSettingsDialog();
		}
		
		if (mState.getUiFlags().isDisplayIMSIUSAGEMessage()) {
			mState.getUiFlags().setDisplayIMSIUSAGEMessage(false);
			
			showSacMessage();
		}

        if (mState.getUiFlags().isShowWizard()) {
            mState.getUiFlags().setShowWizard(false);
            showWizard();
        }
	}
	
	
	
	private void showWifiSettingsDialog() {
		mAlertDialog = new AlertBuilder(getActivity()).create();
    	
        mAlertDialog.setMessage(getText(R.string.loading_changing_wireless_settings_wizard));
        // Configure reopens the system Wi-Fi settings; Cancel just closes the dialog.
        mAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getText(R.string.button_configure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getActivity().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });

        mAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getText(android.R.string.cancel), (DialogInterface.OnClickListener) null);

        mAlertDialog.show();
	}
	
	private void showSacMessage() {
		// Shown only when the usage report exists and has a non-empty message; otherwise the
		// cleared flag passes without a dialog. getWideEyeModel must return non-null here.
		IMSIUsageReport imsiResponse = mState.getWideEyeModel().getResponseIMSIUsageReport();
	
		if (imsiResponse != null && !StringUtilities.isNullOrEmpty(imsiResponse.getMessage())) {
			mAlertDialog = new AlertBuilder(getActivity()).create();

			mAlertDialog.setMessage(imsiResponse.getMessage());
			mAlertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getText(android.R.string.ok), (DialogInterface.OnClickListener) null);
			mAlertDialog.show();
		}
	}
        
}
