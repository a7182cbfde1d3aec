package com.allelor.isathub.communication;

import android.content.Context;

import java.util.NoSuchElementException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Extends thread which is used to parse the response read from the UT
 * 
 *
 */
public class ResponseReader extends Thread {
	
	private RecievedDataStorage storage;
	private static ResponseReader responseParser;
	private String currentResponse;
	private final Lock lock = new ReentrantLock();
	private boolean stopThread = false;
	private Context context;
	
	
	
	/**
	 * This method will start the responseParser thread. Also register the active application context
	 * @param context
	 */
	public void initialize(Context context){
		// This object is a Thread and can be started only once. A second call on the same instance
		// throws IllegalThreadStateException.
		storage = RecievedDataStorage.createRecievedDataStorage();
		stopThread = false;
		responseParser = this;
		responseParser.start();
		this.context=context;
	}
	
	/**
	 * This method will set the flag stopThread True
	 */
	public void stopThread(){
		stopThread = true;
	}
	
	/** {@inheritDoc} **/
	public void run(){
		// Polls every 20 ms, and about every 120 ms while the queue is empty. Lines are handled
		// one at a time, in arrival order.
		while(true){
			try{
				Thread.sleep(20);
			}
			catch(InterruptedException e){
				e.printStackTrace();
			}
			
			// The flag is cleared and the processor reset before returning, so the next handshake
			// starts from a clean state.
			if(stopThread){
				stopThread = false;
				resetResponseProcessor();
				return;
			}
			try{
			currentResponse = storage.readData();
			}
			catch(NoSuchElementException nse){
				// Nothing new in the queue, so the last response is not handled again
				currentResponse = null;
				try{
					Thread.sleep(100);
				}
				catch(InterruptedException e1){
					e1.printStackTrace();
				}
			}
			// When the queue was empty this passes null, which handleResponse ignores along with
			// empty strings.
			handleResponse(currentResponse);
		}
	}
	
	/**
	 * This method will update current response to response handler and and locking and unlocking based on response.
	 * @param pResponse
	 * 			Response received from UT
	 */
	private void handleResponse(String pResponse){


		// The lock keeps updateResponse and reset on this reader from interleaving.
		try{
			lock.lock();
			if(pResponse != null && pResponse.length() > 0){
				ResponseProcessor.updateResponse(pResponse,context);
			}
		}
		finally{
			lock.unlock();
		}
	}
	
	/**
	 * This method reset the response
	 */
	private void resetResponseProcessor(){

		try{
			lock.lock();
			ResponseProcessor.reset();
		}
		finally{
			lock.unlock();
		}
	}
}
