package com.allelor.isathub.connection;

import android.content.Context;

import com.allelor.isathub.communication.ResponseHolder;
import com.allelor.isathub.manager.StartupManager;
import com.allelor.isathub.manager.cif.ConditionHandling;
import com.allelor.isathub.utils.Actor;
import com.allelor.isathub.utils.CommandRegistry;
import com.allelor.isathub.utils.DisconnectNotification;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.RegisteredActor;

import java.util.concurrent.TimeUnit;

/**
 * This class implements {@link Actor} and {@link UTConnection} to communicate with UT
 * Waits for UT's response until the time-out occurs
 * 
 *
 */
public class LanConnection implements Actor, UTConnection, DisconnectNotification {

    private static LanConnection connection = null;
    private LanSocket lanSocket = null;
    private boolean connectionLost = true;
    
    private static final String TAG = LanConnection.class.getName();

    /**
     * This method returns instance of the LanConnection if connection lost or not started
     * @return
     *        returns {@link LanConnection}
     */
    public static LanConnection createLanConnection() {

        // A lost connection is replaced and the new one registered for disconnect notices. A live
        // one is returned as is, so callers share the instance.
        if (connection == null || connection.connectionLost) {
            connection = new LanConnection();
            DisconnectManager.getDisconnectManager().registerActor(connection);
        }
        return connection;
    }
    
    /**
     * This method starts the LanSocket and returns true if successful or returns false
     * Otherwise.
     * 
     * @param ipAddress
     *        Ip Address of UT
     * @param portNumber
     *        Port of UT
     * @return
     *        returns true if its successful or returns false otherwise
     *       
     */
    public boolean initialize(String ipAddress, String portNumber,Context context) {
        // The socket is reused if present. closeConnection nulls it, so a fresh one is created
        // after a close.
        if (lanSocket == null) {
            lanSocket = LanSocket.createNewLanSocket();
        }

        return (lanSocket.initialize(ipAddress, portNumber, context));
    }

    
    /**
     * This method is responsible for handshake sequence with UT
     * Using condition to handle response from UT over the connection
     *@return
     *        returns true if its successful or returns false otherwise
     * @throws InterruptedException
     *        
     */
    public boolean doHandShake() throws InterruptedException {
    	
    	String strCommand = "AT";
        Thread.sleep(200);

        // The actor and the AT command are registered before sending, so the reply can be matched
        // to this handshake.
        RegisteredActor.getRegisteredActor().registerActor(connection);
        CommandRegistry.getCommandRegistry().register(strCommand);

        try {
        	// Waits up to 50000 ms for notifyResponseArrived to signal. A timeout or interrupt is
        	// not treated as failure; the holder's content decides. The command goes out under the
        	// lock, so a quick reply cannot signal before the wait starts.
        	ConditionHandling.createConditionHandler().getLock().lock();
        	lanSocket.sendData(strCommand);
        	ConditionHandling.createConditionHandler().getCondition().await(50000, TimeUnit.MILLISECONDS);
		}
		 catch (InterruptedException excep)
        {
      	 
        	 System.out.println("LanConnection.doHandShake()---------InterruptedException----------"+excep.toString());
        }
		catch(Exception e)
		{
			System.out.println("LanConnection.doHandShake()---------Exception---------------------"+e.toString());
		}finally{
			ConditionHandling.createConditionHandler().getLock().unlock();
        }

        // Success is judged only by the holder containing "OK" anywhere in it.
        String strResponse = ResponseHolder.getResponseHolder().getResponse();
        System.out.println("Response Received for Handshake----------->"+strResponse);
        if(strResponse.indexOf("OK") != -1)
        {
        	System.out.println("LanConnection.doHandShake() succeeded");
        	// This is the only place connectionLost is cleared, so sendData refuses to send until
        	// a handshake succeeds.
        	connectionLost = false;
        	return true;
        }
        else
        {
        	System.out.println("LanConnection.doHandShake() failed");
        	closeConnection();
        	return false;
        }
	}
    
    /**
     * Sending Command
     * @param command
     *        Passing the command string
     */
    public boolean sendData(String command) {
    	// Returns false, without sending, while the connection is lost or not yet handshaken.
    	if(connectionLost) return false;
        lanSocket.sendData(command);
        return true;

    }

    /**
     * Setting the lanSocket and connection objects to null . And terminating the connection between the Lan socket and the UT
     * Reset the Startup Manager while closing
     */
    public void closeConnection() {
    	// The fields are cleared even if the reset or the socket close throws. Nulling the static
    	// instance makes the next createLanConnection build a new one.
    	try{
    		StartupManager.getInstance().reset();
    		if (lanSocket != null)
    			lanSocket.close();
    	}
    	finally{
	        lanSocket = null;
	        connection = null;
	        connectionLost=true;
    	}
    }
    
    public boolean isConnected()
    {
    	return !connectionLost;
    }
    
    /** {@inheritDoc} **/
	public void notifyDisconnect() {
		// Called through DisconnectManager. Closes the connection, drops all response listeners
		// and marks it lost.
		LPLog.e(TAG, "LanConnection.notifyDisconnect()");
		StartupManager.getInstance().reset();
        closeConnection();
		RegisteredActor.getRegisteredActor().clearRegisteredActors();
        connectionLost=true;
	}
	
	public boolean isClosed() {
		return connectionLost;
	}
	
	/** {@inheritDoc}*/ 
	public void notifyResponseArrived() {
		System.out.println("LanConnection.notifyResponseArrived()---------------------------------------------------");
		String strCommand = "AT";
		// Clears the AT registration, the registry and this listener, then wakes doHandShake. The
		// signal is sent while holding the condition's lock, as Condition requires.
		CommandRegistry.getCommandRegistry().unRegister(strCommand);
		CommandRegistry.getCommandRegistry().resetCommandRegistry();
		RegisteredActor.getRegisteredActor().unregisterActor(connection);
		try
		{
	     ConditionHandling.createConditionHandler().getLock().lock();
	     ConditionHandling.createConditionHandler().getCondition().signalAll();
		 }
		finally{
			ConditionHandling.createConditionHandler().getLock().unlock();
		}
        
	}
}
