/*
 * Collects what the user terminal supports and how to talk to it: feature flags, signal and
 * battery ranges, SMS and serial settings, SIM and identification objects, and several string
 * lists. The constructor reads a properties asset and fills the unsolicited command list from its
 * comma-separated UnsolicCommandsList entry; setQoSClasses parses a similar comma list. Interface
 * names and Ethernet connection details are gathered in two lists that clearInterfaceList empties
 * together. Connection type names become ConnectionInfo objects through the CNMServiceManager
 * singleton on demand. List getters return the live internal lists, so callers who change them
 * change this object.
 */
package com.allelor.isathub.model.ut;

import android.content.Context;
import android.content.res.AssetManager;

import com.allelor.isathub.manager.CNMServiceManager;
import com.allelor.isathub.mtconnection.bo.ConnectionInfo;
import com.allelor.isathub.utils.constants.ConstantClass;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Model class which holds UT details
 */
public final class UTDetails
{
    private boolean telephonySupport = false;
    
    /** incall supplimentary services */
    private boolean incallSupplimentarySupport = false;
    
    private EthernetConnectionDetails ethernetConnectionDetails = null;
    
    private ConnectionDetails connectionDetails = null;
    
    private boolean telSupCallTelNumber = false;
    
    private boolean telSupCallerID = false;
    
    private boolean telSupCallBar = false;
    
    private boolean telSupCallForward = false;
    
    private boolean telSupCallWait = false;
    
    private boolean telNeraInterfaceTab = false;
    private boolean telIncomingCallTab = false;
    private boolean telOutGoingCallTab = false;
    private boolean telCallLogsClearingSupport = false;
    private boolean terminalLogsClearingSupport = false;
    
    private boolean ipSupport = false;
    
    private String ipParameter = null;
    
    private boolean isUsageResetBtnSupported = false;
    
    /**
     * Created empty so setUnsolicCmds can clear and refill it in place; callers of the getter keep
     * seeing the same list object across reloads.
     */
    private List<String> unsolicCommandList = new ArrayList<String>();

    private SimInfo simInfo = null;
    
    private UTIdentification utIdentification = null;
    
    /**
     * Unlike the other lists, this one stays null until setQoSClasses runs, so getQosClasses can
     * return null.
     */
    private List<String> qosClasses = null;
    
    private int minSignalStrength = 0;
    
    private int maxSignalStrength = 0;
    
    private int minBatteryStrength = 0;
    
    private int maxBatteryStrength = 0;
    
    private List<String> supportedMenuItems = new ArrayList<String>();
    
    private String smsMode = null;
    
    private long timeout = 0;
    
    private int waitInterval = 0;
    
    private String cnmi = null;
    
    private long baudRate = 0;
    
    private int wakeupAttempts = 0;
    
    private boolean TCPPEPSupport = false;
    
    private boolean PointingModeSupport = false;
    
    private String SMSService = null;
    
    private String securityCode = null;
    
    private String brandName = null;
    private String NATMode = null;
    
    private boolean batterySupport = false;
    
    private boolean dataConnOption	= false;
    
    private boolean natSetting	= false;    
    
    private List<String> m_objInterfaceList = new ArrayList<String>();
    
    /**
     * Raw-typed. In this class only setEthernetConnectionDetails adds to it, so it holds
     * EthernetConnectionDetails objects in call order.
     */
    private List lInterFaceConnList = new ArrayList();
    private boolean xstreamSupport = false;
    
    private List<String> connectionTypes = new ArrayList<String>();
    
    private static UTDetails details;
    
    public long getBaudRate() {
		return baudRate;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getCnmi() {
		return cnmi;
	}
	
	public boolean isIncallSupplimentarySupport()
    {
    	return incallSupplimentarySupport;
    }

	public int getMaxBatteryStrength() {
		return maxBatteryStrength;
	}

	public int getMaxSignalStrength() {
		return maxSignalStrength;
	}

	public int getMinBatteryStrength() {
		return minBatteryStrength;
	}

	public int getMinSignalStrength() {
		return minSignalStrength;
	}

	/**
	 * Returns the NAT mode string, not a boolean; the result is null unless NATMode has been
	 * assigned.
	 */
	public String isIPRenewalSupport() {
		return NATMode;
	}

	public List<String> getQosClasses() {
		return qosClasses;
	}

	public boolean isBatterySupport() {
		return batterySupport;
	}

	public SimInfo getSimInfo()
	{
		return simInfo;
	}

	public String getSmsMode() {
		return smsMode;
	}

	public String getSMSService() {
		return SMSService;
	}

	public List<String> getSupportedMenuItems() {
		return supportedMenuItems;
	}

	public boolean isTCPPEPSupport() {
		return TCPPEPSupport;
	}

	public boolean isPointingModeSupport() {
		return PointingModeSupport;
	}
	
	public boolean isTelephonySupport()
    {
        return telephonySupport;
    }

	public long getTimeout() {
		return timeout;
	}

	public List<String> getUnsolicCommandList() {
		return unsolicCommandList;
	}

	public int getWaitInterval() {
		// Treats 0 as unset and writes the default back, so the first call on a fresh object
		// returns 300 and stores it. A stored negative value is returned as is.
		if(waitInterval == 0) 
		{
			waitInterval = 300;
		}
		return waitInterval;
	}

	public int getWakeupAttempts() {
		return wakeupAttempts;
	}

	public EthernetConnectionDetails getEthernetConnectionDetails()
    {
        return ethernetConnectionDetails;
    }

	public String getSecurityCode() {
		return securityCode;
	}
    
	public void setSimInfo(SimInfo aInfo)
	{
		this.simInfo = aInfo;
	}

	public void setUtIdentification(UTIdentification aUtIdentification)
	{
		this.utIdentification = aUtIdentification;
	}

	public void setUnsolicCmds(String acmdList)
   {
        // A plain split on commas with no trimming: "A, B," yields "A" and " B", because
        // String.split drops the trailing empty piece. A null argument throws
        // NullPointerException.
        String[] arr = acmdList.split(",");
        final int LEN = arr.length;
        // Clearing first makes each call replace the previous commands rather than add to them.
        unsolicCommandList.clear();
        for(int i = 0; i < LEN; i++){
    	  unsolicCommandList.add(arr[i]);
        }
        System.out.println("UTDetails.setUnsolicCmds()--------------->"+unsolicCommandList.size());
   }

	public void setQoSClasses(String aClasses)
    {	
		
		String[] arr = aClasses.split(",");
		
		final int LEN = arr.length;
		// Creates a fresh list on each call, sized to the piece count, so lists returned earlier
		// by getQosClasses keep their old contents.
		qosClasses = new ArrayList<String>(LEN);
		for(int i = 0; i < LEN; i++)
		{
			qosClasses.add(arr[i]);
		}
    }

	public void addSupportedMenuItem(String aSupportedMenuItem)
	{
		this.supportedMenuItems.add(aSupportedMenuItem);
	}

	public void clearSupportedMenuItems()
	{
		this.supportedMenuItems.clear();
	}
	
	public void setEthernetConnectionDetails(EthernetConnectionDetails aEthernetConnectionDetails)
    {	 
		// Each call appends to the interface connection list, while the single field keeps only
		// the latest. Three calls therefore leave a list of three and a getter that returns the
		// third.
		lInterFaceConnList.add(aEthernetConnectionDetails);
        this.ethernetConnectionDetails = aEthernetConnectionDetails;
  }
	public void setConnectionDetail(ConnectionDetails aConnectionDetail)
	{
        this.connectionDetails = aConnectionDetail;
	}

	public boolean isTelSupCallerID()
	{
		return telSupCallerID;
	}

	public boolean isTelSupCallBar()
	{
		return telSupCallBar;
	}

	public boolean isTelSupCallForward()
	{
		return telSupCallForward;
	}

	public boolean isTelSupCallTelNumber()
	{
		return telSupCallTelNumber;
	}

	public boolean isTelSupCallWait()
	{
		return telSupCallWait;
	}
	public boolean isTelNeraInterfaceTab()
	{
		return telNeraInterfaceTab;
	}
	
	public boolean isTelIncomingCallTab()
	{
		return telIncomingCallTab;
	}
	
	public boolean isTelOutGoingCallTab()
	{
		return telOutGoingCallTab;
	}

	public boolean isIPSupport()
	{
		return ipSupport;
	}

	public String getIPParameter()
	{
		return ipParameter;
	}

	public boolean isUsageResetBtnSupported()
	{
		return isUsageResetBtnSupported;
	}
	
	
	public boolean isDataConnOption()
	{
		System.out.println("UTDetails.isDataConnOption() =="+dataConnOption);
		return dataConnOption;
	}

	public boolean isNatSetting()
	{
		System.out.println("UTDetails.isNatSetting =="+natSetting);
		return natSetting;
	}
	
	public void addInterfaceName(String aInterfaceName)
	{
		this.m_objInterfaceList.add(aInterfaceName);
	}
	   
    public List<String> getInterfaceList()
    {
        return m_objInterfaceList;
    }
    
    public void clearInterfaceList()
	{
    	System.out.println("UTDetails.clearInterfaceList()");
    	// Empties both interface lists together so names and connection objects stay in step;
    	// ethernetConnectionDetails itself is left as it was.
    	lInterFaceConnList.clear();
    	m_objInterfaceList.clear();
	}
    
    @SuppressWarnings("rawtypes")
	public List getUTInterfaceList()
	{
		System.out.println("UTDetails.isDataConnOption() =="+dataConnOption);
		return lInterFaceConnList;
	}
    
    public boolean isTelCallLogsClearingSupport()
    {
    	return telCallLogsClearingSupport;
    }
    
    public void setTelCallLogsClearingSupport(boolean aTelCallLogsClearingSupport)
    {
    	telCallLogsClearingSupport = aTelCallLogsClearingSupport;
    }
    
    public boolean isClearTerminalLogsSupported()
    {
    	return terminalLogsClearingSupport;
    }
    
    public void setTerminalLogsClearingSupport(boolean aTerminalLogsClearingSupport)
    {
    	terminalLogsClearingSupport = aTerminalLogsClearingSupport;
    	System.out.println("terminalLogsClearingSupport ="+aTerminalLogsClearingSupport);
    }

	public boolean isXstreamSupport()
	{
		return xstreamSupport;
	}

	public void setXstreamSupport(boolean aXstreamSupport)
	{
		this.xstreamSupport = aXstreamSupport;
	}

	public List<String> getConnectionTypes()
	{
		return connectionTypes;
	}

	public void setConnectionTypes(List<String> connectionTypes)
	{
		// Keeps the caller's list itself. A null here makes getSupportedConnetionTypes and
		// supportsQOS throw NullPointerException.
		this.connectionTypes = connectionTypes;
	}
	
	public List<ConnectionInfo> getSupportedConnetionTypes()
	{
		// Builds a new list on each call, in connectionTypes order. Names the manager resolves to
		// null are skipped, and a name listed twice yields its ConnectionInfo twice.
		List<ConnectionInfo> list = new ArrayList<ConnectionInfo>();
		for (String con : connectionTypes)
		{
			ConnectionInfo connInfo = CNMServiceManager.getCNMServiceManagerInstance().getConnectionInfo(con);
			if(connInfo != null)
			{
				list.add(connInfo);
			}
		}
		
		return list;
	}
	
	public boolean supportsQOS(String qos)
	{
		// Does an exact, case-sensitive lookup in connectionTypes, not in qosClasses.
		return connectionTypes.contains(qos);
	}
	
	public UTDetails(Context con)
	{
		super();
		try
		{
			// load the unsolicited command list from the assets properties file
			AssetManager am = con.getResources().getAssets();
			InputStream inStream1 = am.open(ConstantClass.UNSOLIC_COMMANDS_LIST);
			Properties aProperties = new Properties();
			aProperties.load(inStream1);
			inStream1.close();
			// If the properties lack UnsolicCommandsList, getProperty returns null. setUnsolicCmds
			// then throws a NullPointerException that the catches below do not handle, so
			// construction fails.
			setUnsolicCmds(aProperties.getProperty("UnsolicCommandsList"));
		}
		catch (FileNotFoundException e)
		{
			// FileNotFoundException is caught before IOException because it is a subclass of it.
			// In either case the stack trace is printed and construction completes with an empty
			// command list.
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
