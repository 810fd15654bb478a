/*
 * Robolectric tests for the settings popup, TF-card handling and flight records, all driven
 * through the app's start with the shared FakeDrone, which @Before resets. Tests start
 * ControlActivity through AppStart.control() and check what the app sends: framed TCP bytes,
 * counted with count(), and zero-length UDP datagrams, counted by asks(). Drone replies are
 * handled off the main thread, so pause() sleeps in real time and then runs the main looper.
 * settings(), latestPopup(), dialogButton() and title() read the popup and the latest dialog
 * through Robolectric shadows.
 */
package com.valdelix.macrochip.sj.gps.pro.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valdelix.macrochip.sj.gps.pro.AppStart;
import com.valdelix.macrochip.sj.gps.pro.FakeDrone;
import com.valdelix.macrochip.sj.gps.pro.R;
import com.valdelix.macrochip.sj.gps.pro.app.MyApplication;
import com.valdelix.macrochip.sj.gps.pro.flightRecord.dao.FlightDao;
import com.valdelix.macrochip.sj.gps.pro.flightRecord.ui.MainActivity;
import com.valdelix.macrochip.sj.gps.pro.utils.SettingSPUtils;
import com.ws.maplibrary.CustomMapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.valdelix.macrochip.sj.gps.pro.FakeDrone.frame;
import static com.valdelix.macrochip.sj.gps.pro.FakeDrone.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Settings, TF card and flight records from the app's start, with the fake drone. */
@RunWith(RobolectricTestRunner.class)
public class SettingTfFlightTest {
    /**
     * The last byte is the XOR of bytes 2 to 10: 8^6^30^15^25^0x2F^0^30^0 = 0x37, and for EDITED
     * the same XOR gives 0x4C.
     */
    static final byte[] SAVED = b(0x5A, 0x55, 8, 6, 30, 15, 25, 0x2F, 0, 30, 0, 0x37);
    static final byte[] EDITED = b(0x5A, 0x55, 8, 6, 50, 40, 40, 0x20, 0, 80, 0, 0x4C);
    FakeDrone d;
    ControlActivity c;

    @Before
    public void drone() throws Exception {
        d = FakeDrone.get();
        d.reset();
    }

    @Test
    public void settingsShowSavedValuesLockedInBeginnerMode() throws Exception {
        View p = settings(c = AppStart.control().get());
        SeekBar dist = p.findViewById(R.id.distance_sb), alt = p.findViewById(R.id.altitude_sb),
                ret = p.findViewById(R.id.return_altitude_sb);
        View sw = p.findViewById(R.id.novice_switch);
        // The saved values show as 30 30 25, with a distance maximum of 290, and all three bars
        // stay locked while beginner mode is on.
        assertEquals("30 30 25 290", texts(p) + " " + dist.getMax());
        assertFalse(dist.isEnabled() || alt.isEnabled() || ret.isEnabled());
        sw.performClick();
        // Leaving beginner mode asks for confirmation: the negative button keeps the switch on,
        // and the positive one unlocks the bars.
        dialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(((android.widget.Switch) sw).isChecked());
        sw.performClick();
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(dist.isEnabled() && alt.isEnabled() && ret.isEnabled());
        alt.setProgress(20);
        ret.setProgress(50);
        dist.setProgress(90);
        // Progress values of 20, 50 and 90 show as 200 30 30.
        assertEquals("200 30 30", texts(p));
        // another product chosen on the welcome screen: its own ranges
        AppStart.welcome().get().findViewById(R.id.product_name_tv).performClick();
        ((ViewGroup) latestPopup().getContentView()).getChildAt(2).performClick();
        dist = settings(AppStart.control().get()).findViewById(R.id.distance_sb);
        MyApplication.DRONE_TYPE = 0;
        assertEquals(590, dist.getMax());
    }

    @Test
    public void saveSendsFrameUntilConfirmedThenRequestsResend() throws Exception {
        c = AppStart.control().get();
        // The saved settings frame is sent at start-up. A 0x0b frame with 0 then closes the open
        // settings popup.
        waitFor(() -> count(d.tcpReceived(), SAVED) > 0);
        settings(c);
        d.sendTcp(frame(0x0b, 0));
        waitFor(() -> !latestPopup().isShowing());
        View p = settings(c);
        p.findViewById(R.id.novice_switch).performClick();
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        ((SeekBar) p.findViewById(R.id.distance_sb)).setProgress(30);
        ((SeekBar) p.findViewById(R.id.altitude_sb)).setProgress(40);
        ((SeekBar) p.findViewById(R.id.return_altitude_sb)).setProgress(30);
        p.findViewById(R.id.save_btn).performClick();
        // The edited frame keeps being sent; the test waits for two copies before confirming.
        waitFor(() -> count(d.tcpReceived(), EDITED) >= 2);
        d.sendTcp(frame(0x0b, 0));
        PopupWindow w = latestPopup();
        waitFor(() -> !w.isShowing());
        SettingSPUtils s = new SettingSPUtils(c);
        // Progress values of 30, 40 and 30 are stored as distance 40, altitude 50 and return
        // altitude 40, and the circle radius becomes 80.
        assertEquals("false 40 50 40 80", s.isNovice() + " " + s.getDistance() + " " + s.getFlyAltitude()
                + " " + s.getReturnAltitude() + " " + CustomMapView.CIRCLE_RADIUS);
        int n = count(d.tcpReceived(), EDITED);
        // Fifty frames of 0x0b with 1 cause no resend within 2.5 s, yet one more afterwards causes
        // exactly one.
        for (int i = 0; i < 50; i++) {
            d.sendTcp(frame(0x0b, 1));
        }
        pause(2500);
        assertEquals(n, count(d.tcpReceived(), EDITED));
        d.sendTcp(frame(0x0b, 1));
        waitFor(() -> count(d.tcpReceived(), EDITED) == n + 1);
    }

    @Test
    public void tfCardAskedFormattedAndReported() throws Exception {
        c = AppStart.control().get();
        waitFor(() -> asks() > 0);
        // One second of looper time passes before the history is cleared, so the photo button's
        // ask is counted apart from the start-up one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        d.reset();
        c.findViewById(R.id.photo_btn).performClick();
        waitFor(() -> asks() > 0);
        int toasts = ShadowToast.shownToastCount();
        d.notify(2019);
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 1);
        assertEquals("检测不到TF卡", ShadowToast.getTextOfLatestToast());
        // A second 2019 within 300 ms shows no second toast.
        d.notify(2019);
        pause(300);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        View p = settings(c);
        // Six taps on show_sd reveal the format button.
        for (int i = 0; i < 6; i++) {
            p.findViewById(R.id.show_sd).performClick();
        }
        View format = p.findViewById(R.id.format_btn);
        assertTrue(format.isShown());
        d.reset();
        format.performClick();
        waitFor(() -> asks() > 0);
        d.notify(2020);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("正在格式化，请稍等", title());
        d.notify(2021);
        waitFor(() -> "格式化成功".equals(title()));
        // Three seconds after success the dialog is gone and the button disabled; it is enabled
        // again after two more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || format.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(format.isEnabled());
    }

    @Test
    public void tfDialogStates() throws Exception {
        // 2018 shows no dialog. 2019 shows one without a cancel button (GONE is 8) that closes
        // itself within 2 s. 2024 shows cancel (VISIBLE is 0), and its confirm button sends an
        // ask.
        assertNull(tfDialog(2018));
        Dialog g = tfDialog(2019);
        assertEquals("检测不到TF卡 8", title() + " " + g.findViewById(R.id.cancel_btn).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(g.isShowing());
        g = tfDialog(2024);
        assertEquals("TF卡需要格式化 0", title() + " " + g.findViewById(R.id.cancel_btn).getVisibility());
        d.reset();
        g.findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> asks() > 0);
    }

    @Test
    public void settingsTappedInFirstSecondStillShowsNoCardDialog() throws Exception {
        c = AppStart.control().get();
        d.notify(2019);
        pause(300);
        settings(c);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("检测不到TF卡", title());
    }

    @Test
    public void flightRecordedListedAndDeleted() throws Exception {
        c = AppStart.control().get();
        // 0x0b with 3 starts a flight and 0x0b with 2 ends it; the later frames make the second
        // record.
        d.sendTcp(frame(0x0b, 3));
        d.sendTcp(frame(0x02, 100, 0, 50, 0, 30, 0, 0, 0, 0));
        d.sendTcp(frame(0x02, 80, 0, 60, 0, 20, 0, 0, 0, 0));
        d.sendTcp(frame(0x0b, 2));
        d.sendTcp(frame(0x02, 10, 0, 10, 0, 10, 0, 0, 0, 0));
        d.sendTcp(frame(0x0b, 8));
        waitFor(() -> new FlightDao(c).getAll().size() == 2);
        c.findViewById(R.id.flight_record_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity m = Robolectric.buildActivity(MainActivity.class, AppStart.next(c)).setup().get();
        ListView lv = m.findViewById(R.id.content_lv);
        // Row 1 shows the maxima of the first flight: distance 100 gives 10.0m, speed 30 gives
        // 3.0m/s and altitude 60 (second frame) gives 6.0m.
        assertEquals("10.0m 3.0m/s 6.0m", texts((ViewGroup) lv.getChildAt(1), R.id.distance_tv, R.id.speed_tv, R.id.altitude_tv));
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        // Deleting row 0 leaves one record, and that record's distance is 10.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals(10f, new FlightDao(c).getAll().get(0).getDistance(), 0);
        m.findViewById(R.id.back_tv).performClick();
        assertEquals(ControlActivity.class.getName(), AppStart.next(m).getComponent().getClassName());
    }

    private Dialog tfDialog(int code) throws Exception {
        c = AppStart.control().get();
        d.notify(code);
        // Waits 300 ms in real time for the notification, then one second of looper time, before
        // the latest dialog is read.
        pause(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ShadowDialog.getLatestDialog();
    }

    private View settings(ControlActivity a) {
        a.findViewById(R.id.setting_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return latestPopup().getContentView();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void dialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_tv)).getText().toString();
    }

    private static String texts(View v) {
        return texts(v, R.id.distance_tv, R.id.altitude_tv, R.id.return_altitude_tv);
    }

    private static String texts(View v, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            s.append(s.length() > 0 ? " " : "").append(((TextView) v.findViewById(id)).getText());
        }
        return s.toString();
    }

    private long asks() {
        return d.udpReceived().stream().filter(x -> x.length == 0).count();
    }

    static void pause(long ms) throws Exception {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static byte[] b(int... v) {
        byte[] r = new byte[v.length];
        for (int i = 0; i < v.length; i++) {
            r[i] = (byte) v[i];
        }
        return r;
    }

    public static int count(byte[] all, byte[] part) {
        int n = 0;
        // A sliding window counts overlapping matches too, so a pattern inside a repeat is counted
        // for each start offset.
        for (int i = 0; i + part.length <= all.length; i++) {
            n += java.util.Arrays.equals(java.util.Arrays.copyOfRange(all, i, i + part.length), part) ? 1 : 0;
        }
        return n;
    }
}
