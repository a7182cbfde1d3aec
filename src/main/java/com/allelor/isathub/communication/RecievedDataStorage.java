package com.allelor.isathub.communication;

import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * This Class is responsible to store the commands received from the UT in queue
 * 
 *
 */
public class RecievedDataStorage {

	private static RecievedDataStorage storage = new RecievedDataStorage();
	LinkedList<String> storageQueue;
	private String lastData=null;
	
	/**
	 * 
	 * @return
	 * 		Returns the object of Storage
	 */
	public static RecievedDataStorage createRecievedDataStorage(){
		return storage;
	}
	
	/**
	 * Creating object of Storage Queue(LinkedList)
	 */
	public void initialize(){
		// Calling this again swaps in a new empty queue, so anything still queued is dropped.
		storageQueue = new LinkedList<String>();
	}
	
	public void dataReceieved(String pData){
		synchronized(storageQueue){
			storageQueue.add(pData);
		}
	}
	
	public String readData() throws NoSuchElementException{
		
		// Before initialize has run, this reports "nothing to read" the same way an empty queue
		// does.
		if(storageQueue == null){
			throw new NoSuchElementException();
		}
		synchronized(storageQueue){
			// removeFirst throws NoSuchElementException on an empty queue, and callers treat that
			// as "nothing new".
			lastData=(String) storageQueue.removeFirst();
			return lastData;
		}
	}
	
	
	public void clearAllData(){
		synchronized(storageQueue){
			storageQueue.clear();
		}
	}
	
}
