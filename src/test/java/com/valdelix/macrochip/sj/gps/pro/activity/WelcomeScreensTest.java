/*
 * Robolectric tests of the screens the welcome buttons open: quick start, support, album and
 * product video. open taps a button on a new welcome screen and builds the started activity from
 * the intent AppStart.next returns, and res reads the resource id an ImageView's drawable was made
 * from. Image choice depends on the static MyApplication.DRONE_TYPE and on locale, so tests set
 * the type first and the S20R tests set it back to 0.
 */
package com.valdelix.macrochip.sj.gps.pro.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import com.photoalbum.activity.MediaActivity;
import com.valdelix.baselibrary.activity.LogListActivity;
import com.valdelix.macrochip.sj.gps.pro.AppStart;
import com.valdelix.macrochip.sj.gps.pro.R;
import com.valdelix.macrochip.sj.gps.pro.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Quick start, support, album and product video, opened from the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeScreensTest {

    /** Taps the welcome button and builds the screen it starts. */
    public static <T extends Activity> T open(int button, Class<T> cls) {
        Activity welcome = AppStart.welcome().get();
        welcome.findViewById(button).performClick();
        // The click's posted work must run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(cls, AppStart.next(welcome)).setup().get();
    }

    /**
     * The view must be an ImageView whose drawable was created from a resource; the shadow then
     * returns that resource id.
     */
    static int res(View v) {
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    public static void tap(View v, int times) {
        for (int i = 0; i < times; i++) v.performClick();
    }

    @Test
    public void quickStartShowsTheSixPagesAndScrolls() {
        MyApplication.DRONE_TYPE = 0; // what the welcome's product choice sets for Z5
        QuickStartActivity a = open(R.id.quick_start_btn, QuickStartActivity.class);
        // Running the looper lets the pager create its page views before child 0 is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, a.imageVp.getAdapter().getCount());
        assertEquals(R.drawable.img_z5_item01_en, res(a.imageVp.getChildAt(0)));
        a.scrollBtn.performClick();
        assertEquals(1, a.imageVp.getCurrentItem());
        a.backBtn.performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * This test sets no type, so it uses the value the static field already holds; it needs a
     * six-page guide.
     */
    @Test
    public void scrollButtonTurnsBackToTheFirstPageOnTheLast() {
        QuickStartActivity a = open(R.id.quick_start_btn, QuickStartActivity.class);
        // Four taps reach page 4, where the icon still points down.
        tap(a.scrollBtn, 4);
        assertEquals(R.drawable.ic_scroll_dawn, res(a.scrollBtn));
        a.scrollBtn.performClick();
        assertEquals(5, a.imageVp.getCurrentItem());
        assertEquals(R.drawable.ic_scroll_up, res(a.scrollBtn));
        // On the last page the next tap wraps to page 0 and the icon points down again.
        a.scrollBtn.performClick();
        assertEquals(0, a.imageVp.getCurrentItem());
        assertEquals(R.drawable.ic_scroll_dawn, res(a.scrollBtn));
    }

    @Test
    @Config(qualifiers = "zh")
    public void chineseS20rGetsItsOwnGuideAndSupportArt() {
        MyApplication.DRONE_TYPE = 4;
        QuickStartActivity q = open(R.id.quick_start_btn, QuickStartActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.img_zh_s20r_item01, res(q.imageVp.getChildAt(0)));
        assertTrue(showsOnFourthPage(q, R.drawable.img_zh_s20r_item04));
        SupportActivity s = open(R.id.support_btn, SupportActivity.class);
        assertEquals(R.drawable.img_support_s20r_zh, shadowOf(s.findViewById(R.id.image_iv).getBackground()).getCreatedFromResId());
        MyApplication.DRONE_TYPE = 0;
    }

    @Test
    public void englishS20rGuideShowsItsFourthImage() {
        MyApplication.DRONE_TYPE = 4;
        QuickStartActivity q = open(R.id.quick_start_btn, QuickStartActivity.class);
        assertTrue(showsOnFourthPage(q, R.drawable.img_en_s20r_item04));
        MyApplication.DRONE_TYPE = 0;
    }

    /** Scrolls the guide to its fourth page; true when a page laid out then shows the image. */
    static boolean showsOnFourthPage(QuickStartActivity q, int image) {
        tap(q.scrollBtn, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, q.imageVp.getCurrentItem());
        // Every laid-out child is checked, because the pager keeps neighbouring pages and child
        // order need not match page order.
        for (int i = 0; i < q.imageVp.getChildCount(); i++) {
            if (res(q.imageVp.getChildAt(i)) == image) return true;
        }
        return false;
    }

    @Test
    public void supportShowsItsImageAndEightQuickTapsOpenTheLogs() {
        MyApplication.DRONE_TYPE = 0;
        SupportActivity a = open(R.id.support_btn, SupportActivity.class);
        View image = a.findViewById(R.id.image_iv);
        assertEquals(R.drawable.img_support_en, shadowOf(image.getBackground()).getCreatedFromResId());
        tap(image, 9); // the first tap starts the count
        assertEquals(LogListActivity.class.getName(), AppStart.next(a).getComponent().getClassName());
        a.findViewById(R.id.back_btn).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aSlowTapStartsTheCountAgain() throws Exception {
        SupportActivity a = open(R.id.support_btn, SupportActivity.class);
        View image = a.findViewById(R.id.image_iv);
        // Eight quick taps, a 750 ms pause, then eight more: the pause restarts the count, and the
        // second run of eight is one short, since its first tap only starts the count.
        tap(image, 8);
        Thread.sleep(750);
        tap(image, 8);
        assertNull(AppStart.next(a));
        // The seventeenth tap is the eighth after the restart and opens the log list.
        image.performClick();
        assertNotNull(AppStart.next(a));
    }

    @Test
    public void albumListsThePhotosAndVideosOfTheSaveFolder() throws Exception {
        Activity welcome = AppStart.welcome().get();
        welcome.findViewById(R.id.album_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without storage permissions the album button shows a toast and starts the permission
        // request instead of the album.
        assertEquals(welcome.getString(R.string.error_permissions), ShadowToast.getTextOfLatestToast());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, AppStart.next(welcome).getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // SAVE_PATH is cleared so the granted click must set it and create the folder.
        MyApplication.SAVE_PATH = null;
        welcome.findViewById(R.id.album_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File dir = new File(MyApplication.SAVE_PATH);
        assertTrue(dir.isDirectory());
        for (String name : new String[]{"a.jpg", "b.mp4", "c.txt"}) {
            new File(dir, name).createNewFile();
        }
        // Giving a.jpg an older modification time is what puts b.mp4 first in the expected list
        // order.
        new File(dir, "a.jpg").setLastModified(1000);
        Activity album = Robolectric.buildActivity(MediaActivity.class, AppStart.next(welcome)).setup().get();
        // The list is the third child of the content view's first child.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
        // Only the photo and the video are listed, so c.txt is left out.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("b.mp4", list.getAdapter().getItem(0));
        assertEquals("a.jpg", list.getAdapter().getItem(1));
    }

    @Test
    public void productImagePlaysTheProductVideo() {
        LearnFlyVideoPlayActivity a = open(R.id.product_iv, LearnFlyVideoPlayActivity.class);
        VideoView vv = a.findViewById(R.id.vv);
        assertEquals("android.resource://" + a.getPackageName() + "/" + R.raw.video_sjrc,
                shadowOf(vv).getVideoURIString());
        // The private media controller field is read by reflection to show the screen attached one
        // to the video view.
        assertNotNull(ReflectionHelpers.getField(vv, "mMediaController"));
        a.findViewById(R.id.back_btn).performClick();
        assertTrue(a.isFinishing());
    }
}
