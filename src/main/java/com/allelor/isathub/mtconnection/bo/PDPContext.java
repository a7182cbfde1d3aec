/*
 * Ties a primary and secondary PDP context id to the data used to set up that context: an optional
 * ConnectionInfo and APNInfo, the context and PDP types, uplink and downlink TFT lists, a QOS
 * object and a PDP address. There are no setters, so five constructors decide which fields get
 * values, and each field they skip stays null, or false for the undefined flag. Object and list
 * arguments are stored as references, so later changes made through the caller's objects show up
 * through the getters.
 */
package com.allelor.isathub.mtconnection.bo;

import java.util.List;

/**
 * This class represents the basic attributes associated with a PDP Context
 *
 */
public class PDPContext {

    // Primary PDP Context id
    private String m_strPrimaryPDPContextId;

    // Secondary PDP Context id
    private String m_strSecondaryPDPcontextId;

    // Connection Info object
    private ConnectionInfo m_ConnectionInfo;

    /**
     * Only the nine-argument constructor that ends with an APNInfo sets this; every other
     * constructor leaves it null.
     */
    private APNInfo m_apnInfo;

    // Context Type
    private String m_strContextType;

    // PDP Type
    private String m_strPDPType;

    // Up-link TFT
    private List m_TFTUp;

    // QOS
    private QOS m_QOS;

    // PDP Address
    private String m_strPDPAddress;

    // Down-link TFT
    private List m_TFTDn;

    // to check whether it is defined PDP context or undefined PDP context
    private boolean m_bUndefinePDP =false;

    /**
     * This is the only constructor that stores a PDP address; contexts built any other way return
     * null from getPDPAddress.
     */
    public PDPContext(String strPrimaryPDPContextId,
                      String strSecondaryPDPcontextId, ConnectionInfo connObj,
                      String strContextType, String strPDPType, List TFTUp, QOS qos,
                      String strPDPAddress, List TFTDn) {

        this.m_strPrimaryPDPContextId = strPrimaryPDPContextId;
        this.m_strSecondaryPDPcontextId = strSecondaryPDPcontextId;
        this.m_ConnectionInfo = connObj;
        this.m_strContextType = strContextType;
        this.m_strPDPType = strPDPType;
        this.m_TFTUp = TFTUp;
        this.m_QOS = qos;
        this.m_strPDPAddress = strPDPAddress;
        this.m_TFTDn = TFTDn;
    }

    /**
     * This is the only constructor that sets the undefined flag, and it leaves the ConnectionInfo,
     * QOS, TFT lists and type strings null. Code that reads those from such a context must handle
     * null.
     */
    public PDPContext(String strPrimaryPDPContextId,
                      String strSecondaryPDPcontextId, boolean undefinePDP) {

        this.m_strPrimaryPDPContextId = strPrimaryPDPContextId;
        this.m_strSecondaryPDPcontextId = strSecondaryPDPcontextId;
        this.m_bUndefinePDP = undefinePDP;

    }

    public PDPContext(String m_strPrimaryPDPContextId,
                      String m_strSecondaryPDPcontextId, ConnectionInfo connObj) {
        this.m_strPrimaryPDPContextId = m_strPrimaryPDPContextId;
        this.m_strSecondaryPDPcontextId = m_strSecondaryPDPcontextId;
        this.m_ConnectionInfo = connObj;
    }

    /**
     * The parameters have the same names as the fields, so every assignment needs the this
     * qualifier to reach the field.
     */
    public PDPContext(String m_strPrimaryPDPContextId,
                      String m_strSecondaryPDPcontextId, ConnectionInfo connObj,
                      String m_strContextType, String m_strPDPType, List m_TFTUp,
                      QOS m_QOS, List m_TFTDn) {
        this.m_strPrimaryPDPContextId = m_strPrimaryPDPContextId;
        this.m_strSecondaryPDPcontextId = m_strSecondaryPDPcontextId;
        this.m_ConnectionInfo = connObj;
        this.m_strContextType = m_strContextType;
        this.m_strPDPType = m_strPDPType;
        this.m_TFTUp = m_TFTUp;
        this.m_QOS = m_QOS;
        this.m_TFTDn = m_TFTDn;
    }

    /**
     * This is the same as the eight-argument form, plus the APN info; it still does not set the
     * PDP address.
     */
    public PDPContext(String m_strPrimaryPDPContextId,
                      String m_strSecondaryPDPcontextId, ConnectionInfo connObj,
                      String m_strContextType, String m_strPDPType, List m_TFTUp,
                      QOS m_QOS, List m_TFTDn, APNInfo apnInfo) {
        this.m_strPrimaryPDPContextId = m_strPrimaryPDPContextId;
        this.m_strSecondaryPDPcontextId = m_strSecondaryPDPcontextId;
        this.m_ConnectionInfo = connObj;
        this.m_strContextType = m_strContextType;
        this.m_strPDPType = m_strPDPType;
        this.m_TFTUp = m_TFTUp;
        this.m_QOS = m_QOS;
        this.m_TFTDn = m_TFTDn;
        this.m_apnInfo=apnInfo;
    }

    /**
     * @return m_s trPrimaryPDPContextID
     */
    public String getPrimaryPDPContextID() {
        return this.m_strPrimaryPDPContextId;
    }

    /**
     * @return m_ strSecondaryPDPContextID
     */
    public String getSecondaryPDPContextID() {
        return this.m_strSecondaryPDPcontextId;
    }

    /**
     * @return m_ m_ConnectionInfo
     */
    public ConnectionInfo getConnObject() {
        // Returns the same ConnectionInfo instance that was passed in, so APN or state changes
        // made through its setters are seen by every holder of this context.
        return this.m_ConnectionInfo;
    }

    /**
     * @return m_ m_TFTUp
     */
    public List getUplinkTFT() {
        // The TFT lists are raw Lists, so their element type is not checked here; callers must
        // cast elements to whatever type the builder stored.
        return this.m_TFTUp;
    }

    /**
     * @return m_ m_TFTDn
     */
    public List getDownlinkTFT() {
        return this.m_TFTDn;
    }

    /**
     * @return m_QOS
     */
    public QOS getQOS() {
        return this.m_QOS;
    }

    /**
     * @return m_ strContextType
     */
    public String getContextType() {
        return this.m_strContextType;
    }

    /**
     * @return m_s trPDPType
     */
    public String getPDPType() {
        return this.m_strPDPType;
    }

    /**
     * @return m_ strPDPAddress
     */
    public String getPDPAddress() {
        return this.m_strPDPAddress;
    }

    public APNInfo getAPNInfo(){
        return  this.m_apnInfo;
    }

    /**
     * This is false for every constructor except the three-argument one that takes the flag.
     */
    public boolean isUndefinePDP() {
        return this.m_bUndefinePDP;
    }

}
