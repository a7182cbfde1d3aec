/*
 * Holds one SMS record as plain strings, filled by either constructor and later adjusted through
 * setters and the change methods. The box and status queries compare fields against fixed literals
 * such as "inbox" or "REC READ", and each change method writes the literal its matching query
 * looks for. toString renders all nine fields as one quoted, comma-separated line. The class is
 * Serializable, so instances can be passed or stored as objects.
 */
package com.allelor.isathub.utils.sms;

import java.io.Serializable;

/**
 * Homegrown class which represents a SMS message record.
 */
public class Message implements Serializable {

	/**
	 * Every field starts at zero or an empty string, so a record built by the no-argument
	 * constructor answers each query with false instead of failing.
	 */
	int m_nStorageIndex = 0;
	String m_strStatus = "";
	String m_strAddress = "";
	String m_strName = "";
	String m_strTimeStamp = "";
	String m_strStorageType = "";
	String m_strBoxType = "";
	String m_strText = "";
	/**
	 * Message reference, set only through setReference; getReference and getMessageRef both return
	 * this same value.
	 */
	String m_strMr = "";
	
	public Message() {
		
	}

	/**
	 * Constructor with parameters
	 * @param storageIndex of the stored message.
	 * @param status of the message.
	 * @param address of the message.
	 * @param name of the message.
	 * @param timeStamp of the message.
	 * @param storageType of the message.
	 * @param boxType of the message.
	 * @param text of the message.
	 */
	public Message(int storageIndex, String status, String address, String name, String timeStamp, String storageType, String boxType, String text) {
		m_nStorageIndex = storageIndex;
		m_strStatus = status;
		m_strAddress = address;
		m_strName = name;
		// A null or empty time stamp is stored as "", so getTime does not return null for records
		// from this constructor.
		if (timeStamp != null && !timeStamp.equals("")) {
			m_strTimeStamp = timeStamp;
			System.err.println("SMS Time Stamp is " + m_strTimeStamp);
		}
		else {
			m_strTimeStamp = "";
		}
		m_strStorageType = storageType;
		m_strBoxType = boxType;
		m_strText = text;			
	}

	/**
	 * Leaves storage index at 0 and name, time stamp and box type at "", so inInbox, inOutbox and
	 * inDraft all return false for such records.
	 */
	public Message(String status, String address, String storageType, String text) {
		m_strStatus = status;
		m_strAddress = address;
		m_strStorageType = storageType;
		m_strText = text;					
	}
	
	/**
	 * Box checks ignore case, so "INBOX" also matches; the status checks below need the exact
	 * text, case included.
	 */
	public boolean inInbox() {
		return m_strBoxType.equalsIgnoreCase("inbox");
	}

	public boolean inOutbox() {
		return m_strBoxType.equalsIgnoreCase("outbox");
	}

	public boolean inDraft() {
		return m_strBoxType.equalsIgnoreCase("draft");
	}

	public boolean isUnsent() {
		return m_strStatus.equals("STO UNSENT");
	}

	public boolean isSent() {
		return m_strStatus.equals("STO SENT");
	}

	public boolean isRead() {
		return m_strStatus.equals("REC READ");
	}

	public boolean isUnread() {
		return m_strStatus.equals("REC UNREAD");
	}

	public int getStorageIndex() {
		return m_nStorageIndex;
	}

	public String getStatus() {
		return m_strStatus;
	}

	public String getAddress() {
		return m_strAddress;
	}

	public String getName() {
		return m_strName;
	}

	public String getTime() {
		return m_strTimeStamp;
	}

	public String getBoxType() {
		return m_strBoxType;
	}

	public String getStorageType() {
		return m_strStorageType;
	}

	public String getText() {
		return m_strText;
	}
	
	public void setReference(String ref) {
		m_strMr = ref;
	}
	
	public String getReference() {
		return m_strMr;
	}
	
	public String getMessageRef() {
		return m_strMr;
	}

	public void setStorageType(String s) {
		m_strStorageType = s;
	}

	public void setStatus(String s) {
		m_strStatus = s;
	}

	public void setStorageIndex(int s) {
		m_nStorageIndex = s;
	}

	public boolean isInternationalNumber() {
		return m_strAddress.startsWith("+");
	}

	/**
	 * Writes the lowercase value that inOutbox compares against.
	 */
	public void changeToOutbox() {
		m_strBoxType = "outbox";
	}

	public void changeToRead() {
		m_strStatus = "REC READ";
	}

	public void changeToSent() {
		m_strStatus = "STO SENT";
	}

	/**
	 * For example, index 3 with status "REC READ" and all other fields empty gives "3","REC
	 * READ","","","","","","","".
	 */
	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();

		buff.append("\"").append(m_nStorageIndex).append("\"").append(",");
		buff.append("\"").append(m_strStatus).append("\"").append(",");
		buff.append("\"").append(m_strAddress).append("\"").append(",");
		buff.append("\"").append(m_strName).append("\"").append(",");
		buff.append("\"").append(m_strTimeStamp).append("\"").append(",");
		buff.append("\"").append(m_strStorageType).append("\"").append(",");
		buff.append("\"").append(m_strBoxType).append("\"").append(",");
		buff.append("\"").append(m_strText).append("\"").append(",");
		buff.append("\"").append(m_strMr).append("\"");

		return buff.toString();
	}

	/**
	 * @param strAddress the strAddress to set
	 */
	public void setAddress(String strAddress) {
		this.m_strAddress = strAddress;
	}

	/**
	 * @param strName the strName to set
	 */
	public void setName(String strName) {
		this.m_strName = strName;
	}

	/**
	 * @param strText the strText to set
	 */
	public void setText(String strText) {
		this.m_strText = strText;
	}
}
