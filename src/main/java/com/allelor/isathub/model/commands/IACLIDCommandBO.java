/*
 * Command object whose query building and response handling both throw
 * CommandNotImplementedException, so any use of it for building a command or reading a reply fails
 * with that exception; its other members have empty bodies.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;

public class IACLIDCommandBO  extends CommandBOImpl{
	
	private static CommandBOImpl commandBO ;

	@Override
	public String getQueryString(Context context) { 
		throw new CommandNotImplementedException();
	}

	@Override
	public boolean processResponse(String response, Context context) {		
		throw new CommandNotImplementedException();
	}
	
	private void exec() {
	}

	private void test() {
	}

	public  static void main(String args[]) {
	}
}
