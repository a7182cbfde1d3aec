/*
 * Unchecked exception thrown where a command form or reply handler has no implementation, such as
 * IXTREAM's SET and processResponse; four constructors delegate to RuntimeException.
 */
package com.allelor.isathub.model.commands.exception;

public class CommandNotImplementedException extends RuntimeException {

	private static final long serialVersionUID = -6447495812121238685L;

	public CommandNotImplementedException() {
		super();
	}

	public CommandNotImplementedException(String message) {
		super(message);
	}

	public CommandNotImplementedException(String message, Throwable cause) {
		super(message, cause);
	}

	public CommandNotImplementedException(Throwable cause) {
		super(cause);
	}
}
