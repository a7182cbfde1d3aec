/*
 * A plain bean for one firewall profile, holding its index, its name and whether it is selected,
 * each read and written through its own getter and setter with no checks.
 */
package com.allelor.isathub.model.pluto;

/** 
 * Model to represent a firewall profile
 */ 
public class FirewallProfile {

	private int index;
	private String name;
	private boolean selected;

	public int getIndex() {
		return index;
	}

	public void setIndex( int index_ ) {
		this.index = index_;
	}

	public String getName() {
		return name;
	}

	public void setName( String name_ ) {
		this.name = name_;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected( boolean selected_ ) {
		this.selected = selected_;
	}
}
