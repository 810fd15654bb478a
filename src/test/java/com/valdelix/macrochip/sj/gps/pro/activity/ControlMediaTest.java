/*
 * Drives the control screen's media buttons from the app's start. open() reaches the control
 * screen through AppStart with the fake drone listening. It then gives the shared renderer a 32×16
 * surface and collects every bitmap it draws. Frames reach the app over the drone's real video
 * socket. Tests wait through FakeDrone.waitFor for their effects on views, files under SAVE_PATH
 * and the sound pool. tearDown restores the static state the tests change: device type, flip flag
 * and any running recording.
 */
package com.valdelix.macrochip.sj.gps.pro.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fh.lib.DeviceLink;
import com.fh.lib.PlayInfo;
import com.photoalbum.activity.MediaActivity;
import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.egl.manager.RendererManager;
import com.valdelix.baselibrary.egl.manager.VideoManager;
import com.valdelix.baselibrary.egl.render.SurfaceRenderer;
import com.valdelix.baselibrary.utils.SoundPoolUtil;
import com.valdelix.macrochip.sj.gps.pro.AppStart;
import com.valdelix.macrochip.sj.gps.pro.FakeDrone;
import com.valdelix.macrochip.sj.gps.pro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Video, photo, recording, VR, flip and album of the control screen, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ControlMediaTest {
    private FakeDrone d;
    private ActivityController<ControlActivity> c;
    private ControlActivity a;
    private SurfaceRenderer r;
    /**
     * Bitmaps the renderer hands out, in drawing order; they arrive only because open() turns on
     * setGainBitmap.
     */
    private final List<Bitmap> drawn = new ArrayList<>();

    private void open() throws Exception {
        d = FakeDrone.get();
        d.reset();
        c = AppStart.control();
        a = c.get();
        r = RendererManager.getInstance().getRenderer();
        r.onSurfaceCreated(null, null);
        r.onSurfaceChanged(null, 32, 16);
        r.setGainBitmap(true);
        r.setOnBitmapListener(drawn::add);
    }

    @After
    public void tearDown() {
        PlayInfo.deviceType = PlayInfo.DeviceType.UDP_720;
        DeviceLink.setRev(false);
        // Stops a recording a test left running, so the VideoManager singleton starts the next
        // test idle.
        VideoManager.getInstance().onStopVideo();
    }

    private View v(int id) {
        return a.findViewById(id);
    }

    private void click(int id) {
        v(id).performClick();
        // A zero-length idle runs only what is due now, without moving the looper clock.
        idle(0);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private int bg(int id) {
        // Identifies a button's current image by the resource its bitmap was created from.
        return shadowOf(((BitmapDrawable) v(id).getBackground()).getBitmap()).getCreatedFromResId();
    }

    private File[] files(String suffix) {
        return new File(BaseApplication.SAVE_PATH).listFiles((x, n) -> n.endsWith(suffix));
    }

    /** Has the drone send frames, drawing them, until one more is drawn. */
    private void draw() throws Exception {
        int n = drawn.size();
        // Each round sends a 16×8 frame (192 bytes, the I420 size) and draws, because a frame may
        // arrive after a draw. The loop ends once the list has grown.
        FakeDrone.waitFor(() -> {
            d.sendFrame(16, 8, new byte[192]);
            r.onDrawFrame(null);
            return drawn.size() > n;
        });
    }

    private static ShadowSoundPool pool() throws Exception {
        Field f = SoundPoolUtil.class.getDeclaredField("mSoundPool");
        f.setAccessible(true);
        return shadowOf((SoundPool) f.get(null));
    }

    @Test
    public void video() throws Exception {
        open();
        draw();
        // The bitmap takes the surface width of 32, not the frame's 16.
        assertEquals(32, drawn.get(0).getWidth());
        assertFalse((boolean) v(R.id.background_iv).getTag());
        // onUpdateFrame feeds the hand detector: a photo hand starts the countdown
        click(R.id.detector_hand_btn);
        AppStart.unlock();
        byte[] hand = new byte[192];
        // The test relies on a frame starting with 'H' and 1 being read as a photo hand; the
        // countdown reaching "3" is the proof.
        hand[0] = 'H';
        hand[1] = 1;
        FakeDrone.waitFor(() -> {
            d.sendFrame(16, 8, hand);
            return "3".equals(((TextView) v(R.id.hand_count_down_tv)).getText().toString());
        });
    }

    @Test
    public void photo() throws Exception {
        open();
        draw(); // the cover's fade, run on the looper clock, is over
        click(R.id.photo_btn);
        draw();
        // The first click only switches the photo button on; the second click takes the picture.
        assertEquals(R.drawable.ic_photo_on, bg(R.id.photo_btn));
        click(R.id.photo_btn);
        draw();
        assertEquals(1, files(".jpg").length);
        // Half a second of looper time later, the button has returned to its idle image.
        idle(500);
        assertEquals(R.drawable.ic_photo, bg(R.id.photo_btn));
        // 800 ms of real time pass before the drone's type-3 frame leads to a second picture.
        Thread.sleep(800);
        d.sendTcp(FakeDrone.frame(3));
        FakeDrone.waitFor(() -> {
            draw();
            return files(".jpg").length == 2;
        });
        // Cleared so the check below sees only this click's sound.
        pool().clearPlayed();
        // With the 4K type, a photo disables the photo and album buttons until it is done, and
        // then a third .jpg is present.
        PlayInfo.deviceType = PlayInfo.DeviceType.UDP_4K;
        click(R.id.photo_btn);
        assertFalse(v(R.id.photo_btn).isEnabled());
        assertFalse(v(R.id.album_btn).isEnabled());
        assertTrue(pool().wasResourcePlayed(R.raw.mic_photograph));
        FakeDrone.waitFor(() -> v(R.id.photo_btn).isEnabled());
        assertEquals(3, files(".jpg").length);
    }

    @Test
    public void record() throws Exception {
        open();
        click(R.id.rec_video_btn);
        assertTrue((boolean) v(R.id.rec_video_btn).getTag());
        // While recording, these five buttons are disabled and dimmed to half alpha.
        for (int id : new int[]{R.id.photo_btn, R.id.album_btn, R.id.vr_btn, R.id.rev_btn, R.id.audio_record_btn}) {
            assertFalse(v(id).isEnabled());
            assertEquals(0.5f, v(id).getAlpha(), 0);
        }
        d.sendFrame(128, 72, new byte[13824]);
        // 13832 is the 13824-byte frame (128 × 72 × 1.5) plus the same 8 extra bytes as in
        // VideoManagerTest.
        FakeDrone.waitFor(() -> files(".mp4")[0].length() == 13832);
        // Type 3 followed by type 4 with 0x20 ends the recording. The type-3 frame sent while
        // recording produces no .jpg, as checked below.
        d.sendTcp(FakeDrone.frame(3));
        d.sendTcp(FakeDrone.frame(4, 0x20));
        FakeDrone.waitFor(() -> !(boolean) v(R.id.rec_video_btn).getTag());
        assertTrue(v(R.id.photo_btn).isEnabled());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(files(".mp4")[0].getPath()));
        draw();
        assertEquals(0, files(".jpg").length);
        // Type 4 with 0x10 starts a recording again, and pausing the activity stops it.
        d.sendTcp(FakeDrone.frame(4, 0x10));
        FakeDrone.waitFor(() -> (boolean) v(R.id.rec_video_btn).getTag());
        c.pause();
        idle(0);
        assertFalse((boolean) v(R.id.rec_video_btn).getTag());
        // sound needs the microphone first
        shadowOf(a.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        click(R.id.audio_record_btn);
        assertFalse((boolean) v(R.id.audio_record_btn).getTag());
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(R.id.audio_record_btn);
        assertEquals(R.drawable.ic_audio_on, bg(R.id.audio_record_btn));
    }

    @Test
    public void vr() throws Exception {
        open();
        click(R.id.vr_btn);
        assertTrue(RendererManager.getInstance().isVR());
        assertEquals(R.drawable.ic_vr_on, bg(R.id.vr_btn));
        click(R.id.vr_btn);
        assertFalse(RendererManager.getInstance().isVR());
        assertEquals(R.drawable.ic_vr_off, bg(R.id.vr_btn));
    }

    @Test
    public void flip() throws Exception {
        open();
        click(R.id.rev_btn);
        // On the default type, flipping disables the button for exactly 1500 ms of looper time:
        // 1499 ms in it is still off, and 1 ms later it is on.
        assertTrue(DeviceLink.isRev());
        idle(1499);
        assertFalse(v(R.id.rev_btn).isEnabled());
        idle(1);
        assertTrue(v(R.id.rev_btn).isEnabled());
        PlayInfo.deviceType = PlayInfo.DeviceType.UDP_4K;
        click(R.id.rev_btn);
        assertFalse(DeviceLink.isRev());
        // The 4K type locks the button for 4000 ms instead.
        idle(3999);
        assertFalse(v(R.id.rev_btn).isEnabled());
        idle(1);
        assertTrue(v(R.id.rev_btn).isEnabled());
    }

    @Test
    public void album() throws Exception {
        open();
        // The album finishes the control screen, and going back from the album starts
        // ControlActivity again.
        click(R.id.album_btn);
        assertTrue(a.isFinishing());
        MediaActivity m = Robolectric.buildActivity(MediaActivity.class, AppStart.next(a)).setup().get();
        m.onBackPressed();
        assertEquals(ControlActivity.class.getName(), AppStart.next(m).getComponent().getClassName());
    }
}
