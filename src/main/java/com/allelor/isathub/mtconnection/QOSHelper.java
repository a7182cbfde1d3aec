/*
 * Reads a QoS profile from a properties file in the app's assets and builds a QOS object from it.
 * Three readers exist because the files use different key sets. The streaming reader passes 16
 * values, the background reader 20 values adding uplink and downlink rates, and the required
 * reader 15 values under mostly lowercase or short keys. All three share one Properties instance.
 */
package com.allelor.isathub.mtconnection;

import android.content.Context;
import android.content.res.AssetManager;

import com.allelor.isathub.mtconnection.bo.QOS;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class QOSHelper {

	/**
	 * Shared by all readers and never cleared, so on a reused helper a key missing from a later
	 * file keeps the earlier file's value.
	 */
	Properties prop =new Properties();
	FileInputStream fis ;
	
	 public QOS readStreamingQoS(String sourcepath,Context context) throws FileNotFoundException, IOException
	 {
		  System.out.println("^^^^^^^^^reading QOS from file" +sourcepath);
		 
	    	AssetManager assetManager = context.getAssets();
	    	// The path is relative to the assets folder, for example "qos_resources/x.ini". A
	    	// missing asset throws an IOException from open.
	    	InputStream is = assetManager.open(sourcepath);
	        // Properties parses key=value lines; keys are case-sensitive, so "Traffic_class" and
	        // "traffic_class" are different entries.
	        prop.load(is);
	        // A key absent from the file yields null for that argument rather than an error.
	        QOS qos = new QOS(prop.getProperty("Traffic_class"),  prop.getProperty("ReqDeliveryOrder"), prop.getProperty("MinDeliveryOrder"),
   	   	     prop.getProperty("MaximumSDUSize"),   prop.getProperty("SDUErrorRatio"),  prop.getProperty("ResidualBitErrorRatio"),
   	   	     prop.getProperty("CGEQMINSDUErrorRatio"),  prop.getProperty("CGEQMINResidualBitErrorRatio"), prop.getProperty("ReqDeliveryOfErrorneousSDUs"),
   	   	     prop.getProperty("MinDeliveryOfErrorneousSDUs"), prop.getProperty("TrafficHandlingPriority"),  prop.getProperty("HeaderCompression"),
   	   	     prop.getProperty("HeaderCompressionNotRequired"), prop.getProperty("DataCompression"),prop.getProperty("TransferDelayRequired"),
   	     	prop.getProperty("TransferDelayNotRequired"));
	        is.close();
	  	return qos;
	 
	 }
	 
    public QOS readBackgroundQoS(String sourcepath,Context context) throws FileNotFoundException, IOException
    {
    	System.out.println("^^^^^^^^^reading QOS from file" +sourcepath);   	   	
    	AssetManager assetManager = context.getAssets();
    	InputStream is = assetManager.open(sourcepath);
        prop.load(is);
        System.out.println("in QOSHelper the traffic class is "+prop.getProperty("Traffic_class") );
        // Same first eleven keys as the streaming reader, then four rate keys, MaxUpLink,
        // MaxDownLink, MinUpLink and MinDownLink, before the compression and delay keys.
        QOS qos = new QOS(prop.getProperty("Traffic_class"),  prop.getProperty("ReqDeliveryOrder"), prop.getProperty("MinDeliveryOrder"),
      	   	     prop.getProperty("MaximumSDUSize"),   prop.getProperty("SDUErrorRatio"),  prop.getProperty("ResidualBitErrorRatio"),
      	   	     prop.getProperty("CGEQMINSDUErrorRatio"),  prop.getProperty("CGEQMINResidualBitErrorRatio"), prop.getProperty("ReqDeliveryOfErrorneousSDUs"),
      	   	     prop.getProperty("MinDeliveryOfErrorneousSDUs"), prop.getProperty("TrafficHandlingPriority"),  prop.getProperty("MaxUpLink"),
      	   	     prop.getProperty("MaxDownLink"), prop.getProperty("MinUpLink"),prop.getProperty("MinDownLink"),
      	     	prop.getProperty("HeaderCompression"), prop.getProperty("HeaderCompressionNotRequired"),
      	     	prop.getProperty("DataCompression"),prop.getProperty("TransferDelayRequired"),
      	     	prop.getProperty("TransferDelayNotRequired"));
        is.close();
  	return qos;
    }
    
    public QOS readRequiredQoS(String sourcepath,Context context) throws FileNotFoundException, IOException
    {
    	System.out.println("^^^^^^^^^reading QOS from file" +sourcepath);
    	
    	AssetManager assetManager = context.getAssets();
    	InputStream is = assetManager.open(sourcepath);
        prop.load(is);
        // Uses lowercase "traffic_class", "maxSDUSize", "sduErrorRatio", "residualBitErrorRatio"
        // and "thp", plus MaxUL/MaxDL/MinUL/MinDL, so files written for the other readers do not
        // match these keys.
        QOS qos = new QOS(prop.getProperty("traffic_class"), prop.getProperty("ReqDeliveryOrder"), prop.getProperty("MinDeliveryOrder"),
   	   	   		prop.getProperty("maxSDUSize"), prop.getProperty("sduErrorRatio"), prop.getProperty("residualBitErrorRatio"),
   	   	   		prop.getProperty("CGEQMINSDUErrorRatio"), prop.getProperty("CGEQMINResidualBitErrorRatio"), prop.getProperty("ReqDeliveryOfErrorneousSDUs"),
   	   	   		prop.getProperty("MinDeliveryOfErrorneousSDUs"), prop.getProperty("thp"), prop.getProperty("MaxUL"), prop.getProperty("MaxDL"), 
   	   	   		prop.getProperty("MinUL"), prop.getProperty("MinDL"));
        is.close();
  	return qos;

    }
}
