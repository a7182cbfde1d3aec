/*
 * Keeps SMS session state in one shared instance obtained from getObject: the inbox, sent and
 * draft message lists, the name of the folder currently being read, the folders accepted as
 * supported, and, for each command name (CMGL, CMGS and the rest), a last response list and a last
 * send-parameter value. Callers store a value with a set method, read it with the matching get
 * method and reset it with the matching clear method, so components pass results to each other
 * through this object rather than through return values. Nothing stored here is parsed or
 * validated.
 */
package com.allelor.isathub.mtconnection.bo;

import java.util.ArrayList;
import java.util.List;

public class SMSDataModel {

	/**
	 * Single shared instance, created on the first getObject call and kept from then on.
	 */
	private static SMSDataModel obj;
	/**
	 * Initial capacity 1 only sizes the backing array, and the list grows as items are added. Each
	 * folder-list getter returns this object itself, so a change made by one caller is seen by
	 * every other user of the instance.
	 */
	ArrayList m_oInboxSMSList = new ArrayList(1);
	ArrayList m_oSentSMSList = new ArrayList(1);
	ArrayList m_oDraftSMSList = new ArrayList(1);
	/**
	 * This list is public and raw-typed, so code can change it directly; only
	 * addcurrentSupportedList filters what goes in.
	 */
	public ArrayList currentSupportedList = new ArrayList();
	 /**
	  * Starts as the empty string rather than null, so reading it before setCurrentListToRead
	  * yields "" unless null has been set.
	  */
	 String currentList ="";
	
	/**
	 * Starts null, but clearM_Storage sets it to the empty string, so callers may see either value
	 * when no storage is set.
	 */
	private String m_Storage; 
	
	// SCA  Response 
	private List m_CSCAResponse;
	//CMGL Response
	private List m_CMGLResponse;
	//CNMI Response
	private List m_CNMIResponse;
	// CPMS Response
	private List m_CPMSResponse;
	// CMGD response 
	private List m_CMGDResponse;
	// CMGW response
	private List m_CMGWResponse;
	
	// CMGR  response
	private List m_CMGRResponse;
	
	// CSMP list
	private List m_CSMPResponse;
	// CSMS List
	private List m_CSMSResponse;
	// CMGF List
	private List m_CMGFResponse;
	//CMGS List
	private List m_CMGSResponse;
	//CSDH Response.
	private List m_CSDHResponse;
	//CGSMS Response
	private List m_CGSMSResponse;

	//CIMI response
	private List m_CIMIResponse ;	
	//BMSupport result
	private boolean m_bmsupport = false;
		
	//BText result
	private boolean m_btext = false;
	
	//CSMS Send Parameters
	private String m_csmsparam = null;
	
	//CGSMS Send Parameters
	private String m_cgsmsparam = null;
	
	//CSDH Send Parameters
	private String m_csdhparam  = null;
	//CNMI Send Parameters
	private String m_cnmiparam  = null;
	//CSMP Send Parameters
	private String m_csmpparam  = null;
	//CMGW Send Parameters
	private ArrayList<String> m_cmgwparam  =new ArrayList<String> ();
	//CMGR Send Parameters
	private String m_cmgrparam  = null;
	//CMGF Send Parameters
	private String m_cmgfparam  = null;
	//CMGS Send Parameters
	private ArrayList<String> cmgsparaam =new ArrayList<String> ();
	//CMGD Send Parameters
	private String m_cmgdparam  = null;
	
	/**
	 * Read, set and cleared through getM_cmglparam, setM_cmglparam and clearCMGL_params, which do
	 * not follow the naming used for the other parameter fields.
	 */
	private String m_cmglparam = null;

	/**
	 * Creates the instance on the first call; later calls return the same object, so all state
	 * below is shared by every caller.
	 */
	public static SMSDataModel getObject(){
		if(obj == null){
			obj = new SMSDataModel();
		}
		return obj;
	}
	
	public ArrayList getDraftSMSList() {
		return m_oDraftSMSList;
	}

	public ArrayList getInboxSMSList() {
		return m_oInboxSMSList;
	}
	
	public ArrayList getSentSMSList(){
		
		return m_oSentSMSList;
		
	}
	
	/**
	 * Returns the same field as getCurrentListToReadFrom.
	 */
	public String getcurrentList(){
		
		return currentList;
		
	}
	
	public ArrayList getcurrentSuppotedList(){
		
		return currentSupportedList;
		
	}
	
	/**
	 * Empties the existing list in place, so a reference obtained earlier from
	 * getcurrentSuppotedList also sees it emptied.
	 */
	public void clearcurrentSupportedList(){
		
		currentSupportedList.clear();
	}
	
	/**
	 * Accepts only INBOX, DRAFT and SENT, compared without regard to case, and stores the string
	 * in the caller's casing: "inbox" is added as "inbox", while "OUTBOX" is dropped without
	 * notice. Duplicates are not checked, and a null argument throws NullPointerException at the
	 * first comparison.
	 */
	public void addcurrentSupportedList(String support){
		if(support.equalsIgnoreCase("INBOX")
				||support.equalsIgnoreCase("DRAFT")
					||support.equalsIgnoreCase("SENT")){
			currentSupportedList.add(support);
		}
	
	}
	
	/**
	 * Stored without checking it against the supported list.
	 */
	public void setCurrentListToRead ( String currentListToRead ){
		currentList= currentListToRead;
	}
	
	public String getCurrentListToReadFrom (){
		return currentList;
	}
	
	public List getM_CMGDResponse() {
		return m_CMGDResponse;
	}

	/**
	 * Keeps the caller's list reference. The response set and clear methods below all follow this
	 * pattern, with clear resetting the field to null, so getters can return null before the first
	 * set and after any clear.
	 */
	public void setM_CMGDResponse(List m_CMGDResponse) {
		this.m_CMGDResponse = m_CMGDResponse;
	}
	
	public void clearCMGDRespList (){
		m_CMGDResponse = null;
	}

	public List getM_CMGLResponse() {
		return m_CMGLResponse;
	}

	public void setM_CMGLResponse(List m_CMGLResponse) {
		this.m_CMGLResponse = m_CMGLResponse;
	}
	
	public void clearCMGLRespList(){
		m_CMGLResponse = null;
	}

	public List getM_CNMIResponse() {
		return m_CNMIResponse;
	}

	public void setM_CNMIResponse(List m_CNMIResponse) {
		this.m_CNMIResponse = m_CNMIResponse;
	}
	
	public void clearCNMIRespList(){
		m_CNMIResponse = null;
	}
	
	public List getM_CPMSResponse() {
		return m_CPMSResponse;
	}

	public void setM_CPMSResponse(List m_CPMSResponse) {
		this.m_CPMSResponse = m_CPMSResponse;
	}
	
	public void clearCPMSRespList(){
		m_CPMSResponse = null;
	}
	
	public List getM_CSCAResponse() {
		return m_CSCAResponse;
	}

	public void setM_CSCAResponse(List m_CSCAResponse) {
		this.m_CSCAResponse = m_CSCAResponse;
	}
	
	public void clearCSCARespList(){
		m_CSCAResponse = null;
	}
	
	public List getM_CMGWResponse() {
		return m_CMGWResponse;
	}

	public void setM_CMGWResponse(List m_CMGWResponse) {
		this.m_CMGWResponse = m_CMGWResponse;
	}

	public void clearCMGWRespList (){
		m_CMGWResponse = null;
	}
	
	public List getM_CMGRResponse() {
		return m_CMGRResponse;
	}

	public void setM_CMGRResponse(List m_CMGRResponse) {
		this.m_CMGRResponse = m_CMGRResponse;
	}
	
	public void clearCMGRRespList (){
		m_CMGRResponse = null;
	}
	
	public List getM_CSMPResponse() {
		return m_CSMPResponse;
	}

	public void setM_CSMPResponse(List m_CSMPResponse) {
		this.m_CSMPResponse = m_CSMPResponse;
	}

	public void clearCSMPRespList () {
		m_CSMPResponse = null;
	}
	
	public List getM_CSMSResponse() {
		return m_CSMSResponse;
	}

	public void setM_CSMSResponse(List m_CSMSResponse) {
		this.m_CSMSResponse = m_CSMSResponse;
	}
	
	public void clearCSMSRespList (){
		m_CSMSResponse = null;
	}

	public List getM_CMGFResponse() {
		return m_CMGFResponse;
	}

	public void setM_CMGFResponse(List m_CMGFResponse) {
		this.m_CMGFResponse = m_CMGFResponse;
	}
	
	public void clearCMGFRespList (){
		m_CMGFResponse = null;
	}
	
	
	public List getM_CMGSResponse() {
		return m_CMGSResponse;
	}

	public void setM_CMGSResponse(List m_CMGSResponse) {
		this.m_CMGSResponse = m_CMGSResponse;
	}
	
	public void clearCMGSRespList (){
		m_CMGSResponse = null;
	}
	
	public List getM_CSDHResponse() {
		return m_CSDHResponse;
	}

	public void setM_CSDHResponse(List m_CSDHResponse) {
		this.m_CSDHResponse = m_CSDHResponse;
	}
	
	public void clearCSDHRespList (){
		m_CSDHResponse = null;
	}
	
	public List getM_CGSMSResponse() {
		return m_CGSMSResponse;
	}

	public void setM_CGSMSResponse(List m_CGSMSResponse) {
		this.m_CGSMSResponse = m_CGSMSResponse;
	}
	
	public void clearCGSMSRespList (){
		m_CGSMSResponse = null;
	}
	//bMsupport
	public boolean getBMSupport() {
		return m_bmsupport;
	}

	public void setBMSupport(boolean m_bMsupport) {
		this.m_bmsupport = m_bMsupport;
	}
	
	/**
	 * Resets to false, the same as the initial value.
	 */
	public void clearBMSupport(){
		m_bmsupport = false;
	}
	
	//bText
	public boolean getBText() {
		return m_btext;
	}

	public void setBText(boolean m_bText) {
		this.m_btext = m_bText;
	}
	
	public void clearBText(){
		m_btext = false;
	}
	
	public String getCSMS_Params() {
		return m_csmsparam;
	}

	public void setCSMS_Params(String csmsparaam2) {
		this.m_csmsparam = csmsparaam2;
	}
	
	public void clearCSMS_Params(){
		  m_csmsparam  = null;
	}
	
	public String getCGSMS_Params(){
		return m_cgsmsparam;
	}
	public void setCGSMS_Params(String cgsmsparam)
	{
		this.m_cgsmsparam = cgsmsparam;
	}
	
	public void clearCGSMS_Params(){
		m_cgsmsparam = null;
	}

	public String getCSDH_Params() {
		return m_csdhparam;
	}

	public void setCSDH_Params(String m_csdhparam) {
		this.m_csdhparam = m_csdhparam;
	}
	
	public void clearCSDH_Params(){
		m_csdhparam = null;
	}
	
	public String getCNMI_Params() {
		return m_cnmiparam;
	}

	public void setCNMI_Params(String m_cnmiparam) {
		this.m_cnmiparam = m_cnmiparam;
	}

	public void clearCNMI_Params(){
		m_cnmiparam = null;
	}
	
	public String getCSMP_Params() {
		return m_csmpparam;
	}

	public void setCSMP_Params(String m_csmpparam ) {
		this.m_csmpparam = m_csmpparam;
	}
	
	public void clearCSMP_Params(){
		m_csmpparam = null;
	}

	/**
	 * Starts as an empty list, but after clearCMGW_Params it is null until set again;
	 * getCMGS_Params behaves the same way.
	 */
	public ArrayList<String> getCMGW_Params() {
		return m_cmgwparam;
	}

	public void setCMGW_Params(ArrayList<String> m_cmgwparam) {
		this.m_cmgwparam = m_cmgwparam;
	}
	
	/**
	 * Nulls the field rather than emptying the list, so a list reference already held by a caller
	 * keeps its contents.
	 */
	public void clearCMGW_Params(){
		m_cmgwparam = null;
	}
	
	public String getCMGR_Params() {
		return m_cmgrparam;
	}

	public void setCMGR_Params(String m_cmgrparam ) {
		this.m_cmgrparam = m_cmgrparam;
	}
	
	public void clearCMGR_Params(){
		m_cmgrparam = null;
	}
	
	
	public String getCMGF_Params() {
		return m_cmgfparam;
	}

	public void setCMGF_Params(String m_cmgfparam) {
		this.m_cmgfparam = m_cmgfparam;
	}
	
	public void clearCMGF_Params(){
		m_cmgfparam = null;
	}
	
	public ArrayList<String> getCMGS_Params() {
		return cmgsparaam;
	}

	public void setCMGS_Params(ArrayList<String> cmgsparaam) {
		this.cmgsparaam = cmgsparaam;
	}
	
	public void clearCMGS_Params(){
		cmgsparaam = null;
	}
	
	public String getCMGD_Params() {
		return m_cmgdparam;
	}

	public void setCMGD_Params(String m_cmgdparam ) {
		this.m_cmgdparam = m_cmgdparam;
	}
	
	public void clearCMGD_Params(){
		m_cmgdparam = null;
	}
	
	public List getM_CIMIResponse() {
		return m_CIMIResponse;
	}

	public void setM_CIMIResponse(List m_CIMIResponse) {
		this.m_CIMIResponse = m_CIMIResponse;
	}
	
	public void clearCIMIRespList(){
		m_CIMIResponse = null;
	}

	/**
	 * Null before the first set, and the empty string after clearM_Storage.
	 */
	public String getM_Storage() {
		return m_Storage;
	}

	public void setM_Storage(String string) {
		this.m_Storage = string;
	}
	
	public void clearM_Storage(){
		m_Storage = "";
	}
	public String getM_cmglparam() {
		return m_cmglparam;
	}

	public void setM_cmglparam(String m_cmglparam) {
		this.m_cmglparam = m_cmglparam;
	}

	/**
	 * Resets to null, like the other parameter clear methods; only clearM_Storage uses the empty
	 * string instead.
	 */
	public void clearCMGL_params (){
		m_cmglparam = null;
	}

	 
}
