/*
 * Reports whether Wi-Fi has a finished link and, if so, its IPv4 address as dotted text; both
 * methods use the same test, Wi-Fi enabled and a supplicant state of COMPLETED.
 */
package com.allelor.isathub.utils;

import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.Locale;

public class NetworkUtils {

    /**
     * Returns an empty string, never null, when Wi-Fi is off, the link is not COMPLETED, or any
     * exception is raised, so callers should test for an empty result.
     */
    public static String getIPAddress(Context c, boolean useIPv4) {
        String ip = "";
        try {
            WifiManager wifiManager = (WifiManager) c.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.isWifiEnabled()){
            	WifiInfo wi = wifiManager.getConnectionInfo();
            	if(wi != null && wi.getSupplicantState() != null && wi.getSupplicantState().equals(SupplicantState.COMPLETED)){
            		// The int holds the first octet in its lowest byte, so the shifts read bytes
            		// from low to high; 0x0100A8C0 gives 192.168.0.1.
            		int ipAddress = wi.getIpAddress();
            		ip =  String
                            .format(Locale.getDefault(),
                                    "%d.%d.%d.%d", (ipAddress & 0xff),
                                    (ipAddress >> 8 & 0xff),
                                    (ipAddress >> 16 & 0xff),
                                    (ipAddress >> 24 & 0xff));
            		Log.d("ESSENTIALS_MANAGER", "WizardDataAcces ip 2 : "+ip);
            	}
            	
            }
        } catch (Exception e) { 
        	e.printStackTrace();
        }
        return ip;
    }
    
    /**
     * Unlike getIPAddress, exceptions from the Wi-Fi service are not caught here and reach the
     * caller.
     */
    public static boolean isConnectedToAWirelessNetwork(Context c) {
    	 WifiManager wifiManager = (WifiManager) c.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    	 boolean connectedToAWirelessNetwork = false;
         if (wifiManager.isWifiEnabled()){
         	WifiInfo wi = wifiManager.getConnectionInfo();
         	if(wi != null && wi.getSupplicantState() != null && wi.getSupplicantState().equals(SupplicantState.COMPLETED)){
         		connectedToAWirelessNetwork = true;
         	}
         }
         Log.d("ESSENTIALS_MANAGER", "WizardDataAcces connectedToAWirelessNetwork1 : "+connectedToAWirelessNetwork);
     
         return connectedToAWirelessNetwork;
    }
}
