/*
 * Robolectric tests of the welcome screen: the control button's checks for GPS and permissions,
 * the tutorial link per drone type and locale, the product popup, the logged and shown versions,
 * and drone detection from replies sent through FakeDrone. MyApplication.DRONE_TYPE,
 * MyApplication.SAVE_PATH and PlayInfo.firmwareVer are static and shared between tests, so tests
 * set or reset them around use. Tests run in name order, so the detection test comes after the
 * others. probes and concat are small helpers for the detection test.
 */
package com.valdelix.macrochip.sj.gps.pro.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fh.lib.PlayInfo;
import com.valdelix.baselibrary.utils.LogRecordUtils;
import com.valdelix.macrochip.sj.gps.pro.AppStart;
import com.valdelix.macrochip.sj.gps.pro.FakeDrone;
import com.valdelix.macrochip.sj.gps.pro.R;
import com.valdelix.macrochip.sj.gps.pro.app.MyApplication;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the welcome screen; detection last, as it narrows the (static) product list. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    /**
     * A datagram counts as a probe only when it equals these seven bytes exactly.
     */
    private static final byte[] PROBE = {0x5A, 0x55, 2, 4, 1, 7, 0};

    @Test
    public void controlButtonNeedsGpsAndPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        WelcomeActivity w = AppStart.welcome().get();
        // Without the GPS system feature the click only opens the alert dialog.
        w.controlBtn.performClick();
        TextView msg = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(w.getString(R.string.not_gps_alert), msg.getText().toString());
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        w.controlBtn.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(w.getString(R.string.error_permissions), ShadowToast.getTextOfLatestToast());
        // With GPS but no permissions the click shows a toast and starts the permission request;
        // the null on the next call shows it started nothing else.
        AppStart.next(w); // the permission request
        assertNull(AppStart.next(w));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // SAVE_PATH is cleared so the check below proves the successful click sets it and creates
        // the folder.
        MyApplication.SAVE_PATH = null;
        w.controlBtn.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(ControlActivity.class.getName(), AppStart.next(w).getComponent().getClassName());
        assertTrue(new File(MyApplication.SAVE_PATH).isDirectory());
    }

    @Test
    public void learnButtonOpensTutorialOfTypesZeroToTwo() {
        WelcomeActivity w = AppStart.welcome().get();
        Locale locale = Locale.getDefault();
        MyApplication.DRONE_TYPE = 1;
        w.learnBtn.performClick();
        Intent i = AppStart.next(w);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://www.youtube.com/embed/EFT-kQPemF8", i.getDataString());
        // The China locale with type 2 picks the other video host; the default locale is put back
        // right after the click so later code sees it unchanged.
        Locale.setDefault(Locale.CHINA);
        MyApplication.DRONE_TYPE = 2;
        w.learnBtn.performClick();
        Locale.setDefault(locale);
        assertEquals("http://player.youku.com/embed/XMzk4MjI0OTI3Ng", AppStart.next(w).getDataString());
        MyApplication.DRONE_TYPE = 4;
        // Type 4 has no tutorial, so the click starts no activity.
        w.learnBtn.performClick();
        assertNull(AppStart.next(w));
    }

    @Test
    public void productChoiceSetsNameImageAndType() {
        WelcomeActivity w = AppStart.welcome().get();
        String[] names = {"Z5-GPS", "Z7-GPS", "F11-GPS", "S20R"};
        // The types skip 3: the fourth product, S20R, maps to type 4.
        int[] types = {0, 1, 2, 4};
        int[] images = {R.drawable.img_product_z5, R.drawable.img_product_z7,
                R.drawable.img_product_f11, R.drawable.img_product_s20r};
        // Each round reopens the popup, because choosing a row closes it.
        for (int i = 0; i < 4; i++) {
            w.productNameTv.performClick();
            ViewGroup rows = (ViewGroup) shadowOf((Application) RuntimeEnvironment.getApplication())
                    .getLatestPopupWindow().getContentView();
            assertEquals(names[i], rows.getChildAt(i).getTag());
            rows.getChildAt(i).performClick();
            assertEquals(names[i], w.productNameTv.getText().toString());
            assertEquals(types[i], MyApplication.DRONE_TYPE);
            assertEquals(images[i], shadowOf(w.productIv.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void startLogsAndShowsVersions() throws Exception {
        String log = "";
        // All log files are joined as UTF-8 text, so the start line may sit in any of them.
        for (File f : LogRecordUtils.getLogDir().listFiles()) {
            log += new String(Files.readAllBytes(f.toPath()), "UTF-8");
        }
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(log, log.contains("APP:" + app.getString(R.string.app_name) + " APP version:2.0.6"));
        ActivityController<WelcomeActivity> c = AppStart.welcome();
        WelcomeActivity w = c.get();
        // After 500 ms only the app version is shown while no firmware version is known.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("AppVer:2.0.6", w.versionTv.getText().toString());
        PlayInfo.firmwareVer = "V1.3";
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        // firmwareVer is cleared again at once, since it is static and later tests would see it.
        PlayInfo.firmwareVer = null;
        assertEquals("AppVer:2.0.6\nFirmwareVer:V1.3", w.versionTv.getText().toString());
        c.pause().stop().destroy(); // the refresh stops with the screen
        assertFalse(((Handler) ReflectionHelpers.getField(w, "myHandler")).hasMessages(2017));
    }

    @Test
    public void welcomeDetectsTheDroneFromItsReplies() throws Exception {
        // Probe threads of welcome screens built by earlier tests are joined first, so their
        // datagrams cannot reach the freshly reset drone.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getSimpleName().equals("GetDroneThread")) {
                t.join(); // probes of earlier screens
            }
        }
        final FakeDrone d = FakeDrone.get();
        d.reset();
        final WelcomeActivity w = AppStart.welcome().get();
        FakeDrone.waitFor(() -> probes(d) > 0); // the connect (2015) starts the probe
        // Two frames go out in one TCP write, so the screen must split the stream into frames
        // before the type becomes 2 and F11 is shown.
        d.sendTcp(concat(FakeDrone.frame(0, 120, 0), FakeDrone.frame(0, 50, 0)));
        FakeDrone.waitFor(() -> MyApplication.DRONE_TYPE == 2);
        assertEquals("F11-GPS", w.productNameTv.getText().toString());
        assertEquals(R.drawable.img_product_f11, shadowOf(w.productIv.getDrawable()).getCreatedFromResId());
        // A type-9 frame whose payload is the characters of the string makes the screen switch to
        // type 4 and S20R.
        d.sendTcp(FakeDrone.frame(9, "SJ197S20R".chars().toArray()));
        FakeDrone.waitFor(() -> MyApplication.DRONE_TYPE == 4);
        assertEquals("S20R", w.productNameTv.getText().toString());
        Thread.sleep(50);
        d.reset(); // the reply stopped the probe; a new connect probes 8 times
        d.notify(2015);
        // The wait for at least 8 probes, a 600 ms pause and the exact count of 8 together show
        // that probing stops after eight.
        FakeDrone.waitFor(() -> probes(d) >= 8);
        Thread.sleep(600);
        assertEquals(8, probes(d));
    }

    private static int probes(FakeDrone d) {
        int n = 0;
        for (byte[] b : d.udpReceived()) {
            n += Arrays.equals(PROBE, b) ? 1 : 0;
        }
        return n;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        // copyOf pads a with zeros to the full length, then b fills the tail; a 3-byte and a
        // 2-byte array give 5 bytes, b starting at index 3.
        byte[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }
}
