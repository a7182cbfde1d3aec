/*
 * Holds a counter and a mode string, both set once by the constructor and exposed only through
 * getters.
 */
package com.allelor.isathub.utils.bo;

public class UsageBO {
	private String counter;
	private String mode;
	
	public UsageBO(String theCounter, String theMode){
		counter = theCounter;
		mode = theMode;
	}
	
	public String getCounter(){
		return counter;
	}
	
	public String getMode(){
		return mode;
	}
}
