package com.allelor.isathub.connection;

import android.content.Context;

import com.allelor.isathub.connection.exception.ConnectionException;
import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.manager.StartupManager;
import com.allelor.isathub.manager.cif.ServiceRequestProcessor;
import com.allelor.isathub.utils.LPLog;

/**
 * The ConnectionFactory is used to factory to get connection objects
 * based on connection type provided.
 * 
 *
 */

public class ConnectionFactory {

	private static UTConnection connection = null;

    private static final String TAG = ConnectionFactory.class.getName();

	public ConnectionFactory(){}

	/**
	 * @param iPAddress
     *         ip address to be connected
	 * @param portNumber
     *         port number to be connected
	 * @return
     *        returns created connection
	 * @throws ConnectionException
	 * 
	 * This method creates and returns the connection object of specified
	 * connection type.
	 */
	public UTConnection getConnection(String iPAddress, String portNumber,Context context) throws ConnectionException {
		boolean blHandShake = false;
        // Listeners from an earlier connection are cleared first, so they are not notified about
        // this one.
        DisconnectManager.getDisconnectManager().resetActors();
		// Only one connection exists at a time; an open one is closed before a new one is made.
		if (connection != null && !connection.isClosed()) {
			connection.closeConnection();
			connection = null;
		}

        LPLog.i(TAG, "Attempting to connect at IP: " + iPAddress + " and port: " + portNumber);
        // Returns the existing LanConnection unless it is null or lost. A new one registers itself
        // for disconnect notices after the reset above.
        connection = LanConnection.createLanConnection();

		boolean blConnect = connection.initialize(iPAddress,portNumber,context);
		System.out.println("ConnectionFactory.getConnection() handshake = "+blConnect);
		if(blConnect)
        {
            try
            {
                // Registered only once the socket is up, so the request processor is told of a
                // later disconnect.
                DisconnectManager.getDisconnectManager().registerActor(ServiceRequestProcessor.createRequestProcessor());
                blHandShake = connection.doHandShake();
    		} 
            catch (Exception excep) 
    		{
            	// On a handshake exception, startup state is reset and the cause is rethrown as
            	// ConnectionException.
            	StartupManager.getInstance().reset();
                LPLog.d(TAG, "Exception while handshake : ", excep);
                throw new ConnectionException(excep.toString());
    		} 
		}
		else
		{
			// If the socket fails, blHandShake stays false, so the caller gets null.
			DisconnectManager.getDisconnectManager().resetActors();
			connection.closeConnection();
			connection = null;
		}
		
		// Failure returns null instead of throwing, and the app is marked not connected and not
		// registered.
		if(blHandShake)
		{
			 ((ApplicationState)context).getDeviceModel().setConnectedToUT(true);
		     return connection;		
	    }
	    else 
	    {
	         ((ApplicationState)context).setConnectedToUt(false);
	         ((ApplicationState)context).setRegistrationFinished(false);
	         connection = null;
		     return null;
	    }
	}
	
	/**
	 * Method to clean up and exit while switching between networks
	 */
	public static void closeConnection() {
		// Startup state is reset even when there is no connection, and the field is cleared even
		// if closing throws.
		try {
			StartupManager.getInstance().reset();
			if (connection != null){
				connection.closeConnection();
			}
		} catch (ConnectionException excep) {

			excep.printStackTrace();
		} finally{
					connection = null;
		}
	}

	/**
	 * Returns the current connection
	 */
	public static  UTConnection getCurrentConnection() {
		return connection;
	}

	

}
