/*
 * Unchecked exception whose four constructors hand any message and cause to RuntimeException, so
 * methods may throw it without declaring it.
 */
package com.allelor.isathub.model.commands.exception;

public class UTConnectionException extends RuntimeException {
	
	private static final long serialVersionUID = -596479554976845163L;

	public UTConnectionException() {
		super();
	}
	
	public UTConnectionException(String message) {
		super(message);
	}
	
	public UTConnectionException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public UTConnectionException(Throwable cause) {
		super(cause);
	}

}
