/*
 * Checked exception with no message or fields of its own, so only its type tells callers anything.
 */
package com.allelor.isathub.mtconnection.exception;

/**
 * Profile already exists exception..
 * 
 */
public class ProfileAlreadyExistsException extends Exception {

	private static final long serialVersionUID = 8272199064515511263L;
}
