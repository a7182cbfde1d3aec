package com.allelor.isathub.model.pluto;

/** 
 * Model to represent the data usage of one device on the terminal
 */ 
public class TerminalUsageReport {

	private String deviceName;
	private String macAddress;
	private double dataUsage;

	public void setDeviceName( String deviceName_ ) {
		this.deviceName = deviceName_;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress( String macAddress_ ) {
		this.macAddress = macAddress_;
	}

	public double getDataUsage() {
		return dataUsage;
	}

	public void setDataUsage( double dataUsage_ ) {
		this.dataUsage = dataUsage_;
	}
}
