/*
 * Holder with no setters for one set of values keyed by a CID string: integer rate, size, order,
 * delay and priority fields plus two ratio fields kept as strings. Values are fixed at
 * construction and only read back through the getters.
 */
package com.allelor.isathub.utils;

public class CGEQNEGInfo {
	private String m_strCID;
	private int m_nQoS;
	private int m_nMaxBitRateUpLink;
	private int m_nMaxBitRateDownLink;
	private int m_nGuaranteedBitRateUpLink;
	private int m_nGuaranteedBitRateDownLink;
	private int m_nDeliveryOrder;
	private int m_nMaxSDUSize;
	/**
	 * Error ratios are stored as given, without parsing, so whatever text format is supplied is
	 * kept unchanged.
	 */
	private String m_strSDUErrorRatio;
	private String m_strResidualBitErrorRatio;
	private int m_nDeliveryOfErroneousSDUs;
	private int m_nTransferDelay;
	private int m_nTrafficHandlingPriority;
	
	public CGEQNEGInfo(String strCID, int nQoS, int nMaxBitRateUpLink, int nMaxBitRateDownLink,
			int nGuaranteedBitRateUpLink, int nGuaranteedBitRateDownLink, 
			int nDeliveryOrder, int nMaxSDUSize, String m_strSDUErrorRatio, 
			String strResidualBitErrorRatio, int nDeliveryOfErroneousSDUs, 
			int nTransferDelay, int nTrafficHandlingPriority)
	{
		this.m_strCID = strCID;
		this.m_nQoS = nQoS;
		this.m_nMaxBitRateUpLink = nMaxBitRateUpLink;
		this.m_nMaxBitRateDownLink = nMaxBitRateDownLink;
		this.m_nGuaranteedBitRateUpLink = nGuaranteedBitRateUpLink;
		this.m_nGuaranteedBitRateDownLink = nGuaranteedBitRateDownLink;
		this.m_nDeliveryOrder = nDeliveryOrder;
		this.m_nMaxSDUSize = nMaxSDUSize;
		// The parameter has the same name as the field, so this. is what selects the field;
		// without it the parameter would be assigned to itself and the field would stay null.
		this.m_strSDUErrorRatio = m_strSDUErrorRatio;
		this.m_strResidualBitErrorRatio = strResidualBitErrorRatio;
		this.m_nDeliveryOfErroneousSDUs = nDeliveryOfErroneousSDUs;
		this.m_nTransferDelay = nTransferDelay;
		this.m_nTrafficHandlingPriority = nTrafficHandlingPriority; 
	}
	
	/**
	 * Short constructor sets only CID, QoS and the two maximum bit rates; the other int getters
	 * then return 0 and the two ratio getters return null.
	 */
	public CGEQNEGInfo(String strCID, int nQoS, int nMaxBitRateUpLink, int nMaxBitRateDownLink)
	{
		this.m_strCID = strCID;
		this.m_nQoS = nQoS;
		this.m_nMaxBitRateUpLink = nMaxBitRateUpLink;
		this.m_nMaxBitRateDownLink = nMaxBitRateDownLink;
	}
	
	public String getCID()  { return this.m_strCID; }
	
	public int getQoS()  { return this.m_nQoS; }
	
	public int getMaxBitRateUpLink()  { return this.m_nMaxBitRateUpLink; }
	
	public int getMaxBitRateDownLink()  { return this.m_nMaxBitRateDownLink; }

	public int getGuaranteedBitRateUpLink()  { return this.m_nGuaranteedBitRateUpLink; }
	
	public int getGuaranteedBitRateDownLink()  { return this.m_nGuaranteedBitRateDownLink; }

	public int getDeliveryOrder()  { return this.m_nDeliveryOrder; }
	
	public int getMaxSDUSize()  { return this.m_nMaxSDUSize; }
	
	public String getSDUErrorRatio()  { return this.m_strSDUErrorRatio; }
	
	public String getResidualBitErrorRatio()  { return this.m_strResidualBitErrorRatio; }

	public int getDeliveryOfErroneousSDUs()  { return this.m_nDeliveryOfErroneousSDUs; }
	
	public int getTransferDelay()  { return this.m_nTransferDelay; }
	
	public int getTrafficHandlingPriority()  { return this.m_nTrafficHandlingPriority; }
}
