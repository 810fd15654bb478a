/*
 * Opens the settings popup on a Robolectric activity, moves the distance seek bar, sends the
 * settings and counts how often the fake drone got the expected TCP frame. With no confirmation
 * from the drone, that frame must arrive five times within the wait.
 */
package com.valdelix.macrochip.sj.gps.pro.view;

import android.app.Activity;
import android.widget.SeekBar;

import com.valdelix.macrochip.sj.gps.pro.FakeDrone;
import com.valdelix.macrochip.sj.gps.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.valdelix.macrochip.sj.gps.pro.activity.SettingTfFlightTest.b;
import static com.valdelix.macrochip.sj.gps.pro.activity.SettingTfFlightTest.count;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingPopupWindowTest {

    @Test
    public void frameCapsDistanceByteAndGoesOutFiveTimesUnconfirmed() throws Exception {
        FakeDrone d = FakeDrone.get();
        d.reset();
        d.sendTcp(new byte[0]);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        SettingPopupWindow w = new SettingPopupWindow(a);
        w.show(a.getWindow().getDecorView());
        ((SeekBar) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.distance_sb)).setProgress(290);
        w.sendSettingData();
        // Every resend has to land within these 11 seconds, or the count comes up short.
        Thread.sleep(11000);
        // distance 300: 250 in its byte, 600 as a short, then the XOR of bytes 2 to 10
        assertEquals(5, count(d.tcpReceived(), b(0x5A, 0x55, 8, 6, 30, 0xFA, 25, 0x2F, 0, 0x58, 2, 0x86)));
    }
}
