/*
 * Gives one lazily created shared instance through which callers read and write the CNM data
 * model, held by the application object, and run named back-end actions. initialize must run
 * before any method that touches the model. Until then m_objCNMDataModel is null and every
 * delegating call throws NullPointerException. Most methods pass straight through to that model.
 * performAction and getQOS instead use the context stored by the latest initialize call, so that
 * context must be set before they are used.
 */
package com.allelor.isathub.manager;

import android.content.Context;

import com.allelor.isathub.mtconnection.ActivatePrimaryPDP;
import com.allelor.isathub.mtconnection.ParsingList;
import com.allelor.isathub.mtconnection.QOSResourceManager;
import com.allelor.isathub.mtconnection.bo.CNMDataModel;
import com.allelor.isathub.mtconnection.bo.ConnectionInfo;
import com.allelor.isathub.mtconnection.bo.OpenPDPContextInfo;
import com.allelor.isathub.mtconnection.bo.PDPConfig;
import com.allelor.isathub.mtconnection.bo.PDPContext;
import com.allelor.isathub.mtconnection.bo.PDPStatus;
import com.allelor.isathub.mtconnection.bo.QOS;
import com.allelor.isathub.mtconnection.exception.QoSConfigurationFileNotFoundException;
import com.allelor.isathub.utils.CGEREPInfo;
import com.allelor.isathub.utils.CGREGInfo;

import java.util.List;
import java.util.Map;

/**
 * Shared manager giving access to the CNM data model and actions
 * 
 */
public class CNMServiceManager {
	/**
	 * The tag
	 */
	private static final String TAG = CNMServiceManager.class.getName();
	/**
	 * The static user variable
	 */
	private static String strUserName = "Admin";
	/**
	 * The shared CNMServiceManager reference
	 */
	private static CNMServiceManager m_CNMServiceManager;
	/**
	 * The labels map
	 */
	private Map m_screenLabelsMap;
	/**
	 * The status variable given by the operation done on back end that is
	 * businessDelegates
	 */
	private boolean actionSucessfull = true;
	/**
	 * Application context
	 */
	private Context context;
	/**
	 * List object containg information of parsing list of various operation
	 * done on backEnd
	 */
	private ParsingList parsingListObj;

	/**
	 * The string Apn User Name
	 */
	private String strAPNUserName = "";
	
	private ActivatePrimaryPDP m_activatePrimaryPDPHandler;
	
	private boolean m_bCGACTPollingStatus = true;
	
	private CNMDataModel m_objCNMDataModel;
	
	private boolean initialized = false;
	private CGREGInfo m_objcgregInfoResponse;

	/**
	 * Method to access the shared instance
	 * 
	 * @return A handle to CNMServiceManager
	 */
	public static CNMServiceManager getCNMServiceManagerInstance() {
		// The instance is built on the first call, and every later call returns that same object.
		if (m_CNMServiceManager == null) {
			System.out.println("CNMServiceManager.getCNMServiceManagerInstance() !!!!!!!!!!!!!!!!!!!!!!!!!!!!!! ");
			m_CNMServiceManager = new CNMServiceManager();
		}
		return m_CNMServiceManager;
	}
	

	
	/**
	 * The data model is fetched only on the first call, and later calls keep it. The context is
	 * replaced on every call, so performAction and getQOS always use the most recent one. The
	 * context must be the ApplicationState application object, or the cast throws
	 * ClassCastException.
	 */
	public void initialize(Context context) {
		if (!initialized) {
			m_objCNMDataModel = ((ApplicationState) context).getCnmDataModel();
			initialized = true;
		}
		
		this.context = context;
	}
	


	public List getCGEREPResponseList() {
		return m_objCNMDataModel.getCgerepResponseList();
	}

	public void setCGREGResponseList(List list) {
		m_objCNMDataModel.setCgregResponseList(list);
	}

	public Object removeMyOpenPDPContextMap(Integer intID) {
		return m_objCNMDataModel.removeMyOpenPDPContextMap(intID);
	}

	public void setCGEREPInfo(CGEREPInfo object) {
		m_objCNMDataModel.setCGEREPInfo(object);
		
	}

	public void setITSGLUSERResponse(boolean artValue) {
		m_objCNMDataModel.setItsgluserResponse(artValue);
	}

	public void setCGREGInfo(CGREGInfo object) {
		m_objCNMDataModel.setCGREGInfo(object);
		
	}

	public void setCidListForCGEQNEG(List list) {
		m_objCNMDataModel.setCidListForCGEQNEG(list);
	}

	public List getCGEQNEGResponse() {
		
		return m_objCNMDataModel.getCGEQNEGResponse();
	}

	public List getCGDSCONTResponse() {
		return m_objCNMDataModel.getCGDSCONTResponse();
	}

	public void removeOpenPDPContextInfo(String string) {
		m_objCNMDataModel.removeOpenPDPContextInfo(string);
		
	}

	public boolean isITSGLUSERSinglerUserMode() {
		return m_objCNMDataModel.getItsgluserResponse();
	}

	public List getDataList() {
		return m_objCNMDataModel.getUiInfoList();
	}
	
	public Map getMyOpenPDPContextMap() {
		return m_objCNMDataModel.getMyOpenPDPContextMap();
	}

	public QOS getCurrentQos() {
		
		return m_objCNMDataModel.getCurrentQos();
	}





	/**
	 * Any non-null primary ID counts as open, including an empty string.
	 */
	public boolean isPrimaryPDPContextOpen() {
		System.out.println("CNMServiceManager.isPrimaryPDPContextOpen()  isPrimaryPDPContextOpen---->"+ getPrimaryID());
		if ( getPrimaryID() != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * set current PDP Context information
	 * @param pdpContext
	 */
	public void setPDPContext(PDPContext pdpContext) {
		m_objCNMDataModel.setPDPContext(pdpContext);
		
	}

	public void setPrimaryConnectionOpen(boolean isOpen) {
		m_objCNMDataModel.setPrimaryConnectionOpen(isOpen);
		
	}

	public void setPrimaryConnectionInfo(ConnectionInfo cinfo) {
		m_objCNMDataModel.setPrimaryConnectionInfo(cinfo);
		
	}

	public void setDataConnectionOpened(boolean b) {
		m_objCNMDataModel.setDataConnectionOpened(b);
		
	}

	public void setMyDataConnectionOpened(boolean myConnection) {
		m_objCNMDataModel.setMyDataConnectionOpened(myConnection);
		
	}

	public void setActiveConnectionInfo(ConnectionInfo connection) {
		m_objCNMDataModel.setActiveConnectionInfo(connection);
		
	}

	public void setPDPStatusObject(PDPStatus pdpStatus) {
		m_objCNMDataModel.setPDPStatusObject(pdpStatus);
		
	}

	public void setDataList(List<ConnectionInfo> uiInfoList) {
		m_objCNMDataModel.setUiInfoList(uiInfoList);
		
	}

	public void setPrimaryID(String string) {
		m_objCNMDataModel.setPrimaryID(string);
		
	}

	public PDPContext getPDPContext() {
		return m_objCNMDataModel.getPDPContext();
	}

	public void setCurrentConnectionInfo(ConnectionInfo conn) {
		m_objCNMDataModel.setCurrentConnectionInfo(conn);
	}

	public List getCGACTResponse() {
		return m_objCNMDataModel.getCGACTResponse();
	}

	/**
	 * Only passPdpId is trimmed; stored IDs are compared as they are. The loop keeps going after a
	 * match, so the result is true if any entry matches. For example, stored IDs "1" and "2" with
	 * passPdpId " 2 " give true. A null list gives false because instanceof fails. Any exception
	 * gives false, such as a null passPdpId, a non-PDPConfig element or a null stored ID.
	 */
	public boolean isPrimaryPDPDefined(String passPdpId) {
		boolean isDefined  = false;
		try {
			List cgactResponse = getCGACTResponse();
			if (cgactResponse instanceof List) {
				List list  = (List)cgactResponse;
				for (int i = 0,length = list.size(); i < length; i++) {
					PDPConfig pdpConfig = (PDPConfig)list.get(i);
					if(pdpConfig.getPDPId().equals(passPdpId.trim())) {
						isDefined  = true;
					}
				}
			}
		} catch (Exception e) {
			return false;
		}
		System.out.println(" in isPrimaryPDPDefined method, the pdp defined status is "+isDefined);
		return isDefined;
	}

	/**
	 * gets current connection info
	 * @return
	 */
	public ConnectionInfo getCurrentConnectionInfo() {
		return m_objCNMDataModel.getCurrentConnectionInfo();
	}
	
	/**
	 * Method which performs Network operation .It instantiates the logic that
	 * needs to be implemented for Network businessDelegate and passes it the
	 * requested operation
	 * 
	 * @param strAction -
	 *            The operation that needs to be performed on back end
	 * @return The boolean value return by the netwrok operation on backend
	 */
	public boolean performAction(final String strAction) {
		// The action runs with the context from the latest initialize call.
		ActionManager manager = ActionManager.getActionManager();
		return manager.performAction(strAction, context);
	}

	public String getPrimaryID() {
		return m_objCNMDataModel.getPrimaryID();
	}

	public List getCGDCONTResponse() {
		return m_objCNMDataModel.getCGDCONTResponse();
	}

	public void setCurrentQos(QOS qos) {
		m_objCNMDataModel.setCurrentQos(qos);
	}

	public void closeAllPDPContexts() {
		
	}

	public void addMyOpenPDPContextMap(Integer int1, OpenPDPContextInfo openPDPObj) {
		m_objCNMDataModel.addMyOpenPDPContextMap(int1, openPDPObj);
		
	}

	/**
	 * A new resource manager is built on each call, and a missing configuration exception passes
	 * up to the caller.
	 */
	public QOS getQOS(String passUserName)throws QoSConfigurationFileNotFoundException {
		System.out.println("CNMServiceManager.getQOS() trafficClass "+passUserName );
		QOSResourceManager mgr=new QOSResourceManager();
		return mgr.getQOS(passUserName,context);
	}
	
	public void setPrimaryConnectionOpenID(int strActiveguid){
		System.out.println("CNMServiceManager.setPrimaryConnectionOpenID() Look current Active Id is "+strActiveguid);
		m_objCNMDataModel.setPrimaryConnectionOpenID(strActiveguid);
		
	}
	
	public void addItemOpenPDPContextInfo(String primaryID, PDPContext openPDPObj) {
		m_objCNMDataModel.addOpenPDPContextInfo(primaryID, openPDPObj);
		
	}

	public ConnectionInfo getPrimaryConnectionInfo() {
		return m_objCNMDataModel.getPrimaryConnectionInfo();
	}

	/**
	 * connectionId is parsed on each pass, so non-numeric text throws NumberFormatException once
	 * the list has an entry. The first connection whose ID equals the parsed number is returned;
	 * for example, "3" matches the entry with ID 3. An empty list, or no match, returns null.
	 */
	public ConnectionInfo getConnectionInfo(
			String connectionId) {
		List list = m_objCNMDataModel.getUiInfoList();
		for(Object object : list) {
			ConnectionInfo connectionInfo = (ConnectionInfo)object;
			if(connectionInfo.getConnectionId() == Integer.parseInt(connectionId))
				return connectionInfo;
		}
		return null;
	}
	

}
