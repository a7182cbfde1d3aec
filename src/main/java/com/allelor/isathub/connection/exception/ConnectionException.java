package com.allelor.isathub.connection.exception;

/**
 * Custom exception raised if there is an exception in establishing a connection, closing the 
 * connection or sending the data.
 */
public class ConnectionException extends Exception {

	/**
	 * Fixed serial version keeps serialized instances compatible between builds.
	 */
	private static final long serialVersionUID = -3649721585521769324L;

	public ConnectionException(String message) {
		super(message);
	}
}
