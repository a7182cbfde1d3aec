package com.allelor.isathub.model;

import com.allelor.isathub.model.commands.CommandBOImpl;

import java.util.List;

/**
 * This interface must be implemented if you want to create a sequence of any size.
 * 
 *
 */
public interface Sequence {
	
	public String getSequenceRef();
	/**
	 * Returns the command objects making up the sequence named by getSequenceRef.
	 */
	public List<CommandBOImpl> getCommandActionBOist();
	
	

}
