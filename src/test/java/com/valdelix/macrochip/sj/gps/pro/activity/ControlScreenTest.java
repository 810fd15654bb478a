/*
 * Robolectric tests for ControlActivity, run against the shared FakeDrone. Each test calls open()
 * to reset the drone and start the screen, pushes frames with send(), taps views with click(), and
 * then either waits with until() for work done off the main thread or advances the main looper
 * with idle(). Assertions read UI text, drawables by resource id, visibility, toasts, dialogs, the
 * 12-byte control frames the app sends over UDP and the log files on disk. close() runs after
 * every test and uses the controller that open() set, so each test must call open() before
 * anything can fail.
 */
package com.valdelix.macrochip.sj.gps.pro.activity;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fh.lib.PlayInfo;
import com.valdelix.baselibrary.activity.LogListActivity;
import com.valdelix.baselibrary.utils.LogRecordUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.valdelix.macrochip.sj.gps.pro.AppStart;
import com.valdelix.macrochip.sj.gps.pro.FakeDrone;
import com.valdelix.macrochip.sj.gps.pro.R;
import com.valdelix.macrochip.sj.gps.pro.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static com.valdelix.macrochip.sj.gps.pro.AppStart.drag;
import static com.valdelix.macrochip.sj.gps.pro.AppStart.unlock;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ControlScreenTest {
    private FakeDrone drone;
    private ActivityController<ControlActivity> screen;
    private ControlActivity a;

    /**
     * FakeDrone.get() hands out one shared drone, so reset() must run before the activity starts;
     * otherwise traffic recorded in earlier tests would satisfy the waits in this one.
     */
    private void open() throws Exception {
        drone = FakeDrone.get();
        drone.reset();
        screen = AppStart.control();
        a = screen.get();
    }

    @After
    public void close() {
        screen.pause().stop().destroy();
    }

    /**
     * The unchecked cast lets a caller assign the result straight to ImageView or SeekBar; a wrong
     * type fails with ClassCastException at that assignment.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T v(int id) {
        return (T) a.findViewById(id);
    }

    /** Taps as a user does: the binding takes one tap per frame. */
    private void click(int id) {
        v(id).performClick();
        idle(0);
    }

    private void send(int type, int... payload) throws Exception {
        drone.sendTcp(FakeDrone.frame(type, payload));
    }

    private static void until(Callable<Boolean> c) throws Exception {
        // Used where the app reacts on another thread, so a fixed looper advance would not be
        // enough.
        FakeDrone.waitFor(c);
    }

    private static void idle(long ms) {
        // idleFor moves the paused main looper's clock forward by ms and runs every task due by
        // then; idle(0) only runs tasks that are already due, which is why delayed UI changes need
        // a real millisecond count here.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    private static int res(Drawable d) {
        // Icons are compared by the resource id the drawable was inflated from, because Drawable
        // instances cannot be compared directly.
        return shadowOf(d).getCreatedFromResId();
    }

    /** The control thread's frames (12 bytes, type 02). */
    private List<byte[]> control() {
        List<byte[]> frames = new ArrayList<>();
        for (byte[] f : drone.udpReceived()) {
            // Any other UDP traffic, such as frames of another length, is skipped, so only the
            // control thread's output is counted.
            if (f.length == 12 && f[3] == 2) {
                frames.add(f);
            }
        }
        return frames;
    }

    private boolean lastFlags(int flags) {
        List<byte[]> f = control();
        // Byte 4 of the newest control frame holds the flags. The check is false while no frame
        // has been sent, so until(() -> lastFlags(0)) cannot pass before the thread has started.
        return !f.isEmpty() && f.get(f.size() - 1)[4] == flags;
    }

    /**
     * Shows the control thread has stopped. The first sleep lets frames already in flight arrive,
     * then no new control frame may appear during the next 200 ms of real time.
     */
    private void assertStopped() throws Exception {
        Thread.sleep(100);
        int n = control().size();
        Thread.sleep(200);
        assertEquals(n, control().size());
    }

    private static int logLines(String text) throws Exception {
        int n = 0;
        // Counts matching lines across every file in the log directory, so the same text written
        // twice counts twice.
        for (File f : LogRecordUtils.getLogDir().listFiles()) {
            for (String line : Files.readAllLines(f.toPath())) {
                n += line.contains(text) ? 1 : 0;
            }
        }
        return n;
    }

    private static int[] gb2312(String text) throws Exception {
        // GB2312 bytes are widened to int with sign extension, so bytes of 0x80 and above become
        // negative. This matches the int payload that frame() takes.
        byte[] b = text.getBytes("GB2312");
        int[] p = new int[b.length];
        for (int i = 0; i < b.length; i++) {
            p[i] = b[i];
        }
        return p;
    }

    private static String text(View t) {
        return ((TextView) t).getText().toString();
    }

    @Test
    public void telemetryShowsIconsDistanceAlertAndPrompt() throws Exception {
        open();
        ImageView plane = v(R.id.plane_v_iv);
        View track = v(R.id.track_btn);
        click(R.id.track_btn);
        unlock();
        // Two identical voltage frames, yet the log check below expects exactly one line, so
        // repeating an unchanged reading must not log again.
        send(0, 38, 38);
        send(0, 38, 38);
        send(1, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0);
        // Little-endian 16-bit values in tenths: 123 gives D:12.3, 50 gives H:5.0 and 30 gives
        // DS:3.0.
        send(2, 123, 0, 50, 0, 30, 0, 0, 0, 1);
        until(() -> text(v(R.id.plane_distance_info_tv)).equals("D:12.3 H:5.0 DS:3.0 VS:0.0"));
        assertEquals(R.drawable.ic_plane_v_4, res(plane.getDrawable()));
        assertEquals(R.drawable.ic_remote_control_4, res(((ImageView) v(R.id.remote_control_v_iv)).getDrawable()));
        assertEquals(R.drawable.ic_gps_4, res(v(R.id.gps_status_iv).getBackground()));
        assertEquals(1, logLines("飞机电压=3.8    遥控电压=3.8"));
        // Three frames whose last byte is 15 zero the distance line. In
        // distanceHeightSpeedDecoding a single such frame leaves the line unchanged.
        for (int i = 0; i < 3; i++) {
            send(2, 0, 0, 0, 0, 0, 0, 0, 0, 15);
        }
        until(() -> text(v(R.id.plane_distance_info_tv)).equals("D:0.0 H:0.0 DS:0.0 VS:0.0"));
        // Type 5 carries alert text in GB2312. The alert also turns tracking off, which the
        // assertion on the track icon checks.
        send(5, gb2312("返回起飞点"));
        until(() -> text(v(R.id.plane_alert_tv)).equals("返回起飞点"));
        assertEquals(R.drawable.ic_track_off, res(track.getBackground()));
        // The alert text clears once 5 s of looper time have passed.
        idle(5000);
        assertEquals("", text(v(R.id.plane_alert_tv)));
        assertStopped();
        click(R.id.go_home_btn);
        unlock();
        assertEquals(R.drawable.ic_go_home_on, res(v(R.id.go_home_btn).getBackground()));
        // A type-5 frame with this English text resets the go-home icon to off.
        send(5, gb2312("Stop return home"));
        until(() -> res(v(R.id.go_home_btn).getBackground()) == R.drawable.ic_go_home_off);
        // Type 0x0c with payload 5 shows entry 5 of the prompt array in an AlertDialog; payload
        // 0xff dismisses it.
        send(0x0c, 5);
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(a.getResources().getStringArray(R.array.prompt)[5],
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        send(0x0c, 0xff);
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void takeOffSendsBit0ForOneSecond() throws Exception {
        open();
        View fly = v(R.id.to_fly_btn);
        click(R.id.to_fly_btn);
        unlock();
        // Take-off sets bit 0 (flags 1). The button stays disabled for one second, then flags fall
        // back to 0 and sending stops.
        until(() -> lastFlags(1));
        assertFalse(fly.isEnabled());
        idle(1000);
        assertTrue(fly.isEnabled());
        assertEquals(R.drawable.ic_to_fly_off, res(fly.getBackground()));
        until(() -> lastFlags(0));
        idle(500);
        assertStopped();
    }

    @Test
    public void goHomeSendsBit2UntilTheDroneStops() throws Exception {
        open();
        View home = v(R.id.go_home_btn);
        click(R.id.go_home_btn);
        unlock();
        // Clearing the drone's history after a second makes lastFlags see only frames sent from
        // then on: bit 2 (flags 4) has to keep repeating until type 0x0b with 0x08 arrives.
        idle(1000);
        drone.reset();
        until(() -> lastFlags(4));
        send(0x0b, 0x08);
        until(() -> lastFlags(0));
        assertEquals(R.drawable.ic_go_home_off, res(home.getBackground()));
        idle(1000);
        assertStopped();
    }

    @Test
    public void lowPowerDimsBatteryEndsTrackingAndRefusesFlightModes() throws Exception {
        open();
        View track = v(R.id.track_btn);
        click(R.id.track_btn);
        unlock();
        // 0x0b with 0x0f drops the battery icon to level 1 and ends tracking. Follow, track and
        // waypoint sending then each answer with a centred low_power_hint toast.
        send(0x0b, 0x0f);
        until(() -> res(((ImageView) v(R.id.plane_v_iv)).getDrawable()) == R.drawable.ic_plane_v_1);
        assertEquals(R.drawable.ic_track_off, res(track.getBackground()));
        for (int id : new int[]{R.id.gps_follow_btn, R.id.track_btn, R.id.marker_send_btn}) {
            ShadowToast.reset();
            click(id);
            assertEquals(a.getString(R.string.low_power_hint), ShadowToast.getTextOfLatestToast());
            assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
        }
    }

    @Test
    public void logPanelOpensOnSeventhTapAndShowsTimedLines() throws Exception {
        open();
        // The panel stays hidden through the first six taps on the remote-control icon and opens
        // on the seventh.
        for (int i = 0; i < 7; i++) {
            assertEquals(GONE, v(R.id.log_sv).getVisibility());
            click(R.id.remote_control_v_iv);
        }
        assertEquals(VISIBLE, v(R.id.log_sv).getVisibility());
        send(0, 38, 38);
        // Each log line starts with a newline and an HH:MM:SS time stamp.
        until(() -> text(v(R.id.log_tv)).matches("\n\\d\\d:\\d\\d:\\d\\d : 飞机电压=3.8.*"));
        click(R.id.log_scroll_btn);
        assertEquals("开启滚动", text(v(R.id.log_scroll_btn)));
        click(R.id.clean_log_btn);
        assertEquals("", text(v(R.id.log_tv)));
        click(R.id.show_log_btn);
        assertEquals(LogListActivity.class.getName(), AppStart.next(a).getComponent().getClassName());
        click(R.id.close_log_btn);
        assertEquals(GONE, v(R.id.log_control_layout).getVisibility());
    }

    @Test
    public void cameraTiltSendsPlaneHolderFrameEightTimesOnHi4k() throws Exception {
        PlayInfo.DeviceType type = PlayInfo.deviceType;
        // HI4K is set only while open() builds the screen and is restored in finally, so this
        // static does not leak into other tests; the tilt bar is shown only for this device type.
        PlayInfo.deviceType = PlayInfo.DeviceType.HI4K;
        try {
            open();
        } finally {
            PlayInfo.deviceType = type;
        }
        View bar = v(R.id.vtv_camera_up_down);
        assertEquals(VISIBLE, bar.getVisibility());
        drag(bar, 5, bar.getHeight() / 4f, 5, bar.getHeight() / 4f);
        // 75 of 100, the frame 5A 55 02 0E 4B and the XOR of its last three bytes
        Callable<Integer> sent = () -> ObjectUtils.bytesToHexString(drone.tcpReceived()).split("5a55020e4b47", -1).length - 1;
        until(() -> sent.call() == 8);
        // After eight frames, a further 300 ms must bring no ninth.
        Thread.sleep(300);
        assertEquals(8, (int) sent.call());
    }

    @Test
    public void zoomLabelRunsFrom1To4_8AndHidesAtZero() throws Exception {
        open();
        assertEquals(GONE, v(R.id.vtv_camera_up_down).getVisibility());
        SeekBar bar = v(R.id.video_zoom_seek_bar);
        float y = bar.getHeight() / 2f;
        // A full-width drag sets the maximum of 4.8X. Dragging back past the left edge gives 1.0X
        // and hides both the bar and its label.
        drag(bar, 0, y, bar.getWidth(), y);
        assertEquals("4.8X", text(v(R.id.video_zoom_tv)));
        assertEquals(VISIBLE, bar.getVisibility());
        drag(bar, bar.getWidth(), y, -10, y);
        assertEquals("1.0X", text(v(R.id.video_zoom_tv)));
        assertEquals(GONE, bar.getVisibility());
        assertEquals(GONE, v(R.id.video_zoom_tv).getVisibility());
    }

    @Test
    public void firstVideoFadesCoverAndStreamInfoShows() throws Exception {
        open();
        ImageView cover = v(R.id.background_iv);
        drone.sendFrame(16, 16, new byte[384]);
        // The cover's tag turns false once the first decoded frame arrives. A second of looper
        // time later it has faded to alpha 0, and the stream info then shows fps and kbit/s.
        until(() -> !(boolean) cover.getTag());
        idle(1000);
        assertEquals(0f, cover.getAlpha(), 0f);
        until(() -> text(v(R.id.stream_info_tv)).matches("\\d+ fps \\d+ kbit/s"));
    }

    @Test
    public void backTwiceClosesAndPanelsToggle() throws Exception {
        open();
        int index = new SharedPreferencesUtils(a).getPlaneIndex();
        // Each toggle button hides its panels on the first tap and shows them again on the second.
        click(R.id.show_control_btn);
        assertEquals(GONE, v(R.id.control_layout1).getVisibility());
        assertEquals(GONE, v(R.id.control_layout2).getVisibility());
        click(R.id.show_control_btn);
        assertEquals(VISIBLE, v(R.id.control_layout2).getVisibility());
        click(R.id.show_follow_btn);
        assertEquals(GONE, v(R.id.track_btn).getVisibility());
        click(R.id.show_follow_btn);
        assertEquals(VISIBLE, v(R.id.gps_follow_btn).getVisibility());
        // The first back press only toasts double_click_exit. The second finishes the activity and
        // advances the saved plane index through 1 to 4, so 4 becomes 1 and 2 becomes 3.
        a.onBackPressed();
        assertEquals(a.getString(R.string.double_click_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(index % 4 + 1, new SharedPreferencesUtils(a).getPlaneIndex());
    }

    private static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) {
            b[i] = (byte) v[i];
        }
        return b;
    }

    @Test
    public void distanceHeightSpeedDecoding() throws Exception {
        open();
        // Signed little-endian tenths. 0xFFF9 is -7, so VS shows -0.7, while the negative
        // distance, height and speed in this frame all show 0.0.
        a.data(ControlActivity.NOTIFY_TYPE_UPDATE_FLY_INFO_DISTANCE, bytes(0xfb, 0xff, 0xf1, 0xff, 0xfd, 0xff, 0xf9, 0xff, 0));
        assertEquals("D:0.0 H:0.0 DS:0.0 VS:-0.7", text(v(R.id.plane_distance_info_tv)));
        for (int i = 0; i < 21; i++) {
            // 0x1234 = 4660 gives D:466.0, 0xFFE2 = -30 gives H:-3.0, 0x00FF = 255 gives DS:25.5
            // and 0x0100 = 256 gives VS:25.6. The 21 identical updates must produce exactly two
            // log lines.
            a.data(ControlActivity.NOTIFY_TYPE_UPDATE_FLY_INFO_DISTANCE, bytes(0x34, 0x12, 0xe2, 0xff, 0xff, 0, 0, 1, 0));
        }
        assertEquals("D:466.0 H:-3.0 DS:25.5 VS:25.6", text(v(R.id.plane_distance_info_tv)));
        assertEquals(2, logLines("D:466.0"));
        a.data(ControlActivity.NOTIFY_TYPE_UPDATE_FLY_INFO_DISTANCE, bytes(1, 0, 1, 0, 1, 0, 1, 0, 15));
        assertEquals("D:466.0 H:-3.0 DS:25.5 VS:25.6", text(v(R.id.plane_distance_info_tv)));
    }
}
