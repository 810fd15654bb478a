/*
 * Shows a fixed set of drawable resources as pages of a pager. One CENTER_INSIDE ImageView is
 * built per resource id up front and reused. instantiateItem loads the image and attaches that
 * view, destroyItem detaches it, and the view itself is the page key checked by isViewFromObject.
 */
package com.valdelix.macrochip.sj.gps.pro.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends PagerAdapter {
    /**
     * Resource ids line up by index with views, so page n shows imageIds[n].
     */
    private int[] imageIds;
    private List<ImageView> views;

    public ImageAdapter(Context context, int[] imageIds){
        this.imageIds = imageIds;
        views = new ArrayList<>();
        for (int i=0;i<imageIds.length;i++){
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            views.add(imageView);
        }
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view ==object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = views.get(position);
        imageView.setImageResource(imageIds[position]);
        container.addView(imageView);
        return imageView;
    }
}
