/*
 * Builds a map of open PDP contexts from status entries, primary context configs and secondary
 * context configs. getOpenPDPContexts runs three steps in a fixed order. First, status entries
 * marked "1" fill the active id list. Next, each primary config whose id is active is stored under
 * that id. Last, each secondary config whose sid is active is stored under its sid, taking its
 * values from the stored primary entry. The non-active, negotiated-QoS and activated-secondary
 * lists are static, so the static getters report the latest call made on any instance.
 */
package com.allelor.isathub.mtconnection;

import com.allelor.isathub.mtconnection.bo.OpenPDPContextInfo;
import com.allelor.isathub.mtconnection.bo.PDPConfig;
import com.allelor.isathub.mtconnection.bo.PDPStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PDPContextFilter {
	

	private String m_strPD3;
	private String m_strAPNName;
	/**
	 * Result map keyed by context id: primary entries under their PDP id, secondary entries under
	 * their sid. A secondary sid equal to a primary id replaces that primary entry.
	 */
	private Map m_openPDPObjMap = new HashMap();
	private String m_strAPNUsername;
	
	/**
	 * Per-instance and never cleared, so calling getOpenPDPContexts twice on one instance keeps
	 * ids from both status lists.
	 */
	private List activePDPIdsList = new ArrayList();
	
	/**
	 * Static and reassigned on each getActivePDPIds call, so these lists are shared by every
	 * instance and are null until the first call.
	 */
	private static List nonActivePDPIdsList;
	private static List cgeqnegCIDList;
	private static List activeSecondaryPDPIDsList;
	
	private void getActivePDPIds(List pdpStatus) {
		// Fresh lists are made before the null check, so a null status list still leaves the
		// static getters returning empty lists rather than stale ones.
		nonActivePDPIdsList = new ArrayList();
		cgeqnegCIDList = new ArrayList();
		activeSecondaryPDPIDsList = new ArrayList();
		
		if(pdpStatus == null) {
			return;
		}
		Iterator pdpStatusItr = pdpStatus.iterator();
		while(pdpStatusItr.hasNext()) {
			PDPStatus pdpStatusObj = (PDPStatus) pdpStatusItr.next();

			// Only a trimmed status of exactly "1" counts as active. Any other value, such as " 1
			// " becoming "1" versus "0" or "2", goes to the non-active list.
			if(pdpStatusObj.getStatus().trim().equals("1")) {
				activePDPIdsList.add(pdpStatusObj.getPrimaryPDPContextID());
				cgeqnegCIDList.add(pdpStatusObj.getPrimaryPDPContextID());
			}
			else {
				nonActivePDPIdsList.add(pdpStatusObj.getPrimaryPDPContextID());
			}
		}
	}
	
	private void getDefinedPrimaryIds(List pdpConfigObjList) {
		if(pdpConfigObjList == null) {
			return;
		}
		
		Iterator pdpConfigListItr = pdpConfigObjList.iterator();
		while(pdpConfigListItr.hasNext()) {
			PDPConfig pdpConfigObj = (PDPConfig) pdpConfigListItr.next();
			// These fields are overwritten for every config, active or not, so after the loop they
			// hold the last config's values.
			m_strPD3 = pdpConfigObj.getPD3();
			m_strAPNName = pdpConfigObj.getApnName();
			m_strAPNUsername = pdpConfigObj.getPD();
			if(activePDPIdsList.contains(pdpConfigObj.getPDPId())) { // Adding only PDPConfigObj PDP Config Objects Which is there in active PDP ids list
				// The PDP id is passed twice, as both the primary id and the context's own id,
				// since a primary context is its own parent.
				OpenPDPContextInfo objPDPContextInfoObj = new OpenPDPContextInfo(pdpConfigObj.getPDPId(), pdpConfigObj.getPDPId(), m_strPD3, m_strAPNName, m_strAPNUsername); 
				m_openPDPObjMap.put(pdpConfigObj.getPDPId(), objPDPContextInfoObj);
			}
		}
	}
	
	private void getDefinedSecondaryIds(List pdpConfigObjList) {
		if(pdpConfigObjList == null) {
			return;
		}
				
		Iterator pdpConfigListItr = pdpConfigObjList.iterator();
		while(pdpConfigListItr.hasNext()) {
			PDPConfig pdpConfigObj = (PDPConfig) pdpConfigListItr.next();
			
			if(activePDPIdsList.contains(pdpConfigObj.getSid())) { // Adding only PDPConfigObj PDP Config Objects Which is there in active PDP ids list
				// Looks up the parent primary by this config's PDP id; it is absent when that
				// primary was inactive or undefined, leaving the three strings empty.
				OpenPDPContextInfo objPDPContextInfoObj = (OpenPDPContextInfo) m_openPDPObjMap.get(pdpConfigObj.getPDPId());
				String strIPAddress = "";
				String strAPNName = "";
				String strAPNUsername = "";
				if(objPDPContextInfoObj != null) {
					strIPAddress = objPDPContextInfoObj.getIPAddress();
					strAPNName = objPDPContextInfoObj.getAPNName();
					// If the primary is absent, the username stays empty like IP and APN name.
					strAPNUsername = objPDPContextInfoObj.getAPNUserName();
				}
				OpenPDPContextInfo objOpenPDPContextInfo = new OpenPDPContextInfo(pdpConfigObj.getPDPId(), pdpConfigObj.getSid(), strIPAddress, strAPNName ,strAPNUsername);
				m_openPDPObjMap.put(pdpConfigObj.getSid(), objOpenPDPContextInfo);
				// Records the sid only when the secondary was added to the map.
				activeSecondaryPDPIDsList.add(pdpConfigObj.getSid());
			}
		}
	}
	
	/**
	 * Order matters: the primary step needs the active ids, and the secondary step reads primary
	 * entries from the map.
	 */
	public Map getOpenPDPContexts(List primary_pdp_contexts, List secondary_pdp_contexts, List pdp_status) {
		
		getActivePDPIds(pdp_status);
		getDefinedPrimaryIds(primary_pdp_contexts);
		
		getDefinedSecondaryIds(secondary_pdp_contexts);
		return m_openPDPObjMap;
	}
	
	/**
	 * Returns the list from the most recent getOpenPDPContexts call on any instance, or null if
	 * none has run.
	 */
	public static List getNonActivePDPIdsList() {
		return nonActivePDPIdsList;
	}
	
	public static List getNegQoSCIDsList() {
		return cgeqnegCIDList;
	}
	
	public static List getActivatedSecondaryPDPIDsList() {
		return activeSecondaryPDPIDsList;
	}
}
