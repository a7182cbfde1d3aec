/*
 * Holds one set of QoS parameter values as plain strings, filled in by one of three constructors
 * and read back through getters; nothing is parsed, checked or changed after construction. The
 * constructors differ only in how many String arguments they take (15, 16 or 20), so Java picks
 * one by argument count and each value lands in a field purely by its position. Fields that the
 * chosen constructor does not cover stay null: the 15-argument form leaves the
 * header-compression-not-required value and all four max/min bit rates null, and the 16-argument
 * form leaves the bit rates null. No constructor sets the guaranteed bit rates or the transfer
 * delay, so their getters return null on every instance.
 */
package com.allelor.isathub.mtconnection.bo;

/**
 * This object holds the information of QOS Parameter values. 
 */
public class QOS {

	/**
	 * Neither guaranteed bit rate is assigned by any constructor, so both keep this initial null
	 * for the life of the object.
	 */
	private String m_strGuranteedBitRateDL = null;
	private String m_strGuranteedBitRateUL = null;
	/**
	 * This field has no explicit initializer, but as an object field it still starts null, and no
	 * constructor assigns it.
	 */
	private String m_strTransferDelay;	
	
	private String m_strTrafficClass = null;	
	private String m_strReqDeliveryOrder = null; 
	private String m_strMinDeliveryOrder = null;
	private String m_strMaxSDUSize = null;
	private String m_strSDUErrorRatio = null;
	private String m_strResidualBitErrorRatio = null;
	private String m_strCGEQMINSDUErrorRatio = null;
	private String m_strCGEQMINResidualBitErrorRatio = null; 
	private String m_strReqDeliveryOfErrorneousSDUs = null;
	private String m_strMinDeliveryOfErrorneousSDUs = null;
	private String m_strTHP = null;
	private String m_strHeaderCompression = null;
	private String m_strDataCompression = null;
	
	/**
	 * Every constructor fills both transfer-delay strings, always as its last two arguments.
	 */
	private String m_strTransferDelayRequired = null;	
	private String m_strTransferDelayNotRequired = null;
	/**
	 * Only the 16- and 20-argument constructors set this; the 15-argument one leaves it null.
	 */
	private String m_strHCNotRequired = null;
	
	/**
	 * The four bit-rate fields are filled only by the 20-argument constructor.
	 */
	private String m_strMaxBitRateDL = null;
	private String m_strMaxBitRateUL = null;
	
	private String m_strMinBitRateUL = null;
	private String m_strMinBitRateDL = null;
	
	/**
	 * Fifteen-argument form: data compression follows header compression directly, with no
	 * not-required value in between, and that missing argument is the only thing that sets its
	 * arity apart from the 16-argument form.
	 */
	public QOS(String strTrafficClass,
				String strReqDeliveryOrder, 
				String strMinDeliveryOrder,
				String strMaxSDUSize,
				String strSDUErrorRatio,
				String strResidualBitErrorRatio,
				String strCGEQMINSDUErrorRatio,
				String strCGEQMINResidualBitErrorRatio, 
				String strReqDeliveryOfErrorneousSDUs,				 
				String strMinDeliveryOfErrorneousSDUs, 
				String strTHP,
				String strHeaderCompression,
				String strDataCompression,
				String strTransferDelayRequired,
				String strTransferDelayNotRequired
			) 
	{
		this.m_strTrafficClass = strTrafficClass;
		this.m_strReqDeliveryOrder = strReqDeliveryOrder;
		this.m_strMinDeliveryOrder = strMinDeliveryOrder;
		this.m_strMaxSDUSize = strMaxSDUSize;
		this.m_strSDUErrorRatio = strSDUErrorRatio;
		this.m_strResidualBitErrorRatio = strResidualBitErrorRatio;
		this.m_strCGEQMINSDUErrorRatio = strCGEQMINSDUErrorRatio;
		this.m_strCGEQMINResidualBitErrorRatio = strCGEQMINResidualBitErrorRatio; 
		this.m_strReqDeliveryOfErrorneousSDUs = strReqDeliveryOfErrorneousSDUs;
		this.m_strMinDeliveryOfErrorneousSDUs = strMinDeliveryOfErrorneousSDUs;
		this.m_strTHP = strTHP;
		this.m_strHeaderCompression = strHeaderCompression;
		this.m_strDataCompression = strDataCompression;
		this.m_strTransferDelayRequired = strTransferDelayRequired;
		this.m_strTransferDelayNotRequired = strTransferDelayNotRequired;
	}
	
	/**
	 * Twenty-argument form: after the THP value it expects max uplink, max downlink, min uplink
	 * and min downlink rates in that order, so each rate pair is uplink first. Swapping two of
	 * them still compiles, because every parameter is a String.
	 */
	public QOS(String strTrafficClass,
				String strReqDeliveryOrder, 
				String strMinDeliveryOrder,
				String strMaxSDUSize,
				String strSDUErrorRatio,
				String strResidualBitErrorRatio,
				String strCGEQMINSDUErrorRatio,
				String strCGEQMINResidualBitErrorRatio, 
				String strReqDeliveryOfErrorneousSDUs,				 
				String strMinDeliveryOfErrorneousSDUs, 
				String strTHP,
				String strMaxBitRateUL,
				String strMaxBitRateDL,
				String strMinBitRateUL,
				String strMinBitRateDL,
				String strHeaderCompression,
				String strHCNotRequired,
				String strDataCompression,
				String strTransferDelayRequired,
				String strTransferDelayNotRequired
				)
	{
		this.m_strTrafficClass = strTrafficClass;
		this.m_strReqDeliveryOrder = strReqDeliveryOrder;
		this.m_strMinDeliveryOrder = strMinDeliveryOrder;
		this.m_strMaxSDUSize = strMaxSDUSize;
		this.m_strSDUErrorRatio = strSDUErrorRatio;
		this.m_strResidualBitErrorRatio = strResidualBitErrorRatio;
		this.m_strCGEQMINSDUErrorRatio = strCGEQMINSDUErrorRatio;
		this.m_strCGEQMINResidualBitErrorRatio = strCGEQMINResidualBitErrorRatio; 
		this.m_strReqDeliveryOfErrorneousSDUs = strReqDeliveryOfErrorneousSDUs;
		this.m_strMinDeliveryOfErrorneousSDUs = strMinDeliveryOfErrorneousSDUs;
		this.m_strTHP = strTHP;
		// Assignment is by parameter name, so even though the downlink field is written first, the
		// uplink field still takes the earlier argument.
		this.m_strMaxBitRateDL = strMaxBitRateDL;
		this.m_strMaxBitRateUL = strMaxBitRateUL;
		this.m_strMinBitRateUL = strMinBitRateUL;
		this.m_strMinBitRateDL = strMinBitRateDL;	
		this.m_strHeaderCompression = strHeaderCompression;
		this.m_strHCNotRequired = strHCNotRequired;
		this.m_strDataCompression = strDataCompression;
		this.m_strTransferDelayRequired = strTransferDelayRequired;
		this.m_strTransferDelayNotRequired = strTransferDelayNotRequired;
		
	}
	
	/**
	 * Sixteen-argument form: the same as the 15-argument one, with the
	 * header-compression-not-required value inserted between header and data compression; the bit
	 * rates stay null.
	 */
	public QOS(String strTrafficClass,
					String strReqDeliveryOrder, 
					String strMinDeliveryOrder,
					String strMaxSDUSize,
					String strSDUErrorRatio,
					String strResidualBitErrorRatio,
					String strCGEQMINSDUErrorRatio,
					String strCGEQMINResidualBitErrorRatio, 
					String strReqDeliveryOfErrorneousSDUs,				 
					String strMinDeliveryOfErrorneousSDUs, 
					String strTHP,
					String strHeaderCompression,
					String strHCNotRequired,
					String strDataCompression,
					String strTransferDelayRequired,
					String strTransferDelayNotRequired) 
	{
		this.m_strTrafficClass = strTrafficClass;
		this.m_strReqDeliveryOrder = strReqDeliveryOrder;
		this.m_strMinDeliveryOrder = strMinDeliveryOrder;
		this.m_strMaxSDUSize = strMaxSDUSize;
		this.m_strSDUErrorRatio = strSDUErrorRatio;
		this.m_strResidualBitErrorRatio = strResidualBitErrorRatio;
		this.m_strCGEQMINSDUErrorRatio = strCGEQMINSDUErrorRatio;
		this.m_strCGEQMINResidualBitErrorRatio = strCGEQMINResidualBitErrorRatio; 
		this.m_strReqDeliveryOfErrorneousSDUs = strReqDeliveryOfErrorneousSDUs;
		this.m_strMinDeliveryOfErrorneousSDUs = strMinDeliveryOfErrorneousSDUs;
		this.m_strTHP = strTHP;
		this.m_strHeaderCompression = strHeaderCompression;
		this.m_strHCNotRequired = strHCNotRequired;
		this.m_strDataCompression = strDataCompression;
		this.m_strTransferDelayRequired = strTransferDelayRequired;
		this.m_strTransferDelayNotRequired = strTransferDelayNotRequired;
	}
	
	public String getTrafficClass(){
		return m_strTrafficClass;
	}
	
	/**
	 * Returns null unless the 20-argument constructor was used; the same holds for the other three
	 * bit-rate getters.
	 */
	public String getMaxBitRateDL(){
		return m_strMaxBitRateDL;
	}
	
	public String getMaxBitRateUL(){
		return m_strMaxBitRateUL;
	}
	
	public String getMinBitRateUL(){
		return m_strMinBitRateUL;
	}
	
	public String getMinBitRateDL(){
		return m_strMinBitRateDL;
	}
	
	/**
	 * Always returns null, since no constructor writes this field; the downlink getter below
	 * behaves the same way.
	 */
	public String getGuranteedBitRateUL(){
		return m_strGuranteedBitRateUL;
	}
	
	public String getGuranteedBitRateDL(){
		return m_strGuranteedBitRateDL;
	}
	
	public String getReqDeliveryOrder(){
		return m_strReqDeliveryOrder ;
	}
	
	public String getMinDeliveryOrder() {
		return m_strMinDeliveryOrder;
	}
	
	public String getMaxSDUSize(){
		return m_strMaxSDUSize ;
	}
	
	public String getSDUErrorRatio(){
		return m_strSDUErrorRatio ;
	}
	
	public String getResidualBitErrorRatio(){
		return m_strResidualBitErrorRatio ;
	}
	
	public String getCGEQMINSDUErrorRatio(){
		return m_strCGEQMINSDUErrorRatio ;
	}
	
	public String getCGEQMINResidualBitErrorRatio(){
		return m_strCGEQMINResidualBitErrorRatio ; 
	}
	
	public String getReqDeliveryOfErrorneousSDUs(){
		return m_strReqDeliveryOfErrorneousSDUs ;
	}
	
	public String getMinDeliveryOfErrorneousSDUs(){
		return m_strMinDeliveryOfErrorneousSDUs ;
	}
	
	/**
	 * Returns null on every instance because the transfer delay is never assigned; the
	 * constructors fill the required and not-required variants instead.
	 */
	public String getTransferDelay(){
		return m_strTransferDelay;
	}
	
	public String getTHP(){
		return m_strTHP;
	}
	
	public String getHeaderCompression() {
		return m_strHeaderCompression;
	}
	
	/**
	 * Returns null for objects built with the 15-argument constructor.
	 */
	public String getHCNotRequired() {
		return m_strHCNotRequired;
	}
	
	public String getDataCompression() {
		return m_strDataCompression;
	}
	
	public String getTransferDelayRequired() {
		return m_strTransferDelayRequired;
	}
	
	public String getTransferDelayNotRequired() {
		return m_strTransferDelayNotRequired;
	}
}
