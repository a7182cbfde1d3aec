/*
 * Holds the state every command object shares: command type, name, response pattern and on-error
 * policy. It also offers a helper that turns an error response into a broadcast. Subclasses read
 * getCommandType and getCommandName while building their AT strings, so both must be set before
 * getQueryString is called.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;
import android.content.Intent;

import com.allelor.isathub.manager.ErrorManager;
import com.allelor.isathub.model.CommandBO;

public abstract class CommandBOImpl implements CommandBO {
	
	public static enum OnError{CONTINUE, RETURN};
    public static enum CommandType{READ,TEST,SET,EXEC,RAW};
    private CommandType commandType = null;
    private String commandName = null;	    
    private String pattern = null;
    private OnError onError = null;
    	    
    @Override
    public CommandType getCommandType(){
        return commandType;    
    }
	    
	@Override
	public String getCommandName() {
		return commandName;
	}
	
	public void setCommandName(String cmdName) {
		this.commandName = cmdName;
	}
	public void setCommandType(CommandType commandType) {
		this.commandType = commandType;
	}
	
	/**
	 * Matches exact, case-sensitive names only; any other string, such as "read", leaves the
	 * current type unchanged, and a null argument throws NullPointerException from equals.
	 */
	public void setCommandType(String commandTypeStr) {
		if(commandTypeStr.equals("READ")) {
			commandType = CommandType.READ;
		} else if(commandTypeStr.equals("RAW")) {
			commandType = CommandType.RAW;
		} else if(commandTypeStr.equals("EXEC")) {
			commandType = CommandType.EXEC;
		} else if(commandTypeStr.equals("TEST")) {
			commandType = CommandType.TEST;
		} else if(commandTypeStr.equals("SET")) {
			commandType = CommandType.SET;
		}
	}
	
	public void setOnError(OnError onError) {
		this.onError = onError;	
	}
	
	@Override
	public String getPattern() {
		return pattern;
	}	
	@Override
	public void setPattern(String pattern) {
		this.pattern = pattern;
	}	
	
	public OnError getOnError() {
		return onError;
	}
	
	/**
	 * The whole response serves as the reason code, and a broadcast goes out only when
	 * ErrorManager returns a message for it; the extra joins code and message with no separator
	 * between them.
	 */
	public void broadcastError(String response, Context context) {
		String reasonCode = response;
		
		if(null != reasonCode) {
			ErrorManager em = ErrorManager.getInstance();
			String message = em.getErrorMessage(context, reasonCode);
			if(null != message) {
				Intent intent = new Intent("com.allelor.intent.COMMAND_ERROR");
		        intent.putExtra("message", reasonCode + message);
		        context.sendBroadcast(intent);
			}
		}	
	}
}
