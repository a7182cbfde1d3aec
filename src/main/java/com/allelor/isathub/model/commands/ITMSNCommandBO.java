/*
 * Maps the command type to the AT text for the ITMSN command. EXEC and TEST throw
 * CommandTypeNotSupportedException, while SET and READ are handed to the private helpers
 * getSetCommandString and getReadCommandString.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;

import java.util.ArrayList;
import java.util.Vector;

public class ITMSNCommandBO extends CommandBOImpl {
   private static final String TAG = ITMSNCommandBO.class.getName();
   private boolean m_bSuccess = true;
   private ArrayList<String> m_arlResponseList = null;
   Vector vectorListISDN = null;

   private static CommandBOImpl commandBO = null;

   public ITMSNCommandBO() {
      m_arlResponseList = new ArrayList<String>();
      m_bSuccess = true;
   }

   @Override
   public String getQueryString(Context mainActivity) {

      String queryString = "AT_" + this.getCommandName();

      // Each check calls equals on the enum constant, so a null command type matches none of them
      // and falls through to the bare "AT_" plus the command name.
      if (CommandType.EXEC.equals(this.getCommandType())) {
         throw new CommandTypeNotSupportedException();
      } else if (CommandType.SET.equals(this.getCommandType())) {
         return getSetCommandString();
      } else if (CommandType.TEST.equals(this.getCommandType())) {
         throw new CommandTypeNotSupportedException();
      } else if (CommandType.READ.equals(this.getCommandType())) {
         return getReadCommandString();
      }

      return queryString;
   }

   private String getReadCommandString() {
      throw new CommandNotImplementedException();
   }

   private String getSetCommandString() {
      throw new CommandNotImplementedException();
   }

   @Override
   public boolean processResponse(String strResponse, Context context) {
      throw new CommandNotImplementedException();
   }
}
