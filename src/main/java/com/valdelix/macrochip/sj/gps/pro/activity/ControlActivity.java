/*
 * Runs the main flight screen: it shows the live video with overlays, sends flight commands to the
 * aircraft and reacts to its telemetry. Input arrives three ways: button taps in onClick, decoded
 * telemetry in data() (this activity registers itself as the AnalysisListener in onCreate), and
 * video callbacks in onUpdateFrame and onCbData. Delayed steps, and results from the gesture and
 * tracking worker threads, all pass through myHandler. On/off state is kept in view tags, which
 * initView must seed before any tap or packet reads them with casts. SendControlThread is started
 * on demand by commands; delayed close requests end it only when both tracking and return-home are
 * off.
 */
package com.valdelix.macrochip.sj.gps.pro.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fh.lib.PlayInfo;
import com.photoalbum.activity.MediaActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.valdelix.baselibrary.activity.LogListActivity;
import com.valdelix.baselibrary.base.BaseFilterActivity;
import com.valdelix.baselibrary.helper.FunctionHelper;
import com.valdelix.baselibrary.listeners.AnalysisListener;
import com.valdelix.baselibrary.listeners.OnHandleListener;
import com.valdelix.baselibrary.listeners.OnPhotographListener;
import com.valdelix.baselibrary.listeners.OnRecordListener;
import com.valdelix.baselibrary.listeners.OnRevListener;
import com.valdelix.baselibrary.listeners.OnSwitchVRModeListener;
import com.valdelix.baselibrary.model.PhotographHandle;
import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.baselibrary.utils.FunctionUtils;
import com.valdelix.baselibrary.utils.LogRecordUtils;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.valdelix.baselibrary.utils.SoundPoolUtil;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.baselibrary.widgets.SlideUnLockView;
import com.valdelix.macrochip.sj.gps.pro.R;
import com.valdelix.macrochip.sj.gps.pro.app.MyApplication;
import com.valdelix.macrochip.sj.gps.pro.flightRecord.dao.FlightDao;
import com.valdelix.macrochip.sj.gps.pro.flightRecord.model.FlightBean;
import com.valdelix.macrochip.sj.gps.pro.flightRecord.ui.MainActivity;
import com.valdelix.macrochip.sj.gps.pro.thread.DetectorHandThread;
import com.valdelix.macrochip.sj.gps.pro.thread.SendControlThread;
import com.valdelix.macrochip.sj.gps.pro.thread.SendFollowThread;
import com.valdelix.macrochip.sj.gps.pro.thread.TrackThread;
import com.valdelix.macrochip.sj.gps.pro.utils.AnalysisUtils;
import com.valdelix.macrochip.sj.gps.pro.utils.AnimationUtil;
import com.valdelix.macrochip.sj.gps.pro.utils.DataTransformUtils;
import com.valdelix.macrochip.sj.gps.pro.utils.DataUtils;
import com.valdelix.macrochip.sj.gps.pro.utils.ElectricityUtils;
import com.valdelix.macrochip.sj.gps.pro.utils.FollowUtils;
import com.valdelix.macrochip.sj.gps.pro.utils.ScreenUtils;
import com.valdelix.macrochip.sj.gps.pro.utils.SettingSPUtils;
import com.valdelix.macrochip.sj.gps.pro.utils.SharedPreferencesUtils;
import com.valdelix.macrochip.sj.gps.pro.view.FollowView;
import com.valdelix.macrochip.sj.gps.pro.view.RefreshDialog;
import com.valdelix.macrochip.sj.gps.pro.view.SettingPopupWindow;
import com.valdelix.macrochip.sj.gps.pro.view.UnLookDialog;
import com.valdelix.macrochip.sj.gps.pro.view.VerticalSeekBar;
import com.ws.maplibrary.CustomMapView;
import com.ws.maplibrary.model.LngLat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ControlActivity extends BaseFilterActivity implements AnalysisListener {
    /**
     * Codes for myHandler messages. The public GPS, GPS status, angle, tilt and distance codes are
     * also matched as command codes in data(), so their values must match the commands delivered
     * there.
     */
    public static final int NOTIFY_TYPE_STREAM_INFO = 5018;
    public final static int NOTIFY_TYPE_UPDATE_FLY_INFO_GPS = 5022;
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_GPS_STATUS = 5023;//接收到gps状态值
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_ANGLE = 5024;//接收到飞机角度值
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_HORIZONTAL_ANGLE = 5025;//接收到飞机倾斜角度值
    public static final int NOTIFY_TYPE_UPDATE_FLY_INFO_DISTANCE = 5017;//距离高度水平垂直速度飞机状态
    public static final int NOTIFY_TYPE_GPS_STATUS_IV = 5026;//gps状态
    /**
     * Alert show and hide codes. The alert text comes from data() as a GB2312-decoded string and
     * is shown for 5 s, or cleared after 1 s in the compass case.
     */
    private static final int NOTIFY_UPDATE_FLY_ALERT = 5006;//提示
    private static final int NOTIFY_HIDE_FLY_ALERT = 5007;//隐藏提示 飞机警告
    /**
     * Takeoff and landing codes end a 1 s command pulse. NOTIFY_CLOSE_SEND_CONTROL asks
     * closeSendControl to end the control thread, and that request is ignored while tracking or
     * return-home holds it.
     */
    private static final int NOTIFY_TO_FLY = 5008; //一键起飞
    private static final int NOTIFY_TO_LAND = 5009; // 一键降落
    private static final int NOTIFY_TO_STOP = 5010;
    private static final int NOTIFY_CLOSE_SEND_CONTROL = 5011;//关闭SendControl
    private static final int NOTIFY_PHOTO = 5012;//拍照
    private static final int NOTIFY_CONTINUE_DETECTOR = 5013;//继续手势识别
    private static final int NOTIFY_CLEAN_FOLLOW_RECT = 5014;
    public static final int NOTIFY_STOP_POINT_FLYING = 5019;

    /**
     * NOTIFY_TYPE_PHOTO puts back the normal photo icon after a non-sync photograph. The dialog
     * codes drive the TF card dialog and the 2 s lockout of the settings format button.
     */
    public static final int NOTIFY_TYPE_PHOTO = 5027;//恢复拍照按钮
    private static final int NOTIFY_TO_CLOSE_PHOTO_ANIM = 5028;
    private static final int NOTIFY_TO_DIALOG_SHOW = 5029;
    private static final int NOTIFY_TO_DIALOG_DISSMISS = 5030;
    private static final int NOTIFY_TO_DIALOG_HINT_BUTTON = 5031;
    /**
     * Indexed directly by the GPS status byte from data(), so only status values 0 to 3 have an
     * icon.
     */
    private static final int[] GPS_STATUS_RES = new int[]{R.drawable.ic_gps_0,
            R.drawable.ic_gps_2, R.drawable.ic_gps_4, R.drawable.ic_gps_5};//gps图片

    /**
     * Thirteen frames that initView loads into a one-shot AnimationDrawable. The first twelve show
     * for 50 ms each; the last shows for 1500 ms, or 3500 ms on UDP_4K devices.
     */
    private static final int[] PHOTO_ANIM = new int[]{R.drawable.img_photo_anim1, R.drawable.img_photo_anim2,
            R.drawable.img_photo_anim3, R.drawable.img_photo_anim4, R.drawable.img_photo_anim5, R.drawable.img_photo_anim6,
            R.drawable.img_photo_anim7, R.drawable.img_photo_anim8, R.drawable.img_photo_anim9, R.drawable.img_photo_anim10,
            R.drawable.img_photo_anim11, R.drawable.img_photo_anim12, R.drawable.img_photo_anim13};//拍照动画数组
    /**
     * initView adds 50 for each of the twelve leading frames and 1000 for the last one, so one
     * pass adds 12 × 50 + 1000 = 1600.
     */
    private static int PHOTO_ANIM_SUM_DURATION;//动画持续时间


    /**
     * Factors that scale screen pixels to the 1280×720 frame the tracker uses. They are computed
     * on the first box the user draws; 0 means not yet set. A 2560-pixel-wide screen gives 1280 /
     * 2560 = 0.5.
     */
    private double coefficientX = 0;
    private double coefficientY = 0;
    /**
     * The last three status bytes (byte 8) of distance packets. Three 15s in a row switch the
     * readout to all zeros, and isFlying() reads that as not flying.
     */
    private List<Byte> flyInfoDistanceStats = new ArrayList<>();
    /**
     * Last decoded aircraft position in degrees. The map, the takeoff marker, logging and
     * isFlying() all treat 0.0 on either axis as no fix.
     */
    private double nowPlaneLon = 0;
    private double nowPlaneLat = 0;
    /**
     * Heading from the angle packet: a raw unsigned 16-bit value passed to the map and the log
     * unchanged.
     */
    private float nowPlaneAngle = 0;
    /**
     * Timestamps and counters for hidden multi-tap gestures. Three taps on the GPS icon, each
     * within 1 s of the one before, open SeekPlaneActivity; seven such taps on the remote-control
     * icon show the log panel.
     */
    private long gpsButtonClickTime = 0L;
    private int gpsButtonClickCount = 0;
    private long remoteControlClickTime = 0L;
    private int remoteControlClickCount = 0;
    /**
     * Set when the user finishes drawing a target box and cleared on TRACK_LOSE. Tracking results
     * send rotation only while it is true.
     */
    private boolean isFollow = false;
    /**
     * True while a waypoint mission is acknowledged or flying. Map taps and marker deletes are
     * ignored while it is set. A status of 0x03 to 0x05 clears it, as does the
     * NOTIFY_STOP_POINT_FLYING timeout.
     */
    private boolean pointFlying = false;
    /**
     * Point-flight timeout in seconds. Its default of 10 is replaced each time markers are sent.
     */
    private int pointFlyOutTime = 10;
    /**
     * Set by a level-1 aircraft voltage or by the 0x0f setting status. It blocks sending waypoints
     * and starting GPS follow or tracking. Only a later voltage level of 3 to 6 clears it.
     */
    private boolean lowPower = false;
    /**
     * Last GPS status byte. It picks the GPS icon and is written into the position log line.
     */
    private int gpsStatus = 0;
    /**
     * Tilt values as signed bytes. Besides being stored, they are only used in the position log
     * line.
     */
    private int planeYAngle = 0;//前后倾斜角度
    private int planeXAngle = 0;//左右倾斜角度
    /**
     * Chosen in initView by drone type. Index 0 is the idle icon; index 1 is shown while a takeoff
     * or landing command is held for 1 s.
     */
    private int[] TO_FLY_RES;//一键起飞图标数组
    private int[] TO_LAND_RES;//一键降落图标数组
    /**
     * Six aircraft battery icons; index 0 is the lowest level.
     */
    private int[] PLANE_V_RES;//飞机电压图标数组
    /**
     * Loaded in initView and indexed by drone status values 0 to 5 in data().
     */
    private String[] prompt;//弹出提示框
    /**
     * promptDialog is built on the first drone status packet and reused after that.
     */
    private AlertDialog promptDialog, noRemoteControlAd;
    /**
     * Written by the zoom seek bar as 3.0 + progress / 100, so a progress of 150 gives 4.5.
     */
    private float mScaleFactor = 3.0f;//缩放倍数
    /**
     * Set when onCbData reports the first video (callback type 5).
     */
    private boolean isShowVideo = false;//是否显示视频
    /**
     * Built on first need by the settings button, by auto-send in onCreate, or by a settings
     * request from the aircraft, and reused after that.
     */
    private SettingPopupWindow settingPopupWindow;//设置
    /**
     * Request counter that data() increments and resets on 0x01 setting replies.
     */
    private int settingRequestCount = 0;
    /**
     * Null when no control stream runs. startSendControl creates it. closeSendControl and
     * realCloseSendControl cancel it and set it back to null.
     */
    private SendControlThread sendControlThread;
    /**
     * Created and started locating in initView. It is used without null checks by GPS follow,
     * setDefaultStatus and data() until onDestroy clears it.
     */
    private SendFollowThread sendFollowThread;
    /**
     * Non-null only while tracking is on; onUpdateFrame feeds it every video frame.
     */
    private TrackThread trackThread;//跟踪线程
    /**
     * Non-null only while hand gestures are enabled. onResume and onPause toggle its action flag.
     */
    private DetectorHandThread detectorHandThread;
    /**
     * Time of the first back press; a second press within 2 s closes the screen.
     */
    private long mExitTime;
    /**
     * Full-size overlay added above the video in initView. The user draws a target on it, and
     * tracking results are drawn back onto it.
     */
    private FollowView followView;
    private SharedPreferencesUtils sharedPreferencesUtils;
    private FlightDao flightDao;
    /**
     * Holds the current flight's maximum distance, altitude and speed. initFlightBean creates it
     * on demand; saveFlightBean stores it and sets it back to null when the aircraft stops.
     */
    private FlightBean flightBean;
    /**
     * Time of the last accepted photo on non-sync devices, for an 800 ms debounce.
     */
    private long mPhotographLastTime;
    /**
     * The TF card dialog. It is set to null after each dismiss by NOTIFY_TO_DIALOG_DISSMISS and
     * whenever the settings popup opens.
     */
    private RefreshDialog refreshDialog;
    /**
     * Latest TF card report, with values 0 to 3 as explained in NOTIFY_TO_DIALOG_SHOW.
     */
    private int tfStatusValue = 0;
    /**
     * Set to false when the user takes a photo or starts recording. The next no-card or
     * needs-format report then shows a toast once and sets it back to true, so card checks the
     * user did not start stay silent.
     */
    private boolean isAuto = true;
    /**
     * Latest aircraft and remote voltages. Both go into the voltage log line, which is rebuilt
     * only when a remote voltage packet arrives.
     */
    private float flyInfoPlaneV, flyInfoControlV;//飞机电压 遥控电压


    /**
     * Built with the no-argument constructor during field initialisation, so it binds to the
     * Looper of the thread creating the activity and every message runs there. DetectorHandThread
     * and TrackThread receive this handler and post their results to it.
     */
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2004:
                    // onCbData can post several 2004 messages before the first is handled.
                    // Checking and clearing the tag here limits it to one 1 s fade of the cover
                    // image.
                    if ((boolean) backgroundIv.getTag()) {
                        backgroundIv.setTag(false);
                        ObjectAnimator alpha = ObjectAnimator.ofFloat(backgroundIv, "alpha", 1f, 0f);
                        alpha.setDuration(1000);
                        alpha.start();
                    }
                    break;
                case NOTIFY_TYPE_STREAM_INFO:
                    // Stream info text from onCbData type 2.
                    streamInfoTv.setText((String) msg.obj);
                    break;
                case NOTIFY_TYPE_PHOTO:
                    photoBtn.setBackgroundResource(R.drawable.ic_photo);
                    break;
                case NOTIFY_TYPE_GPS_STATUS_IV:
                    gpsStatusIv.setEnabled(true);
                    break;
                case NOTIFY_PHOTO:
                    // Takes the photo through the same path as a tap, then uses the cover image as
                    // a white flash fading from 0.9 to 0 over 800 ms. Gesture detection resumes
                    // 1.2 s later.
                    photoBtn.callOnClick();
                    backgroundIv.setBackgroundColor(Color.WHITE);
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(backgroundIv, "alpha", 0.9f, 0f);
                    alpha.setDuration(800);
                    alpha.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            backgroundIv.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            backgroundIv.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    alpha.start();
                    myHandler.sendEmptyMessageDelayed(NOTIFY_CONTINUE_DETECTOR, 1200);
                    break;
                case NOTIFY_TO_CLOSE_PHOTO_ANIM:
                    ((AnimationDrawable) photoAnim.getBackground()).stop();
                    photoAnim.setVisibility(View.GONE);
                    break;
                case NOTIFY_CONTINUE_DETECTOR:
                    LogUtils.i("---clean---");
                    // Turns detection back on and sets both the current and last gesture to -1
                    // before the next gesture is read.
                    if (detectorHandThread != null) {
                        detectorHandThread.setAction(true);
                        detectorHandThread.setNowHand(-1);    //给手势默认值
                        detectorHandThread.setLastHand(-1);
                    }
                    break;
                case NOTIFY_CLOSE_SEND_CONTROL:
                    // Reached by delayed requests after takeoff, landing, return-home and tracking
                    // changes. It only closes when neither hold is active.
                    closeSendControl();
                    break;
                case NOTIFY_CLEAN_FOLLOW_RECT:
                    followView.cleanView();
                    break;
                case NOTIFY_UPDATE_FLY_ALERT:
                    // Each alert text is logged once; the same text is not logged again until a
                    // different one has arrived.
                    String alert = ((String) msg.obj).trim();
                    if (!alert.equals(lastAlertLog)) {
                        addLog(alert);
                        lastAlertLog = alert;
                    }
                    // The compass-failure alert, in either language, is not shown while the
                    // aircraft is not flying. The text is cleared and the hide timer is set to 1
                    // s.
                    if ("指南针故障,需手动返航和降落".equals(alert) || "Prompt Compass failure,manual return and landing".equals(alert)) {
                        if (!isFlying()) {
                            planeAlertTv.setText("");
                            myHandler.removeMessages(NOTIFY_HIDE_FLY_ALERT);
                            myHandler.sendEmptyMessageDelayed(NOTIFY_HIDE_FLY_ALERT, 1000);
                            break;
                        }
                    }
                    // A newer alert replaces the shown one and restarts the 5 s hide timer, so the
                    // text stays up 5 s after the last alert.
                    planeAlertTv.setText(alert);
                    myHandler.removeMessages(NOTIFY_HIDE_FLY_ALERT);
                    myHandler.sendEmptyMessageDelayed(NOTIFY_HIDE_FLY_ALERT, 5000);
                    switch (alert) {
                        case "停止返航":
                        case "Stop return home":
                            // Resets the buttons only if return-home is on, as shown by the
                            // go-home tag.
                            if ((boolean) goHomeBtn.getTag()) {
                                setDefaultStatus();
                            }
                            break;
                        case "返回起飞点":
                        // When the aircraft reports it is returning home, GPS follow, tracking and
                        // the rotation override are reset. Waypoint markers are cleared and point
                        // flight is marked over, in line with what the return-home button does.
                        case "Return home":
                            ViewUtils.setEnabledByAlpha(gpsFollowBtn, true);
                            gpsFollowBtn.setTag(false);
                            gpsFollowBtn.setBackgroundResource(R.drawable.ic_gps_follow_off);
                            if (sendFollowThread != null) {
                                sendFollowThread.setFollow(false);
                            }
                            // Tracking teardown, repeated for return-home, landing, low power and
                            // the track button. It cancels the thread, stops touch on the overlay,
                            // resets the PID and sets rotation to 64, clears the box after 200 ms,
                            // and asks for a control-thread close after 1 s.
                            if (trackThread != null) {
                                trackThread.cancel();
                                showToast(R.string.clear_the_picture_frame);
                            }
                            trackThread = null;
                            trackBtn.setTag(false);
                            trackBtn.setBackgroundResource(R.drawable.ic_track_off);
                            followView.setTouch(false);
                            FollowUtils.cancelPid();
                            if (sendControlThread != null) {
                                sendControlThread.setRotate(64);
                            }
                            ViewUtils.setEnabledByAlpha(gpsFollowBtn, true);
                            myHandler.sendEmptyMessageDelayed(NOTIFY_CLEAN_FOLLOW_RECT, 200);
                            myHandler.sendEmptyMessageDelayed(NOTIFY_CLOSE_SEND_CONTROL, 1000);
                            mapLayout.cleanAllMarker();
                            pointFlying = false;
                            break;
                        case "没有遥控器信号":
                        case "遥控器电压低":
                        case "Remote control low voltage":
                        case "Remote control connection fails":
                            break;
                        default:
                            break;
                    }
                    break;
                case NOTIFY_HIDE_FLY_ALERT:
                    planeAlertTv.setText("");
                    break;
                case NOTIFY_TO_FLY:
                    // Ends the takeoff pulse. The value set to 1 on confirm goes back to 0 after 1
                    // s, the button returns to its idle icon, and any pending close request is
                    // replaced by one 500 ms from now.
                    if (sendControlThread != null) {
                        sendControlThread.setToFlyValue(0);
                    }
                    toFlyBtn.setEnabled(true);
                    toFlyBtn.setBackgroundResource(TO_FLY_RES[0]);
                    myHandler.removeMessages(NOTIFY_CLOSE_SEND_CONTROL);
                    myHandler.sendEmptyMessageDelayed(NOTIFY_CLOSE_SEND_CONTROL, 500);
                    break;
                case NOTIFY_TO_LAND:
                    // The same 1 s pulse end for the landing command.
                    if (sendControlThread != null) {
                        sendControlThread.setToLandValue(0);
                    }
                    toLandBtn.setEnabled(true);
                    toLandBtn.setBackgroundResource(TO_LAND_RES[0]);
                    myHandler.removeMessages(NOTIFY_CLOSE_SEND_CONTROL);
                    myHandler.sendEmptyMessageDelayed(NOTIFY_CLOSE_SEND_CONTROL, 500);
                    break;
                case NOTIFY_TO_DIALOG_DISSMISS:
                    // Acts only while a dialog is held. The settings format button is then
                    // disabled until NOTIFY_TO_DIALOG_HINT_BUTTON re-enables it 2 s later.
                    if (refreshDialog != null) {
                        refreshDialog.dismiss();
                        refreshDialog = null;
                        if (settingPopupWindow != null) {
                            settingPopupWindow.formatBtn.setEnabled(false);
                            ViewUtils.setEnabledByAlpha(settingPopupWindow.formatBtn, false);
                        }
                        myHandler.sendEmptyMessageDelayed(NOTIFY_TO_DIALOG_HINT_BUTTON, 2000);
                    }
                    break;
                case NOTIFY_TO_DIALOG_HINT_BUTTON:
                    if (settingPopupWindow != null) {
                        settingPopupWindow.formatBtn.setEnabled(true);
                        ViewUtils.setEnabledByAlpha(settingPopupWindow.formatBtn, true);
                    }
                    break;
                case NOTIFY_TO_DIALOG_SHOW:
                    // This runs 1 s after onCreate; if settings has dropped the dialog made there,
                    // a new one is built. Values: 1 means no card, 2 means it needs
                    // formatting, 3 means the card is fine. 0 means no reply yet; the status is
                    // asked for again, but this message is not queued again.
                    if ((tfStatusValue == 1 || tfStatusValue == 2) && refreshDialog == null) {
                        // The dialog is rebuilt if the settings button set it to null during the
                        // first second.
                        refreshDialog = new RefreshDialog(ControlActivity.this);
                    }
                    if (tfStatusValue == 1) {
                        refreshDialog.cancelGone();
                        refreshDialog.setTitle("检测不到TF卡");
                        myHandler.sendEmptyMessageDelayed(NOTIFY_TO_DIALOG_DISSMISS, 2000);
                        refreshDialog.setConfirmClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshDialog.dismiss();
                            }
                        });
                        refreshDialog.show();
                    } else if (tfStatusValue == 2) {
                        refreshDialog.cancelVisible();
                        refreshDialog.setTitle("TF卡需要格式化");
                        myHandler.sendEmptyMessageDelayed(NOTIFY_TO_DIALOG_DISSMISS, 2000);
                        refreshDialog.setConfirmClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only asks for formatting. data() then updates the dialog on
                                // codes 2020 (in progress), 2021 (success) and 2022 (failure).
                                DataUtils.getInstance().tfFormat();
                            }
                        });
                        refreshDialog.setCancelClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshDialog.dismiss();
                            }
                        });
                        refreshDialog.show();
                    } else if (tfStatusValue == 3) {
                        // TF卡正常,无需处理
                    } else {
                        DataUtils.getInstance().tfStatus();
                    }
                    break;
                case NOTIFY_STOP_POINT_FLYING:
                    // Point-flight timeout posted by data(). An end status that arrives first
                    // removes this message, so it only fires if the aircraft went quiet.
                    pointFlying = false;
                    break;
                case DetectorHandThread.NOTIFY_HAND_PHOTO://手势拍照倒计时
                    // Counts down with one message per second. A null or "3" vibrates and
                    // schedules "2"; "2" schedules "1"; any other value schedules NOTIFY_PHOTO 1 s
                    // later, so the photo comes about 3 s after the gesture. Each digit shrinks
                    // from 18× to full size and fades out over 900 ms.
                    SoundPoolUtil.play(getContext(), R.raw.countdown);
                    AnimationSet animset = new AnimationSet(true);
                    ScaleAnimation scale = new ScaleAnimation(18, 1, 18, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scale.setDuration(900);
                    animset.addAnimation(scale);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                    alphaAnimation.setDuration(900);
                    animset.addAnimation(alphaAnimation);
                    animset.setFillAfter(true);
                    String num = msg.obj == null ? "3" : (String) msg.obj;
                    handCountDownTv.setText(num);
                    handCountDownTv.startAnimation(animset);
                    // A new Message is built for the next step because the Looper recycles the
                    // handled one after handleMessage returns.
                    Message message = new Message();
                    message.what = DetectorHandThread.NOTIFY_HAND_PHOTO;
                    switch (num) {
                        case "3":
                            vibrate();
                            message.obj = "2";
                            myHandler.sendMessageDelayed(message, 1000);
                            break;
                        case "2":
                            message.obj = "1";
                            myHandler.sendMessageDelayed(message, 1000);
                            break;
                        default:
                            myHandler.sendEmptyMessageDelayed(NOTIFY_PHOTO, 1000);
                            break;
                    }
                    break;
                case DetectorHandThread.NOTIFY_HAND_RECORD://手势录像
                    // Toggles recording through the same path as a tap; gesture detection resumes
                    // 3 s later.
                    recVideoBtn.callOnClick();
                    vibrate();
                    SoundPoolUtil.play(getContext(), R.raw.video_rec);
                    myHandler.sendEmptyMessageDelayed(NOTIFY_CONTINUE_DETECTOR, 3000);
                    break;
                case TrackThread.TRACK_RESULT://跟踪框
                    int[] rect = (int[]) msg.obj;
                    // The box arrives as x, y, width and height in frame pixels. A zero in any
                    // field means no result and the box is skipped. Dividing by the coefficients
                    // gives screen pixels: with coefficientX at 0.5, an x of 640 maps to 1280.
                    if (rect[0] != 0 && rect[1] != 0 && rect[2] != 0 && rect[3] != 0) {
                        Rect r = new Rect();
                        r.left = (int) (rect[0] / coefficientX);
                        r.top = (int) (rect[1] / coefficientY);
                        r.right = r.left + (int) (rect[2] / coefficientX);
                        r.bottom = r.top + (int) (rect[3] / coefficientY);
                        followView.setFollowRect(r);
                        // The PID input is the horizontal centre of the box in frame coordinates,
                        // x + width / 2. Rotation is only sent while a target is actively
                        // followed; a result queued before tracking was turned off is not.
                        int rotate = FollowUtils.getPidRotate(rect[0] + rect[2] / 2);
                        if (isFollow && trackThread != null && sendControlThread != null) {
                            sendControlThread.setRotate(rotate);
                        }
                    }
                    break;
                case TrackThread.TRACK_TIME://跟踪耗时
                    LogUtils.i("跟随耗时：" + msg.obj);
                    break;
                case TrackThread.TRACK_LOSE://跟丢目标
                    // On loss, rotation stops and the box is cleared, but trackThread keeps
                    // running so the user can draw a new target.
                    isFollow = false;
                    LogUtils.e("跟丢了！！！！");
                    FollowUtils.cancelPid();
                    if (sendControlThread != null) {
                        sendControlThread.setRotate(64);
                    }
                    myHandler.sendEmptyMessageDelayed(NOTIFY_CLEAN_FOLLOW_RECT, 200);
                    showToast(R.string.lost_please_reselect_the_target);
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passed to the base class before its onCreate runs.
        setShowPhotoAnimation(false);
        super.onCreate(savedInstanceState);
        // Views must be bound before initView, which reads them and creates followView.
        // initYuvListener then attaches listeners to that followView.
        setContentView(R.layout.activity_control);
        ButterKnife.bind(this);
        initView();
        initListener();
        initYuvListener();
        setOutputVideo(true);
        // The dialog exists from the start, so NOTIFY_TO_DIALOG_SHOW can reuse it if the settings
        // popup is not opened first.
        refreshDialog = new RefreshDialog(this);
        // Registers this screen to receive decoded telemetry through data().
        MyApplication.getInstance().setAnalysisListener(this);
        if (MyApplication.isAutoSendSetting()) {
            if (settingPopupWindow == null) {
                settingPopupWindow = new SettingPopupWindow(getContext());
            }
            // With auto-send on, the stored settings go to the aircraft as soon as the screen
            // opens.
            settingPopupWindow.sendSettingData();
        }
        // Asks for the TF card status now. The reply sets tfStatusValue, and NOTIFY_TO_DIALOG_SHOW
        // reads it 1 s later.
        DataUtils.getInstance().tfStatus();
        myHandler.sendEmptyMessageDelayed(NOTIFY_TO_DIALOG_SHOW, 1000);
    }

    @BindView(R.id.stream_info_tv)
    TextView streamInfoTv;

    /**
     * Its Boolean tag is true while return-home is on, and closeSendControl reads it as a hold.
     */
    @BindView(R.id.go_home_btn)
    CustomButton goHomeBtn;//返航按钮
    /**
     * Its Boolean tag is true while tracking is on, the other hold read by closeSendControl.
     */
    @BindView(R.id.track_btn)
    CustomButton trackBtn;//跟踪按钮
    @BindView(R.id.show_control_btn)
    CustomButton showControlBtn;//遥控

    /**
     * Cover image over the video. Its Boolean tag stays true until the first video fade, and
     * NOTIFY_PHOTO reuses the image as a white flash.
     */
    @BindView(R.id.background_iv)
    ImageView backgroundIv;
    /**
     * 地图
     */
    @BindView(R.id.map_show_btn)
    CustomButton mapShowBtn;
    /**
     * Boolean tag: true while the map is widened to the full layout width.
     */
    @BindView(R.id.map_zoom_btn)
    CustomButton mapZoomBtn;
    /**
     * Integer tag: 1 for satellite, 0 for normal.
     */
    @BindView(R.id.map_type_btn)
    CustomButton mapTypeBtn;

    /**
     * The map handles waypoint markers, the aircraft icon and the takeoff marker. initListener
     * adds markers on tap.
     */
    @BindView(R.id.map_layout)
    CustomMapView mapLayout;

    @BindView(R.id.marker_send_btn)
    Button markerSendBtn;

    @BindView(R.id.delete_marker_btn)
    Button deleteMarkerBtn;
    @BindView(R.id.delete_single_marker_btn)
    Button deleteSingleMarkerBtn;

    /**
     * gps跟随
     */
    @BindView(R.id.gps_follow_btn)
    CustomButton gpsFollowBtn;

    @BindView(R.id.photo_anim)
    ImageView photoAnim;

    /**
     * 控制控件布局
     */
    @BindView(R.id.control_layout1)
    LinearLayout controlLayout1;//控制布局1
    @BindView(R.id.control_layout2)
    LinearLayout controlLayout2;//控制布局2
    @BindView(R.id.photo_btn)
    CustomButton photoBtn;//拍照按钮
    /**
     * Boolean tag: true while recording. onUpdateFrame, onPause and the remote commands 208 and
     * 209 read it.
     */
    @BindView(R.id.rec_video_btn)
    CustomButton recVideoBtn;//录像按钮
    @BindView(R.id.album_btn)
    CustomButton albumBtn;//相册按钮
    @BindView(R.id.vr_btn)
    CustomButton vrBtn;//VR按钮
    @BindView(R.id.detector_hand_btn)
    CustomButton detectorHandBtn;//手势按钮
    @BindView(R.id.back_btn)
    CustomButton backBtn;//返回按钮
    @BindView(R.id.show_follow_btn)
    CustomButton showFollowBtn;
    @BindView(R.id.setting_btn)
    CustomButton settingBtn;
    @BindView(R.id.hand_count_down_tv)
    TextView handCountDownTv;
    @BindView(R.id.flight_record_btn)
    CustomButton flightRecordBtn;

    @BindView(R.id.around_btn)
    CustomButton aroundBtn;
    /**
     * Boolean tag: true when audio is recorded with video, passed to recordByGL.
     */
    @BindView(R.id.audio_record_btn)
    CustomButton audioRecordBtn;
    @BindView(R.id.rev_btn)
    CustomButton revBtn;
    @BindView(R.id.video_zoom_seek_bar)
    SeekBar videoZoomSeekBar;
    @BindView(R.id.video_zoom_tv)
    TextView videoZoomTv;

    /**
     * Shown only on HI4K devices; each change sends its progress through planeHolder.
     */
    @BindView(R.id.vtv_camera_up_down)
    VerticalSeekBar cameraVTV;

    @BindView(R.id.show_log_btn)
    Button showLogBtn;

    /**
     * Hidden log panel, shown by seven quick taps on the remote-control icon. addLog appends text
     * only while logSv is visible.
     */
    @BindView(R.id.log_control_layout)
    LinearLayout logControlLayout;
    @BindView(R.id.log_sv)
    ScrollView logSv;
    @BindView(R.id.log_tv)
    TextView logTv;
    @BindView(R.id.clean_log_btn)
    Button cleanLogBtn;
    @BindView(R.id.close_log_btn)
    Button closeLogBtn;
    /**
     * Boolean tag: true when addLog should scroll to the bottom after each line.
     */
    @BindView(R.id.log_scroll_btn)
    Button logScrollBtn;

    /**
     * 起飞降落
     */
    @BindView(R.id.to_fly_btn)
    CustomButton toFlyBtn;

    /**
     * Integer tag: the last remote battery level, from 1 to 6, passed back into
     * ElectricityUtils.control with the next reading.
     */
    @BindView(R.id.remote_control_v_iv)
    ImageView remoteControlVIv;
    @BindView(R.id.to_land_btn)
    CustomButton toLandBtn;
    @BindView(R.id.gps_status_iv)
    ImageView gpsStatusIv;
    /**
     * Its text is also state: isFlying() compares it with the all-zero string shown after three
     * idle status bytes.
     */
    @BindView(R.id.plane_distance_info_tv)
    TextView planeDistanceInfoTv;
    @BindView(R.id.plane_alert_tv)
    TextView planeAlertTv;
    /**
     * Integer tag: the last aircraft battery level. It starts at 6 and is read by
     * ElectricityUtils.newPlane and by the low-power reply.
     */
    @BindView(R.id.plane_v_iv)
    ImageView planeVIv;

    /**
     * One handler for every bound button, chosen by view id. Commands that move the aircraft first
     * show a slide-to-unlock dialog and act only in its onSuccess callback, so cancelling the
     * dialog changes nothing.
     */
    @SuppressLint("NewApi")
    @OnClick({R.id.album_btn, R.id.audio_record_btn, R.id.back_btn, R.id.clean_log_btn, R.id.close_log_btn,
            R.id.delete_marker_btn, R.id.delete_single_marker_btn, R.id.detector_hand_btn, R.id.flight_record_btn,
            R.id.go_home_btn, R.id.gps_follow_btn, R.id.gps_status_iv, R.id.log_scroll_btn, R.id.map_show_btn,
            R.id.map_type_btn, R.id.map_zoom_btn, R.id.marker_send_btn, R.id.photo_btn, R.id.rec_video_btn,
            R.id.remote_control_v_iv, R.id.rev_btn, R.id.setting_btn, R.id.show_control_btn, R.id.show_follow_btn,
            R.id.show_log_btn, R.id.to_fly_btn, R.id.to_land_btn, R.id.track_btn, R.id.vr_btn})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_log_btn:
                startActivity(LogListActivity.class);
                break;
            case R.id.vr_btn:
                FunctionHelper.switchVRMode(this, new OnSwitchVRModeListener() {
                    @Override
                    public void onOpen() {
                        vrBtn.setBackgroundResource(R.drawable.ic_vr_on);
                    }

                    @Override
                    public void onClose() {
                        vrBtn.setBackgroundResource(R.drawable.ic_vr_off);
                    }
                });
                break;
            case R.id.rev_btn: {
                // The button is disabled from onStart to onEnd. UDP_4K devices pass 4000 ms
                // instead of 1500.
                int time = 1500;
                if (PlayInfo.deviceType == PlayInfo.DeviceType.UDP_4K) {
                    time = 4000;
                }
                FunctionHelper.switchRev(new OnRevListener() {
                    @Override
                    public void onStart() {
                        ViewUtils.setEnabledByAlpha(revBtn, false);
                    }

                    @Override
                    public void onEnd() {
                        ViewUtils.setEnabledByAlpha(revBtn, true);
                    }
                }, time);

                break;
            }
            case R.id.audio_record_btn:
                // Permission is asked only when turning audio on. The icon and tag change only
                // once it is granted; a refusal and an error show the same toast.
                if (!(boolean) audioRecordBtn.getTag()) {
                    new RxPermissions(this)
                            .request(Manifest.permission.RECORD_AUDIO)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) {
                                    if (granted) {
                                        audioRecordBtn.setBackgroundResource(R.drawable.ic_audio_on);
                                        audioRecordBtn.setTag(true);
                                    } else {
                                        showToast("No permissions!");
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    LogUtils.e(throwable);
                                    showToast("No permissions!");
                                }
                            });
                } else {
                    audioRecordBtn.setBackgroundResource(R.drawable.ic_audio_off);
                    audioRecordBtn.setTag(false);
                }
                break;
            case R.id.setting_btn:
                if (settingPopupWindow == null) {
                    settingPopupWindow = new SettingPopupWindow(getContext());
                }
                settingPopupWindow.show(v);
                refreshDialog = null;
                break;
            case R.id.back_btn:
                // Both finish() calls in this method also advance the plane index through the
                // overridden finish().
                finish();
                break;
            case R.id.flight_record_btn:
                startActivity(MainActivity.class);
                finish();
                break;
            case R.id.show_control_btn:
                // The visibility of controlLayout1 decides the toggle for both layouts.
                if (ViewUtils.isVisible(controlLayout1)) {
                    controlLayout1.setVisibility(View.GONE);
                    controlLayout2.setVisibility(View.GONE);
                    showControlBtn.setBackgroundResource(R.drawable.ic_control_off);
                } else {
                    controlLayout1.setVisibility(View.VISIBLE);
                    controlLayout2.setVisibility(View.VISIBLE);
                    showControlBtn.setBackgroundResource(R.drawable.ic_control_on);
                }
                break;
            case R.id.show_follow_btn:
                // The visibility of gpsFollowBtn decides the toggle for both follow buttons.
                if (ViewUtils.isVisible(gpsFollowBtn)) {
                    gpsFollowBtn.setVisibility(View.GONE);
                    trackBtn.setVisibility(View.GONE);
                } else {
                    gpsFollowBtn.setVisibility(View.VISIBLE);
                    trackBtn.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.clean_log_btn:
                logTv.setText(null);
                break;
            case R.id.close_log_btn:
                logTv.setText(null);
                logSv.setVisibility(View.GONE);
                logControlLayout.setVisibility(View.GONE);
                break;
            case R.id.log_scroll_btn:
                // The tag is the auto-scroll flag that addLog reads. The label names what the next
                // tap will do.
                boolean nowStatus = !((boolean) logScrollBtn.getTag());
                if (nowStatus) {
                    logScrollBtn.setText("关闭滚动");
                } else {
                    logScrollBtn.setText("开启滚动");
                }
                logScrollBtn.setTag(nowStatus);
                break;
            case R.id.gps_status_iv:
                // A gap of more than 1 s resets the count, so three taps, each within 1 s of the
                // last, open the screen. The icon is then disabled for 1.5 s, so more taps in that
                // window do nothing.
                long timeGps = System.currentTimeMillis();
                if (timeGps - gpsButtonClickTime < 1000) {
                    gpsButtonClickCount++;
                } else {
                    gpsButtonClickCount = 0;
                }
                gpsButtonClickTime = timeGps;
                if (gpsButtonClickCount >= 2) {
                    gpsButtonClickCount = 0;
                    gpsStatusIv.setEnabled(false);
                    startActivity(SeekPlaneActivity.class);
                    myHandler.sendEmptyMessageDelayed(NOTIFY_TYPE_GPS_STATUS_IV, 1500);
                }
                break;
            case R.id.remote_control_v_iv:
                // Same pattern with a threshold of 6, so seven quick taps show the log panel and
                // its controls.
                long timeRemote = System.currentTimeMillis();
                if (timeRemote - remoteControlClickTime < 1000) {
                    remoteControlClickCount++;
                } else {
                    remoteControlClickCount = 0;
                }
                remoteControlClickTime = timeRemote;
                if (remoteControlClickCount >= 6) {
                    remoteControlClickCount = 0;
                    logSv.setVisibility(View.VISIBLE);
                    logControlLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(getContext(), "显示日志", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.photo_btn:
                // Marks this as a user action, so the card check it starts can show a toast.
                isAuto = false;
                DataUtils.getInstance().tfStatus();
                // These device types use the synchronous photo path. It locks photo, record and
                // album from onStart until onFall or onComplete, and the early return drops taps
                // while the photo button is disabled.
                if (PlayInfo.deviceType == PlayInfo.DeviceType.UDP_1080 ||
                        PlayInfo.deviceType == PlayInfo.DeviceType.HZ_5G_1080_1 ||
                        PlayInfo.deviceType == PlayInfo.DeviceType.HZ_5G_1080_2 ||
                        PlayInfo.deviceType == PlayInfo.DeviceType.UDP_2K ||
                        PlayInfo.deviceType == PlayInfo.DeviceType.UDP_2K_30 ||
                        PlayInfo.deviceType == PlayInfo.DeviceType.UDP_2_7K ||
                        PlayInfo.deviceType == PlayInfo.DeviceType.UDP_4K) {
                    if (!photoBtn.isEnabled()) {
                        return;
                    }
                    FunctionUtils.photograph(PhotographHandle.SYNC_4K, new OnHandleListener() {
                        @Override
                        public void onStart() {
                            SoundPoolUtil.play(getContext(), R.raw.mic_photograph);
                            LogUtils.i("---onStart---");
                            photoBtn.setEnabled(false);
                            photoBtn.setBackgroundResource(R.drawable.anim_photo);
                            ((AnimationDrawable) photoBtn.getBackground()).start();
                            recVideoBtn.setEnabled(false);
                            albumBtn.setEnabled(false);
                        }

                        @Override
                        public void onFall() {
                            LogUtils.i("---onFall---");
                            photoBtn.setBackgroundResource(R.drawable.ic_photo);
                            photoBtn.setEnabled(true);
                            recVideoBtn.setEnabled(true);
                            albumBtn.setEnabled(true);
                        }

                        @Override
                        public void onComplete() {
                            LogUtils.i("---onComplete---");
                            photoBtn.setBackgroundResource(R.drawable.ic_photo);
                            photoBtn.setEnabled(true);
                            recVideoBtn.setEnabled(true);
                            albumBtn.setEnabled(true);
                        }
                    });
                } else {
                    // Other devices allow one photo per 800 ms. On success the on-icon is shown,
                    // and NOTIFY_TYPE_PHOTO restores the normal icon 500 ms later, replacing any
                    // restore still pending.
                    long photographTime = System.currentTimeMillis();
                    if (photographTime - mPhotographLastTime > 800) {
                        mPhotographLastTime = photographTime;
                        FunctionHelper.photograph(this, new OnPhotographListener() {
                            @Override
                            public void onSuccess() {
                                SoundPoolUtil.play(getContext(), R.raw.mic_photograph);
                                photoBtn.setBackgroundResource(R.drawable.ic_photo_on);
                                myHandler.removeMessages(NOTIFY_TYPE_PHOTO);
                                myHandler.sendEmptyMessageDelayed(NOTIFY_TYPE_PHOTO, 500);
                            }
                        });
                    }
                }
                break;
            case R.id.rec_video_btn:
                // The tag holds the current recording state, so each tap asks for the opposite.
                record(!(boolean) recVideoBtn.getTag());
                break;
            case R.id.album_btn:
                // Opens the album with this class as the screen to return to, then finishes.
                startActivity(MediaActivity.intent(getContext(), ControlActivity.class, MyApplication.SAVE_PATH));
                finish();
                break;
            /*
             * 地图
             */
            case R.id.map_show_btn:
                // The map is set up on first use. The circle radius is twice the stored distance,
                // capped at 300 on 5G links and 100 otherwise: a stored 80 gives 160, which stays
                // on 5G but drops to 100 otherwise.
                if (!mapLayout.isInit()) {
                    mapLayout.init(getContext());
                }
                int distance = new SettingSPUtils(getContext()).getDistance() * 2;
                if (PlayInfo.is5G()) {
                    CustomMapView.CIRCLE_RADIUS = distance >= 300 ? 300 : distance;
                } else {
                    CustomMapView.CIRCLE_RADIUS = distance >= 100 ? 100 : distance;
                }
                if (ViewUtils.isVisible(mapLayout)) {
                    mapShowBtn.setBackgroundResource(R.drawable.ic_map_show_off);
                    mapLayout.onPause();
                    mapLayout.setVisibility(View.GONE);
                    AnimationUtil.setHideAnimation(mapLayout, 500);
                } else {
                    mapShowBtn.setBackgroundResource(R.drawable.ic_map_show_on);
                    mapLayout.onResume();
                    mapLayout.setVisibility(View.VISIBLE);
                    AnimationUtil.setShowAnimation(mapLayout, 500);
                    // When the map is shown during flight, a takeoff marker is placed at the
                    // phone's location if none is shown yet.
                    if (mapLayout.getMyLocation() != null && !mapLayout.isShowPlaneToFlyMarker() && isFlying()) {
                        mapLayout.showPlaneToFlyMarker(new LngLat(mapLayout.getMyLocation().getLongitude(),
                                mapLayout.getMyLocation().getLatitude()));
                    }
                }
                break;
            case R.id.map_type_btn:
                if ((Integer) mapTypeBtn.getTag() == 1) {
                    mapLayout.setMapType(0);
                    mapTypeBtn.setTag(0);
                    mapTypeBtn.setBackgroundResource(R.drawable.ic_map_type_normal);
                } else {
                    mapLayout.setMapType(1);
                    mapTypeBtn.setTag(1);
                    mapTypeBtn.setBackgroundResource(R.drawable.ic_map_type_satellite);
                }
                break;
            case R.id.map_zoom_btn:
                // Animates the map width between 315 dp and the full video layout width over 500
                // ms. The button is disabled while it runs and its icon is updated at the end.
                boolean isZoomIn = !(boolean) mapZoomBtn.getTag();
                mapZoomBtn.setTag(isZoomIn);
                ValueAnimator valueAnimator;
                if (isZoomIn) {//地图放大缩小
                    valueAnimator = ValueAnimator.ofInt(ViewUtils.dp2px(getContext(), 315), mLayout.getWidth());
                } else {
                    valueAnimator = ValueAnimator.ofInt(mLayout.getWidth(), ViewUtils.dp2px(getContext(), 315));
                }
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int value = (int) valueAnimator.getAnimatedValue();
                        mapLayout.getLayoutParams().width = value;
                        mapLayout.requestLayout();
                    }
                });
                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mapZoomBtn.setEnabled(false);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mapZoomBtn.setEnabled(true);
                        if (isZoomIn) {
                            mapZoomBtn.setImageResource(R.drawable.ic_map_small);
                        } else {
                            mapZoomBtn.setImageResource(R.drawable.ic_map_big);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                valueAnimator.setDuration(500);
                valueAnimator.start();
                break;
            case R.id.detector_hand_btn:
                // The dialog title includes the two gesture images. After unlock, the detector
                // starts and reports to myHandler; a second tap cancels it.
                if (detectorHandThread == null) {
                    UnLookDialog dialog = new UnLookDialog(getContext());
                    dialog.setTitle(getDetectorHandDialogTitle(), 13);
                    dialog.setMessage(R.string.detector_hand_dialog_message);
                    dialog.setOnUnLockListener(new SlideUnLockView.OnUnLockListener() {
                        @Override
                        public void onSuccess() {
                            dialog.dismiss();
                            detectorHandThread = new DetectorHandThread(myHandler);
                            detectorHandThread.start();
                            detectorHandBtn.setBackgroundResource(R.drawable.ic_detector_hand_on);
                        }
                    });
                    dialog.show();
                } else {
                    detectorHandThread.cancel();
                    detectorHandThread = null;
                    detectorHandBtn.setBackgroundResource(R.drawable.ic_detector_hand_off);
                }
                break;
            case R.id.delete_marker_btn:
                if (!pointFlying) {
                    mapLayout.cleanAllMarker();
                }
                break;
            case R.id.delete_single_marker_btn:
                if (!pointFlying) {
                    mapLayout.cleanLastMarker();
                }
                break;
            case R.id.marker_send_btn:
                // Waypoints are refused on low power and need at least one marker.
                if (lowPower) {
                    showLowPowerToast();
                    return;
                }
                if (!mapLayout.getAllLngLat().isEmpty()) {
                    UnLookDialog dialog = new UnLookDialog(getContext());
                    dialog.setTitle(R.string.marker_dialog_title);
                    dialog.setMessage(R.string.marker_dialog_message);
                    dialog.setOnUnLockListener(new SlideUnLockView.OnUnLockListener() {
                        @Override
                        public void onSuccess() {
                            dialog.dismiss();
                            // The frame is a fixed 133 bytes: a four-byte header, eight bytes per
                            // marker, then one checksum byte. That leaves room for (133 − 5) / 8 =
                            // 16 markers; unused slots stay zero and still go into the checksum.
                            byte[] bytes = new byte[133];
                            bytes[0] = 0x5a;
                            bytes[1] = 0x55;
                            bytes[2] = (byte) 0x81;
                            bytes[3] = 0x07;
                            int i = 4;
                            for (LngLat lngLat : mapLayout.getAllLngLat()) {
                                // Coordinates are scaled by 10^7 and written high byte first. A
                                // longitude of 113.5 becomes 1,135,000,000, and a latitude of
                                // 22.25 becomes 222,500,000.
                                int lng = (int) (lngLat.getLongitude() * 10000000f);
                                bytes[i++] = (byte) ((lng & 0xff000000) >> 24);
                                bytes[i++] = (byte) ((lng & 0x00ff0000) >> 16);
                                bytes[i++] = (byte) ((lng & 0x0000ff00) >> 8);
                                bytes[i++] = (byte) ((lng & 0x000000ff));
                                int lat = (int) (lngLat.getLatitude() * 10000000f);
                                bytes[i++] = (byte) ((lat & 0xff000000) >> 24);
                                bytes[i++] = (byte) ((lat & 0x00ff0000) >> 16);
                                bytes[i++] = (byte) ((lat & 0x0000ff00) >> 8);
                                bytes[i++] = (byte) ((lat & 0x000000ff));
                            }
                            // XOR of every byte from index 2 up to the one before the checksum;
                            // the first two header bytes are left out.
                            byte check = 0;
                            for (int j = 2; j < bytes.length - 1; j++) {
                                check = (byte) (check ^ bytes[j]);
                            }
                            bytes[bytes.length - 1] = check;
                            // This is the timeout, in seconds, used by data() on
                            // NOTIFY_TYPE_UPDATE_POINT before point flight is treated as over:
                            // (points - 1) * 9 + 10. For example, 4 markers give 37 s and a
                            // single marker gives 10 s.
                            pointFlyOutTime = (mapLayout.getAllLngLat().size() - 1) * 9 + 10;
                            LogUtils.i("发送指点数据", pointFlyOutTime);
                            // Play type 4 sends over TCP; every other type sends over UDP.
                            if (4 == PlayInfo.playType) {
                                MyApplication.getInstance().writeTCPCmd(bytes);
                            } else {
                                MyApplication.getInstance().writeUDPCmd(bytes);
                            }
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.gps_follow_btn:
                // Starting is refused on low power, or when the phone location accuracy reported
                // by sendFollowThread is above 10.
                if (!(boolean) gpsFollowBtn.getTag()) {
                    if (lowPower) {
                        showLowPowerToast();
                        return;
                    }
                    if (sendFollowThread.getAccuracy() > 10) {
                        showToast(R.string.weak_satellite_signal);
                        return;
                    }
                    UnLookDialog dialog = new UnLookDialog(getContext());
                    dialog.setTitle(R.string.gps_follow_dialog_title);
                    dialog.setMessage(R.string.gps_follow_dialog_message);
                    dialog.setOnUnLockListener(new SlideUnLockView.OnUnLockListener() {
                        @Override
                        public void onSuccess() {
                            dialog.dismiss();
                            sendFollowThread.setFollow(true);
                            gpsFollowBtn.setTag(true);
                            gpsFollowBtn.setBackgroundResource(R.drawable.ic_gps_follow_on);
                            // The keyed tag marks a change the user asked for. data() on
                            // NOTIFY_TYPE_UPDATE_FLY_INFO_FOLLOW reads it to tell a refused
                            // request apart from a normal off report, and then clears it.
                            gpsFollowBtn.setTag(R.id.gps_follow_btn, true);
                            ViewUtils.setEnabledByAlpha(trackBtn, false);
                        }
                    });
                    dialog.show();
                } else {
                    // Turning off also sets the keyed tag. Because the plain tag is already false,
                    // the aircraft's off report that follows does not show the refusal toast.
                    sendFollowThread.setFollow(false);
                    gpsFollowBtn.setTag(false);
                    gpsFollowBtn.setBackgroundResource(R.drawable.ic_gps_follow_off);
                    gpsFollowBtn.setTag(R.id.gps_follow_btn, true);
                    ViewUtils.setEnabledByAlpha(trackBtn, true);
                }
                break;
            case R.id.go_home_btn:
                // Turning on starts the control thread, sets return-home to 1 and tears down
                // tracking. The tag is true when the 1 s close request fires, so the thread keeps
                // running.
                if (!(boolean) goHomeBtn.getTag()) {
                    UnLookDialog dialog = new UnLookDialog(getContext());
                    dialog.setTitle(R.string.go_home_dialog_title);
                    dialog.setMessage(R.string.go_home_dialog_message);
                    dialog.setOnUnLockListener(new SlideUnLockView.OnUnLockListener() {
                        @Override
                        public void onSuccess() {
                            dialog.dismiss();
                            goHomeBtn.setTag(true);
                            startSendControl();
                            sendControlThread.setGoHome(1);
                            goHomeBtn.setBackgroundResource(R.drawable.ic_go_home_on);
                            if (trackThread != null) {
                                trackThread.cancel();
                                showToast(R.string.clear_the_picture_frame);
                            }
                            trackThread = null;
                            trackBtn.setTag(false);
                            trackBtn.setBackgroundResource(R.drawable.ic_track_off);
                            followView.setTouch(false);
                            FollowUtils.cancelPid();
                            if (sendControlThread != null) {
                                sendControlThread.setRotate(64);
                            }
                            ViewUtils.setEnabledByAlpha(gpsFollowBtn, true);
                            myHandler.sendEmptyMessageDelayed(NOTIFY_CLEAN_FOLLOW_RECT, 200);
                            myHandler.sendEmptyMessageDelayed(NOTIFY_CLOSE_SEND_CONTROL, 1000);
                        }
                    });
                    dialog.show();
                } else {
                    // Turning off sends return-home 0 and clears the tag, so the close request 1 s
                    // later can end the thread unless tracking still holds it.
                    sendControlThread.setGoHome(0);
                    myHandler.sendEmptyMessageDelayed(NOTIFY_CLOSE_SEND_CONTROL, 1000);
                    goHomeBtn.setBackgroundResource(R.drawable.ic_go_home_off);
                    goHomeBtn.setTag(false);
                }
                break;
            case R.id.to_fly_btn:
                // Every press needs confirmation. The takeoff value is held at 1 for 1 s with the
                // button disabled, until NOTIFY_TO_FLY resets both.
                UnLookDialog toFlyDialog = new UnLookDialog(getContext());
                toFlyDialog.setTitle(R.string.to_fly_dialog_title);
                toFlyDialog.setMessage(R.string.to_fly_dialog_message);
                toFlyDialog.setOnUnLockListener(new SlideUnLockView.OnUnLockListener() {
                    @Override
                    public void onSuccess() {
                        toFlyDialog.dismiss();
                        startSendControl();
                        sendControlThread.setToFlyValue(1);
                        toFlyBtn.setEnabled(false);
                        toFlyBtn.setBackgroundResource(TO_FLY_RES[1]);
                        myHandler.sendEmptyMessageDelayed(NOTIFY_TO_FLY, 1000);
                    }
                });
                toFlyDialog.show();
                break;
            case R.id.to_land_btn:
                // Same 1 s pulse as takeoff. Landing also tears down tracking.
                UnLookDialog toLandDialog = new UnLookDialog(getContext());
                toLandDialog.setTitle(R.string.to_land_dialog_title);
                toLandDialog.setMessage(R.string.to_land_dialog_message);
                toLandDialog.setOnUnLockListener(new SlideUnLockView.OnUnLockListener() {
                    @Override
                    public void onSuccess() {
                        toLandDialog.dismiss();
                        startSendControl();
                        sendControlThread.setToLandValue(1);
                        toLandBtn.setEnabled(false);
                        toLandBtn.setBackgroundResource(TO_LAND_RES[1]);
                        myHandler.sendEmptyMessageDelayed(NOTIFY_TO_LAND, 1000);
                        if (trackThread != null) {
                            trackThread.cancel();
                            showToast(R.string.clear_the_picture_frame);
                        }
                        trackThread = null;
                        trackBtn.setTag(false);
                        trackBtn.setBackgroundResource(R.drawable.ic_track_off);
                        followView.setTouch(false);
                        FollowUtils.cancelPid();
                        if (sendControlThread != null) {
                            sendControlThread.setRotate(64);
                        }
                        ViewUtils.setEnabledByAlpha(gpsFollowBtn, true);
                        myHandler.sendEmptyMessageDelayed(NOTIFY_CLEAN_FOLLOW_RECT, 200);
                        myHandler.sendEmptyMessageDelayed(NOTIFY_CLOSE_SEND_CONTROL, 1000);
                    }
                });
                toLandDialog.show();
                break;
            case R.id.track_btn:
                // Starting needs enough power and confirmation. The tracker gets myHandler for its
                // results, the overlay accepts touch, the control thread starts so rotation can be
                // sent, and GPS follow is greyed out.
                if (lowPower) {
                    showLowPowerToast();
                    return;
                }
                if (trackThread == null) {
                    UnLookDialog trackDialog = new UnLookDialog(getContext());
                    trackDialog.setTitle(R.string.track_dialog_title, 13);
                    trackDialog.setMessage(R.string.track_dialog_message);
                    trackDialog.setOnUnLockListener(new SlideUnLockView.OnUnLockListener() {
                        @Override
                        public void onSuccess() {
                            trackDialog.dismiss();
                            trackThread = new TrackThread(myHandler);
                            trackThread.start();
                            trackBtn.setTag(true);
                            trackBtn.setBackgroundResource(R.drawable.ic_track_on);
                            followView.setTouch(true);
                            startSendControl();
                            ViewUtils.setEnabledByAlpha(gpsFollowBtn, false);
                        }
                    });
                    trackDialog.show();
                } else {
                    // Stopping uses the same teardown as return-home, landing and low power.
                    trackThread.cancel();
                    trackThread = null;
                    trackBtn.setTag(false);
                    trackBtn.setBackgroundResource(R.drawable.ic_track_off);
                    followView.setTouch(false);
                    FollowUtils.cancelPid();
                    if (sendControlThread != null) {
                        sendControlThread.setRotate(64);
                    }
                    ViewUtils.setEnabledByAlpha(gpsFollowBtn, true);
                    myHandler.sendEmptyMessageDelayed(NOTIFY_CLEAN_FOLLOW_RECT, 200);
                    myHandler.sendEmptyMessageDelayed(NOTIFY_CLOSE_SEND_CONTROL, 1000);
                }
                break;
        }
    }

    /**
     * Starts or stops recording through recordByGL, passing the audio tag. The listener keeps the
     * record tag and the other buttons in step; while recording, photo, album, VR, rev and audio
     * are disabled.
     */
    private void record(boolean status) {
        OnRecordListener recordListener = new OnRecordListener() {
            @Override
            public void onStart() {
                // Counts as a user action, so the card check may show a toast.
                isAuto = false;
                DataUtils.getInstance().tfStatus();
                recVideoBtn.setTag(true);
                ViewUtils.setEnabledByAlpha(photoBtn, false);
                ViewUtils.setEnabledByAlpha(albumBtn, false);
                ViewUtils.setEnabledByAlpha(vrBtn, false);
                ViewUtils.setEnabledByAlpha(revBtn, false);
                ViewUtils.setEnabledByAlpha(audioRecordBtn, false);
                recVideoBtn.setBackgroundResource(R.drawable.anim_reco);
                ((AnimationDrawable) recVideoBtn.getBackground()).start();
            }

            @Override
            public void onStop() {
                recVideoBtn.setTag(false);
                ViewUtils.setEnabledByAlpha(photoBtn, true);
                ViewUtils.setEnabledByAlpha(albumBtn, true);
                ViewUtils.setEnabledByAlpha(vrBtn, true);
                ViewUtils.setEnabledByAlpha(revBtn, true);
                ViewUtils.setEnabledByAlpha(audioRecordBtn, true);
                recVideoBtn.setBackgroundResource(R.drawable.ic_video_off);
            }
        };
        FunctionHelper.recordByGL(this, status, (boolean) audioRecordBtn.getTag(), recordListener);
    }

    /**
     * Each frame from the base class goes to whichever worker threads are active. The gesture
     * detector is also told whether recording is on.
     */
    @Override
    public void onUpdateFrame(byte[] data, int width, int height) {
        super.onUpdateFrame(data, width, height);
        if (detectorHandThread != null) {
            detectorHandThread.setYuvInfo(data, width, height);
            detectorHandThread.setRecording((boolean) recVideoBtn.getTag());
        }
        if (trackThread != null) {
            trackThread.setYuvInfo(data, width, height);
        }
    }

    private void initListener() {
        mapLayout.setOnMapClickListener(new CustomMapView.OnMapClickListener() {
            @Override
            public void onMapClick(LngLat lngLat) {
                // Taps add waypoint markers only while no mission is running.
                if (!pointFlying) {
                    mapLayout.addMarker(lngLat);
                }
            }
        });
    }

    /**
     * Must run after ButterKnife binding. It records the screen size, adds the follow overlay,
     * seeds every view tag that is later cast, picks icon sets, starts phone location and builds
     * the zoom and camera listeners.
     */
    private void initView() {
        AppUtils.HEIGHT_PIXELS = ScreenUtils.getPxHeight(getContext());
        // The width adds the navigation bar height to the reported width. Both sizes feed the
        // coefficients in initYuvListener.
        AppUtils.WIDTH_PIXELS = ScreenUtils.getPxWidth(getContext()) + ScreenUtils.getNavigationBarHeight(getContext());
        sharedPreferencesUtils = new SharedPreferencesUtils(getContext());

        followView = new FollowView(getContext());
        // Inserted at child index 1 of mLayout, filling it in both directions.
        mLayout.addView(followView, 1, new FrameLayout.LayoutParams(-1, -1));

        // Every handler casts these tags to boolean or Integer without a null check, so they must
        // be set here first. gpsFollowBtn also gets a keyed tag marking changes the user asked
        // for.
        backgroundIv.setTag(true);
        audioRecordBtn.setTag(false);
        recVideoBtn.setTag(false);
        goHomeBtn.setTag(false);
        trackBtn.setTag(false);
        mapZoomBtn.setTag(false);
        gpsFollowBtn.setTag(false);
        gpsFollowBtn.setTag(R.id.gps_follow_btn, false);
        mapTypeBtn.setTag(0);
        logScrollBtn.setTag(true);

        if (PlayInfo.deviceType == PlayInfo.DeviceType.HI4K) {
            cameraVTV.setVisibility(View.VISIBLE);
        } else {
            cameraVTV.setVisibility(View.GONE);
        }

        // Drone type 4 uses its own icon sets; index meanings stay the same in both branches.
        if (MyApplication.DRONE_TYPE == 4) {
            TO_FLY_RES = new int[]{R.drawable.ic_to_fly_s20r_off, R.drawable.ic_to_fly_s20r_on};
            TO_LAND_RES = new int[]{R.drawable.ic_to_land_s20r_off, R.drawable.ic_to_land_s20r_on};
            PLANE_V_RES = new int[]{R.drawable.ic_plane_s20r_v_0, R.drawable.ic_plane_s20r_v_1,
                    R.drawable.ic_plane_s20r_v_2, R.drawable.ic_plane_s20r_v_3, R.drawable.ic_plane_s20r_v_4,
                    R.drawable.ic_plane_s20r_v_5};
        } else {
            TO_FLY_RES = new int[]{R.drawable.ic_to_fly_off, R.drawable.ic_to_fly_on};
            TO_LAND_RES = new int[]{R.drawable.ic_to_land_off, R.drawable.ic_to_land_on};
            PLANE_V_RES = new int[]{R.drawable.ic_plane_v_0, R.drawable.ic_plane_v_1,
                    R.drawable.ic_plane_v_2, R.drawable.ic_plane_v_3, R.drawable.ic_plane_v_4,
                    R.drawable.ic_plane_v_5};
        }
        toFlyBtn.setBackgroundResource(TO_FLY_RES[0]);
        toLandBtn.setBackgroundResource(TO_LAND_RES[0]);
        planeVIv.setImageResource(PLANE_V_RES[0]);

        prompt = getResources().getStringArray(R.array.prompt);//获取提示

        // Created here so the follow and status code can use it without null checks until
        // onDestroy.
        sendFollowThread = new SendFollowThread(getContext());

        sendFollowThread.startLocation();

        // setOneShot(true) makes the animation play once and stop on its last frame. The last
        // frame's duration depends on the device type.
        AnimationDrawable photoDrawable = new AnimationDrawable();
        int duration = 1500;
        if (PlayInfo.deviceType == PlayInfo.DeviceType.UDP_4K) {
            duration = 3500;
        }
        for (int i = 0; i < PHOTO_ANIM.length; i++) {
            int photoRes = PHOTO_ANIM[i];
            if (i == PHOTO_ANIM.length - 1) {
                photoDrawable.setOneShot(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    photoDrawable.addFrame(getResources().getDrawable(photoRes, null), duration);
                } else {
                    photoDrawable.addFrame(getResources().getDrawable(photoRes), duration);
                }
                PHOTO_ANIM_SUM_DURATION += 1000;
            } else {
                photoDrawable.setOneShot(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    photoDrawable.addFrame(getResources().getDrawable(photoRes, null), 50);
                } else {
                    photoDrawable.addFrame(getResources().getDrawable(photoRes), 50);
                }
                PHOTO_ANIM_SUM_DURATION += 50;
            }
        }
        photoAnim.setBackground(photoDrawable);

        videoZoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label maps progress onto 1.0× to 4.8×. xRate is max / 3.8, so with a max of
                // 380 a progress of 190 reads 2.9X.
                mScaleFactor = 3.0f + progress / 100f;
                float xRate = videoZoomSeekBar.getMax() / (4.8f - 1.0f);
                videoZoomTv.setText(String.format(Locale.ENGLISH, "%.1fX", 1.0f + progress / xRate));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the bar at zero hides it and its label.
                if (seekBar.getProgress() == 0) {
                    videoZoomSeekBar.setVisibility(View.GONE);
                    videoZoomTv.setVisibility(View.GONE);
                }
            }
        });

        cameraVTV.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Sends the camera position on every change, including changes made in code.
                DataTransformUtils.getInstance().planeHolder(seekBar.getProgress());
                LogUtils.i("progress", seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Connects the overlay to the tracker. A drawn box is scaled to frame coordinates and handed
     * over, overlay errors become TRACK_LOSE, and a new touch pauses following.
     */
    @SuppressLint("NewApi")
    private void initYuvListener() {
        followView.setOnFollowListener(new FollowView.OnFollowListener() {
            @Override
            public void follow(int l, int t, int r, int b) {
                // Computed once, on the first box, from the sizes stored by initView. On a
                // 2560×1440 screen both are 0.5, so a left edge at 400 becomes 200.
                if (coefficientX == 0 || coefficientY == 0) {
                    coefficientX = 1280f / AppUtils.WIDTH_PIXELS; //屏幕缩放系数
                    coefficientY = 720f / AppUtils.HEIGHT_PIXELS;
                }
                int x1 = (int) (l * coefficientX);  // 屏幕缩放系数*左边距离
                int y1 = (int) (t * coefficientY);
                int x2 = (int) (r * coefficientX);
                int y2 = (int) (b * coefficientY);
                LogUtils.i("开始跟随", x1, y1, x2, y2);
                // Unlike the box coming back in TRACK_RESULT, this array holds corner
                // coordinates: left, top, right, bottom.
                int[] rect = new int[]{x1, y1, x2, y2};
                // Setting this allows rotation from later TRACK_RESULT messages.
                isFollow = true;
                if (trackThread != null) {
                    trackThread.setFollowData(rect);
                }
            }

            @Override
            public void onError() {
                myHandler.sendEmptyMessage(TrackThread.TRACK_LOSE);
            }
        });
        followView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch-down pauses the tracker until a new box is set. Returning false lets
                // FollowView still handle the touch to draw the box.
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    if (trackThread != null) {
                        trackThread.setFollow(false);
                    }
                }
                return false;
            }
        });
    }

    /**
     * 保存飞行记录
     */
    private void saveFlightBean() {
        // Stores and drops the record, so the next flight starts a new one. With no record held,
        // it only logs.
        if (flightBean != null) {
            if (flightDao == null) {
                flightDao = new FlightDao(getContext());
            }
            flightDao.save(flightBean);
            LogUtils.i("保存飞行记录 " + flightBean);
            flightBean = null;
        } else {
            LogUtils.e("保存飞行记录失败");
        }
    }

    /**
     * 初始化飞行记录
     */
    private void initFlightBean() {
        // An existing record is kept; a new one is stamped with the current time. Distance packets
        // also call this, so a record can start before the takeoff status arrives.
        if (flightBean == null) {
            flightBean = new FlightBean();
            flightBean.setDate(System.currentTimeMillis());
        }
    }

    /**
     * Dispatch for decoded telemetry. The command picks the layout of bytes, and each case reads
     * only the bytes it needs.
     */
    @Override
    public void data(int command, byte[] bytes) {
        switch (command) {
            case AnalysisUtils.NOTIFY_TYPE_UPDATE_FLY_INFO_FOLLOW://gps跟随状态
                byte followState = bytes[0];
                if (followState == 0) {
                    // An off report while the button still shows on, right after a user request,
                    // is taken as a refusal and shows the accuracy toast. Any report then clears
                    // the request mark.
                    if ((boolean) gpsFollowBtn.getTag(R.id.gps_follow_btn) && (boolean) gpsFollowBtn.getTag()) {
                        showCenterToast(R.string.inaccurate_accuracy);
                    }
                    gpsFollowBtn.setBackgroundResource(R.drawable.ic_gps_follow_off);
                    gpsFollowBtn.setTag(false);
                    ViewUtils.setEnabledByAlpha(trackBtn, true);
                    sendFollowThread.setFollow(false);
                } else if (followState == 1) {
                    gpsFollowBtn.setBackgroundResource(R.drawable.ic_gps_follow_on);
                    gpsFollowBtn.setTag(true);
                    sendFollowThread.setFollow(true);
                }
                gpsFollowBtn.setTag(R.id.gps_follow_btn, false);
                break;
            case 2016:
                // Resets both battery levels to 6 and advances the plane index.
                planeVIv.setTag(6);
                remoteControlVIv.setTag(6);
                sharedPreferencesUtils.nextPlaneIndex();
                break;
            case 209:
                // Remote photo request, ignored while recording.
                if (!(boolean) recVideoBtn.getTag()) {
                    photoBtn.callOnClick();
                }
                break;
            case 208://录像
                byte recordCommand = bytes[0];
                LogUtils.i("录像 " + recordCommand);
                // 0x20 stops and 0x10 starts recording, each only if the state differs. Starting
                // also reveals the control layouts.
                if (recordCommand == 0x20 && (boolean) recVideoBtn.getTag()) {//停止录像
                    record(false);
                } else if (recordCommand == 0x10 && !(boolean) recVideoBtn.getTag()) {//开始录像
                    record(true);
                    if (!ViewUtils.isVisible(controlLayout1)) {
                        controlLayout1.setVisibility(View.VISIBLE);
                        controlLayout2.setVisibility(View.VISIBLE);
                        showControlBtn.setBackgroundResource(R.drawable.ic_control_on);
                    }
                }
                break;
            case AnalysisUtils.NOTIFY_TYPE_UPDATE_POINT://指点飞行状态
                // 0x01 (received) and 0x02 (started) set pointFlying. 0x03 to 0x05 clear it and
                // cancel the timeout, and interrupted or completed missions also end the map's
                // flying display.
                switch (bytes[0]) {
                    case 0x01:
                        LogUtils.i("飞机收到数据");
                        pointFlying = true;
                        myHandler.removeMessages(NOTIFY_STOP_POINT_FLYING);
                        // Each acknowledgement restarts the timeout; 4 markers give 37 × 1000 =
                        // 37,000 ms.
                        myHandler.sendEmptyMessageDelayed(NOTIFY_STOP_POINT_FLYING, pointFlyOutTime * 1000);
                        break;
                    case 0x02:
                        LogUtils.i("开始飞行");
                        showToast(getString(R.string.begin_flying));
                        pointFlying = true;
                        myHandler.removeMessages(NOTIFY_STOP_POINT_FLYING);
                        myHandler.sendEmptyMessageDelayed(NOTIFY_STOP_POINT_FLYING, pointFlyOutTime * 1000);
                        break;
                    case 0x03:
                        LogUtils.i("飞行中断");
                        showToast(getString(R.string.flight_interruption));
                        mapLayout.finishFlying();
                        pointFlying = false;
                        myHandler.removeMessages(NOTIFY_STOP_POINT_FLYING);
                        break;
                    case 0x04:
                        LogUtils.i("飞行完成");
                        showToast(getString(R.string.flight_complete));
                        mapLayout.finishFlying();
                        pointFlying = false;
                        myHandler.removeMessages(NOTIFY_STOP_POINT_FLYING);
                        break;
                    case 0x05:
                        LogUtils.i("不适合飞行");
                        showToast(getString(R.string.unsuitable_flying));
                        pointFlying = false;
                        myHandler.removeMessages(NOTIFY_STOP_POINT_FLYING);
                        break;
                }
                break;
            case AnalysisUtils.NOTIFY_TYPE_UPDATE_SETTING://飞机状态
                switch (bytes[0]) {
                    case 0x00:
                        LogUtils.i("飞机收到设置数据");
                        if (settingPopupWindow != null) {
                            // 0x00 acknowledges settings the popup sent.
                            settingPopupWindow.sendSuccess();
                        }
                        break;
                    case 0x01:
                        LogUtils.i("情求发送设置数据");
                        // The settings are resent only on every 50th request. settingRequestCount
                        // starts at 0, so the first resend happens on the 51st request and then on
                        // every 50th after that.
                        if (settingRequestCount == 50) {
                            if (settingPopupWindow == null) {
                                settingPopupWindow = new SettingPopupWindow(getContext());
                            }
                            settingPopupWindow.sendSettingData();
                            settingRequestCount = 0;
                        }
                        settingRequestCount++;
                        break;
                    case 0x03:
                        // 0x03 is takeoff: the flight record starts if not already started, and
                        // the takeoff marker goes at the last known position when the map is
                        // ready.
                        LogUtils.i("飞机起飞");
                        // 获取飞机起飞时间
                        initFlightBean();
                        //更新飞机位置
                        if (0.0 != nowPlaneLon && 0.0 != nowPlaneLat) {
                            if (mapLayout != null && mapLayout.isInit()) {
                                mapLayout.showPlaneToFlyMarker(new LngLat(nowPlaneLon, nowPlaneLat));
                            }
                        }
                        break;
                    case 0x02:
                        // 0x02 and 0x08 end the flight the same way: the record is saved, follow
                        // and return-home are reset, and the takeoff marker is removed.
                        LogUtils.i("飞机正常停止");
                        // 保存飞行记录
                        saveFlightBean();
                        // 关闭设置
                        setDefaultStatus();
                        // 移除飞机位置
                        mapLayout.cleanPlaneToFlyMarker();
                        break;
                    case 0x08:
                        LogUtils.i("飞机紧急停止");
                        // 保存飞行记录
                        saveFlightBean();
                        // 关闭设置
                        setDefaultStatus();
                        // 移除飞机位置
                        mapLayout.cleanPlaneToFlyMarker();
                        break;
                    case 0x0f:
                        // 0x0f forces low power. The battery icon drops to level 2 unless it is
                        // already lower, and tracking is torn down.
                        lowPower = true;
                        //电压更新
                        if (planeVIv.getTag() == null) {
                            planeVIv.setTag(6);
                        }
                        if ((int) planeVIv.getTag() >= 2) {
                            planeVIv.setImageResource(PLANE_V_RES[1]);
                            planeVIv.setTag(2);
                        }
                        if (trackThread != null) {
                            trackThread.cancel();
                            showToast(R.string.clear_the_picture_frame);
                        }
                        trackThread = null;
                        trackBtn.setTag(false);
                        trackBtn.setBackgroundResource(R.drawable.ic_track_off);
                        followView.setTouch(false);
                        FollowUtils.cancelPid();
                        if (sendControlThread != null) {
                            sendControlThread.setRotate(64);
                        }
                        ViewUtils.setEnabledByAlpha(gpsFollowBtn, true);
                        myHandler.sendEmptyMessageDelayed(NOTIFY_CLEAN_FOLLOW_RECT, 200);
                        myHandler.sendEmptyMessageDelayed(NOTIFY_CLOSE_SEND_CONTROL, 1000);
                        break;
                }
                break;
            case AnalysisUtils.NOTIFY_TYPE_DRONE_STATUS://提示框
                // The byte is signed, so -1 closes the dialog. Values 0 to 5 pick a prompt; any
                // other value shows the dialog again with its previous message.
                int value = bytes[0];
                if (promptDialog == null) {
                    promptDialog = new AlertDialog.Builder(getContext()).create();
                }
                if (value >= 0 && value <= 5) {
                    promptDialog.setMessage(prompt[value]);
                }
                if (value == -1) {//-1 表示关闭
                    promptDialog.setMessage("");
                    promptDialog.dismiss();
                } else {
                    promptDialog.show();
                }
                break;
            case 216://遥控电压
                // A repeated line is not logged, but repeats are counted, and the 20th repeat logs
                // the line again. The counter is not cleared when the line changes.
                flyInfoControlV = ElectricityUtils.toFloat(bytes[0]);
                String log = "飞机电压=" + flyInfoPlaneV + "    遥控电压=" + flyInfoControlV;
                if (!log.equals(lastVoltageLog)) {//判断上一次log值和这次log值是否相等
                    addLog(log);
                    lastVoltageLog = log;
                } else {
                    voltageLogRepeatCount++;
                    if (voltageLogRepeatCount >= 20) {
                        voltageLogRepeatCount = 0;
                        addLog(log);
                        lastVoltageLog = log;
                    }
                }

                // A voltage of 0 shows the empty icon. Otherwise ElectricityUtils.control gets the
                // previous level from the tag (starting at 6); its result 1 to 6 picks icon 0 to 5
                // and becomes the new tag.
                if (flyInfoControlV != 0) {
                    if (remoteControlVIv.getTag() == null) {
                        remoteControlVIv.setTag(6);
                    }
                    switch (ElectricityUtils.control(flyInfoControlV, (int) remoteControlVIv.getTag())) {
                        case 1:
                            remoteControlVIv.setImageResource(R.drawable.ic_remote_control_0);
                            break;
                        case 2:
                            remoteControlVIv.setImageResource(R.drawable.ic_remote_control_1);
                            break;
                        case 3:
                            remoteControlVIv.setImageResource(R.drawable.ic_remote_control_2);
                            break;
                        case 4:
                            remoteControlVIv.setImageResource(R.drawable.ic_remote_control_3);
                            break;
                        case 5:
                            remoteControlVIv.setImageResource(R.drawable.ic_remote_control_4);
                            break;
                        case 6:
                            remoteControlVIv.setImageResource(R.drawable.ic_remote_control_5);
                            break;
                    }
                    remoteControlVIv.setTag(ElectricityUtils.control(flyInfoControlV, (int) remoteControlVIv.getTag()));
                } else {
                    remoteControlVIv.setImageResource(R.drawable.ic_remote_control_0);
                }
                break;
            case NOTIFY_TYPE_UPDATE_FLY_INFO_GPS:
                // Signed 32-bit values, low byte first, scaled by 10^7. Bytes 0x80, 0x5C, 0xA6,
                // 0x43 give 0x43A65C80 = 1,134,976,128, about 113.4976 degrees; the float division
                // keeps roughly seven significant digits.
                nowPlaneLon = ((bytes[0] & 0xff) | ((bytes[1] & 0xff) << 8) |
                        ((bytes[2] & 0xff) << 16) | ((bytes[3] & 0xff) << 24)) / 10000000f;
                nowPlaneLat = ((bytes[4] & 0xff) | ((bytes[5] & 0xff) << 8) |
                        ((bytes[6] & 0xff) << 16) | ((bytes[7] & 0xff) << 24)) / 10000000f;
                // Only a non-zero fix moves the plane on a visible map, is saved as the last
                // location and is logged. The log line is added only when its text changes.
                if (0.0 != nowPlaneLat && 0.0 != nowPlaneLon) {
                    if (ViewUtils.isVisible(mapLayout)) {
                        mapLayout.movePlane(nowPlaneLon, nowPlaneLat, nowPlaneAngle);
                    }
                    sharedPreferencesUtils.savePlaneLastLocation(nowPlaneLon, nowPlaneLat);
                    String gpsLog = "";
                    if (sendFollowThread.getMyLocation() != null) {//获取(gps)手机位置
                        gpsLog = String.format("坐标:[%s , %s] 精度:%s",
                                sendFollowThread.getMyLocation().getLongitude(),
                                sendFollowThread.getMyLocation().getLatitude(),
                                sendFollowThread.getAccuracy());
                    }
                    gpsLog = String.format("飞机坐标[%s , %s]  gps信号:%s  角度:%s  前后倾斜角度:%s  左右倾斜角度:%s  手机gps信息:%s",
                            nowPlaneLon, nowPlaneLat, gpsStatus,
                            nowPlaneAngle, planeYAngle, planeXAngle, gpsLog);
                    LogUtils.print(gpsLog);
                    if (!gpsLog.equals(lastGpsLog)) {//判断上一次log值和这次log值是否相等
                        addLog(gpsLog);
                        lastGpsLog = gpsLog;
                    }
                }
                break;
            case NOTIFY_TYPE_UPDATE_FLY_INFO_GPS_STATUS:
                // The raw byte is used directly as an index into the four GPS icons.
                gpsStatus = bytes[0];
                gpsStatusIv.setBackgroundResource(GPS_STATUS_RES[gpsStatus]);
                break;
            case NOTIFY_TYPE_UPDATE_FLY_INFO_HORIZONTAL_ANGLE:
                planeYAngle = bytes[0];
                planeXAngle = bytes[1];
                break;
            case NOTIFY_TYPE_UPDATE_FLY_INFO_ANGLE:
                // Unsigned 16 bits, high byte first: 0x01, 0x2C gives 300.
                nowPlaneAngle = (bytes[0] & 0xff) << 8 | (bytes[1] & 0xff);
                break;
            case 215://飞机电压
                // ElectricityUtils.newPlane gets the previous level from the tag. Only results 1
                // and 3 to 6 are handled; any other result leaves the icon, tag and lowPower
                // unchanged.
                flyInfoPlaneV = ElectricityUtils.toFloat(bytes[0]);
                if (planeVIv.getTag() == null) {
                    planeVIv.setTag(6);
                }
                switch (ElectricityUtils.newPlane(flyInfoPlaneV, (int) planeVIv.getTag())) {
                    case 1:
                        planeVIv.setImageResource(PLANE_V_RES[0]);
                        planeVIv.setTag(1);
                        lowPower = true;
                        break;
                    case 3:
                        planeVIv.setImageResource(PLANE_V_RES[2]);
                        planeVIv.setTag(3);
                        lowPower = false;
                        break;
                    case 4:
                        planeVIv.setImageResource(PLANE_V_RES[3]);
                        planeVIv.setTag(4);
                        lowPower = false;
                        break;
                    case 5:
                        planeVIv.setImageResource(PLANE_V_RES[4]);
                        planeVIv.setTag(5);
                        lowPower = false;
                        break;
                    case 6:
                        planeVIv.setImageResource(PLANE_V_RES[5]);
                        planeVIv.setTag(6);
                        lowPower = false;
                        break;
                }
                break;
            case AnalysisUtils.NOTIFY_TYPE_UPDATE_FLY_ALERT://飞机提示
                // Decoded as GB2312 and passed to myHandler, which logs the alert once, shows it
                // and reacts to return-home alerts.
                String alertText = null;
                try {
                    // If GB2312 is not supported, alertText stays null, and the
                    // NOTIFY_UPDATE_FLY_ALERT handler calls trim() on it.
                    alertText = new String(bytes, "GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Message message = new Message();
                message.what = NOTIFY_UPDATE_FLY_ALERT;
                message.obj = alertText;
                myHandler.sendMessage(message);
                break;
            case NOTIFY_TYPE_UPDATE_FLY_INFO_DISTANCE:   //距离、高度
                // Four value pairs converted by byte2ToShort2 and divided by 10: distance,
                // altitude, horizontal speed and vertical speed. A raw 1234 becomes 123.4.
                float distance = ObjectUtils.byte2ToShort2(new byte[]{bytes[0], bytes[1]}) / 10f;
                float altitude = ObjectUtils.byte2ToShort2(new byte[]{bytes[2], bytes[3]}) / 10f;
                float speed = ObjectUtils.byte2ToShort2(new byte[]{bytes[4], bytes[5]}) / 10f;
                float verticalSpeed = ObjectUtils.byte2ToShort2(new byte[]{bytes[6], bytes[7]}) / 10f;
                // Negative distance and speed become 0. Altitude is zeroed only just below zero
                // (above −2), so a real drop below takeoff height still shows.
                if (distance < 0) {
                    distance = 0;
                }
                if (altitude < 0 && altitude > -2){
                    altitude = 0;
                }
                if (speed < 0) {
                    speed = 0;
                }
                // Keeps the window at three by dropping the oldest before adding byte 8.
                if (flyInfoDistanceStats.size() >= 3) {
                    flyInfoDistanceStats.remove(0);
                }
                flyInfoDistanceStats.add(bytes[8]);
                // Three 15s in a row zero the readout. A single 15 leaves the previous text, and
                // any other status shows and logs the values.
                if (flyInfoDistanceStats.size() >= 3
                        && flyInfoDistanceStats.get(0) == 15
                        && flyInfoDistanceStats.get(1) == 15
                        && flyInfoDistanceStats.get(2) == 15) {
                    planeDistanceInfoTv.setText("D:0.0 H:0.0 DS:0.0 VS:0.0");
                } else if (bytes[8] != 15) {
                    StringBuffer distanceLog = new StringBuffer(String.format("D:%s H:%s DS:%s VS:%s", distance, altitude, speed, verticalSpeed));
                    planeDistanceInfoTv.setText(distanceLog);
                    // Readings over 1200 add the raw packet in hex to the log line only, not to
                    // the screen.
                    if (distance > 1200) {
                        distanceLog.append("  byte:").append(ObjectUtils.bytesToHexString(bytes));
                    }
                    if (!distanceLog.toString().equals(lastDistanceLog)) {//判断上一次log值和这次log值是否相等
                        addLog(distanceLog.toString());
                        lastDistanceLog = distanceLog.toString();
                    } else {
                        distanceLogRepeatCount++;
                        if (distanceLogRepeatCount >= 20) {
                            distanceLogRepeatCount = 0;
                            addLog(distanceLog.toString());
                            lastDistanceLog = distanceLog.toString();
                        }
                    }
                    // The record keeps maxima, not latest values.
                    initFlightBean();
                    if (distance > flightBean.getDistance()) {
                        flightBean.setDistance(distance);
                    }
                    if (altitude > flightBean.getAltitude()) {
                        flightBean.setAltitude(altitude);
                    }
                    if (speed > flightBean.getSpeed()) {
                        flightBean.setSpeed(speed);
                    }
                }
                break;
            /*
             * tf卡
             */
            case 2018://tf卡检测
                // Card codes 2018, 2019 and 2024 set tfStatusValue to 3, 1 and 2.
                tfStatusValue = 3;
                break;
            case 2019://检测不到tf卡
                if (!isAuto) {
                    isAuto = true;
                    Toast.makeText(this, "检测不到TF卡", Toast.LENGTH_SHORT).show();
                }
                tfStatusValue = 1;
                break;
            case 2024://tf卡需要格式化
                if (!isAuto) {
                    isAuto = true;
                    Toast.makeText(this, "TF卡需要格式化，请进设置进行格式化", Toast.LENGTH_SHORT).show();
                }
                tfStatusValue = 2;
                break;
            case 2020://格式化中
                // Formatting in progress reuses the held dialog, or builds one without a cancel
                // button.
                if (refreshDialog != null) {
                    refreshDialog.setTitle("正在格式化，请稍等");
                } else {
                    refreshDialog = new RefreshDialog(this);
                    refreshDialog.cancelGone();
                    refreshDialog.setTitle("正在格式化，请稍等");
                    refreshDialog.setConfirmClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshDialog.dismiss();
                        }
                    });
                    refreshDialog.show();
                }
                break;
            case 2021://格式化成功
                // Success and failure update the title when a dialog is held; the dialog is
                // dismissed 3 s later either way.
                if (refreshDialog != null) {
                    refreshDialog.setTitle("格式化成功");
                }
                myHandler.sendEmptyMessageDelayed(NOTIFY_TO_DIALOG_DISSMISS, 3000);
                break;
            case 2022://格式化失败
                if (refreshDialog != null) {
                    refreshDialog.setTitle("格式化失败");
                }
                myHandler.sendEmptyMessageDelayed(NOTIFY_TO_DIALOG_DISSMISS, 3000);
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCbData(int type, byte[] bytes, int len) {
        super.onCbData(type, bytes, len);
        switch (type) {
            case 2://码流信息
                // Decoded with the platform default charset.
                String streamInfo = new String(bytes);
                Message msg = new Message();
                msg.what = NOTIFY_TYPE_STREAM_INFO;
                msg.obj = streamInfo;
                myHandler.sendMessage(msg);
                break;
            case 5://已收到视频
                isShowVideo = true;
                // Posts the fade only while the cover tag is still true.
                if ((boolean) backgroundIv.getTag()) {
                    myHandler.sendEmptyMessage(2004);
                }
                break;
        }
    }

    /**
     * 设置默认状态
     */
    private void setDefaultStatus() {
        // Turns GPS follow and return-home off on screen and in the threads. Return-home 0 is sent
        // only if a control thread exists, and that thread is offered for closing after 1 s.
        ViewUtils.setEnabledByAlpha(gpsFollowBtn, true);
        gpsFollowBtn.setTag(false);
        gpsFollowBtn.setBackgroundResource(R.drawable.ic_gps_follow_off);
        sendFollowThread.setFollow(false);
        goHomeBtn.setBackgroundResource(R.drawable.ic_go_home_off);
        goHomeBtn.setTag(false);
        if (sendControlThread != null) {
            sendControlThread.setGoHome(0);
            myHandler.sendEmptyMessageDelayed(NOTIFY_CLOSE_SEND_CONTROL, 1000);
        }
    }

    /**
     * Does nothing if a thread already runs, so commands can call it freely.
     */
    private void startSendControl() {
        if (sendControlThread == null) {
            sendControlThread = new SendControlThread();
            sendControlThread.start();
        }
    }

    private void closeSendControl() {
        // The two tags act as holds: while tracking or return-home is on, every delayed close
        // request is ignored and the thread keeps running.
        if (!(boolean) trackBtn.getTag() && !(boolean) goHomeBtn.getTag()) {
            realCloseSendControl();
        }
    }

    /**
     * Unconditional close, used only after the hold check.
     */
    private void realCloseSendControl() {
        if (sendControlThread != null) {
            sendControlThread.cancel();
            sendControlThread = null;
        }
    }

    /**
     * Last line logged for each stream, used to skip repeats. Alerts stay skipped while unchanged;
     * voltage and distance lines are logged again after 20 repeats.
     */
    private String lastAlertLog, lastVoltageLog, lastDistanceLog, lastGpsLog;
    private int voltageLogRepeatCount, distanceLogRepeatCount;

    /**
     * Every line goes to LogRecordUtils. The on-screen panel gets it, with an HH:mm:ss prefix,
     * only while visible, and scrolls down when the scroll tag is true.
     */
    private void addLog(String log) {
        if (log != null) {
            LogRecordUtils.addLog(log);
            if (ViewUtils.isVisible(logSv)) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
                log = "\n" + dateFormat.format(new Date(System.currentTimeMillis())) + " : " + log;
                logTv.append(log);
                if ((boolean) logScrollBtn.getTag()) {
                    logSv.fullScroll(View.FOCUS_DOWN);
                }
            }
        }
    }

    /**
     * Flying means the readout is not the all-zero string and a non-zero position is known.
     * Changing that string in data() changes this test.
     */
    private boolean isFlying() {
        return !"D:0.0 H:0.0 DS:0.0 VS:0.0".equals(planeDistanceInfoTv.getText().toString()) && 0.0 != nowPlaneLat && 0.0 != nowPlaneLon;
    }

    /**
     * A 200 ms pulse, skipped on devices without a vibrator.
     */
    public void vibrate() {//震动
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (null != vibrator && vibrator.hasVibrator()) {
            vibrator.vibrate(200);
        }
    }

    /**
     * Builds the gesture dialog title with images in place of the placeholders. Both placeholders
     * must be in each language's text, since their indexes are used without a check.
     */
    public CharSequence getDetectorHandDialogTitle() {
        Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.img_detector_hand_type_0);
        Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.img_detector_hand_type_1);

        ImageSpan span1 = new ImageSpan(getContext(), bitmap1);
        ImageSpan span2 = new ImageSpan(getContext(), bitmap2);
        String text;
        if (AppUtils.isChinese()) {
            text = "温馨提示:请在光线充足,摄像头顺光,3米范围内操作.右手[BITMAP0]为录像,右手[BITMAP1]为拍照";
        } else {
            text = "Warm tip:Under the adequate light circumstances, camera follows the light direction,within 3 meters. [BITMAP0]:Take Video [BITMAP1]:Take Photos";
        }
        int bitmap0Index = text.indexOf("[BITMAP0]");
        int bitmap1Index = text.indexOf("[BITMAP1]");
        SpannableString span = new SpannableString(text);
        span.setSpan(span1, bitmap0Index, bitmap0Index + "[BITMAP0]".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(span2, bitmap1Index, bitmap1Index + "[BITMAP1]".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return span;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapLayout.onResume();
        // Lets gesture detection resume when the screen returns.
        if (detectorHandThread != null) {
            detectorHandThread.setAction(true);
        }
    }

    @Override
    protected void onPause() {
        // Leaving the screen stops any recording and pauses gesture detection.
        super.onPause();
        mapLayout.onPause();
        if ((boolean) recVideoBtn.getTag()) {
            record(false);
        }
        if (detectorHandThread != null) {
            detectorHandThread.setAction(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels each worker thread and sets it to null, and tears down the map.
        super.onDestroy();
        LogUtils.i("--onDestroy--");
        mapLayout.onDestroy();
        if (sendControlThread != null) {
            sendControlThread.cancel();
            sendControlThread = null;
        }
        if (detectorHandThread != null) {
            detectorHandThread.cancel();
            detectorHandThread = null;
        }
        if (sendFollowThread != null) {
            sendFollowThread.cancel();
            sendFollowThread = null;
        }
        if (trackThread != null) {
            trackThread.cancel();
            trackThread = null;
        }
    }

    @Override
    public void finish() {
        // Every exit through finish() advances the plane index, including the back press, album
        // and flight record paths.
        super.finish();
        sharedPreferencesUtils.nextPlaneIndex();
    }

    @Override
    public void onBackPressed() {
        // The first press only shows a hint; a second press within 2 s finishes.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            mExitTime = System.currentTimeMillis();
            showToast(getText(R.string.double_click_exit).toString());
        } else {
            finish();
        }
    }

    /**
     * Shown when low power blocks waypoints, GPS follow or tracking.
     */
    public void showLowPowerToast() {
        showCenterToast(R.string.low_power_hint);
    }

    /**
     * A short toast centred on screen.
     */
    public void showCenterToast(int resId) {
        Toast toast = Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
