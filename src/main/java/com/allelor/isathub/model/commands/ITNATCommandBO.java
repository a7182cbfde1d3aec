/*
 * Builds the AT query text for the ITNAT command according to the command type. EXEC is rejected
 * with CommandTypeNotSupportedException, TEST returns the fixed "AT_ITNAT=?", and SET and READ go
 * to getSetCommandString and getRequestString.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;

public class ITNATCommandBO extends CommandBOImpl {
   private static CommandBOImpl commandBO = null;

   @Override
   public String getQueryString(Context mainActivity) {
      String queryString = "AT_" + this.getCommandName();

      if (CommandType.EXEC.equals(this.getCommandType())) {
         throw new CommandTypeNotSupportedException();
      } else if (CommandType.SET.equals(this.getCommandType())) {
         return getSetCommandString();
      } else if (CommandType.TEST.equals(this.getCommandType())) {
         return getTestString();
      } else if (CommandType.READ.equals(this.getCommandType())) {
         return getRequestString();
      }

      // Reached only for a null or unrecognised command type, giving "AT_" followed by the command
      // name.
      return queryString;
   }
   
   public String getRequestString() {
      throw new CommandNotImplementedException();
   }
    
   public String getSetCommandString() {
      throw new CommandNotImplementedException();
   }
   
   @Override
   public boolean processResponse(String strResponse, Context context) {
      throw new CommandNotImplementedException();
   }
   
   public String getTestString() {
      return "AT_ITNAT=?";
   }
}
