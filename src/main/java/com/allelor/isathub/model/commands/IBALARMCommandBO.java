/*
 * Answers an alarm command that is sent only as EXEC: the query text is getPattern() verbatim, the
 * other three command types throw CommandTypeNotSupportedException, and processResponse reports
 * success for any reply, null included.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;

public class IBALARMCommandBO extends CommandBOImpl {

	@Override
	public boolean processResponse(String strCommandResult, Context context) {
		return true;
	}

	@Override
	public String getQueryString(Context context) {

		StringBuilder builder = new StringBuilder();
		builder.append("AT_");
		builder.append(getCommandName());
		// The AT_ prefix built above is returned only when the type matches none of the four
		// branches; EXEC returns the pattern instead.
		if (CommandType.EXEC.equals(getCommandType())) {
			return getPattern();
		} else if (CommandType.SET.equals(getCommandType())) {
			throw new CommandTypeNotSupportedException();
		} else if (CommandType.TEST.equals(getCommandType())) {
			throw new CommandTypeNotSupportedException();
		} else if (CommandType.READ.equals(getCommandType())) {
			throw new CommandTypeNotSupportedException();
		}
		return builder.toString();
	}

}
