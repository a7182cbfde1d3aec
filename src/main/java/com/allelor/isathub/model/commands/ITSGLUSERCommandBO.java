/*
 * Sends the ITSGLUSER read or set command and turns the read reply into a boolean flag stored on
 * the CNMServiceManager singleton. getQueryString returns the fixed "AT_ITSGLUSER?" for READ and
 * "AT_ITSGLUSER=1" for SET, and rejects EXEC and TEST. processResponse reports whether the reply
 * carried the expected prefix.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.CNMServiceManager;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.utils.StringUtilities;

public class ITSGLUSERCommandBO extends CommandBOImpl {

   private boolean m_bSuccess = true;
   private boolean m_bResponse = false;

   public ITSGLUSERCommandBO() {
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

      return queryString;
   }

   @Override
   public boolean processResponse(String strResponse, Context context) {
      String tempResponse = StringUtilities.removeEndNewLine(StringUtilities
               .removeBeginNewLine(strResponse));

      // Only a reply that starts with "_ITSGLUSER:" once its leading and trailing newlines are
      // stripped updates the manager. Anything else returns false and leaves the manager's value
      // as it was.
      if (tempResponse != null && tempResponse.startsWith("_ITSGLUSER:")) {
         // The trailing OK, the quotes and the prefix are removed before the comparison, so
         // _ITSGLUSER: "1" gives true and _ITSGLUSER: 0 gives false.
         if (StringUtilities.removeDoubleQuotes(
                  StringUtilities.removeEndOK(tempResponse))
                  .replaceFirst("_ITSGLUSER:", "").trim()
                  .equalsIgnoreCase("1")) {
            m_bResponse = true;
         } else {
            m_bResponse = false;
         }

         CNMServiceManager.getCNMServiceManagerInstance().setITSGLUSERResponse(
                  m_bResponse);
         // m_bSuccess is instance state, so each call overwrites it to reflect only the latest
         // reply.
         m_bSuccess = true;
      } else {
         m_bSuccess = false;
      }

      return m_bSuccess;
   }

   private String getReadCommandString() {
      return "AT_ITSGLUSER?";
   }

   private String getSetCommandString() {
      return "AT_ITSGLUSER=1";
   }
}
