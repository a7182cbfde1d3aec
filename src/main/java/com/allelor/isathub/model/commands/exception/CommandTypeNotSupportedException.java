/*
 * Unchecked exception thrown by getQueryString when the command type is EXEC, which these command
 * objects reject; constructors delegate to RuntimeException.
 */
package com.allelor.isathub.model.commands.exception;

public class CommandTypeNotSupportedException extends RuntimeException {

	private static final long serialVersionUID = -4571100552302759872L;

	public CommandTypeNotSupportedException() {
		super();
	}

	public CommandTypeNotSupportedException(String message) {
		super(message);
	}

	public CommandTypeNotSupportedException(String message, Throwable cause) {
		super(message, cause);
	}

	public CommandTypeNotSupportedException(Throwable cause) {
		super(cause);
	}
}
