/*
 * Stand-in for the photo album library's album screen (com.photoalbum): lists the photos and
 * videos in the folder it is given, newest first; a tap opens one with ACTION_VIEW; back returns
 * to the screen class it was given, if any.
 */
package com.photoalbum.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MediaActivity extends Activity {

    private static final String EXTRA_DIR = "com.photoalbum.dir";
    private static final String EXTRA_BACK = "com.photoalbum.back";
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "bmp", "gif");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mov", "avi", "mkv");

    private final List<File> files = new ArrayList<>();
    private String backClass;

    public static Intent intent(Context context, String dir) {
        return new Intent(context, MediaActivity.class).putExtra(EXTRA_DIR, dir);
    }

    public static Intent intent(Context context, Class<?> back, String dir) {
        return intent(context, dir).putExtra(EXTRA_BACK, back.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String dir = getIntent().getStringExtra(EXTRA_DIR);
        backClass = getIntent().getStringExtra(EXTRA_BACK);

        File[] found = dir == null ? null : new File(dir).listFiles();
        if (found != null) {
            for (File file : found) {
                if (file.isFile() && (IMAGES.contains(extension(file)) || VIDEOS.contains(extension(file)))) {
                    files.add(file);
                }
            }
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int byTime = Long.compare(b.lastModified(), a.lastModified());
                return byTime != 0 ? byTime : b.getName().compareTo(a.getName());
            }
        });
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleTv = new TextView(this);
        titleTv.setText(dir == null ? "" : new File(dir).getName());
        titleTv.setTextSize(18);
        root.addView(titleTv);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files.get(position);
                String type = IMAGES.contains(extension(file)) ? "image/*" : "video/*";
                Intent view1 = new Intent(Intent.ACTION_VIEW);
                view1.setDataAndType(Uri.fromFile(file), type);
                startActivity(view1);
            }
        });
        TextView emptyTv = new TextView(this);
        emptyTv.setText("No photos or videos");
        root.addView(emptyTv);
        listView.setEmptyView(emptyTv);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        if (backClass != null) {
            startActivity(new Intent().setClassName(this, backClass));
        }
        finish();
    }

    private static String extension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }
}
