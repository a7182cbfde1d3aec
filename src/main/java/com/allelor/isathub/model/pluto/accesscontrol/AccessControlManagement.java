/*
 * Plain record for one access-control entry: an index, a MAC address and a device name. It also
 * holds integer settings for access level, MO, MT, data, SMS reception, static persistence and
 * whether the UT is connected. Each setter stores its value as given, with no range or null check,
 * and each getter returns it unchanged, so callers decide what the numbers mean. The ints default
 * to 0 and the strings to null until set.
 */
package com.allelor.isathub.model.pluto.accesscontrol;

/** 
 * Model to represent Access Control Management
 */ 
public class AccessControlManagement {

	/**
     * Index
     */
    private int index;

    /**
     * MacAddress
     */
    private String macAddress;

    /**
     * DeviceName
     */
    private String deviceName;

    /**
     * AccessLevel
     */
    private int accessLevel;

    /**
     * AccessMO
     */
    private int accessMO;

	/**
     * AccessMT
     */
    private int accessMT;

	/**
     * AccessData
     */
    private int accessData;

	/**
     * ReceiveSMS
     */
    private int receiveSMS;

	/**
     * StaticPersist
     */
    private int staticPersist;

    /**
     * UtConnected 
     */
    private int utConnected;

    /**
     * AccessControlManagement
     */
    public AccessControlManagement(){
    	super();
    }

	public int getIndex() {
		return index;
	}

	/**
	 * Any int is accepted, negatives included, so an entry that was never given an index reads as
	 * index 0.
	 */
	public void setIndex( int index_ ) {
		this.index = index_;
	}

	public String getMacAddress() {
		return macAddress;
	}

	/**
	 * Stored exactly as passed, with no change to format or letter case, so anything comparing MAC
	 * addresses sees this exact text.
	 */
	public void setMacAddress( String macAddress_ ) {
		this.macAddress = macAddress_;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName( String deviceName_ ) {
		this.deviceName = deviceName_;
	}

	public int getAccessLevel() {
		return accessLevel;
	}

	public void setAccessLevel( int accessLevel_ ) {
		this.accessLevel = accessLevel_;
	}

	public int getAccessMO() {
		return accessMO;
	}

	public void setAccessMO( int accessMO_ ) {
		this.accessMO = accessMO_;
	}

	public int getAccessMT() {
		return accessMT;
	}

	public void setAccessMT( int accessMT_ ) {
		this.accessMT = accessMT_;
	}

	public int getAccessData() {
		return accessData;
	}

	public void setAccessData( int accessData_ ) {
		this.accessData = accessData_;
	}

	public int getReceiveSMS() {
		return receiveSMS;
	}

	public void setReceiveSMS( int receiveSMS_ ) {
		this.receiveSMS = receiveSMS_;
	}

	public int getStaticPersist() {
		return staticPersist;
	}

	public void setStaticPersist( int staticPersist_ ) {
		this.staticPersist = staticPersist_;
	}

	public int getUtConnected() {
		return utConnected;
	}

	public void setUtConnected( int utConnected_ ) {
		this.utConnected = utConnected_;
	}
}
