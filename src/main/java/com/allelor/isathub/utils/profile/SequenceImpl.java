/*
 * Pairs a sequence reference with its command objects, kept in the order they were added.
 */
package com.allelor.isathub.utils.profile;

import com.allelor.isathub.model.Sequence;
import com.allelor.isathub.model.commands.CommandBOImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Class having representation of a particular Sequence Element in the
 * configuration file
 * 
 */
class SequenceImpl implements Sequence {


	private List<CommandBOImpl> m_arlCommandBOList = null;
	
	private String m_strSequenceRef = null;

	public SequenceImpl() {
		m_arlCommandBOList = new ArrayList<CommandBOImpl>();
	}

	@Override
	public List<CommandBOImpl> getCommandActionBOist() {
		// Returns the internal list itself, so changes made by callers affect this sequence.
		return m_arlCommandBOList;
	}

	/**
	 * After this call the getter returns null.
	 */
	void clearCommandBOList() {
		m_arlCommandBOList = null;
	}

	void addCommandAction(CommandBOImpl commandBO) {
		m_arlCommandBOList.add(commandBO);
	}

	public void setSequenceRef(String ref) {
		m_strSequenceRef = ref;
	}

	@Override
	public String getSequenceRef() {
		
		return m_strSequenceRef;
	}

	@Override
	public String toString() {
		return new StringBuffer().append("\nSequence ref is : " + m_strSequenceRef)
				.append("\nAction commands in the sequence are : " + m_arlCommandBOList.toString())
				.toString();
	}

	
}
