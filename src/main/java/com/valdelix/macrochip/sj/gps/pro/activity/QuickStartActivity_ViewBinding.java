/*
 * Binds three views of the quick start screen to the activity's fields and nulls them on unbind: a
 * VerticalViewPager, a back ImageButton and a CustomButton.
 */
package com.valdelix.macrochip.sj.gps.pro.activity;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.macrochip.sj.gps.pro.R;
import com.valdelix.macrochip.sj.gps.pro.view.VerticalViewPager;

public class QuickStartActivity_ViewBinding implements Unbinder {
  private QuickStartActivity target;

  public QuickStartActivity_ViewBinding(QuickStartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QuickStartActivity_ViewBinding(QuickStartActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another class, throws, and the field's
    // name is part of the message.
    target.imageVp = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'imageVp'", VerticalViewPager.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", ImageButton.class);
    target.scrollBtn = Utils.findRequiredViewAsType(source, R.id.scroll_btn, "field 'scrollBtn'", CustomButton.class);
  }

  @Override
  public void unbind() {
    QuickStartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so any later unbind fails the check above instead of
    // running twice.
    this.target = null;

    target.imageVp = null;
    target.backBtn = null;
    target.scrollBtn = null;
  }
}
