/*
 * Streams the phone's position to the device over UDP for follow mode. startLocation registers
 * this object as a location listener, and the first fix starts the thread. Each later fix updates
 * the fields that the send loop packs every 200 ms. cancel unregisters the listener and ends the
 * loop.
 */
package com.valdelix.macrochip.sj.gps.pro.thread;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.valdelix.macrochip.sj.gps.pro.app.MyApplication;
import com.ws.maplibrary.location.LocationUtils;

public class SendFollowThread extends Thread implements LocationListener {

    private float bearing = 0;
    /**
     * Holds 100 until the first fix replaces it.
     */
    private float accuracy = 100;
    private double latitude,longitude;
    private boolean started = false;
    private boolean isRun = true;
    private Location myLocation;
    private boolean follow;
    private LocationUtils locationUtils;

    public SendFollowThread(Context context){
        locationUtils = new LocationUtils(context);
    }

    @Override
    public void run() {

        while (isRun) {
            // Degrees are scaled by 10^7 into a signed int and truncated, not rounded. For
            // example, 22.5 becomes 225000000.
            int lat = (int) (latitude * 10000000);
            int lng = (int) (longitude * 10000000);
            byte[] buffer = new byte[19];
            buffer[0] = 0x5a;
            buffer[1] = 0x55;//头
            buffer[2] = 0x0f;//数据长度
            buffer[3] = 0x01;//数据类型
            // Each coordinate is written big-endian, most significant byte first.
            buffer[4] = (byte) ((lat & 0xff000000) >> 24);
            buffer[5] = (byte) ((lat & 0x00ff0000) >> 16);
            buffer[6] = (byte) ((lat & 0x0000ff00) >> 8);
            buffer[7] = (byte) (lat & 0x000000ff);
            buffer[8] = (byte) ((lng & 0xff000000) >> 24);
            buffer[9] = (byte) ((lng & 0x00ff0000) >> 16);
            buffer[10] = (byte) ((lng & 0x0000ff00) >> 8);
            buffer[11] = (byte) (lng & 0x000000ff);
            // Accuracy and bearing are truncated to a short and sent big-endian in two bytes each.
            // For example, an accuracy of 12.7 is sent as 0x00 0x0C.
            buffer[12] = (byte) (((short) accuracy & 0xff00) >> 8);
            buffer[13] = (byte) ((short) accuracy & 0x00ff);
            buffer[14] = (byte) (((short) bearing & 0xff00) >> 8);
            buffer[15] = (byte) ((short) bearing & 0x00ff);
            // Both bytes are 0xff when follow is on and 0x00 when it is off.
            if (follow) {
                buffer[16] = (byte) 0xff;
                buffer[17] = (byte) 0xff;
            } else {
                buffer[16] = 0x00;
                buffer[17] = 0x00;
            }
            buffer[18] = 0x00;
            // The XOR checksum covers bytes 2 to 17 and is stored in byte 18.
            for (int i = 2; i < buffer.length - 1; i++) {
                buffer[18] ^= buffer[i];
            }
            MyApplication.getInstance().writeUDPCmd(buffer);
            try {
                Thread.sleep(200);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void startLocation() {
        locationUtils.setLocationListener(this);
    }

    public void cancel() {
        // Removing the listener first means no later fix can reach onLocationChanged and call
        // start.
        locationUtils.removeLocationListener(this);
        isRun = false;
        interrupt();
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public float getAccuracy() {
        return accuracy;
    }

    @Override
    public void onLocationChanged(Location location) {
        myLocation = location;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        accuracy = location.getAccuracy();
        bearing = location.getBearing();
        // The started flag guards start(), because Thread.start throws IllegalThreadStateException
        // on a second call. The position fields are set before the loop begins, so the first
        // packet already carries a real fix.
        if (!started) {
            this.start();
            started = true;
        }
    }

    public Location getMyLocation() {
        return myLocation;
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }
}
