/*
 * Drives the hand-detection thread with fake frames whose second byte is a gesture code, and
 * watches the main-looper handler for messages 180501 and 180502. Gesture 1 must appear on two
 * frames in a row to post 180501, and holding it posts nothing more. With recording and action
 * set, gesture 1 posts nothing while gesture 0 posts 180502.
 */
package com.valdelix.macrochip.sj.gps.pro.thread;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DetectorHandThreadTest {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DetectorHandThread thread = new DetectorHandThread(handler);

    /** Hands the thread one frame per gesture code (-1: no hand) and gives it time to look. */
    private void show(int... hands) throws InterruptedException {
        for (int hand : hands) {
            thread.setYuvInfo(new byte[]{'H', (byte) hand}, 1, 1);
            // The running thread gets 200 ms to handle each frame before the next is handed over,
            // so the test depends on this timing.
            Thread.sleep(200);
        }
    }

    @Test
    public void aGestureActsOnceWhenSeenOnTwoFramesInARow() throws Exception {
        thread.start();
        show(1, -1, 1);
        assertFalse(handler.hasMessages(180501));
        show(1);
        assertTrue(handler.hasMessages(180501));
        handler.removeMessages(180501);
        // Gesture 1 is still held from before, so two more frames of it must not post again.
        show(1, 1);
        assertFalse(handler.hasMessages(180501));

        // Resets both remembered hands to -1 so that earlier frames do not count toward the next
        // pair.
        thread.setNowHand(-1);
        thread.setLastHand(-1);
        thread.setRecording(true);
        thread.setAction(true);
        show(1, 1);
        assertFalse(handler.hasMessages(180501));
        show(0, 0);
        assertTrue(handler.hasMessages(180502));
        thread.cancel();
    }
}
