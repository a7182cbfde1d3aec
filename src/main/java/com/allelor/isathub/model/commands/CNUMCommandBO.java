package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.CNUMInfo;
import com.allelor.isathub.model.TelephonyDataModel;
import com.allelor.isathub.utils.StringUtilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Commands Business Object for CNUM Command
 * 
 */
public class CNUMCommandBO extends CommandBOImpl
{

	/** Holds the commandBO instance */
	private static CommandBOImpl m_commandBO;
	
	public CNUMCommandBO()
	{
		setCommandName("CNUM");
	}

	/**
	 * Get the query
	 * 
	 * @see com.allelor.isathub.model.commands.CommandBOImpl#getQueryString(android.content.Context)
	 */
	@Override
	public String getQueryString(Context context)
	{
		// EXEC keeps the "AT+" prefix built here; SET, TEST and READ replace it with the fixed
		// strings from the getters below.
		String commandString = "AT+" + getCommandName();
		if (CommandType.EXEC.equals(getCommandType()))
		{
			// EXEC sends the bare command
		} else if (CommandType.SET.equals(getCommandType()))
		{
			commandString = getSetCommandString();
		} else if (CommandType.TEST.equals(getCommandType()))
		{
			commandString = getTestString();
		} else if (CommandType.READ.equals(getCommandType()))
		{
			commandString = getRequestString();
		}

		return commandString;
	}

	/**
	 * Process the AT response
	 * 
	 * @see com.allelor.isathub.model.commands.CommandBOImpl#processResponse(java.lang.String,
	 *      android.content.Context)
	 */
	@Override
	public boolean processResponse(String responseString, Context context)
	{
		// Always true: a reply without the +CNUM prefix is reported through a null list, not
		// through the return value.
		boolean bRet = true;
		ArrayList<CNUMInfo> dataList = new ArrayList<CNUMInfo>();
		// Line breaks are removed first, so every item follows the previous one on a single line,
		// e.g. +CNUM: "A","123",129+CNUM: "B","456",129OK.
		String responseStr = StringUtilities.oldReplace(responseString, "\r\n", "").trim();
		if (responseStr.startsWith("+CNUM"))
		{
			//Remove the trailing OK
			String lastStr = responseStr.substring(0, responseStr.lastIndexOf("OK"));
			
			//Process the response for more than 1 multiple contacts, look for the pattern "+CNUM:", if more CNUM info item, each will start with this pattern
			while(true)
			{
				// Searching from index 6, the length of "+CNUM:", skips the current item's own
				// prefix and finds where the next item starts.
				int nextIndexOfCNUM = lastStr.indexOf("+CNUM:", "+CNUM:".length());
				String thisItem;
				boolean isLast = false;
				if(nextIndexOfCNUM == -1)
				{
					//No more CNUM info item, process this item
					thisItem = lastStr;
					//Mark as last
					isLast = true;
				}
				else
				{
					//This item
					thisItem = lastStr.substring(0, nextIndexOfCNUM);
				}
				//Process this CNUM info item
				
				//After CNUM:, retrieve the remaining data
				int startIndex = thisItem.indexOf(":") + 1;
				//trim the remaining content
				String newStr = thisItem.substring(startIndex).trim();
				//get the splitted string array with the attributes separated
				String[] splittedStr = newStr.split(",");
				//Missing attributes stay null
				String[] attributes = new String[Math.max(6, splittedStr.length)];
				// A field absent from the reply stays null, so a three-field item yields null
				// speed, service and itc.
				String strAlpha = null;
				String strNumber = null;
				String strType = null;
				String strSpeed = null;
				String strServiceNr = null;
				String strItc = null;
				for (int i = 0; i < splittedStr.length; i++)
				{
					attributes[i] = StringUtilities.removeDoubleQuotes(splittedStr[i]);
				}
				//Arrange the attributes in the Array in sequence
				strAlpha = attributes[0];
				strNumber = attributes[1];
				strType = attributes[2];
				strSpeed = attributes[3];
				strServiceNr = attributes[4];
				strItc = attributes[5];
				//Set the values to CNUMInfo Object and add to the list
				dataList.add(new CNUMInfo(strAlpha, strNumber, strType, strSpeed, strServiceNr, strItc));
				
				//Done with this CNUM info item
				if (isLast)
					break;
				// Cuts off the processed item so the next one starts at index 0 and the search
				// from index 6 works again.
				lastStr = lastStr.substring(nextIndexOfCNUM);
			}
		}
		else
		{
			// Consumers get null for an unrecognised reply and a list, possibly of one item,
			// otherwise.
			dataList = null;
		}
                TelephonyDataModel.getTelphonyServiceBo().setCommandResp(dataList);
		return bRet;
	}

	/**
	 * Get the request command string - in this case RequestCommand string is
	 * the Read command string
	 * 
	 * @return
	 */
	public String getRequestString()
	{
		return "AT+CNUM";
	}

	/**
	 * Get the Set command string
	 * 
	 * @return
	 */
	public String getSetCommandString()
	{
		return "AT+CNUM";
	}

	/**
	 * Get the Test command string
	 * 
	 * @return
	 */
	public String getTestString()
	{
		return "AT+CNUM=?";
	}
	
}
