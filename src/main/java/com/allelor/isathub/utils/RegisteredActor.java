/*
 * Holds one shared list of actors waiting for a response; notifyResponseArrived calls each one and
 * then empties the list, so an actor must register again for the next response.
 */
package com.allelor.isathub.utils;

import java.util.Vector;

public class RegisteredActor {

	private Vector<Actor> actorList = new Vector<Actor>();;

	private static RegisteredActor actor = new RegisteredActor();

	private boolean flag = false;

	public static RegisteredActor getRegisteredActor() {
		return actor;
	}

	public void registerActor(Actor actor) {
		actorList.add(actor);
	}

	/**
	 * Notifies all registered actors that a response arrived and clears the list.
	 */
	public void notifyResponseArrived() {
		int size = 0;
		synchronized (actorList) {
			size = actorList.size();
			// The size is read on each pass, so an actor added by a callback on this thread is
			// notified too before the clear.
			for (int index = 0; index < actorList.size(); index++) {
				actorList.get(index).notifyResponseArrived();
			}
			actorList.clear();
		}
		LPLog.d("RegisteredActor", "Actors notofied: " + size);
	}

	public void clearRegisteredActors() {
		actorList.clear();
	}

	public void unregisterActor(Actor actor) {
		flag = actorList.remove(actor);
	}

}
