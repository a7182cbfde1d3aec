/*
 * Sends the modem's AT query for its serial number and stores the cleaned reply as the serial
 * number on the application's identification object. Only EXEC yields a query, AT+ plus the
 * command name; the other command types throw CommandTypeNotSupportedException. A reply succeeds
 * when it contains OK anywhere.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.utils.StringUtilities;

public class CGSNCommandBO extends CommandBOImpl{
	private static CommandBOImpl m_objCommandBO;
	 
	 /*Parses the data returned by the CNM and stores the serial number.*/
	
	
	@Override
	public boolean processResponse(String strResponse,Context cntx)
	{
		boolean bSuccess = false;
		if(strResponse != null)
		{
			if(strResponse.contains("OK"))
			{
				bSuccess = true;
				strResponse = StringUtilities.removeBeginNewLine(strResponse);
				strResponse = StringUtilities.removeEndNewLine(strResponse);
				strResponse = StringUtilities.removeEndOK(strResponse);
				strResponse = StringUtilities.removeDoubleQuotes(strResponse);
				// lastIndexOf keeps only the text after the final colon. For example, "+CGSN:
				// 12345" gives " 12345" and then 12345 once spaces are removed. With no colon, -1
				// + 1 is 0 and the whole text is kept.
				int nStartIndex = strResponse.lastIndexOf(":");
				strResponse = strResponse.substring(nStartIndex + 1);
				System.out.println("B4 CGSN triim="+strResponse);
				strResponse = StringUtilities.removeSpaces(strResponse);
				System.out.println("After CGSN trim="+strResponse);
				// The cast needs the application context to be an ApplicationState.
				ApplicationState appState = (ApplicationState)cntx.getApplicationContext();
				appState.getUtIdentification().setSerialNumber(strResponse);
			}
		}
	return bSuccess;
	}
	

	/*
	 * Returns the query String that needs to be sent to CNM.
	 */

	@Override
	public String getQueryString(Context cntx) {
		StringBuilder sbTemp = new StringBuilder("");
		sbTemp.append("AT+");
		sbTemp.append(getCommandName());
		// EXEC leaves the query as AT+ plus the command name.
		if (CommandType.EXEC.equals(getCommandType())) {

		}else if (CommandType.SET.equals(getCommandType())) {
			throw new CommandTypeNotSupportedException();

		} else if (CommandType.TEST.equals(getCommandType())) {
			throw new CommandTypeNotSupportedException();

		} else if (CommandType.READ.equals(getCommandType())) {
			throw new CommandTypeNotSupportedException();

		}
		return sbTemp.toString();
	}

}
