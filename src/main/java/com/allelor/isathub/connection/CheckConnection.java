/*
 * Sends a bare "AT" through ServiceRequestProcessor with a limit of 5000, and reports the UT as
 * reachable only when the returned state is 0.
 */
package com.allelor.isathub.connection;

import com.allelor.isathub.manager.cif.ServiceRequestProcessor;

public class CheckConnection
{
	public static boolean connectionStatus()
	{
		ServiceRequestProcessor lRqstProcessor = ServiceRequestProcessor.createRequestProcessor();
		int successState = lRqstProcessor
				.processRequest("AT", "AT", 5000);
		
		System.out.println("CheckConnection.connectionStatus() Checking the status of UT-----successState------>"+successState);

		if(successState == 0)
		{
			return true;
		}
		else
		{
			
			return false;
		}
		
	}
}
