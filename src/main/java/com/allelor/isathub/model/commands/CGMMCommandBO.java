/*
 * Sends the modem's AT query for its model and turns the reply into a model name. The name is
 * stored on the application's identification object. Only the EXEC command type yields a query;
 * SET, TEST and READ throw CommandTypeNotSupportedException. A reply counts as successful whenever
 * it contains OK anywhere, and only then is it cleaned and stored.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.utils.StringUtilities;

public class CGMMCommandBO extends CommandBOImpl{
	 
	 /*Parses the data returned by the CNM and stores the model name.*/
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
				// When there is no colon, indexOf gives -1 and substring(0) keeps the whole text.
				// Otherwise everything up to and including the first colon is dropped.
				int nStartIndex = strResponse.indexOf(":");
				strResponse = strResponse.substring(nStartIndex+1);  
				System.out.println("B4 CGMM trim ="+strResponse);
				strResponse = StringUtilities.removeSpaces(strResponse);
				System.out.println("after CGMM trim ="+strResponse);
				// Known model strings are matched case-insensitively and replaced by fixed labels;
				// any other reply is stored as cleaned.
				boolean isHNS9201 = strResponse.toLowerCase().contains("hns 9201");
				boolean isHNS9202 = strResponse.toLowerCase().contains("hughes 9202");
				if(isHNS9201) {
					strResponse = "HNS 9201";
				} else if (isHNS9202) {
					strResponse = "HNS 9202";
				}
				// The cast needs the application context to be an ApplicationState, or a
				// ClassCastException is thrown.
				ApplicationState appState = (ApplicationState)cntx.getApplicationContext();
				appState.getUtIdentification().setModel(strResponse);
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
		// EXEC appends nothing, so the query is AT+ followed by the command name alone.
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
