package com.allelor.isathub.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.allelor.isathub.R;
import com.allelor.isathub.connection.ConnectionFactory;
import com.allelor.isathub.connection.exception.ConnectionException;
import com.allelor.isathub.model.SecurityModel;
import com.allelor.isathub.model.Sequence;
import com.allelor.isathub.model.commands.CPINCommandBO;
import com.allelor.isathub.model.commands.CommandBOImpl;
import com.allelor.isathub.model.commands.IGPSCommandBO;
import com.allelor.isathub.model.ut.UTDetails;
import com.allelor.isathub.model.ut.specific.UTBehavior;
import com.allelor.isathub.model.ut.specific.UTBehaviorFactory;
import com.allelor.isathub.mtconnection.ConnectionHandlerHelper;
import com.allelor.isathub.mtconnection.bo.PlutoState;
import com.allelor.isathub.mtconnection.bo.WideEyeDataModel;
import com.allelor.isathub.mtconnection.userprofile.UserProfile;
import com.allelor.isathub.service.LPWakefulService;
import com.allelor.isathub.ui.model.WizardModel;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.StringUtilities;
import com.allelor.isathub.utils.bo.UsageBO;
import com.allelor.isathub.utils.constants.AppConstants;
import com.allelor.isathub.utils.constants.ConstantClass;
import com.allelor.isathub.utils.profile.ReadTimeouts;
import com.allelor.isathub.utils.profile.SaxSequenceReader;
import com.allelor.isathub.utils.profile.SaxUTProfileReader;
import com.allelor.isathub.utils.profile.SequenceDataHolder;
import com.allelor.isathub.utils.profile.SequenceManager;

import java.io.IOException;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Manager class implementing the startup actions sequence.
 *
 */
public class StartupManager {
	
	/** Property used for logging */
    private static final String TAG = StartupManager.class.getName();
    
    /** Property used to control the singleton instance */
    private static StartupManager instance = new StartupManager();
    
	/** Property used to mark if the class is initialized or not */
	private boolean initialized = false;
	/**
	 * Set while initialize runs and cleared in its finally block, so a call arriving meanwhile
	 * returns true without starting a second discovery.
	 */
	private volatile boolean initializing = false;
	
    /** Private constructor */
    private StartupManager() {
    }
    
    /**
     * Gets the manager instance.
     * @return the manager instance.
     */
    public static StartupManager getInstance() {
        return instance;
    }

    /**
     * Checks that the unit is neither connected, connecting nor being initialized and, if so,
     * marks initialization as started in the same step.
     */
    private synchronized boolean tryStartInitializing(ApplicationState state) {
        if (state.isConnectedToUt() || state.isConnectingToUT() || initializing) {
            return false;
        }
        initializing = true;
        return true;
    }
	
	/**
	 * Method used to initialize the class. 
	 */
    public boolean initialize(Context context) {
		
		//Attempts to perform initialization only if the connection was not established already
		//and there is no other thread doing initialization
		if (tryStartInitializing((ApplicationState)context.getApplicationContext())) {
			//checks and truncates the log file
			LPLog.checkAndTruncateLog(context);
			//initialize application state from data in preferences and global parameters

			LPLog.i(TAG, "Launchpad Android build: " + android.os.Build.VERSION.RELEASE);
			// Set by tryStartInitializing; the finally block clears it, whether
			// initialization succeeds or fails with a parser or IO error.
			try {
				((ApplicationState) context.getApplicationContext()).setUtDetails(new UTDetails(context.getApplicationContext()));

				ApplicationState applicationState = (ApplicationState) context.getApplicationContext();
				ConnectionProfileManager.getInstance().initialize(context);
				applicationState.setCurrentUserId("Admin");
				CNMServiceManager.getCNMServiceManagerInstance().initialize(context.getApplicationContext());
				CNMServiceManager.getCNMServiceManagerInstance().setDataList(UserProfile.getUserProfile(context).getConnectionInfoList());

				//starts auto discovery of the unit
				((ApplicationState) context.getApplicationContext()).setAutoDiscovery(true);
				// An IO or XML failure while loading this sequence ends initialization with false
				// before the connecting flag is set or "ut_discovery" is requested.
				SequenceManager.getSequenceManager().loadUTDiscoveryCommandSequence(context.getApplicationContext());

				((ApplicationState) context.getApplicationContext()).setConnectingToUT(true);

				//After unit end to end authentication get last sessions data
				//from unit
				UsageManager.getInstance().fetchLastSessionData(context);

				//schedule and execute the UT discovery sequence
				LPWakefulService.performAction(context, "ut_discovery");

				this.initialized = true;
				return true;
			} catch (IOException e) {
				// All three failures return false. Flags already set inside the try, such as
				// auto-discovery, are not reverted here.
				e.printStackTrace();
				return false;
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
				return false;
			} catch (SAXException e) {
				e.printStackTrace();
				return false;
			} finally {
				initializing = false;
			}
		} 
		// Reached when the unit is already connected, connecting or being initialized. It returns
		// true as well, so callers cannot tell this case from a fresh start.
		return true;
		
	}
    
    
    
    /**
     * Will handle the regular status updates 
     */
    public void startPeriodicStatusUpdates(Context context) {
    	
    }

	/**
	 * Performs UT discovery and initialization tasks.
	 * @param context The LaunchPad service context.
	 */
	public void discoverUT(Context context,boolean auto) {
		// When auto is false, every broadcast below is skipped. The state changes still happen:
		// stored credentials are cleared, the wizard is marked active or inactive, and the
		// connected flags are set.
		Log.d("ESSENTIALS_MANAGER", "discoverUT started");
		//set null to make sure a value read from the UT will be sent to update
		ApplicationState appState = (ApplicationState)context.getApplicationContext();
		if (appState.getDeviceModel() != null){
			appState.getDeviceModel().setBatteryCharge(null);
		}
		WideEyeDataModel wideEyeDataModel = ((ApplicationState)context.getApplicationContext()).getWideEyeModel();
		wideEyeDataModel.setIclckFac("UR");
		wideEyeDataModel.setIclckMode(0);
		WizardModel wizardModel = wideEyeDataModel.getWizardModel();
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		boolean authenticated = false;
		boolean authenticationAttempted = false;
		//check if authentication is needed
		int authenticationMode = sharedPreferences.getInt(
				AppConstants.KEY_PREF_AUTHENTICATION_MODE,
				0);
		String authenticationPassword = sharedPreferences
				.getString(
						AppConstants.KEY_PREF_AUTHENTICATION_PASSWORD,
						null);
		// Authentication is tried only with a non-zero stored mode and a non-blank password.
		// Otherwise authenticated stays false and the login path runs without the failure message.
		if (authenticationMode != 0
				&& authenticationPassword != null
				&& !authenticationPassword.trim().equals("")) {
			//attempt authentication
			authenticationAttempted = true;
			authenticated = AuthenticationManager.getInstance().authenticate(
					context,
					authenticationMode,
					authenticationPassword);
		}
		//if unit not authenticated show login dialog or attempt reauthentication
		if (!authenticated) {
			LPLog.i(TAG,	"Authentication information required");
			if(auto) {
				appState.getUiFlags().setLoginRequired(true);
			}
			// Stored credentials are cleared whether or not an attempt was made. The failure text
			// is added to the intent only when one was.
			AuthenticationManager.getInstance().clearAuthenticationInfo(context);
			Intent intent = new Intent("com.allelor.intent.LOGIN_REQUIRED");
			if (authenticationAttempted) {
				intent.putExtra("com.allelor.key.MESSAGE", context.getString(R.string.dialog_authentication_failed));
			}
			if (auto) {
				context.sendBroadcast(intent);
			}
			wizardModel.setActive(true);
			return;
		} else {
			LPLog.i(TAG, "Authenticated successfully");
			wizardModel.setActive(false);
			//run the action create SAT connection
			if (ActionManager.getActionManager().performAction("handshake", context)) {

				//Unit discovered using ATI command
				Intent intentUTSpecificMessagePass = new Intent("com.allelor.intent.SEQ_ACTION_COMPLETED");
				// Built here but broadcast only on the last path, once the wizard is completed and
				// GPS started. Every other path returns without sending it.
				intentUTSpecificMessagePass.putExtra("com.allelor.extra.SEQUENCE", "handshake");
				//load and execute the default regular command sequence based on unit identification
				try {
					// Throwing and returning false both end discovery. Only a false result closes
					// the connection, and only a failed close sends a startup error, so an
					// unsupported device otherwise ends with just the device_not_supported
					// broadcast.
					if (!loadMatchingProfile(appState)) {
						LPLog.i("StartupManager", "Device not supported");
						Intent intentUTSpecificMessageFailure = new Intent("com.allelor.intent.SEQ_ACTION_COMPLETED");
						intentUTSpecificMessageFailure.putExtra("com.allelor.extra.SEQUENCE", "device_not_supported");
						intentUTSpecificMessageFailure.putExtra("device", appState.getUtIdentification().getManufactureName());
						if(auto) {
							context.sendBroadcast(intentUTSpecificMessageFailure);
						}
						try {
							ConnectionFactory.getCurrentConnection().closeConnection();

						} catch (ConnectionException e) {
							LPLog.e(TAG,
									"Could not load matching profile: "
											+ e.getMessage(), e);
							throwStartupError(context);
							return;
						}
						return;
					}
				} catch (ParserConfigurationException e) {
					LPLog.e(TAG, "Could not load matching profile: "
							+ e.getMessage(), e);
					throwStartupError(context);
					return;
				} catch (SAXException e) {
					LPLog.e(TAG, "Could not load matching profile: "
							+ e.getMessage(), e);
					throwStartupError(context);
					return;
				} catch (IOException e) {
					LPLog.e(TAG, "Could not load matching profile: "
							+ e.getMessage(), e);
					throwStartupError(context);
					return;
				}
				// Single user mode is set only when the unit supports it, the read succeeds, the
				// unit is not already in that mode, and no PDP context is open.
				if (appState.getUTBehavior().supportsSettingSingleUserMode()
						&& 	ActionManager
						.getActionManager().performAction(
								"read_single_user_mode", context)) {
					// If no PDP context is active then reset to Single mode. If there
					// is one, it's a re-attach
					// and therefore will already be in single user mode.
					if (!CNMServiceManager.getCNMServiceManagerInstance()
							.isITSGLUSERSinglerUserMode()) {
						LPLog.i("StartupManager", "Manufacturer: Thrane, setting single user mode");
						Map openPDPentries = new ConnectionHandlerHelper()
								.getOpenPDPContextsMap();
						// A null map is treated like an empty one.
						if (openPDPentries == null || openPDPentries.isEmpty()) {
							ActionManager.getActionManager().performAction("set_single_user_mode", context);
						}
					}
				}
				LPLog.i("StartupManager", "Getting base parameters");
				// These actions run regardless of their results. Only the SIM authentication
				// outcome decides between success and a startup error.
				ActionManager.getActionManager().performAction("get_battery_strength", context);
				ActionManager.getActionManager().performAction("get_signal_strength", context);
				//authenticate to SIM
				LPLog.i("StartupManager", "Starting authentication");
				ActionManager.getActionManager().performAction("startup_pre_sim_auth", context);
				if (authenticateToSIM(context.getApplicationContext(), context)){
					LPLog.i("StartupManager", "Authentication succeded");
					((ApplicationState)context.getApplicationContext()).setConnectedToUt(true);
					((ApplicationState)context.getApplicationContext()).setRegistrationFinished(true);
					// Connected and registration-finished are set before the wizard checks, so
					// they stay true when the wizard or pointing paths return early.
					Intent intentConnectToUt = new Intent("com.allelor.intent.UT_STATUS_CHANGED");
					context.sendBroadcast(intentConnectToUt);
					//broadcast message regarding the state of the UT
					if (wizardModel.isActive()) {
						Intent intent = new Intent("com.allelor.intent.WIZARD_REQUIRED");
						if(auto) {
							context.sendBroadcast(intent);
						}
						return;
					} else if (!wizardModel.isCompleted(context)) {
						//is the wizard completed?
						if (wizardModel.hasFinishedFirstPart(context)) {
							// Once the first part of the wizard is finished, pointing is requested
							// instead of the whole wizard.
							Intent intent = new Intent( "com.allelor.intent.POINTING_REQUIRED");
							if(auto) {
								context.sendBroadcast(intent);
							}
						} else {
							Intent intent = new Intent( "com.allelor.intent.WIZARD_REQUIRED");
							if(auto) {
								context.sendBroadcast(intent);
							}
						}
						return;
					} else {
							//start GPS
							IGPSCommandBO startCommand = new IGPSCommandBO();
							startCommand.setCommandName("IGPS");
							startCommand.setCommandType(CommandBOImpl.CommandType.READ);
							ActionManager.getActionManager().performCommand(startCommand,context);
						if(auto) {
							context.sendBroadcast(intentUTSpecificMessagePass);
						} 
					}
				} else {
					LPLog.e(TAG, "Could authenticate to sim ");
					throwStartupError(context);
					return;
				}
			} else {
				LPLog.e(TAG, "Could not execute action: "
						+ "handshake");
				throwStartupError(context);
				return;
			}
		}
	}

	/**
	 * Broadcasts an intent with action signaling an error occurred with the
	 * test sequence being executed.
	 */
	public void throwStartupError(Context context) {
		// Marks the unit as disconnected after sending the error broadcast.
		Intent intentStartupError = new Intent("com.allelor.intent.SEQ_ACTION_ERROR");
		context.sendBroadcast(intentStartupError);
		((ApplicationState)context.getApplicationContext()).setConnectedToUt(false);
	}

	/**
	 * Returns true only if the SIM already reports READY, or if the CPIN set command succeeds and
	 * the re-read status is READY, OK or empty. On failure, the before and after statuses decide
	 * which stored codes are cleared and whether a PUK or PIN prompt is broadcast.
	 */
	public boolean authenticateToSIM(Context application_context, Context context){
		
		SecurityModel security_model = SecurityModel.getSecurityModel();
		String SIM_pin_status =security_model.getSimPinStatus();
		// A null or empty status returns false without sending CPIN.
		if((SIM_pin_status==null)||(SIM_pin_status.equalsIgnoreCase(""))||(SIM_pin_status.length()==0)){
			System.out.println("(simpinStatus==null) OR (simpinStatus.length() == 0))");
			return false;
		}
		else if(SIM_pin_status.equalsIgnoreCase("READY")){
			updateMMIPostSimPin(application_context);//update IMSI	
			return true;
		}else {
			CPINCommandBO cpinCmd = new CPINCommandBO();
			cpinCmd.setCommandName("CPIN");
			cpinCmd.setCommandType(CommandBOImpl.CommandType.SET);
			boolean check_status = ActionManager.getActionManager().performCommand(cpinCmd,application_context);
			// Re-read after the command. The status from before (SIM_pin_status) and the one from
			// after (SIM_status) are both used to choose the prompt below.
			String SIM_status =security_model.getSimPinStatus();
			if(check_status &&((SIM_status.equalsIgnoreCase("READY"))||(SIM_status.equalsIgnoreCase("OK"))||(SIM_status.equals("")))){
				updateMMIPostSimPin(application_context);
				return true;
			}else{
				// no break here.. both should happen.
				// if SIM is puk
				if((SIM_pin_status.equalsIgnoreCase("SIM PUK")&&SIM_status.equalsIgnoreCase("+CME ERROR: 16"))||(SIM_pin_status.equalsIgnoreCase("+CME ERROR: 12")||(SIM_status.equalsIgnoreCase("+CME ERROR: 12")))){

					//invalidate sim-pin,sim-puk
					security_model.setSimPin(null);
					security_model.setSimPUK(null);//always
					Intent insertSimPUk= new Intent("com.allelor.intent.INSERT_PUK");
					context.sendBroadcast(insertSimPUk);
				}
				// if SIM is pin
				if(SIM_pin_status.equalsIgnoreCase("SIM PIN")&&SIM_status.equalsIgnoreCase("+CME ERROR: 16")){

					//invalidate sim-pin
					security_model.setSimPin(null);
					Intent insertSimPuk= new Intent("com.allelor.intent.INSERT_PIN");
					context.sendBroadcast(insertSimPuk);
				}

			}
		}

		return false;
	}
	
	/**
	 * Casts context straight to ApplicationState, so it must be the application context, as
	 * authenticateToSIM passes it.
	 */
	public void updateMMIPostSimPin(Context context) {
		// update battery and signal strength
		// unsolics

		StringUtilities utilities = new StringUtilities();		
		ApplicationState appState = (ApplicationState)context.getApplicationContext();
		

		ActionManager.getActionManager().performAction("get_battery_strength",context);
		ActionManager.getActionManager().performAction("get_signal_strength",context);
		ConstantClass.singleUser = false; 

		if(((ApplicationState)context).getDeviceModel().isConnectedToUT()) {
			// As we have the IMSI now checkusage flag against the UT Specific aspect
			// of this

			//do not check for available service after authentication to sim
			SecurityModel securityModel = SecurityModel.getSecurityModel();
			String simPinStatus = securityModel.getSimPinStatus();

			//TODO move this somewhere else
			if ("READY".equalsIgnoreCase(simPinStatus)
					|| "OK".equalsIgnoreCase(simPinStatus)) {
				// Unsolicited reporting and usage metering start only when the SIM status is READY
				// or OK.
				ActionManager.getActionManager().performAction(
						"enable_unsolics", context);
				((ApplicationState)context).setUsageInfo(new UsageBO("PS", "1"));

				ActionManager.getActionManager().performAction(
						"imeter_PS_unsolic", context);

				((ApplicationState)context).setUsageInfo(new UsageBO("CS", "1"));

				ActionManager.getActionManager().performAction(
						"imeter_CS_unsolic", context);
				
				if (((ApplicationState)context).getUtDetails().isPointingModeSupport()) {
					ActionManager.getActionManager().performAction(
							"read_IPOINT_status", context);
					((ApplicationState)context).getExitPointingStatus();
				}

				ActionManager.getActionManager().performAction("cimi_read", context);
				
				ActionManager.getActionManager().performAction("get_registration_status", context);
				
				//Still need to update security model from DeviceManager so get and set it
				DeviceManager.getInstance().getAllDeviceData(context);
				if(((ApplicationState)context).isRegistered()){
					//get active connections, data should be updated in plutoState
					PlutoState.getInstance().getActiveConnections(context);

					//we request bat and sigstr here even though we will get unsolics from 
					//device so that we have updated values when we register fresh 
					ActionManager.getActionManager().performAction("get_battery_strength",context);
					ActionManager.getActionManager().performAction("get_signal_strength",context);
				}
				
			}
		}
	}
	
	

	/**
	 * Enables registration unsolics before anything else. Exit pointing is ended only when the
	 * unit is connected, supports pointing and reports exit pointing status 0. The result is that
	 * of the final registration status read.
	 */
	public boolean register(Context context){
		ApplicationState appState = (ApplicationState)context.getApplicationContext();
		appState.setCREGSetStatus(1);
		ActionManager.getActionManager().performAction("enable_registration_unsolics", context);
		//check whether UT is still connected to LP
		if(appState.getDeviceModel().isConnectedToUT()){
			if (appState.getUtDetails().isPointingModeSupport()){
			ActionManager.getActionManager().performAction("read_IPOINT_status", context);
			Log.v("read_IPOINT_status", "status: "+ appState.getExitPointingStatus());
			if (appState.getExitPointingStatus() == 0){
				ActionManager.getActionManager().performAction("end_exit_pointing", context);
			}
			}
		}
		return ActionManager.getActionManager().performAction("get_registration_status", context);
	}
	/**
	 * Only reads the registration status, without enabling unsolics or touching pointing.
	 */
	public boolean registerCheck(Context context){
		return ActionManager.getActionManager().performAction("get_registration_status", context);
	}
	
	/**
	 * Stores the behavior on the application state, even when it is null, before checking it.
	 * Returns false when no behavior matches or any of its three file names is null. Sequences are
	 * added to the holder only after all three files parse, so a parse or IO failure leaves the
	 * holder unchanged.
	 */
	public boolean loadMatchingProfile(ApplicationState applicationContext) throws ParserConfigurationException, SAXException, IOException {
		LPLog.d("In StartupManager", "loadMatchingProfile");

		SequenceDataHolder sequenceDataHolder = SequenceDataHolder
				.getSequenceDataHolder();
		String modelID = applicationContext.getUtIdentification().getModel();
		String modelLP = applicationContext.getUtIdentification()
				.getManufactureName();
		//if a new device is found modify the application properties to run ET
		//on default mode.
		checkIfNewDevice(applicationContext, modelLP, modelID);
		UTBehavior utBehavior = UTBehaviorFactory
			.getUTBehavior(applicationContext);
			((ApplicationState) applicationContext)
					.setUTBehavior(utBehavior);
			if (utBehavior != null) {
				String utProfileFile = utBehavior.getUTProfileFile();
				String utCommandSequenceFile = utBehavior.getUTCommandSequenceFile();
				String utCommandTimeoutsFile = utBehavior.getUTCommandTimeoutsFile();
				if (utProfileFile == null || utCommandSequenceFile == null || utCommandTimeoutsFile == null) {
					return false;
				}
				//Add all the sequences from the default sequence list parsed for UT and apply defaults to globals
				Map<String, Sequence> unitSpecificParsedDefaultSequenceList = SaxSequenceReader.parseCmdSequenceXML(applicationContext.getAssets().open(utCommandSequenceFile));
				//parse the profile specific data
				SaxUTProfileReader.parseUTProfileXML(applicationContext.getAssets().open(utProfileFile), applicationContext);
				//parse the read timeouts
				new ReadTimeouts(applicationContext.getAssets().open(utCommandTimeoutsFile), applicationContext);
				//passing commandSequenceParser list to holder class so that we can access the sequences from there if required as we are accessing sequences and validations from  here only
				sequenceDataHolder.addSequenceMap(unitSpecificParsedDefaultSequenceList);			
				return true;
			}	
			return false;
	}
	
	/**
	 * A null manufacturer or model never counts as a change by itself. When a change is found,
	 * both values are written as read, and the QoS preference is reset to "1".
	 */
	private void checkIfNewDevice(Context context, String manufacturer, String model) {

	SharedPreferences preferences = PreferenceManager
			.getDefaultSharedPreferences(context);
	String deviceModel = preferences.getString(
			AppConstants.KEY_DEVICE_MODEL, null);
	String devicemanuf = preferences.getString(
			AppConstants.KEY_DEVICE_MANUFACTURER, null);
//	a mismatch in either the manufacturer or the model marks a new device,
//	so the stored values are updated with the ones read from the unit.
	if ((manufacturer != null && !manufacturer.equals(devicemanuf))
			|| (model != null && !model.equals(deviceModel))) {
	SharedPreferences.Editor editor = preferences.edit();
	editor.putString(AppConstants.KEY_DEVICE_MODEL, model);
	editor.putString(AppConstants.KEY_DEVICE_MANUFACTURER,manufacturer );
	editor.putString(AppConstants.KEY_QOS, "1");
	// Commit the edits!
	editor.commit();
	}
	
	
	}

	/**
	 * Clears only initialized. The initializing flag and the connection flags on the application
	 * state keep their values.
	 */
	public void reset() {
		initialized = false;
	}
}
