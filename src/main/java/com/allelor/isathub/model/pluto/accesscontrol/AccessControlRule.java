/*
 * Holds the three int settings mo, mt and data of an access control rule as plain fields with
 * getters and setters, storing each value as given with no check or conversion.
 */
package com.allelor.isathub.model.pluto.accesscontrol;

/** 
 * Model to represent the default access control rule
 */ 
public class AccessControlRule {

	private int mo;
	private int mt;
	private int data;

	public int getMo() {
		return mo;
	}

	public void setMo( int mo_ ) {
		this.mo = mo_;
	}

	public int getMt() {
		return mt;
	}

	public void setMt( int mt_ ) {
		this.mt = mt_;
	}

	public int getData() {
		return data;
	}

	public void setData( int data_ ) {
		this.data = data_;
	}
}
