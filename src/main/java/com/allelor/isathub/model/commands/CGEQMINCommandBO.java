/*
 * Builds the AT+CGEQMIN command, which asks for minimum acceptable QoS for the current PDP
 * context, and parses the modem's reply into QOSConfig entries. getQueryString picks the command
 * string by command type. For SET, getSetCommandString reads the PDP context, QOS and current
 * connection from the application's CNMDataModel and passes the chosen values to UTBehavior for
 * formatting. processResponse splits a reply holding one or more entries and stores the resulting
 * list back on CNMDataModel.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.mtconnection.bo.CNMDataModel;
import com.allelor.isathub.mtconnection.bo.ConnectionInfo;
import com.allelor.isathub.mtconnection.bo.PDPConfig;
import com.allelor.isathub.mtconnection.bo.PDPContext;
import com.allelor.isathub.mtconnection.bo.QOS;
import com.allelor.isathub.mtconnection.bo.QOSConfig;
import com.allelor.isathub.utils.StringUtilities;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

public class CGEQMINCommandBO extends CommandBOImpl
{
    private static CommandBOImpl m_commandBO;
    
    String m_strErrorCode;
    
    
    /**
     * These defaults last only until the first getSetCommandString call; each call overwrites all
     * three fields, so the instance keeps the values from its last build.
     */
    String m_strTransferDelay="500";
    String m_strMinBitRateUL="0";
    String m_strMinBitRateDL="0";
    
   public CGEQMINCommandBO() {
       super();
       
   }
   
   public String getSetCommandString(Context context)
   {
       ApplicationState AppState=(ApplicationState)context;
       CNMDataModel cnmDataModel=AppState.getCnmDataModel();
       
       PDPContext pdp =cnmDataModel.getPDPContext();
       QOS m_qos=pdp.getQOS();
		ConnectionInfo connectionInfo = cnmDataModel.getCurrentConnectionInfo();
			
       String cid;
       
       // Context type "P" selects the primary context id; any other value, including lowercase
       // "p", selects the secondary id.
       if(pdp.getContextType().equals("P"))
           cid=pdp.getPrimaryPDPContextID();
       else
           cid=pdp.getSecondaryPDPContextID();
       
       // The connection's error-correction flag chooses between the two transfer delays held by
       // the QOS settings.
       if (connectionInfo.getErrorCorrection()) {
       	// flag in currentConnectionInfo
       	m_strTransferDelay=m_qos.getTransferDelayRequired();
		}
		else
		{
			// flag not in currentConnectionInfo
			m_strTransferDelay=m_qos.getTransferDelayNotRequired();
		}
		
		// Streaming or Dedicated connections, in any letter case, use the connection's single
		// minimum rate for both uplink and downlink; every other class takes the separate UL and
		// DL minima from QOS.
		if(connectionInfo.getConnectionQOS().equalsIgnoreCase("Streaming")||connectionInfo.getConnectionQOS().equalsIgnoreCase("Dedicated")){
       	m_strMinBitRateDL=connectionInfo.getMinimumRate();
       	m_strMinBitRateUL=connectionInfo.getMinimumRate();
           }
           else
           {
           	m_strMinBitRateDL=m_qos.getMinBitRateDL();
           	m_strMinBitRateUL=m_qos.getMinBitRateUL();
           }
       
       String qosParameter= AppState.getUTBehavior().getCGEQMINQosParamenter(cid, m_qos,m_strMinBitRateUL,m_strMinBitRateDL,m_strTransferDelay);
      
       String str = "AT+CGEQMIN=" + qosParameter;
       System.out.println("-------------------------- CGEQMIN "+qosParameter);
       return str;
   }
	
	
	@Override
	public boolean processResponse(String response,Context context)
	{
		ArrayList <QOSConfig> qosCongigList=null;
		
		qosCongigList= new ArrayList <QOSConfig>();
		
		String newtoken=null;
		String str = null;
		
		   // Only CRLF pairs are removed, so entries end up back to back, as in "+CGEQMIN:
		   // 1,...+CGEQMIN: 2,...", before everything from the last OK onward is cut off.
		   response = (StringUtilities.oldReplace(response,"\r\n","")).trim();
		   	if(response.startsWith("+CGEQMIN:"))
			{
                    int lastIndex = response.lastIndexOf( "OK" );
                    response = response.substring(0, lastIndex);
		        int index=0;
		        boolean isMultiple=false;
		        while (true)
		        {
		        	Vector <String> arlPDPInfo = new Vector <String> ();
		        	// Searching from offset 9, the length of "+CGEQMIN:", skips the header at
		        	// position 0 and finds the next entry's header, or -1 when this is the last
		        	// entry.
		        	index = response.indexOf("+CGEQMIN:",9);
		        	newtoken=response.substring(response.indexOf(":")+2);
		        	if(index==-1)
			        {   str=newtoken;
			        	isMultiple=true;
			        }
		        	else
		        	{
		        	 // newtoken starts two characters past the colon at offset 8, which is offset
		        	 // 10 of response, so index-10 maps the next header into newtoken. For
		        	 // example, with the next header at 40, this entry is newtoken[0..30) and the
		        	 // next pass starts from newtoken[30..]. This only works if every entry begins
		        	 // exactly with "+CGEQMIN: ".
		        	 str=newtoken.substring(0, index-10);
			        }
		        	 // The tokenizer and split read the same text differently: StringTokenizer
		        	 // drops empty fields while split keeps the inner empty ones. At least 7
		        	 // tokens and 13 split fields are required, or get throws
		        	 // IndexOutOfBoundsException.
		        	 StringTokenizer st = new StringTokenizer(str, ",");
		             while (st.hasMoreElements())
		             {
		            	arlPDPInfo.add(st.nextToken());
		             }
		             
					String[] split = str.split(",");
	            
					ArrayList<String> qosList = new ArrayList<String>();
					for (String item : split) {
						qosList.add(item);
					}
				
		       	 
					PDPConfig objPDPConfig=new PDPConfig(arlPDPInfo.get(0),arlPDPInfo.get(1),arlPDPInfo.get(2),arlPDPInfo.get(3),arlPDPInfo.get(4),arlPDPInfo.get(5),arlPDPInfo.get(6));
					
					QOSConfig  objQOS=new QOSConfig(qosList.get(0),qosList.get(1),qosList.get(2),qosList.get(3),qosList.get(4),qosList.get(5),qosList.get(6),qosList.get(7),qosList.get(8),qosList.get(9),qosList.get(10),qosList.get(11),qosList.get(12));	
					
					qosCongigList.add(objQOS);
					
					// isMultiple is set only on the entry with no following header, so the loop
					// ends after that entry is stored.
					if(isMultiple==true) break;
					response=newtoken.substring(index-10);
		        }
			}
		
		((ApplicationState)context).getCnmDataModel().setCGEQMINResponse(qosCongigList);
		
		// When the reply lacks the header, an empty list is stored; every call that does not throw
		// returns true.
		return true;

	}

	
	 @Override
	    public String getQueryString(Context context)
	    {
	        String queryString = "AT+" + getCommandName();
	        // SET builds the full parameter string, TEST and READ return fixed strings, and EXEC
	        // or any other type falls through to "AT+" plus the command name.
	        if (CommandType.EXEC.equals(getCommandType()))
	        {
	            // exec commands use the default query string
	        }
	        else if (CommandType.SET.equals(getCommandType()))
	        {
	        	return getSetCommandString(context);
	        }
	        else if (CommandType.TEST.equals(getCommandType()))
	        {
	            return getTestString();
	        }
	        else if (CommandType.READ.equals(getCommandType()))
	        {
	            return getRequestString();
	        }
	        return queryString;
	    }
	
	
	public String getRequestString()
	{

		return "AT+CGEQMIN?";
	}
	
	
	public String getTestString(){
		return "AT+CGEQMIN=?";
	}

}
