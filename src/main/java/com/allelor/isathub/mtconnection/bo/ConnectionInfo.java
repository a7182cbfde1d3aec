package com.allelor.isathub.mtconnection.bo;

/**
 * This class contains information regarding Connection Button in connection
 * manager screen
 *
 */
public class ConnectionInfo {
    // Connection id assigned to whc button
    private int m_nConnectionID = 0;

    // Connection Order
    private int m_nConnectionOrder = 0;

    // Iconpath assigned to whc button in connection manager screen
    private String m_strIconPath = null;

    // Name of the whc button in connection manager screen
    private String m_strIconLabel = null;

    // Icon visibility
    private boolean m_bIconVisible = true;

    //Connection Button state|| Available/Not Available
    private String m_strConnButtonState = "available";

    // Desired Data Rate
    private String m_strDesiredRate;

    // Minimum Data Rate
    private String m_strMinimumRate;

    // QOS flags
    private String m_strQOS;

    //To check if current connections state is active or not
    private boolean isActive=false;

    //Error Correction
    private boolean m_bErrorCorrection;

    // connection type
    private String m_strConnectionType;

    // pre text in case of internet connection
    private String m_strPreText;

    // APN Name
    private String m_strAPNName;

    private String m_strAPN;

    // to check whetther we edit anm or not
    private boolean m_bAPNManuallyEdited=false;

    // APN Name for display
    private String m_strDisplayAPNName;

    /**
     * APN used while not manually edited; it is nulled when the connection switches to manual.
     */
    private String m_strDefaultAPNName;

    /**
     * APN used while manually edited; it is nulled whenever a default APN is stored.
     */
    private String m_strManualAPNName;

    // IP Mode
    private String m_strIPMode;

    // DNS State
    private String m_strDNSState;

    // Static IP Address
    private String m_strIPAddress;

    // Primary DNS IP Address
    private String m_strPrimaryDNS;

    // Second DNS IP Address
    private String m_strSecondaryDNS;

    // Header Compression
    private boolean m_bHeaderCompression;

    // TFT Name
    private String m_strTFTName;

    // PD Value
    private String m_strPD1;

    private String m_strPD2;

    private boolean def;


    /**
     * @return m_n ConnectionID
     */
    public int getConnectionId() {
        return this.m_nConnectionID;
    }

    /**
     * @return m_ strQOS
     */
    public String getConnectionQOS() {
        return this.m_strQOS;
    }

    /**
     * @return m_n Connection Order
     */
    public int getConnectionOrder() {
        return m_nConnectionOrder;
    }

    /**
     * @param n_ConnectionID
     *            the connectionId to set
     */
    public void setConnectionId(int n_ConnectionID) {
        this.m_nConnectionID = n_ConnectionID;
    }

    /**
     * @param n_ConnectionOrder
     *            the connectionOrder to set
     */
    public void setConnectionOrder(int n_ConnectionOrder) {
        this.m_nConnectionOrder = n_ConnectionOrder;
    }

    /**
     * @return m_ strConnectionType
     */
    public String getConnectionType() {
        return this.m_strConnectionType;
    }

    public String getPreText() {
        return this.m_strPreText;
    }

    public void setPreText(String strPretext) {
        this.m_strPreText = strPretext;
    }

    /**
     * @return m_ strIconPath
     */
    public String getIconPath() {
        return this.m_strIconPath;
    }

    /**
     * @return m_ strIconLabel
     */
    public String getIconLabel() {
        return this.m_strIconLabel;
    }


    public String getButtonState(){
        return m_strConnButtonState;
    }


    public void setButtonState(String m_strConnButtonState){
        // A new object starts with the state "available".
        this.m_strConnButtonState=m_strConnButtonState;
    }

    /**
     * @return m_ strDesiredRate
     */
    public String getDesiredRate() {
        return this.m_strDesiredRate;
    }

    /**
     * @return m_ strMinimumRate
     */
    public String getMinimumRate() {
        return this.m_strMinimumRate;
    }

    /**
     * @return m_ bErrorCorrection
     */
    public boolean getErrorCorrection() {
        return m_bErrorCorrection;
    }

    /**
     * @return m_ strAPNName
     */
    public String getAPNName() {
        // Only one of the two stored names is kept by the update methods, and the other is set to
        // null. Flipping the flag through setAPNEditedManually alone can therefore make this
        // return null.
        if (isAPNEditedManually()) {
            System.out.println("APn name in Connection info: m_strManualAPNName  :--  " + m_strManualAPNName);

            return m_strManualAPNName;


        } else {
            System.out.println("APn name in Connection info: m_strDefaultAPNName  :--  " + m_strDefaultAPNName);

            return m_strDefaultAPNName;

        }


    }

    /**
     * @return m_ strIPMode
     */
    public String getIPMode() {
        return m_strIPMode;
    }

    /**
     * @return m_ strDNSState
     */
    public String getDNSState() {
        return m_strDNSState;
    }

    /**
     * @return m_strIPAddress
     */
    public String getStaticIPAddress() {
        return m_strIPAddress;
    }

    /**
     * @return m_strPrimaryDNS
     */
    public String getPrimaryDNSIPAddress() {
        return m_strPrimaryDNS;
    }

    /**
     * @return SecondaryDNSIPAddress
     */
    public String getSecondaryDNSIPAddress() {
        return m_strSecondaryDNS;
    }

    /**
     * @return m_ bHeaderCompression
     */
    public boolean getHeaderCompression() {
        return m_bHeaderCompression;
    }

    /**
     * @return m_ strTFTName
     */
    public String getTFTName() {
        return m_strTFTName;
    }

    /**
     * @return m_ bIconVisibility
     */
    public boolean isIconVisible() {
        return m_bIconVisible;
    }

    /**
     * @param bIconVisible
     *            the m_bIconVisible to set
     */
    public void setVisible(boolean bIconVisible) {
        this.m_bIconVisible = bIconVisible;
    }

    /**
     * @param strPD1
     *            the m_strPD1 to set
     */
    public void setPD1(String strPD1) {
        this.m_strPD1 = strPD1;
    }

    /**
     * @param strPD2
     *            the m_strPD2 to set
     */
    public void setPD2(String strPD2) {
        this.m_strPD2 = strPD2;
    }

    /**
     * @return m_strPD1
     */
    public String getPD1() {
        return m_strPD1;
    }

    /**
     * @return m_strPD2
     */
    public String getPD2() {
        return m_strPD2;
    }

    /**
     * Set the shared preference APN in case of default connection.
     * @param strAPN
     * @param isNotLaunchMT
     */
    public void updateAPN(String strAPN, String displayAPN,boolean isNotLaunchMT) {
            // The whole update is skipped while the connection is active, so an APN passed in
            // during an active connection is dropped.
            if(!isActive()){
                // A non-manual connection takes the given APN as its default only when
                // isNotLaunchMT is false.
                if(!isNotLaunchMT&&!m_bAPNManuallyEdited) {
                    System.out.println("ConnectionInfo.updateAPN() update called");
                    m_strDefaultAPNName=strAPN;
                    m_strManualAPNName=null;
                    m_bAPNManuallyEdited=false;
                    m_strDisplayAPNName=displayAPN;
                }else{
                    // In every other case the decision goes to setAPNEditStatus. That method only
                    // ever switches from default to manual and never back.
                    setAPNEditStatus(strAPN,displayAPN);

                }
            }
    }


    /**
     * Set the shared preference APN in case of default connection.
     * @param strAPN
     */
    public void updateAPN(String strAPN, String displayAPN) {
        if(!isActive()){
            // Unlike the three-argument overload, this one keeps the current mode and only
            // replaces the name stored for that mode.
            if(!m_bAPNManuallyEdited) {

                System.out.println("ConnectionInfo.updateAPN() update called");
                m_strDefaultAPNName=strAPN;
                m_strManualAPNName=null;
                m_bAPNManuallyEdited=false;
                m_strDisplayAPNName=displayAPN;
            }
            else{
                // In manual mode the default name is cleared, so getAPNName keeps returning the
                // manual value.
                m_strDefaultAPNName=null;
                m_strManualAPNName=strAPN;
                m_bAPNManuallyEdited=true;
                m_strDisplayAPNName=displayAPN;
            }
        }

    }

    public void updateDisplayAPN(String displayAPN){
        // This changes only the display name and applies even while the connection is active,
        // unlike updateAPN.
        setM_strDisplayAPNName(displayAPN);
    }

    /**
     * Sets Current Conection state
     * @param isActive
     */
    public void setState(boolean isActive){
        // This flag gates both updateAPN overloads, which do nothing while it is true.
        this.isActive=isActive;
    }


    /**
     * To check if connection is active
     * @return
     */

    public boolean isActive(){
        return this.isActive;
    }


    /**
     * To check if Apn changed manually or not
     * @return
     */
    public boolean isAPNEditedManually(){
        return this.m_bAPNManuallyEdited;
    }

    /**
     * This changes only the flag. Neither the default nor the manual name is moved, so getAPNName
     * may return a name that was never set.
     */
    public void setAPNEditedManually(boolean m_bAPNManuallyEdited){
        this.m_bAPNManuallyEdited=m_bAPNManuallyEdited;
    }

    private void setAPNEditStatus(String strAPN,String displayAPN){
        // The comparison ignores case, so "Apn" and "apn" count as equal and leave the default in
        // place. strAPN must not be null. A null default never matches, so any given APN then
        // switches the connection to manual.
        if(!m_bAPNManuallyEdited&&!strAPN.equalsIgnoreCase(m_strDefaultAPNName)){
            m_bAPNManuallyEdited=true;
            m_strDefaultAPNName=null;
            m_strManualAPNName=strAPN;
            m_strDisplayAPNName=displayAPN;
        }
    }

    public String getDefaultAPNName(){
         return m_strDefaultAPNName;
    }

    public String getManualAPNName(){
        return m_strManualAPNName;
    }

    public String getM_strDisplayAPNName() {
        return m_strDisplayAPNName;
    }

    private void setM_strDisplayAPNName(String m_strDisplayAPNName) {
        this.m_strDisplayAPNName = m_strDisplayAPNName;
    }

}
