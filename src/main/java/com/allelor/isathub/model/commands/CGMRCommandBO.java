/*
 * Sends the modem's AT query for its revision and stores the cleaned reply as the version on the
 * application's identification object. Only EXEC yields a query, giving AT+ plus the command name;
 * SET, TEST and READ throw CommandTypeNotSupportedException. A reply succeeds when it contains OK
 * anywhere. Before it is stored, its newlines, trailing OK, quotes, a leading prefix and spaces
 * are removed.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.utils.StringUtilities;

/*
 * class definition for CGMR command
 */
public class CGMRCommandBO extends CommandBOImpl{
	private static CommandBOImpl m_objCommandBO;

	 
	 /*Parses the data returned by the CNM and stores the revision number.*/

	@Override
	public boolean processResponse(String strResponse,Context cntx)
	{
		boolean bSuccess = false;
		if(strResponse != null)
		{
			String strRevNo = "";
			if(strResponse.contains("OK"))
			{
				bSuccess = true;
				strResponse = StringUtilities.removeBeginNewLine(strResponse);
				strResponse = StringUtilities.removeEndNewLine(strResponse);
				strResponse = StringUtilities.removeEndOK(strResponse);
				strResponse = StringUtilities.removeDoubleQuotes(strResponse);

				// This copy of the cleaned reply is used only for the log line below.
				strRevNo = strResponse;
				System.out.println("CGMRCommandBO.processResponse() Revision number is "+strRevNo);
				int nStartIndex = 0;
				// The test finds CGMR: anywhere in the text, but the cut always drops the first
				// six characters, the length of +CGMR:. For example, +CGMR: 1.2 becomes " 1.2"
				// here, and then 1.2 once spaces are removed.
				if(strResponse.indexOf("CGMR:") >= 0) {
					// skip the "+CGMR:" prefix
					nStartIndex = "+CGMR:".length();
				}
				strResponse = strResponse.substring(nStartIndex); 
				System.out.println("B4 CGMR triim="+strResponse);
				strResponse = StringUtilities.removeSpaces(strResponse);
				System.out.println("After CGMR trim="+strResponse);
				// The cast needs the application context to be an ApplicationState.
				ApplicationState apstate = (ApplicationState)cntx.getApplicationContext();
				apstate.getUtIdentification().setVersion(strResponse);
			}
		}
	return bSuccess;
	}
	

	/*
	 * Returns the query String that needs to be sent to CNM.
	 */

	@Override
	public String getQueryString(Context cntx) {

		String strQuery;
		StringBuilder sbTemp = new StringBuilder("");
		sbTemp.append("AT+");
		sbTemp.append(getCommandName());
		// EXEC leaves the builder as AT+ plus the command name.
		if (CommandType.EXEC.equals(getCommandType())) {

		}else if (CommandType.SET.equals(getCommandType())) {
			throw new CommandTypeNotSupportedException();

		} else if (CommandType.TEST.equals(getCommandType())) {
			throw new CommandTypeNotSupportedException();

		} else if (CommandType.READ.equals(getCommandType())) {
			throw new CommandTypeNotSupportedException();

		}

		strQuery = sbTemp.toString();

		return strQuery;
	}

}
