package com.valdelix.macrochip.sj.gps.pro.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * android 特殊Intent跳转类
 */
public class IntentUtils {

    /**
     * 打开网页
     */
    public static void openWeb(Context context, String url){
        // Null or empty input does nothing.
        if (context == null || url == null || TextUtils.isEmpty(url)) return;
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // If no app can view the address, startActivity throws ActivityNotFoundException, and
        // nothing here catches it.
        context.startActivity(intent);
    }
}
