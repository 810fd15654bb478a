/*
 * Sends a fixed command frame to the aircraft over TCP eight times, 100 ms apart, on a new thread
 * for each call to planeHolder. The value passed in is kept in a static field that the shared task
 * reads on every send. A later call therefore also changes the frames of a send that is still
 * running.
 */
package com.valdelix.macrochip.sj.gps.pro.utils;

import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.valdelix.macrochip.sj.gps.pro.app.MyApplication;

public class DataTransformUtils {
    private static int upDown;
    static Runnable planeHolderTask = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < 8; i++) {
                // The checksum is the XOR of the bytes from index 2 on, as AnalysisUtils.check
                // expects. For upDown 1 this is 02^0E^01 = 0D. Only the low 8 bits of upDown are
                // sent.
                byte[] bytes = {0x5A, 0x55, 0x02, 0x0E, (byte) upDown, (byte) (0x02 ^ 0x0E ^ upDown)};
                MyApplication.getInstance().writeTCPCmd(bytes);
                LogUtils.i("", ObjectUtils.bytesToHexString(bytes));
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // An interrupt is only printed; the loop goes on to its next send.
                    e.printStackTrace();
                }
            }
        }
    };

    private DataTransformUtils() {
    }

    public static DataTransformUtils getInstance() {
        return SingletonHolder.instance;
    }

    public void planeHolder(int upDown) {
        DataTransformUtils.upDown = upDown;
        // Each call gets its own thread, so calls made close together send overlapping bursts.
        new Thread(planeHolderTask).start();
    }

    private static class SingletonHolder {
        private static DataTransformUtils instance = new DataTransformUtils();
    }
}
