/*
 * Robolectric tests that drive ControlActivity against the shared FakeDrone: target tracking is
 * started by the track button and a drag on the FollowView, the tracker thread must end with the
 * screen, and hand gestures in frames trigger a photo and then a recording. Each drone test resets
 * the FakeDrone first, so the UDP log read by rotate holds only that test's control frames. The
 * gesture helper keeps feeding marked frames until a screen condition holds, and rotate reads the
 * rotate byte back out of the newest control frame.
 */
package com.valdelix.macrochip.sj.gps.pro.activity;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.egl.manager.RendererManager;
import com.valdelix.baselibrary.egl.render.SurfaceRenderer;
import com.valdelix.macrochip.sj.gps.pro.AppStart;
import com.valdelix.macrochip.sj.gps.pro.FakeDrone;
import com.valdelix.macrochip.sj.gps.pro.R;
import com.valdelix.macrochip.sj.gps.pro.view.FollowView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.valdelix.macrochip.sj.gps.pro.AppStart.drag;
import static com.valdelix.macrochip.sj.gps.pro.AppStart.find;
import static com.valdelix.macrochip.sj.gps.pro.AppStart.unlock;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrackHandTest {

    @Test
    public void trackingTurnsTowardsTheBoxUntilTrackOff() throws Exception {
        final FakeDrone drone = FakeDrone.get();
        drone.reset();
        ActivityController<ControlActivity> c = AppStart.control();
        ControlActivity a = c.get();
        a.findViewById(R.id.track_btn).performClick();
        unlock();
        FollowView follow = find(a.getWindow().getDecorView(), FollowView.class);
        // A 1 by 1 pixel drag is expected to be refused with the reselect toast, not to start
        // tracking.
        drag(follow, 10, 10, 11, 11);
        // The toast is posted to the main looper, so it must be run before the latest toast text
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.lost_please_reselect_the_target), ShadowToast.getTextOfLatestToast());
        // A 50 by 50 box is accepted, and frames are sent until a control frame carries rotate 0.
        drag(follow, 10, 10, 60, 60);
        FakeDrone.waitFor(() -> {
            // The all-zero buffer is 64 * 36 * 3 / 2 = 3456 bytes, width times height times one
            // and a half.
            drone.sendFrame(64, 36, new byte[64 * 36 * 3 / 2]);
            return rotate(drone) == 0;
        });
        a.findViewById(R.id.track_btn).performClick();
        // rotate returns the byte sign-extended, so 0x80 comes back as -128, which equals (byte)
        // 128 after widening to int.
        FakeDrone.waitFor(() -> rotate(drone) == (byte) 128);
        // The full pause, stop and destroy sequence lets the activity release what it started
        // before the next test.
        c.pause().stop().destroy();
    }

    @Test
    public void leavingTheScreenWhileTrackingStopsTheTracker() throws Exception {
        ActivityController<ControlActivity> c = AppStart.control();
        c.get().findViewById(R.id.track_btn).performClick();
        unlock();
        // The thread is read by reflection before teardown, so the test still holds it after the
        // activity is destroyed.
        Thread tracker = ReflectionHelpers.getField(c.get(), "trackThread");
        c.pause().stop().destroy();
        // The join waits at most 2000 ms, so a tracker that keeps running makes the next assertion
        // fail rather than hang the test.
        tracker.join(2000);
        assertFalse(tracker.isAlive());
    }

    @Test
    public void gesturesTakeAPhotoAndStartRecording() throws Exception {
        final FakeDrone drone = FakeDrone.get();
        drone.reset();
        ActivityController<ControlActivity> c = AppStart.control();
        ControlActivity a = c.get();
        SurfaceRenderer renderer = RendererManager.getInstance().getRenderer();
        // The surface callbacks get null GL objects and an 8 by 8 size before the draws in the
        // wait below.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 8, 8);
        a.findViewById(R.id.detector_hand_btn).performClick();
        unlock();
        final TextView count = a.findViewById(R.id.hand_count_down_tv);
        // Gesture code 1 is sent until the countdown text reads "3", which shows the photo
        // countdown has begun.
        gesture(drone, 1, () -> "3".contentEquals(count.getText()));
        // Advancing the main looper clock by 3 seconds lets the countdown run out.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        drone.sendFrame(4, 4, new byte[24]);
        final File dir = new File(BaseApplication.SAVE_PATH);
        // The file count is taken before drawing, so a new photo is seen as any increase, whatever
        // files earlier tests left.
        int photos = dir.list().length;
        FakeDrone.waitFor(() -> {
            renderer.onDrawFrame(null);
            return dir.list().length > photos;
        });
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        final View rec = a.findViewById(R.id.rec_video_btn);
        // Gesture code 0 is sent until the record button's tag is true, the state the test takes
        // to mean recording.
        gesture(drone, 0, () -> (boolean) rec.getTag());
        c.pause().stop().destroy();
    }

    /** Sends frames showing the gesture until done. */
    private static void gesture(final FakeDrone drone, int code, final Callable<Boolean> done) throws Exception {
        // 24 bytes is 4 * 4 * 3 / 2, the buffer size for a 4 by 4 frame; only the first two bytes
        // carry the gesture.
        final byte[] frame = new byte[24];
        frame[0] = 'H';
        frame[1] = (byte) code;
        FakeDrone.waitFor(() -> {
            drone.sendFrame(4, 4, frame);
            // The 30 ms pause spaces the frames out instead of flooding the drone with them.
            Thread.sleep(30);
            return done.call();
        });
    }

    /** The rotate byte of the latest control frame sent, or -1 when none was. */
    private static int rotate(FakeDrone drone) {
        List<byte[]> udp = drone.udpReceived();
        // The scan runs from the newest datagram backwards, so the first match is the latest
        // control frame.
        for (int i = udp.size() - 1; i >= 0; i--) {
            byte[] b = udp.get(i);
            // A control frame is matched as exactly 12 bytes with 0x5a, 0x55 at the start and 2 at
            // index 3.
            if (b.length == 12 && b[0] == 0x5a && b[1] == 0x55 && b[3] == 2) {
                return b[8];
            }
        }
        return -1;
    }
}
