/*
 * Feeds raw TCP bytes to the application and records what its analysis listener gets. The check is
 * how one read is cut into frames: the 5a 5f marker, a length byte (type plus body), the type, the
 * body and a checksum.
 */
package com.valdelix.macrochip.sj.gps.pro.app;

import com.valdelix.baselibrary.utils.ObjectUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTcpTest {

    @Test
    public void splitsOneReadIntoCheckedFrames() {
        StringBuilder got = new StringBuilder();
        MyApplication app = MyApplication.getInstance();
        app.setAnalysisListener((code, body) -> got.append(code).append(Arrays.toString(body)));
        // junk, frame 03, a short piece, frame 04 with a bad checksum, frame 0c
        app.onTcpReceiveData(ObjectUtils.hexStringToByte(
                "01" + "5a5f02030100" + "5a5f0503" + "5a5f02040205" + "5a5f020c0709"));
        // The checksum is the XOR of length, type and body. 02^03^01 = 00 passes, but 02^04^02 =
        // 04 is not the 05 sent. So only types 3 and 12 arrive, as codes 209 and 4031.
        assertEquals("209[1]4031[7]", got.toString());
    }

    @Test
    public void markerTextInsideAFrameDoesNotCutIt() {
        StringBuilder got = new StringBuilder();
        MyApplication.getInstance().setAnalysisListener((code, body) -> got.append(Arrays.toString(body)));
        // body 5a 5f, then body 15 a5 f0 (the marker text across two bytes)
        MyApplication.getInstance().onTcpReceiveData(ObjectUtils.hexStringToByte(
                "5a5f03035a5f05" + "5a5f040315a5f047"));
        // The length byte already covers the 5a 5f in the first body, so it stays data. In the
        // second frame, 04^03^15^a5^f0 = 47 matches. Bytes print signed, so a5 and f0 show as -91
        // and -16.
        assertEquals("[90, 95][21, -91, -16]", got.toString());
    }
}
