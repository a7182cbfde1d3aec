package com.allelor.isathub.model;

/**
 * This interface used as a bean which is used to hold the key and value pairs. 
 * 
 *
 */
public interface KeyValuePair {

	/**
	 * Read-only view; the interface offers no setters, so a pair is fixed once built.
	 */
	public String getKey();
	public String getValue();
}
