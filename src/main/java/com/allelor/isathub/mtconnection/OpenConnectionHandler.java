package com.allelor.isathub.mtconnection;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.manager.ConnectionProfileManager;
import com.allelor.isathub.mtconnection.bo.APNDetails;
import com.allelor.isathub.mtconnection.bo.OpenPDPContextInfo;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.NetworkUtils;

import java.util.Map;

/**
 * 
 * Checks open connections against the details of this machine.
 * 
 */

public class OpenConnectionHandler {
    private Map m_screenLabelsMap;
    
    /**
     * This method checks if the IP address of the connection opened is the IP address of this machine
     * 
     * 
     * @param pdpContext
     *            The PDP Context details
     * 
     * @return true if the addresses are the same, false otherwise
     */
    private boolean isMyPDPContext(OpenPDPContextInfo pdpContext, Context appCt) {
        // The context's IP address must not be null. It is compared as an exact string.
        String ipAddress = pdpContext.getIPAddress();
        String IPAddressOfMachine = NetworkUtils.getIPAddress(appCt, true);
        LPLog.v("isMyPDPContext", "IPAddress: "+ipAddress+" ==Machine IPAddress : "+ IPAddressOfMachine);
        if(ipAddress.equals(IPAddressOfMachine))
            return true;
        return false;
    }
    /**
     * This method checks if APN details of the connection opened is same as configured on this machine
     * 
     * 
     * @param pdpContext
     *            The PDP Context details
     * 
     * @return true if connection is fine, false otherwise
     */
    private boolean validateAPN(OpenPDPContextInfo pdpContext, Context appCt) {
        // With IP support, the APN check is skipped and the connection is accepted.
        boolean ipSupport = ((ApplicationState)appCt.getApplicationContext()).getUtDetails().isIPSupport();
        if(ipSupport) {
            return true;
        }
        //process for pppSupport
        APNDetails selectedAPNDetails = ConnectionProfileManager.getInstance().getRunningProfile(appCt);
        // No running profile means the connection fails validation.
        if(selectedAPNDetails == null){
             return false;
        }
        // APN names are compared ignoring case.
        if(selectedAPNDetails.getApnName().equalsIgnoreCase(pdpContext.getAPNName()) ) 
            return true;
        return false;
    }

}
