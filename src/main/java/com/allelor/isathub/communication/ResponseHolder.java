package com.allelor.isathub.communication;

/**
 * This class holds the Response received from UT 
 * 
 *
 */
public class ResponseHolder {
	private static ResponseHolder holder = new ResponseHolder();
	/**
	 * Starts as "" rather than null, so callers can run indexOf on the response without a null
	 * check.
	 */
	private String commandResponse = "";
	
	/**
	 * 
	 * @return
	 * 		 returns the Object for class responseHolder.
	 */
	public static ResponseHolder getResponseHolder(){
		return holder;
	}
	/**
	 * 
	 * @param pResponse
	 * 			responce from UT
	 */
	public void setResponse(String pResponse){
		// Last writer wins: a new response overwrites the old one and is not queued.
		commandResponse = pResponse;
	}
	
	/**
	 * 
	 * @return
	 * 		 responce from UT
	 */
	public String getResponse(){
		return commandResponse;
	}
	

	/**
	 * This method resets the responce 
	 */
	public void resetResponse(){
		commandResponse = "";
	}

}
