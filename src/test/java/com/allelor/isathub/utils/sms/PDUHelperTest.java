/*
 * Checks that GSM conversion writes '{' and '|' as an escape plus a code and keeps the following
 * character. It also checks that encodePDU counts a lone '~' as two septets.
 */
package com.allelor.isathub.utils.sms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PDUHelperTest {

	@Test
	public void escapedCharactersTakeTwoSeptetsAndKeepTheNextOne() {
		assertArrayEquals(new byte[] {0x61, 0x1b, 0x28, 0x62, 0x63}, PDUHelper.convertUnicode2GSM("a{bc"));
		assertArrayEquals(new byte[] {0x62, 0x1b, 0x40}, PDUHelper.convertUnicode2GSM("b|"));
		byte[] pdu = PDUHelper.encodePDU("1", false, "~");
		assertEquals(2, pdu[8]);
	}
}
