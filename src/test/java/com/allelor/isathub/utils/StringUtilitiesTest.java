/*
 * Round-trips a fixed afternoon time through calendarToString and stringToCalendar. It checks the
 * day-month-year text and that hour 14 survives on the 24-hour clock rather than turning into 2.
 */
package com.allelor.isathub.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class StringUtilitiesTest {

	@Test
	public void anAfternoonTimeIsWrittenAndReadBackOnTheTwentyFourHourClock() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(2026, Calendar.DECEMBER, 17, 14, 15, 52);
		String text = StringUtilities.calendarToString(calendar);
		assertEquals("17-12-2026 14:15:52", text);
		assertEquals(14, StringUtilities.stringToCalendar(text).get(Calendar.HOUR_OF_DAY));
	}
}
