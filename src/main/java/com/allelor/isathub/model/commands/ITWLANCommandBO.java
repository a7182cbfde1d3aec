/*
 * Builds AT query text for the ITWLAN command and splits a reply of parenthesised groups into
 * single entries. getQueryString sends EXEC as the bare command, returns fixed strings for TEST
 * and READ, and delegates SET. parseString cuts the text at each ")", and removeRightLeftBraces
 * then drops the surrounding parentheses from each piece.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class ITWLANCommandBO  extends CommandBOImpl  {

   private static CommandBOImpl commandBO = null;
   private String m_strMode;
   private String strCommand = "";
   StringTokenizer st = null;
   Vector vectorWhiteList = null;

   @Override
   public String getQueryString(Context mainActivity) {

      String queryString = "AT_" + this.getCommandName();

      if (CommandType.EXEC.equals(this.getCommandType())) {
         return queryString;
      } else if (CommandType.SET.equals(this.getCommandType())) {
         return getSetCommandString();
      } else if (CommandType.TEST.equals(this.getCommandType())) {
         return getTestString();
      } else if (CommandType.READ.equals(this.getCommandType())) {
         return getRequestString();
      }

      return queryString;
   }

   public String getSetCommandString() {
      throw new CommandNotImplementedException();
   }

   @Override
   public boolean processResponse(String strResponse, Context context) {
      throw new CommandNotImplementedException();
	}
	

   // Splits a response made of parenthesised groups into its single entries
   public List parseString(String strParseContent) {
      int firstBrace = 0;
      int endBrace = 0;
      List parsedStringList = new ArrayList();
      List tempStringList = new ArrayList();
      // The loop runs only when the first and the last ")" differ, which needs at least two
      // groups. A single group such as "(a)", or text with no ")" at all, returns an empty list.
      firstBrace = strParseContent.indexOf(")");
      endBrace = strParseContent.lastIndexOf(")");
      while (firstBrace != endBrace) {
         int indexFirstEndedBrace = strParseContent.indexOf(")");
         // Each pass takes the text up to the first ")" and adds any plain item before ",("
         // separately. The +2 on the next cut then skips that ")" and the comma after it.
         String str = strParseContent.substring(0, indexFirstEndedBrace + 1);
         int separateIfGroup = str.indexOf(",(");
         if (separateIfGroup != -1) {
            parsedStringList.add(str.substring(0, separateIfGroup));
            str = str.substring(separateIfGroup + 1, str.length());
         }
         parsedStringList.add(str);
         strParseContent = strParseContent.substring(indexFirstEndedBrace + 2);
         firstBrace = strParseContent.indexOf(")");
         endBrace = strParseContent.lastIndexOf(")");

         // When a single ")" remains, the rest is the final group plus any trailing item after
         // "),". For example, "(a),(b),y" gives a, b and y after brace removal.
         if (firstBrace == endBrace) {
            separateIfGroup = strParseContent.indexOf("),");
            if (separateIfGroup != -1) {
               parsedStringList.add(strParseContent.substring(0, separateIfGroup + 1));
               strParseContent = strParseContent.substring(separateIfGroup + 2,
                           strParseContent.length());
            }
            parsedStringList.add(strParseContent);
         }
      }
      parsedStringList = removeRightLeftBraces(parsedStringList);
      return parsedStringList;
   }
   
   private List removeRightLeftBraces(List mylist) {

      List returnList = new ArrayList();
      for (int i = 0; i < mylist.size(); i++) {
         String myString = (String) mylist.get(i);
         // Only entries wrapped in "(" and ")" are reduced to the text between the first "(" and
         // the first ")"; all other entries are kept as they are.
         if (myString.startsWith("(") && myString.endsWith(")")) {
            int indexFirstStartBrace = myString.indexOf("(");
            int indexFirstEndedBrace = myString.indexOf(")");
            myString = myString.substring(indexFirstStartBrace + 1,
                        indexFirstEndedBrace);
         }
         returnList.add(myString);
      }
      return returnList;
   }
   private List makeStringList(List mlist) {
      throw new CommandNotImplementedException();
   }

   
	
   /**
    * The READ and TEST texts are fixed strings, independent of getCommandName.
    */
   public String getRequestString() {
      return "AT_ITWLAN?";
   }

   public String getTestString() {
      return "AT_ITWLAN=?";
   }
}
