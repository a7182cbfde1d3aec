/*
 * Holds one usage counter: its name, a display-name resource id, a long value and a flag marking
 * the value as seconds, each set and read on its own.
 */
package com.allelor.isathub.model;

import android.content.Context;

public class UsageBOInfo {
	private String counter; 
	private int displayNameRes;
	private long value;
	/**
	 * As Java field defaults, this starts false, value and displayNameRes start at 0 and counter
	 * starts null.
	 */
	private boolean seconds ;
	public String getCounter() {
		return counter;
	}
	public void setCounter(String counter) {
		this.counter = counter;
	}
	public int getDisplayNameRes() {
		return displayNameRes;
	}
	public void setDisplayNameRes(int name) {
		this.displayNameRes = name;
	}
	public long getValue() {
		return value;
	}
	public void setValue(long value) {
		this.value = value;
	}
	public boolean isSeconds() {
		return seconds;
	}
	public void setSeconds(boolean seconds) {
		this.seconds = seconds;
	}
	
	public String getDisplayValueString(Context context) {
		return "";
	}

}
