/*
 * Binds the views of a ControlActivity layout to the activity's fields and wires up their clicks,
 * then undoes both on unbind. The constructor searches one source view tree, looks up each id,
 * checks its type and stores it in the matching target field. For clickable views it also keeps
 * the view in a private field and attaches a debouncing listener that forwards to target.onClick.
 * unbind nulls each target field the constructor set, detaches every listener and drops the
 * private references. Construct only after the layout is in place, and call unbind at most once.
 */
package com.valdelix.macrochip.sj.gps.pro.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.macrochip.sj.gps.pro.R;
import com.valdelix.macrochip.sj.gps.pro.view.VerticalSeekBar;
import com.ws.maplibrary.CustomMapView;

/**
 * Implementing Unbinder lets a caller hold this object only as that interface and release all
 * bindings through one unbind call.
 */
public class ControlActivity_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: it is non-null from construction until unbind clears it, so a
   * second unbind can be detected.
   */
  private ControlActivity target;

  /**
   * Each of these fields keeps its own reference to a clickable view. unbind nulls the activity's
   * field first but still needs the view to remove its listener. Views with no listener get no
   * such field.
   */
  private View backBtnView;

  private View showControlBtnView;

  private View mapShowBtnView;

  private View albumBtnView;

  private View flightRecordBtnView;

  private View vrBtnView;

  private View revBtnView;

  private View gpsStatusIvView;

  private View settingBtnView;

  private View showFollowBtnView;

  private View gpsFollowBtnView;

  private View trackBtnView;

  private View goHomeBtnView;

  private View toFlyBtnView;

  private View toLandBtnView;

  private View detectorHandBtnView;

  private View photoBtnView;

  private View recVideoBtnView;

  private View audioRecordBtnView;

  private View remoteControlVIvView;

  private View mapZoomBtnView;

  private View deleteSingleMarkerBtnView;

  private View deleteMarkerBtnView;

  private View markerSendBtnView;

  private View mapTypeBtnView;

  private View closeLogBtnView;

  private View cleanLogBtnView;

  private View logScrollBtnView;

  private View showLogBtnView;

  /**
   * Searches under the window's decor view, so the activity's content must already be set. Any id
   * not found there makes the lookup throw IllegalStateException, naming the field from its
   * description string.
   */
  public ControlActivity_ViewBinding(ControlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root so the same lookups can run against any tree that holds these ids.
   * target is final because every anonymous listener below captures it.
   */
  public ControlActivity_ViewBinding(final ControlActivity target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view: looked up once, cast into the target
    // field, saved in its private field, then given a listener.
    View view;
    // Views without a click handler are fetched and type-checked in one call. They are not kept
    // here, because unbind only needs to null the target field.
    target.backgroundIv = Utils.findRequiredViewAsType(source, R.id.background_iv, "field 'backgroundIv'", ImageView.class);
    // The description string is used only to build the error message when the id is missing.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
    // castView throws IllegalStateException if the view under this id is not a CustomButton. The
    // layout and the field type must therefore change together.
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", CustomButton.class);
    backBtnView = view;
    // DebouncingOnClickListener ignores clicks while its shared enabled flag is off. Each accepted
    // click clears the flag, and a post to the main thread sets it again. Rapid taps on this or
    // any other bound view in that gap are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view goes to the single target.onClick, which must tell them apart by
        // the view passed in, such as by its id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_control_btn, "field 'showControlBtn' and method 'onClick'");
    target.showControlBtn = Utils.castView(view, R.id.show_control_btn, "field 'showControlBtn'", CustomButton.class);
    showControlBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // aroundBtn is bound without a listener, so this binder does not route its clicks anywhere.
    target.aroundBtn = Utils.findRequiredViewAsType(source, R.id.around_btn, "field 'aroundBtn'", CustomButton.class);
    view = Utils.findRequiredView(source, R.id.map_show_btn, "field 'mapShowBtn' and method 'onClick'");
    target.mapShowBtn = Utils.castView(view, R.id.map_show_btn, "field 'mapShowBtn'", CustomButton.class);
    mapShowBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.album_btn, "field 'albumBtn' and method 'onClick'");
    target.albumBtn = Utils.castView(view, R.id.album_btn, "field 'albumBtn'", CustomButton.class);
    albumBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.flight_record_btn, "field 'flightRecordBtn' and method 'onClick'");
    target.flightRecordBtn = Utils.castView(view, R.id.flight_record_btn, "field 'flightRecordBtn'", CustomButton.class);
    flightRecordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vr_btn, "field 'vrBtn' and method 'onClick'");
    target.vrBtn = Utils.castView(view, R.id.vr_btn, "field 'vrBtn'", CustomButton.class);
    vrBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rev_btn, "field 'revBtn' and method 'onClick'");
    target.revBtn = Utils.castView(view, R.id.rev_btn, "field 'revBtn'", CustomButton.class);
    revBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Clickable like the buttons but cast to ImageView. The same forwarding listener works on any
    // view type.
    view = Utils.findRequiredView(source, R.id.gps_status_iv, "field 'gpsStatusIv' and method 'onClick'");
    target.gpsStatusIv = Utils.castView(view, R.id.gps_status_iv, "field 'gpsStatusIv'", ImageView.class);
    gpsStatusIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_btn, "field 'settingBtn' and method 'onClick'");
    target.settingBtn = Utils.castView(view, R.id.setting_btn, "field 'settingBtn'", CustomButton.class);
    settingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_follow_btn, "field 'showFollowBtn' and method 'onClick'");
    target.showFollowBtn = Utils.castView(view, R.id.show_follow_btn, "field 'showFollowBtn'", CustomButton.class);
    showFollowBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gps_follow_btn, "field 'gpsFollowBtn' and method 'onClick'");
    target.gpsFollowBtn = Utils.castView(view, R.id.gps_follow_btn, "field 'gpsFollowBtn'", CustomButton.class);
    gpsFollowBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.track_btn, "field 'trackBtn' and method 'onClick'");
    target.trackBtn = Utils.castView(view, R.id.track_btn, "field 'trackBtn'", CustomButton.class);
    trackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Container layouts are only looked up and typed; they get no listener and no private
    // reference.
    target.controlLayout1 = Utils.findRequiredViewAsType(source, R.id.control_layout1, "field 'controlLayout1'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.go_home_btn, "field 'goHomeBtn' and method 'onClick'");
    target.goHomeBtn = Utils.castView(view, R.id.go_home_btn, "field 'goHomeBtn'", CustomButton.class);
    goHomeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_fly_btn, "field 'toFlyBtn' and method 'onClick'");
    target.toFlyBtn = Utils.castView(view, R.id.to_fly_btn, "field 'toFlyBtn'", CustomButton.class);
    toFlyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_land_btn, "field 'toLandBtn' and method 'onClick'");
    target.toLandBtn = Utils.castView(view, R.id.to_land_btn, "field 'toLandBtn'", CustomButton.class);
    toLandBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.detector_hand_btn, "field 'detectorHandBtn' and method 'onClick'");
    target.detectorHandBtn = Utils.castView(view, R.id.detector_hand_btn, "field 'detectorHandBtn'", CustomButton.class);
    detectorHandBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_btn, "field 'photoBtn' and method 'onClick'");
    target.photoBtn = Utils.castView(view, R.id.photo_btn, "field 'photoBtn'", CustomButton.class);
    photoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rec_video_btn, "field 'recVideoBtn' and method 'onClick'");
    target.recVideoBtn = Utils.castView(view, R.id.rec_video_btn, "field 'recVideoBtn'", CustomButton.class);
    recVideoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.audio_record_btn, "field 'audioRecordBtn' and method 'onClick'");
    target.audioRecordBtn = Utils.castView(view, R.id.audio_record_btn, "field 'audioRecordBtn'", CustomButton.class);
    audioRecordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // planeVIv is a display-only ImageView, unlike remoteControlVIv below, which is wired to
    // onClick.
    target.controlLayout2 = Utils.findRequiredViewAsType(source, R.id.control_layout2, "field 'controlLayout2'", LinearLayout.class);
    target.planeVIv = Utils.findRequiredViewAsType(source, R.id.plane_v_iv, "field 'planeVIv'", ImageView.class);
    // Because this ImageView is clickable, it gets a private field so unbind can detach it like
    // the buttons.
    view = Utils.findRequiredView(source, R.id.remote_control_v_iv, "field 'remoteControlVIv' and method 'onClick'");
    target.remoteControlVIv = Utils.castView(view, R.id.remote_control_v_iv, "field 'remoteControlVIv'", ImageView.class);
    remoteControlVIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The three text views below are display-only and are not retained by this binder.
    target.planeAlertTv = Utils.findRequiredViewAsType(source, R.id.plane_alert_tv, "field 'planeAlertTv'", TextView.class);
    target.planeDistanceInfoTv = Utils.findRequiredViewAsType(source, R.id.plane_distance_info_tv, "field 'planeDistanceInfoTv'", TextView.class);
    target.handCountDownTv = Utils.findRequiredViewAsType(source, R.id.hand_count_down_tv, "field 'handCountDownTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.map_zoom_btn, "field 'mapZoomBtn' and method 'onClick'");
    target.mapZoomBtn = Utils.castView(view, R.id.map_zoom_btn, "field 'mapZoomBtn'", CustomButton.class);
    mapZoomBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The marker and log controls are cast to plain Button, not CustomButton. castView rejects a
    // layout view under these ids that cannot be assigned to Button.
    view = Utils.findRequiredView(source, R.id.delete_single_marker_btn, "field 'deleteSingleMarkerBtn' and method 'onClick'");
    target.deleteSingleMarkerBtn = Utils.castView(view, R.id.delete_single_marker_btn, "field 'deleteSingleMarkerBtn'", Button.class);
    deleteSingleMarkerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_marker_btn, "field 'deleteMarkerBtn' and method 'onClick'");
    target.deleteMarkerBtn = Utils.castView(view, R.id.delete_marker_btn, "field 'deleteMarkerBtn'", Button.class);
    deleteMarkerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.marker_send_btn, "field 'markerSendBtn' and method 'onClick'");
    target.markerSendBtn = Utils.castView(view, R.id.marker_send_btn, "field 'markerSendBtn'", Button.class);
    markerSendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The map is bound as CustomMapView, so this id must name a view of that type in the layout.
    target.mapLayout = Utils.findRequiredViewAsType(source, R.id.map_layout, "field 'mapLayout'", CustomMapView.class);
    target.streamInfoTv = Utils.findRequiredViewAsType(source, R.id.stream_info_tv, "field 'streamInfoTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.map_type_btn, "field 'mapTypeBtn' and method 'onClick'");
    target.mapTypeBtn = Utils.castView(view, R.id.map_type_btn, "field 'mapTypeBtn'", CustomButton.class);
    mapTypeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The log text and its scroll container are only looked up; the log buttons around them are
    // the clickable parts.
    target.logTv = Utils.findRequiredViewAsType(source, R.id.log_tv, "field 'logTv'", TextView.class);
    target.logSv = Utils.findRequiredViewAsType(source, R.id.log_sv, "field 'logSv'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.close_log_btn, "field 'closeLogBtn' and method 'onClick'");
    target.closeLogBtn = Utils.castView(view, R.id.close_log_btn, "field 'closeLogBtn'", Button.class);
    closeLogBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clean_log_btn, "field 'cleanLogBtn' and method 'onClick'");
    target.cleanLogBtn = Utils.castView(view, R.id.clean_log_btn, "field 'cleanLogBtn'", Button.class);
    cleanLogBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.log_scroll_btn, "field 'logScrollBtn' and method 'onClick'");
    target.logScrollBtn = Utils.castView(view, R.id.log_scroll_btn, "field 'logScrollBtn'", Button.class);
    logScrollBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_log_btn, "field 'showLogBtn' and method 'onClick'");
    target.showLogBtn = Utils.castView(view, R.id.show_log_btn, "field 'showLogBtn'", Button.class);
    showLogBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The last five views are only looked up. unbind nulls them like the rest but has no listener
    // to detach from them.
    target.logControlLayout = Utils.findRequiredViewAsType(source, R.id.log_control_layout, "field 'logControlLayout'", LinearLayout.class);
    target.photoAnim = Utils.findRequiredViewAsType(source, R.id.photo_anim, "field 'photoAnim'", ImageView.class);
    // Both seek bars are bound without change listeners, so this binder attaches no handling for
    // their changes.
    target.videoZoomSeekBar = Utils.findRequiredViewAsType(source, R.id.video_zoom_seek_bar, "field 'videoZoomSeekBar'", SeekBar.class);
    target.videoZoomTv = Utils.findRequiredViewAsType(source, R.id.video_zoom_tv, "field 'videoZoomTv'", TextView.class);
    // The field name differs from the id vtv_camera_up_down, and this line is the only link
    // between them. The cast requires the VerticalSeekBar type.
    target.cameraVTV = Utils.findRequiredViewAsType(source, R.id.vtv_camera_up_down, "field 'cameraVTV'", VerticalSeekBar.class);
  }

  /**
   * Releases everything the constructor set up. It may run only once per binding.
   */
  @Override
  public void unbind() {
    // Copies the field into a local so the field can be cleared at once while the activity stays
    // reachable through the copy.
    ControlActivity target = this.target;
    // A second call finds null and throws with a clear message, instead of failing later on the
    // view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the loops below, so the binder counts as unbound even if a later step throws.
    this.target = null;

    // Nulling each field drops the activity's hold on the view tree. Any activity code that
    // touches these fields after unbind gets a NullPointerException.
    target.backgroundIv = null;
    target.backBtn = null;
    target.showControlBtn = null;
    target.aroundBtn = null;
    target.mapShowBtn = null;
    target.albumBtn = null;
    target.flightRecordBtn = null;
    target.vrBtn = null;
    target.revBtn = null;
    target.gpsStatusIv = null;
    target.settingBtn = null;
    target.showFollowBtn = null;
    target.gpsFollowBtn = null;
    target.trackBtn = null;
    target.controlLayout1 = null;
    target.goHomeBtn = null;
    target.toFlyBtn = null;
    target.toLandBtn = null;
    target.detectorHandBtn = null;
    target.photoBtn = null;
    target.recVideoBtn = null;
    target.audioRecordBtn = null;
    target.controlLayout2 = null;
    target.planeVIv = null;
    target.remoteControlVIv = null;
    target.planeAlertTv = null;
    target.planeDistanceInfoTv = null;
    target.handCountDownTv = null;
    target.mapZoomBtn = null;
    target.deleteSingleMarkerBtn = null;
    target.deleteMarkerBtn = null;
    target.markerSendBtn = null;
    target.mapLayout = null;
    target.streamInfoTv = null;
    target.mapTypeBtn = null;
    target.logTv = null;
    target.logSv = null;
    target.closeLogBtn = null;
    target.cleanLogBtn = null;
    target.logScrollBtn = null;
    target.showLogBtn = null;
    target.logControlLayout = null;
    target.photoAnim = null;
    target.videoZoomSeekBar = null;
    target.videoZoomTv = null;
    target.cameraVTV = null;

    // Listeners are removed too because each anonymous listener captures the activity. While a
    // view still held one, the activity would stay reachable from that view.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    showControlBtnView.setOnClickListener(null);
    showControlBtnView = null;
    mapShowBtnView.setOnClickListener(null);
    mapShowBtnView = null;
    albumBtnView.setOnClickListener(null);
    albumBtnView = null;
    flightRecordBtnView.setOnClickListener(null);
    flightRecordBtnView = null;
    vrBtnView.setOnClickListener(null);
    vrBtnView = null;
    revBtnView.setOnClickListener(null);
    revBtnView = null;
    gpsStatusIvView.setOnClickListener(null);
    gpsStatusIvView = null;
    settingBtnView.setOnClickListener(null);
    settingBtnView = null;
    showFollowBtnView.setOnClickListener(null);
    showFollowBtnView = null;
    gpsFollowBtnView.setOnClickListener(null);
    gpsFollowBtnView = null;
    trackBtnView.setOnClickListener(null);
    trackBtnView = null;
    // The same clear-then-drop pair repeats for each remaining clickable view. A clickable view
    // added to the constructor needs a matching pair here.
    goHomeBtnView.setOnClickListener(null);
    goHomeBtnView = null;
    toFlyBtnView.setOnClickListener(null);
    toFlyBtnView = null;
    toLandBtnView.setOnClickListener(null);
    toLandBtnView = null;
    detectorHandBtnView.setOnClickListener(null);
    detectorHandBtnView = null;
    photoBtnView.setOnClickListener(null);
    photoBtnView = null;
    recVideoBtnView.setOnClickListener(null);
    recVideoBtnView = null;
    audioRecordBtnView.setOnClickListener(null);
    audioRecordBtnView = null;
    remoteControlVIvView.setOnClickListener(null);
    remoteControlVIvView = null;
    mapZoomBtnView.setOnClickListener(null);
    mapZoomBtnView = null;
    deleteSingleMarkerBtnView.setOnClickListener(null);
    deleteSingleMarkerBtnView = null;
    deleteMarkerBtnView.setOnClickListener(null);
    deleteMarkerBtnView = null;
    markerSendBtnView.setOnClickListener(null);
    markerSendBtnView = null;
    mapTypeBtnView.setOnClickListener(null);
    mapTypeBtnView = null;
    closeLogBtnView.setOnClickListener(null);
    closeLogBtnView = null;
    cleanLogBtnView.setOnClickListener(null);
    cleanLogBtnView = null;
    logScrollBtnView.setOnClickListener(null);
    logScrollBtnView = null;
    // Last pair; after it the binder holds no views and no activity reference.
    showLogBtnView.setOnClickListener(null);
    showLogBtnView = null;
  }
}
