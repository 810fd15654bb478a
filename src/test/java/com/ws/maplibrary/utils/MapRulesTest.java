/*
 * Checks the map library's coordinate and region rules. WGS-84 to GCJ-02 shifts a Beijing point,
 * and converting back lands close to the start. A Paris point passes through both ways unchanged.
 * The China test is tried by coordinate and by locale, and with a last fix in Paris, CustomMapView
 * chooses the Google MapView even under a Chinese locale.
 */
package com.ws.maplibrary.utils;

import android.content.Context;
import android.location.*;

import com.google.android.gms.maps.MapView;
import com.ws.maplibrary.CustomMapView;
import com.ws.maplibrary.location.LocationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapRulesTest {

    @Test
    public void transforms() {
        double[] g = CoordinateTransformUtil.wgs84togcj02(116.404, 39.915);
        // This point moves about 0.00624 degrees east and 0.00140 degrees north.
        assertArrayEquals(new double[]{116.410244499, 39.916404281}, g, 1e-9);
        double[] w = CoordinateTransformUtil.gcj02towgs84(g[0], g[1]);
        // The round trip is checked as a distance within 0.5 by getDistance, not as equal numbers.
        assertEquals(0, LocationUtils.getDistance(116.404, 39.915, w[0], w[1]), 0.5);
        double[] out = {2.35, 48.85};
        // Outside China both transforms return the input exactly, with a tolerance of 0.
        assertArrayEquals(out, CoordinateTransformUtil.wgs84togcj02(2.35, 48.85), 0);
        assertArrayEquals(out, CoordinateTransformUtil.gcj02towgs84(2.35, 48.85), 0);
    }

    @Test
    public void regions() {
        Context c = RuntimeEnvironment.getApplication();
        assertTrue(RegionUtils.isCh(c, 22.54, 113.95));
        assertFalse(RegionUtils.isCh(c, 48.85, 2.35));
        // The default test locale is not Chinese. setQualifiers switches it to zh for the rest of
        // this test.
        assertFalse(RegionUtils.isZh(c));
        RuntimeEnvironment.setQualifiers("zh");
        assertTrue(RegionUtils.isZh(c));
        Location l = new Location("gps");
        l.setLatitude(48.85);
        l.setLongitude(2.35);
        // The shadow LocationManager supplies a Paris GPS fix as the last known location.
        shadowOf((LocationManager) c.getSystemService("location")).setLastKnownLocation("gps", l);
        CustomMapView v = new CustomMapView(c);
        v.init(c); // a last fix outside China outweighs a Chinese phone
        assertTrue(v.getChildAt(0) instanceof MapView);
    }
}
