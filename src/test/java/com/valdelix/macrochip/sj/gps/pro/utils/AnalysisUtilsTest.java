/*
 * Passes single frames built by FakeDrone.frame(type, body...) to AnalysisUtils.sjrc and records
 * each listener call as code plus body. This pins the code that each frame type maps to, and how
 * types 0 and 1 split their body over several calls.
 */
package com.valdelix.macrochip.sj.gps.pro.utils;

import com.valdelix.baselibrary.listeners.AnalysisListener;

import org.junit.Test;

import java.util.Arrays;

import static com.valdelix.macrochip.sj.gps.pro.FakeDrone.frame;
import static org.junit.Assert.assertEquals;

public class AnalysisUtilsTest {

    @Test
    public void dispatchesByFrameType() {
        StringBuilder got = new StringBuilder();
        AnalysisListener l = (code, body) -> got.append(code).append(Arrays.toString(body)).append(' ');
        for (int type = 2; type <= 12; type++) {
            AnalysisUtils.sjrc(l, frame(type, type));
        }
        // Type 6 gives code 4028 with a null body, type 9 gives 190429, and type 10 gives no call
        // at all.
        assertEquals("5017[2] 209[3] 208[4] 4027[5] 4028null 194[7] 4029[8] 190429[9] 4030[11] 4031[12] ",
                got.toString());
        got.setLength(0);
        AnalysisUtils.sjrc(l, frame(0, 50, 60));
        AnalysisUtils.sjrc(l, frame(0, 50));
        AnalysisUtils.sjrc(l, frame(1, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10));
        AnalysisUtils.sjrc(l, frame(1, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13));
        // The four frames give only these six calls. Type-0 bytes come out one per call as 215 and
        // 216. Type-1 bytes 1-8 come out as 5022, byte 9 as 5023, bytes 10-11 as 5024 and bytes
        // 12-13 as 5025.
        assertEquals("215[50] 216[60] 5022[1, 2, 3, 4, 5, 6, 7, 8] 5023[9] 5024[10, 11] 5025[12, 13] ",
                got.toString());
    }
}
