/*
 * Turns the terminal's per-device usage report reply into TerminalUsageReport objects stored on
 * the shared WideEyeDataModel, and builds the AT text for reading or testing that report.
 * processResponse strips the reply's framing, splits it into one line per device and replaces the
 * model's list with the parsed entries. Error replies are broadcast instead of parsed.
 * getQueryString accepts only READ and TEST and rejects EXEC and SET.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.manager.ApplicationState;
import com.allelor.isathub.model.commands.exception.CommandTypeNotSupportedException;
import com.allelor.isathub.model.pluto.TerminalUsageReport;
import com.allelor.isathub.mtconnection.bo.WideEyeDataModel;
import com.allelor.isathub.utils.LPLog;
import com.allelor.isathub.utils.StringUtilities;

import java.util.ArrayList;
import java.util.List;

public class ITEUSAGERPTCommandBO extends CommandBOImpl {
   private static final String TAG = ITEUSAGERPTCommandBO.class.getName();

   @Override
   public boolean processResponse(String strResponse, Context context) {
      boolean bProcessed = true;
      // Any reply containing "ERROR" anywhere, which covers "+CME ERROR", goes to the error
      // branch, as does a null or empty one, and the method then returns false.
      if (strResponse != null && !strResponse.equals("") && !strResponse.contains("+CME ERROR") && !strResponse.contains("ERROR")) {
         strResponse = StringUtilities.removeEndOK(StringUtilities.removeEndNewLine(StringUtilities.removeBeginNewLine(strResponse)));
         String ITEUSAGERPTPrefix = "_ITEUSAGERPT: ";
         strResponse = StringUtilities.oldReplace(strResponse, ITEUSAGERPTPrefix, "");
         // After the prefix is removed, each CRLF-separated line describes one device, for example
         // "phone","AA:BB",12.5, which gives name phone, MAC AA:BB and usage 12.5 once the quotes
         // are removed and the text is trimmed.
         String[] usageReportSplit = strResponse.split("\r\n");

         LPLog.d(TAG, "ITEUSAGERPTCommandBO.processResponse() " + usageReportSplit[0]);
         WideEyeDataModel wideEyeModel = ((ApplicationState) context.getApplicationContext()).getWideEyeModel();

         if (this.getCommandType().equals(CommandType.READ) || this.getCommandType().equals(CommandType.TEST)) {
            List<TerminalUsageReport> iteUsageReportResponseList = new ArrayList<TerminalUsageReport>();

            for (String str : usageReportSplit) {
               if (!str.trim().equals("")) {
                  String s2[] = str.split(",");
                  // A line with fewer than three comma fields, or with a usage that is not a
                  // number, fails inside this try; it is logged and skipped, and the other lines
                  // are still kept.
                  try {
                     TerminalUsageReport usageReport = new TerminalUsageReport();
                     usageReport.setDeviceName(StringUtilities.removeDoubleQuotes(s2[0]).trim());
                     usageReport.setMacAddress(StringUtilities.removeDoubleQuotes(s2[1]).trim());
                     usageReport.setDataUsage(Double.parseDouble(s2[2]));
                     iteUsageReportResponseList.add(usageReport);
                  } catch (Exception e) {
                     LPLog.e(TAG, "ITEUSAGERPTCommandBO.processResponse() Error parsing device usage info: " + str, e);
                  }
               }
            }

            // The model's list is replaced even when every line failed, which leaves it empty. For
            // other command types the model is left untouched, but true is still returned.
            wideEyeModel.setIteUsageReportResponseList(iteUsageReportResponseList);
         }
      } else {
         // A null reply is not broadcast; only non-null error text is trimmed and sent on.
         if (strResponse != null) {
            strResponse = strResponse.trim();
            broadcastError(strResponse, context);
         }

         bProcessed = false;
      }

      return bProcessed;
   }

   @Override
   public String getQueryString(Context context) {
      // With command name N, TEST yields "AT_N=?" and READ yields "AT_N?". A null command type, or
      // one matching none of the four, yields just "AT_N".
      StringBuffer strBuffer = new StringBuffer("AT_" + getCommandName());
      if (CommandType.EXEC.equals(getCommandType()))
         throw new CommandTypeNotSupportedException();
      else if (CommandType.SET.equals(getCommandType()))
         throw new CommandTypeNotSupportedException();
      else if (CommandType.TEST.equals(getCommandType()))
         strBuffer.append("=?");
      if (CommandType.READ.equals(getCommandType())) {
         strBuffer.append("?");
         return strBuffer.toString();
      }
      return strBuffer.toString();
   }

   public String getSetCommandString(Context context) {

      String result = null;
      // Only this fixed prefix is returned, and it ends in an opening double quote. getQueryString
      // never reaches this method, because SET throws there.
      String prefix = "AT_ITEUSAGERPT=\"";

      WideEyeDataModel wideEyeModel = ((ApplicationState) context.getApplicationContext()).getWideEyeModel();

      StringBuffer strBuffer = new StringBuffer(prefix);
      result = strBuffer.toString();
      return result;
   }
}
