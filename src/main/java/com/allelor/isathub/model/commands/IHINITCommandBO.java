package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.CIFDataModelBO;
import com.allelor.isathub.utils.StringUtilities;
import com.allelor.isathub.utils.constants.ConstantClass;

import java.util.ArrayList;

/**
 * Command business object for AT_IHINIT command
 */
/**
 * @catagory Class that describes the AT_IHINIT commands
 */
public class IHINITCommandBO extends CommandBOImpl {

	/**
	 * Gets the query string useful to format each command passed to RIL.
	 * 
	 * @param context
	 *            the context
	 * @return the query string
	 */
	public String getQueryString(Context context) {
		StringBuffer commandStr = new StringBuffer("AT_"
				+ this.getCommandName());
		if (CommandType.EXEC.equals(getCommandType())) {
			// do nothing
		} else if (CommandType.SET.equals(this.getCommandType())) {

			return getSetCommandString();

		} else if (CommandType.TEST.equals(this.getCommandType())) {

			return getTestString();

		} else if (CommandType.READ.equals(this.getCommandType())) {

			return getRequestString();

		}
		return commandStr.toString();
	}// end getQueryString

	/**
	 * Gets the string to be sent for initializing the SET command string
	 * 
	 * @return Command string
	 */
	public String getSetCommandString() {
		// The input list must hold at least two Strings. Element 0 is quoted and element 1 is sent
		// as is, so ["A","1"] gives AT_IHINIT="A",1.
		ArrayList localArrayList = CIFDataModelBO.getCIFDataModelBO()
				.getInputData();
		StringBuffer commandStr = new StringBuffer();

		commandStr.append("AT_IHINIT=\"" + (String) localArrayList.get(0) + "\"," //$NON-NLS-1$
				+ (String) localArrayList.get(1));
		return commandStr.toString();
	}// end getSetCommandString


	/**
	 * Gets the response string.
	 * 
	 * @param data
	 *            the data
	 * 
	 */
	@SuppressWarnings("unchecked")
	public boolean processResponse(String data, Context ctx) {
		
		data = StringUtilities.oldReplace(data, "\r\n", "").trim();
		// A SET reply is only trimmed and never parsed.
		if (CommandType.SET.equals(this.getCommandType())) {
			
			return true;
		}
		else {
			// A reply without "OK" is a failure.
			if (data.lastIndexOf("OK") == -1) {
				return false;
			}
			String response = data.substring(0, data
					.lastIndexOf("OK"));
			try{
				String netMode = (String) CIFDataModelBO.getCIFDataModelBO().getResponseMap().get("NETMODE");
				// The map is cleared so that every key after this point comes only from the
				// current reply.
				CIFDataModelBO.getCIFDataModelBO().clearResponseMap();
				
				boolean flag = false;
				while (true) {
					// The search starts at 8, the length of "_IHINIT:", so the current entry's own
					// prefix is skipped.
					int index1 = response.indexOf("_IHINIT:", 8);
					String str;
					if (index1 == -1) {
						str = response;
						flag = true;
					} else {
						str = response.substring(0, index1);
					}
					int i = str.indexOf(":");
					int j = str.indexOf(",");
					// Each entry needs a comma after the key; if it is missing, substring throws
					// and the catch below handles it.
					String key = str.substring(i + 2, j);
					// 34 is the double-quote character. For example, the entry _IHINIT: "ACA",1
					// gives key ACA and value 1.
					int k = key.lastIndexOf(34);
					if (k != -1)
						key = key.substring(1, k);
					String value = str.substring(j + 1).trim();
					CIFDataModelBO.getCIFDataModelBO().addKeyValue(key, value);
					if (flag == true) {
						String dhcp = (String)CIFDataModelBO.getCIFDataModelBO().getResponseMap().get("DHCP");
						// ACAMODE is set only after the last entry, and is null if no "ACA" key
						// arrived.
						ConstantClass.ACAMODE = (String) CIFDataModelBO
								.getCIFDataModelBO().getResponseMap()
								.get("ACA");
						ConstantClass.UNDEFINE_PDPID = true;
						break;
					}
					response = response.substring(index1);
				}
			}catch(Exception e){
				e.printStackTrace();
				System.out.println("Exception occured while parsing the IHINIT response, may not display proper UI");
				
			}
			return true;
		}
	} // end processResponse

	/**
	 * Gets the string to be sent for initializing the REQUEST command string
	 * 
	 * @return Command string
	 */
	public String getRequestString() {
		return "AT_IHINIT?";
	}// end getRequestString

	/**
	 * Gets the string to be sent for initializing the TEST command string
	 * 
	 * @return Command string
	 */
	public String getTestString() {
		return "AT_IHINIT=?";
	}// end getTestString

}
