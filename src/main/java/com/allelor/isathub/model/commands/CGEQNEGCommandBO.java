/*
 * Sends AT+CGEQNEG to read the negotiated QoS for a list of PDP context ids, and turns each
 * returned entry into a CGEQNEGInfo. The SET string takes its ids from
 * CNMDataModel.getCidListForCGEQNEG. processResponse stores the parsed list back through
 * setCGEQNEGResponse, so building and parsing share the data model rather than fields of this
 * class. The constructors and getters hold QoS values passed in by a caller.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.mtconnection.bo.CNMDataModel;
import com.allelor.isathub.utils.CGEQNEGInfo;
import com.allelor.isathub.utils.StringUtilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.StringTokenizer;

public class CGEQNEGCommandBO extends CommandBOImpl 
{
	private int m_nCID;
	private int m_nTFT;
	/**
	 * This holds the last parsed list and is replaced only when a reply starts with "+CGEQNEG".
	 * Otherwise processResponse stores the earlier list again, or null on a fresh instance.
	 */
	private List m_response = null;	
	private String m_strCID;
	private int m_nQoS;
	private int m_nMaxBitRateUpLink;
	private int m_nMaxBitRateDownLink;
	private int m_nGuaranteedBitRateUpLink;
	private int m_nGuaranteedBitRateDownLink;
	private int m_nDeliveryOrder;
	private int m_nMaxSDUSize;
	private String m_strSDUErrorRatio;
	private String m_strResidualBitErrorRatio;
	private int m_nDeliveryOfErroneousSDUs;
	private int m_nTransferDelay;
	private int m_nTrafficHandlingPriority;	
	private String m_strErrorCode;
	
	public CGEQNEGCommandBO() {}
	
	public CGEQNEGCommandBO(
			String strCID, 
			int nQoS, 
			int nMaxBitRateUpLink, 
			int nMaxBitRateDownLink, 
			int nGuaranteedBitRateUpLink, 
			int nGuaranteedBitRateDownLink, 
			int nDeliveryOrder, 
			int nMaxSDUSize, 
			String strSDUErrorRatio, 
			String strResidualBitErrorRatio, 
			int nDeliveryOfErroneousSDUs, 
			int nTransferDelay, 
			int nTrafficHandlingPriority)
	{
		m_strCID = strCID;
		m_nQoS = nQoS;
		m_nMaxBitRateUpLink = nMaxBitRateUpLink;
		m_nMaxBitRateDownLink = nMaxBitRateDownLink;
		m_nGuaranteedBitRateUpLink = nGuaranteedBitRateUpLink;
		m_nGuaranteedBitRateDownLink = nGuaranteedBitRateDownLink;
		m_nDeliveryOrder = nDeliveryOrder;
		m_nMaxSDUSize = nMaxSDUSize;
		m_strSDUErrorRatio = strSDUErrorRatio;
		m_strResidualBitErrorRatio = strResidualBitErrorRatio;
		m_nDeliveryOfErroneousSDUs = nDeliveryOfErroneousSDUs;
		m_nTransferDelay = nTransferDelay;
		m_nTrafficHandlingPriority = nTrafficHandlingPriority;
	}
	
	
	/**
	 * This constructor sets only the id and the first three numeric fields; the other numbers stay
	 * 0 and the ratio strings stay null.
	 */
	public CGEQNEGCommandBO(
			String strCID, 
			int nQoS, 
			int nMaxBitRateUpLink, 
			int nMaxBitRateDownLink)
	{
		m_strCID = strCID;
		m_nQoS = nQoS;
		m_nMaxBitRateUpLink = nMaxBitRateUpLink;
		m_nMaxBitRateDownLink = nMaxBitRateDownLink;
	}
	
	//Getter methods
	public String getCID() { return m_strCID; }		
	public int getQoS() { return m_nQoS; }		
	public int getMaxBitRateUpLink() { return m_nMaxBitRateUpLink; }		
	public int getMaxBitRateDownLink() { return m_nMaxBitRateDownLink; }		
	public int getGuaranteedBitRateUpLink() { return m_nGuaranteedBitRateUpLink; }		
	public int getGuaranteedBitRateDownLink() { return m_nGuaranteedBitRateDownLink; }		
	public int getDeliveryOrder() { return m_nDeliveryOrder; }		
	public int getMaxSDUSize() { return m_nMaxSDUSize; }		
	public String getSDUErrorRatio() { return m_strSDUErrorRatio; }		
	public String getResidualBitErrorRatio() { return m_strResidualBitErrorRatio; }		
	public int getDeliveryOfErroneousSDUs() { return m_nDeliveryOfErroneousSDUs; }		
	public int getTransferDelay() { return m_nTransferDelay; }		
	public int getTrafficHandlingPriority() { return m_nTrafficHandlingPriority; }	
	
	public String getSetCommandString(Context context) 	
	{
		ApplicationState AppState=(ApplicationState)context;
	    CNMDataModel serviceManager = AppState.getCnmDataModel();

			String strCGEQNEG = "AT+CGEQNEG=";

			// Each id is appended with a trailing comma and the last comma is then cut: ids 1 and
			// 2 give "AT+CGEQNEG=1,2,", trimmed to "AT+CGEQNEG=1,2".
			Iterator iter = serviceManager.getCidListForCGEQNEG().iterator();
			
			while(iter.hasNext())
			{
				strCGEQNEG += iter.next() + ",";
			}
			
			int idx = strCGEQNEG.lastIndexOf(",");		
			// With an empty id list no comma exists, idx is -1, and the bare "AT+CGEQNEG=" is
			// returned.
			if(idx != -1 )
			{				
				strCGEQNEG = 
					strCGEQNEG.substring(0, strCGEQNEG.lastIndexOf(","));
			}
			
	    	return strCGEQNEG;
	}
	
	public String getRequestString()
	{

		return "AT+CGEQNEG?";
	}
	
	
	public String getTestString(){
		return "AT+CGEQNEG=?";
	}
	
	
	
	
	@Override
	public boolean processResponse(String response,Context context)	
	{
		ArrayList <CGEQNEGInfo> qosNegotiatedList= new ArrayList <CGEQNEGInfo>();
		// Both CRLF and lone CR are removed, but the string is not trimmed, so a reply with
		// leading spaces fails the startsWith test and nothing is parsed.
		response = StringUtilities.oldReplace(response,"\r\n","");
		response = StringUtilities.oldReplace(response,"\r","");
		if(response.startsWith("+CGEQNEG"))
		{
			
			int lastIndex = response.lastIndexOf( "OK" );
            response = response.substring(0, lastIndex);

		    while (true)
		    {
 	            // Offset 9 skips the current header, so index is the start of the next entry or
 	            // -1.
 	            int index = response.indexOf("+CGEQNEG:",9);
 	           
 	            String str=null;
 	            if(index==-1) // no further entry: response holds the last one
	    		{ 
		    		str=response;
		    		
	    		}
	     	 	else
	     	 	{
 	            // The current entry is cut from response before its header is stripped, so index
 	            // applies to response directly and needs no offset correction.
 	            str=response.substring(0, index);
	     	 	}
	         	
	   	        // This skips the colon and the one space after it, so "+CGEQNEG: 1,3,..." gives
	   	        // "1,3,...".
	   	        String newtoken=str.substring(str.indexOf(":")+2);
	   	        
	             // StringTokenizer drops empty fields, so a blank field shifts every later value,
	             // and fewer than 13 tokens makes a pop throw EmptyStackException.
	             StringTokenizer stringTokenizer= new StringTokenizer(newtoken, ",");
	             Stack<String> oTokens = new Stack<String>();
	             Stack<String> qosList = new Stack<String>();
	             
	             while (stringTokenizer.hasMoreTokens())
	             {
	            	 oTokens.push( stringTokenizer.nextToken() );
	             }
	           
	             // reverse so that popping yields the fields in order
	             while (oTokens.size() > 0)
	     		{
	     			qosList.push(oTokens.pop());
	     		} 	

	             // Fields 1, 9 and 10 stay strings; the rest must parse as integers after
	             // trimming, or a NumberFormatException escapes from processResponse.
	             CGEQNEGInfo objQOSNegotiated=new CGEQNEGInfo(
	            		 qosList.pop().toString().trim(),
	            		Integer.parseInt(qosList.pop().toString().trim()),
						Integer.parseInt(qosList.pop().toString().trim()),
						Integer.parseInt(qosList.pop().toString().trim()),
						Integer.parseInt(qosList.pop().toString().trim()),
						Integer.parseInt(qosList.pop().toString().trim()),
						Integer.parseInt(qosList.pop().toString().trim()),
						Integer.parseInt(qosList.pop().toString().trim()),
						qosList.pop().toString().trim(),
						qosList.pop().toString().trim(),
						Integer.parseInt(qosList.pop().toString().trim()),
						Integer.parseInt(qosList.pop().toString().trim()),
						Integer.parseInt(qosList.pop().toString().trim())
	            		 );
	             
	          	qosNegotiatedList.add(objQOSNegotiated);

	            if(index==-1) // no further entry: parsing is complete
	    		{ 
	    		   break;
	    		}
	     	    else
	     	    {
	     	  	  // Parsing continues from the next header, which is again at offset 0, as the
	     	  	  // search above expects.
	     	  	  response=response.substring(index);
	     	    }
		        }

		    m_response=qosNegotiatedList;
		
		}
		
		((ApplicationState)context).getCnmDataModel().setCGEQNEGResponse(m_response);
		return true;
	}
	

	
	
    @Override
    public String getQueryString(Context context)
    {
        String queryString = "AT+" + getCommandName();
        // SET builds the cid list, TEST and READ return fixed strings, and EXEC or any other type
        // falls back to "AT+" plus the command name.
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
	
    
}
