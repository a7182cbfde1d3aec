/*
 * Holds Wi-Fi security settings as plain fields: a security type and an algorithm as int codes,
 * and a passphrase string. Each is set and read without any check, so a null or empty passphrase
 * is stored as given.
 */
package com.allelor.isathub.model.pluto.network;

/** 
 * Model to represent the Wi-Fi security settings
 */ 
public class WiFiSecurity {

	private int securityType;
	private int algorithm;
	private String passphrase;

	public int getSecurityType() {
		return securityType;
	}

	public void setSecurityType( int securityType_ ) {
		this.securityType = securityType_;
	}

	public int getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm( int algorithm_ ) {
		this.algorithm = algorithm_;
	}

	public String getPassphrase() {
		return passphrase;
	}

	public void setPassphrase( String passphrase_ ) {
		this.passphrase = passphrase_;
	}
}
