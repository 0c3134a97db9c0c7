/*
 * Checks ClickUtil's tap throttle on Robolectric's clock, where SystemClock.sleep only advances
 * time.
 */
package com.cl.library.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.cj.util.ClickUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ClickUtilTest {

    @Test
    public void refusesASecondTapWithinTheWindow() {
        // Moving the clock a second ahead first keeps the first tap clear of any earlier one.
        SystemClock.sleep(1000);
        assertTrue(ClickUtil.INSTANCE.canClick());
        assertFalse(ClickUtil.INSTANCE.canClick());
        // 200 ms after the accepted tap is still refused, while 600 ms after it passes.
        SystemClock.sleep(200);
        assertFalse(ClickUtil.INSTANCE.canClick());
        SystemClock.sleep(400);
        assertTrue(ClickUtil.INSTANCE.canClick());
    }
}
