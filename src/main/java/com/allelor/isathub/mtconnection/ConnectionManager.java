package com.allelor.isathub.mtconnection;

import android.content.Context;
import android.preference.PreferenceManager;

import com.allelor.isathub.R;
import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.manager.CNMServiceManager;
import com.allelor.isathub.manager.ConnectionProfileManager;
import com.allelor.isathub.mtconnection.bo.OpenPDPContextInfo;
import com.allelor.isathub.mtconnection.bo.PDPContext;
import com.allelor.isathub.mtconnection.bo.QOS;
import com.allelor.isathub.mtconnection.exception.QoSConfigurationFileNotFoundException;
import com.allelor.isathub.utils.constants.ConstantClass;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * to handle PDP context
 * Provides functionality to the manager to open a connection/ close a connection, to get the data
 * for the connection management window.
 */
public class ConnectionManager {
    public static boolean isVPNActive = false;
    public static boolean isVPNOpen = false;
    private Map m_hmScreenLabels;
    private ConnectionHandlerHelper m_connectionHandlerHelper;
	private Map m_screenLabelsMap;
	private boolean m_bContextsAlreadyOpenInUTFlag;
	/**
	 * The manager reference is taken when this object is constructed.
	 */
	CNMServiceManager m_CNMServiceManager = CNMServiceManager.getCNMServiceManagerInstance();
    private static final String TAG = ConnectionManager.class.getName();
    private static ConnectionManager connectionManager;
    private static boolean singletonFlag = false;
	 
    /**
     * Resolves the QoS of the running profile and sets it as the current QoS in the service manager.
     * 
     * @param context
     *            The context used to read the running profile
     * @return "Streaming" if the QoS is a streaming one, else "Primary"
     */
    public String openConnection(Context context) {
        // Get the current QOS parameters for the selected Profile.
        PreferenceManager.getDefaultSharedPreferences(context);
        // getRunningProfile must not return null here. A null QoS in the profile keeps the default
        // taken from resources.
        String defaultProfile = ConnectionProfileManager.getInstance().getRunningProfile(context).getQos();
        String qos = context.getText(R.string.preference_qos_default_value).toString();
        if(defaultProfile != null) {
            qos = CNMServiceManager.getCNMServiceManagerInstance().getConnectionInfo(defaultProfile).getConnectionQOS();
        }
        // Every name containing "Streaming" or "X-Stream" is reduced to "Streaming" before the
        // lookup, so all streaming variants share one QOS entry.
        if(qos.contains("Streaming") || qos.contains("X-Stream")) {
            qos = "Streaming";
        }
        QOS qosObj = null;
        // If the QoS file is not found, qosObj stays null and null becomes the current QoS.
        try {
        	System.out.println("in ConnectionManager , before reading QoS for ---- "+qos);
            qosObj = m_CNMServiceManager.getQOS(qos);
           
        } catch (QoSConfigurationFileNotFoundException qosNotFoundEx) {
        }
        
        // Set the qosObj as current qos in Service Manager.
        m_CNMServiceManager.setCurrentQos(qosObj);
        
        if(qos.contains("Streaming")) {
            return "Streaming";
        }
        return "Primary";
    }
    
    /**
     * Notifies the service manager that the Context is successfully opened on the UT.
     * @param primaryContextName 
     * @param primaryContextObj
     */
    public void notifyConnectionOpened(String primaryContextName, PDPContext primaryContextObj) {
        m_CNMServiceManager.addItemOpenPDPContextInfo(primaryContextName, primaryContextObj);
    }
        
    
    public String getPrimaryPDPId() {
        return m_CNMServiceManager.getPrimaryID();
    }

    public boolean checkIfPDPContextCleared(Context context) {
        m_connectionHandlerHelper = new ConnectionHandlerHelper();
        // The application context must be an ApplicationState, or the cast throws. The
        // disconnecting primary id is checked.
        return m_connectionHandlerHelper.checkIfPDPContextCleared(((ApplicationState)context.getApplicationContext()).getDisconnectingPDPContextPrimaryID());
       
    }
    
    public boolean checkIfPDPContextOpen(Context context) {
        m_connectionHandlerHelper = new ConnectionHandlerHelper();
        return m_connectionHandlerHelper.checkIfPDPContextOpen(((ApplicationState)context.getApplicationContext()).getConnectingPDPContextPrimaryID());
       
    }
    
    /**
     * Keyed by secondary id, so an entry sharing a secondary id overwrites an earlier one. Here
     * the context itself, not its application context, is cast to ApplicationState.
     */
    public Map<String, OpenPDPContextInfo> getActiveContextMap(Map<String,OpenPDPContextInfo> openContextMap,Context context) {
        Map<String,OpenPDPContextInfo> activeContexts = new HashMap<String, OpenPDPContextInfo>();
        OpenPDPContextInfo openPDPContextInfo;
        String contextName = null;
        Iterator<OpenPDPContextInfo> itr = openContextMap.values().iterator();
        while (itr.hasNext()) {
            openPDPContextInfo = itr.next();
        if(!ConstantClass.singleUser) {
            // Only in multi-user mode with IP support are contexts whose name equals the "unknown"
            // label left out.
            if(((ApplicationState)context).getUtDetails().isIPSupport() && (contextName = openPDPContextInfo.getContextName()) != null) {
                if (m_screenLabelsMap != null && contextName.equalsIgnoreCase((String)m_screenLabelsMap.get("unknown"))) continue;
                    activeContexts.put(openPDPContextInfo.getSecondaryPDPId(), openPDPContextInfo); 
            }else {
                activeContexts.put(openPDPContextInfo.getSecondaryPDPId(), openPDPContextInfo);
            }
        }else {
            activeContexts.put(openPDPContextInfo.getSecondaryPDPId(), openPDPContextInfo);
            }
        }
        return activeContexts; 
  }
    
}
