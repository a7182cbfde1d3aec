/*
 * Wraps one PlutoPointingIndication, created up front so the getter returns an object unless null
 * is later set.
 */
package com.allelor.isathub.model.pluto;

public class PlutoDataModel {

	private PlutoPointingIndication pointingIndication = new PlutoPointingIndication();

	public PlutoPointingIndication getPointingIndication() {
		return pointingIndication;
	}

	public void setPointingIndication( PlutoPointingIndication pointingIndication_ ) {
		this.pointingIndication = pointingIndication_;
	}
	
}
