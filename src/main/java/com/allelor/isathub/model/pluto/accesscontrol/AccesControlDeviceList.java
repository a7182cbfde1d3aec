package com.allelor.isathub.model.pluto.accesscontrol;

/** 
 * Model to represent Access Control Device list
 */ 
public class AccesControlDeviceList {

	/**
     * index - ID
     */
    private int index;

    /**
     * MacAddress - MacAddress of device
     */
    private String macAddress;

    /**
     * Configured - Static or Dynamic
     */
    private int configured;

    /**
     * AccesControlDeviceList
     */
    public AccesControlDeviceList(){
    	super();
    }

	/**
	 * Index defaults to 0, so a row with index 0 cannot be told apart from one whose index was
	 * never set.
	 */
	public int getIndex() {
		return index;
	}

	public void setIndex( int index_ ) {
		this.index = index_;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress( String macAddress_ ) {
		this.macAddress = macAddress_;
	}

	public int getConfigured() {
		return configured;
	}

	/**
	 * Stored as given; the int encoding of static versus dynamic is not checked here.
	 */
	public void setConfigured( int configured_ ) {
		this.configured = configured_;
	}
	
}
