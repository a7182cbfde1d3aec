/*
 * Bundles one QoS configuration, keyed by a context id string, as thirteen unvalidated strings
 * that the single constructor sets once and getters read back; no method changes a field
 * afterwards.
 */
package com.allelor.isathub.mtconnection.bo;

/**
 * This object holds the information of QOS Parameter values. 
 */
public class QOSConfig {
	
	/**
	 * This context identifier is exposed by getPrimaryPDPContextID, not by a getter named after
	 * the field.
	 */
	private String m_strCid;
	private String m_strTrafficClass;
	private String m_strMaxBitRateDL;
	private String m_strMaxBitRateUL;
	private String m_strGuranteedBitRateUL;
	private String m_strGuranteedBitRateDL;
	private String m_strDeliveryOrder;
	private String m_strMaxSDUSize;
	private String m_strSDUErrorRatio;
	private String m_strResidualBitErrorRatio;
	private String m_strDeliveryOfErrorneousSDUs;
	private String m_strTransferDelay;
	private String m_strTHP;
	
	/**
	 * All arguments are Strings, so their order matters: the uplink maximum bit rate comes before
	 * the downlink one, and likewise for the guaranteed rates. Null or empty values are stored as
	 * given.
	 */
	public QOSConfig(String strCid,
			String strTrafficClass,
			String strMaxBitRateUL,
			String strMaxBitRateDL, 
			String strGuranteedBitRateUL,
			String strGuranteedBitRateDL,
			String strDeliveryOrder,
			String strMaxSDUSize,
			String strSDUErrorRatio,
			String strResidualBitErrorRatio,
			String strDeliveryOfErrorneousSDUs,
			String strTransferDelay,
			String strTHP) {
	
	this.m_strCid = strCid;
	this.m_strTrafficClass = strTrafficClass;
	// Fields are assigned by parameter name, so the downlink value written first here still comes
	// from the fourth argument.
	this.m_strMaxBitRateDL = strMaxBitRateDL;
	this.m_strMaxBitRateUL = strMaxBitRateUL;
	this.m_strGuranteedBitRateUL = strGuranteedBitRateUL;
	this.m_strGuranteedBitRateDL = strGuranteedBitRateDL;
	this.m_strDeliveryOrder = strDeliveryOrder;
	this.m_strMaxSDUSize = strMaxSDUSize;
	this.m_strSDUErrorRatio = strSDUErrorRatio;
	this.m_strResidualBitErrorRatio = strResidualBitErrorRatio;
	this.m_strDeliveryOfErrorneousSDUs = strDeliveryOfErrorneousSDUs;
	this.m_strTransferDelay = strTransferDelay;
	this.m_strTHP = strTHP;
	}
	
	/**
	 * Returns the id passed as the constructor's first argument.
	 */
	public String getPrimaryPDPContextID() {
		
		return m_strCid;
	}
	
	public String getTrafficClass(){
		return m_strTrafficClass;
	}
	
	public String getMaxBitRateUL(){
		return m_strMaxBitRateUL;
	}
	
	public String getMaxBitRateDL(){
		return m_strMaxBitRateDL;
	}
	
	public String getGuranteedBitRateUL(){
		return m_strGuranteedBitRateUL;
	}
	
	public String getGuranteedBitRateDL(){
		return m_strGuranteedBitRateDL;
	}
	
	public String getDeliveryOrder(){
		return m_strDeliveryOrder;
	}
	
	public String getMaxSDUSize(){
		return m_strMaxSDUSize;
	}
	
	public String getSDUErrorRatio(){
		return m_strSDUErrorRatio;
	}
	
	public String getResidualBitErrorRatio(){
		return m_strResidualBitErrorRatio;
	}
	
	public String getDeliveryOfErrorneousSDUs(){
		return m_strDeliveryOfErrorneousSDUs;
	}
	
	public String getTransferDelay(){
		return m_strTransferDelay;
	}
	
	public String getTHP(){
		return m_strTHP;
	}
}
