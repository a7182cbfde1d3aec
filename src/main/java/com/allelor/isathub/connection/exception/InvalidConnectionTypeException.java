package com.allelor.isathub.connection.exception;

/**
 * Custom exception raised if the requested connection type is invalid.
 */
public class InvalidConnectionTypeException extends Exception {

	/**
	 * Fixed serial version keeps serialized instances compatible between builds.
	 */
	private static final long serialVersionUID = -3238282341438805506L;

	public InvalidConnectionTypeException(String message) {
		super(message);
	}

}
