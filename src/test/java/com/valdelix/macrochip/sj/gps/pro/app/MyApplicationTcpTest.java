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
        assertEquals("209[1]4031[7]", got.toString());
    }
}
