/*
 * Turns parsed modem response lists into plain id lists: secondary configs into sids and PDP ids,
 * primary configs into ids and PD values, and status entries into the ids of active contexts.
 */
package com.allelor.isathub.mtconnection;

import com.allelor.isathub.mtconnection.bo.PDPConfig;
import com.allelor.isathub.mtconnection.bo.PDPStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ParsingList {
	
	public List definedSecContexts(List sec_context_list)
	{
		Vector sidsList = new Vector();
		Vector list = new Vector();
		Vector pdpId = new Vector();
        // The input mixes PDPConfig objects with an "OK" terminator string. The loop stops at the
        // first element equal to "OK", so later entries are ignored.
        for(int i =0; i < sec_context_list.size();i++)
        {
             if(sec_context_list.get(i).equals("OK"))
                       break;
             PDPConfig pDPConfig= (PDPConfig)sec_context_list.get(i);
            sidsList.add(pDPConfig.getSid());
            pdpId.add(pDPConfig.getPDPId());
        }
       // Returns two index-aligned vectors: element 0 holds sids and element 1 holds PDP ids, so
       // sids.get(i) pairs with pdpIds.get(i).
       list.add(sidsList);
       list.add(pdpId);
       return list;
	}
	
	public List definedPrimaryContexts(List context_List)
	{
		List contentInfo = new ArrayList();
		List idlist = new ArrayList();
		List pdplist = new ArrayList();
		
		System.out.println("ParsingList.definedPrimaryContexts()" + context_List.size());        
        for(int i =0; i < context_List.size();i++)
        {

                if(context_List.get(i).equals("OK"))
                        break;
                PDPConfig pDPConfig= (PDPConfig)context_List.get(i);
                idlist.add(pDPConfig.getPDPId());
                pdplist.add(pDPConfig.getPD()) ;
                
        }
        // Element 0 is the id list and element 1 the PD list, aligned by index.
        contentInfo.add(idlist);
        contentInfo.add(pdplist);
        
        return contentInfo;
	}
	
	public List activeContexts(List status_List)
	{
		Vector activePdpVec = new Vector();
		// Unlike the other two methods this one has no "OK" check, so every element must be a
		// PDPStatus. Only a trimmed status of "1" is collected.
		for(int i =0; i < status_List.size();i++)
        {
                PDPStatus pDPStatus = (PDPStatus)status_List.get(i);
                if(pDPStatus.getStatus().trim().equals("1")){                           	  
                        activePdpVec.add(pDPStatus.getPrimaryPDPContextID()) ;
                }
        }
		return activePdpVec;
	}
}
