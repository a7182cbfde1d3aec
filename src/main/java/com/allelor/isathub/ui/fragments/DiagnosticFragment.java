/*
 * Shows a read-only diagnostics screen whose preference entries display terminal identity, phone
 * numbers, app and OS versions, signal, battery, power, GPS fix, TCP accelerator and network
 * registration. refreshControls reads ApplicationState, TelephonyDataModel and GPSDataModel and
 * writes each value into the summary of the preference with the matching key, so it can run again
 * whenever new data arrives. onCreate fills the screen once from cached values. onStart then shows
 * a spinner, registers a receiver for the diagnostics-update broadcast and asks LPWakefulService
 * to run a diagnostic query, and each update broadcast hides the spinner and refreshes the screen.
 * onStop unregisters the receiver, pairing with onStart.
 */
package com.allelor.isathub.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import androidx.core.content.ContextCompat;

import com.allelor.isathub.R;
import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.CNUMInfo;
import com.allelor.isathub.model.GPSDataModel;
import com.allelor.isathub.model.TelephonyDataModel;
import com.allelor.isathub.service.LPWakefulService;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class DiagnosticFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener  {

    /**
     * Each key must match a preference key in the diagnostics XML, because refreshControls calls
     * setSummary on findPreference results without a null check and would throw
     * NullPointerException.
     */
    public static String PREF_IMEI =            "com.allelor.diag.imei_number";
    public static String PREF_IMSI =            "com.allelor.diag.imsi_number";          
    public static String PREF_MSISDN =          "com.allelor.diag.msisdn_number";       
    public static String PREF_REGISTRATION =    "com.allelor.diag.registration_status";
    public static String PREF_SIGNAL =          "com.allelor.diag.signal_strength";
    public static String PREF_BATTERY =         "com.allelor.diag.battery_level";
    public static String PREF_CHARGING =        "com.allelor.diag.charging_status";
    public static String PREF_GPS_STATUS =      "com.allelor.diag.gps_status";
    public static String PREF_GPS_DATA =        "com.allelor.diag.gps_data";
    public static String PREF_MANUFACTURER =    "com.allelor.diag.manufacturer_name";
    public static String PREF_MODEL =           "com.allelor.diag.hardware_model";
    public static String PREF_OS_VERSION =      "com.allelor.diag.os_version";
    public static String PREF_APP_VERSION =     "com.allelor.diag.app_version";
    public static String PREF_SOFTWARE_VERSION = "com.allelor.diag.software_version";
    public static String PREF_TCP_ACC =         "com.allelor.diag.tcp_accelerator";


    Preference mTemp = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.diagnostics);
        // Fills the entries from whatever values are already cached, before the query started in
        // onStart has replied.
        refreshControls();
    }
    
    
    /**
     * Rebuilds every entry's summary from the current shared state, and is called both at creation
     * and from the broadcast receiver. The local summary string gathers one "Title: value" line
     * per entry in display order.
     */
    public void  refreshControls() {
        // Casts the application context, so the app must declare ApplicationState as its
        // Application class or this throws ClassCastException.
        ApplicationState applicationState = (ApplicationState) getActivity().getApplicationContext(); 
        String summary = "";
        
        Preference manufacturer = findPreference(PREF_MANUFACTURER); 
        manufacturer.setSummary(applicationState.getUtIdentification().getManufactureName());
        summary += manufacturer.getTitle() + ": " + manufacturer.getSummary() + "\n";

        Preference softwareVersion = findPreference(PREF_SOFTWARE_VERSION); 
        softwareVersion.setSummary(applicationState.getUtIdentification().getVersion());
        summary += softwareVersion.getTitle() + ": " + softwareVersion.getSummary() + "\n";
        
        Preference model = findPreference(PREF_MODEL); 
        model.setSummary(applicationState.getUtIdentification().getModel());
        summary += model.getTitle() + ": " + model.getSummary() + "\n";

        Preference imei = findPreference(PREF_IMEI); 
        imei.setSummary(applicationState.getUtIdentification().getSerialNumber());
        summary += imei.getTitle() + ": " + imei.getSummary() + "\n";

        Preference imsi = findPreference(PREF_IMSI); 
        imsi.setSummary(applicationState.getUtIdentification().getImsiNumber());
        summary += imsi.getTitle() + ": " + imsi.getSummary() + "\n";

        // The telephony response is cast unchecked to a list of CNUMInfo; a null response leaves
        // msisdn empty.
        ArrayList<CNUMInfo> cnum = (ArrayList<CNUMInfo>) TelephonyDataModel.getTelphonyServiceBo().getCommandResp(); 
        String msisdn = "";
        if (cnum != null) {
            for(int i = 0; i < cnum.size(); i++) {
                CNUMInfo cnumInfo = cnum.get(i);
                // Each entry adds a "name number" line, so two numbers give two lines in the
                // summary.
                msisdn += cnumInfo.getName() +  " " + cnumInfo.getTelNum() + "\n";
            }	
        }
        
        Preference phoneNumber = findPreference(PREF_MSISDN);        
        // An empty result, from a null or empty list, shows the not-available label instead.
        msisdn = msisdn.equals("") ? getText(R.string.label_na).toString() : msisdn;
        phoneNumber.setSummary(msisdn);
        summary += phoneNumber.getTitle() + ": " + phoneNumber.getSummary() + "\n";

        Preference appVersion = findPreference(PREF_APP_VERSION); 
        try {
            String version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            appVersion.setSummary(version);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package manager cannot find this app's own package, a dash is shown.
            appVersion.setSummary("-");
        }
        summary += appVersion.getTitle() + ": " + appVersion.getSummary() + "\n";

        Preference signal = findPreference(PREF_SIGNAL);
        // A null strength shows nothing; otherwise the value gets a dB suffix, for example 12
        // becomes "12 dB".
        String signalValue = applicationState.getDeviceModel().getSignalStrength() != null ? applicationState.getDeviceModel().getSignalStrength() +" dB" : "";
        signal.setSummary(signalValue);
        summary += signal.getTitle() + ": " + signal.getSummary() + "\n";

        Preference charge = findPreference(PREF_BATTERY); 
        // intValue drops any fraction, so a charge of 87.6 held as a Double shows as 87; null
        // shows an empty summary.
        String chargeVal = applicationState.getDeviceModel().getBatteryCharge() != null ? applicationState.getDeviceModel().getBatteryCharge().intValue()+"" : "";
        charge.setSummary(chargeVal +"");
        summary += charge.getTitle() + ": " + charge.getSummary() + "\n";
        
        
       int status = applicationState.getDeviceModel().getBatteryStatus();
       // Unknown status values keep the previous text
       CharSequence shownStatus = findPreference(PREF_CHARGING).getSummary();
       String batStatus = shownStatus != null ? shownStatus.toString() : "";
        // Statuses 0 and 1 share the battery-connected text, while 2 and 3 each have their own
        // label.
        switch(status) {
            case 0  :
            case 1  : {
                batStatus=getString(R.string.label_diag_powered_w_battery_connected);
                break;
            } case 2:     {
                batStatus=getString(R.string.label_diag_powered_w_no_battery_connected);
                break;
            } case 3:    {
                batStatus=getString(R.string.label_diag_faulted_calls_inhibited);
                break;
            }
        }
        
        Preference charging = findPreference(PREF_CHARGING);
        charging.setSummary(batStatus);
        summary += charging.getTitle() + ": " + charging.getSummary() + "\n";

        Preference gps = findPreference(PREF_GPS_STATUS);

        String diagGpsVal = "";
        // Status and date are joined by a space, so when neither is present the summary is a
        // single space.
        diagGpsVal = (GPSDataModel.getGPSDataModel().getGpsStatus() != null && !GPSDataModel.getGPSDataModel().getGpsStatus().equals("null")) ? GPSDataModel.getGPSDataModel().getGpsStatus().name() : "";
        diagGpsVal += " ";
        diagGpsVal += (GPSDataModel.getGPSDataModel().getGpsDate()!= null && !GPSDataModel.getGPSDataModel().getGpsDate().equals("null")) ? GPSDataModel.getGPSDataModel().getGpsDate() : "";
        
        gps.setSummary(diagGpsVal);
        summary += gps.getTitle() + ": " + gps.getSummary() + "\n";


        
        // An English format reads a dot as the decimal separator; commas in the stored strings are
        // turned into dots first, so "51,5" parses as 51.5.
        NumberFormat defaultNumberFormat = java.text.NumberFormat.getInstance(Locale.ENGLISH);

        Preference gpsdata = findPreference(PREF_GPS_DATA);
        String strlat = null;
        String strlon = null;
        
        // Both parses share one try: a null or unparsable latitude skips the longitude too and
        // both show the not-available label, while a failing longitude alone leaves the latitude
        // shown.
        try {
            strlat = dec_to_dms(defaultNumberFormat.parse(GPSDataModel.getGPSDataModel().getLatitude().replace(',', '.')).doubleValue());
            strlon = dec_to_dms(defaultNumberFormat.parse(GPSDataModel.getGPSDataModel().getLongitude().replace(',', '.')).doubleValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        gpsdata.setSummary(getText(R.string.sms_latitude).toString() + ": " + (strlat==null? getText(R.string.label_na) : strlat) + ", " + getText(R.string.sms_longitude) + ": " + ((strlon==null)? getText(R.string.label_na) : strlon));
        summary += gpsdata.getTitle() + ": " + gpsdata.getSummary() + "\n";

        Preference tcpacc = findPreference(PREF_TCP_ACC); 
        if(applicationState.getUtDetails().isTCPPEPSupport()){
        	tcpacc.setSummary("TCP accelerator is installed");
        } else{
        	tcpacc.setSummary("N/A");
        }
        summary += tcpacc.getTitle() + ": " + tcpacc.getSummary() + "\n";

        String strRegService = applicationState.isRegistered() ? getString(R.string.label_diag_registered_with_network) : getString(R.string.label_diag_not_registered_with_network);
        Preference registration = findPreference(PREF_REGISTRATION);
        registration.setSummary(strRegService);
        summary += registration.getTitle() + ": " + registration.getSummary() + "\n";

        Preference osVersion= findPreference(PREF_OS_VERSION); 
        // Reports the release of the Android OS this app runs on.
        osVersion.setSummary("Android " + Build.VERSION.RELEASE);
        summary += osVersion.getTitle() + ": " + osVersion.getSummary() + "\n";
        
    }

   /**
    * Converts signed decimal degrees to a degrees, minutes, seconds string with whole seconds. The
    * sign is stripped first and prefixed at the end, so -33.25 gives "-33deg 15m 0s".
    */
   public static String dec_to_dms(double dec) {
      String sign = "";
      if (dec < 0) {
         dec = -dec;
         sign = "-";
      }
      double dec1 = dec;

      // The floor of the positive value gives whole degrees, the remainder times 60 gives minutes,
      // and the minute remainder times 60 gives seconds; for example 12.5 gives 12, 30.0 and 0.
      int d = (int) Math.floor(dec1);
      double m = (dec1 - (new Double(d))) * 60;

      int m1 = (int) Math.floor(m);
      double s = (m - (new Double(m1))) * 60;
      int s1 = (int) Math.round(s);

      // Rounding can reach 60 seconds, which is carried upward: 10.999999 gives 59 minutes and
      // 59.9964 seconds, rounds to 60, carries to 60 minutes, then becomes 11deg 0m 0s.
      if (s1 == 60) {
         m1++;
         s1 = 0;
      }

      if (m1 == 60) {
         d++;
         m1 = 0;
      }

      return new StringBuilder().append(sign).append(d).append("deg ").append(m1).append("m ").append(s1).append("s").toString();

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
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
	}

	@Override
	public void onStart() {
		super.onStart();
        // The indeterminate spinner stays visible until an update broadcast arrives.
        getActivity().setProgressBarIndeterminateVisibility(true);
		String requestGps = "diagnostic_query";
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.allelor.intent.ui.DIAGNOSTICS_UPDATE");
        // The receiver is registered before the query is sent so a fast reply is not missed;
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering this action.
        ContextCompat.registerReceiver(getActivity(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        
        // Asks the background service to run the diagnostic query; the receiver refreshes the
        // screen when the update broadcast arrives.
        LPWakefulService.performAction(getActivity(), requestGps);

	}
	
	
    @Override
    public void onStop() {
        // Unregisters the receiver registered in onStart; the two calls must stay paired, since
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(receiver);
        super.onStop();
    }
    
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the diagnostics-update action, the one in the filter, hides the spinner and
            // rereads all values.
            if (action.equals("com.allelor.intent.ui.DIAGNOSTICS_UPDATE")) {
                getActivity().setProgressBarIndeterminateVisibility(false);
                refreshControls();
            }
        }
    };
    
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
	
	
}
