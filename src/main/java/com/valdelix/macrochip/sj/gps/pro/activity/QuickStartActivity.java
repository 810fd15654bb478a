/*
 * Shows a vertically paged series of quick-start images with a button that steps through them.
 * onCreate picks one of four six-image sets, by whether AppUtils reports Chinese and whether
 * MyApplication.DRONE_TYPE is 4. initView then hands that set to an ImageAdapter, and setListener
 * wires up the buttons. The scroll button's tag carries state between the page listener and the
 * click handler: 0 means advance one page, 1 means jump back to the first.
 */
package com.valdelix.macrochip.sj.gps.pro.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdelix.baselibrary.base.BaseActivity;
import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.macrochip.sj.gps.pro.R;
import com.valdelix.macrochip.sj.gps.pro.adapter.ImageAdapter;
import com.valdelix.macrochip.sj.gps.pro.app.MyApplication;
import com.valdelix.macrochip.sj.gps.pro.view.VerticalViewPager;

public class QuickStartActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    VerticalViewPager imageVp;
    @BindView(R.id.back_btn)
    ImageButton backBtn;
    @BindView(R.id.scroll_btn)
    CustomButton scrollBtn;

    /**
     * Drawable ids in page order; they must be filled before initView and setListener, which both
     * read them.
     */
    private int[] imageIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreen();
        setContentView(R.layout.activity_quick_start);
        ButterKnife.bind(this);

        if (AppUtils.isChinese()) {
            if (MyApplication.DRONE_TYPE == 4){
                imageIds = new int[]{R.drawable.img_zh_s20r_item01,
                        R.drawable.img_zh_s20r_item02, R.drawable.img_zh_s20r_item03,
                        R.drawable.img_zh_s20r_item04, R.drawable.img_zh_s20r_item05,
                        R.drawable.img_zh_s20r_item06};
            }else {
                imageIds = new int[]{R.drawable.img_z5_item01_zh,
                        R.drawable.img_z5_item02_zh, R.drawable.img_z5_item03_zh,
                        R.drawable.img_z5_item04_zh, R.drawable.img_z5_item05_zh,
                        R.drawable.img_z5_item06_zh};
            }
        } else {
            if (MyApplication.DRONE_TYPE == 4){
                imageIds = new int[]{R.drawable.img_en_s20r_item01,
                        R.drawable.img_en_s20r_item02, R.drawable.img_en_s20r_item03,
                        R.drawable.img_en_s20r_item04, R.drawable.img_en_s20r_item05,
                        R.drawable.img_en_s20r_item06};
            }else {
                imageIds = new int[]{R.drawable.img_z5_item01_en,
                        R.drawable.img_z5_item02_en, R.drawable.img_z5_item03_en,
                        R.drawable.img_z5_item04_en, R.drawable.img_z5_item05_en,
                        R.drawable.img_z5_item06_en};
            }
        }
        initView();
        setListener();
    }

    private void initView() {
        // Seeds the tag for the first page, because the page listener is not called for the page
        // shown at start and the click handler casts the tag to int.
        scrollBtn.setTag(0);
        imageVp.setAdapter(new ImageAdapter(getContext(), imageIds));
    }

    private void setListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        scrollBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) scrollBtn.getTag() == 0) {
                    // On the last page the tag is already 1, so this branch only advances from
                    // pages that have a next one.
                    imageVp.setCurrentItem(imageVp.getCurrentItem() + 1);
                } else {
                    imageVp.setCurrentItem(0);
                }
            }
        });
        // Uses the older single-listener setter; only page selection is handled, and the scroll
        // callbacks are left empty.
        imageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With six images the last index is 5. Selecting page 5 shows the up icon and sets
                // tag 1, so the next click returns to page 0, whose selection then restores the
                // down icon and tag 0.
                if (position < imageIds.length - 1) {
                    scrollBtn.setImageResource(R.drawable.ic_scroll_dawn);
                    scrollBtn.setTag(0);
                } else {
                    scrollBtn.setImageResource(R.drawable.ic_scroll_up);
                    scrollBtn.setTag(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
