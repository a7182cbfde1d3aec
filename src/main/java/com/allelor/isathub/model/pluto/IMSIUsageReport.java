/*
 * Plain holder for one subscriber usage report: total and used amounts of data and minutes, a
 * timestamp, an expiry date, an ISDN string, and a message with its date text. Nothing is derived
 * or checked here; the doubles stay 0 and the references stay null until they are set.
 */
package com.allelor.isathub.model.pluto;

import java.util.Date;

/** 
 * Model to represent IMSI usage info
 */ 
public class IMSIUsageReport {
	
	private double totalData;
    private double usedData;
	private double totalMinutes;
	private double usedMinutes;
	private Date timestamp;
	private Date expiryDate;
	private String isdn;
	private String messageDate;
	private String message;
	
	public IMSIUsageReport(){
		super();
	}

	public double getTotalData() {
		return totalData;
	}

	public void setTotalData( double totalData_ ) {
		this.totalData = totalData_;
	}

	public double getUsedData() {
		return usedData;
	}

	public void setUsedData( double usedData_ ) {
		this.usedData = usedData_;
	}

	public double getTotalMinutes() {
		return totalMinutes;
	}

	public void setTotalMinutes( double totalMinutes_ ) {
		this.totalMinutes = totalMinutes_;
	}

	public double getUsedMinutes() {
		return usedMinutes;
	}

	public void setUsedMinutes( double usedMinutes_ ) {
		this.usedMinutes = usedMinutes_;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	/**
	 * Keeps the caller's Date object itself, so changing that object later changes this report,
	 * and the getter hands back the same object.
	 */
	public void setTimestamp( Date timestamp_ ) {
		this.timestamp = timestamp_;
	}

	public Date getExpiryDate() {
		return expiryDate;
	}

	/**
	 * Shares the Date the same way as the timestamp: the object passed in is kept, not copied.
	 */
	public void setExpiryDate( Date expiryDate_ ) {
		this.expiryDate = expiryDate_;
	}

	public String getIsdn() {
		return isdn;
	}

	public void setIsdn( String isdn_ ) {
		this.isdn = isdn_;
	}

	public String getMessageDate() {
		return messageDate;
	}

	public void setMessageDate( String messageDate_ ) {
		this.messageDate = messageDate_;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage( String message_ ) {
		this.message = message_;
	}
	
}
