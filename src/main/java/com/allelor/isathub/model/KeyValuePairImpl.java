/*
 * Pairs two strings fixed at construction; there are no setters, so the pair never changes, and
 * either value may be null because it is stored as given.
 */
package com.allelor.isathub.model;

/**
 * This Class is implementation of KeyValuePair intrerface.
 * 
 *
 */
public class KeyValuePairImpl implements KeyValuePair {

	private String m_strKey =null;
	private String m_strValue=null;
	
	public KeyValuePairImpl(String key,String value){
		this.m_strKey=key;
		this.m_strValue=value;
	}
	
	
	public String getKey() {
		
		return this.m_strKey;
	}
	public String getValue() {
		
		return this.m_strValue;
	}
	

}
