/*
 * Standalone helpers run from main. The entry point prints the time and coordinate fields of
 * matching log lines. kalmanFilter smooths integer readings, and toString reads a whole file into
 * a builder. kalmanFilter keeps its state in static fields, so each result depends on every
 * earlier call.
 */
package com.valdelix.macrochip.sj.gps.pro;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class TestJava {

    /**
     * Holds the previous filtered estimate. It starts at 0, so the first reading is blended with
     * 0.
     */
    public static int lastDistance = 0;
    /**
     * p is the error estimate, q the growth added to p on each step, and r the measurement noise.
     * The large starting p makes the first gain almost 1.
     */
    private static float kGain, p = 64.0f, q = 0.001f, r = 0.005f;

    public static void main(String[] args) {

        File file = new File("/Users/user1/Downloads/SJ GPS PRO_log_2019-05-17-15:29:32.txt");
        System.out.println(file.exists());
        if (file.exists()) {
            try {
                FileReader fr = new FileReader(file);
                BufferedReader br = new BufferedReader(fr);
                String str;
                while ((str = br.readLine()) != null) {
                    if (str.contains("经度") && str.contains("纬度")){

                        // Characters 11 to 19 are taken as the time, so a matching line shorter
                        // than 20 characters throws.
                        String time = str.substring(11,20);

                        // The +3 skips the two-character label and its colon. If no comma follows
                        // the value, the next substring throws.
                        String s1 = str.substring(str.indexOf("经度:")+3);
                        String lng = s1.substring(0,s1.indexOf(","));

                        String s2 = str.substring(str.indexOf("纬度:")+3);
                        String lat = s2.substring(0,s2.indexOf(","));

                        System.out.println(time + " 飞机坐标[" + lng +" , "+lat+"]");
                    }
                }

                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Example from the initial state with measurement 100: p becomes 64.001 and the gain about
     * 0.99992. The estimate 99.992 is cut by the int cast to 99, and p shrinks to about 0.005.
     * Later readings therefore move the estimate much less.
     */
    public static int kalmanFilter(int measurement) {
        p = p + q;
        kGain = p / (p + r);//计算卡尔曼系数
        int newDistance = (int) (lastDistance + kGain * (measurement - lastDistance));
        p = (1 - kGain) * p;
        lastDistance = newDistance;
        return newDistance;
    }

    /**
     * Each line gets a trailing newline. On an IOException the trace is printed and whatever was
     * read so far is returned.
     */
    public static StringBuilder toString(File file) {

        StringBuilder result = new StringBuilder();
        try {
            FileReader fr = new FileReader(file);
            BufferedReader br = new BufferedReader(fr);
            String str;
            while ((str = br.readLine()) != null) {
                result.append(str).append("\n");
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

}
