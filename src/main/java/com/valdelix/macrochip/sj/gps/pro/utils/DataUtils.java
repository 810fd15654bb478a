/*
 * Sends a command over UDP twice, 100 ms apart, on a new background thread. tfStatus and tfFormat
 * each start their own static task. The class is a lazily created singleton held by a nested
 * holder class, so all callers share the same instance and tasks.
 */
package com.valdelix.macrochip.sj.gps.pro.utils;

import com.valdelix.macrochip.sj.gps.pro.app.MyApplication;

public class DataUtils {

    static Runnable tfStatusThread = new Runnable() {
        @Override
        public void run() {
            // The post-increment test runs the body exactly twice: i goes from 0 to 1, then from 1
            // to 2, and the third test, 2 < 2, fails.
            for (int i = 0; i++ < 2; ) {
                byte[] bytes = {};
                MyApplication.getInstance().writeUDPCmd(bytes);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // An interrupt is only printed; the loop still makes its remaining send.
                    e.printStackTrace();
                }
            }
        }
    };

    static Runnable tfFormatThread = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i++ < 2; ) {
                byte[] bytes = {};
                MyApplication.getInstance().writeUDPCmd(bytes);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private DataUtils() {
    }

    public static DataUtils getInstance() {
        return DataUtils.SingletonHolder.instance;
    }

    public void tfStatus() {
        new Thread(tfStatusThread).start();
    }

    public void tfFormat() {
        new Thread(tfFormatThread).start();
    }

    private static class SingletonHolder {
        private static DataUtils instance = new DataUtils();
    }
}
