/*
 * Builds AT query text for the ITWLANCC command and splits a reply made of parenthesised groups
 * into its entries. getQueryString sends EXEC as the bare command, returns fixed strings for TEST
 * and READ, and hands SET on to getSetCommandString. parseString walks the text group by group,
 * and removeRightLeftBraces then strips the outer parentheses from each entry.
 */
package com.allelor.isathub.model.commands;

import android.content.Context;

import com.allelor.isathub.model.commands.exception.CommandNotImplementedException;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class ITWLANCCCommandBO extends CommandBOImpl {
   private static CommandBOImpl commandBO = null;
   private String m_strMode;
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
      // The loop starts unless the first "(" and the last ")" sit at the same index. That happens
      // when the text has neither, so input without parentheses returns an empty list. A null
      // argument throws NullPointerException.
      firstBrace = strParseContent.indexOf("(");
      endBrace = strParseContent.lastIndexOf(")");

      while (firstBrace != endBrace) {
         int indexFirstEndedBrace = strParseContent.indexOf(")");
         // Each pass cuts the text up to and including the first ")". A plain item before ",(" in
         // that piece is added on its own, so "x,(a,b),(c)" gives x and (a,b) here, and (c) later.
         String str = strParseContent.substring(0, indexFirstEndedBrace + 1);
         int separateIfGroup = str.indexOf(",(");
         if (separateIfGroup != -1) {
            parsedStringList.add(str.substring(0, separateIfGroup));
            str = str.substring(separateIfGroup + 1, str.length());
         }
         parsedStringList.add(str);
         indexFirstEndedBrace = strParseContent.indexOf(")");
         // When the first ")" is also the last, only a trailing item after the comma is kept and
         // parsing ends. Otherwise +2 skips the brace and the single separating comma.
         if (indexFirstEndedBrace == endBrace) {
            if (strParseContent.startsWith(",", indexFirstEndedBrace + 1)) {
               parsedStringList.add(strParseContent.substring(indexFirstEndedBrace + 2));
            }
            break;
         } else {
            strParseContent = strParseContent.substring(indexFirstEndedBrace + 2);
         }
         // After the cut, if only one ")" is left, the rest is the final group plus any item after
         // its "),", and the loop condition then ends the walk. For "(a),(b),(c)" the second pass
         // leaves "(c)" to be added here.
         if (strParseContent.indexOf(")") != -1) {
            firstBrace = strParseContent.indexOf(")");
            endBrace = strParseContent.lastIndexOf(")");
            if (firstBrace == endBrace) {
               separateIfGroup = strParseContent.indexOf("),");
               if (separateIfGroup != -1) {
                  parsedStringList.add(strParseContent.substring(0,
                              separateIfGroup + 1));
                  strParseContent = strParseContent.substring(
                              separateIfGroup + 2, strParseContent.length());
               }
               parsedStringList.add(strParseContent);
            }
         }
      }
      // For example, "(a,b),(c,d)" ends as the entries a,b and c,d.
      parsedStringList = removeRightLeftBraces(parsedStringList);
      return parsedStringList;
   }

   private List removeRightLeftBraces(List mylist) {

      List returnList = new ArrayList();
      for (int i = 0; i < mylist.size(); i++) {
         String myString = (String) mylist.get(i);
         // Only entries that both start with "(" and end with ")" are changed, keeping the text
         // between the first "(" and the first ")". Other entries, such as a leading plain item,
         // pass through unchanged.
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

   public String getRequestString() {
      return "AT_ITWLANCC?";
   }
   
   public String getTestString() {
      return "AT_ITWLANCC=?";
   }
}
