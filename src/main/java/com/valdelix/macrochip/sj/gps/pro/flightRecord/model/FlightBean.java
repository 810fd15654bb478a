package com.valdelix.macrochip.sj.gps.pro.flightRecord.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One flight record: when it started, and the largest distance (m), altitude (m) and speed (m/s)
 * reached. The id is the stored row's id, 0 until the record is saved.
 */
public class FlightBean {

    private long id;
    private long date;
    private float distance;
    private float altitude;
    private float speed;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getAltitude() {
        return altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public String toString() {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(date));
        return "date:" + time + " distance:" + distance + "m altitude:" + altitude + "m speed:" + speed + "m/s";
    }
}
