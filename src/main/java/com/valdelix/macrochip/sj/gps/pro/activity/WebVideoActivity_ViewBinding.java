/*
 * Binds the web video screen's WebView, loading ProgressBar and error LinearLayout to the
 * activity's fields, and nulls them again on unbind.
 */
package com.valdelix.macrochip.sj.gps.pro.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdelix.macrochip.sj.gps.pro.R;

public class WebVideoActivity_ViewBinding implements Unbinder {
  private WebVideoActivity target;

  public WebVideoActivity_ViewBinding(WebVideoActivity target) {
    // Searches the whole window from the decor view down. A missing id or a wrong view class
    // throws at once.
    this(target, target.getWindow().getDecorView());
  }

  public WebVideoActivity_ViewBinding(WebVideoActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_pb, "field 'progressBar'", ProgressBar.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_ll, "field 'errorLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Target is copied into a local so the fields can still be cleared after this.target is set to
    // null. A repeated unbind throws.
    WebVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.progressBar = null;
    target.errorLayout = null;
  }
}
