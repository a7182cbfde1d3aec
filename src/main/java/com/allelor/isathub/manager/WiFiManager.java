/*
 * Caches the device's Wi-Fi SSID and security settings in one shared instance, moving values to
 * and from the device through ActionManager commands and the application's WideEyeDataModel. Read
 * methods send a READ and copy the model's response into the fields. Write methods send a SET and
 * update the fields only after it succeeds. changeSSID puts its input into the model itself, while
 * configureWifiSecurity sends whatever input security the caller has already placed there. Mode
 * and key change only through their setters.
 */
package com.allelor.isathub.manager;

import android.content.Context;
import android.util.Log;

import com.allelor.isathub.model.commands.CommandBOImpl;
import com.allelor.isathub.model.commands.IWIFISECURITYCommandBO;
import com.allelor.isathub.model.commands.IWIFISSIDCommandBO;
import com.allelor.isathub.model.pluto.network.WiFiSecurity;
import com.allelor.isathub.mtconnection.bo.WideEyeDataModel;

public class WiFiManager {
    
    /**
     * Security object last read or written; the passphrase and algorithm are copied out of it at
     * the same time.
     */
    private WiFiSecurity mSecurity;
    private int mMode;
    private String mPassword;
    private int mAlgorithm;
    private String mKey;
    private String mSsid;
    
    /**
     * Created at class load, so every caller shares these cached values.
     */
    private static WiFiManager mInstance = new WiFiManager();
    
    public static WiFiManager getInstance() {
        return mInstance;
    }
    
    /**
     * Returns false when the read fails or the model has no security response, leaving the cached
     * fields unchanged.
     */
    public boolean fetchWiFiSecurity(final Context context) {
        final ApplicationState application = (ApplicationState) context.getApplicationContext();
        final WideEyeDataModel wideEyeModel = application.getWideEyeModel();
        final IWIFISECURITYCommandBO ssidCommandBO = new IWIFISECURITYCommandBO();
        ssidCommandBO.setCommandName("IWIFISECURITY");
        ssidCommandBO.setCommandType(CommandBOImpl.CommandType.READ);
        ssidCommandBO.setOnError(CommandBOImpl.OnError.RETURN);
        final boolean responseReturned = ActionManager.getActionManager().performCommand(ssidCommandBO, context);
        if (!responseReturned || wideEyeModel.getResponseSecurity() == null) {
            Log.d("WifiManager", "WizardDataAcces fetchWiFiSecurity " + responseReturned + "  " + wideEyeModel.getResponseSecurity());
            return false;
        }
        Log.d("WifiManager", "WizardDataAcces mSecurity " + wideEyeModel.getResponseSecurity());
        mSecurity = wideEyeModel.getResponseSecurity();
        mPassword = wideEyeModel.getResponseSecurity().getPassphrase();
        mAlgorithm = wideEyeModel.getResponseSecurity().getAlgorithm();
        mPassword = wideEyeModel.getResponseSecurity().getPassphrase();
        return true;
    }
    
    /**
     * Unlike fetchWiFiSecurity, a null SSID in the model is not treated as failure; mSsid simply
     * becomes null.
     */
    public boolean fetchSSID(final Context context) {
        boolean responseReturned = true;
        ApplicationState application = (ApplicationState) context.getApplicationContext();
        WideEyeDataModel wideEyeModel = application.getWideEyeModel();
        IWIFISSIDCommandBO ssidCommandBO = new IWIFISSIDCommandBO();
        ssidCommandBO.setCommandName("IWIFISSID");
        ssidCommandBO.setCommandType(CommandBOImpl.CommandType.READ);
        ssidCommandBO.setOnError(CommandBOImpl.OnError.RETURN);
        
        responseReturned = ActionManager.getActionManager().performCommand(ssidCommandBO, context);
        if (!responseReturned) {
            Log.d("WifiManager", "WizardDataAcces fetchSSID false");
            return false;
        }
        mSsid = wideEyeModel.getResponseSSID();
        Log.d("WifiManager", "WizardDataAcces fetchSSID true");
        return true;
    }

    /**
     * The caller must set the model's input security beforehand. This method sends it and, on
     * success, copies it into the response slot, so later reads of the response match what was
     * written without another READ.
     */
    public boolean configureWifiSecurity(final Context context) {
        final ApplicationState application = (ApplicationState) context.getApplicationContext();
        final WideEyeDataModel wideEyeModel = application.getWideEyeModel();
        final IWIFISECURITYCommandBO ssidCommandBO = new IWIFISECURITYCommandBO();
        ssidCommandBO.setCommandName("IWIFISECURITY");
        ssidCommandBO.setCommandType(CommandBOImpl.CommandType.SET);
        ssidCommandBO.setOnError(CommandBOImpl.OnError.RETURN);
        final boolean responseReturned = ActionManager.getActionManager().performCommand(ssidCommandBO, context);
        if (!responseReturned) {
            Log.d("WifiManager", "WizardDataAcces configureWifiSecurity false");
            return false;
        }
        // Needs a non-null input security, since the following lines call methods on the copied
        // object.
        wideEyeModel.setResponseSecurity(wideEyeModel.getInputSecurity());
        Log.d("WifiManager", "WizardDataAcces mSecurity " + wideEyeModel.getResponseSecurity());
        mSecurity = wideEyeModel.getResponseSecurity();
        mPassword = wideEyeModel.getResponseSecurity().getPassphrase();
        mAlgorithm = wideEyeModel.getResponseSecurity().getAlgorithm();
        Log.d("WifiManager", "WizardDataAcces configureWifiSecurity true");
        return true;
    }
    
    /**
     * Puts the new SSID into the model before the SET and caches it only when the command
     * succeeds; on failure mSsid keeps its old value.
     */
    public boolean changeSSID(final Context context, final String ssid) {
        final ApplicationState application = (ApplicationState) context.getApplicationContext();
        final WideEyeDataModel wideEyeModel = application.getWideEyeModel();
        final IWIFISSIDCommandBO ssidCommandBO = new IWIFISSIDCommandBO();
        ssidCommandBO.setCommandName("IWIFISSID");
        ssidCommandBO.setCommandType(CommandBOImpl.CommandType.SET);
        ssidCommandBO.setOnError(CommandBOImpl.OnError.RETURN);
        wideEyeModel.setInputSSID(ssid);
        final boolean responseReturned = ActionManager.getActionManager().performCommand(ssidCommandBO, context);
        if (!responseReturned) {
            return false;
        }
        mSsid = ssid;
        return true;
    }

    public String getSsid() {
        return mSsid;
    }

    public void setSsid(final String ssid) {
        mSsid = ssid;
    }

    public String getPassword() {
        return mPassword;
    }

    /**
     * Overwrites only the cached passphrase; mSecurity is unchanged, so the two can differ until
     * the next fetch or configure.
     */
    public void setPassword(final String password) {
        mPassword = password;
    }

    /**
     * Set only through setMode; no command in this class reads or writes it.
     */
    public int getMode() {
        return mMode;
    }

    public void setMode(final int mode) {
        mMode = mode;
    }

    public int getAlgorithm() {
        return mAlgorithm;
    }

    public void setAlgorithm(final int algorithm) {
        mAlgorithm = algorithm;
    }

    /**
     * Set only through setKey; no command in this class reads or writes it.
     */
    public String getKey() {
        return mKey;
    }

    public void setKey(final String key) {
        mKey = key;
    }

    public WiFiSecurity getSecurity() {
        return mSecurity;
    }

    public void setSecurity(final WiFiSecurity security) {
        mSecurity = security;
    }
}
