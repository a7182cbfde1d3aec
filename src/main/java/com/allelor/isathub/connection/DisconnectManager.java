package com.allelor.isathub.connection;

import com.allelor.isathub.utils.DisconnectNotification;

import java.util.Vector;

/**
 * Keeps track of objects which are required to be notified when the connection to the UT is terminated
 * 
 *
 */
public class DisconnectManager {
    private static DisconnectManager manager = new DisconnectManager();
    /**
     * A list which contains list of objects which should be notified when connection to UT is terminated
     */
    private Vector<DisconnectNotification> registeredActor= new Vector<DisconnectNotification>(); 
    
    /**
     * Provides the instance of DisconnectManager
     * @return Returns the instance of DisconnectManager
     */
    public static DisconnectManager getDisconnectManager(){
        return manager;
    }    
    
    /**
     * Resets the actors registered for connection termination
     */
    public void resetActors(){
        synchronized(registeredActor){
            registeredActor.clear();
        }
    }
    
    /**
     * Notifies all the objects that the connection is terminated
     */
    public void notifyAllActors(){
		// Listeners are notified in registration order, then the list is emptied, so each must
		// register again for later notices. The nested resetActors takes the same monitor again,
		// which Java allows because monitors are reentrant.
		synchronized(registeredActor){
			for(int i = 0; i < registeredActor.size(); i++){
				 registeredActor.get(i).notifyDisconnect();
			}
			resetActors();
		}
	}
    /**
     * Registeres an actor in list of objects which has to be notified whenever connection to UT is terminated
     * @param actor notifies the actor
     */
    public void registerActor(DisconnectNotification actor){
        // Vector methods lock the same object as the blocks above. Duplicate registrations are
        // kept and each one is notified.
        registeredActor.add(actor);
    }
    /**
     * Removes an actor from the list of objects which has to be notified whenever the connection to UT is terminated
     * @param actor notifies the actor
     */
    public void unRegisterActor(DisconnectNotification actor){
        // Removes only the first registration equal to actor.
        registeredActor.remove(actor);
    }
}
