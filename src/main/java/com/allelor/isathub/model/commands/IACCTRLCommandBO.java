/*
 * Sends and parses the _IACCTRL command, which writes one access-control entry or reads the whole
 * list. For READ, getQueryString builds "AT_<name>?"; for SET it formats the entry held by the
 * app's WideEye model. processResponse strips line breaks, OK and the "_IACCTRL:" prefix, then
 * reports whether OK came back for SET. For READ it parses each line into a DeviceStatus and hands
 * the list to DeviceManager. Both paths cast the Context's application to ApplicationState.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.manager.DeviceManager;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.model.pluto.DeviceStatus;
import com.allelor.isathub.model.pluto.accesscontrol.AccessControlManagement;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.StringUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Handles the _IACCTRL command that can be set or read, for setting and reading the
 * Access Control List of MAC Address to name mapping.
 */

public class IACCTRLCommandBO extends CommandBOImpl {

	private static final String TAG = IACCTRLCommandBO.class.getName();

	@Override
	public boolean processResponse(String response, Context context) {
		// Any response containing "ERROR" fails, which also covers "+CME ERROR"; null or empty
		// responses fail too, but only non-null ones are trimmed and broadcast.
		if (response == null || response.equals("") || response.contains("+CME ERROR") || response.contains("ERROR"))
		{
			if(null != response){
				response = response.trim();
				broadcastError(response, context);
			}
			return false;
		}

		response = StringUtilities.removeBeginNewLine(response);
		response = StringUtilities.removeEndNewLine(response);
		// Checked before removeEndOK strips the trailing OK, because afterwards the SET outcome
		// could no longer be told.
		boolean hasOK = response.contains("OK");
		response = StringUtilities.removeEndOK(response);
		response = StringUtilities.oldReplace(response, "_IACCTRL:", "");
		
		ApplicationState applicationState = (ApplicationState) context.getApplicationContext();
		applicationState.getWideEyeModel();
		
		// getCommandType() returns null if no type was set, and this call then throws
		// NullPointerException.
		if(getCommandType().equals(CommandType.SET)) {
			return hasOK;
		}
		else if(getCommandType().equals(CommandType.READ)) {
			DeviceManager dm = DeviceManager.getInstance(); 
			// Each line is one entry: index, MAC, name, access level, MO, MT, data,
			// static-persist, then optional active and order. For example,
			// 3,"AA:BB","Laptop",1,1,1,1,0 gives index 3 with no active or order value.
			String [] items = response.split("\r\n");
			List<DeviceStatus> devices = new ArrayList<DeviceStatus>();
			for(String item: items) {
				if(!item.trim().equals(""))
				{
					String values[] = item.split(",");
					DeviceStatus dev = null;
					try {
						dev = new DeviceStatus();
						dev.setIndex(Integer.parseInt(values[0].trim()));
						dev.setMac(StringUtilities.removeDoubleQuotes(values[1].trim()));
						dev.setName(StringUtilities.removeDoubleQuotes(values[2].trim()));
						dev.setAccessLevel(Integer.parseInt(values[3].trim()));
						dev.setMo(Integer.parseInt(values[4].trim()));
						dev.setMt(Integer.parseInt(values[5].trim()));
						dev.setData(Integer.parseInt(values[6].trim()));
						dev.setStaticPersist(Integer.parseInt(values[7].trim()));
						if(values.length > 8) {
							dev.setActive(Integer.parseInt(values[8].trim()));
						}
						if(values.length > 9) {
							dev.setOrder(Integer.parseInt(values[9].trim()));
						}
						devices.add(dev);
					}
					catch(Exception e) {
						LPLog.e(TAG, "ITEUSAGERPTCommandBO.processResponse() Error parsing device usage info: " + item, e);
					}
				}
			}
			// Replaces the device list even when no line parsed, in which case DeviceManager
			// receives an empty list.
			dm.setDevices(devices);
		}
		return true;
	}

	@Override
	public String getQueryString(Context context) {
		StringBuffer bufferString = new StringBuffer("AT_" + getCommandName());

		if (CommandType.EXEC.equals(getCommandType())) { 
			throw new CommandTypeNotSupportedException();
		}
		else if (CommandType.SET.equals(getCommandType()))
		{
			return getSetCommandString(context);
		}
		else if (CommandType.TEST.equals(getCommandType())) {
			throw new CommandTypeNotSupportedException();
		}
		else if (CommandType.READ.equals(getCommandType()))
		{
			bufferString.append("?");
		}
		return bufferString.toString();
	}

	public String getSetCommandString(Context context) {
		ApplicationState applicationState = (ApplicationState) context.getApplicationContext();
		
		AccessControlManagement acm = applicationState.getWideEyeModel().getInputAccessControl();
				
		// SET needs an entry in the model's input access control; without one, no query can be
		// built and an exception is thrown instead.
		if(acm == null)
			throw new CommandTypeNotSupportedException();
		
		// Locale.ENGLISH keeps the %d fields in ASCII digits whatever the device locale; the MAC
		// address and the device name go inside double quotes.
		return String.format(Locale.ENGLISH, "AT_%s=%d,\"%s\",\"%s\",%d,%d,%d,%d,%d", 
				getCommandName(),
				acm.getIndex(),
				acm.getMacAddress(),
				acm.getDeviceName(),
				acm.getAccessLevel(),
				acm.getAccessMO(),
				acm.getAccessMT(),
				acm.getAccessData(),
				acm.getStaticPersist());
	}
}
