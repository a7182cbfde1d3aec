/*
 * Connects to the UT over Ethernet. It reads the UT interface list from ApplicationState and picks
 * entries that match the selected interface. For each match it stores the entry as the current
 * connection detail, then gets a handshaken connection from ConnectionFactory. After that it runs
 * the "handshake" action through ActionManager. The interface type is kept in static state, which
 * getConnectionInterface reports.
 */
package com.allelor.isathub.connection;

import android.content.Context;

import com.allelor.isathub.connection.exception.ConnectionException;
import com.allelor.isathub.manager.ActionManager;
import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;
import com.allelor.isathub.model.ut.ConnectionDetails;
import com.allelor.isathub.model.ut.EthernetConnectionDetails;
import com.allelor.isathub.utils.LPLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
*
* This class handles connecting to UT which involves usage of ConnectionFactory and UTConnection and Lansocket to connect to UT 
*
*/
public class ConnectionHandler {

	private static final String allInterfaces = null;
	/**
	 * Set to "Ethernet" again by connectToUT before every attempt, so it stays "Ethernet" even
	 * when the attempt fails.
	 */
	private static String s_sInterfaceType = "Ethernet";

    private static List portList = new ArrayList();
    private static final String TAG = ConnectionHandler.class.getName();
    private static boolean bMACConnManually = false;
	
	/**
	 * A null or empty brand or interface returns false without reading the list. Every matching
	 * entry is tried in order. The result is that of the last attempt, and UtDetails keeps the
	 * last matching entry.
	 */
	public static boolean searchUT(String strConnection, String interfaceSelected,Context context)throws ConnectionException
	{
	    System.out.println("ConnectionHandler.searchUT()");
        System.out.println("Brand = "+strConnection);
        System.out.println("Interface = "+interfaceSelected);

		List lConnectionList = null;
		ConnectionDetails connectionDetail = null; 
		boolean connEstablished = false;
		
		if(strConnection != null && !"".equals(strConnection)
				&&  interfaceSelected != null && !"".equals(interfaceSelected))
		{
		    ApplicationState appState =(ApplicationState) context;
			lConnectionList =appState.getUtDetails().getUTInterfaceList();
            Iterator iterator =  lConnectionList.iterator();
            
            System.out.println("ConnectionHandler.searchUT()===lUTInterFaces==" +lConnectionList.size());
			while(iterator.hasNext())
			{
                connectionDetail = (ConnectionDetails)iterator.next();
                System.out.println("InterFace Name = "+connectionDetail.getConnectionName());
                // A match is then cast to EthernetConnectionDetails, so entries named "Ethernet"
                // must be of that type.
                if(connectOnEthernet(interfaceSelected, connectionDetail))
				{
                    EthernetConnectionDetails ethConnDetail = (EthernetConnectionDetails)connectionDetail;
					String connectionName = ethConnDetail.getConnectionName();
					String ipAddress = ethConnDetail.getIpAddress();
					String portNumber = ethConnDetail.getPortNumber();


				    appState.getUtDetails().setConnectionDetail(connectionDetail);
					connEstablished = ConnectionHandler.connectToUT(connectionName, ipAddress, portNumber,context);
				}
			}
		}
		return connEstablished;
	}
	
	/**
	 * Both checks ignore case: an entry named "ETHERNET" matches the selection "all interfaces",
	 * while an entry with any other name never matches.
	 */
	private static boolean connectOnEthernet(String interfaceSelected,ConnectionDetails connectionDetail){ return connectionDetail.getConnectionName().equalsIgnoreCase("Ethernet") && (interfaceSelected.equalsIgnoreCase("All Interfaces") || interfaceSelected.equalsIgnoreCase("Ethernet")); }
	
	public static boolean connectToUT(String strInterface,String ipAddress,String portNumber,Context context)
	throws ConnectionException
	{
		System.out.println("ConnectionHandler.connectToUT()");
        boolean success = true;
        ConnectionFactory connectionFactory = new ConnectionFactory();
    	s_sInterfaceType = "Ethernet";
    	// Returns null when either the socket setup or the AT handshake fails; ConnectionException
    	// from the handshake propagates to the caller.
    	UTConnection utConnection = connectionFactory.getConnection(ipAddress, portNumber,context);
        if(utConnection == null)
        {
            LPLog.e(TAG, "ConnectionHandler.connectToUT()");
            return false;
        }
        else
        {
        	System.out.println("ConnectionHandler.connectToUT() connection.isClosed()--->"+utConnection.isClosed());
         	System.out.println("ConnectionHandler.connectToUT() Before sending CMD_SEQ_DISCOVER_UT commands");
        	// Runs only after the factory's own AT handshake has succeeded. Its outcome does not
        	// change the true returned below.
        	ActionManager.getActionManager().performAction("handshake",context);
        	System.out.println("ConnectionHandler.connectToUT() After sending CMD_SEQ_DISCOVER_UT commands");
        }
        return success;
	}
	
	public static void connectManually(String strInterface,String ipAddress)
	{
            throw new CommandNotImplementedException();
	}
	
	public static void connectTransparently(String strInterface)
	{
        // Delegates to ConnectionFactory.closeConnection, which resets StartupManager and drops
        // the shared connection.
        ConnectionFactory.closeConnection();
    }
	
	public static String getConnectionInterface()
	{
		return s_sInterfaceType;
	}
}
