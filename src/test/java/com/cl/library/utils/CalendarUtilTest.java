/*
 * Checks CalendarUtil's day counting, which ignores the time of day and accepts dates with or
 * without a time, plus its Chinese date and span formatting.
 */
package com.cl.library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CalendarUtilTest {

    private final CalendarUtil util = CalendarUtil.INSTANCE;

    @Test
    public void compareDaysCountsCalendarDays() {
        assertEquals(0, util.compareDays("2024-05-10", "2024-05-10 23:59:59"));
        // One second apart across midnight still counts as one day.
        assertEquals(1, util.compareDays("2024-05-10 23:59:59", "2024-05-11 00:00:01"));
        assertEquals(-1, util.compareDays("2024-05-11", "2024-05-10"));
        assertEquals(1, util.compareDays("2024-01-31", "2024-02-01"));
        // 2024 is a leap year, so February 28 to March 1 spans two days, and a year back from 2025
        // spans 366.
        assertEquals(2, util.compareDays("2024-02-28", "2024-03-01"));
        assertEquals(1, util.compareDays("2023-12-31 08:00:00", "2024-01-01"));
        assertEquals(-366, util.compareDays("2025-01-01", "2024-01-01"));
        // A null first date yields 0 rather than an exception.
        assertEquals(0, util.compareDays(null, "2024-01-01"));
    }

    @Test
    public void compareDaysFromToday() {
        String today = util.getCurrentTime("yyyy-MM-dd");
        assertEquals(0, util.compareDays(today, util.getCurrentTime("yyyy-MM-dd HH:mm:ss")));
        // getAfterDay counts from today, so its result is that many days ahead whatever the time
        // part.
        assertEquals(80, util.compareDays(today, util.getAfterDay(80, "yyyy-MM-dd")));
        assertEquals(3, util.compareDays(today, util.getAfterDay(3, "yyyy-MM-dd HH:mm:ss")));
        assertEquals(-6, util.compareDays(today, util.getBeforeDay(6)));
        assertEquals(6, util.compareDays(util.getBeforeDay(6), today));
    }

    @Test
    public void compareDaysTimeTellsLaterTarget() {
        assertTrue(util.compareDaysTime("2024-05-10 10:00:00", "2024-05-10 12:30:00") > 0);
        assertTrue(util.compareDaysTime("2024-05-10 12:30:00", "2024-05-10 10:00:00") < 0);
        assertEquals(0, util.compareDaysTime("2024-05-10 10:00:00", "2024-05-10 10:00:00"));
    }

    @Test
    public void writesDatesAndSpans() {
        assertEquals("2026年12月17日 星期四", util.gongli2("2026-12-17"));
        assertEquals("2024年01月01日 星期一", util.gongli("2024-01-01 09:30:00", "yyyy-MM-dd HH:mm:ss"));
        // 26 hours, 3 minutes and 4 seconds is 93,784,000 ms and reads as one day and two hours.
        assertEquals("1天2小时3分4秒", util.stmpToHint(((26 * 60 + 3) * 60 + 4) * 1000L));
    }
}
