/*
 * Chooses and loads the QoS configuration for a named QoS type. The asset path is built from the
 * UT behavior's resource prefix, and the name picks the background or streaming reader of
 * QOSHelper. Read failures become a QoSConfigurationFileNotFoundException.
 */
package com.allelor.isathub.mtconnection;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.mtconnection.bo.QOS;
import com.allelor.isathub.mtconnection.exception.QoSConfigurationFileNotFoundException;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.StringUtilities;

import java.io.FileNotFoundException;
import java.io.IOException;

public class QOSResourceManager {
   private static final String TAG = QOSResourceManager.class.getName();
	
	public QOSResourceManager(){}
	
	public QOS getQOS(String qos, Context context) throws QoSConfigurationFileNotFoundException {
	   
	   ApplicationState myApp = (ApplicationState) context;
	   String manufacName =myApp.getUtIdentification().getManufactureName();
	   // Without a manufacturer name no file is read and null is returned, so callers must handle
	   // a null QOS.
	   if(StringUtilities.isNullOrEmpty(manufacName)){
	      return null;
	   }
	   LPLog.i(TAG, "UTName in QOS resourcemanager-----"+myApp.getUtIdentification().getManufactureName());
	   // For example a prefix "abc_" and qos "standard" give "qos_resources/abc_standard.ini".
	   String rscdir = ("qos_resources/" + myApp.getUTBehavior().getQOSResourcePrefix() + qos+".ini");
	   System.out.println("In QOSResourceManager, the qos is "+qos);
	   // A new helper per call means each file is read into empty properties.
	   QOSHelper qoshelper = new QOSHelper();
	   try{
		   // "standard" in any letter case selects the background reader; every other name uses
		   // the streaming reader.
		   if (qos.equalsIgnoreCase("standard")) {
			   return qoshelper.readBackgroundQoS(rscdir, context);
		   } else {
			   return qoshelper.readStreamingQoS(rscdir, context);
		   }

	   }
	   catch (FileNotFoundException e) {
		   // Both a missing file and any other read error map to the same code, and the original
		   // exception is not attached.
		   throw new QoSConfigurationFileNotFoundException("CNM_0558");
	   }
	   catch (IOException e) {
		   throw new QoSConfigurationFileNotFoundException("CNM_0558");
	   }

	}
}
