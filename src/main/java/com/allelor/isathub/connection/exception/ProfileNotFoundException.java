package com.allelor.isathub.connection.exception;

/**
 * This custom exception is raised when a specified profile is not found.
 */
public class ProfileNotFoundException extends Exception {

	/**
	 * Fixed serial version keeps serialized instances compatible between builds.
	 */
	private static final long serialVersionUID = -3199475349944028187L;

	public ProfileNotFoundException(String message) {
		super(message);
	}

}
