/*
 * Converts between Java text and the byte and hex forms of SMS PDUs. For sending, encodePDU first
 * turns the text into one GSM 7-bit code per character with convertUnicode2GSM, using two codes
 * for bracket-like characters. It then packs those codes eight into seven bytes with compressText,
 * encodes the dial number as swapped digit nibbles with convertDialNumber, and frames both with
 * fixed header bytes; toHexString can render any byte array as uppercase hex. For receiving,
 * decodeAddressField reads a hex address field, encodeText unpacks 7-bit bytes and maps each code
 * back through convertGSM2Unicode, and private helpers inspect a first octet or coding byte given
 * as hex. Every method is static and no state is shared between calls.
 */
package com.allelor.isathub.utils.sms;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class PDUHelper {
    /**
     * Reads bits 3 and 4 of a first octet given as hex (mask 24 is 0x18) and reports whether
     * either is set; for "11", 0x11 & 0x18 = 0x10, shifted right by 3 gives 2, so the result is
     * true. Unlike findPDUType, a non-hex string lets the NumberFormatException from
     * Integer.parseInt reach the caller.
     */
    private static boolean findIfVPPresent(String firstOctet) {
        int firstByte = (Integer.parseInt(firstOctet, 16) & 24) >> 3;
        return firstByte != 0;
    }

    /**
     * Classifies a first octet given as hex by its two lowest bits and returns the type name, or
     * null when the string cannot be parsed; "11" gives 0x11 & 3 = 1, SMS-SUBMIT, and "04" gives
     * 0, SMS-DELIVER.
     */
    private static String findPDUType(String firstOctet) {
        int type;
        try {
            type = Integer.parseInt(firstOctet, 16) & 3;
        } catch (Exception e) {
            return null;
        }

        switch (type) {
            case 0:
            case 3: //Reserved type is handled as SMS-DELIVER
                return "SMS-DELIVER";
            case 1:
                return "SMS-SUBMIT";
            case 2:
                return "SMS-STATUS-REPORT";
            default:
                return "";
        }
    }

    /**
     * Turns a hex address field (two hex digits of length, two of type of number, then the digits
     * as swapped semi-octets) into a readable number. Example: "04912143" has type "91" and digits
     * "2143", which swap pairwise to "12" and "34", giving "+1234". Input shorter than four
     * characters makes substring throw StringIndexOutOfBoundsException.
     */
    public static String decodeAddressField(String pdu) {
        // The parsed length is discarded; the call only makes a non-hex length throw
        // NumberFormatException, and the digits decoded are whatever follows the type, whatever
        // this length says.
        Integer.parseInt(pdu.substring(0, 2), 16);//length of phone number

        String typeAndNumber = pdu.substring(2, pdu.length()); // typeInPhoneNumber + phone number

        String typeOfPhoneNumber = typeAndNumber.substring(0, 2);
        String phoneNumberPart;
        String phoneNumber;
        // The match is exact and case-sensitive, so only "91" adds the '+', while a type such as
        // "81" gives bare digits; both branches drop the same two type characters.
        if (typeOfPhoneNumber.compareTo("91") == 0) {
            phoneNumberPart = typeAndNumber.substring(2, typeAndNumber.length());
            phoneNumber = "+";
        } else {
            phoneNumberPart = typeAndNumber.substring(2, typeAndNumber.length());
            phoneNumber = "";
        }

        //Swap each pair of semi-octets; an unpaired trailing digit is dropped.
        int firstSymbol = 0;
        // Each pass emits the second character of a pair before the first, so "F3" becomes "3F";
        // this is why an odd-digit number, padded with F in its last high nibble, ends in F after
        // swapping.
        while (phoneNumberPart.length() >= firstSymbol + 2) {
            phoneNumber = phoneNumber + phoneNumberPart.substring(firstSymbol + 1, firstSymbol + 2);
            phoneNumber = phoneNumber + phoneNumberPart.substring(firstSymbol, firstSymbol + 1);
            firstSymbol = firstSymbol + 2;
        }

        // Only one trailing F is removed, which covers the single padding nibble; "038121F3" swaps
        // to "123F" and this step leaves "123".
        if (phoneNumber.endsWith("F")) {
            phoneNumber = phoneNumber.substring(0, phoneNumber.length() - 1);
        }
        return phoneNumber;
    }

    /**
     * Unpacks GSM 7-bit user data, where each septet's bits run on into the next byte, and returns
     * the decoded text. A carry in old holds the high bits of the previous byte, which are the low
     * bits of the next septet; every seventh byte completes two septets. Example: bytes E8 34 give
     * 0xE8 & 0x7F = 0x68 'h' with carry 1, then 1 | (0x34 << 1 & 0x7F) = 0x69 'i', so the result
     * is "hi". No septet count is passed, so decoding ends only where the bytes end.
     */
    public static String encodeText(byte[] pdu) {
        String text = new String("");
        byte old = 0;
        int bit = 0, b = 0, ob = 0, esc = 0;

        //Shift the input by one position so that the
        //septet index starts at 1.
        byte[] externalGSM = new byte[pdu.length + 1];

        for (int temp = 1; temp < externalGSM.length; temp++) {
            externalGSM[temp] = pdu[temp - 1];
        }

        //Convert each 8 septet to 7 bit, in each case
        //get the messed up bit from old.

        for (int temp = 1; temp < externalGSM.length; temp++) {

            // Masking with 0xff removes sign extension so the shifts below see the byte as 0 to
            // 255.
            b = externalGSM[temp] & 0xff;
            // bit cycles 0 to 6 and equals the number of low bits of this septet already held in
            // old.
            bit = (temp - 1) % 7;    //Find out the index.
            // & binds tighter than |, so only the shifted byte is cut to seven bits; the carry in
            // old sits below position bit and is ORed in unchanged.
            ob = (old & 0xff) | (b << (bit)) & 0x7f;
            //Confirm the complete filling of an 8 octet.
            //If so, copy the left over b and reinitialize the
            //variables.

            if (bit == 6) {       //Offset is 6
                // An escape code 0x1B emits nothing itself; it sets esc so the next septet is
                // looked up as 0x1BXX, e.g. 0x1B then 0x28 gives '{'. A lone escape at the very
                // end is dropped.
                if (ob != 0x1b) { text += convertGSM2Unicode(esc | ob); }
                // esc is cleared after any other code, so an escape affects only the septet right
                // after it.
                esc = (ob == 0x1b) ? 0x1b00 : 0;
                // At offset 6 the top seven bits of b form a whole eighth septet; if the bytes
                // carry only seven septets, as compressText produces for seven codes, these bits
                // are zero padding and decode to '@'.
                ob = (b >>> 1) & 0x7f;
                if (ob != 0x1b) { text += convertGSM2Unicode(esc | ob); }
                esc = (ob == 0x1b) ? 0x1b00 : 0;
                // All eight bits of this byte are used, so nothing carries into the next septet,
                // which starts a fresh seven-byte cycle.
                old = 0;
            } else {
                if (ob != 0x1b) { text += convertGSM2Unicode(esc | ob); }
                esc = (ob == 0x1b) ? 0x1b00 : 0;
                // Keeps the top bit + 1 bits of b, shifted down, as the low bits of the next
                // septet; at bit 0 that is just bit 7 of b.
                old = (byte) ((b >>> (7 - bit)) & 0xff);
            }
        }

        return text;
    }

    /**
     * Renders each byte as two uppercase hex characters, high nibble first, so the result is twice
     * as long as the input; byte 0x9F (-97) gives '9' then 'F'. Both switches cover all sixteen
     * nibble values, so every slot of the array is filled.
     */
    public static char[] toHexString(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int index = 0, dex = 0; dex < bytes.length; dex++, index++) {
            // The mask keeps the high nibble in place rather than shifting it down, hence the
            // cases 0, 16, ..., 240; it also strips the sign extension of a negative byte.
            switch (bytes[dex] & 240) {
                case 0:
                    chars[index] = '0';
                    break;
                case 16:
                    chars[index] = '1';
                    break;
                case 32:
                    chars[index] = '2';
                    break;
                case 48:
                    chars[index] = '3';
                    break;
                case 64:
                    chars[index] = '4';
                    break;
                case 80:
                    chars[index] = '5';
                    break;
                case 96:
                    chars[index] = '6';
                    break;
                case 112:
                    chars[index] = '7';
                    break;
                case 128:
                    chars[index] = '8';
                    break;
                case 144:
                    chars[index] = '9';
                    break;
                case 160:
                    chars[index] = 'A';
                    break;
                case 176:
                    chars[index] = 'B';
                    break;
                case 192:
                    chars[index] = 'C';
                    break;
                case 208:
                    chars[index] = 'D';
                    break;
                case 224:
                    chars[index] = 'E';
                    break;
                case 240:
                    chars[index] = 'F';
                    break;
            }

            // The loop header advances index once more after the low nibble, so each input byte
            // takes two output slots.
            index++;
            switch (bytes[dex] & 15) {
                case 0:
                    chars[index] = '0';
                    break;
                case 1:
                    chars[index] = '1';
                    break;
                case 2:
                    chars[index] = '2';
                    break;
                case 3:
                    chars[index] = '3';
                    break;
                case 4:
                    chars[index] = '4';
                    break;
                case 5:
                    chars[index] = '5';
                    break;
                case 6:
                    chars[index] = '6';
                    break;
                case 7:
                    chars[index] = '7';
                    break;
                case 8:
                    chars[index] = '8';
                    break;
                case 9:
                    chars[index] = '9';
                    break;
                case 10:
                    chars[index] = 'A';
                    break;
                case 11:
                    chars[index] = 'B';
                    break;
                case 12:
                    chars[index] = 'C';
                    break;
                case 13:
                    chars[index] = 'D';
                    break;
                case 14:
                    chars[index] = 'E';
                    break;
                case 15:
                    chars[index] = 'F';
                    break;
            }
        }

        return chars;
    }

    /**
     * Builds a byte array in this order: first octet, message reference 0, number of address
     * digits, type of address, swapped-nibble address, protocol id 0, coding byte, validity byte,
     * user data length in septets, then the packed text. Example: "12345", true, "hi" gives 11 00
     * 05 91 21 43 F5 00 13 FF 02 E8 34, 13 bytes = 4 + 3 + 4 + 2.
     */
    public static byte[] encodePDU(String dialNumber,
                                   boolean international,
                                   String text) {
        // compressText must receive the unpacked codes from convertUnicode2GSM; gsm7bit is kept
        // because its length, not the packed length, becomes the user data length.
        byte[] dialNumberArray = convertDialNumber(dialNumber);
        byte[] pdu;
        byte[] gsm7bit = convertUnicode2GSM(text);
        byte[] textGSM = compressText(gsm7bit);

        // Four header bytes precede the address and four follow it (protocol id, coding, validity,
        // length), framing the variable address and text.
        pdu = new byte[4
                + dialNumberArray.length
                + 4
                + textGSM.length];

        pdu[0] = getSMSSubmitFO();          //Set the First Octet
        pdu[1] = 0;                        //Set the TP_MR
        // This counts every character of dialNumber; convertDialNumber gives non-digits a zero
        // nibble instead of dropping them, so a leading '+' would be counted here and encoded as
        // 0.
        pdu[2] = (byte) dialNumber.length(); //Set the Address length
        if (international) {
            // -111 as a byte is 0x91, the same type that decodeAddressField turns into a leading
            // '+'; -127 is 0x81.
            pdu[3] = -111; //Set typeofaddress to international
        } else {
            pdu[3] = -127;  //Set typeofaddress to national
        }
        System.arraycopy(dialNumberArray, 0,
                pdu, 4,
                dialNumberArray.length); //Set the address
        pdu[4 + dialNumberArray.length] = 0;                        //Set the TP_PID
        pdu[4 + dialNumberArray.length + 1] = getSMSSubmitDCS();    //Set DCS
        pdu[4 + dialNumberArray.length + 1 + 1] = getSMSSubmitVP(); //Set VP Period
        // The user data length counts septets, escapes included; the (byte) cast wraps lengths
        // above 255.
        pdu[4 + dialNumberArray.length + 1 + 1 + 1] = (byte) (gsm7bit.length);    //Set length
        System.arraycopy(textGSM, 0,
                pdu, 4 + dialNumberArray.length + 1 + 1 + 1 + 1,
                textGSM.length);    //set message data

        return pdu;
    }

    /**
     * Encodes digits two per byte with the first digit in the low nibble and the second in the
     * high nibble, so "12345" becomes 0x21, 0x43, 0xF5. Each byte starts at 0 and the two switches
     * add nibble values; characters other than '0' to '9' add nothing, leaving a zero nibble. An
     * empty string yields an empty array.
     */
    public static byte[] convertDialNumber(String dialNumber) {
        int len = dialNumber.length();
        int j;
        int index = 0;

        // The digit count divided by two, rounded up: 5 digits need 3 bytes.
        j = len / 2;

        if (len % 2 != 0) {
            j++;
        }

        byte[] dialNumberArray = new byte[j];

        // index walks the string two characters per output byte.
        for (int i = 0; i < dialNumberArray.length; i++, index = index + 2) {
            switch (dialNumber.charAt(index)) {
                case '0':
                    dialNumberArray[i] += 0;
                    break;
                case '1':
                    dialNumberArray[i] += 1;
                    break;
                case '2':
                    dialNumberArray[i] += 2;
                    break;
                case '3':
                    dialNumberArray[i] += 3;
                    break;
                case '4':
                    dialNumberArray[i] += 4;
                    break;
                case '5':
                    dialNumberArray[i] += 5;
                    break;
                case '6':
                    dialNumberArray[i] += 6;
                    break;
                case '7':
                    dialNumberArray[i] += 7;
                    break;
                case '8':
                    dialNumberArray[i] += 8;
                    break;
                case '9':
                    dialNumberArray[i] += 9;
                    break;
            }


            // The second digit goes in the high nibble as digit × 16; byte += narrows the sum, so
            // 3 + 144 = 147 is stored as -109, bit pattern 0x93.
            if ((index + 1) < len) {
                switch (dialNumber.charAt(index + 1)) {
                    case '0':
                        dialNumberArray[i] += 0;
                        break;
                    case '1':
                        dialNumberArray[i] += 16;
                        break;
                    case '2':
                        dialNumberArray[i] += 32;
                        break;
                    case '3':
                        dialNumberArray[i] += 48;
                        break;
                    case '4':
                        dialNumberArray[i] += 64;
                        break;
                    case '5':
                        dialNumberArray[i] += 80;
                        break;
                    case '6':
                        dialNumberArray[i] += 96;
                        break;
                    case '7':
                        dialNumberArray[i] += 112;
                        break;
                    case '8':
                        dialNumberArray[i] += 128;
                        break;
                    case '9':
                        dialNumberArray[i] += 144;
                        break;
                }
            } else {
                // An odd-length number has no partner for its last digit, so 0xF fills the high
                // nibble; 240 wraps to -16 (0xF0), and the earlier digit, e.g. 5, makes 0xF5.
                dialNumberArray[i] += 240;
            }
        }

        return dialNumberArray;
    }

    /**
     * Packs 7-bit codes into bytes: each output byte holds what is left of the current septet
     * shifted right by offset, plus the low bits of the next septet shifted up to fill the byte.
     * An empty input gives an empty array. Example: 0x68, 0x69 give 0x68 + (0x69 << 7 & 0xFF) =
     * 0xE8, then 0x69 >>> 1 = 0x34. The & 0x7F keeps only seven bits of the current code.
     */
    public static byte[] compressText(byte[] textArray) {
        int len = textArray.length;

        //Find out the size of the final body it would take
        int msgSize = (len * 7) / 8;

        // Rounds up: 2 septets are 14 bits, 14 / 8 = 1 with a remainder, so 2 bytes.
        if (((len * 7) % 8) != 0) {
            msgSize++;
        }

        int currentByte = 0;
        byte[] msgArray = new byte[msgSize];

        //Start packing septets into octet arrays.
        for (int index = 0, offset = 0; index < msgArray.length;) {

            //Get only the last 7 bits of BYTE
            msgArray[index] = (byte) ((textArray[currentByte] & 0x7f) >>> offset);


            /*
               And for each BYTE in msgArray, add the LS part
               from the next BYTE
              */
            offset++;

            if ((currentByte + 1) < len) { //textArray[currentByte + 1] exists
                // Shift binds tighter than &, so the next septet is shifted left by 8 - offset and
                // cut to eight bits; its bits start where the current septet's remaining bits end,
                // so += acts as a bitwise OR, and byte += narrows sums above 127 to the right bit
                // pattern.
                msgArray[index] += textArray[currentByte + 1] << (8 - offset) & 0xff;
            }

            // At offset 6 this byte took one bit of the current septet and all seven of the next,
            // so once offset reaches 7 that next septet is used up; eight septets fill seven bytes
            // before the cycle restarts.
            if (offset < 7) { //Get the next BYTE
                currentByte = currentByte + 1;
            } else {       //New leg
                offset = 0;
                currentByte = currentByte + 2;
            }      //Skip one BYTE in the textArray[] as we filled up a leg in msgArray
            index = index + 1;
        }

        return msgArray;
    }

    /**
     * Maps each char to its GSM 7-bit code, writing 0x1B and then a second code for the eight
     * characters { } [ ] ~ \ ^ |. Every character listed here decodes back to itself through
     * convertGSM2Unicode. Unlisted characters such as a tab or '`' become 0x3F, the code for '?';
     * a character outside the Basic Multilingual Plane is two chars and so becomes two 0x3F bytes.
     * Example: "a{" gives 0x61, 0x1B, 0x28.
     */
    public static byte[] convertUnicode2GSM(String text) {
        // One byte per char plus one for each escaped char; encodePDU writes that count as the
        // user data length. i is the output index, k the input index.
        byte[] bs = new byte[text.length() + text.replaceAll("[^{}\\[\\]~\\\\^|]", "").length()];

        // Both counters rise together each pass; the escape cases bump i once more inside the
        // switch. The regex in the array size must list exactly the characters of the escape
        // cases, or bs overflows or ends with unused zero bytes.
        for (int i = 0, k = 0; k < text.length(); i++, k++) {
            char c = text.charAt(k);
            switch (c) {

                //@
                case 64:
                    bs[i] = 0x00;
                    break;

                //£
                case 163:
                    bs[i] = 0x01;
                    break;

                //$
                case 36:
                    bs[i] = 0x02;
                    break;

                //¥
                case 165:
                    bs[i] = 0x03;
                    break;

                // è
                case 232:
                    bs[i] = 0x04;
                    break;

                // é
                case 233:
                    bs[i] = 0x05;
                    break;

                // ù
                case 249:
                    bs[i] = 0x06;
                    break;

                // ì
                case 236:
                    bs[i] = 0x07;
                    break;

                // ò
                case 242:
                    bs[i] = 0x08;
                    break;

                // Ç
                case 199:
                    bs[i] = 0x09;
                    break;

                case 10:
                    bs[i] = 0x0a;
                    break;   //0x0a
                // Ø
                case 216:
                    bs[i] = 0x0b;
                    break;

                // ø
                case 248:
                    bs[i] = 0x0c;
                    break;

                case 13:
                    bs[i] = 0x0d;
                    break;   //0x0d
                // Å
                case 197:
                    bs[i] = 0x0e;
                    break;

                // å
                case 229:
                    bs[i] = 0x0f;
                    break;

                //_
                case 95:
                    bs[i] = 0x11;
                    break;

                //Æ
                case 198:
                    bs[i] = 0x1c;
                    break;

                // æ
                case 230:
                    bs[i] = 0x1d;
                    break;

                // ß
                case 223:
                    bs[i] = 0x1e;
                    break;

                // É
                case 201:
                    bs[i] = 0x1f;
                    break;

                //!
                case 33:
                    bs[i] = 0x21;
                    break;

                //"
                case 34:
                    bs[i] = 0x22;
                    break;

                //#
                case 35:
                    bs[i] = 0x23;
                    break;

                //%
                case 37:
                    bs[i] = 0x25;
                    break;

                //&
                case 38:
                    bs[i] = 0x26;
                    break;

                //'
                case 39:
                    bs[i] = 0x27;
                    break;

                //(
                case 40:
                    bs[i] = 0x28;
                    break;

                //)
                case 41:
                    bs[i] = 0x29;
                    break;

                //*
                case 42:
                    bs[i] = 0x2a;
                    break;

                //+
                case 43:
                    bs[i] = 0x2b;
                    break;

                //,
                case 44:
                    bs[i] = 0x2c;
                    break;

                //-
                case 45:
                    bs[i] = 0x2d;
                    break;

                //.
                case 46:
                    bs[i] = 0x2e;
                    break;

                ///
                case 47:
                    bs[i] = 0x2f;
                    break;

                case 32:
                    bs[i] = 0x20;
                    break;  //Space

                // 0
                case 48:
                    bs[i] = 0x30;
                    break;

                // 1
                case 49:
                    bs[i] = 0x31;
                    break;

                // 2
                case 50:
                    bs[i] = 0x32;
                    break;

                // 3
                case 51:
                    bs[i] = 0x33;
                    break;

                // 4
                case 52:
                    bs[i] = 0x34;
                    break;

                // 5
                case 53:
                    bs[i] = 0x35;
                    break;

                // 6
                case 54:
                    bs[i] = 0x36;
                    break;

                // 7
                case 55:
                    bs[i] = 0x37;
                    break;

                // 8
                case 56:
                    bs[i] = 0x38;
                    break;

                // 9
                case 57:
                    bs[i] = 0x39;
                    break;

                //:
                case 58:
                    bs[i] = 0x3a;
                    break;

                //;
                case 59:
                    bs[i] = 0x3b;
                    break;

                //<
                case 60:
                    bs[i] = 0x3c;
                    break;

                //=
                case 61:
                    bs[i] = 0x3d;
                    break;

                //>
                case 62:
                    bs[i] = 0x3e;
                    break;

                //?
                case 63:
                    bs[i] = 0x3f;
                    break;

                // A
                case 65:
                    bs[i] = 0x41;
                    break;

                // B
                case 66:
                    bs[i] = 0x42;
                    break;

                // C
                case 67:
                    bs[i] = 0x43;
                    break;

                // D
                case 68:
                    bs[i] = 0x44;
                    break;

                // E
                case 69:
                    bs[i] = 0x45;
                    break;

                // F
                case 70:
                    bs[i] = 0x46;
                    break;

                // G
                case 71:
                    bs[i] = 0x47;
                    break;

                // H
                case 72:
                    bs[i] = 0x48;
                    break;

                // I
                case 73:
                    bs[i] = 0x49;
                    break;

                // J
                case 74:
                    bs[i] = 0x4a;
                    break;

                // K
                case 75:
                    bs[i] = 0x4b;
                    break;

                // L
                case 76:
                    bs[i] = 0x4c;
                    break;

                // M
                case 77:
                    bs[i] = 0x4d;
                    break;

                // N
                case 78:
                    bs[i] = 0x4e;
                    break;

                // O
                case 79:
                    bs[i] = 0x4f;
                    break;

                // P
                case 80:
                    bs[i] = 0x50;
                    break;

                // Q
                case 81:
                    bs[i] = 0x51;
                    break;

                // R
                case 82:
                    bs[i] = 0x52;
                    break;

                // S
                case 83:
                    bs[i] = 0x53;
                    break;

                // T
                case 84:
                    bs[i] = 0x54;
                    break;

                // U
                case 85:
                    bs[i] = 0x55;
                    break;

                // V
                case 86:
                    bs[i] = 0x56;
                    break;

                // W
                case 87:
                    bs[i] = 0x57;
                    break;

                // X
                case 88:
                    bs[i] = 0x58;
                    break;

                // Y
                case 89:
                    bs[i] = 0x59;
                    break;

                // Z
                case 90:
                    bs[i] = 0x5a;
                    break;

                // Ä
                case 196:
                    bs[i] = 0x5b;
                    break;

                // Ö
                case 214:
                    bs[i] = 0x5c;
                    break;

                // Ñ
                case 209:
                    bs[i] = 0x5d;
                    break;

                // Ü
                case 220:
                    bs[i] = 0x5e;
                    break;

                // §
                case 167:
                    bs[i] = 0x5f;
                    break;

                // ¿
                case 191:
                    bs[i] = 0x60;
                    break;

                // a
                case 97:
                    bs[i] = 0x61;
                    break;

                // b
                case 98:
                    bs[i] = 0x62;
                    break;

                // c
                case 99:
                    bs[i] = 0x63;
                    break;

                // d
                case 100:
                    bs[i] = 0x64;
                    break;

                // e
                case 101:
                    bs[i] = 0x65;
                    break;

                // f
                case 102:
                    bs[i] = 0x66;
                    break;

                // g
                case 103:
                    bs[i] = 0x67;
                    break;

                // h
                case 104:
                    bs[i] = 0x68;
                    break;

                // i
                case 105:
                    bs[i] = 0x69;
                    break;

                // j
                case 106:
                    bs[i] = 0x6a;
                    break;

                // k
                case 107:
                    bs[i] = 0x6b;
                    break;

                // l
                case 108:
                    bs[i] = 0x6c;
                    break;

                // m
                case 109:
                    bs[i] = 0x6d;
                    break;

                // n
                case 110:
                    bs[i] = 0x6e;
                    break;

                // o
                case 111:
                    bs[i] = 0x6f;
                    break;

                // p
                case 112:
                    bs[i] = 0x70;
                    break;

                // q
                case 113:
                    bs[i] = 0x71;
                    break;

                // r
                case 114:
                    bs[i] = 0x72;
                    break;

                // s
                case 115:
                    bs[i] = 0x73;
                    break;

                // t
                case 116:
                    bs[i] = 0x74;
                    break;

                // u
                case 117:
                    bs[i] = 0x75;
                    break;

                // v
                case 118:
                    bs[i] = 0x76;
                    break;

                // w
                case 119:
                    bs[i] = 0x77;
                    break;

                // x
                case 120:
                    bs[i] = 0x78;
                    break;

                // y
                case 121:
                    bs[i] = 0x79;
                    break;

                // z
                case 122:
                    bs[i] = 0x7a;
                    break;

                // ä
                case 228:
                    bs[i] = 0x7b;
                    break;

                // ö
                case 246:
                    bs[i] = 0x7c;
                    break;

                // ñ
                case 241:
                    bs[i] = 0x7d;
                    break;

                // ü
                case 252:
                    bs[i] = 0x7e;
                    break;

                // à
                case 224:
                    bs[i] = 0x7f;
                    break;

                ////////////////Handling of Escaped Characters Start Here
                // {
                case 123:
                    // Post-increment writes the escape at i and moves i to the slot for the second
                    // code.
                    bs[i++] = 0x1b;
                    bs[i] = 0x28;
                    break;

                // }
                case 125:
                    bs[i++] = 0x1b;
                    bs[i] = 0x29;
                    break;

                // [
                case 91:
                    bs[i++] = 0x1b;
                    bs[i] = 0x3c;
                    break;

                // ~
                case 126:
                    bs[i++] = 0x1b;
                    bs[i] = 0x3d;
                    break;

                // \
                case 92:
                    bs[i++] = 0x1b;
                    bs[i] = 0x2f;
                    break;

                // ^
                case 94:
                    bs[i++] = 0x1b;
                    bs[i] = 0x14;
                    break;

                // |
                case 124:
                    bs[i++] = 0x1b;
                    bs[i] = 0x40;
                    break;

                // ]
                case 93:
                    bs[i++] = 0x1b;
                    bs[i] = 0x3e;
                    break;

                // 0x3F is also the code written for a real '?', so after encoding the substitute
                // cannot be told apart from it.
                default:
                    bs[i] = 0x3f;
                    break;
            }
        }

        return bs;
    }

    /**
     * 17 is 0x11; findPDUType classifies it as SMS-SUBMIT (0x11 & 3 = 1) and findIfVPPresent finds
     * bits 3 and 4 equal to 2, so true.
     */
    private static byte getSMSSubmitFO() {
        return ((new Integer(17).byteValue()));
    }

    /**
     * 19 as a byte is 0x13; checkDCS("13") returns false because 0x13 has none of the bits it
     * tests.
     */
    private static byte getSMSSubmitDCS() {
        return ((new Integer(19).byteValue()));
    }

    /**
     * byteValue keeps the low eight bits, so 255 becomes -1, bit pattern 0xFF.
     */
    private static byte getSMSSubmitVP() {
        return ((new Integer(255).byteValue()));
    }

    /**
     * Parses a hex byte and returns true if bit 3 is set, if bits 3 and 6 are both set, or if bits
     * 5 to 7 are all set; any parse failure returns false.
     */
    private static boolean checkDCS(String hexRep) {
        boolean status = false;
        try {
            // Byte.parseByte accepts only -80 to 7F in hex, so a string such as "F0" throws and
            // yields false, while "-20" parses to -32 and matches the last test.
            byte DCS = Byte.parseByte(hexRep, 16);
            if ((DCS & 8) == 8) {
                status = true;
            } else if ((DCS & 72) == 72) {
                status = true;
            } else if ((DCS & 224) == 224) {
                status = true;
            }
        } catch (NumberFormatException ne) {
        }
        return status;
    }

    /**
     * Returns the string as UTF-16BE bytes, two per char with the high byte first, so "ab" gives
     * 00 61 00 62. An IOException from writing is swallowed, leaving whatever bytes reached the
     * buffer.
     */
    private static byte[] convertToUnicode(String sms) {
        ByteArrayOutputStream uniBA = new ByteArrayOutputStream();
        OutputStreamWriter uniOW = null;
        try {
            uniOW = new OutputStreamWriter(uniBA, "UTF-16BE");
            uniOW.write(sms);
        } catch (IOException e) {
        } finally {
            try {
                // Closing flushes the writer's encoder into uniBA; reading the buffer before this
                // point could miss the encoded text.
                uniOW.close();
            } catch (IOException ioe) {
            }
        }
        return uniBA.toByteArray();
    }

    /**
     * Maps one GSM 7-bit code to a char, or an escape pair passed as 0x1B in the high byte and the
     * code in the low byte. Codes not listed, e.g. 0x10, 0x24, a lone 0x1B or an unlisted pair
     * such as 0x1B41, return a space.
     */
    public static char convertGSM2Unicode(int b) {
        char c;

        // Letters and digits share their ASCII values in this mapping, so they pass through
        // unchanged; escape pairs lie far above 'z' and so always reach the switch.
        if ((b >= 'A' && b <= 'Z') || (b >= 'a' && b <= 'z') || (b >= '0' && b <= '9')) {
            c = (char) b;
        } else {
            // The escape cases expect 0x1B in the high byte and the following code in the low
            // byte, e.g. 0x1B28 for '{'; encodeText combines an escape septet with the code after it.
            switch (b) {

                //@
                case 0x00:
                    c = (char) 64;
                    break;

                //£
                case 0x01:
                    c = (char) 163;
                    break;

                //$
                case 0x02:
                    c = (char) 36;
                    break;

                //¥
                case 0x03:
                    c = (char) 165;
                    break;

                // è
                case 0x04:
                    c = (char) 232;
                    break;

                // é
                case 0x05:
                    c = (char) 233;
                    break;

                // ù
                case 0x06:
                    c = (char) 249;
                    break;

                // ì
                case 0x07:
                    c = (char) 236;
                    break;

                // ò
                case 0x08:
                    c = (char) 242;
                    break;

                // Ç
                case 0x09:
                    c = (char) 199;
                    break;

                case 0x0a:
                    c = (char) 10;
                    break;   //0x0a
                // Ø
                case 0x0b:
                    c = (char) 216;
                    break;

                // ø
                case 0x0c:
                    c = (char) 248;
                    break;

                case 0x0d:
                    c = (char) 13;
                    break;   //0x0d
                // Å
                case 0x0e:
                    c = (char) 197;
                    break;

                // å
                case 0x0f:
                    c = (char) 229;
                    break;

                //_
                case 0x11:
                    c = (char) 95;
                    break;

                //Æ
                case 0x1c:
                    c = (char) 198;
                    break;

                // æ
                case 0x1d:
                    c = (char) 230;
                    break;

                // ß
                case 0x1e:
                    c = (char) 223;
                    break;

                // É
                case 0x1f:
                    c = (char) 201;
                    break;

                //!
                case 0x21:
                    c = (char) 33;
                    break;

                //"
                case 0x22:
                    c = (char) 34;
                    break;

                //#
                case 0x23:
                    c = (char) 35;
                    break;

                //%
                case 0x25:
                    c = (char) 37;
                    break;

                //&
                case 0x26:
                    c = (char) 38;
                    break;

                //'
                case 0x27:
                    c = (char) 39;
                    break;

                //(
                case 0x28:
                    c = (char) 40;
                    break;

                //)
                case 0x29:
                    c = (char) 41;
                    break;

                //*
                case 0x2a:
                    c = (char) 42;
                    break;

                //+
                case 0x2b:
                    c = (char) 43;
                    break;

                //,
                case 0x2c:
                    c = (char) 44;
                    break;

                //-
                case 0x2d:
                    c = (char) 45;
                    break;

                //.
                case 0x2e:
                    c = (char) 46;
                    break;

                ///
                case 0x2f:
                    c = (char) 47;
                    break;

                case 0x20:
                    c = (char) 32;
                    break;  //Space

                //:
                case 0x3a:
                    c = (char) 58;
                    break;

                //;
                case 0x3b:
                    c = (char) 59;
                    break;

                //<
                case 0x3c:
                    c = (char) 60;
                    break;

                //=
                case 0x3d:
                    c = (char) 61;
                    break;

                //>
                case 0x3e:
                    c = (char) 62;
                    break;

                //?
                case 0x3f:
                    c = (char) 63;
                    break;

                // Ä
                case 0x5b:
                    c = (char) 196;
                    break;

                // Ö
                case 0x5c:
                    c = (char) 214;
                    break;

                // Ñ
                case 0x5d:
                    c = (char) 209;
                    break;

                // Ü
                case 0x5e:
                    c = (char) 220;
                    break;

                // §
                case 0x5f:
                    c = (char) 167;
                    break;

                // ¿
                case 0x60:
                    c = (char) 191;
                    break;

                // ä
                case 0x7b:
                    c = (char) 228;
                    break;

                // ö
                case 0x7c:
                    c = (char) 246;
                    break;

                // ñ
                case 0x7d:
                    c = (char) 241;
                    break;

                // ü
                case 0x7e:
                    c = (char) 252;
                    break;

                // à
                case 0x7f:
                    c = (char) 224;
                    break;

                // {
                case 0x1b28:
                    c = (char) 123;
                    break;

                // }
                case 0x1b29:
                    c = (char) 125;
                    break;

                // [
                case 0x1b3c:
                    c = (char) 91;
                    break;

                // ~
                case 0x1b3d:
                    c = (char) 126;
                    break;

                // \
                case 0x1b2f:
                    c = (char) 92;
                    break;

                // ^
                case 0x1b14:
                    c = (char) 94;
                    break;

                // |
                case 0x1b40:
                    c = (char) 124;
                    break;

                // ]
                case 0x1b3e:
                    c = (char) 93;
                    break;

                // The fallback is a space, not '?', so an unknown code decodes differently from
                // the 0x3F that convertUnicode2GSM writes for an unknown character.
                default:
                    c = (char) 32;
                    break;
            }
        }

        return c;
    }


}
