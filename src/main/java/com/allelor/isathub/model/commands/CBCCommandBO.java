/*
 * Reads battery status and charge from a +CBC reply into the shared device model and broadcasts
 * UT_DISCOVERED when the whole-number charge changes. The query is the command's stored pattern
 * for EXEC; SET, TEST and READ are rejected.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;
import android.content.Intent;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.utils.StringUtilities;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class CBCCommandBO extends CommandBOImpl {
	
	private static CommandBOImpl m_objCommandBO = null;
	
	@Override
	public boolean processResponse(String pRxData, Context context) 
	{
		// A reply without "OK" is rejected before any parsing, so an error reply leaves the device
		// model untouched.
		if( ( pRxData == null ) || ( !pRxData.contains("OK") ) )
			return false;			
	
		NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
		// The wrapping newlines, trailing OK, quotes and "+CBC: " prefix are stripped so only the
		// fields remain, e.g. "+CBC: 0,85\r\nOK" becomes "0,85".
		pRxData = StringUtilities.removeBeginNewLine(pRxData);
		pRxData = StringUtilities.removeEndNewLine(pRxData);
		pRxData = StringUtilities.removeEndOK(pRxData);
		pRxData = StringUtilities.removeDoubleQuotes(pRxData);
		pRxData = StringUtilities.oldReplace(pRxData, "+CBC: ", "");
		
        String[] enumerate = pRxData.split(",");
        // With fewer than two fields nothing is stored, yet the method still returns true.
        if(enumerate.length >= 2)
        {
    		String strBatteryStatus = pRxData.split(",")[0];
    		String strBatteryCharge = pRxData.split(",")[1];
    		
    		// Falls back to 0 when no charge is stored yet, so a first nonzero reading always
    		// triggers the broadcast.
    		int previousCharge = 0;
    		ApplicationState appState = (ApplicationState)context.getApplicationContext();
    		if(appState.getDeviceModel().getBatteryCharge() != null)
    		{
    			previousCharge = appState.getDeviceModel().getBatteryCharge().intValue();
    		}

    		try {
				// An English number format is used so a decimal point parses the same in any
				// device locale. On a ParseException the old charge is kept.
				appState.getDeviceModel().setBatteryCharge(nf.parse(strBatteryCharge.trim()).doubleValue());
			} catch (ParseException e) {
				e.printStackTrace();
			}
    		
    		appState.getDeviceModel().setBatteryStatus(Integer.valueOf(strBatteryStatus));
    		
    		if(enumerate.length == 3) // a third parameter may be present
    		{
    			System.out.println("CBCCommandBO.processResponse()== AV == 3 params" );
    			String strBatteryTemperature= pRxData.split(",")[2];
    		}
    		// Compares whole-number parts only, so 85.0 to 85.4 sends no broadcast while 85 to 84
    		// does.
    		if(appState.getDeviceModel().getBatteryCharge() != null && appState.getDeviceModel().getBatteryCharge().intValue() != previousCharge)
    		{
    			Intent UtDiscovered = new Intent("com.allelor.intent.UT_DISCOVERED");
    			context.sendBroadcast(UtDiscovered);	            
    		}
        }

		return true;
	}

	@Override
	public String getQueryString(Context pContext) 
	{
		StringBuffer strBuf = new StringBuffer("AT+");
		strBuf.append(this.getCommandName());

		if (CommandType.EXEC.equals(this.getCommandType())) 
		{
			// EXEC returns the stored pattern, not the "AT+" string built above. That string is
			// returned only for a type matching none of the four cases.
			return this.getPattern();

		} else if (CommandType.SET.equals(this.getCommandType())) 
		{
			throw new CommandTypeNotSupportedException();

		} else if (CommandType.TEST.equals(this.getCommandType())) 
		{
			throw new CommandTypeNotSupportedException();

		} else if (CommandType.READ.equals(this.getCommandType())) 
		{
			throw new CommandTypeNotSupportedException();
		}	
		return strBuf.toString();
	}
}
