package com.allelor.isathub.connection;

import android.content.Context;

import com.allelor.isathub.connection.exception.ConnectionException;

/**
 * This is an interface which declares methods to perform basic connection operations
 * like Initialize Connection, Handshake and Close Connection between UT and APP.
 */
public interface UTConnection {

	/**
	 * This method establishes connection between UT and APP for the given IP Address of UT and
	 * port number.
	 * 
	 * @param ipaddress UT IP Address
	 * @param portProfile port number 
	 * @param context android app context
	 */
	public boolean initialize(String ipaddress, String portProfile, Context context) throws ConnectionException;
	
	/**
	 * This method performs the handshake between UT and APP after the connection is established
	 * successfully between UT and APP.
	 */
	public boolean doHandShake() throws InterruptedException;
	
	/**
	 * This method closes the connection between UT and APP.
	 */
	public void closeConnection() throws ConnectionException;
	
	/**
	 * Retrieves the status of the connection between UT and APP.
	 */
	public boolean isClosed();
	
	/**
	 * This method sends the data to UT once the connection is established between UT and APP.
	 * 
	 * @param data command to be sent to UT
	 */
	public boolean sendData(String data) throws ConnectionException;
}
