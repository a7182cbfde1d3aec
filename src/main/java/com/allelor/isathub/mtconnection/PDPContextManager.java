/*
 * Picks a context id from a list of free ids by sorting it with the comparator given by the UT
 * behavior and taking the first element.
 */
package com.allelor.isathub.mtconnection;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;

import java.util.Collections;
import java.util.List;

public class PDPContextManager {

	String contextType;
	
	private String generatePDPId(List incompletePDPIds, Context context)
	{
		// The passed context itself must be an ApplicationState. The list is sorted in place, and
		// an empty list throws IndexOutOfBoundsException at get(0).
		ApplicationState myApp = (ApplicationState) context;
		String manufacName =myApp.getUtIdentification().getManufactureName();
		Collections.sort(incompletePDPIds, myApp.getUTBehavior().getPDPIdsGenerationComparator());
		System.out.println(" Number of free CIDs --->" + incompletePDPIds.size());
		String pid = (String)incompletePDPIds.get(0);
		System.out.println("The value of pid ----->" + pid);
		return pid;
	}
	
	
	
}
