/*
 * Holds the details of one open PDP context: the primary and secondary ids, the IP address, the
 * APN name and user name, the TFT name, the negotiated uplink rates, QoS, and a name, owner,
 * service and time-data string. Each of the three constructors fills a different subset of these
 * fields, and fields a constructor skips stay null until their setter is called. Values are stored
 * exactly as given, with no parsing or checks.
 */
package com.allelor.isathub.mtconnection.bo;

/**
 * This class encapsulates the primary, secondary context ids associated with
 * an internet connection
 * 
 */
public class OpenPDPContextInfo {
    // primary PDP id
    private String m_strPrimaryPDPId;

    // secondary PDP id
    private String m_strSecondaryPDPId;

    // IP address
    private String m_strIPAddress;


    // APN User Name
    private String m_strAPNUserName;

    // APN Name
    private String m_strAPNName;

    // TFT Name
    private String m_strTFTName;

    // Negotiated Maximum Up Link
    private String m_strMaxUplink;

    // Negotiated Minimum Up Link
    private String m_strMinUplink;

    // QOS
    private String m_strQoS;
    
    // Name
    private String m_strName;
    
    // Owner
    private String m_strOwner;
    
    // Service
    private String m_strService;
    
    // Traffic Duration Data
    private String m_strTime_Data;

    /**
     * Returns null unless the nine-argument constructor or setContextName supplied a value.
     */
    public String getContextName() {
		return m_strName;
	}
	public void setContextName(String strName) {
		this.m_strName = strName;
	}
	public String getOwner() {
		return m_strOwner;
	}
	public void setOwner(String strOwner) {
		this.m_strOwner = strOwner;
	}
	public String getService() {
		return m_strService;
	}
	public void setService(String strService) {
		this.m_strService = strService;
	}
	/**
	 * There is no setter, so this value is fixed at construction; only the nine-argument
	 * constructor sets it, and the other constructors leave it null.
	 */
	public String getTime_Data() {
		return m_strTime_Data;
	}
	
    public void setPrimaryPDPId(String strPrimaryPDPId) {
        this.m_strPrimaryPDPId = strPrimaryPDPId;
    }

    public void setSecondaryPDPId(String strSecondaryPDPId) {
        this.m_strSecondaryPDPId = strSecondaryPDPId;
    }

    public void setIPAddress(String strIPAddress) {
        this.m_strIPAddress = strIPAddress;
    }

    /**
     * The parameter has the same name as the field, so the this qualifier is what makes this
     * assign the field rather than the parameter to itself.
     */
    public void setQoS(String m_strQoS) {
        this.m_strQoS = m_strQoS;
    }

    public String getQoS() {
        return m_strQoS;
    }

    public String getPrimaryPDPId() {
        return this.m_strPrimaryPDPId;
    }

    public String getSecondaryPDPId() {
        return this.m_strSecondaryPDPId;
    }

    public String getIPAddress() {
        return this.m_strIPAddress;
    }

    /**
     * No constructor sets either negotiated uplink value, so both read back as null until these
     * setters are called.
     */
    public void setNegotiatedMaxUpLink(String strMaxUplink) {
        this.m_strMaxUplink = strMaxUplink;
    }

    public String getNegotiatedMaxUpLink() {
        return this.m_strMaxUplink;
    }

    public void setNegotiatedMinUplink(String strMinUplink) {
        this.m_strMinUplink = strMinUplink;
    }

    public String getNegotiatedMinUplink() {
        return this.m_strMinUplink;
    }

    /**
     * Leaves the APN name null; this is the only difference from the five-argument form, so use
     * setAPNName or the longer constructor when the name is known.
     */
    public OpenPDPContextInfo(String strPrimaryPDPId,
                              String strSecondaryPDPId, String strIPAddress, String strAPNUserName) {
        this.m_strPrimaryPDPId = strPrimaryPDPId;
        this.m_strSecondaryPDPId = strSecondaryPDPId;
        this.m_strIPAddress = strIPAddress;

        this.m_strAPNUserName = strAPNUserName;

    }

    // Constructor with APN Name
    public OpenPDPContextInfo(String strPrimaryPDPId,
                              String strSecondaryPDPId, String strIPAddress, String strAPNName,
                              String strAPNUserName) {
        // The APN name comes before the user name here; both are Strings, so passing them in the
        // wrong order compiles and silently swaps the fields.
        this.m_strPrimaryPDPId = strPrimaryPDPId;
        this.m_strSecondaryPDPId = strSecondaryPDPId;
        this.m_strIPAddress = strIPAddress;
        this.m_strAPNName = strAPNName;

        this.m_strAPNUserName = strAPNUserName;

    }
    
    /**
     * The argument order differs from the shorter constructors: the IP address comes after the
     * name, owner, service and APN name instead of third. Because every argument is a String, a
     * misordered call still compiles. Only the time-data value has no other way in.
     */
    public OpenPDPContextInfo(String strPrimaryPDPId,
            String strSecondaryPDPId,
            String strName, 
            String strOwner,
            String strService,
            String strAPNName, 
            String strIPAddress, 
            String strTime_Data,
            String strAPNUserName) {
    	
        this.m_strPrimaryPDPId = strPrimaryPDPId;
        this.m_strSecondaryPDPId = strSecondaryPDPId;
        this.m_strName = strName;
        this.m_strOwner = strOwner;
        this.m_strService = strService;
        this.m_strAPNName = strAPNName;
        this.m_strIPAddress = strIPAddress;
        this.m_strTime_Data = strTime_Data;
        this.m_strAPNUserName = strAPNUserName;

}

    public String getAPNName() {
        return this.m_strAPNName;
    }

    public void setAPNName(String strAPNName) {
        this.m_strAPNName = strAPNName;
    }

    public String getAPNUserName() {
        return this.m_strAPNUserName;
    }

    public void setAPNUserName(String strAPNUserName) {
        this.m_strAPNUserName = strAPNUserName;
    }

    /**
     * @param strTFTName
     *            the m_strTFTName to set
     */
    public void setTFTName(String strTFTName) {
        // The TFT name can only be set here; no constructor takes it.
        this.m_strTFTName = strTFTName;
    }

    /**
     * @return m_strTFTName
     */
    public String getTFTName() {
        return this.m_strTFTName;
    }

}
