/*
 * Runs the control-sending thread against the fake drone and checks the 12-byte UDP frames it
 * sends. Each frame holds header 5a 55, bytes 8 and 2, a flag byte, stick bytes and an XOR
 * checksum. Settings are changed while the thread runs, and sent() returns a received frame that
 * carries the expected flag byte.
 */
package com.valdelix.macrochip.sj.gps.pro.thread;

import com.valdelix.macrochip.sj.gps.pro.FakeDrone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;

@RunWith(RobolectricTestRunner.class)
public class SendControlFrameTest {

    /**
     * Narrows ints to bytes so that values above 7f, such as 0x82, can be written as plain hex.
     */
    private static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) {
            b[i] = (byte) v[i];
        }
        return b;
    }

    /** A 12-byte frame with the given flags, once one has come. */
    private static byte[] sent(FakeDrone drone, int flags) throws Exception {
        byte[][] found = new byte[1][];
        FakeDrone.waitFor(() -> {
            for (byte[] f : drone.udpReceived()) {
                // Keeps the last 12-byte frame with matching flags seen so far and passes over
                // every other frame; the lambda reports true once one is found.
                found[0] = f.length == 12 && f[4] == (byte) flags ? f : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void flagBitsAndChecksum() throws Exception {
        FakeDrone drone = FakeDrone.get();
        drone.reset();
        SendControlThread thread = new SendControlThread();
        thread.setToLandValue(1);
        thread.setStopValue(1);
        thread.start();
        try {
            // Land is bit 1, stop bit 7; rotate 64 goes out doubled; the last byte is the XOR of
            // bytes 2 to 10.
            assertArrayEquals(bytes(0x5a, 0x55, 8, 2, 0x82, 0x7f, 0x7f, 0x80, 0x80, 0x20, 0x20, 0x88), sent(drone, 0x82));
            // The thread is already running, so a later frame must carry these new values.
            thread.setRotate(100);
            thread.setToLandValue(0);
            thread.setStopValue(0);
            thread.setToFlyValue(1);
            thread.setGoHome(1);
            // To-fly with go-home gives flags 5, and rotate 100 goes out as c8. Because the 7f and
            // 20 pairs cancel, the checksum 08^02^05^80^c8 comes to 47.
            assertArrayEquals(bytes(0x5a, 0x55, 8, 2, 5, 0x7f, 0x7f, 0x80, 0xc8, 0x20, 0x20, 0x47), sent(drone, 5));
        } finally {
            thread.cancel();
        }
    }
}
