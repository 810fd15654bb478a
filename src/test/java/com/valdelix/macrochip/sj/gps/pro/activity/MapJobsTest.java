/*
 * Robolectric tests for the map features of ControlActivity. open() optionally seeds a last-known
 * phone location, starts the control screen with the drone linked, shows the map and takes the
 * engine's view from map_layout; in these tests the engine is AMap's TextureMapView under the zh
 * locale or near SZ, and Google's MapView otherwise. Phone fixes go through ShadowLocationManager,
 * telemetry through TCP frames and the circle setting through a UDP datagram. Taps are dispatched
 * to the engine view at offsets from its centre. drawn() reduces the map to marker icons plus the
 * route's point count, and packet() finds the 133-byte waypoint frame in captured traffic. Statics
 * persist between tests: t keeps growing, and CustomMapView's fields are set explicitly where a
 * test depends on them.
 */
package com.valdelix.macrochip.sj.gps.pro.activity;

import android.content.SharedPreferences;
import android.location.*;
import android.view.*;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.fh.lib.PlayInfo;
import com.google.android.gms.maps.*;
import com.google.android.gms.maps.model.*;
import com.valdelix.macrochip.sj.gps.pro.*;
import com.valdelix.macrochip.sj.gps.pro.app.MyApplication;
import com.valdelix.macrochip.sj.gps.pro.utils.SettingSPUtils;
import com.ws.maplibrary.CustomMapView;
import com.ws.maplibrary.utils.CoordinateTransformUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.nio.ByteBuffer;
import java.util.*;

import static com.valdelix.macrochip.sj.gps.pro.AppStart.unlock;
import static com.valdelix.macrochip.sj.gps.pro.FakeDrone.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
    /**
     * Pairs are longitude first, latitude second, as loc() and open() read them.
     */
    static double[] SZ = {113.95, 22.54}, PARIS = {2.35, 48.85}, RIO = {-43.2, -22.9};
    static long t;
    ControlActivity a;
    FakeDrone d;
    ShadowLocationManager lm;
    View eng; // the map engine's view

    static Location loc(double[] p, float acc) {
        Location l = new Location("gps");
        l.setLongitude(p[0]);
        l.setLatitude(p[1]);
        l.setAccuracy(acc);
        // Each new fix is 2 s newer than the last one, across all tests, so no fix looks stale or
        // out of order.
        l.setElapsedRealtimeNanos(t += 2000000000L);
        return l;
    }

    static void idle(int s) {
        ShadowLooper.idleMainLooper(s, java.util.concurrent.TimeUnit.SECONDS);
    }

    void fix(double[] p, float acc) {
        lm.simulateLocation(loc(p, acc));
        idle(0);
    }

    void click(int id) {
        a.findViewById(id).performClick();
        idle(0);
    }

    boolean toasted(int id) {
        return a.getString(id).equals(ShadowToast.getTextOfLatestToast());
    }

    void tcp(int type, int... p) throws Exception {
        d.sendTcp(FakeDrone.frame(type, p));
    }

    /** Telemetry: longitude, latitude x 1e7 little-endian, GPS status 0, heading 90. */
    static int[] gps(double lng, double lat) {
        int[] b = new int[11];
        for (int i = 0; i < 4; i++) {
            // For |lng| up to 180 the value ×1e7 still fits an int (1.8e9). Each slot holds the
            // value shifted by 8·i bits; indices 8 and 9 stay 0 and index 10 is the heading.
            b[i] = (int) (lng * 1e7) >> 8 * i;
            b[4 + i] = (int) (lat * 1e7) >> 8 * i;
        }
        b[10] = 90;
        return b;
    }

    static double f(double v) {
        // Truncates to 1e-7 degrees and then divides by a float, so expected positions carry float
        // rounding.
        return (int) (v * 1e7) / 1e7f;
    }

    /** Control screen, link up, map button; the map is ready 1.5 s later. */
    void open(double[] last) throws Exception {
        d = FakeDrone.get();
        d.reset();
        // "location" is the name of the location system service.
        lm = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService("location"));
        if (last != null) lm.setLastKnownLocation("gps", loc(last, 5));
        a = AppStart.control().get();
        waitFor(() -> MyApplication.isDeviceConnected());
        click(R.id.map_show_btn);
        // Two seconds of looper time cover the 1.5 s the map needs to become ready.
        idle(2);
        eng = ((ViewGroup) a.findViewById(R.id.map_layout)).getChildAt(0);
        if (last != null && eng instanceof MapView) { // the user pans there
            // Zoom 18 at the seeded position puts the pixel offsets used by tap() at known ground
            // distances.
            gmap().moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(last[1], last[0]), 18, 0, 0)));
        }
    }

    /** A phone fix, UDP data from the drone (circle on, radius 100), a fix again. */
    void circle(double[] p) throws Exception {
        fix(p, 5);
        // The datagram switches the circle on; the second fix then draws it at the phone's
        // position.
        d.sendUdp(new byte[]{1});
        waitFor(() -> CustomMapView.CIRCLE_RADIUS == 100);
        fix(p, 5);
    }

    AMap amap() {
        return ((TextureMapView) eng).getMap();
    }

    GoogleMap gmap() {
        GoogleMap[] g = new GoogleMap[1];
        ((MapView) eng).getMapAsync(m -> g[0] = m);
        idle(0);
        return g[0];
    }

    /**
     * Action 0 is ACTION_DOWN and 1 is ACTION_UP; the event uses the view's own coordinates.
     */
    static void touch(View v, int action, float x, float y) { // 0 down, 1 up
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    void tap(float dx, float dy) { // from the centre of the map
        float x = eng.getWidth() / 2f + dx, y = eng.getHeight() / 2f + dy;
        touch(eng, 0, x, y);
        touch(eng, 1, x, y);
        idle(0);
    }

    /** Marker icons, then the route's point count. */
    List<Integer> drawn() {
        List<Integer> r = new ArrayList<>();
        int n = 0;
        if (eng instanceof MapView) {
            for (Marker k : gmap().getMarkers()) r.add(k.getIcon().getResourceId());
            // n ends as the point count of the last polyline, and 0 when there is none. The list
            // therefore always has one more entry than there are markers.
            for (Polyline l : gmap().getPolylines()) n = l.getPoints().size();
        } else {
            for (com.amap.api.maps.model.Marker k : amap().getMarkers()) r.add(k.getIcon().getResourceId());
            for (com.amap.api.maps.model.Polyline l : amap().getPolylines()) n = l.getPoints().size();
        }
        r.add(n);
        return r;
    }

    static byte[] packet(List<byte[]> in) {
        for (byte[] b : in) {
            for (int i = 0; i + 133 <= b.length; i++) {
                // The header is matched big-endian at every offset that still leaves 133 bytes.
                // The first match in list order is copied, and null means none was found.
                if (ByteBuffer.wrap(b).getInt(i) == 0x5A558107) return Arrays.copyOfRange(b, i, i + 133);
            }
        }
        return null;
    }

    void lowPower() throws Exception {
        tcp(0x0b, 0x0f);
        // The plane icon's tag 2 marks the low-power state.
        waitFor(() -> Integer.valueOf(2).equals(a.findViewById(R.id.plane_v_iv).getTag()));
    }

    @Test
    public void mapButton() throws Exception {
        open(null);
        View m = a.findViewById(R.id.map_layout);
        assertEquals(View.VISIBLE, m.getVisibility());
        // The saved distance of 15 gives a radius of 30. After saving 200 the radius reads 100 on
        // the next show, and 300 with the fh.5g property set.
        assertEquals(30, CustomMapView.CIRCLE_RADIUS); // 15 saved
        new SettingSPUtils(a).setDistance(200);
        click(R.id.map_show_btn);
        assertEquals(View.GONE, m.getVisibility());
        click(R.id.map_show_btn);
        assertEquals(100, CustomMapView.CIRCLE_RADIUS);
        System.setProperty("fh.5g", "true");
        click(R.id.map_show_btn);
        System.clearProperty("fh.5g");
        assertEquals(300, CustomMapView.CIRCLE_RADIUS);
        click(R.id.map_show_btn);
        click(R.id.map_zoom_btn);
        idle(1);
        // Zooming widens the map to its parent's width; zooming again restores 315, the default
        // width in dp at mdpi.
        assertEquals(((View) m.getParent()).getWidth(), m.getLayoutParams().width);
        click(R.id.map_zoom_btn);
        idle(1);
        assertEquals(315, m.getLayoutParams().width); // dp at mdpi
        click(R.id.map_type_btn);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, gmap().getMapType());
        click(R.id.map_type_btn);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, gmap().getMapType());
    }

    @Test
    @Config(qualifiers = "zh")
    public void myPosition() throws Exception {
        // showCircle is static, so it is reset before the test checks that no circle appears
        // before the UDP datagram.
        CustomMapView.showCircle = false;
        open(null);
        AMap m = amap();
        fix(SZ, 5);
        // AMap shows the WGS-84 fix converted to GCJ-02, so expected positions go through the same
        // conversion.
        double[] g = CoordinateTransformUtil.wgs84togcj02(SZ[0], SZ[1]);
        assertEquals(g[1], m.getMyLocation().getLatitude(), 1e-9);
        assertTrue(m.getCircles().isEmpty());
        d.sendUdp(new byte[]{1});
        waitFor(() -> CustomMapView.showCircle);
        fix(SZ, 5);
        assertEquals(g[1], m.getCircles().get(0).getCenter().latitude, 1e-9);
        assertEquals(100, m.getCircles().get(0).getRadius(), 0);
    }

    @Test
    public void plane() throws Exception {
        open(SZ);
        AMap m = amap();
        // The first telemetry frame adds the plane marker. The second moves it and turns it by the
        // heading of the frame before.
        tcp(1, gps(113.95, 22.54));
        waitFor(() -> m.getMarkers().size() == 1);
        com.amap.api.maps.model.Marker p = m.getMarkers().get(0);
        assertEquals(R.drawable.img_plane_location, p.getIcon().getResourceId());
        tcp(1, gps(113.951, 22.541)); // turned by the heading of the frame before
        waitFor(() -> p.getRotateAngle() == 90);
        double[] g = CoordinateTransformUtil.wgs84togcj02(f(113.951), f(22.541));
        assertEquals(g[0], p.getPosition().longitude, 1e-9);
        // Take-off adds a home marker. The next position draws a route whose points are the very
        // same LatLng objects as the home and plane markers, as assertSame checks.
        tcp(0x0b, 3); // take-off
        waitFor(() -> m.getMarkers().size() == 2);
        com.amap.api.maps.model.Marker home = m.getMarkers().get(1);
        assertEquals(R.drawable.img_map_home, home.getIcon().getResourceId());
        tcp(1, gps(113.952, 22.542));
        waitFor(() -> m.getPolylines().size() == 1);
        assertSame(home.getPosition(), m.getPolylines().get(0).getPoints().get(0));
        assertSame(p.getPosition(), m.getPolylines().get(0).getPoints().get(1));
    }

    @Test
    public void waypoints() throws Exception {
        int e = R.drawable.icon_gcoding_end;
        for (double[] p : new double[][]{SZ, PARIS}) {
            open(p);
            circle(p);
            tap(0, 0);
            // A second tap on the same point adds nothing: one end marker and a one-point route.
            tap(0, 0);
            assertEquals(Arrays.asList(e, 1), drawn());
            // Fifteen more taps 9 px apart give 16 markers (a start icon, middle icons and an end
            // icon) and a 16-point route. A 17th tap is refused with marker_mix_alert.
            for (int i = 1; i < 16; i++) tap(9 * i, 0);
            List<Integer> k = drawn();
            assertEquals(Arrays.asList(R.drawable.icon_gcoding_start, R.drawable.icon_gcoding2, e, 16),
                    Arrays.asList(k.get(0), k.get(1), k.get(15), k.get(16)));
            tap(0, 50);
            assertTrue(toasted(R.string.marker_mix_alert));
            assertEquals(17, drawn().size());
            // Deleting one marker removes the last one, so the end icon moves to marker 15;
            // deleting all leaves only the zero route count.
            click(R.id.delete_single_marker_btn);
            assertEquals(Arrays.asList(e, 15), drawn().subList(14, 16));
            click(R.id.delete_marker_btn);
            assertEquals(Arrays.asList(0), drawn());
        }
    }

    @Test
    public void rangeRule() throws Exception {
        for (double[] p : new double[][]{SZ, PARIS}) {
            CustomMapView.showCircle = false;
            open(p);
            // This tap comes before any circle exists and adds no marker.
            tap(0, 0); // no circle yet
            circle(p);
            click(R.id.map_show_btn);
            click(R.id.map_show_btn);
            fix(p, 5); // radius 2 x 15 m from now on
            int in = p == SZ ? 50 : 70; // 27.6 m on AMap, 27.5 m on Google
            // At 27.6 m (AMap) or 27.5 m (Google) the first tap is inside the 30 m radius. The
            // second, 1.2 times as far, is refused, leaving one marker.
            tap(in, 0);
            tap(0, in * 1.2f);
            assertEquals(2, drawn().size());
        }
    }

    @Test
    public void sendWaypoints() throws Exception {
        open(SZ);
        circle(SZ);
        tap(0, 0);
        tap(20, 0);
        click(R.id.marker_send_btn);
        unlock();
        // Without playType 4 the waypoint packet is expected in UDP traffic.
        waitFor(() -> packet(d.udpReceived()) != null);
        // Type 8 with 2 starts the flight. Markers then cannot be added or deleted until 19 s pass
        // without news, so after 18 s the count is still 2 markers plus the route.
        tcp(8, 2);
        waitFor(() -> toasted(R.string.begin_flying));
        tap(40, 0);
        click(R.id.delete_marker_btn);
        idle(18);
        tap(40, 0);
        assertEquals(3, drawn().size());
        idle(1); // (2 - 1) x 9 + 10 s without news
        tap(40, 0);
        tcp(8, 2);
        // A refusal (5) while no flight is running toasts unsuitable_flying and leaves editing
        // open.
        tcp(8, 5); // refused: no flight
        waitFor(() -> toasted(R.string.unsuitable_flying));
        tap(60, 0);
        assertEquals(5, drawn().size()); // both taps added: 4 markers and the route
        // Interruption (3) and completion (4) both clear every marker and the route.
        tcp(8, 3);
        waitFor(() -> toasted(R.string.flight_interruption));
        assertEquals(1, drawn().size());
        tap(0, 0);
        tcp(8, 4);
        waitFor(() -> toasted(R.string.flight_complete));
        assertEquals(1, drawn().size());
        tap(0, 0);
        lowPower();
        click(R.id.marker_send_btn);
        assertTrue(toasted(R.string.low_power_hint));
    }

    byte[] follow(double[] p, int flag) throws Exception {
        byte[][] r = new byte[1][];
        waitFor(() -> {
            for (byte[] b : d.udpReceived()) {
                // The latitude ×1e7 is read big-endian at offset 4 and the flag at byte 16. The
                // last matching datagram wins, and the callers' d.reset() makes sure only new ones
                // are seen.
                if (b.length == 19 && ByteBuffer.wrap(b).getInt(4) == (int) (p[1] * 1e7) && b[16] == (byte) flag) r[0] = b;
            }
            return r[0] != null;
        });
        return r[0];
    }

    @Test
    public void gpsFollow() throws Exception {
        double[] p = {-47.9, -15.8};
        open(null);
        // Accuracy 20 is refused with weak_satellite_signal, while accuracy 5 starts following
        // (flag 0xff) and dims the track button to 0.5.
        fix(p, 20);
        assertEquals(0x5A550F01, ByteBuffer.wrap(follow(p, 0)).getInt(0));
        click(R.id.gps_follow_btn);
        assertTrue(toasted(R.string.weak_satellite_signal));
        fix(p, 5);
        click(R.id.gps_follow_btn);
        unlock();
        follow(p, 0xff);
        View track = a.findViewById(R.id.track_btn);
        assertEquals(0.5f, track.getAlpha(), 0);
        d.reset();
        // The drone's refusal (type 7, 0) stops following, toasts inaccurate_accuracy and restores
        // the track alpha. After a restart with 1, a second refusal adds no toast.
        tcp(7, 0); // the drone refuses
        follow(p, 0);
        assertTrue(toasted(R.string.inaccurate_accuracy));
        assertEquals(1f, track.getAlpha(), 0);
        d.reset();
        tcp(7, 1);
        follow(p, 0xff);
        int n = ShadowToast.shownToastCount();
        d.reset();
        tcp(7, 0);
        follow(p, 0);
        assertEquals(n, ShadowToast.shownToastCount());
        lowPower();
        click(R.id.gps_follow_btn);
        assertTrue(toasted(R.string.low_power_hint));
    }

    @Test
    public void seekPlane() throws Exception {
        open(null);
        SharedPreferences sp = a.getSharedPreferences("plane_location", 0);
        tcp(1, gps(2.35, 48.85));
        // Positions are stored per plane index as time_N keys in plane_location.
        waitFor(() -> sp.contains("time_1"));
        d.notify(2016); // link lost: the next plane
        waitFor(() -> sp.getInt("plane_index", 1) == 2);
        tcp(1, gps(2.36, 48.86));
        waitFor(() -> sp.contains("time_2"));
        // Three taps on the GPS status icon open SeekPlaneActivity, which shows the second plane
        // with img_plane_location2 at its last latitude.
        for (int i = 0; i < 3; i++) click(R.id.gps_status_iv);
        SeekPlaneActivity s = Robolectric.buildActivity(SeekPlaneActivity.class, AppStart.next(a)).setup().get();
        eng = ((ViewGroup) s.findViewById(R.id.seek_map)).getChildAt(0);
        List<Marker> k = gmap().getMarkers();
        assertEquals(2, k.size());
        assertEquals(R.drawable.img_plane_location2, k.get(1).getIcon().getResourceId());
        assertEquals(f(48.86), k.get(1).getPosition().latitude, 1e-9);
        s.findViewById(R.id.back_btn).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void waypointPacket() throws Exception {
        open(RIO);
        circle(RIO);
        tap(0, 0);
        tap(0, 30);
        d.reset();
        // playType is changed only around the send and restored at once; with 4 the packet is
        // expected on TCP.
        PlayInfo.playType = 4;
        click(R.id.marker_send_btn);
        unlock();
        PlayInfo.playType = 0;
        byte[][] got = new byte[1][];
        waitFor(() -> (got[0] = packet(Arrays.asList(d.tcpReceived()))) != null);
        // 133 bytes hold the 4-byte header, up to 16 longitude/latitude int pairs (128 bytes) and
        // a checksum. Unused pairs stay 0.
        ByteBuffer e = ByteBuffer.allocate(133).putInt(0x5A558107);
        for (Marker k : gmap().getMarkers()) {
            e.putInt((int) (k.getPosition().longitude * 1e7)).putInt((int) (k.getPosition().latitude * 1e7));
        }
        byte x = 0;
        // The checksum is the XOR of bytes 2 to 131, so the header's first two bytes are left out.
        for (int i = 2; i < 132; i++) x ^= e.get(i);
        e.put(132, x);
        assertArrayEquals(e.array(), got[0]);
    }
}
