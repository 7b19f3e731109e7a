package com.daltalia.fsp.common.utils;

import static org.junit.Assert.assertTrue;

import java.time.LocalTime;

import org.junit.Test;

public class CommonUtilsTest {

    @Test
    public void timesCarryTheHourOfTheTwentyFourHourClock() {
        int before = LocalTime.now().getHour();
        String systemTime = CommonUtils.getSystemTime();
        String currSystemTime = CommonUtils.getCurrSystemTime();
        int after = LocalTime.now().getHour();
        assertHour(before, after, systemTime, systemTime.substring(11, 13));
        assertHour(before, after, currSystemTime, currSystemTime.substring(9, 11));
    }

    private static void assertHour(int before, int after, String time, String hour) {
        int value = Integer.parseInt(hour);
        assertTrue(time + " at hour " + before, value == before || value == after);
    }
}
