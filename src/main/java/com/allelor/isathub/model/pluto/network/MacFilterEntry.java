/*
 * Bean for one MAC-filter request: a single MAC id, a WideEyeDataModel.MacFilterList reference,
 * and two integer codes, action and listAction. Setters store values as given and getters return
 * them. The list object is kept by reference, so changes made to it through any holder show up
 * here too.
 */
package com.allelor.isathub.model.pluto.network;

import com.allelor.isathub.mtconnection.bo.WideEyeDataModel;

/** 
 * Model to represent MacFilterEntry
 */ 
public class MacFilterEntry {
    /**
     * MacId
     */
    private String macId;

    /**
     * ListofMAC
     */
    private WideEyeDataModel.MacFilterList listOfMacId;

    /**
     * Action
     */
    private int action;

    /**
     * List Action
     */
    private int listAction;

    
    /**
     * MacFilterEntry
     */
    public MacFilterEntry( ) {
    	super();
    }

	public String getMacId() {
		return macId;
	}

	public void setMacId( String macId_ ) {
		this.macId = macId_;
	}

	public WideEyeDataModel.MacFilterList getListOfMacId() {
		return listOfMacId;
	}

	public void setListOfMacId( WideEyeDataModel.MacFilterList listOfMacId_ ) {
		this.listOfMacId = listOfMacId_;
	}

	public int getAction() {
		return action;
	}

	public void setAction( int action_ ) {
		this.action = action_;
	}

	public int getListAction() {
		return listAction;
	}

	public void setListAction( int listAction_ ) {
		this.listAction = listAction_;
	}

}
