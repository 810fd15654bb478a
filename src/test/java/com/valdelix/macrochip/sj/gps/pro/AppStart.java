package com.valdelix.macrochip.sj.gps.pro;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valdelix.baselibrary.widgets.SlideUnLockView;
import com.valdelix.macrochip.sj.gps.pro.activity.ControlActivity;
import com.valdelix.macrochip.sj.gps.pro.activity.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Goes from the app's own start to its screens, as a user would. */
public class AppStart {

    public static ActivityController<WelcomeActivity> welcome() {
        // ButterKnife's click guard is static; a test that ended before its re-enable ran would
        // leave every later click dropped.
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return Robolectric.buildActivity(WelcomeActivity.class).setup();
    }

    private static ActivityController<ControlActivity> lastControl;

    /** Grants what the control button asks for, gives the phone GPS, taps it, opens the screen. */
    public static ActivityController<ControlActivity> control() {
        // A control screen an earlier test left open would go on sending to the drone.
        if (lastControl != null && !lastControl.get().isDestroyed()) {
            lastControl.destroy();
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        WelcomeActivity welcome = welcome().get();
        welcome.findViewById(R.id.control_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        lastControl = Robolectric.buildActivity(ControlActivity.class, next(welcome)).setup();
        return lastControl;
    }

    /** The intent of the activity that the given one started last. */
    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Drags the thumb of the slide-to-unlock dialog shown last to the end of its bar. */
    public static void unlock() {
        shadowOf(Looper.getMainLooper()).idle();
        View s = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), SlideUnLockView.class);
        float y = s.getHeight() / 2f;
        drag(s, y, y, s.getWidth(), y);
    }

    /** A finger put down at (x0, y0), moved to (x1, y1) and lifted. */
    public static void drag(View v, float x0, float y0, float x1, float y1) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of the type in the tree. */
    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
