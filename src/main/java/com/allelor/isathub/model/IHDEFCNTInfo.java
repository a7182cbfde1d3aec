/*
 * Holds the settings of one packet data context as 21 plain strings, with no parsing or checking
 * of their values. Callers fill it through one of three constructors, which set 2, 7 or all 21
 * fields. They read it back through one getter per field. Afterwards only the nine fields that
 * have setters can change; the rest keep whatever the constructor stored.
 */
package com.allelor.isathub.model;

/**
 * This class hold the details for Definite Context
 * 
 *
 */
public class IHDEFCNTInfo {
	
	/**
	 * Every field starts as the empty string, so a field that no constructor or setter touched
	 * reads back as "" rather than null; a null passed in explicitly does replace that default.
	 */
	private String m_strPDPType="";
	private String m_strAPN="";
	private String m_strPDPAddress="";
	private String m_strDataCompression="";
	private String m_strHeaderCompression="";
	private String m_strPD1="";
	private String m_strPD2="";
	private String m_strPD3="";
	private String m_strPD4="";
	private String m_strTrafficClass="";
	private String m_strMaxBitrateUplink="";
	private String m_strMaxBitrateDownlink="";
	private String m_strGuaranteedBitrateUplink="";
	private String m_strGuaranteedBitrateDownlink="";
	private String m_strDeliveryOrder="";
	private String m_strMaxSDUSize="";
	private String m_strSDURatio="";
	private String m_strResidualBitRatio="";
	private String m_strDeliveryOfErrSDUs="";
	private String m_strTransferDelay="";
	private String m_strTrafficHandlingPriority="";	
	
	/**
	 * Leaves all 21 fields at "", so only the nine settable fields can be filled later and the
	 * other twelve stay empty for the life of the object.
	 */
	public IHDEFCNTInfo() {}
	
	/**
	 * Sets only the type and APN; the other 19 fields keep "". For example, new IHDEFCNTInfo(a, b)
	 * gives getPD3() equal to "".
	 */
	public IHDEFCNTInfo(String strPDPType,String strAPN){	
		this.m_strPDPType=strPDPType;
		this.m_strAPN=strAPN;
	}
	
	/**
	 * Fills the first seven fields in declaration order; PD3, PD4 and all twelve fields from
	 * traffic class onward remain "".
	 */
	public IHDEFCNTInfo(String strPDPType,String strAPN,String strPDPAddress,String strDataCompression,
			String strHeaderCompression,String strPD1,String strPD2){
		this.m_strPDPType=strPDPType;
		this.m_strAPN=strAPN;
		this.m_strPDPAddress=strPDPAddress;
		this.m_strDataCompression=strDataCompression;
		this.m_strHeaderCompression=strHeaderCompression;
		this.m_strPD1=strPD1;
		this.m_strPD2=strPD2;
	}
	
	/**
	 * Takes all 21 values by position, in the same order as the field declarations; since every
	 * parameter is a String, swapping two arguments still compiles and stores each value under the
	 * wrong getter.
	 */
	public IHDEFCNTInfo(String strPDPType,String strAPN,String strPDPAddress,String strDataCompression,String strHeaderCompression,
			String strPD1,String strPD2,String strPD3,String strPD4,
			String strTrafficClass,String strMaxBitRateUplink,String strMaxBitRateDownlink,
			String strGuaranteedBitRateUplink,String strGuaranteedBitRateDownlink,String strDeliveryOrder,
			String strMaxSDUSize,String strSDURatio,String strResidualBitRatio,
			String strDeliveryOfErrSDUs,String strTransferDelay,String strTrafficHandlingPriority){
		this.m_strPDPType=strPDPType;
		this.m_strAPN=strAPN;	
		this.m_strPDPAddress=strPDPAddress;	
		this.m_strDataCompression=strDataCompression;
		this.m_strHeaderCompression=strHeaderCompression;
		this.m_strPD1=strPD1;
		this.m_strPD2=strPD2;		
		this.m_strPD3=strPD3;
		this.m_strPD4=strPD4;
		this.m_strTrafficClass=strTrafficClass;
		this.m_strMaxBitrateUplink=strMaxBitRateUplink;
		this.m_strMaxBitrateDownlink=strMaxBitRateDownlink;
		this.m_strGuaranteedBitrateUplink=strGuaranteedBitRateUplink;
		this.m_strGuaranteedBitrateDownlink=strGuaranteedBitRateDownlink;
		this.m_strDeliveryOrder=strDeliveryOrder;
		this.m_strMaxSDUSize=strMaxSDUSize;
		this.m_strSDURatio=strSDURatio;
		this.m_strResidualBitRatio=strResidualBitRatio;
		this.m_strDeliveryOfErrSDUs=strDeliveryOfErrSDUs;
		this.m_strTransferDelay=strTransferDelay;
		this.m_strTrafficHandlingPriority=strTrafficHandlingPriority;
	}
	
	
	public String getPDPType(){
		
		return m_strPDPType;
	}
	
	/**
	 * Returns the value stored by the constructors or by setAPN.
	 */
	public String getAPNName(){
		
		return m_strAPN;
	}
	public String getPDPAddress(){
		
		return m_strPDPAddress;
	}
	public String getDataCompression(){
		
		return m_strDataCompression;
	}
	public String getHeaderCompression(){
		
		return m_strHeaderCompression;
	}
	public String getPD1(){
		
		return m_strPD1;
	}
	public String getPD2(){
		
		return m_strPD2;
	}
	public String getPD3(){
		
		return m_strPD3;
	}
	public String getPD4(){
		
		return m_strPD4;
	}
	public String getTrafficClass(){
		
		return m_strTrafficClass;
	}
	
	public String getMaxBitrateUPLink(){
		
		return m_strMaxBitrateUplink;
	}
	
	public String getMaxBitrateDownLink(){
		
		return m_strMaxBitrateDownlink;
	}
	
	public String getGaurenteedBitrateUPLink(){
		
		return m_strGuaranteedBitrateUplink;
	}
	
	public String getGaurenteedBitrateDownLink(){
		
		return m_strGuaranteedBitrateDownlink;
	}
	
	public String getDelivaryOrder(){
		
		return m_strDeliveryOrder;
	}
	public String getMaxSDUSize(){
		
		return m_strMaxSDUSize;
	}
	/**
	 * Reads m_strSDURatio, the value passed as strSDURatio to the full constructor; no setter
	 * changes it.
	 */
	public String getSDUErrorRatio(){
		
		return m_strSDURatio;
	}
	public String getResidualBitRatio(){
		
		return m_strResidualBitRatio;
	}
	public String getDeliveryOfErrSDUs(){
		
		return m_strDeliveryOfErrSDUs;
	}
	public String getTransferDelay(){
		
		return m_strTransferDelay;
	}
	public String getTrafficHandlingPriority(){
		
		return m_strTrafficHandlingPriority;
	}
	
	/**
	 * Traffic class, the four bitrates, PDP type, APN, PD1 and PD2 are the only fields with
	 * setters; each replaces the stored string as given, with no check.
	 */
	public void setTrafficClass(String sTrafficClass){
		 this.m_strTrafficClass=sTrafficClass;
	}
	
	public void setMaxBitrateUPLink(String sMaxBitrateUplink){
		
		this.m_strMaxBitrateUplink=sMaxBitrateUplink;
	}	
	public void setMaxBitrateDownLink(String sMaxBitrateDownlink){
		
		this.m_strMaxBitrateDownlink=sMaxBitrateDownlink;
	}	
	public void setGuaranteedBitrateUPLink(String sGuaranteedBitrateUplink){
		
		this.m_strGuaranteedBitrateUplink=sGuaranteedBitrateUplink;
	}	
	public void setGuaranteedBitrateDownLink(String sGuaranteedBitrateDownlink){
		
		this.m_strGuaranteedBitrateDownlink=sGuaranteedBitrateDownlink;
	}
	public void setPDPType(String sPDPType){
		this.m_strPDPType=sPDPType;
	}
	public void setAPN(String sAPN){
		this.m_strAPN=sAPN;
	}
	public void setPD1(String sPD1){
		this.m_strPD1=sPD1;
	}
	public void setPD2(String sPD2){
		this.m_strPD2=sPD2;
	}
}
