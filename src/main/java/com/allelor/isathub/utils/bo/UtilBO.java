/*
 * Carries a location number, a command string and three integer parameters; the two-argument
 * constructor leaves p1 and p2 at their -1 defaults and p3 at 0.
 */
package com.allelor.isathub.utils.bo;

public class UtilBO {
	private int location;
	private String command;
	private int p1 = -1;
	private int p2 = -1;
	private int p3;
	
	public UtilBO(int theLocation, String theCmd){
		location = theLocation;
		command = theCmd;
	}
	
	public UtilBO(int theLocation, String theCmd, int theP1, int theP2, int theP3){
		location = theLocation;
		command = theCmd;
		p1 = theP1;
		p2 = theP2;
		p3 = theP3;
	}
	
	public int getLocation(){
		return location;
	}

	public String getCommand() {
		return command;
	}

	public int getP1() {
		return p1;
	}

	public int getP2() {
		return p2;
	}

	public int getP3() {
		return p3;
	}
}
