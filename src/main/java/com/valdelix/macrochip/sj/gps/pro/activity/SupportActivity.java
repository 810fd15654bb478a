/*
 * Shows a help and support image chosen by language and by whether MyApplication.DRONE_TYPE is 4,
 * with a back button that closes the screen. A run of rapid taps on the image opens
 * LogListActivity, with clickTime and clickCount holding the tap state between clicks.
 */
package com.valdelix.macrochip.sj.gps.pro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.valdelix.baselibrary.activity.LogListActivity;
import com.valdelix.baselibrary.base.BaseActivity;
import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.macrochip.sj.gps.pro.R;
import com.valdelix.macrochip.sj.gps.pro.app.MyApplication;

/**
 * 帮助支持
 */
public class SupportActivity extends BaseActivity {

    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreen();
        setContentView(R.layout.activity_support);
        imageView = findViewById(R.id.image_iv);
        if (AppUtils.isChinese()) {
            imageView.setBackgroundResource(MyApplication.DRONE_TYPE == 4?R.drawable.img_support_s20r_zh:R.drawable.img_support_zh);
        } else {
            imageView.setBackgroundResource(MyApplication.DRONE_TYPE == 4?R.drawable.img_support_s20r_en:R.drawable.img_support_en);
        }
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long newTime = System.currentTimeMillis();
                // A tap within 700 ms of the previous one extends the run; a slower tap restarts
                // it at 0. Because the first tap resets to 0, nine quick taps reach 8 and open the
                // log list, after which the count starts over.
                if (newTime - clickTime < 700) {
                    clickCount++;
                } else {
                    clickCount = 0;
                }
                clickTime = newTime;
                if (clickCount >= 8) {
                    clickCount = 0;
                    startActivity(LogListActivity.class);
                }
            }
        });
    }


    /**
     * Starting at 0 makes the first tap far from clickTime, so it always resets the count.
     */
    private long clickTime = 0;
    private int clickCount = 0;
}
