package com.allelor.isathub.mtconnection.bo;

import com.allelor.isathub.model.IHDEFCNTInfo;
import com.allelor.isathub.utils.CGEREPInfo;
import com.allelor.isathub.utils.CGREGInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Semaphore;

/**
 * This is the Model class to hold the cellular data. This class is mainly
 * responsible for retaining the data about the CNM functions and their
 * bothering events.
 * 
 */
public class CNMDataModel {

	/**
	 * Map of connection id -> open PDP context info
	 */
	private static Map m_myopenPDPContextsMap = new HashMap();

	/**
	 * Property currently responsible for holding the appropriate connection
	 * information details if multiple connections are present.
	 */
	private ConnectionInfo m_activeConnectionInfo;

	/**
	 * Property currently responsible for holding connection information details
	 * of the primary connection only.
	 */
	private ConnectionInfo m_primayConnectionInfo;

	/**
	 * Property holding whether a data connection is opened
	 */
	private boolean m_objDataConnectionOpened;

	/**
	 * Property currently responsible for holding information about whether pdp
	 * context is active
	 */
	private boolean m_bolPDPActive;

	/**
	 * Property holding the PDP context to be deactivated.
	 */
	private PDPContext m_objDisConnectPDPContext;

	/**
	 * Property currently responsible for holding the responses of +CGACT
	 * command.
	 */
	private List<PDPStatus> m_objCGACTResponse;

	/**
	 * Property currently responsible for holding the responses of
	 * +IAPPPCONNECT command.
	 */
	private List<PDPStatus> m_objIAPPPCONNECTResponse;

	/**
	 * Property currently responsible for holding the responses of +CGEQNEG
	 * command.
	 */
	private List m_objCGEQNEGResponse;

	/**
	 * Property currently responsible for holding the responses of +CGEQMIN
	 * command.
	 */
	private List m_objCGEQMINResponse;

	/**
	 * Property currently responsible for holding the responses of +CGEQREQ
	 * command.
	 */
	private List m_objCGEQREQResponse;

	/**
	 * Property currently responsible for holding the responses of +CGTFT
	 * command.
	 */
	private List m_objCGTFTResponse;

	/**
	 * Property currently responsible for holding the responses of +CGDSCONT
	 * command.
	 */
	private List m_objCGDSCONTResponse;

	/**
	 * Property currently responsible for holding the responses of +CGDCONT
	 * command.
	 */
	private List m_objCGDCONTResponse;

	/**
	 * Property holding the cid list for the +CGEQNEG command.
	 */
	private List m_lsCidList;

	/**
	 * Property currently responsible for holding the active connection id
	 * information about the primary standard connections. Used by Model to
	 * hold the PDP class for getting a particular attribute.
	 */
	private PDPContext m_objPDPContext;

	/**
	 * Boolean Property holding about the streaming status. If it is Exist, then
	 * this flag will be true
	 */
	public boolean s_bPDPExitStreamingRequestFlag;

	/**
	 * Property currently responsible for holding all connection (opened +
	 * pending) information
	 */
	private List<ConnectionInfo> s_uiInfoList = new LinkedList<ConnectionInfo>();

	/**
	 * Property currently responsible for holding all (connection,icon) map
	 * information
	 */
	private Map m_connectionIconMap = new HashMap();

	/**
	 * Property currently responsible for holding all open unsolicited PDP
	 * contexts (<cid>,PDPContext)
	 */
	private Map m_openUTPDPContexts = new HashMap();

	/**
	 * Property holds id for the primary pdp context
	 */
	private String m_strPrimaryPDPContextID;

	/**
	 * Property holds id for the primary pdp context
	 */
	private String m_strPrimayPDPId;

	/**
	 * Property currently responsible for holding QOS info
	 */
	private QOS m_objQos;

	/**
	 * Property responsible for holding the current(latest) Connection
	 * information
	 */
	private ConnectionInfo m_currConnectionInfo;

	/**
	 * Read and written only through getCgregResponseList and setCgregResponseList.
	 */
	private List cgerepResponseList = new ArrayList();

	/**
	 * Read and written only through getCgerepResponseList and setCgerepResponseList.
	 */
	private List cgregResponseList = new ArrayList();

	private boolean itsgluserResponse = false;

	private CGREGInfo m_objcgregInfoResponse;

	private CGEREPInfo m_objcgerepInfoResponse;

	private Vector m_objOpenPDPConctions;

	// holds current ITFT stream
	private String m_objStringITFTResponse;

	// uplink tft list.
	private List m_tftUplinkInfoList = new ArrayList();

	// Downlink tft list
	private List m_tftDownlinkInfoList = new ArrayList();

	// Holds VPN Connection Status - true or false
	private boolean m_bolisVPNOpen;

	// Holds VPN Connection Status - true or false
	public static boolean m_bVPNStatus;

	/**
	 * Property currently responsible for holding the connection ID about the
	 * opened connection, to refresh the UI icons.
	 */
	private List<Integer> m_displayDataIconsConnIDs = new ArrayList<Integer>();

	/**
	 * Property currently responsible for holding the action generated from CNM
	 * Adapter for Add Connection and Remove Connection Operations.
	 */
	private int ConnectionActionIdAdd;

	/**
	 * Property currently responsible for holding the information about the
	 * primary connection status
	 */
	private boolean isStandardConnectionActive = false;

	/**
	 * Property currently responsible for holding the information about the
	 * primary connection ID
	 */
	private int intStandardConnectionActive;

	/**
	 * Property to check if this user opened the data connection
	 */
	private boolean m_objMyDataConnectionOpened = false;

	private String m_strTerminalUsageMode = null;

	private Properties m_objIPRenewalTimeOutValues = null;

	private IHDEFCNTInfo m_objIHDEFCNTInfo;

	private IHDEFCNTInfo m_objIHDEFCNTResponse;

	/**
	 * Per-instance flag, independent of the static status behind getVPNStatus.
	 */
	public boolean isVPNOpen() {
		return m_bolisVPNOpen;
	}

	public void setisVPNOpen(boolean vpnstatus) {
		m_bolisVPNOpen = vpnstatus;
	}

	public List getCGACTResponse() {
		return m_objCGACTResponse;
	}

	public void setCGREGInfo(CGREGInfo objResponse) {
		m_objcgregInfoResponse = objResponse;
	}

	/**
	 * Stores the caller's list itself, so later changes the caller makes to it show through the
	 * getter. The other list setters follow the same rule.
	 */
	public void setCGACTResponse(List objResponse) {
		m_objCGACTResponse = objResponse;
	}

	public boolean isMyDataConnectionOpened() {
		return m_objMyDataConnectionOpened;
	}

	public void setMyDataConnectionOpened(boolean objResponse) {
		m_objMyDataConnectionOpened = objResponse;
	}

	public boolean isDataConnectionOpened() {
		return m_objDataConnectionOpened;
	}

	public void setCGEREPInfo(CGEREPInfo objResponse) {
		m_objcgerepInfoResponse = objResponse;
	}

	public void setDataConnectionOpened(boolean objResponse) {
		m_objDataConnectionOpened = objResponse;
	}

	// ITFT response
	public void setITFTResponse(String itftpresentLine) {
		m_objStringITFTResponse = itftpresentLine;
	}

	public String getITFTResponse() {
		return m_objStringITFTResponse;
	}

	public ConnectionInfo getActiveConnectionInfo() {
		return m_activeConnectionInfo;
	}

	public void setActiveConnectionInfo(ConnectionInfo conInfo) {
		m_activeConnectionInfo = conInfo;
	}

	public ConnectionInfo getPrimaryConnectionInfo() {
		return m_primayConnectionInfo;
	}

	public void setPrimaryConnectionInfo(ConnectionInfo info) {
		m_primayConnectionInfo = info;
	}

	public PDPContext getDeactivatePDPContext() {
		return m_objDisConnectPDPContext;
	}

	public void setDeactivatePDPContext(PDPContext context) {
		m_objDisConnectPDPContext = context;
	}

	/**
	 * Returns 0 until setAddConnectionActionId is called.
	 */
	public int getAddConnectionActionId() {
		return ConnectionActionIdAdd;
	}

	public void setPDPStatusObject(PDPStatus status) {
		m_objPDPStatus = status;
	}

	public PDPStatus getPDPStatusObject() {
		return m_objPDPStatus;
	}

	/**
	 * Property currently responsible for holding the current PDP status.
	 */
	private PDPStatus m_objPDPStatus;

	public void setAddConnectionActionId(int value) {
		ConnectionActionIdAdd = value;
	}

	public void setPrimaryConnectionOpen(boolean value) {
		isStandardConnectionActive = value;
	}

	public boolean getPrimaryConnectionOpen() {
		return isStandardConnectionActive;
	}

	public void setPrimaryConnectionOpenID(int value) {
		intStandardConnectionActive = value;
	}

	/**
	 * Returns 0 until setPrimaryConnectionOpenID is called. It is kept apart from the boolean set
	 * by setPrimaryConnectionOpen.
	 */
	public int getPrimaryConnectionOpenID() {
		return intStandardConnectionActive;
	}

	public void setTftUplinkInfoList(List list) {
		m_tftUplinkInfoList = list;
	}

	public List getTftUplinkInfoList() {
		return m_tftUplinkInfoList;
	}

	public void setTftDownlinkInfoList(List list) {
		m_tftDownlinkInfoList = list;
	}

	public List getTftDownlinkInfoList() {
		return m_tftDownlinkInfoList;
	}

	/**
	 * Stores the given Vector as is. The getter returns null until this is called.
	 */
	public void setVectorPDPOpenConnections(Vector vector) {
		m_objOpenPDPConctions = vector;
	}

	public Vector getVectorPDPOpenConnections() {
		return m_objOpenPDPConctions;
	}

	/**
	 * The flag field is also public, so it can change without going through this setter.
	 */
	public void setPDPExistingStreamingRequestFlag(boolean status) {
		s_bPDPExitStreamingRequestFlag = status;
	}

	public boolean getPDPExistingStreamingRequestFlag() {
		return s_bPDPExitStreamingRequestFlag;
	}

	/**
	 * provides QOS info
	 * 
	 * @return QOS QOS value
	 */
	public QOS getCurrentQos() {
		return m_objQos;
	}

	/**
	 * provides current connection information
	 * 
	 * @return ConnectionInfo current connection information
	 */
	public ConnectionInfo getCurrentConnectionInfo() {
		return m_currConnectionInfo;
	}

	/**
	 * set current connection information.
	 * 
	 * @param info
	 *            - ConnectionInfo current connection information
	 */
	public void setCurrentConnectionInfo(ConnectionInfo info) {
		m_currConnectionInfo = info;
	}

	/**
	 * set QOS data.
	 * 
	 * @param qosInfo
	 *            - QOS qos info.
	 */
	public void setCurrentQos(QOS qosInfo) {
		m_objQos = qosInfo;
	}

	/**
	 * Backed by its own field, separate from getPrimaryPDPContextID; setting one leaves the other
	 * unchanged.
	 */
	public String getPrimaryID() {
		return m_strPrimayPDPId;
	}

	public void setPrimaryID(String id) {
		m_strPrimayPDPId = id;
	}

	/**
	 * Returns the static map itself, which every CNMDataModel instance shares, so a change made
	 * through one instance is seen by all of them. Keys are Integer connection ids.
	 */
	public Map getMyOpenPDPContextMap() {
		return m_myopenPDPContextsMap;
	}

	/**
	 * Keys were stored as Integer, so the id must be an Integer; a String holding the same digits
	 * matches nothing.
	 */
	public Object removeMyOpenPDPContextMap(Integer id) {
		return m_myopenPDPContextsMap.remove(id);
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public Map getAllOpenPDPContexts() {

		return m_openUTPDPContexts;

	}

	/**
	 * One permit with fair ordering: lock blocks until the permit is free, and waiting threads get
	 * it in arrival order. None of the accessors here take it, so callers must bracket their own
	 * access with lock and unlock.
	 */
	private Semaphore currentSemaphore = new Semaphore(
			1, true);

	public void lock() {
		try {
			// The lock
			currentSemaphore.acquire();
		} catch (InterruptedException e) {
			System.out
					.println("CNMDataModel.lock()" + " Error occured in lock");
			currentSemaphore.acquireUninterruptibly();
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Releases only when no permit is free, so an unlock with no holder does nothing. A Semaphore
	 * has no owner, so an unlock from any thread frees the permit another thread holds.
	 */
	public void unlock() {
		// release the lock for other threads
		if (currentSemaphore.availablePermits() == 0) {
			currentSemaphore.release();
		}
	}

	/**
	 * add PDP context info for a id
	 * 
	 * @param strID
	 *            - String open pdp id
	 * @param context
	 *            - PDPContext pdp context info
	 */
	public void addOpenPDPContextInfo(String strID, PDPContext context) {

		// Keys here are cid strings, unlike the Integer-keyed shared map.
		try {
			m_openUTPDPContexts.put(strID, context);
		} catch (Exception e) {
		}

	}

	/**
	 * Replaces the shared map's entries with a copy of the given entries, then empties the
	 * caller's map. Passing the map from getMyOpenPDPContextMap leaves it empty, because the clear
	 * runs first. A null map throws after the shared map has already been cleared.
	 */
	public void setAllOpenPDPContextsInfo(Map map) {

		m_myopenPDPContextsMap.clear();
		m_myopenPDPContextsMap.putAll(map);
		map.clear();

	}

	/**
	 * Uses the same copy-then-empty rule for the unsolicited contexts keyed by cid string.
	 * Exceptions are swallowed after the clear, so a null map leaves this collection empty.
	 */
	public void setAllOpenPDPContexts(Map map) {
		try {
			m_openUTPDPContexts.clear();
			m_openUTPDPContexts.putAll(map);
			map.clear();
		} catch (Exception e) {
		}
	}

	public void removeOpenPDPContextInfo(String id) {

		try {
			m_openUTPDPContexts.remove(id);
		} catch (Exception e) {
		}
	}

	/**
	 * Reads the static flag shared by all instances. This is separate from isVPNOpen, which holds
	 * a per-instance value.
	 */
	public boolean getVPNStatus() {
		return m_bVPNStatus;
	}

	public void addMyOpenPDPContextMap(Integer connectionId,
			OpenPDPContextInfo info) {

		m_myopenPDPContextsMap.put(connectionId, info);

	}

	/**
	 * Writes the static field, so the value is seen by every instance.
	 */
	public void setVPNStatus(boolean vpnstatus) {
		m_bVPNStatus = vpnstatus;
	}

	public void setUIConnectionMap(Map connectionIconMap) {
		this.m_connectionIconMap = connectionIconMap;
	}

	public Map getUIConnectionMap() {
		return m_connectionIconMap;
	}

	/**
	 * Replaces the initial non-null list with whatever is passed, including null, which the getter
	 * then returns.
	 */
	public void setDisplayDataIconsConnIDs(
			List<Integer> displayDataIconsConnIDs) {
		this.m_displayDataIconsConnIDs = displayDataIconsConnIDs;
	}

	public List<Integer> getDisplayDataIconsConnIDs() {
		return m_displayDataIconsConnIDs;
	}

	public List<ConnectionInfo> getUiInfoList() {
		return s_uiInfoList;
	}

	/**
	 * Same as the icon id list: the initial LinkedList is replaced and null is accepted.
	 */
	public void setUiInfoList(List<ConnectionInfo> uiInfoList) {
		this.s_uiInfoList = uiInfoList;
	}

	/**
	 * returns PDPContext information
	 * 
	 * @return PDPContext pdp information
	 */
	public PDPContext getPDPContext() {
		return m_objPDPContext;
	}

	/**
	 * sets PDPContext information
	 * 
	 * @param objPDPContext
	 *            information to be set as property
	 */
	public void setPDPContext(PDPContext objPDPContext) {
		this.m_objPDPContext = objPDPContext;
	}

	/**
	 * Returns the primary pdp context id
	 * 
	 * @return String pdp context id
	 */
	public String getPrimaryPDPContextID() {
		System.out.println("CNMDataModel.getPrimaryPDPContextID()");
		return m_strPrimaryPDPContextID;
	}

	/**
	 * Sets primary pdp context information
	 * 
	 * @param strPrimaryPDPContextID -
	 *            primary context id information to be set as property
	 */
	public void setPrimaryPDPContextID(String strPrimaryPDPContextID) {
		System.out.println("CNMDataModel.setPrimaryPDPContextID()");
		this.m_strPrimaryPDPContextID = strPrimaryPDPContextID;
	}

	/**
	 * returns +CGDSCONT response data
	 * 
	 * @return List data to be returned
	 */
	public List getCGDSCONTResponse() {
		return m_objCGDSCONTResponse;
	}

	/**
	 * sets +CGDSCONT response data.
	 * 
	 * @param objCGDSCONTResponse
	 *            information to be set as property.
	 */
	public void setCGDSCONTResponse(List objCGDSCONTResponse) {
		this.m_objCGDSCONTResponse = objCGDSCONTResponse;
	}

	/**
	 * Returns the +CGTFT response data
	 * 
	 * @return List data
	 */
	public List getCGTFTResponse() {
		return m_objCGTFTResponse;
	}

	/**
	 * sets +CGTFT response data
	 * 
	 * @param objCGTFTResponse
	 *            information to be set as property
	 */
	public void setCGTFTResponse(List objCGTFTResponse) {
		this.m_objCGTFTResponse = objCGTFTResponse;
	}

	/**
	 * Returns the +CGEQMIN response data
	 * 
	 * @return List data
	 */
	public List getCGEQMINResponse() {
		return m_objCGEQMINResponse;
	}

	/**
	 * sets +CGEQMIN response data
	 * 
	 * @param objCGEQMINResponse
	 *            information to be set as property
	 */
	public void setCGEQMINResponse(List objCGEQMINResponse) {
		this.m_objCGEQMINResponse = objCGEQMINResponse;
	}

	/**
	 * Returns the +CGDCONT response data
	 * 
	 * @return List data
	 */
	public List getCGDCONTResponse() {
		return m_objCGDCONTResponse;
	}

	/**
	 * sets +CGDCONT response data
	 * 
	 * @param objCGDCONTResponse
	 *            information to be set as property
	 */
	public void setCGDCONTResponse(List objCGDCONTResponse) {
		this.m_objCGDCONTResponse = objCGDCONTResponse;
	}

	/**
	 * Returns the +CGEQREQ response data
	 * 
	 * @return List data
	 */
	public List getCGEQREQResponse() {
		return m_objCGEQREQResponse;
	}

	/**
	 * sets +CGEQREQ response data
	 * 
	 * @param objCGEQREQResponse
	 *            information to be set as property
	 */
	public void setCGEQREQResponse(List objCGEQREQResponse) {
		this.m_objCGEQREQResponse = objCGEQREQResponse;
	}

	/**
	 * Returns the +CGEQNEG response data
	 * 
	 * @return List data
	 */
	public List getCGEQNEGResponse() {
		return m_objCGEQNEGResponse;
	}

	/**
	 * sets +CGEQNEG response data
	 * 
	 * @param objCGEQNEGResponse
	 *            information to be set as property
	 */
	public void setCGEQNEGResponse(List objCGEQNEGResponse) {
		this.m_objCGEQNEGResponse = objCGEQNEGResponse;
	}

	/**
	 * returns the cid list for +CGEQNEG
	 * 
	 * @return List data to be returned
	 */
	public List getCidListForCGEQNEG() {
		return m_lsCidList;
	}

	/**
	 * sets the cid list for +CGEQNEG.
	 * 
	 * @param objCidListForCGEQNEG
	 *            information to be set as property.
	 */
	public void setCidListForCGEQNEG(List objCidListForCGEQNEG) {
		this.m_lsCidList = objCidListForCGEQNEG;
	}

	/**
	 * sets PDPStatus for requested pdp status information
	 * 
	 * @param status
	 *            - boolean PDPStatus
	 */
	public void setIsPDPActiveStatus(boolean status) {
		m_bolPDPActive = status;
	}

	/**
	 * Returns the status whether pdp information is active or not
	 * 
	 * @return boolean
	 */
	public boolean getIsPDPActiveStatus() {
		return m_bolPDPActive;
	}

	/**
	 * Returns the +CGREG? response data
	 * 
	 * @return List
	 */
	public List getCgregResponseList() {
		return cgerepResponseList;
	}

	/**
	 * sets +CGREG response data
	 * 
	 * @param list
	 */
	public void setCgregResponseList(List list) {
		this.cgerepResponseList = list;
	}

	/**
	 * Returns the+CGEREP? response data
	 * 
	 * @return List
	 */
	public List getCgerepResponseList() {
		return cgregResponseList;
	}

	/**
	 * sets +CGEREP? response data
	 * 
	 * @param list
	 */
	public void setCgerepResponseList(List list) {
		this.cgregResponseList = list;
	}

	/**
	 * Returns the +ITSGLUSER response data
	 * 
	 * @return boolean
	 */
	public boolean getItsgluserResponse() {
		// False until setItsgluserResponse is called.
		return itsgluserResponse;
	}

	/**
	 * sets +ITSGLUSER response data
	 * 
	 * @param itsgluserResponse
	 */
	public void setItsgluserResponse(boolean itsgluserResponse) {
		this.itsgluserResponse = itsgluserResponse;
	}

	/**
	 * Remove all open PDP contexts information.
	 */
	public void clearAllOpenPDPContextsInfo() {
		// Clears only the shared Integer-keyed map. The cid-keyed contexts returned by
		// getAllOpenPDPContexts are kept.
		m_myopenPDPContextsMap.clear();
	}

	/**
	 * sets terminal usage mode information
	 * 
	 * @param mode
	 *            - String terminal usage mode
	 */
	public void setTerminalUsageMode(String mode) {
		m_strTerminalUsageMode = mode;
	}

	/**
	 * returns terminal usage mode
	 * 
	 * @return String - terminal usage mode
	 */
	public String getTerminalUsageMode() {
		return m_strTerminalUsageMode;
	}

	/**
	 * sets the IP renewal timeout information
	 * 
	 * @param values
	 *            - properties ip renewal timeout values
	 */
	public void setIPRenewalTimeoutValues(Properties values) {
		// Null until set, and the getter returns the same Properties object that was passed in.
		m_objIPRenewalTimeOutValues = values;
	}

	/**
	 * Returns the Ip renewal timeout information
	 * 
	 * @return - Properties
	 */
	public Properties getIPRenewalTimeoutValues() {
		return m_objIPRenewalTimeOutValues;
	}

	/**
	 * returns ihdefcnt information
	 * 
	 * @return IHDEFCNTInfo
	 */
	public IHDEFCNTInfo getIHDEFCNTInfo() {
		return m_objIHDEFCNTInfo;
	}

	/**
	 * sets IHDEFCNTInfo information
	 * 
	 * @param info
	 *            - IHDEFCNTInfo ihdefcnt information
	 */
	public void setIHDEFCNTInfo(IHDEFCNTInfo info) {
		m_objIHDEFCNTInfo = info;
	}

	/**
	 * returns IHDEFCNTInfo response
	 * 
	 * @return IHDEFCNTInfo response
	 */
	public IHDEFCNTInfo getIHDEFCNTResponse() {
		return m_objIHDEFCNTResponse;
	}

	/**
	 * sets IHDEFCNTInfo response
	 * 
	 * @param objIHDEFCNTResponse
	 *            - IHDEFCNTInfo response
	 */
	public void setIHDEFCNTResponse(IHDEFCNTInfo objIHDEFCNTResponse) {
		this.m_objIHDEFCNTResponse = objIHDEFCNTResponse;
	}

	/**
	 * returns list of +IAPPPCONNECT responses
	 * 
	 * @return List response
	 */
	public List getIAPPPCONNECTResponse() {
		return m_objIAPPPCONNECTResponse;
	}

	/**
	 * sets IAPPPCONNECTInfo response
	 * 
	 * @param objIAPPPCONNECTResponse
	 *            - List response
	 */
	public void setIAPPPCONNECTResponse(List objIAPPPCONNECTResponse) {
		this.m_objIAPPPCONNECTResponse = objIAPPPCONNECTResponse;
	}

}
