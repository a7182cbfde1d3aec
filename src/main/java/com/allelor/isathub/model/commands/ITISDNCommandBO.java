/*
 * Builds the AT query text for the ITISDN command according to the command type. EXEC and TEST are
 * rejected with CommandTypeNotSupportedException, READ returns the fixed "AT_ITISDN?" whatever the
 * command name is, and SET goes to getSetCommandString.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;

import java.util.ArrayList;
import java.util.Vector;

public class ITISDNCommandBO extends CommandBOImpl {
   private boolean m_bSuccess = true;
   private ArrayList<String> m_arlResponseList = null;
   Vector<String> vectorListISDN = null;
   private static CommandBOImpl commandBO = null;

   public ITISDNCommandBO() {
      m_arlResponseList = new ArrayList<String>();
      m_bSuccess = true;
   }

   @Override
   public String getQueryString(Context mainActivity) {
      String queryString = "AT_" + this.getCommandName();
      if (CommandType.EXEC.equals(this.getCommandType())) {
         throw new CommandTypeNotSupportedException();
      } else if (CommandType.SET.equals(this.getCommandType())) {
         return getSetCommandString();
      } else if (CommandType.TEST.equals(this.getCommandType())) {
         throw new CommandTypeNotSupportedException();
      } else if (CommandType.READ.equals(this.getCommandType())) {
         return getReadCommandString();
      }

      // Reached only when the command type is null or none of the four, giving "AT_" plus the
      // command name with no suffix.
      return queryString;
   }
   
   private String getSetCommandString() {
      throw new CommandNotImplementedException();
   }

   @Override
   public boolean processResponse(String strResponse, Context context) {
      throw new CommandNotImplementedException();
   }

   /**
    * The READ text is fixed here rather than built from getCommandName, so a different command
    * name does not change it.
    */
   private String getReadCommandString() {
      return "AT_ITISDN?";
   }
}
