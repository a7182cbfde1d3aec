/*
 * Holds the app's process-wide state as its Android Application subclass: the link state for the
 * UT and the MT/PDP connection, registration status, connect and disconnect attempt bookkeeping,
 * per-IP timeouts, shared data models and usage figures that screens and actions read and write.
 * Most members are plain accessors, but a few setters trigger other updates. setConnectedToUt
 * records Wi-Fi identity or clears UT identity. setCREGStatus maps registration codes onto the
 * registered and MT flags and broadcasts a registration update. setConnectedToMt ends profile
 * validation and starts or stops PDP polling. onCreate installs a default connection profile, the
 * Picasso singleton and the activity tracker before other code uses them.
 */
package com.allelor.isathub.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.allelor.isathub.model.DeviceModel;
import com.allelor.isathub.model.SecurityModel;
import com.allelor.isathub.model.UsageBOInfo;
import com.allelor.isathub.model.pluto.PlutoDataModel;
import com.allelor.isathub.model.ut.UTDetails;
import com.allelor.isathub.model.ut.UTIdentification;
import com.allelor.isathub.model.ut.specific.UTBehavior;
import com.allelor.isathub.mtconnection.bo.APNDetails;
import com.allelor.isathub.mtconnection.bo.CNMDataModel;
import com.allelor.isathub.mtconnection.bo.WideEyeDataModel;
import com.allelor.isathub.service.LPWakefulService;
import com.allelor.isathub.utils.ActivityTracker;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.bo.UsageBO;
import com.allelor.isathub.utils.constants.AppConstants;
import com.squareup.picasso.Picasso;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * This class will be used for maintaining the application state for the details
 * which used to transfer data between UI instances and actions.
 */
public class ApplicationState extends Application {

	private static final String TAG = ApplicationState.class.getName();

	/**
	 * Created eagerly, so getUtIdentification never returns null; setConnectedToUt(false) clears
	 * its manufacturer name and model instead of replacing the object.
	 */
	private UTIdentification utIdentification = new UTIdentification();
    private boolean itsglUser;
	private UTDetails utDetails;
	private int portNumber;
	private String ipAddress;
    private Long utConnectAttempt, mtConnectAttempt, mtDisconnectAttempt;
	private DeviceModel deviceModel = new DeviceModel();
	private WideEyeDataModel wideEyeModel = new WideEyeDataModel();
	private CNMDataModel cnmDataModel = new CNMDataModel();
	private boolean connectedToUt = false;
	private boolean connectedToMt = false;
	private String currentUserId;
	private boolean isConnectingToUT = false;
	private boolean isUpdatingMTConnection = false;
	private boolean disconnectingPDPContext = false;
	private UsageBO usageInfo;
	private String disconnectingPDPContextPrimaryID = null;
	private int disconnectAttemptNo = 0;
	private boolean connectingPDPContext = false;
	private String connectingPDPContextPrimaryID = null;
	private int connectAttemptNo = 0;
	private int registerAttemtps;
	private boolean registered;

	private boolean registrationFinished = false;
	/**
	 * Starts at -1, which means no value has been reported yet; the same holds for the two CREG
	 * status fields below.
	 */
	private int m_nExitPointingStatus = -1;
	private String 	m_strImeterResponse;
	private long imeterReadValue;
	/**
	 * -1 matches no case in the switch in setCREGStatus, so this starting value never changes the
	 * registered or MT flags.
	 */
	private int m_nCREGStatus = -1;
	private int m_nCREGSetStatus = -1;
	private String commandErrorCode;
	
	/**
	 * Keyed by IP string; getTimeout falls back to maxTimeout for any IP that has no entry here.
	 */
	private Map<String, Integer> TimeoutMap = new HashMap<String, Integer>();
	/**
	 * Used as a set: the value is always "1", and each key is expected to hold two parts separated
	 * by a comma, which getFactoryIPs splits.
	 */
	private Map<String , String> FactoryIP = new HashMap<String , String>();
	private boolean autoDiscovery = false;
	private int maxTimeout = 5000;

	private boolean utRebooting = false;
	private boolean registering;
	private boolean prepareForValidation;
	private UTBehavior utBehavior;
	private String lastSSID;
	private boolean pollingOnPDP = false, pollingDevices = false;
	/**
	 * -1 means there is no session figure; getSessionDataString returns null for it, and
	 * setConnectedToMt(false) resets the field to -1.
	 */
	private long sessionData = -1;
	private float totalTrafficData;
	private boolean trafficMeasuredInSeconds = false;
	private PlutoDataModel plutoDataModel = new PlutoDataModel();
	private String machineIp;
	private String myMacAddress;
	
	private boolean mDataLimitReached;
	
	/**
	 * Created eagerly, but setUiFlags can replace it with whatever instance it is given, including
	 * null.
	 */
	private UIStateFlags uiFlags = new UIStateFlags();
	
	private Location smartphoneLocation;
	
	/**
	 * This method will be used for retrieving profile manager instance based on
	 * that details can be retrieved and updated in profile manager
	 * 
	 * @return
	 */
	public ProfileManager getProfileManager() {
		// Delegates to the ProfileManager singleton, so callers always get the same instance
		// whichever ApplicationState reference they hold.
		return ProfileManager.getInstance();
	}
	
	public void setImeterResponse(String m_strImeterResponse) {
		this.m_strImeterResponse = m_strImeterResponse;
	}

	/**
	 * Gets security model.
	 *
	 * @return the security model
	 */
	public SecurityModel getSecurityModel() {
		return SecurityModel.getSecurityModel();
	}

	/**
	 * This method will return the UT identification details
	 * 
	 * @return
	 */
	public UTIdentification getUtIdentification() {
		return utIdentification;
	}

	/**
	 * This method is use for storing the itsgl users flag.
	 * 
	 * @param isuser
	 */
    public void setITSGLUSER(boolean isuser) {
        this.itsglUser=isuser;
	}

	public boolean getITSGLUSER() {
		return itsglUser;
	}

	public UTDetails getUtDetails() {
		return utDetails;
	}

	public void setUtDetails(UTDetails utDetails) {
		this.utDetails = utDetails;
	}

	/**
	 * This method is used for getting port number
	 * 
	 * @return
	 */
	public int getPortNumber() {
		return portNumber;
	}

	/**
	 * This method is used for setting port number
	 * 
	 * @param portNumber
	 */
	public void setPortNumber(int portNumber) {
		this.portNumber = portNumber;
	}

	/**
	 * This method is used for getting ipAddress
	 * 
	 * @return
	 */
	public String getIpAddress() {
		return ipAddress;
	}

	/**
	 * This method is used for setting ipAddress
	 * 
	 * @param ipAddress
	 */
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	
	public void setMachineIp(String machineIpAddr) {
		machineIp = machineIpAddr;
	}

	public CNMDataModel getCnmDataModel() {
		return cnmDataModel;
	}

	public DeviceModel getDeviceModel() {
		return deviceModel;
	}
	
	public PlutoDataModel getPlutoDataModel() {
		return plutoDataModel;
	}

	public String getCurrentUserId() {
		return currentUserId;
	}

	public void setCurrentUserId(String currentUserId) {
		this.currentUserId = currentUserId;
	}
	
	public UsageBO getUsageInfo() {
		return usageInfo;
	}

	public void setUsageInfo(UsageBO usageInfo) {
		this.usageInfo = usageInfo;
	}

	/**
	 * The static started flag on LPWakefulService prevents a second start; it is set as soon as
	 * the intent is sent, not when the service actually runs. From Android O,
	 * startForegroundService is needed to start a service from the background.
	 */
	public void ensureServiceStarted() {
		if (!LPWakefulService.isStarted()) {
			Intent intent = new Intent("com.allelor.pluto.service.START_SERVICE");
			intent.setClass(this, LPWakefulService.class);
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				startForegroundService(intent);
			} else {
				startService(intent);
			}

			LPWakefulService.setStarted(true);
		}
	}

	/**
	 * Stopping is also done by starting the service with a STOP action intent rather than calling
	 * stopService, so the service receives the request and handles its own shutdown; the started
	 * flag is cleared right after sending.
	 */
	public void ensureServiceStopped() {
		if (LPWakefulService.isStarted()) {
			Intent intent = new Intent("com.allelor.pluto.service.STOP_SERVICE");
			intent.setClass(this, LPWakefulService.class);
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				startForegroundService(intent);
			} else {
				startService(intent);
			}
			LPWakefulService.setStarted(false);
		}
	}

	/**
	 * Checks whether user is connected to UT or not
	 * 
	 * @return
	 */
	public boolean isConnectedToUt() {
		return this.connectedToUt;
	}

	/**
	 * Sets connectedToUt field
	 */
	public void setConnectedToUt(boolean isConnect) {
		this.connectedToUt = isConnect;
		// Losing the UT also cancels any MT update in progress and clears the manufacturer and
		// model, so the next connection must identify the terminal again.
		if (!isConnect) {
			setUpdatingMTConnection(false);
			getUtIdentification().setManufactureName(null);
			getUtIdentification().setModel(null);
		} else {
			// On connect, the SSID and MAC of the current Wi-Fi link are recorded, but only when
			// Wi-Fi is enabled and connection info is available.
			WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			
			if (wm.isWifiEnabled()) {
				WifiInfo info = wm.getConnectionInfo();
				if (info != null) {
					setLastSSID(info.getSSID());
					myMacAddress = info.getMacAddress();
					// Newer Android versions hide the real MAC behind this placeholder
					if ("02:00:00:00:00:00".equals(myMacAddress))
						myMacAddress = getMacAddr();
				}
			}
			
			// A successful connection means any reboot of the UT is over.
			setRebooting(false);
		}
		// Runs in both branches, so any connect result, success or failure, ends the
		// connecting-in-progress state.
		setConnectingToUT(false);
	}

	/**
	 * Finds the interface named wlan0 and formats its hardware address byte by byte as two
	 * uppercase hex digits plus a colon, then drops the final colon; for example, bytes 0x1A and
	 * 0xAB give "1A:AB". It returns an empty string when wlan0 has no address, and the placeholder
	 * when there is no wlan0 or an exception occurs.
	 */
	public static String getMacAddr() {
		try {
	        List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
	        for (NetworkInterface nif : all) {
	            if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

	            byte[] macBytes = nif.getHardwareAddress();
	            if (macBytes == null) {
	                return "";
	            }

	            StringBuilder res1 = new StringBuilder();
	            for (byte b : macBytes) {
	            	res1.append(String.format("%02X:", b));
	            }

	            // Guards against an empty address array, where there would be no trailing colon to
	            // remove.
	            if (res1.length() > 0) {
	            	res1.deleteCharAt(res1.length() - 1);
	            }
	            return res1.toString();
	        }
	    } catch (Exception ex) {
	    }
		return "02:00:00:00:00:00";
	}
	
	/**
	 * Checks whether Hub is connected or not
	 * @return
	 */
	public boolean isConnectedToMt() {
		return this.connectedToMt;
	}

	/**
	 * Sets whether PDP is connected or not
	 */
	public void setConnectedToMt(boolean isConnect) {
		this.connectedToMt = isConnect;
		// Any change of MT state, up or down, ends a pending MT connection update.
		this.setUpdatingMTConnection(false);
		if (isConnect) {
			APNDetails apn = ConnectionProfileManager.getInstance().getCurrentProfile();
			// When the link comes up, a current profile that has not yet been validated is marked
			// as validated successfully.
			if (apn != null && !apn.isValidated()) {
				ConnectionProfileManager.getInstance().endProfileValidation(true, this);
			}
			// Other components start polling the PDP context when they receive this broadcast.
			sendBroadcast(new Intent("com.allelor.intent.PDP_START_POLL"));
		} else {
			// Going down stops PDP polling and resets the session figure, so the UI shows no
			// session value.
			setPollingOnPDP(false);
			sessionData = -1;
		}
	}

	public boolean isConnectingToUT() {
		return isConnectingToUT;
	}

	public void setConnectingToUT(boolean isConnectingToUT) {
		this.isConnectingToUT = isConnectingToUT;
	}

	public boolean isUpdatingMTConnection() {
		return isUpdatingMTConnection;
	}

	public void setUpdatingMTConnection(boolean isUpdatingMTConnection) {
		this.isUpdatingMTConnection = isUpdatingMTConnection;
	}

	/**
	 * This method sets boolean value depending on if registration is successfully finished or not
	 * @param registrationFinished
	 */
	public void setRegistrationFinished(boolean registrationFinished) {
		this.registrationFinished = registrationFinished;
	}

	/**
	 * This method returns True if registration was successfully finished
	 * otherwise returns false
	 * @return registrationFinished flag
	 */
	public boolean isRegistrationFinished() {
		return registrationFinished;
	}
	
	/**
	 * @return the exit pointing status
	 */
	public int getExitPointingStatus() {
		return m_nExitPointingStatus;
	}

	/**
	 * @param exitPointingStatus the exit pointing status to set
	 */
	public void setExitPointingStatus(int exitPointingStatus) {
		this.m_nExitPointingStatus = exitPointingStatus;
	}

	/**
	 * @return the registration status
	 */
	public int getCREGStatus() {
		return m_nCREGStatus;
	}

	/**
	 * @param registrationStatus the registration status to set
	 */
	public void setCREGStatus(int registrationStatus) {
		// Codes 1 and 5 count as registered and end the registering phase. Codes 0, 2, 3 and 4
		// count as not registered and also drop the MT link through setConnectedToMt(false), which
		// stops polling. Any other value is only stored.
		this.m_nCREGStatus = registrationStatus;
		switch (m_nCREGStatus) {
			case 1:
			case 5:
				setRegistered(true);
				setRegistering(false);
				break;

			case 2:
			case 3:
			case 4:
				setRegistered(false);
				setConnectedToMt(false);
				break;

			case 0:
				setRegistered(false);
				setConnectedToMt(false);
				break;
		}
		// Sent for every call, even when the code has not changed or matches no case, so listeners
		// refresh on each report.
		this.sendBroadcast(new Intent("com.allelor.intent.REGISTRATION_UPDATE"));
	}

	/**
	 * @return the registration set status
	 */
	public int getCREGSetStatus() {
		return m_nCREGSetStatus;
	}

	/**
	 * @param setRegistrationStatus the registration set status to set
	 */
	public void setCREGSetStatus(int setRegistrationStatus) {
		this.m_nCREGSetStatus = setRegistrationStatus;
	}
	
	public boolean isRegistered() {
		return registered;
	}

	public void setRegistered(boolean registered) {
		this.registered = registered;
	}

	/**
	 * this method returns if disconnecting PDP context is in processing 
	 * @return
	 */
	public boolean isDisconnectingPDPContext() {
		return disconnectingPDPContext;
	}

	/**
	 * set the disconnecting PDP context flag value
	 * @param disconnectingPDPContext
	 */
	public void setDisconnectingPDPContext(boolean disconnectingPDPContext) {
		this.disconnectingPDPContext = disconnectingPDPContext;
	}
	
	/**
	 * keeps the number of disconnect attempts
	 * @return
	 */
	public int getDisconnectAttemptNo() {
		return disconnectAttemptNo;
	}

	/**
	 * set the diconnect attempt number
	 * @param disconnectAttemptNo - disconnect attempt no.
	 */
	public void setDisconnectAttemptNo(int disconnectAttemptNo) {
		this.disconnectAttemptNo = disconnectAttemptNo;
	}
	
	public String getCommandErrorCode() {
		return commandErrorCode;
	}

	public void setCommandErrorCode(String commandErrorCode) {
		this.commandErrorCode = commandErrorCode;
	}


	/**
	 * keeps the diconnecting context's primary id
	 * @return
	 */
	public String getDisconnectingPDPContextPrimaryID() {
		return disconnectingPDPContextPrimaryID;
	}

	/**
	 * sets the diconnecting context's primary id
	 * @param disconnectingPDPContextPrimaryID
	 */
	public void setDisconnectingPDPContextPrimaryID(
			String disconnectingPDPContextPrimaryID) {
		this.disconnectingPDPContextPrimaryID = disconnectingPDPContextPrimaryID;
	}

	
	/**
	 * this method returns if connecting PDP context is in processing 
	 * @return
	 */
	public boolean isConnectingPDPContext() {
		return connectingPDPContext;
	}

	/**
	 * set the connecting PDP context flag value
	 * @param connectingPDPContext
	 */
	public void setConnectingPDPContext(boolean connectingPDPContext) {
		this.connectingPDPContext = connectingPDPContext;
	}
	
	/**
	 * keeps the connecting context's primary id
	 * @return
	 */
	public String getConnectingPDPContextPrimaryID() {
		return connectingPDPContextPrimaryID;
	}

	/**
	 * sets the connecting context's primary id
	 * @param connectingPDPContextPrimaryID
	 */
	public void setConnectingPDPContextPrimaryID(
			String connectingPDPContextPrimaryID) {
		this.connectingPDPContextPrimaryID = connectingPDPContextPrimaryID;
	}

	
	public int getConnectAttemptNo() {
		return connectAttemptNo;
	}


	public void setConnectAttemptNo(int connectAttemptNo) {
		this.connectAttemptNo = connectAttemptNo;
	}


	public void addTimeout(String ip, int time) {
		TimeoutMap.put(ip, time);
	}
	
	public Integer getTimeout(String ip) {
		// For example, after addTimeout("x", 2000), getTimeout("x") returns 2000, while an IP
		// never added returns maxTimeout, which is 5000 unless setMaxTimeout has changed it.
		if (TimeoutMap.containsKey(ip)) {
			return (TimeoutMap.get(ip));
		}
		return maxTimeout ;
	}
	
	public int getMaxTimeout() {
		return maxTimeout;
	}
	
	public void setMaxTimeout(int maxTimeout) {
		this.maxTimeout = maxTimeout;
	}
	
	public void addFactoryIP(String ip) {
		// The key alone carries the data; adding the same string twice leaves one entry.
		FactoryIP.put(ip, "1");
	}
	
	/**
	 * Flattens each "first,second" key into two consecutive slots, so the array holds twice as
	 * many elements as there are entries; for example, keys "a,b" and "c,d" give four elements.
	 * The pair order follows HashMap iteration order, not insertion order.
	 */
	public String[] getFactoryIPs() {
		String[] factoryIps = new String[FactoryIP.size() * 2];
		Iterator<Entry<String, String>> it = FactoryIP.entrySet().iterator();
	    int i = 0;
	    while (it.hasNext()) {
	        Map.Entry<String, String> pairs = (Map.Entry<String, String>)it.next();
	        
	        // Each key must contain at least one comma, because split[1] is read; any text after a
	        // second comma is ignored.
	        String[] split = pairs.getKey().split(",");
	        factoryIps[i++] = split[0];
	        factoryIps[i++] = split[1];
	    }
 		return factoryIps;
	}
	
	public boolean getAutoDiscovery() {
		return autoDiscovery;
	}
	
	public void setAutoDiscovery(boolean doAutoDiscovery) {
		autoDiscovery = doAutoDiscovery;
	}
	
	public void setRebooting(boolean rebooting) {
		utRebooting = rebooting;
	}
	
	public boolean isRebooting() {
		return utRebooting;
	}

	public boolean isRegistering() {
		return registering;
	}

	public void setRegistering(boolean registering) {
		this.registering = registering;
	}

	public String getLastSSID() {
		return lastSSID;
	}

	public void setLastSSID(String lastSSID) {
		this.lastSSID = lastSSID;
	}

	public int getRegisterAttemtps() {
		return registerAttemtps;
	}

	public void setRegisterAttemtps(int registerAttemtps) {
		this.registerAttemtps = registerAttemtps;
	}

	@Override
	public void onCreate() {
		super.onCreate();
        LPLog.mContext = getApplicationContext();
		// An empty profile with background QoS is installed at startup, so
		// ConnectionProfileManager has a current profile before the user chooses one.
		APNDetails defaultDetails = new APNDetails("", "", "");
		defaultDetails.setQos(AppConstants.QOS_ENTRY_BACKGROUND);
		ConnectionProfileManager.getInstance().setCurrentProfile(defaultDetails, this);
		// Picasso allows the singleton to be set only once per process, and it must be set before
		// the first use; Application.onCreate runs once, before any activity starts.
		Picasso.setSingletonInstance(new Picasso.Builder(getApplicationContext()).build());
		// The tracker receives the context before it is registered, so it can use that context
		// from the first lifecycle callback.
		ActivityTracker.getTracker().setContext(this);
		registerActivityLifecycleCallbacks(ActivityTracker.getTracker());
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public void setPrepareForValidation(boolean prepareForValidation) {
		this.prepareForValidation = prepareForValidation;
	}

	public boolean isPrepareForValidation() {
		return prepareForValidation;
	}

	public UTBehavior getUTBehavior() {
		return utBehavior;
	}

	public void setUTBehavior(UTBehavior utBehavior) {
		this.utBehavior = utBehavior;
	}
	
	public boolean isPollingOnPDP() {
		return pollingOnPDP;
	}

	public void setPollingOnPDP(boolean pollingOnPDP) {
		this.pollingOnPDP = pollingOnPDP;
	}

	public long getSessionData() {
		return sessionData;
	}

	public void setSessionData(long sessionData) {
		this.sessionData = sessionData;
	}

	public void resetCounter(String counter) {
		// Does nothing until a UTBehavior has been set. Otherwise it sets the value to zero for
		// every usage entry whose counter name matches, so matching entries that appear more than
		// once are all reset.
		if (this.getUTBehavior() != null) {
			for (UsageBOInfo usage : this.getUTBehavior().getUsageInfos()) {
				if (usage.getCounter().equals(counter)) {
					usage.setValue(0L);
				}
			}
		}
	}
	
	public boolean isTrafficMeasuredInSeconds() {
		return trafficMeasuredInSeconds;
	}

	public void setTrafficMeasuredInSeconds(boolean trafficMeasuredInSeconds) {
		this.trafficMeasuredInSeconds = trafficMeasuredInSeconds;
	}
	
	public String getSessionDataString() {
		// The unit label changes with the measurement mode, but the same divisor is applied in
		// both cases.
		String unit = isTrafficMeasuredInSeconds() ? "seconds" : "MB";		
		if (getSessionData() == -1) {
			return null;
		}
		else {
			// The raw value is divided by 1024*1024*8 and shown with two decimals and a leading
			// space; for example, 16777216 / 8388608 gives " 2.00 MB". The decimal separator
			// follows the default locale.
			return " " + String.format("%.2f %s", ((double) getSessionData() / (1024 * 1024 * 8)), unit);
		}
	}

	public long getImeterReadValue() {
		return imeterReadValue;
	}

	public void setImeterReadValue(long imeterReadValue) {
		this.imeterReadValue = imeterReadValue;
	}

	public WideEyeDataModel getWideEyeModel() {
		return wideEyeModel;
	}

	public boolean isPollingDevices() {
		return pollingDevices;
	}

	public void setPollingDevices(boolean pollingDevices) {
		this.pollingDevices = pollingDevices;
	}

	public String getMyMacAddress() {
		// Converted to uppercase on every read, so the stored value keeps whatever case it was
		// given, whether from WifiInfo, getMacAddr or setMyMacAddress.
		return myMacAddress != null ? myMacAddress.toUpperCase() : null;
	}

	public void setMyMacAddress(String myMacAddress) {
		this.myMacAddress = myMacAddress;
	}
	
	public void setDataLimitReached(boolean response) {
		this.mDataLimitReached = response;
	}
	
	public boolean getDataLimitReached() {
		return this.mDataLimitReached;
	}

	public Location getSmartphoneLocation() {
		return smartphoneLocation;
	}

	public void setSmartphoneLocation(Location location) {
		smartphoneLocation = location;
	}

	public UIStateFlags getUiFlags() {
		return uiFlags;
	}

	public void setUiFlags(UIStateFlags uiFlags) {
		this.uiFlags = uiFlags;
	}
}
