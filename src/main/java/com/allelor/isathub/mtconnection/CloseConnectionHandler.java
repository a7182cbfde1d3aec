package com.allelor.isathub.mtconnection;

import com.allelor.isathub.manager.CNMServiceManager;
import com.allelor.isathub.mtconnection.bo.PDPConfig;
import com.allelor.isathub.mtconnection.bo.PDPContext;
import com.allelor.isathub.mtconnection.bo.PDPStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Handles the processing of requests to close a PDP context.
 *
 */
public class CloseConnectionHandler {
    private Map m_screenLabelsMap;
    private CNMServiceManager m_CNMServiceManager;
    /**
     * Static, so one value is shared by every CloseConnectionHandler and read or written through
     * the static accessors.
     */
    private static boolean closeThraneModemFlag = false;
    private String m_strUTName;
    
    /**
     * deactivates All context
     */
    public void deactivateAllPIDS(){
        undefineAllPrimaryPDPIds();
    }
    
    /**
     * Method to close the connection based on the connectionID
     * 
     * @param connectionID
     *            connection id which needs to be closed.
     * @return true if the PDP context is successfully closed , false if unable to close the context.
     */
    boolean closeConnection(String connectionID) {
        // A null id returns false without sending any command to the UT.
        if (connectionID == null)
            return false;
        return deactivatePDPContext(connectionID);
    }
    
    /**
     * Method to deactivate a context (set it to the INACTIVE state)
     * 
     * 
     * @param pdpId
     *            The PDP Context ID
     * @return true if the PDP was successfully deactivated,else false
     */
    private boolean deactivatePDPContext(String pdpId) {
        List cgactList = new ArrayList();
        m_CNMServiceManager = CNMServiceManager.getCNMServiceManagerInstance();
        boolean flag = false;
        // An empty id is rejected before the CGACT read is issued.
        if (pdpId == null || pdpId.equalsIgnoreCase("")) {
          return false;
        }
        // Issue a CGACT READ command on the UT, to know the status of all the PDPs 
        
        System.out.println("CloseConnectionHandler: deactivatePDPContext ---- PDPId ---- "+pdpId);
        // The CGACT read comes first so that the response read on the next line reflects the
        // current state of the UT.
        m_CNMServiceManager.performAction("cnm_CGACTRead");
        cgactList = m_CNMServiceManager.getCGACTResponse();
        if (cgactList != null && !cgactList.isEmpty()) {
            System.out.println("In CLoseConnectionHandler: deactivatePDpContext() method, cgact read response");
            Iterator itrForPrimaryContexts = cgactList.iterator();
            boolean PrimaryPDPDeactivation = false;
            while (itrForPrimaryContexts.hasNext()) {
                PDPStatus primaryPDPObj =(PDPStatus) itrForPrimaryContexts.next();
                System.out.println("In CLoseConnectionHandler: deactivatePDpContext() method,PDPID " + primaryPDPObj.getPrimaryPDPContextID() + " status " + primaryPDPObj.getStatus()+ " PDP ID Passed "+pdpId);
                // Both the id and the status are trimmed before comparing. A null id or status in
                // the response throws here.
                String pdpContextID = primaryPDPObj.getPrimaryPDPContextID().trim();
                String pdpCGACTStatus = primaryPDPObj.getStatus().trim();
                // Ids match ignoring case. Only status "1" triggers deactivation, and once any
                // matching entry has it, the flag stays true.
                if (pdpContextID.equalsIgnoreCase(pdpId)) {
                    if (pdpCGACTStatus.equals("1")) {
                        PrimaryPDPDeactivation = true;
                    }
                }
            }
            
            System.out.println("CloseConnectionHandler.deactivatePDPContext() -----  "+PrimaryPDPDeactivation);
            
            if (PrimaryPDPDeactivation) {
                // Executes this method if the primary PDP Status is 1,
                PDPStatus deactivatePDPObject = new PDPStatus("0",pdpId);
                m_CNMServiceManager.setPDPStatusObject(deactivatePDPObject); 
                m_CNMServiceManager.setPDPContext(null);
                flag = m_CNMServiceManager.performAction("cnm_CGACTSET");
              
                // undefine primary context
                if (flag==true && isPrimaryPDPDefined(pdpId)) {
                    undefinePrimaryPDPContext(pdpId);
                } 
            } else {
                // The context is not active, nothing to deactivate
                flag = true;
            }
            return flag;
        }
        // No PDP contexts are reported, nothing to deactivate
        return true;
    }
    
    /**
     * Returns whether this Context with the specified identifier is defined.
     * 
     * @param pdpId
     *            the context ID.
     * @return boolean
     *            True if the PDP context is defined and false if not in the defined state.
     */
    public boolean getDefinedStatus(String pdpId) {
        
    	// Get the connection manager instance
        m_CNMServiceManager = CNMServiceManager.getCNMServiceManagerInstance();
    	// Get the status of the PDP Contexts
        m_CNMServiceManager.performAction("cnm_CGACTRead");
        // Get the Output from CGACT read command.
        List cgactList = m_CNMServiceManager.getCGACTResponse();
        // Here "defined" means listed in the CGACT response, whatever its status. A null pdpId
        // never matches, so the result is false.
        PDPStatus pdpStatusObject;
        
        // no PDP contexts are present
        if (cgactList == null) {
            // A null response gives false. An empty list also gives false through the loop below.
            return false;
        }
        
        // check is there any PDP context with the specified ID
        for (int primaryContextCounter=0;primaryContextCounter < cgactList.size(); primaryContextCounter++) {
            pdpStatusObject =(PDPStatus) cgactList.get(primaryContextCounter);
            if (pdpStatusObject.getPrimaryPDPContextID().equalsIgnoreCase(pdpId)) { 
                return true;
            }                                          
        }
        return false;
    }
    
    /**
     * Method to undefine the primary context.
     * 
     * @param pdpId
     *            The context which needs to be undefined.
     * @return true if the PDP context is successfully undefined.
     */
    public boolean undefinePrimaryPDPContext(String pdpId) {
        
    // Get the connection manager instance
        m_CNMServiceManager = CNMServiceManager.getCNMServiceManagerInstance();

         if (pdpId == null || pdpId.equalsIgnoreCase("") ) {
             return false;
         }
         System.out.println("CloseConnectionHandler.undefinePrimaryPDPContext() pdpid is ---------- "+pdpId);
         // Replaces the context stored in the manager before cnm_CGDCONTSET runs. It stays stored
         // after the call.
         PDPContext undefineThisPDPContext = new PDPContext(pdpId, null, true);
         m_CNMServiceManager.setPDPContext(undefineThisPDPContext);
         return m_CNMServiceManager.performAction("cnm_CGDCONTSET");
    }
    
    /**
     * This method undefines all the Primary Context IDs.
     */
    private void undefineAllPrimaryPDPIds () {
    	m_CNMServiceManager = CNMServiceManager.getCNMServiceManagerInstance();
    	// Issue a CGDCON READ command.
    	m_CNMServiceManager.performAction("cnm_CGDCONTREAD");
        @SuppressWarnings ( "unchecked" )
        List<PDPConfig> definedPrimaryContextsList = m_CNMServiceManager.getCGDCONTResponse();
        System.out.println("in close connection handler in undefine pdp contexts list size------ "+(definedPrimaryContextsList == null ? 0 : definedPrimaryContextsList.size()));
        // Now undefine each of the defined primary contexts 
        if (definedPrimaryContextsList != null) {
            for (PDPConfig pdpConfigObject : definedPrimaryContextsList) {
                // Ids are trimmed before undefining. Each result is ignored, so one failure does
                // not stop the rest.
                String pdpId = pdpConfigObject.getPDPId().trim();
                System.out.println("IN close connectionhandler in undefineall primary pdp ids...................."+pdpId);
                undefinePrimaryPDPContext(pdpId);
            }
        }
    }
    
    /**
     * Method to check the state of closeThraneModemFlag
     * 
     * 
     * @return Flag value.
     */
    public static boolean getCloseModemFlag() {
        return closeThraneModemFlag;    
    }
    
    /**
     * method to set the closeThraneModemFlag value
     * 
     * 
     */
    public static void setCloseModemFlag(boolean closeThraneModemFlag) {
        // sets the boolean value to true/false
        CloseConnectionHandler.closeThraneModemFlag = closeThraneModemFlag;    
    }

    /**
     * This method tries to find is a Specific Primary PDP Defined or not.
     * @param pdpIdToUndefineObject
     * @return flag value. true if the PDP Context is defined, false if the PDP Context is not defined
     */
    public boolean isPrimaryPDPDefined(String pdpIdToUndefineObject) {
        m_CNMServiceManager = CNMServiceManager.getCNMServiceManagerInstance();
        boolean isFound = false;
        // Any exception during the read or the comparison, including a null argument, makes the
        // result false.
        try {
            m_CNMServiceManager.performAction("cnm_CGDCONTREAD");
            List<PDPConfig> pdpContextsDefinedInUT = m_CNMServiceManager.getCGDCONTResponse();
            Iterator itrForPDPs = pdpContextsDefinedInUT.iterator();
            while (itrForPDPs.hasNext()) {
                PDPConfig pdpConfigObj =(PDPConfig) itrForPDPs.next();
                // Exact, case-sensitive match of the trimmed response id against the trimmed
                // argument.
                if (pdpConfigObj.getPDPId().trim().equals(pdpIdToUndefineObject.trim())) {
                    isFound = true;
                } 
            }
        } catch (Exception e) {
            return false;
        }
        System.out.println("In CloseConnectionHandler, in isPrimaryPDPDefined method, the pdp defined status is "+isFound);
        return isFound;
    }
    
    /**
     * This method tries to find is a Specific Secondary PDP Defined or not.
     * @param pids
     * @return flag value. true if the PDP Context is defined, false if the PDP Context is not defined
     */
    public boolean isSecondaryPDPDefined(String pids) {
        // Implementation of Read CGDSCONT
        
        m_CNMServiceManager = CNMServiceManager.getCNMServiceManagerInstance();
        boolean isFound = false;
        // Same rules as isPrimaryPDPDefined, but it matches getSid() from the CGDSCONT response.
        try {
            m_CNMServiceManager.performAction("cnm_CGDSCONTREAD");
            List<PDPConfig> pdpContextsDefinedInUT = m_CNMServiceManager.getCGDSCONTResponse();
            Iterator itrForPDPs = pdpContextsDefinedInUT.iterator();
            while (itrForPDPs.hasNext()) {
                PDPConfig pdpConfigObj =(PDPConfig) itrForPDPs.next();
                if (pdpConfigObj.getSid().equals(pids.trim())) {
                    isFound = true;
                } 
            }
        } catch (Exception e) {
            return false;
        }
        System.out.println("In CloseConnectionHandler, in isSecondaryPDPDefined method, the pdp defined status is "+isFound);
        return isFound;
    }
}
