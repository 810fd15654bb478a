package com.valdelix.macrochip.sj.gps.pro.flightRecord.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valdelix.macrochip.sj.gps.pro.flightRecord.model.FlightBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores flight records in the app's SQLite database.
 */
public class FlightDao {

    private static final String DB_NAME = "flight_record.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "flight";

    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_DATE = "date";
    private static final String COLUMN_DISTANCE = "distance";
    private static final String COLUMN_ALTITUDE = "altitude";
    private static final String COLUMN_SPEED = "speed";

    private DbHelper dbHelper;

    public FlightDao(Context context) {
        dbHelper = new DbHelper(context.getApplicationContext());
    }

    /**
     * Inserts the record and gives it the new row's id.
     */
    public void save(FlightBean flightBean) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_DATE, flightBean.getDate());
        values.put(COLUMN_DISTANCE, flightBean.getDistance());
        values.put(COLUMN_ALTITUDE, flightBean.getAltitude());
        values.put(COLUMN_SPEED, flightBean.getSpeed());
        long id = dbHelper.getWritableDatabase().insert(TABLE, null, values);
        flightBean.setId(id);
    }

    /**
     * All records, newest first (by start time, then by the order saved).
     */
    public List<FlightBean> getAll() {
        List<FlightBean> list = new ArrayList<>();
        Cursor cursor = dbHelper.getReadableDatabase().query(TABLE, null, null, null, null, null,
                COLUMN_DATE + " DESC, " + COLUMN_ID + " DESC");
        try {
            while (cursor.moveToNext()) {
                FlightBean flightBean = new FlightBean();
                flightBean.setId(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID)));
                flightBean.setDate(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_DATE)));
                flightBean.setDistance(cursor.getFloat(cursor.getColumnIndexOrThrow(COLUMN_DISTANCE)));
                flightBean.setAltitude(cursor.getFloat(cursor.getColumnIndexOrThrow(COLUMN_ALTITUDE)));
                flightBean.setSpeed(cursor.getFloat(cursor.getColumnIndexOrThrow(COLUMN_SPEED)));
                list.add(flightBean);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void delete(FlightBean flightBean) {
        dbHelper.getWritableDatabase().delete(TABLE, COLUMN_ID + " = ?",
                new String[]{String.valueOf(flightBean.getId())});
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_DATE + " INTEGER NOT NULL, "
                    + COLUMN_DISTANCE + " REAL NOT NULL, "
                    + COLUMN_ALTITUDE + " REAL NOT NULL, "
                    + COLUMN_SPEED + " REAL NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only version 1 exists.
        }
    }
}
