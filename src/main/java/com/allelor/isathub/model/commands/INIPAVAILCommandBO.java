package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;

import java.util.ArrayList;

/**
 * Encapsulates the business object and all the related logic for command AT_INIPAVAIL.
 */
public class INIPAVAILCommandBO extends CommandBOImpl {
    private final static String TAG = INIPAVAILCommandBO.class.getName();
    private static CommandBOImpl m_objCommandBO = null;
	private ArrayList funList = null;
	private boolean dhcpSupport = false;
	private boolean natSupport = false;
	private boolean dnsserverSupport = false;

    /**
     * Responses are not parsed and always throw.
     */
    public boolean processResponse(String p_strResponse, Context p_ctxContext) {
        throw new CommandNotImplementedException();
	}

    /**
     * Returns the SET command string ready to be sent on the network.
     *
     * @return the set command string.
     */
    public String getSetCommandString() {

        throw new CommandNotImplementedException();
    }

    /**
     * Returns the command string ready to be sent on the network.
     * If the command type is <i>EXEC</i>, the bare command is returned.
     *
     * @return the command string
     */
    public String getQueryString(Context p_ctxContext) {

        // EXEC returns "AT_<name>". SET throws. READ and TEST use fixed strings.
        String p_strRet = "AT_" + this.getCommandName();

        if (CommandType.EXEC.equals(this.getCommandType())) {
            return p_strRet;
        } else if (CommandType.SET.equals(this.getCommandType())) {

            p_strRet = getSetCommandString();
        } else if (CommandType.TEST.equals(this.getCommandType())) {

            p_strRet = getTestString();
        } else if (CommandType.READ.equals(this.getCommandType())) {

            p_strRet = getRequestString();
        }

        return p_strRet;
    }

    /**
     * Extracts the value part of an <atcmd>AT_INIPAVAIL</atcmd> response.
     * @param p_strRet The response line to parse
     * @return the trimmed value, or an empty string if nothing was found
     */
    private String parseResponse(String p_strRet) {
        
        String l_strValue;
        // 11 is the length of "_INIPAVAIL:". If the line has a comma, the text after the first
        // comma replaces the prefix result. "_INIPAVAIL: 1,7" gives "7", "_INIPAVAIL: 5" gives
        // "5", and a line with neither gives "".
        int l_iIndex = p_strRet.indexOf("_INIPAVAIL:");
        if (l_iIndex != -1)
        {
        	int l_iSize = 11;
        	
        	l_strValue = p_strRet.substring(l_iIndex + l_iSize);	
        }
        else
        {
        	l_strValue = "";
        }
        
        int ll_iIndex = p_strRet.indexOf(",");
       	if (ll_iIndex != -1)
       	{
       		l_strValue = p_strRet.substring(ll_iIndex + 1);
       	}
       	
    	return (l_strValue.trim());
    }

    public ArrayList binaryDecoder(String p_strRet) {
		throw new CommandNotImplementedException();
	}
    
    public static void main(String[] args) {
		int iNumber = 19;
		
		
		// Zero-pads to at least 4 bits. Counting from the lowest bit, bits 1 and 2 form dhcp, bit
		// 3 is nat and bit 4 is dns. Higher bits are ignored. 19 is 10011, giving dhcp "11", nat
		// "0" and dns "0".
		String b = Integer.toBinaryString(iNumber);
	    int ln = b.length();  // width of binary reprsentation.
	    int len = 4;          // desired width; pad with zeros.
	    for(int i=0; i<len-ln; i++)
	      b = "0" + b;

	    int xLength = b.length();
	    System.out.println(b);
	    String strDhcp = "";
	    String strNat = "";
	    String strDns = "";
	    for (int i=1; i<=xLength; i++) {
	      char x = b.charAt(xLength-i);
	      
	      switch (i) {
	          // Case 1 falls through, so both of the two lowest bits are collected.
	          case 1: ;
	          case 2: strDhcp = strDhcp + String.valueOf(x);
	              break;
	          case 3: 
						strDhcp = new StringBuffer(strDhcp).reverse().toString();
						System.out.println("dhcp = "+strDhcp);
		      		  strNat = String.valueOf(x);
		      		System.out.println("nat = "+strNat);
	              break;
	          case 4: 
	        	  strDns = String.valueOf(x);
	      		  System.out.println("dns = "+strDns);
	              break;
	      }
	    }
	}
	

    /**
     * Get the query string for a request command.
     *
     * @return the query string for a request command.
     */
    public String getRequestString() {

        String p_strRet = "AT_INIPAVAIL?";

        return p_strRet;
    }

    /**
     * Get the Test String
     *
     * @return the query string for the test command.
     */
    public String getTestString() {

        String p_strRet = "AT_INIPAVAIL=?";

        return p_strRet;
    }
}
