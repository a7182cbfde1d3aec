/*
 * Builds the AT+CGEQREQ command, which requests QoS for the current PDP context, and parses the
 * modem's reply into QOSConfig entries. getSetCommandString pulls the PDP context, QOS and current
 * connection from CNMDataModel, picks the transfer delay and maximum bit rates, and lets
 * UTBehavior format the parameters. It also caches the data model in a field. processResponse
 * splits a reply holding one or more entries and stores the list on that data model.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.mtconnection.bo.CNMDataModel;
import com.allelor.isathub.mtconnection.bo.ConnectionInfo;
import com.allelor.isathub.mtconnection.bo.PDPContext;
import com.allelor.isathub.mtconnection.bo.QOS;
import com.allelor.isathub.mtconnection.bo.QOSConfig;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.StringUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class CGEQREQCommandBO extends CommandBOImpl {

	private static final String TAG = CGEQREQCommandBO.class.getName();
	
	private String m_strSupportedMaximumBitRateUL;
	private String m_strSupportedMaximumBitRateDL;
	private String m_strSupportedMinimumBitRateUL;
	private String m_strSupportedMinimumBitRateDL;
	private List  m_trafficClassSupportedValuesList;
	private List  m_deliveryOrderSupportedValuesList;
	private List  m_maxSDUSizeSupportedValuesList;
	private List  m_SDUErrorRatioSupportedValesList;
	private List  m_residualBitErrorRatioSupportedValesList;
	private List  m_deliveryOfErrSDUSupportedValuesList;
	private List  m_transferDelaySupportedValuesList;
	/**
	 * These defaults last only until the first build; every getSetCommandString call overwrites
	 * them.
	 */
	String m_strTransferDelay="500";
    String m_strMaxBitRateUL="0";
    String m_strMaxBitRateDL="0";
    /**
     * Set by getSetCommandString, or by processResponse from the context when not yet set.
     */
    private CNMDataModel m_objCNMDataModel;
    
    String m_strErrorCode;
    
    String m_StrMode;
   
    /**
     * @param context
     * @return String
     */
    public String getSetCommandString(Context context)
    {
        ApplicationState AppState=(ApplicationState)context;
        m_objCNMDataModel=AppState.getCnmDataModel();
        
        PDPContext pdp =m_objCNMDataModel.getPDPContext();
        LPLog.d(TAG,  "CGEQREQCommandBO.getSetCommandString()" +pdp.getQOS());
        QOS m_qos=pdp.getQOS();
		ConnectionInfo connectionInfo = m_objCNMDataModel.getCurrentConnectionInfo();
			
        String cid;
        
        // Context type "P" selects the primary context id; any other value selects the secondary
        // id.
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
		
		// Only "Standard", in any case, uses the separate UL and DL maxima from QOS; every other
		// class uses the connection's one desired rate for both directions.
		if(connectionInfo.getConnectionQOS().equalsIgnoreCase("Standard")){
        	m_strMaxBitRateDL=m_qos.getMaxBitRateDL();
        	m_strMaxBitRateUL=m_qos.getMaxBitRateUL();
        }else{
        	m_strMaxBitRateDL=connectionInfo.getDesiredRate();
        	m_strMaxBitRateUL=connectionInfo.getDesiredRate();
        }
		
		
        String qosParameter= AppState.getUTBehavior().getCGEQREQQosParamenter(cid, m_qos,m_strMaxBitRateUL,m_strMaxBitRateDL,m_strTransferDelay);
        
        String str = "AT+CGEQREQ=" + qosParameter;

        return str;
    }
    
    
    /**
     * @param response
     * @param context
     * 
     * */
    @Override
	public boolean processResponse(String response,Context context)
	{
		ArrayList <QOSConfig> qosCongigList=null;
		Vector <String> arlPDPInfo=null ; 
		
		qosCongigList= new ArrayList <QOSConfig>();
		arlPDPInfo = new Vector <String> ();
		
		// Only CRLF is removed before trimming, which leaves the entries back to back.
		response = (StringUtilities.oldReplace(response,"\r\n","")).trim();
			if(response.startsWith("+CGEQREQ:"))
			{
                // Everything from the last OK onward is dropped, and the entries before it are
                // parsed in the loop.
                int lastIndex = response.lastIndexOf( "OK" );
                response = response.substring(0, lastIndex);

				
				int index=0;
				String newtoken=null;
				String str=null;
				boolean isMultiple=false;
				while (true)
			        {
					 arlPDPInfo = new Vector <String> ();
					 // Offset 9, the length of "+CGEQREQ:", skips the header at position 0, so
					 // index is the next entry's header or -1.
					 index = response.indexOf("+CGEQREQ:",9);
					 newtoken=response.substring(response.indexOf(":")+2);
					 if(index==-1)
						{   str=newtoken;
							isMultiple=true;
						
						}
					 else
					 {
					  // newtoken begins at offset 10 of response (the colon at 8, plus the colon
					  // and a space), so index-10 is the next header's position inside newtoken.
					  // With the next header at 60, this entry is newtoken[0..50) and the next
					  // pass starts from newtoken[50..].
					  str=newtoken.substring(0, index-10);
					 }
					// StringTokenizer skips empty fields, so a blank value shifts later ones, and
					// fewer than 13 tokens makes get throw IndexOutOfBoundsException.
					StringTokenizer st = new StringTokenizer(str, ",");
					while (st.hasMoreTokens())
					{
						arlPDPInfo.add(st.nextToken());
					}
					 QOSConfig m_QOSConfigobj = new QOSConfig(
							arlPDPInfo.get(0),
							arlPDPInfo.get(1),
							arlPDPInfo.get(2),
							arlPDPInfo.get(3),
							arlPDPInfo.get(4),
							arlPDPInfo.get(5),
							arlPDPInfo.get(6),
							arlPDPInfo.get(7),
							arlPDPInfo.get(8),
							arlPDPInfo.get(9),
							arlPDPInfo.get(10),
							arlPDPInfo.get(11),
							arlPDPInfo.get(12)
					 );
					 qosCongigList.add(m_QOSConfigobj);
					// isMultiple is set only for the entry with no following header, so the loop
					// stops after adding it.
					if(isMultiple==true)
					{
						break;
					}
					response=newtoken.substring(index-10);
			        }
			}
				
		// processResponse can run without a prior build, so in that case the model is looked up
		// from the context; after a build, the cached model is reused.
		if (m_objCNMDataModel == null)
			m_objCNMDataModel=((ApplicationState)context).getCnmDataModel();
		// When the reply lacks the "+CGEQREQ:" header, an empty list is stored.
		m_objCNMDataModel.setCGEQREQResponse((List)qosCongigList);
		
		
		
		return true;
	}
    
    public List getSupportedTrafficClasses(){
    	return m_trafficClassSupportedValuesList;
    }

	public String getSupportedMaximumBitRateUL(){
		return m_strSupportedMaximumBitRateUL;
	}
		
	public String getSupportedMaximumBitRateDL(){
		return m_strSupportedMaximumBitRateDL;
	}
	
	
	public String getSupportedMinimumBitRateUL(){
    	return m_strSupportedMinimumBitRateUL;
    }

	public String getSupportedMinimumBitRateDL(){
    	return m_strSupportedMinimumBitRateDL;
    }

	public List getDeliveryOrderSupportedValues(){
    	return m_deliveryOrderSupportedValuesList;
    }

	public List getMaxSDUSizeSupportedValuesList(){
    	return m_maxSDUSizeSupportedValuesList;
    }
	
	public List getSDUErrorRatioSupportedValesList(){
    	return m_SDUErrorRatioSupportedValesList;
    }
	
	public List getResidualBitErrorRatioSupportedValesList(){
    	return m_residualBitErrorRatioSupportedValesList;
    }
	
	
	public List getDeliveryOfErrSDUSupportedValuesList(){
    	return m_deliveryOfErrSDUSupportedValuesList;
    }
	public List getTransferDelaySupportedValuesList(){
    	return m_transferDelaySupportedValuesList;
    }
    
   
    
    @Override
    public String getQueryString(Context context)
    {
        String queryString = "AT+" + getCommandName();
        // SET builds the QoS parameters, TEST and READ return fixed strings, and EXEC or any other
        // type falls back to "AT+" plus the command name.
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

    	return "AT+CGEQREQ?";
    }
    
    
    public String getTestString(){
    	return "AT+CGEQREQ=?";
    }




}
