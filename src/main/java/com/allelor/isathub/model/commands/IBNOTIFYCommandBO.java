/*
 * Handles a notify command that is sent only as SET, with getPattern() as the whole query text,
 * while EXEC, TEST and READ throw CommandTypeNotSupportedException. A reply counts as success
 * exactly when it is non-null and contains OK anywhere.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.utils.StringUtilities;

public class IBNOTIFYCommandBO extends CommandBOImpl{

	/* (non-Javadoc)
	 * @see com.allelor.isathub.model.commands.CommandBOImpl#processResponse(java.lang.String, android.content.Context)
	 */
	@Override
	public boolean processResponse(String strCommandResult, Context context) {

		// OK is a substring test, so OK anywhere in the reply passes, and a null reply is treated
		// as failure instead of throwing.
		if(strCommandResult==null || !strCommandResult.contains("OK")){
			return false;
		}
		strCommandResult = StringUtilities.removeDoubleQuotes(StringUtilities.removeEndOK(StringUtilities.removeEndNewLine(StringUtilities.removeBeginNewLine(strCommandResult))));
		return true;
	}
	
	/* (non-Javadoc)
	 * @see com.allelor.isathub.model.commands.CommandBOImpl#getQueryString(android.content.Context)
	 */
	@Override
	public String getQueryString(Context context) {
		// The buffer starts empty, so a type outside the four branches yields an empty query.
		StringBuffer stringBuffer = new StringBuffer();
		if(CommandType.EXEC.equals(getCommandType())){
			//EXEC of IBNOTIFY not supported!
			throw new CommandTypeNotSupportedException();
		} else if(CommandType.SET.equals(getCommandType())){
			stringBuffer.append(getPattern());
		} else if(CommandType.TEST.equals(getCommandType())){
			//TEST of IBNOTIFY not supported!
			throw new CommandTypeNotSupportedException();
		} else if(CommandType.READ.equals(getCommandType())){
			//READ of IBNOTIFY not supported!
			throw new CommandTypeNotSupportedException();
		}
		return stringBuffer.toString();
	}
}
