/*
 * Checks the FollowUtils PID helpers. Rotate stays at its centre 64 for inputs 569 and 711, goes
 * below or above it outside them, and is clamped to 0 and 127. The width PID keeps state between
 * calls until cancelPid clears it.
 */
package com.valdelix.macrochip.sj.gps.pro.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FollowUtilsTest {

    @Test
    public void rotateStaysStillInTheDeadZoneAndIsClamped() {
        assertEquals(64, FollowUtils.getPidRotate(569));
        assertEquals(64, FollowUtils.getPidRotate(711));
        assertTrue(FollowUtils.getPidRotate(540) < 64);
        assertTrue(FollowUtils.getPidRotate(740) > 64);
        assertEquals(0, FollowUtils.getPidRotate(-1000));
        assertEquals(127, FollowUtils.getPidRotate(3000));
    }

    @Test
    public void cancelPidForgetsTheLastErrorAndTheSum() {
        FollowUtils.cancelPid();
        int first = FollowUtils.getPidWidth(540);
        // The same input gives a different result the second time, because the stored last error
        // and sum feed in.
        assertNotEquals(first, FollowUtils.getPidWidth(540));
        FollowUtils.cancelPid();
        // Once the state is cleared, the next call repeats the very first result.
        assertEquals(first, FollowUtils.getPidWidth(540));
    }
}
