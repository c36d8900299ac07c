/*
 * Round-trips one minute-precision time through the string, long and Date converters, and checks
 * text that does not fit the pattern: stringToLong gives 0, while stringToDate throws
 * ParseException.
 */
package com.telreza.utils;

import org.junit.Test;

import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;

import static org.junit.Assert.*;

public class TimeUtilsTest {
    static final String F = "yyyy-MM-dd HH:mm", S = "2020-03-04 05:06";

    @Test
    public void convertsBetweenStringLongAndDate() throws Exception {
        long l = TimeUtils.stringToLong(S, F);
        // GregorianCalendar months start at 0, so 2 is March; like the converters, it uses the
        // default time zone.
        assertEquals(new GregorianCalendar(2020, 2, 4, 5, 6).getTimeInMillis(), l);
        assertEquals(S, TimeUtils.longToString(l, F));
        Date d = TimeUtils.stringToDate(S, F);
        assertEquals(l, d.getTime());
        assertEquals(S, TimeUtils.dateToString(d, F));
    }

    @Test
    public void badInputGivesZeroOrThrows() {
        assertEquals(0L, (long) TimeUtils.stringToLong("2020/03/04", F));
        assertThrows(ParseException.class, () -> TimeUtils.stringToDate("2020/03/04", F));
    }
}
