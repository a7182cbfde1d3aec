/*
 * Builds the AT query text for the ITMSNLIST command, where READ is the only type accepted. EXEC,
 * SET and TEST each throw CommandTypeNotSupportedException, and READ is handed to
 * getReadCommandString.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ITMSNLISTCommandBO extends CommandBOImpl {

   private List respnseMSNlist;
   private List vectorlist;
   private static CommandBOImpl commandBO = null;
   private boolean m_bSuccess = true;
   private ArrayList<String> m_arlResponseList = null;
   Vector vectorListISDN = null;
   Vector vectorListMSN = null;

   public ITMSNLISTCommandBO() {
      respnseMSNlist = new ArrayList();
      m_arlResponseList = new ArrayList<String>();
      m_bSuccess = true;
   }

   @Override
   public String getQueryString(Context mainActivity) {

      String queryString = "AT_" + this.getCommandName();

      if (CommandType.EXEC.equals(this.getCommandType())) {
         throw new CommandTypeNotSupportedException();
      } else if (CommandType.SET.equals(this.getCommandType())) {
         throw new CommandTypeNotSupportedException();
      } else if (CommandType.TEST.equals(this.getCommandType())) {
         throw new CommandTypeNotSupportedException();
      } else if (CommandType.READ.equals(this.getCommandType())) {
         return getReadCommandString();
      }

      // A null or unrecognised command type skips every branch and yields "AT_" plus the command
      // name, so not every non-READ type ends in an exception.
      return queryString;
   }

   private String getReadCommandString() {
      throw new CommandNotImplementedException();
   }

   @Override
   public boolean processResponse(String strResponse, Context context) {
      throw new CommandNotImplementedException();
   }
}
