/*
 * One Robolectric test. It seeds an older log file and opens the log list from the support screen.
 * It checks that this run's log comes first and the seeded file second, and that tapping the first
 * entry shows its lines, including the app name and version line.
 */
package com.valdelix.baselibrary.activity;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valdelix.baselibrary.utils.LogRecordUtils;
import com.valdelix.macrochip.sj.gps.pro.R;
import com.valdelix.macrochip.sj.gps.pro.activity.SupportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static com.valdelix.macrochip.sj.gps.pro.AppStart.next;
import static com.valdelix.macrochip.sj.gps.pro.activity.WelcomeScreensTest.open;
import static com.valdelix.macrochip.sj.gps.pro.activity.WelcomeScreensTest.tap;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LogListActivityTest {

    @Test
    public void showsTheLogOfThisRunFirstAndItsLinesWhenTapped() throws Exception {
        File old = new File(LogRecordUtils.getLogDir(), "old.txt");
        old.createNewFile();
        // The old modification time puts this file behind the log of the current run, which is why
        // it is expected at position 1.
        old.setLastModified(1000);
        SupportActivity support = open(R.id.support_btn, SupportActivity.class);
        // The taps on the support image are what start the log list; next(support) then picks up
        // the intent they started.
        tap(support.findViewById(R.id.image_iv), 9);
        LogListActivity a = Robolectric.buildActivity(LogListActivity.class, next(support)).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        // This relies on the layout: child 1 of the content root is the list, and child 2 wraps
        // the text view.
        ListView list = (ListView) root.getChildAt(1);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("old.txt", list.getAdapter().getItem(1));
        list.performItemClick(null, 0, 0);
        TextView text = (TextView) ((ViewGroup) root.getChildAt(2)).getChildAt(0);
        assertTrue(text.isShown());
        assertTrue(text.getText().toString().contains(" : APP:" + a.getString(R.string.app_name) + " APP version:2.0.6"));
    }
}
