/*
 * Holds a lazily created single CGEVEventHelper with a popup display flag and three notification
 * methods for CGEV events. Rejection and network reactivation notices are only logged. ME
 * activation refreshes the active connection list only when the activated PDP address matches this
 * device's own IP address. That refresh is bracketed by the application's updating-MT-connection
 * flag and status bar broadcasts.
 */
package com.allelor.isathub.events;

import android.content.Context;
import android.content.Intent;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.mtconnection.bo.PlutoState;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.NetworkUtils;

import java.util.Map;

/**
 * This is a helper class for CGEV events. It handles the Unsolicited response
 * for PDP Context rejection, network reactivation and ME activation.
 */
public class CGEVEventHelper {
	private static CGEVEventHelper m_objCGEVEventHelper = null;
	private static final String TAG = CGEVEventHelper.class.getName();
	private Map m_screenLabelsMap;
	private boolean m_bDisplayPOPUP = false;
	
	private CGEVEventHelper(){
		
	}
	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static CGEVEventHelper getInstanceCGEVEventHelper(){
		if(m_objCGEVEventHelper==null){
			m_objCGEVEventHelper = new CGEVEventHelper();
		}
		return m_objCGEVEventHelper;
	}
	
	public boolean getDisplayPOPUP(){
		return this.m_bDisplayPOPUP;
	}
	/**
	 * Only stores the flag, and nothing in this class reads it besides getDisplayPOPUP.
	 */
	public void setDisplayPOPUP(boolean display){
		this.m_bDisplayPOPUP = display;
	}
	
	public void notifyRejection(String cause, String detail){
		System.out.println("UT has sent the unsolic notification for NETWORK REJECT ");
		LPLog.d(TAG, "UT has sent the unsolic notification for NETWORK REJECT ");
	}
	public void notifyNetworkReactivation(String pdpType, String PDPAddress, String pdpId){
		System.out.println("UT has sent the unsolic notification for NW REACT   ");
		System.out.println("In CGEVEventHandlerHelper, got notifyNetworkReactivation notification. pdpType is "+pdpType+ " PDPAddress "+ PDPAddress +" PDP id is: "+pdpId);
		LPLog.d(TAG, "UT has sent the unsolic notification for NW REACT   ");
		LPLog.d(TAG, "In CGEVEventHandlerHelper, got notifyNetworkReactivation notification. pdpType is "+pdpType+ " PDPAddress "+ PDPAddress +" PDP id is: "+pdpId);
	}
	
	public void notifyMEActivation(String pdpType, String PDPAddress, String pdpId, Context context) {
		ApplicationState appState = (ApplicationState)context.getApplicationContext();
		// The device's current IP is looked up and compared with PDPAddress on the next line. A
		// null PDPAddress throws NullPointerException there.
		String currentAddress = NetworkUtils.getIPAddress(context, true);
		LPLog.d(TAG, "UT has sent an unsolic notification ME ACTIV: pdpType: " + pdpType + ", pdpAddr: " + PDPAddress + ", pdpID: " + pdpId + " , currentAddress: " + currentAddress);
		// only react when the activated context belongs to this device
		if(PDPAddress.equals(currentAddress)) {
			// The flag is set before the first status bar broadcast and cleared before the second.
			// Receivers therefore see the updating state, then the settled state once
			// getActiveConnections returns.
			appState.setUpdatingMTConnection(true);
			LPLog.d(TAG, "UT notification ME ACTIV is for my device!");
			Intent updateStatusBar = new Intent("com.allelor.intent.ui.STATUS_BAR_UPDATE");
			context.sendBroadcast(updateStatusBar);
			PlutoState.getInstance().getActiveConnections(context);
			appState.setUpdatingMTConnection(false);
			context.sendBroadcast(updateStatusBar);
		}
	}

}
