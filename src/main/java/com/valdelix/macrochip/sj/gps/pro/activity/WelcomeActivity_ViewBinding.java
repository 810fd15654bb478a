/*
 * Connects WelcomeActivity's annotated view fields to views found by id, and clears those fields
 * again on unbind. ButterKnife.bind(activity) creates it with the activity as target. Each lookup
 * requires the view to exist with the stated type and fails during binding otherwise.
 */
package com.valdelix.macrochip.sj.gps.pro.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.macrochip.sj.gps.pro.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  /**
   * Searches from the window's decor view, so any view in the activity's layout can be found.
   */
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    target.productNameTv = Utils.findRequiredViewAsType(source, R.id.product_name_tv, "field 'productNameTv'", TextView.class);
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'versionTv'", TextView.class);
    target.productIv = Utils.findRequiredViewAsType(source, R.id.product_iv, "field 'productIv'", ImageView.class);
    target.quickStartBtn = Utils.findRequiredViewAsType(source, R.id.quick_start_btn, "field 'quickStartBtn'", CustomButton.class);
    target.controlBtn = Utils.findRequiredViewAsType(source, R.id.control_btn, "field 'controlBtn'", CustomButton.class);
    target.learnBtn = Utils.findRequiredViewAsType(source, R.id.learn_btn, "field 'learnBtn'", CustomButton.class);
    target.albumBtn = Utils.findRequiredViewAsType(source, R.id.album_btn, "field 'albumBtn'", CustomButton.class);
    target.supportBtn = Utils.findRequiredViewAsType(source, R.id.support_btn, "field 'supportBtn'", CustomButton.class);
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.productNameTv = null;
    target.versionTv = null;
    target.productIv = null;
    target.quickStartBtn = null;
    target.controlBtn = null;
    target.learnBtn = null;
    target.albumBtn = null;
    target.supportBtn = null;
  }
}
