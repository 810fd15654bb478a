/*
 * Binds the layout's video view (id vv) to the activity's playVv field, and clears that field
 * again on unbind.
 */
package com.valdelix.macrochip.sj.gps.pro.activity;

import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdelix.macrochip.sj.gps.pro.R;

public class LearnFlyVideoPlayActivity_ViewBinding implements Unbinder {
  private LearnFlyVideoPlayActivity target;

  /**
   * Looks the view up from the window's decor view, so the activity's layout must already be set
   * when this runs.
   */
  public LearnFlyVideoPlayActivity_ViewBinding(LearnFlyVideoPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LearnFlyVideoPlayActivity_ViewBinding(LearnFlyVideoPlayActivity target, View source) {
    this.target = target;

    target.playVv = Utils.findRequiredViewAsType(source, R.id.vv, "field 'playVv'", VideoView.class);
  }

  @Override
  public void unbind() {
    LearnFlyVideoPlayActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playVv = null;
  }
}
