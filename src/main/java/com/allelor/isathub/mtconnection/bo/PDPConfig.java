package com.allelor.isathub.mtconnection.bo;

/**
 * This structure represents the PDP configurations
 *
 */

public class PDPConfig {
    // PDP ID
    private String m_strPDPId;
    /**
     * Set only by the four-argument constructor.
     */
    private String m_strSid;

    // PDP Type
    private String m_strPDPType;

    // APN Name
    private String m_strApnName;

    // PDP Address
    private String m_strPDPAdd;

    // Data Compression
    private String m_strDComp;

    // Header Compression
    private String m_strHComp;

    // PD Context
    private String m_strPD1;

    private String m_strPD2;

    private String m_strPD3;

    /**
     * Constructor
     *
     * @param strPDPId
     * @param strPDPType
     * @param strApnName
     * @param strPDPAdd
     * @param strDComp
     * @param strHComp
     * @param strPD
     */
    public PDPConfig(String strPDPId, String strPDPType, String strApnName,
                     String strPDPAdd, String strDComp, String strHComp, String strPD) {
        // The single PD value is stored as PD1, and PD2, PD3 and the SID stay null.
        this.m_strPDPId = strPDPId;
        this.m_strPDPType = strPDPType;
        this.m_strApnName = strApnName;
        this.m_strPDPAdd = strPDPAdd;
        this.m_strDComp = strDComp;
        this.m_strHComp = strHComp;
        this.m_strPD1 = strPD;
    }

    public PDPConfig(String strPDPId, String strPDPType, String strApnName,
                     String strPDPAdd, String strDComp, String strHComp, String strPD1,
                     String strPD2, String strPD3) {
        this.m_strPDPId = strPDPId;
        this.m_strPDPType = strPDPType;
        this.m_strApnName = strApnName;
        this.m_strPDPAdd = strPDPAdd;
        this.m_strDComp = strDComp;
        this.m_strHComp = strHComp;
        this.m_strPD1 = strPD1;
        this.m_strPD2 = strPD2;
        this.m_strPD3 = strPD3;
    }

    // Constructor for PDP config information
    public PDPConfig(String strSid, String strPDPId, String strDComp,
                     String strHComp) {
        // In this constructor the SID comes first and the PDP id second. It is the only
        // constructor that sets the SID, and it leaves the type, APN, address and PD values null.
        this.m_strPDPId = strPDPId;
        this.m_strSid = strSid;
        this.m_strDComp = strDComp;
        this.m_strHComp = strHComp;
    }

    // getter for PDP ID
    public String getPDPId() {
        return this.m_strPDPId;
    }

    // getter for SID
    public String getSid() {
        return this.m_strSid;
    }

    // Getter for PDP Type
    public String getPDPType() {
        return this.m_strPDPType;
    }

    // getter for APN Name
    public String getApnName() {
        return this.m_strApnName;
    }

    // getter for PDP Address
    public String getPDPAdd() {
        return this.m_strPDPAdd;
    }

    // getter for Data Compression
    public String getDComp() {
        return this.m_strDComp;
    }

    // getter for Header Compression
    public String getHComp() {
        return this.m_strHComp;
    }

    /**
     * Returns PD1, which both PD-taking constructors fill.
     */
    public String getPD() {
        return this.m_strPD1;
    }


    public String getPD2() {
        return this.m_strPD2;
    }


    public String getPD3() {
        return this.m_strPD3;
    }

}
