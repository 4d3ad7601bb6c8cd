/*
 * Checks two small utilities: DateUtil.getTimeZhuanHuan turning a timestamp with seconds and
 * fraction into a minute-precision display string, and NoRepeatRandom.getRandoms drawing distinct
 * values from a closed range.
 */
package com.gardatra.control.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class DateUtilTest {

    @Test
    public void orderTimeIsShownWithoutSeconds() {
        assertEquals("2017-05-31 16:19", DateUtil.getTimeZhuanHuan("2017-05-31T16:19:12.470"));
        // Empty input must come back as an empty string instead of being parsed.
        assertEquals("", DateUtil.getTimeZhuanHuan(""));
    }

    @Test
    public void randomsAreDistinctAndInRange() {
        int[] r = new NoRepeatRandom().getRandoms(1, 10, 10);
        Set<Integer> seen = new HashSet<Integer>();
        for (int v : r) {
            seen.add(v);
            assertEquals(true, v >= 1 && v <= 10);
        }
        // Ten draws from 1..10 give ten set entries only if every value appears exactly once.
        assertEquals(10, seen.size());
        // Four distinct values cannot come from the three in 1..3, and the call answers null.
        assertNull(new NoRepeatRandom().getRandoms(1, 3, 4));
    }
}
