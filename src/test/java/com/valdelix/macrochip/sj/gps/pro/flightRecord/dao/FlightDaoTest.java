/*
 * Saves two flight records through the DAO on the Robolectric application context and reads them
 * back through a second DAO instance. The test checks that the later-saved, later-dated record
 * comes first and that deleting it leaves only the other.
 */
package com.valdelix.macrochip.sj.gps.pro.flightRecord.dao;

import com.valdelix.macrochip.sj.gps.pro.flightRecord.model.FlightBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FlightDaoTest {

    @Test
    public void savedRecordsComeBackNewestFirstAndDeleteRemovesOne() {
        FlightDao dao = new FlightDao(RuntimeEnvironment.getApplication());
        FlightBean a = bean(1000, 12.5f), b = bean(2000, 3.5f);
        dao.save(a);
        dao.save(b);
        // A fresh DAO reads the same store, so saved records outlive the instance that wrote them.
        List<FlightBean> all = new FlightDao(RuntimeEnvironment.getApplication()).getAll();
        // The records are compared through their toString forms, read on both sides.
        assertEquals(b + "|" + a, all.get(0) + "|" + all.get(1));
        dao.delete(all.get(0));
        all = dao.getAll();
        assertEquals(1, all.size());
        assertEquals(a.getId(), all.get(0).getId());
    }

    /**
     * Altitude and speed are derived from v, as twice and half of it, so every field differs
     * between the two records.
     */
    private static FlightBean bean(long date, float v) {
        FlightBean f = new FlightBean();
        f.setDate(date);
        f.setDistance(v);
        f.setAltitude(v * 2);
        f.setSpeed(v / 2);
        return f;
    }
}
