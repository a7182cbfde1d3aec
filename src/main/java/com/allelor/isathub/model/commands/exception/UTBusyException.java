/*
 * Unchecked exception with an optional message and cause, built by four constructors that delegate
 * to RuntimeException, so no throws clause is needed.
 */
package com.allelor.isathub.model.commands.exception;

public class UTBusyException extends RuntimeException {
	
	private static final long serialVersionUID = -5148284788416649266L;
	
	public UTBusyException() {
		super();
	}
	
	public UTBusyException(String message) {
		super(message);
	}
	
	public UTBusyException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public UTBusyException(Throwable cause) {
		super(cause);
	}

}
