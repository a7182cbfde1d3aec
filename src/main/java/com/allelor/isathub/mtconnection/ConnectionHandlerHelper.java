package com.allelor.isathub.mtconnection;

import com.allelor.isathub.manager.CNMServiceManager;
import com.allelor.isathub.mtconnection.bo.OpenPDPContextInfo;
import com.allelor.isathub.mtconnection.bo.PDPConfig;
import com.allelor.isathub.mtconnection.bo.PDPStatus;
import com.allelor.isathub.utils.CGEQNEGInfo;
import com.allelor.isathub.utils.constants.ConstantClass;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConnectionHandlerHelper {
    public static boolean s_bHNSTerminalAutoContextEnable;
    private Map m_screenLabelsMap; 
    private List m_lstUndefinedPDPIDs;
    
    /**
     * The manager reference is taken when the helper is constructed.
     */
    CNMServiceManager m_CNMServiceManager = CNMServiceManager.getCNMServiceManagerInstance();
    /**
     * Copied at construction, so later changes to ConstantClass.singleUser are not seen by this
     * instance.
     */
    boolean singleUser = ConstantClass.singleUser;
    /**
     * This method gets the OpenPDP contexts along with the QoS details.
     * 
     * @return Map that contains primary PDP Context Details along with its associates secondary pdp Context details
     */
    
    public Map getOpenPDPContextsMap() {
        // Get all the open contexts.
        Map retrievedOpenPrimaryContexts = getOpenPDPContextIds();
        
        // null means cnm_ViewAllConnections failed. The manager's connection flags are then left
        // unchanged.
        if (retrievedOpenPrimaryContexts == null) {
            return null;
        }
        
        System.out.println("In COnnectionHandlerHelper, NO OF OPEN CONN " + retrievedOpenPrimaryContexts.size());
        
       // With no open contexts, the manager is reset to "no data connection": both opened flags
       // are false and the primary id is cleared.
       if (retrievedOpenPrimaryContexts.size() == 0) {
            CNMServiceManager.getCNMServiceManagerInstance().setDataConnectionOpened(false);
                CNMServiceManager.getCNMServiceManagerInstance().setMyDataConnectionOpened(false);
                CNMServiceManager.getCNMServiceManagerInstance().setPrimaryID(null);
                CNMServiceManager.getCNMServiceManagerInstance().setPrimaryConnectionOpen(false);
       }
       return getPDPContextsQoSInfo(retrievedOpenPrimaryContexts);
   }
    
    /**
     * Returns false if the read fails or if the id is still listed with any status. The match is
     * case-sensitive.
     */
    public boolean checkIfPDPContextCleared(String pdpId) {
        boolean cleared = false;
        if(m_CNMServiceManager.performAction("cnm_ViewAllConnections")) {
            List<PDPStatus> cgactResponse = (List<PDPStatus>)m_CNMServiceManager.getCGACTResponse();
            for(PDPStatus pdpStatus : cgactResponse) {
                if(pdpStatus.getPrimaryPDPContextID().equals(pdpId)) {
                    //Context is still active
                    return cleared;
                }
            }
            cleared = true;
        }
        return cleared;
    }
    
    /**
     * Open only when the id is listed with status "1". A failed read gives false.
     */
    public boolean checkIfPDPContextOpen(String pdpId) {
        boolean opened  = false;
        if(m_CNMServiceManager.performAction("cnm_ViewAllConnections")) {
            List<PDPStatus> cgactResponse = (List<PDPStatus>)m_CNMServiceManager.getCGACTResponse();
            for(PDPStatus pdpStatus : cgactResponse) {
                if(pdpStatus.getPrimaryPDPContextID().equals(pdpId) && pdpStatus.getStatus().equalsIgnoreCase("1")) {
                    //Context is open
                    opened = true;
                    return opened;
                }
            }
        }
        return opened;
    }
    
    /**
     * This method reads all connections, undefines the inactive primary contexts when configured to
     * and returns the open PDP contexts.
     * 
     * @return Map that contains the open PDP Contexts, or null if the connections could not be read
     */
    private Map getOpenPDPContextIds() {
        // The three responses below are read only after cnm_ViewAllConnections succeeds.
        boolean actionResultObj = m_CNMServiceManager.performAction("cnm_ViewAllConnections");
        if (!actionResultObj) {
           return null;
        } 
        System.err.println("-------------------------CNMHANDLER--------------------------");
        
            List cgdcontReadResponseList = m_CNMServiceManager.getCGDCONTResponse();
            List cgdscontReadResponseList =  m_CNMServiceManager.getCGDSCONTResponse();
            List cgactResponseList =  m_CNMServiceManager.getCGACTResponse();
            
            PDPContextFilter pdpContextFilter = new PDPContextFilter();
            // Open contexts are computed before any inactive context is undefined, so the returned
            // map reflects the state before undefining.
            Map actualContext = pdpContextFilter.getOpenPDPContexts(cgdcontReadResponseList, cgdscontReadResponseList,cgactResponseList);
        
            // Initialize a list and place all the defined primary and secondary contexts in that list. 
            List definedContextsList = new ArrayList();
           
          ParsingList parsingList = new ParsingList();
          // Element 0 of each ParsingList result is taken as the list of ids. Primary and
          // secondary ids are pooled together.
          List primaryPDPIdsList = (List)parsingList.definedPrimaryContexts(cgdcontReadResponseList).get(0);
               
          List sidPDPIdsList = (List)parsingList.definedSecContexts(cgdscontReadResponseList).get(0);
          
          definedContextsList.addAll(primaryPDPIdsList);
          definedContextsList.addAll(sidPDPIdsList);
           
           // Remove the active contexts, leaving the inactive ones in the list
           Iterator activeContextsIterator = cgactResponseList.iterator();
           while (activeContextsIterator.hasNext()) {
               PDPStatus pdpStatusObject = (PDPStatus)activeContextsIterator.next();
               String activeContextID =pdpStatusObject.getPrimaryPDPContextID();
               // Only status "1" counts as active. List.remove(Object) drops only the first
               // occurrence, so an id listed twice as defined stays in the list once.
               if (pdpStatusObject.getStatus().equalsIgnoreCase("1"))
                  definedContextsList.remove(activeContextID);
           }
          // Undefining runs when UNDEFINE_PDPID is set or STARTUP_DATA_QUERY is not, and only if
          // both read responses are non-null.
          if ((ConstantClass.UNDEFINE_PDPID || (!ConstantClass.STARTUP_DATA_QUERY)) && cgdscontReadResponseList != null && cgdcontReadResponseList != null){
              undefinePrimaryConnectionID(definedContextsList, cgdcontReadResponseList);
          }
        
      return actualContext;
    }
        
    /**
     * This method reads the negotiated QoS information of the open contexts and adds it to them
     * 
     * @param openPrimaryContextsMap
     *            Map containing primary PDP Contexts and its associated secondary PDP Contexts 
     * 
     * @return Map containing the open PDP contexts with their respective QoS information
     */
    private Map getPDPContextsQoSInfo(Map openPrimaryContextsMap) {
        
        // An empty map is returned as is, without a CGEQNEG query.
        if (openPrimaryContextsMap.size() == 0) {
            return openPrimaryContextsMap;
        }
        
        // Get the CID list for negotiated QoS parameters using CGEQNEG
        List activePDPCXTs = PDPContextFilter.getNegQoSCIDsList();        
        // The CID list must be set before the CGEQNEG action is performed.
        m_CNMServiceManager.setCidListForCGEQNEG(activePDPCXTs);
        m_CNMServiceManager.performAction("cnm_ActivateSecondaryPDP_CGEQNEG");
        List cgeqnegResponseList = (List)m_CNMServiceManager.getCGEQNEGResponse();
        // Read the TFT values of the activated secondary contexts
        
        if(PDPContextFilter.getActivatedSecondaryPDPIDsList() .size() != 0 ) {
            m_CNMServiceManager.performAction("cnm_Read_TFT_values");
        }
        
        // Iterates the list of Negotiated QoS bean object for each of the secondary pdp contexts 
        Iterator qosBeanObjItr = cgeqnegResponseList.iterator();{
        while (qosBeanObjItr.hasNext()) {
            
            CGEQNEGInfo cgeqnegInfoObj = (CGEQNEGInfo)qosBeanObjItr.next();
            System.out.println("***************QOS******* "+cgeqnegInfoObj.getQoS());
            // QoS information is put into the open contexts map
            OpenPDPContextInfo openContextInfo = (OpenPDPContextInfo)openPrimaryContextsMap.get(cgeqnegInfoObj.getCID());
            // QoS entries whose CID is not a key of the open-contexts map are skipped.
            if( openContextInfo == null ) continue;
            String qosTypeStr = getQoS(cgeqnegInfoObj.getQoS());
            openContextInfo.setQoS(qosTypeStr);
            // Streaming services carry the guaranteed uplink rate as a prefix, e.g. 64 gives
            // "64Streaming".
            if(qosTypeStr.equalsIgnoreCase("Streaming")) {
                openContextInfo.setService(cgeqnegInfoObj.getGuaranteedBitRateUpLink()+qosTypeStr);
            } else {
                openContextInfo.setService(qosTypeStr);
            }
            openContextInfo.setNegotiatedMinUplink(Integer.toString(cgeqnegInfoObj.getGuaranteedBitRateUpLink()));
            openContextInfo.setNegotiatedMaxUpLink(Integer.toString(cgeqnegInfoObj.getMaxBitRateUpLink()));
       }
    }
        
        return openPrimaryContextsMap; 
       
    }
    
    /**
     * This method takes the QoS code & returns the QoS in string  
     * 
     * @param code code for which the QoS name needs to be retrieved
     * 
     * @return QoS name
     */
    private String getQoS(int code){
        // Codes outside 0 to 3 give an empty string, so the service and QoS are set to "".
        String qosType = "";
        switch (code){
        case 0:
            qosType = "Conversational";
                break;
        case 1:
            qosType = "Streaming";
                break;
        case 2:
            qosType = "Interactive";
                break;
        case 3:
            qosType = "Standard";
                break;
        }
        System.out.println("ConnectionHandlerHelper.getQoS()----------- "+qosType);
        return qosType; 
    }
    
    /**
     * undefines Primary pdp id  
     * 
     * @param pdpId pdpId which needs to be undefined
     * 
     * @return true if pdp id is undefined
     */
    private boolean undefinePrimaryPDP(String pdpId) {
        // A new handler is made for each call. It fetches the manager itself.
        CloseConnectionHandler closeConnectionHandlerObject = new CloseConnectionHandler();
        boolean undefineResult = closeConnectionHandlerObject.undefinePrimaryPDPContext(pdpId);
        if(undefineResult) {
            System.out.println("Successfully undefined primary PDP with id -- " +pdpId);
        }else {
            System.out.println("Failed to undefined primary PDP with id -- " +pdpId);
        }
        return undefineResult;  
    }
    /**
     * Only ids that are both in the CGDCONT response and in nonActiveIDsList are undefined, in
     * CGDCONT order, using case-sensitive equals. The list of successes replaces the previous
     * list, even when it is empty.
     */
    public void undefinePrimaryConnectionID(List nonActiveIDsList,List cgdcontReadResponseList) {
        System.out.println("ConnectionHandlerHelper.undefinePrimaryConnectionID()------------cgdcontReadResponseList-----------------"+cgdcontReadResponseList.size());
        Iterator primaryIds = cgdcontReadResponseList.iterator();
        List<String> successfullyUndefinedIDs = new ArrayList<String>();
        while (primaryIds.hasNext()) {
            PDPConfig primaryConfig = (PDPConfig)primaryIds.next();
            System.out.println("ConnectionHandlerHelper.undefinePrimaryConnectionID()");
            if (nonActiveIDsList.contains(primaryConfig.getPDPId())) {
                System.out.println("ConnectionHandlerHelper.undefinePrimaryConnectionID()---------in if loop----nonActiveIDsList.contains(primaryConfig.getPDPId())------");
                System.err.println("ConnectionHandlerHelper.undefinePrimaryConnectionID()----single user------for loop---------");
                boolean result = undefinePrimaryPDP(primaryConfig.getPDPId());
                if(result) {
                    successfullyUndefinedIDs.add(primaryConfig.getPDPId());
                }
            }
        }
        setUndefinedPDPIDs(successfullyUndefinedIDs);
    }
    
    private void setUndefinedPDPIDs(List successfullyUndefinedIDs) {
        m_lstUndefinedPDPIDs = successfullyUndefinedIDs;
    }
    
    /**
     * null until undefinePrimaryConnectionID has run on this instance.
     */
    public List getUndefinedPDPIDs() {
        return m_lstUndefinedPDPIDs;
    }
    
    /**
     * The result reflects only whether cnm_ViewAllConnections succeeded.
     */
    public boolean closeAllPDPContexts() {
        boolean cleared = false;
        if(m_CNMServiceManager.performAction("cnm_ViewAllConnections")) {
            List<PDPStatus> cgactResponse = (List<PDPStatus>)m_CNMServiceManager.getCGACTResponse();
            for(PDPStatus pdpStatus : cgactResponse) {
            }
            cleared = true;
        }
        return cleared;
    }  
}
