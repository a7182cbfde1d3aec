package com.allelor.isathub.utils.service;

import com.allelor.isathub.utils.LPLog;

public class HexToString {

    public static String TAG = HexToString.class.getName();

    StringBuffer hexValue = null;

    public String hexToString(String hexStr) {
        System.out.println(hexStr);
        String hexConv = new String("");
        int charVal = 0;
        String temStr = new String("");
        hexValue = new StringBuffer(hexStr);

        try {
            System.out.println("" + hexValue.length());
            // An odd-length input gets an "f" appended so every pair is complete, e.g. "414"
            // becomes "414f" and reads as pairs "41" and "4f".
            if (hexValue.length() % 2 != 0) {
                temStr = hexStr + "f";
                hexValue = null;
                hexValue = new StringBuffer(temStr);
            }
            for (int i = 0; i < hexValue.length(); i += 2) {

                String str = hexValue.substring(i, i + 2);
                // Pairs above 127 add nothing to the result, e.g. "FF" (255) is skipped, so
                // trailing "FF" padding disappears.
                if (Integer.valueOf(str, 16) <= 127) {
                    charVal = Integer.valueOf(str, 16);
                    hexConv = hexConv
                            + (new Character((char) charVal)).toString();

                }

            }
        }

        catch (NumberFormatException e) {
            // A pair that is not hex stops decoding, and the characters decoded so far are still
            // returned.
            LPLog.e(TAG, "hexToString: NumberFormatException");

        }
        // Trimming also removes decoded control characters at either end, e.g. a pair "00" at the
        // start.
        return hexConv.trim();

    }


    /**
     * Each char is written as the two lowercase hex digits of its low byte, e.g. 'A' gives "41".
     * Chars above 0xFF lose their high byte. An empty value gives "", and a null value throws
     * before the try.
     */
    public static String convertToHexString(String value){
        //create a char array equal to the length of the message string
        int stringLength = value.length();
        char[] charBuffer = new char[stringLength];
       //Fill the char array with the message chars
        value.getChars(0, value.length(),charBuffer, 0);
        //create the string builder to append the characters to
        StringBuilder stringBuilder = new StringBuilder();

        try{
            //Loop the character array
            for (int k = 0; k < stringLength; k++){
                //format the int value of the char as a 2 digit hex string and append to string builder
                stringBuilder.append(String.format("%02x", (int)charBuffer[k] & 0xff));
            }
           
        }
        catch(Exception ex){
            //stop converting and keep the characters converted so far
        }
        return stringBuilder.toString();
    }

    public static void main(String[] args) {
        String hexValue = "47454E5F554E53454C2E474946FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
        
        String hexConv = new HexToString().hexToString(hexValue);
        System.out.println("The value of hex format "+hexConv.length()+"__++"+hexConv);
    }

}
