/*
 * Unchecked exception carrying an optional message and cause; its four constructors pass straight
 * to RuntimeException, so callers need not declare it.
 */
package com.allelor.isathub.model.commands.exception;

public class CommandTimeoutException extends RuntimeException {

	private static final long serialVersionUID = -5148284788416649266L;
	
	public CommandTimeoutException() {
		super();
	}
	
	public CommandTimeoutException(String message) {
		super(message);
	}
	
	public CommandTimeoutException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public CommandTimeoutException(Throwable cause) {
		super(cause);
	}

}
