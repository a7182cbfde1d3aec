package com.allelor.isathub.model.pluto;

/** 
 * Model to represent the activation status of a connection profile
 */ 
public class WProfileStatus {

	private int status;
	private int profileID;

	public int getStatus() {
		return status;
	}

	public void setStatus( int status_ ) {
		this.status = status_;
	}

	public int getProfileID() {
		return profileID;
	}

	public void setProfileID( int profileID_ ) {
		this.profileID = profileID_;
	}
}
