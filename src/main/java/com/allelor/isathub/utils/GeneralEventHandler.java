/*
 * Dispatches an unsolicited response to the EventHandler that UnsolicEventHandlerFactory returns
 * for its command name, then restarts the service and StartupManager initialization if the
 * application is neither connected, connecting nor rebooting. One lazily created instance is
 * shared through getHandler, and each call overwrites m_eventHandler with the handler it resolved.
 */
package com.allelor.isathub.utils;

import android.content.Context;
import android.content.Intent;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.manager.StartupManager;

import java.io.FileNotFoundException;
import java.io.IOException;

public class GeneralEventHandler {

	private static final String TAG = GeneralEventHandler.class.getName();
	
	private EventHandler m_eventHandler;
	private static GeneralEventHandler handler = null;
	
	public static GeneralEventHandler getHandler(){
		if (handler == null){
			handler = new GeneralEventHandler();
		}
		
		return handler;
	}

	/**
	 * This method takes the response of the unsolicited response.
	 * @param response
	 * @param commandName
	 * @param context
	 */
	public void handleUnsolic(String response, String commandName, Context context){
		System.out.println("GeneralEventHandler.handleUnsolic() command name=" + 
				commandName);
		System.out.println("GeneralEventHandler.handleUnsolic() response=" + 
				response);
		
		try {
			// The first character of the command name is dropped before lookup, e.g. "+CGREG"
			// becomes "CGREG"; an empty name throws here and lands in the final catch.
			m_eventHandler = UnsolicEventHandlerFactory.getFactory().
					getEventHandler(commandName.substring(1), context);
			m_eventHandler.processEvent(response.trim(), context);
			
			// Start the service and initialization if no connection exists or is in progress
			ApplicationState state = (ApplicationState)context.getApplicationContext();
			// Reached only after processEvent returns normally; the application context must be an
			// ApplicationState, and a failed cast is caught below.
			boolean shouldRetry = ((!state.isConnectedToUt()) && 
							       (!state.isConnectingToUT()) &&
								   (!state.isRebooting()
									));
			if(shouldRetry)
			{
				state.ensureServiceStarted();
	
				StartupManager sm = StartupManager.getInstance();
				sm.initialize(state);
				
				context.sendBroadcast(new Intent("com.allelor.intent.ui.STATUS_BAR_UPDATE"));
			}
			
		} catch (ClassNotFoundException i) {
			// Every failure is logged through LPLog and stdout and swallowed, so callers never see
			// an exception from this method.
			LPLog.e(TAG, i.getMessage(), i);
			System.out.println("GeneralEventHandler.handleUnsolic() - ClassNotFoundException occured");
			System.out.println(i.getLocalizedMessage());
		} catch (FileNotFoundException e) {
			LPLog.e(TAG, e.getMessage(), e);
			System.out.println("GeneralEventHandler.handleUnsolic() - FileNotFoundException occured");
			System.out.println(e.getLocalizedMessage());
		} catch (IOException e) {
			LPLog.e(TAG, e.getMessage(), e);
			System.out.println("GeneralEventHandler.handleUnsolic() - IOException occured");
			System.out.println(e.getLocalizedMessage());
		}catch (Exception e) {
			LPLog.e(TAG, e.getMessage(), e);
			System.out.println("GeneralEventHandler.handleUnsolic() - IOException occured");
			System.out.println(e.getLocalizedMessage());
		}
	}
}
