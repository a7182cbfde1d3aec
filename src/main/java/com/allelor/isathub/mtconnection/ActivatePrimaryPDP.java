/*
 * Wraps primary PDP activation around the shared CNMServiceManager, which is exposed through one
 * lazily created instance. Activation builds a PDPStatus with status "1" for the given context id
 * and hands it to the manager. For a dedicated activation, it first clears the manager's current
 * PDP context.
 */
package com.allelor.isathub.mtconnection;

import com.allelor.isathub.manager.CNMServiceManager;
import com.allelor.isathub.mtconnection.bo.PDPStatus;
import com.allelor.isathub.utils.CGEQNEGInfo;

import java.util.Iterator;
import java.util.Map;

public class ActivatePrimaryPDP {

    /**
     * Static, so every instance shares it; the constructor and activatePDPContext both refresh it.
     */
    private static CNMServiceManager m_CNMServiceManager;
    private CGEQNEGInfo m_cgeqnegInfo;
    private ConnectionHandlerHelper connectionHandlerHelper;
    private Map m_connectionMap;
    private ParsingList parsingListObj;
    private Map m_screenLabelsMap;
    private static ActivatePrimaryPDP m_objActivateObject=null;
    
    private ActivatePrimaryPDP() {
    	m_CNMServiceManager = CNMServiceManager.getCNMServiceManagerInstance();
    }
    
    public static ActivatePrimaryPDP getInstance(){
    	// Creates the instance on the first call only; later calls return the same object.
    	if(m_objActivateObject == null){
    		m_objActivateObject = new ActivatePrimaryPDP();
    	}
    	return m_objActivateObject;
    }
    
    public int isRequiredBitratesAvailable() {
        // After the loop, m_cgeqnegInfo holds the last response entry; the result is 1 whatever
        // the list holds, even when it is empty.
        Iterator iterator = m_CNMServiceManager.getCGEQNEGResponse().iterator();
        while (iterator.hasNext()) {
        	m_cgeqnegInfo = (CGEQNEGInfo)iterator.next();
        	m_CNMServiceManager.getPDPContext().getConnObject();
        }
        return 1;
    }
    
  /**
   * Hands the activation status of the given PDP context to the service manager.
   * For a dedicated activation the current PDP context is cleared first.
   */
  private boolean activatePDPContext(String pdpId, String activationType) {
	  m_CNMServiceManager = CNMServiceManager.getCNMServiceManagerInstance();
	  System.out.println("ActivatePrimaryPDP.activatePDPContext()  pdpId=" + pdpId);
	   // Case is ignored, so "Dedicated" also matches; a null activationType throws
	   // NullPointerException here.
	   if (activationType.equalsIgnoreCase("dedicated")) {
          PDPStatus pdpStatusObj = new PDPStatus("1",pdpId);
          m_CNMServiceManager.setPDPContext(null);
          m_CNMServiceManager.setPDPStatusObject(pdpStatusObj);
          return true;
      } else {
          PDPStatus pdpStatusObj = new PDPStatus("1",pdpId);
          m_CNMServiceManager.setPDPStatusObject(pdpStatusObj);
          return true;
      }
  }
  
  public boolean definePrimaryPDP() {
	  return true;
  }
}
