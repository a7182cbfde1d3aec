/*
 * Runs on an IntentService worker thread and takes each start intent in turn, dispatching on its
 * action: service start and stop, alarm set, stop and trigger, a status echo, and PERFORM_ACTION.
 * For PERFORM_ACTION, the ACTION_NAME extra picks a UT operation such as discovery, connect,
 * register, reboot, diagnostics, device, firewall, Wi-Fi, SMS or password work, and unmatched
 * names go to ActionManager. Operations open the UT link on demand through ensureConnection and
 * report back by broadcasts, mostly a status-bar update plus an operation-specific result or
 * UPDATE_ERROR. Follow-up work is chained through AlarmManager alarms whose intents carry a
 * request code under "rq"; handleTriggerAlarm reads it back and either finishes, re-arms the same
 * code or stops. Progress flags and retry counters live in the ApplicationState application
 * object, so state set while handling one intent steers later intents and alarm firings.
 */
package com.allelor.isathub.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import com.allelor.isathub.R;
import com.allelor.isathub.connection.ConnectionFactory;
import com.allelor.isathub.connection.DisconnectManager;
import com.allelor.isathub.connection.UTConnection;
import com.allelor.isathub.connection.exception.ConnectionException;
import com.allelor.isathub.events.CGEVEventHelper;
import com.allelor.isathub.manager.ActionManager;
import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.manager.AuthenticationManager;
import com.allelor.isathub.manager.DeviceManager;
import com.allelor.isathub.manager.FirewallManager;
import com.allelor.isathub.manager.SmsManager;
import com.allelor.isathub.manager.StartupManager;
import com.allelor.isathub.manager.UTManager;
import com.allelor.isathub.manager.UsageManager;
import com.allelor.isathub.manager.WiFiManager;
import com.allelor.isathub.model.UsageBOInfo;
import com.allelor.isathub.model.commands.CFUNCommandBO;
import com.allelor.isathub.model.commands.CIMICommandBO;
import com.allelor.isathub.model.commands.CLCKCommandBO;
import com.allelor.isathub.model.commands.CNUMCommandBO;
import com.allelor.isathub.model.commands.CommandBOImpl;
import com.allelor.isathub.model.commands.IGPSCommandBO;
import com.allelor.isathub.model.commands.IPOINTINDCommandBO;
import com.allelor.isathub.model.pluto.DeviceStatus;
import com.allelor.isathub.model.pluto.network.WiFiSecurity;
import com.allelor.isathub.mtconnection.PlutoConnectionManager;
import com.allelor.isathub.mtconnection.bo.PlutoState;
import com.allelor.isathub.mtconnection.bo.WideEyeDataModel;
import com.allelor.isathub.utils.CommandRegistry;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.NetworkUtils;
import com.allelor.isathub.utils.ScheduleStrategy;
import com.allelor.isathub.utils.constants.AppConstants;
import com.allelor.isathub.utils.profile.ReadIPs;
import com.allelor.isathub.utils.sms.AssistanceMessageFormatter;

import java.io.IOException;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

/**
 * IntentService calls onHandleIntent for one queued intent at a time on a single worker thread, so
 * the private methods below run strictly one after another within this service, and a long
 * operation delays every intent queued behind it.
 */
public class LPWakefulService extends IntentService {
	
	private static final String TAG = LPWakefulService.class.getName();
	/**
	 * Any ACTION_NAME that starts with this prefix is sent to routePlutoRequest; the constants
	 * below that begin with it are handled there, while names without it that match no branch in
	 * doWakefulWork reach ActionManager.performAction.
	 */
	public static final String ACTION_PLUTO_PREFIX = "com.allelor.isathub";
	
	/**
	 * Process-wide static flags; setStarted and isStarted synchronize on the class object, while
	 * cronStarted is only read through an unsynchronized getter.
	 */
	public static boolean started =  false;
	public static boolean cronStarted = false;
	private Object ApplicationState;
	/**
	 * Per-instance flag exposed through the accessors below; the methods of this class use the
	 * application-wide connected flag in ApplicationState instead.
	 */
	public boolean connectedToUT = false;
	
	/**
	 * Each code is both the PendingIntent request code and the "rq" extra of its alarm, so codes
	 * must stay distinct: arming a code again replaces that code's pending alarm instead of adding
	 * a second one.
	 */
	public static final int REQUEST_CODE_CLOSE_CONNECTION = 1;
	public static final int REQUEST_CODE_CONNECTION_STATUS_POLL = 2;
	public static final int REQUEST_CODE_DELAYED_DISCOVERY = 3;
	public static final int REQUEST_CODE_REBOOT_CHECK = 4;
	public static final int REQUEST_CODE_REGISTER_CHECK = 5;
	public static final int REQUEST_CODE_GENERIC_PDP_POLL = 6;
	public static final int REQUEST_CODE_DEVICES_POLL = 7;
	
	/**
	 * Milliseconds between PDP usage polls, also used as the period of scheduleRepeatingAlarm.
	 */
	public static final int UNSOLIC_POLLING_INTERVAL = 30000;
	
	public static final String ACTION_DISCONNECT = "disconnect";
	public static final String ACTION_NETWORK_DISCONNECT = "network_disconnect";
	
	public static final String ACTION_DIAGNOSTICS = "diagnostic_query";
	public static final String ACTION_POINTING = "pointing_query";
	public static final String ACTION_UT_DISCOVERY = "ut_discovery";
	public static final String ACTION_CONNECT = "connect";
	public static final String ACTION_REGISTER = "register";
	
	public static final String ACTION_UT_DISCOVERY_DELAYED = "ut_discovery_delayed";
	public static final String ACTION_STATS_RESET = "statistics_reset";
	
	public static final String ACTION_REGISTER_CHECK = "register_check";
	public static final String ACTION_UT_REBOOT_CHECK = "ut_reboot_check";
	public static final String ACTION_REBOOT = "reboot";
	public static final String ACTION_START_PDP_POLL = "pdp_poll";
	public static final String ACTION_UT_PDP_REFRESH_DELAYED = "ut_pdp_refresh_delayed";
	public static final String ACTION_HUGHES_TOOGLE_AC = "hughes_toogle_ac";
	
	public static final String ACTION_PLUTO_SWITCH_DEFAULT_ACM = "com.allelor.isathub.switch_default_acm";
	public static final String ACTION_PLUTO_START_DEVICE_MANAGER_POLL = "com.allelor.isathub.devices_poll";
	public static final String ACTION_PLUTO_GET_DEVICES_DATA = "com.allelor.isathub.get_devices_data";
	public static final String ACTION_PLUTO_SET_DATA_LIMIT = "com.allelor.isathub.set_data_limit";
	public static final String ACTION_PLUTO_APPLY_DEVICE_ACCESS = "com.allelor.isathub.apply";
	public static final String ACTION_PLUTO_BLOCK_DEVICE = "com.allelor.isathub.block";
	public static final String ACTION_PLUTO_FORGET_DEVICE = "com.allelor.isathub.forget";
	public static final String ACTION_PLUTO_GET_FIREWALL_DATA = "com.allelor.isathub.get_firewall_data";
	public static final String ACTION_PLUTO_SELECT_FIREWALL_PROFILE = "com.allelor.isathub.select_firewall_profile";
    public static final String ACTION_PLUTO_SWITCH_FIREWALL = "com.allelor.isathub.switch_firewall";
    public static final String ACTION_PLUTO_GET_WIFI_SETTINGS = "com.allelor.isathub.get_wifi_settings";
	public static final String ACTION_PLUTO_APPLY_WIFI_SSID = "com.allelor.isathub.apply_wifi_ssid";
	public static final String ACTION_PLUTO_APPLY_WIFI_SETTINGS = "com.allelor.isathub.apply_wifi_settings";
    public static final String ACTION_PLUTO_APPLY_FOR_FEEDBACK = "com.allelor.isathub.apply_feedback";
	public static final String ACTION_PLUTO_SEND_EMERGENCY_MESSAGE = "com.allelor.isathub.emergency_message";
	public static final String ACTION_PLUTO_SEND_CANCEL_EMERGENCY_MESSAGE = "com.allelor.isathub.cancel_emergency_message";
	
	
	public static final String ACTION_PLUTO_GET_ACTIVE_CONNECTIONS = "com.allelor.isathub.get_active_connections";
	public static final String ACTION_PLUTO_SET_ADMIN_PASSWORD = "com.allelor.isathub.set_adminpwd";
	public static final String ACTION_PLUTO_SET_USER_PASSWORD = "com.allelor.isathub.set_userpwd";
	
	
	/**
	 * The name labels the worker thread; redelivery asks the platform to resend the last intent if
	 * the process dies before onHandleIntent returns.
	 */
	public LPWakefulService() {
		super("LPWakefulService");
		setIntentRedelivery(true);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// We don't care about the other flags, so pass them along to super
		super.onStartCommand(intent, flags, startId);
		// Returning START_REDELIVER_INTENT explicitly keeps redelivery even though super already
		// returns it when setIntentRedelivery(true) is set.
		return START_REDELIVER_INTENT;
	}
	
	
	@Override
	protected final void onHandleIntent(Intent intent) {
		doWakefulWork(intent);
	}
	
	/**
	 * On Android O and later a service started with startForegroundService must call
	 * startForeground soon after, which onCreate does; older releases use a plain startService.
	 */
	public static void sendWakefulWork(Context context,Intent intent) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			context.startForegroundService(intent);
		} else {
			context.startService(intent);
		}
	}
	
	/**
	 * Dispatches on the intent action; each branch either does its work now or arms an alarm whose
	 * later TRIGGER_ALARM intent comes back through handleTriggerAlarm.
	 */
	protected void doWakefulWork(Intent intent) {
		Context context = getApplicationContext();
		ApplicationState appState= (ApplicationState)getApplicationContext();
		Intent resultIntent;
		if ("com.allelor.pluto.service.START_SERVICE".equals(intent.getAction())) {
			// The repeating alarm and the close-connection delayed action both use request code 1
			// with the same receiver, so this cancel also drops an idle close armed by
			// STOP_SERVICE.
			cancelRepeatingAlarm();
		} else if ("com.allelor.pluto.service.STOP_SERVICE".equals(intent.getAction())) {
			// Arms the close-connection alarm; once it fires it closes the UT connection.
			scheduleDelayedAction(REQUEST_CODE_CLOSE_CONNECTION, AppConstants.TIMEOUT_IDLE_CONNECTION_CLOSE);
		} else if (intent.getAction().equals("com.allelor.pluto.service.PERFORM_ACTION")) {
			// A missing ACTION_NAME makes this intent a no-op.
			String actionName = intent.getStringExtra("com.allelor.param.ACTION_NAME");
			
			if (actionName != null) {	
				try {
					if (actionName.equals(ACTION_UT_DISCOVERY)) {
						discoverUT();
					} else if (actionName.equals(ACTION_NETWORK_DISCONNECT)) {
						disconnectFromUT();
						resultIntent = new Intent("com.allelor.intent.ui.STATUS_BAR_UPDATE");
						sendBroadcast(resultIntent);
					} else if (actionName.equals(ACTION_CONNECT)) {
						connect();
					} else if (actionName.equals(ACTION_DISCONNECT)) {
						disconnect();
					} else if (actionName.equals(ACTION_REGISTER)) {
						register();
						checkUTRegistered(0);
					} else if (actionName.equals(ACTION_REBOOT)) {
						rebootUT();
					} else if (actionName.equals(ACTION_DIAGNOSTICS)) {
						queryDiagnostics();
					} else if (actionName.equals(ACTION_POINTING)) {
						queryPointingIndication();
					} else if (actionName.equals(ACTION_STATS_RESET)) {
						String counterName = intent.getStringExtra("com.allelor.param.ACTION_PARAM");
						// Every counter whose name matches ignoring case is reset; a null
						// counterName matches nothing, since equalsIgnoreCase(null) returns false.
						for (UsageBOInfo info : appState.getUTBehavior().getUsageInfos()) {
							if (info.getCounter().equalsIgnoreCase(counterName)) {
								resetStatisticsCounter(info);
							}
						}
					} else if (actionName.equals(ACTION_START_PDP_POLL)) {
						// The polling flag keeps a second chain from starting; the
						// GENERIC_PDP_POLL branch of handleTriggerAlarm clears it when the chain
						// ends.
						if (!appState.isPollingOnPDP()) {
							appState.setPollingOnPDP(true);
							scheduleDelayedAction(REQUEST_CODE_GENERIC_PDP_POLL, UNSOLIC_POLLING_INTERVAL);
						}
					} else if (actionName.equals(ACTION_UT_REBOOT_CHECK)) {
						scheduleDelayedAction(REQUEST_CODE_REBOOT_CHECK, AppConstants.TIMEOUT_DELAY_REBOOT_DONE);
					} else if (actionName.equals(ACTION_UT_DISCOVERY_DELAYED)) {
						// Set before waiting so the UI already shows connecting during the delay;
						// the alarm later clears the rebooting flag and runs discoverUT if still
						// not connected.
						appState.setConnectingToUT(true);
						scheduleDelayedAction(REQUEST_CODE_DELAYED_DISCOVERY, AppConstants.TIMEOUT_DELAY_DISCOVERY_AFTER_REBOOT);
					} else if (actionName.equals(ACTION_UT_PDP_REFRESH_DELAYED)) {
						// Arms the same request code as schedulePollingAlarm, so it replaces any
						// pending status poll, which then runs the branch chosen by whichever
						// connect, disconnect or update flag is set.
						scheduleDelayedAction(REQUEST_CODE_CONNECTION_STATUS_POLL, 10 * 1000);
					} else if (actionName.equals("check_conn")) {
						String pdpType = intent.getStringExtra("com.allelor.param.PDP_TYPE");
						String pdpAddr = intent.getStringExtra("com.allelor.param.PDP_ADDR");
						String pdpId = intent.getStringExtra("com.allelor.param.PDP_ID");						
						// Forwards the PDP type, address and id extras as strings, any of which
						// may be null if absent.
						CGEVEventHelper.getInstanceCGEVEventHelper().notifyMEActivation(pdpType, pdpAddr, pdpId,context); 
					} else if (actionName.startsWith(ACTION_PLUTO_PREFIX)) {
						routePlutoRequest(intent);
					} else {						
						try {
							// The result of ensureConnection is ignored here; if no link can be
							// made, performAction still runs and its own outcome decides which
							// broadcast goes out.
							ensureConnection(appState.getIpAddress(), String.valueOf(appState.getPortNumber()), getApplicationContext());
							if (ActionManager.getActionManager().performAction(actionName, this)) {

								resultIntent = new Intent("com.allelor.intent.SEQ_ACTION_COMPLETED");
								resultIntent.putExtra("com.allelor.extra.SEQUENCE",actionName);
								sendBroadcast(resultIntent);
							} else {
								LPLog.e(TAG, "Could not execute action: " + actionName);
								resultIntent = new Intent("com.allelor.intent.SEQ_ACTION_ERROR");
								resultIntent.putExtra("com.allelor.extra.SEQUENCE",actionName);
								sendBroadcast(resultIntent);
							}
						} catch (Exception e) {
							LPLog.e(TAG, e.getMessage(), e);
						}
					}
				} catch (Exception e) {
					// Errors are only logged while a connection is still open; with no connection,
					// or a closed one, the UT is marked disconnected and the status bar refreshed.
					LPLog.e(TAG, e.getMessage(),e);
					if (ConnectionFactory.getCurrentConnection() != null
							&& !ConnectionFactory.getCurrentConnection().isClosed()) {
						// do nothing
					} else {
						appState.setConnectedToUt(false);
						resultIntent = new Intent("com.allelor.intent.ui.STATUS_BAR_UPDATE");
						sendBroadcast(resultIntent);
					}
				}
			}

		} else if (intent.getAction().equals("com.allelor.pluto.service.SET_ALARM")) {
			scheduleRepeatingAlarm();
		} else if (intent.getAction().equals("com.allelor.pluto.service.STOP_ALARM")) {
			cancelRepeatingAlarm();
		} else if (intent.getAction().equals("com.allelor.pluto.service.TRIGGER_ALARM")) {
			try {
				// A failure inside an alarm handler is logged and swallowed, so that alarm's chain
				// simply stops unless it was re-armed before the throw.
				handleTriggerAlarm(intent);
			} catch (Exception e) {
				LPLog.e(TAG, e.getMessage(), e);
			}
		} else if (intent.getAction().equals("com.allelor.intent.UPDATE_STATUS_CONTROL")) {
			// Echoes the received action back as the sequence name so listeners waiting on this
			// sequence can proceed.
			resultIntent = new Intent("com.allelor.intent.SEQ_ACTION_COMPLETED");
			resultIntent.putExtra("com.allelor.extra.SEQUENCE",intent.getAction());
			sendBroadcast(resultIntent);
		}
	}



	/**
	 * Tears down every piece of session state in order: startup progress, the socket, the
	 * connected, registration, connecting and update flags, the command registry, and finally the
	 * listeners through DisconnectManager, so they see a fully reset state.
	 */
	private void disconnectFromUT() {
		ApplicationState appState = (ApplicationState) getApplicationContext();
		StartupManager.getInstance().reset();
		ConnectionFactory.closeConnection();
		appState.setConnectedToUt(false);
		appState.setRegistrationFinished(false);
		appState.setConnectingToUT(false);
		appState.setUpdatingMTConnection(false);
		CommandRegistry.getCommandRegistry().resetCommandRegistry();
		DisconnectManager.getDisconnectManager().notifyAllActors();
	}

	/**
	 * actionName is non-null here, because doWakefulWork only calls this after a startsWith check
	 * on it; names with the prefix that match no branch are ignored.
	 */
	private void routePlutoRequest(Intent intent) {
		Intent resultIntent;
		String actionName = intent.getStringExtra("com.allelor.param.ACTION_NAME");
		ApplicationState appState= (ApplicationState)getApplicationContext();
		WideEyeDataModel data = appState.getWideEyeModel();
		
		if (actionName.equals(ACTION_PLUTO_START_DEVICE_MANAGER_POLL)) {
			scheduleDevicesPolling();
		} else if (actionName.equals(ACTION_PLUTO_SWITCH_DEFAULT_ACM)) {
			// Toggle: the current ACM state is read and the opposite is requested, so two quick
			// requests cancel each other.
			boolean acmSwithedOn = DeviceManager.getInstance().isACMEnabled();
			DeviceManager.getInstance().enableACM(this, (acmSwithedOn ? 
					WideEyeDataModel.AccessControlState.Disabled : WideEyeDataModel.AccessControlState.Enabled));
			resultIntent = new Intent("com.allelor.intent.ui.DEVICES_UPDATE_SWITCH_ACM");
			sendBroadcast(resultIntent);
		} else if (actionName.equals(ACTION_PLUTO_GET_DEVICES_DATA)) {
			DeviceManager.getInstance().getAllDeviceData(this);
			resultIntent = new Intent("com.allelor.intent.ui.DEVICES_UPDATE");
			sendBroadcast(resultIntent);
		} else if (actionName.equals(ACTION_PLUTO_SET_DATA_LIMIT)) {
			UsageManager mgr = UsageManager.getInstance();
			// The limit and warning come from the input values held by UsageManager, set elsewhere
			// before this action is sent, then device data is refreshed so the broadcast reflects
			// the new limit.
			mgr.setDataLimit(this, mgr.getInputDataLimit(), mgr.getInputWarning());
			DeviceManager.getInstance().getAllDeviceData(this);
			resultIntent = new Intent("com.allelor.intent.USAGE_UPDATE");
			sendBroadcast(resultIntent);
		} else if (actionName.equals(ACTION_PLUTO_APPLY_DEVICE_ACCESS)) {
			applyACMChanges(intent);
		} else if (actionName.equals(ACTION_PLUTO_BLOCK_DEVICE)) {
			blockDevice(intent);
		} else if (actionName.equals(ACTION_PLUTO_FORGET_DEVICE)) {
			forgetDevice(intent);
		} else if (actionName.equals(ACTION_PLUTO_GET_FIREWALL_DATA)) {
			FirewallManager.getInstance().getFirewallData(this);
			resultIntent = new Intent("com.allelor.intent.FIREWALL_UPDATE");
			sendBroadcast(resultIntent);
		} else if (actionName.equals(ACTION_PLUTO_SELECT_FIREWALL_PROFILE)) {
			// Applies the profile held as input in the WideEye model, then re-reads firewall data
			// so the broadcast carries the UT's resulting state.
			FirewallManager.getInstance().setActiveProfile(this,data.getInputFwManager());
			FirewallManager.getInstance().getFirewallData(this);
			resultIntent = new Intent("com.allelor.intent.FIREWALL_UPDATE");
			sendBroadcast(resultIntent);
		} else if (actionName.equals(ACTION_PLUTO_SWITCH_FIREWALL)) {
			// Same toggle rule as ACM: the current firewall state decides which state is
			// requested.
			boolean switchedOn = FirewallManager.getInstance().isEnabled();
			FirewallManager.getInstance().activateFirewal(this, 
					(switchedOn ? WideEyeDataModel.TerminalFirewallState.Disabled : WideEyeDataModel.TerminalFirewallState.Enabled));
			resultIntent = new Intent("com.allelor.intent.FIREWALL_UPDATE");
			sendBroadcast(resultIntent);
		} else if (actionName.equals(ACTION_PLUTO_GET_WIFI_SETTINGS)) {
			Log.d(TAG, "WizardDataAcces ACTION_PLUTO_GET_WIFI_SETTINGS");
			WiFiManager.getInstance().fetchSSID(this);
			WiFiManager.getInstance().fetchWiFiSecurity(this);
			resultIntent = new Intent("com.allelor.intent.WIFI_UPDATE");
			sendBroadcast(resultIntent);
		} else if (actionName.equals(ACTION_PLUTO_APPLY_WIFI_SSID)) {
			Log.d(TAG, "WizardDataAcces ACTION_PLUTO_APPLY_WIFI_SSID");
			WiFiManager wifiManager = WiFiManager.getInstance();
			// An unchanged SSID sends nothing to the UT; a new one is saved as the last SSID
			// before the change is requested.
			if (!wifiManager.getSsid().equals(data.getInputSSID())) {
				appState.setLastSSID(data.getInputSSID());
				wifiManager.changeSSID(this, data.getInputSSID());
			}
			resultIntent = new Intent("com.allelor.intent.WIFI_UPDATE");
			sendBroadcast(resultIntent);
		} else if (actionName.equals(ACTION_PLUTO_APPLY_WIFI_SETTINGS)) {
			Log.d(TAG, "WizardDataAcces ACTION_PLUTO_APPLY_WIFI_SETTINGS");
			WiFiManager wifiManager = WiFiManager.getInstance();
			WiFiSecurity currentSecurity = wifiManager.getSecurity();
			WiFiSecurity newSecurity = data.getInputSecurity();
			// A missing current security, or any difference in type, algorithm or passphrase,
			// counts as a change; the new settings are pushed and the UT session is then torn down
			// with disconnectFromUT, so later work starts again from discovery.
			if (currentSecurity == null 
					|| newSecurity.getSecurityType() != currentSecurity.getSecurityType()
					|| newSecurity.getAlgorithm() != currentSecurity.getAlgorithm()
					|| !newSecurity.getPassphrase().equals(currentSecurity.getPassphrase())) {
				wifiManager.configureWifiSecurity(this);
				disconnectFromUT();
			}
			resultIntent = new Intent("com.allelor.intent.WIFI_UPDATE");
			sendBroadcast(resultIntent);
        } else if (actionName.equals(ACTION_PLUTO_APPLY_FOR_FEEDBACK)) {
            boolean result = false;
    		String phoneNumber = getString(R.string.feedback_phone_number);
    		String message = getText(R.string.sms_feedback_message).toString();
            // Result true or false comes from SmsManager; getUpdateIntent turns a failure into
            // UPDATE_ERROR carrying the failed-SMS label.
            result = SmsManager.getInstance().sendMessage(message, phoneNumber, this);
            resultIntent = getUpdateIntent(result, "com.allelor.intent.FEEDBACK_UPDATE", getString(R.string.label_sms_failed));
            sendBroadcast(resultIntent);
		} else if (actionName.equals(ACTION_PLUTO_SEND_EMERGENCY_MESSAGE)) {
			sendEmergencyMessage();
		} else if (actionName.equals(ACTION_PLUTO_SEND_CANCEL_EMERGENCY_MESSAGE)) {
			sendCancelEmergencyMessage();
		} else if (actionName.equals(ACTION_PLUTO_GET_ACTIVE_CONNECTIONS)) {
        	PlutoState.getInstance().getActiveConnections(this);
        	sendBroadcast(new Intent("com.allelor.intent.ui.STATUS_BAR_UPDATE"));
        } else if (actionName.equals(ACTION_PLUTO_SET_ADMIN_PASSWORD)) {
        	setPassword(intent, "AD");
        } else if (actionName.equals(ACTION_PLUTO_SET_USER_PASSWORD)) {
        	setPassword(intent, "UR");
        }
	}
	
	/**
	 * The new password comes from ACTION_PARAM and must be present. The stored login password goes
	 * as the old one. When the login is this facility's, an unchanged password counts as success
	 * without contacting the UT, and the stored value is updated on success, so it keeps tracking
	 * what the UT accepted; another facility's password leaves it as it is.
	 */
	private void setPassword(Intent intent, String username) {
		boolean result = false;
		String newPassword = intent.getStringExtra("com.allelor.param.ACTION_PARAM");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String oldPassword = prefs.getString(AppConstants.KEY_PREF_AUTHENTICATION_PASSWORD, null);
		// true when the role matches the logged-in account: "AD" with an admin login or "UR" with
		// a non-admin one; for example, an admin setting "UR" gives false == true, which is false.
		boolean loginPassword = "AD".equals(username) == AuthenticationManager.getInstance().isAdmin(this);
		if (!loginPassword || !newPassword.equals(oldPassword)) {
			result = UTManager.getInstance().changeUTPassword(this, oldPassword, newPassword, username);
		} else {
			result = true;
		}
		if (result && loginPassword) {
			prefs.edit().putString(AppConstants.KEY_PREF_AUTHENTICATION_PASSWORD, newPassword).commit();
		}
		Intent resultIntent = getUpdateIntent(result, "com.allelor.intent.ADMIN_PWD_UPDATE", getString(R.string.label_sms_failed));
        sendBroadcast(resultIntent);
	}

	/**
	 * Sends one SMS per stored emergency number, built from the phone's last location, and reports
	 * a single combined result on EMERGENCY_UPDATE or UPDATE_ERROR.
	 */
	private void sendEmergencyMessage() {
        ApplicationState appState= (ApplicationState)getApplicationContext();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
       	// Numbers come from a preference string set; the default is an empty set.
       	Set<String> emergencyNumbers = prefs.getStringSet("com.allelor.prefs.EMERGENCY_NUMBERS",new TreeSet<String>());	            	
		Location loc = appState.getSmartphoneLocation();
		// The location fix time is passed to the formatters as utcOffset.
		long utcOffset = loc.getTime();
		float accuracy = loc.getAccuracy();
		Double latitude = loc.getLatitude();
		Double longitude = loc.getLongitude();
		if (latitude != null && longitude != null) {
			// Starts true and is ANDed with each send, so one failure makes the whole result false
			// while the remaining numbers are still tried; with no numbers at all it stays true.
			boolean result = true;
			boolean resultSingle = false;
			String serialNumber = null;
			String imsiNumber = null;
			// we send SMS separately in order to check each one
			for (String number : emergencyNumbers) {
				String message;
				if (AssistanceMessageFormatter.isGeosNumber(number)) {
					// Serial and IMSI are read from the UT identification once, and only when the
					// first number of that kind appears.
					if (serialNumber == null) {
						serialNumber = appState.getUtIdentification().getSerialNumber();
						imsiNumber = appState.getUtIdentification().getImsiNumber();
					}
					// Numbers of this kind get the serial/IMSI message without altitude or
					// accuracy; all others get the message with altitude and accuracy.
					message = AssistanceMessageFormatter.getAssistanceGeosMessage(this, latitude, longitude, new Date(), 
							utcOffset, serialNumber, imsiNumber);
				} else {
					message = AssistanceMessageFormatter.getAssistanceMessage(this, latitude, longitude, loc.getAltitude(), 
							accuracy, new Date(), utcOffset);
				}
				resultSingle = SmsManager.getInstance().sendMessage(message, number, this);
				Log.d(TAG, "SMS: " + message);
				result = (result && resultSingle);
			}
			Intent resultIntent = getUpdateIntent(result, "com.allelor.intent.EMERGENCY_UPDATE", 
					!resultSingle ? getString(R.string.label_sms_failed): getString(R.string.label_sms_failed));
            sendBroadcast(resultIntent);
		} else {
            Intent resultIntent = getUpdateIntent(false, "com.allelor.intent.EMERGENCY_UPDATE", 
            		getString(R.string.label_new_gps_required));
            sendBroadcast(resultIntent);
		}
	}
	
	/**
	 * Sends one cancel text to the whole stored number set in a single SmsManager call, reporting
	 * its result the same way as the emergency message.
	 */
	private void sendCancelEmergencyMessage() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
       	Set<String> emergencyNumbers = prefs.getStringSet("com.allelor.prefs.EMERGENCY_NUMBERS",new TreeSet<String>());	            	
		String message;
		message = AssistanceMessageFormatter.getCancelMessage(this);
		boolean result = SmsManager.getInstance().sendMessages(emergencyNumbers, message, this);
		Intent resultIntent = getUpdateIntent(result, "com.allelor.intent.EMERGENCY_UPDATE", getString(R.string.label_sms_failed));
        sendBroadcast(resultIntent);
	}
	
	/**
	 * Looks the device up by the MAC in ACTION_PARAM, asks the UT to forget it, then re-reads all
	 * devices before broadcasting; any exception is logged and no broadcast is sent.
	 */
	private void forgetDevice(Intent intent) {
		String mac = intent.getStringExtra("com.allelor.param.ACTION_PARAM");
		try {
			DeviceStatus data = DeviceManager.getInstance().getDevice(mac);
			DeviceManager.getInstance().forgetDevice(this, data);
			DeviceManager.getInstance().getAllDeviceData(this);
			Log.d("WizardDataAcces", "WizardDataAcces INTENT_UI_DEVICE_UPDATED 2");
			Intent resultIntent = new Intent("com.allelor.intent.ui.DEVICE_UPDATED");
			sendBroadcast(resultIntent);
		} catch (Exception e) {
			LPLog.e(TAG, e.getMessage(), e);
		}
	}
	
	private void blockDevice(Intent intent) {
		String mac = intent.getStringExtra("com.allelor.param.ACTION_PARAM");
		try {
			DeviceStatus data = DeviceManager.getInstance().getDevice(mac);
			// Flips the blocked value between 0 and 1, for example 0 becomes 1 - 0 = 1, and the
			// flipped value is what blockDevice sends.
			int enabled = 1 - data.getBlocked();
			data.setBlocked(enabled);
			if (!DeviceManager.getInstance().blockDevice(this, data)) {
				// If the UT rejects the change, the same formula flips the value back so the local
				// model matches the UT again.
				enabled = 1 - data.getBlocked();
				data.setBlocked(enabled);
			}
			Log.d("WizardDataAcces", "WizardDataAcces INTENT_UI_DEVICE_UPDATED 3");
			Intent resultIntent = new Intent("com.allelor.intent.ui.DEVICE_UPDATED");
			sendBroadcast(resultIntent);
		} catch (Exception e) {
			LPLog.e(TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * A null DEVICE_NAME means the flags set the default access profile for all devices; otherwise
	 * they update the named device, creating an entry for an unknown MAC.
	 */
	private void applyACMChanges(Intent intent) {
		intent.getBooleanExtra("com.allelor.param.ACM_ENABLED",false);
		String mac = intent.getStringExtra("com.allelor.param.DEVICE_MAC");
		String name = intent.getStringExtra("com.allelor.param.DEVICE_NAME");
		boolean data = intent.getBooleanExtra("com.allelor.param.ACM_DTA",false);
		boolean receive = intent.getBooleanExtra("com.allelor.param.ACM_MT",false);
		boolean make = intent.getBooleanExtra("com.allelor.param.ACM_MO",false);
		
		try {
			boolean result;
			if (name == null) {
				DeviceStatus device = new DeviceStatus();
				// Booleans map to 1 for allowed and 0 for not allowed, matching the int fields of
				// DeviceStatus.
				device.setData(data ? 1 : 0);
				device.setMt(receive ? 1 : 0);
				device.setMo(make ? 1 : 0);
				result = DeviceManager.getInstance().setDefaultAccessProfile(this,device);
			} else {
				DeviceStatus device = DeviceManager.getInstance().getDevice(mac);
				if (device == null) {
					device = new DeviceStatus();
					device.setMac(mac);
				} 
				device.setName(name);
				device.setData(data ? 1 : 0);
				device.setMt(receive ? 1 : 0);
				device.setMo(make ? 1 : 0);
				// Marks the device entry to persist, so the named rule is kept by the UT.
				device.setStaticPersist(1);
				result = DeviceManager.getInstance().updateDeviceStatus(this,device);
			}
			Log.d("WizardDataAcces", "WizardDataAcces INTENT_UI_DEVICE_UPDATED 1");
			Intent resultIntent = getUpdateIntent(result, "com.allelor.intent.ui.DEVICE_UPDATED", getString(R.string.popup_failed));
            sendBroadcast(resultIntent);
		} catch (Exception e) {
			e.printStackTrace();
			LPLog.e(TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * Runs four UT commands in a fixed order, then broadcasts DIAGNOSTICS_UPDATE; an exception at
	 * any step skips the remaining commands and the broadcast.
	 */
	private void queryDiagnostics() {
		ApplicationState appState= (ApplicationState)getApplicationContext();
		try {
			ensureConnection(appState.getIpAddress(), String.valueOf(appState.getPortNumber()),appState);
			
			CLCKCommandBO clck = new CLCKCommandBO();
			clck.setCommandType(CommandBOImpl.CommandType.READ);
			ActionManager.getActionManager().performCommand(clck,this);
			
			CIMICommandBO cimi = new CIMICommandBO();
			cimi.setCommandType(CommandBOImpl.CommandType.READ);
			ActionManager.getActionManager().performCommand(cimi,this);
			
			CNUMCommandBO cnum = new CNUMCommandBO();
			cnum.setCommandType(CommandBOImpl.CommandType.SET);
			ActionManager.getActionManager().performCommand(cnum,this);
			
			IGPSCommandBO igps = new IGPSCommandBO();
			igps.setCommandName("IGPS");
			igps.setCommandType(CommandBOImpl.CommandType.READ);
			ActionManager.getActionManager().performCommand(igps,this);
			
			Intent resultIntent = new Intent("com.allelor.intent.ui.DIAGNOSTICS_UPDATE");
			sendBroadcast(resultIntent);
		} catch (Exception e) {
			LPLog.e(TAG, e.getMessage(),e);
		}
	}
	
	/**
	 * Refreshes pointing and GPS data through two read commands without broadcasting; the
	 * devices-poll branch of handleTriggerAlarm sends DEVICES_UPDATE after calling it.
	 */
	private void queryPointingIndication() {
		ApplicationState appState= (ApplicationState)getApplicationContext();
		try {
			ensureConnection(appState.getIpAddress(), String.valueOf(appState.getPortNumber()), appState);
			appState.getPlutoDataModel().getPointingIndication();
			
			IPOINTINDCommandBO ipointind = new IPOINTINDCommandBO();
			ipointind.setCommandName("IPOINTIND");
			ipointind.setCommandType(CommandBOImpl.CommandType.READ);
			ActionManager.getActionManager().performCommand(ipointind,this);
			
			IGPSCommandBO igps = new IGPSCommandBO();
			igps.setCommandName("IGPS");
			igps.setCommandType(CommandBOImpl.CommandType.READ);
			ActionManager.getActionManager().performCommand(igps,this);
		} catch (Exception e) {
			LPLog.e(TAG, e.getMessage(),e);
		}
	}
	
	private void resetStatisticsCounter(UsageBOInfo info) {
		try {
			ApplicationState appState= (ApplicationState)getApplicationContext();
			appState.getUTBehavior().resetCounter(info, this);
		} catch (Exception e) {
			LPLog.e(TAG, e.getMessage(),e);
		}
	}
	
	
	/**
	 * The registering flag is raised before connecting because checkUTRegistered(0), called right
	 * after, keeps polling only while it is set; a failure here clears it so that check returns at
	 * once.
	 */
	private void register() {
		ApplicationState appState= (ApplicationState)getApplicationContext();
		try {
			appState.setRegistering(true);
			ensureConnection(appState.getIpAddress(), String.valueOf(appState.getPortNumber()),appState);
			StartupManager.getInstance().register(appState);
			
		} catch (Exception e) {
			LPLog.e(TAG, e.getMessage(),e);
			appState.setRegistering(false);
		} finally {
			appState.setConnectingToUT(false);
		}
	}
	
	/**
	 * Polls registration with linearly growing delays: attempt 0 arms a check after one interval
	 * and stores 1; attempt k runs registerCheck, arms the next check at (k+1) intervals and
	 * stores k+1. For an interval I, checks therefore run I, 2I, 3I after one another.
	 */
	private void checkUTRegistered(int attempt) {
		ApplicationState appState= (ApplicationState)getApplicationContext();
		// The limit is inclusive: with REGISTER_CHECK_ATTEMPTS of 3, attempts 0 to 3 keep going
		// and attempt 4 ends with a failure report.
		boolean keepTrying = (attempt <= AppConstants.REGISTER_CHECK_ATTEMPTS);
		if (appState.isRegistered()) {
			keepTrying = false;
		} else if (keepTrying && !appState.isRegistering()) {
			// Registration was already abandoned, for example by a failed register(), so the chain
			// stops without any broadcast.
			return;
		}
			
		// Reached on success or after the last attempt; the registering flag is cleared, the
		// status bar refreshed, and an error dialog message broadcast only if still unregistered.
		if (!keepTrying) {
			appState.setRegistering(false);
			Intent resultIntent = new Intent("com.allelor.intent.ui.STATUS_BAR_UPDATE");
			sendBroadcast(resultIntent);
			if (!appState.isRegistered()) {
				resultIntent = new Intent("com.allelor.intent.COMMAND_ERROR");
	            resultIntent.putExtra("message",getText(R.string.dialog_summary_registration_failed));
	            appState.sendBroadcast(resultIntent);
			}
			return;
		}

		if (attempt == 0) {
			scheduleDelayedAction(REQUEST_CODE_REGISTER_CHECK, AppConstants.TIMEOUT_DELAY_REGISTER_CHECK_INTERVAL);
			appState.setRegisterAttemtps(1);
		} else {
			try {
				ensureConnection(appState.getIpAddress(), String.valueOf(appState.getPortNumber()),appState);
				StartupManager.getInstance().registerCheck(this);
				scheduleDelayedAction(REQUEST_CODE_REGISTER_CHECK, ++attempt * AppConstants.TIMEOUT_DELAY_REGISTER_CHECK_INTERVAL);
				appState.setRegisterAttemtps(attempt);
			} catch (Exception e) {
				LPLog.e(TAG, e.getMessage(),e);
				// A failed check stops the chain, because no next alarm has been armed yet.
				appState.setRegistering(false);
			}
		}
	}
	
	/**
	 * Flags the PDP context as connecting, discovers the UT first if needed, then opens the data
	 * connection; the flag is cleared on success or failure.
	 */
	private void connect() {
		ApplicationState appState= (ApplicationState)getApplicationContext();
		try {
			appState.setConnectingPDPContextPrimaryID(null);
			appState.setConnectingPDPContext(true);
			
			ensureConnection(appState.getIpAddress(), String.valueOf(appState.getPortNumber()),getApplicationContext());
			// If discovery fails, openDataConnection is still called and the resulting exception,
			// if any, is caught below.
			if (!appState.isConnectedToUt()) {
				discoverUT();
			}
			
			Intent resultIntent = new Intent("com.allelor.intent.ui.STATUS_BAR_UPDATE");
            getApplicationContext().sendBroadcast(resultIntent);
			
			PlutoConnectionManager.getInstance().openDataConnection(getApplicationContext());
			appState.setConnectingPDPContext(false);
			
			resultIntent = new Intent("com.allelor.intent.ui.STATUS_BAR_UPDATE");
            sendBroadcast(resultIntent);
			
		} catch (Exception e) {
			LPLog.e(TAG, e.getMessage(),e);
			appState.setConnectingPDPContext(false);
		}
	}
	
	/**
	 * Closes the data connection and saves session usage before deciding whether the status poll
	 * must confirm the disconnect.
	 */
	private void disconnect() {
		ApplicationState appState= (ApplicationState)getApplicationContext();
		
		try {
			appState.setDisconnectingPDPContextPrimaryID(null);
			appState.setDisconnectingPDPContext(true);
			
			ensureConnection(appState.getIpAddress(), String.valueOf(appState.getPortNumber()), getApplicationContext());
			PlutoConnectionManager.getInstance().closeDataConnection(getApplicationContext());
			UsageManager.getInstance().persistSessionData(this);
			
			// A non-null command error code left by the close is forwarded to the UI as a
			// COMMAND_ERROR message.
			if (appState.getCommandErrorCode() != null) {
				Intent	resultIntent = new Intent("com.allelor.intent.COMMAND_ERROR");
				resultIntent.putExtra("message",
						((ApplicationState)getApplicationContext()).getCommandErrorCode());
				sendBroadcast(resultIntent);
			}
						
			// While the UT still reports a context, the status poll retries and confirms the
			// disconnect.
			if (PlutoState.getInstance().getActiveContext() != null) {
				appState.setDisconnectAttemptNo(0);
				// Resets the counter that handleTriggerAlarm increments, then arms the first poll
				// after ScheduleStrategy's offset for attempt 0.
				schedulePollingAlarm(ScheduleStrategy.getInstance().getAttemptOffset(this, 0));
			} else {
				appState.setDisconnectingPDPContext(false);
				Intent resultIntent = new Intent("com.allelor.intent.ui.STATUS_BAR_UPDATE");
	            sendBroadcast(resultIntent);
	            
			}
		} catch (Exception e) {
			 LPLog.d(TAG, e.getMessage(),e);
			 // The flag is cleared on failure so the status poll and devices poll stop treating a
			 // disconnect as in progress.
			 appState.setDisconnectingPDPContext(false);
			 e.printStackTrace();
		}
	}
	
	/**
	 * Tries, in order and only while on Wi-Fi: the stored address, then the preference address or
	 * else the factory list when auto discovery is on, then the stored address again if its port is
	 * positive. On a hit it runs the startup discovery and starts device polling. The connecting
	 * flag is always cleared in finally.
	 */
	private void discoverUT() {
		ApplicationState appState= null;
		
		Intent resultIntent;
		try {
			appState = (ApplicationState)getApplicationContext();
			((ApplicationState) getApplicationContext()).setConnectingToUT(true);
			resultIntent = new Intent("com.allelor.intent.ui.STATUS_BAR_UPDATE");
			getApplicationContext().sendBroadcast(resultIntent);
			
			boolean found = false;
			boolean isWiFiAvailable = NetworkUtils.isConnectedToAWirelessNetwork(this);
			LPLog.i("LPWakefulService", "Connecting to UT");
			if (isWiFiAvailable && appState.getIpAddress() != null) {
				// ensureConnection returns true as soon as any connection is already open,
				// whatever address is passed.
				found =  ensureConnection(appState.getIpAddress(), String.valueOf(appState.getPortNumber()),getApplicationContext());
			}
			
			if (isWiFiAvailable && !found && appState.getAutoDiscovery()) {
				LPLog.i("LPWakefulService", "Auto discovering IP");
				try {
					AssetManager am = appState.getAssets();
					@SuppressWarnings("unused")
					ReadIPs readIP = new ReadIPs(am.open("resource/factory IP.properties"), appState);
				} catch (IOException e) {
					LPLog.e(TAG, "Could not load factory IP list");
		   		 	e.printStackTrace();
				}
				String knownIP = appState.getIpAddress();
				int knownPort = appState.getPortNumber();
				// A terminal address set in the preferences ("ip,port") is tried alone, instead of the
				// factory list.
				String utAddress = PreferenceManager.getDefaultSharedPreferences(this).getString("com.allelor.prefs.ut_address", "");
				// Each pair of elements is one candidate: the even index holds the host and the
				// next one the port, so a preference of the form host,port yields two elements and
				// one loop pass with i = 0.
				String[] IPs = utAddress.isEmpty() ? appState.getFactoryIPs() : utAddress.split(",");
				
				try {
				for (int i = 0; i < IPs.length; i+=2) {
					appState.setIpAddress(IPs[i]);
					appState.setPortNumber(Integer.valueOf(IPs[i+1]));
					found = ensureConnection(appState.getIpAddress(), String.valueOf(appState.getPortNumber()),getApplicationContext());
					if (found) {
						break;
					}
				}
				} finally {
				if (!found) {
					// fallback to previous settings if no UT found at hardcoded IPs
					LPLog.i("LPWakefulService", "Device not found at hardcoded IPs");
					appState.setIpAddress(knownIP);
					appState.setPortNumber(knownPort);
				} else {
					LPLog.i("LPWakefulService", "Device maybe found at hardcoded IPs");
				}
				}
			}
			
			if (isWiFiAvailable && !found && appState.getPortNumber() > 0) {
				found = ensureConnection(appState.getIpAddress(), String.valueOf(appState.getPortNumber()),getApplicationContext());
			}
				

			// Failure path: the connecting flag is cleared and both status broadcasts are sent
			// before returning; the finally below still runs and sends the status-bar update
			// again.
			if (!isWiFiAvailable || !found) {
				LPLog.i("LPWakefulService", "Auto discovery failed");
				((ApplicationState) getApplicationContext()).setConnectingToUT(false);
				resultIntent = new Intent("com.allelor.intent.ui.STATUS_BAR_UPDATE");
				getApplicationContext().sendBroadcast(resultIntent);
				resultIntent = new Intent("com.allelor.intent.UT_STATUS_CHANGED");
				getApplicationContext().sendBroadcast(resultIntent);
				return;
			}

			((ApplicationState) getApplicationContext()).setConnectingToUT(true);
			resultIntent = new Intent("com.allelor.intent.ui.STATUS_BAR_UPDATE");
			getApplicationContext().sendBroadcast(resultIntent);

			// The UT is reachable at this point; startup discovery runs on it, then device polling
			// is started unless it is already running.
			StartupManager.getInstance().discoverUT(this, true);
			
			LPLog.i("LPWakefulService", "Auto discovery succeded");
			scheduleDevicesPolling();
		} catch (Exception e) {
			LPLog.e(TAG, e.getMessage(), e);
		} finally {	
			((ApplicationState) getApplicationContext()).setConnectingToUT(false);
			resultIntent = new Intent("com.allelor.intent.ui.STATUS_BAR_UPDATE");
			getApplicationContext().sendBroadcast(resultIntent);
		}
	}
	
	/**
	 * Issues the CFUN command as a read, then, on the same object, as a set, and closes the
	 * socket; the reboot-check and delayed-discovery actions handle what follows.
	 */
	private void rebootUT() {
		CFUNCommandBO cfunCommand = new CFUNCommandBO();
		cfunCommand.setCommandType(CommandBOImpl.CommandType.READ);
		ActionManager.getActionManager().performCommand(cfunCommand,this);
		cfunCommand.setCommandType(CommandBOImpl.CommandType.SET);
		ActionManager.getActionManager().performCommand(cfunCommand,this);
		
		LPLog.i(TAG, "Closing UT connection");
		ConnectionFactory.closeConnection();
	}
	
	/**
	 * Ends the rebooting state if it is still set and refreshes the status bar; no check is made
	 * against the UT itself.
	 */
	private void checkRebootUT() {
		ApplicationState appStat = (ApplicationState) getApplicationContext();
		if (appStat.isRebooting()) {
			appStat.setRebooting(false);
			Intent resultIntent = new Intent("com.allelor.intent.ui.STATUS_BAR_UPDATE");
			sendBroadcast(resultIntent);
			
		}
	}
	
	/**
	 * Dispatches on the request code that the scheduling methods below put under "rq"; each branch
	 * returns, and an unknown code does nothing.
	 */
	private void handleTriggerAlarm(Intent intent) throws ConnectionException {
		Bundle b = intent.getExtras();
		Intent resultIntent;
		ApplicationState appState = (ApplicationState)getApplicationContext();
		int requestCode = b.getInt("rq");
		if (requestCode == REQUEST_CODE_DELAYED_DISCOVERY) {
			appState.setRebooting(false);
			if (!appState.isConnectedToUt()) {
				discoverUT();
			}
			return;
		} else if (requestCode == REQUEST_CODE_REBOOT_CHECK) {
			checkRebootUT();
			return;
		} else if (requestCode == REQUEST_CODE_REGISTER_CHECK) {
			// The attempt counter stored by checkUTRegistered carries over from one alarm to the
			// next.
			int attempt = appState.getRegisterAttemtps();
			checkUTRegistered(attempt);
			return;
		} else if (requestCode == REQUEST_CODE_CLOSE_CONNECTION) {
			// The close-connection alarm closes the UT connection; later requests reopen it.
			closeConnection();
			return;
		} else if (requestCode == REQUEST_CODE_CONNECTION_STATUS_POLL) {
			
			// Without a UT connection the poll chain stops here and no branch below runs.
			if (!appState.isConnectedToUt()) {
				return;
			}
			
			ensureConnection(appState.getIpAddress(), String.valueOf(appState.getPortNumber()),getApplicationContext());
			// Branches are exclusive and checked in this order: a pending MT update wins over a
			// disconnect, which wins over a connect.
			if (appState.isUpdatingMTConnection()) {
				if (!appState.isConnectedToMt()) {
					PlutoConnectionManager.getInstance().openDataConnection(appState);
				}
				appState.setUpdatingMTConnection(false);
			} else if (appState.isDisconnectingPDPContext()) {
				// check what the UT is reporting about connection 
				PlutoState.getInstance().getActiveConnections(this);
				// true when the UT reports no active context, which means the disconnect has taken
				// effect.
				boolean ctx = PlutoState.getInstance().getActiveContext() == null;
				if (ctx) {
					appState.setDisconnectingPDPContext(false);
					
				} 
				
				int attempts = appState.getDisconnectAttemptNo();
				appState.setDisconnectAttemptNo(++attempts);
				// Keeps polling with ScheduleStrategy offsets while under the limit and still
				// disconnecting. For a limit of 3: disconnect arms attempt 0; polls 1 and 2
				// re-arm; poll 3 stops and, since 3 equals the limit, marks MT connected. If the
				// context disappears at poll 2, the flag is already false, so the chain stops with
				// the counter at 2 and the MT state untouched.
				if (attempts < ScheduleStrategy.getInstance().getAttemptsLimit() && appState.isDisconnectingPDPContext()) {
					long waitTime = ScheduleStrategy.getInstance().getAttemptOffset(this, attempts);
					schedulePollingAlarm(waitTime);
				} else {
					
					if (appState.getDisconnectAttemptNo() == ScheduleStrategy.getInstance().getAttemptsLimit()) {
						appState.setConnectedToMt(true);
						
					}
					
					appState.setDisconnectingPDPContext(false);
					if (appState.isPrepareForValidation()) {
						// A pending validation reconnects only after the disconnect is settled,
						// and the flag is cleared after connect returns.
						connect();
						appState.setPrepareForValidation(false);
					}												
					resultIntent = new Intent("com.allelor.intent.ui.STATUS_BAR_UPDATE");
		            sendBroadcast(resultIntent);
				}
			} else if (appState.isConnectingPDPContext()) {
				PlutoState.getInstance().getActiveConnections(this);
				boolean ctx = PlutoState.getInstance().getActiveContext() != null;
				if (ctx) {
					appState.setConnectingPDPContext(false);
				}
				
				int attempts = appState.getConnectAttemptNo();
				appState.setConnectAttemptNo(++attempts);
				// Same backoff as the disconnect branch, but it succeeds when a context appears;
				// at the limit, active connections are fetched once more before the flag is
				// cleared.
				if (attempts < ScheduleStrategy.getInstance().getAttemptsLimit() && appState.isConnectingPDPContext()) {
					long waitTime = ScheduleStrategy.getInstance().getAttemptOffset(this, attempts);
					schedulePollingAlarm(waitTime);
				} else {
					
					if (appState.getConnectAttemptNo() == ScheduleStrategy.getInstance().getAttemptsLimit()) {
						PlutoState.getInstance().getActiveConnections(getApplicationContext());
					}
					
					appState.setConnectingPDPContext(false);
					resultIntent = new Intent("com.allelor.intent.ui.STATUS_BAR_UPDATE");
		            sendBroadcast(resultIntent);
				}
			}
			return;
		} else if (requestCode == REQUEST_CODE_GENERIC_PDP_POLL) {
			// Reschedules itself every 30 s while connected to MT; the chain ends the first time
			// it is not, and the polling flag is then cleared.
			if (appState.isConnectedToMt()) {				
				appState.getUTBehavior().queryForDataUsage(this);
				resultIntent = new Intent("com.allelor.intent.ui.STATUS_BAR_UPDATE");
				sendBroadcast(resultIntent);
				scheduleDelayedAction(REQUEST_CODE_GENERIC_PDP_POLL, UNSOLIC_POLLING_INTERVAL);
			} else {
				appState.setPollingOnPDP(false);
			}
			
			return;
		} else if (requestCode == REQUEST_CODE_DEVICES_POLL) {
			// While connect, disconnect or registration is in progress, the poll is only re-armed,
			// and the polling flag stays set.
			if (appState.isConnectingPDPContext() || appState.isDisconnectingPDPContext()
					|| appState.isRegistering()) {
				// we wait
				scheduleDelayedAction(REQUEST_CODE_DEVICES_POLL, AppConstants.TIME_INTERVAL_DEVICES_POLL);
				return;
			} 
			if (appState.isConnectedToUt()) {
				// Skips the refresh while DeviceManager is busy or usage values are being edited,
				// so the UI's input is not overwritten, but the chain still re-arms.
				if (!DeviceManager.getInstance().isBusy() && !UsageManager.getInstance().isInEditMode()) {
					DeviceManager.getInstance().getAllDeviceData(this);
					UsageManager.getInstance().fetchSessionData(this);
					queryPointingIndication();
					resultIntent = new Intent("com.allelor.intent.ui.DEVICES_UPDATE");
					sendBroadcast(resultIntent);
				}
				scheduleDelayedAction(REQUEST_CODE_DEVICES_POLL, AppConstants.TIME_INTERVAL_DEVICES_POLL);
			}
			// The flag is cleared even after re-arming; a later scheduleDevicesPolling then arms
			// code 7 again, which replaces the pending alarm instead of starting a second chain.
			// If the UT is not connected, the chain ends here.
			appState.setPollingDevices(false);
			return;
		}
	}
	
	/**
	 * The first poll uses the initial interval; later polls re-arm with the regular one inside
	 * handleTriggerAlarm.
	 */
	private void scheduleDevicesPolling() {
		ApplicationState appState = (ApplicationState)getApplicationContext();
		if (!appState.isPollingDevices()) {
			appState.setPollingDevices(true);
			scheduleDelayedAction(REQUEST_CODE_DEVICES_POLL, AppConstants.TIME_INTERVAL_DEVICES_POLL_INITIAL);
		}
	}
	
	/**
	 * Arms a repeating wakeup alarm with code 1 and rq 1, first firing 100 ms from now and then
	 * every 30000 ms; code 1 is the close-connection code in handleTriggerAlarm, and
	 * cancelRepeatingAlarm stops it.
	 */
	private boolean scheduleRepeatingAlarm() {
		AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(this, OnAlarmReceiver.class);
		intent.putExtra("rq", REQUEST_CODE_CLOSE_CONNECTION);
		PendingIntent sender = PendingIntent.getBroadcast(this, 
				REQUEST_CODE_CLOSE_CONNECTION, intent, 0);
		long firstTime = SystemClock.elapsedRealtime();
		long timerOffset = 100 + firstTime;
		// Schedule the alarm!
		
		int interval = UNSOLIC_POLLING_INTERVAL;
		mgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, timerOffset,
				interval, sender);
		
		LPLog.i(TAG, "Started repeating alarm in a " + interval+ "ms rhythm.");
		return true;
	}
	
	/**
	 * Arms a one-shot wakeup alarm at elapsedRealtime + delay ms; for example, a delay of 10000
	 * set at 5000 ms of uptime fires at 15000. Because extras do not take part in PendingIntent
	 * matching, the request code alone tells alarms apart, and a repeat call with the same code
	 * moves the existing alarm.
	 */
	private boolean scheduleDelayedAction(int requestCode, int delay) {
		AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(this, OnAlarmReceiver.class);
		intent.putExtra("rq", requestCode);
		PendingIntent sender = PendingIntent.getBroadcast(this, requestCode, intent, 0);
		
		long firstTime = SystemClock.elapsedRealtime();
		mgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime+delay, sender);
		
		LPLog.i(TAG, "Scheduled delayed disovery alarm in " + delay + "ms.");
		return true;
	}
	
	private boolean cancelRepeatingAlarm() {
	    AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
	    Intent intent = new Intent(this, OnAlarmReceiver.class);
	    // The intent needs no "rq" extra to match: the same component and request code resolve to
	    // the existing PendingIntent, which is then cancelled.
	    PendingIntent sender = PendingIntent.getBroadcast(this, REQUEST_CODE_CLOSE_CONNECTION, intent, 0);
	    mgr.cancel(sender);
	    LPLog.i(TAG, "Cancelled repeating alarm.");
	    
	    return true;
	}
	
	/**
	 * Builds an explicit PERFORM_ACTION intent for this service; the action name is read back by
	 * doWakefulWork.
	 */
	public static void performAction(Context context, String action) {
		Intent intent = new Intent("com.allelor.pluto.service.PERFORM_ACTION");
		intent.setClass(context, LPWakefulService.class);
		intent.putExtra("com.allelor.param.ACTION_NAME", action);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			context.startForegroundService(intent);
		} else {
			context.startService(intent);
		}
	}
	
	public static void performAction(Context context, String action, String param) {
		Intent intent = new Intent("com.allelor.pluto.service.PERFORM_ACTION");
		intent.setClass(context, LPWakefulService.class);
		intent.putExtra("com.allelor.param.ACTION_NAME", action);
		// ACTION_PARAM carries the single argument read by the stats-reset, password, block and
		// forget handlers.
		intent.putExtra("com.allelor.param.ACTION_PARAM", param);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			context.startForegroundService(intent);
		} else {
			context.startService(intent);
		}
	}
	
	/**
	 * Arms the status poll for now + time ms on code 2, replacing any pending status poll,
	 * including one armed through ACTION_UT_PDP_REFRESH_DELAYED.
	 */
	private boolean schedulePollingAlarm(long time) {
		AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(this, OnAlarmReceiver.class);
		intent.putExtra("rq", REQUEST_CODE_CONNECTION_STATUS_POLL);
		PendingIntent sender = PendingIntent.getBroadcast(this, REQUEST_CODE_CONNECTION_STATUS_POLL, intent, 0);
		long firstTime = SystemClock.elapsedRealtime() + time;
		mgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, sender);
		LPLog.i(TAG, "Scheduled polling for PDP Context disconnect status in 0.5 s");
		return true;
	
	}

	public static synchronized boolean isStarted() {
		return started;
	}

	public static synchronized void setStarted(boolean started) {
		LPWakefulService.started = started;
	}

	public boolean isConnectedToUT() {
		return connectedToUT;
	}

	public void setConnectedToUT(boolean connectedToUT) {
		this.connectedToUT = connectedToUT;
	}
	
	public static boolean isCronStarted() {
		return cronStarted;
	}
	
	/**
	 * Returns true when a connection is already open, without using ip, port or context; true when
	 * a new one is created and non-null; false when ConnectionFactory throws. For example, with an
	 * open socket, a call with any address returns true.
	 */
	public boolean ensureConnection(String ip, String port,Context context) {
		ConnectionFactory factory = new ConnectionFactory();
		boolean retVal = false;
		UTConnection conn = null;
		try {
			if (ConnectionFactory.getCurrentConnection()== null ||
					ConnectionFactory.getCurrentConnection().isClosed()) {

				// A new ConnectionFactory is built on every call, but the open connection is read
				// and closed through its static methods.
				conn = factory.getConnection(ip, port, context);
				retVal = true;
			} else {
				retVal = false;
			}
		} catch (ConnectionException e) {
			return false;
		}
		// an already open connection counts as connected
		if (retVal == false) {
			return true;
		}
		
		return (conn != null);
	}
	public void closeConnection() {
		LPLog.i(TAG, "closing connection");
		ConnectionFactory.closeConnection();
    	
	}
	
	/**
	 * On success the returned intent carries the given action and no extras; on failure it uses
	 * the shared UPDATE_ERROR action with the message, if non-null, and the original action is not
	 * attached.
	 */
	public Intent getUpdateIntent(boolean result, String action, String message) {
		Intent intent;
		if (result) {
            intent = new Intent(action);
        } else {
        	System.out.println("---------error: " + message);
            intent = new Intent("com.allelor.intent.UPDATE_ERROR");
            if (message != null) intent.putExtra("com.allelor.key.MESSAGE",message);
        }
		return intent;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// Channel creation is needed on Android O and later before a notification can be posted
		// there; creating a channel with an existing id again has no effect.
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel chan = new NotificationChannel("isathub_channel", "isathub channel", NotificationManager.IMPORTANCE_DEFAULT);
			notificationManager.createNotificationChannel(chan);
		}
		Notification.Builder notification;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notification = new Notification.Builder(this, "isathub_channel");
		} else {
			notification = new Notification.Builder(this);
		}

		Notification notif = notification.build();
		// Entering the foreground right away meets the startForegroundService requirement used by
		// sendWakefulWork and performAction; notification id 1 is reused for the life of the
		// service.
		startForeground(1, notif);
		
	}
}
