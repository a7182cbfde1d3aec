/*
 * Builds the AT text for the ITFT command according to the command type. EXEC sends the bare "AT_"
 * plus the command name, TEST and READ return the fixed strings "AT_ITFT=?" and "AT_ITFT?", and
 * SET is passed to getSetCommandString.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;

public class ITFTCommandBO extends CommandBOImpl {
   private static CommandBOImpl m_commandBO = null;
   
   @Override
   public String getQueryString(Context mainActivity) {
      String strATcommand = "AT_" + this.getCommandName();
      if (CommandType.EXEC.equals(this.getCommandType()))
         return strATcommand;
      else if (CommandType.SET.equals(this.getCommandType()))
         return getSetCommandString();
      else if (CommandType.TEST.equals(this.getCommandType()))
         return getTestString();
      else if (CommandType.READ.equals(this.getCommandType()))
         return getRequestString();
      // A null or unmatched command type falls through to the bare command, since each equals call
      // on an enum constant is false for null.
      return strATcommand;
   }
   
   public ITFTCommandBO() {
      super();
      throw new CommandNotImplementedException();
   }
   
   public String getSetCommandString() {
      throw new CommandNotImplementedException();
   }
   
   @Override
   public boolean processResponse(String strResponse, Context context) {
      throw new CommandNotImplementedException();
   }

   public String getRequestString() {
      return "AT_ITFT?";
   }
   
   public String getTestString() {
      return "AT_ITFT=?";
   }
}
