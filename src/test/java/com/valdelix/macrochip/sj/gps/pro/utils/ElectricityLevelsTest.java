package com.valdelix.macrochip.sj.gps.pro.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ElectricityLevelsTest {

    private static float volts(int tenths) {
        return ElectricityUtils.toFloat((byte) tenths);
    }

    @Test
    public void planeLevelsInEachVoltageRange() {
        // One, two and three cells: the voltage of levels 6, 5, 4, 3, then 1, then one of the
        // band between levels 1 and 3, which keeps the level it had.
        int[][] ranges = {{39, 36, 35, 34, 31, 33}, {82, 76, 74, 73, 70, 72}, {120, 115, 112, 109, 101, 105}};
        for (int[] r : ranges) {
            assertEquals(6, ElectricityUtils.newPlane(volts(r[0]), 6));
            assertEquals(5, ElectricityUtils.newPlane(volts(r[1]), 6));
            assertEquals(4, ElectricityUtils.newPlane(volts(r[2]), 6));
            assertEquals(3, ElectricityUtils.newPlane(volts(r[3]), 6));
            assertEquals(1, ElectricityUtils.newPlane(volts(r[4]), 6));
            assertEquals(3, ElectricityUtils.newPlane(volts(r[5]), 3));
            // A level never climbs back.
            assertEquals(4, ElectricityUtils.newPlane(volts(r[0]), 4));
        }
        assertEquals(20.0f, volts(200), 0f);
    }

    @Test
    public void remoteLevels() {
        int[] tenths = {40, 38, 36, 35, 34, 33};
        for (int i = 0; i < tenths.length; i++) {
            assertEquals(6 - i, ElectricityUtils.control(volts(tenths[i]), 6));
        }
        assertEquals(2, ElectricityUtils.control(volts(40), 2));
    }
}
