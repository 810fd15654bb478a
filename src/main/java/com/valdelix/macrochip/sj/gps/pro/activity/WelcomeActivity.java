/*
 * Shows the start screen for a set of drone products: it binds the views, lets the user pick a
 * product from a popup list, and opens the quick-start, control, album, support and video screens.
 * A main-thread Handler loop refreshes the version label every second from shortly after onCreate
 * until onDestroy. While the activity is resumed it is the application's AnalysisListener, so
 * device messages arrive in data(). There, a voltage reply or an identification reply narrows the
 * product list and sets the shared MyApplication.DRONE_TYPE. A wifi-connect message starts a
 * background thread that sends an identification request until a reply cancels it or eight sends
 * have gone out.
 */
package com.valdelix.macrochip.sj.gps.pro.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fh.lib.PlayInfo;
import com.photoalbum.activity.MediaActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.valdelix.baselibrary.base.BaseActivity;
import com.valdelix.baselibrary.listeners.AnalysisListener;
import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.valdelix.baselibrary.utils.ViewUtils;
import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.macrochip.sj.gps.pro.R;
import com.valdelix.macrochip.sj.gps.pro.app.MyApplication;
import com.valdelix.macrochip.sj.gps.pro.utils.AnalysisUtils;
import com.valdelix.macrochip.sj.gps.pro.utils.DeviceUtils;
import com.valdelix.macrochip.sj.gps.pro.utils.ElectricityUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener, AnalysisListener {

    @BindView(R.id.product_name_tv)
    TextView productNameTv;
    @BindView(R.id.version_tv)
    TextView versionTv;
    @BindView(R.id.product_iv)
    ImageView productIv;
    @BindView(R.id.quick_start_btn)
    CustomButton quickStartBtn;
    @BindView(R.id.control_btn)
    CustomButton controlBtn;
    @BindView(R.id.learn_btn)
    CustomButton learnBtn;
    @BindView(R.id.album_btn)
    CustomButton albumBtn;
    @BindView(R.id.support_btn)
    CustomButton supportBtn;

    /**
     * Fixed reference names. onClick compares popup tags against these by index, so their order
     * decides which image and DRONE_TYPE each name maps to.
     */
    private static final String[] PRODUCT_NAMES = new String[]{"Z5-GPS", "Z7-GPS", "F11-GPS", "S20R"};
    /**
     * Names shown in the popup. It is static and data() replaces it with a narrower list. The
     * popup is built only while productSelectPw is null, so every replacement also clears that
     * field to force a rebuild.
     */
    private static String[] products = new String[]{"Z5-GPS", "Z7-GPS", "F11-GPS", "S20R"};

    private long clickTime = 0;
    private int clickCount = 0;
    /**
     * Popup built on the first tap of the product name and reused afterwards. Setting it to null
     * makes the next tap rebuild it from products.
     */
    private PopupWindow productSelectPw;

    /**
     * Set by the first voltage reply after each wifi connect, so only that reply changes the
     * product list. A connect message resets it.
     */
    private boolean planeVoltageReceived = false;
    private boolean isFirst = false;

    /**
     * Current identification probe, or null when none has started or a reply has cancelled it.
     */
    private GetDroneThread getDroneThread;

    /**
     * Binds views and listeners, then starts the version-label refresh loop after 500 ms.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreen();
        setContentView(R.layout.activity_welcome);
        // Must run before the listener calls below, because it fills the @BindView fields; without
        // it they stay null.
        ButterKnife.bind(this);

        productNameTv.setOnClickListener(this);
        quickStartBtn.setOnClickListener(this);
        controlBtn.setOnClickListener(this);
        learnBtn.setOnClickListener(this);
        albumBtn.setOnClickListener(this);
        supportBtn.setOnClickListener(this);
        productIv.setOnClickListener(this);

        myHandler.sendEmptyMessageDelayed(GET_PLAY_INFO, 500);
    }

    /**
     * Registers for device messages only while visible. onPause clears the registration, so data()
     * is not called while the activity is paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.getInstance().setAnalysisListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.getInstance().setAnalysisListener(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending refresh, which stops the self-reposting loop and keeps the handler
        // from touching the destroyed views.
        myHandler.removeMessages(GET_PLAY_INFO);
    }

    /**
     * Message code for the refresh loop; the same value is used to post the message and to remove
     * it.
     */
    private static final int GET_PLAY_INFO = 2017;

    /**
     * Created on the activity's thread, so its messages run on the main looper and may write to
     * versionTv directly.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == GET_PLAY_INFO) {
                // setText replaces the old text on each pass, so the firmware line appended below
                // never piles up.
                versionTv.setText("AppVer:2.0.6");
                if (null != PlayInfo.firmwareVer
                        && !PlayInfo.firmwareVer.isEmpty()) {
                    versionTv.append("\nFirmwareVer:" + PlayInfo.firmwareVer);
                }
                if (MyApplication.isDeviceConnected()) {
                    isFirst = true;
                }
                // Re-posts itself, so the label refreshes every second until the screen is
                // destroyed.
                myHandler.sendEmptyMessageDelayed(GET_PLAY_INFO, 1000);
            }
        }
    };

    /**
     * Handles every click on the screen, including the popup rows created at runtime, which share
     * the id product_item and carry their name as the tag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_item:
                String tag = (String) v.getTag();
                productNameTv.setText(tag);
                if (productSelectPw != null) {
                    productSelectPw.dismiss();
                }
                // Tags come from products, whose names all appear in PRODUCT_NAMES, so one branch
                // matches. S20R maps to type 4, not 3.
                if (tag.equals(PRODUCT_NAMES[0])) {
                    productIv.setImageResource(R.drawable.img_product_z5);
                    MyApplication.DRONE_TYPE = 0;
                } else if (tag.equals(PRODUCT_NAMES[1])) {
                    productIv.setImageResource(R.drawable.img_product_z7);
                    MyApplication.DRONE_TYPE = 1;
                } else if (tag.equals(PRODUCT_NAMES[2])) {
                    productIv.setImageResource(R.drawable.img_product_f11);
                    MyApplication.DRONE_TYPE = 2;
                }else if(tag.equals(PRODUCT_NAMES[3])){
                    productIv.setImageResource(R.drawable.img_product_s20r);
                    MyApplication.DRONE_TYPE = 4;
                }
                break;
            case R.id.product_name_tv:
                // The popup is built once per products list: one row per name, each as tall as the
                // tapped label, with the theme's selectable-item background as touch feedback.
                if (productSelectPw == null) {
                    LinearLayout layout = new LinearLayout(getContext());
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setGravity(Gravity.CENTER_HORIZONTAL);
                    layout.setBackgroundResource(R.drawable.product_name_select_bg);
                    TypedValue val = new TypedValue();
                    // Resolves the theme attribute to a style resource, then reads the drawable
                    // out of that style through the TypedArray.
                    getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, val, true);
                    int[] attr = new int[]{android.R.attr.selectableItemBackground};
                    TypedArray ta = getContext().getTheme().obtainStyledAttributes(val.resourceId, attr);
                    for (String name : products) {
                        TextView textView = new TextView(getContext());
                        textView.setId(R.id.product_item);
                        textView.setTag(name);
                        textView.setTextSize(16);
                        textView.setGravity(Gravity.CENTER);
                        textView.setText(name);
                        textView.setBackground(ta.getDrawable(0));
                        layout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, v.getHeight()));
                        textView.setOnClickListener(this);
                    }
                    // Recycled only after the loop, once every row has taken its drawable.
                    ta.recycle();
                    // Width is the label's width minus 27 dp, and the height wraps the rows. Being
                    // focusable and outside-touchable, the popup is dismissed by a tap outside it.
                    productSelectPw = new PopupWindow(layout, v.getWidth() - ViewUtils.dp2px(getContext(), 27), ViewGroup.LayoutParams.WRAP_CONTENT);
                    productSelectPw.setFocusable(true);
                    productSelectPw.setBackgroundDrawable(new ColorDrawable(0x00000000));
                    productSelectPw.setOutsideTouchable(true);
                }
                // Anchors the list just below the product label.
                productSelectPw.showAsDropDown(v);
                break;
            case R.id.quick_start_btn:
                startActivity(QuickStartActivity.class);
                break;
            case R.id.control_btn:
                // Control requires DeviceUtils.isSupport. Otherwise only an error dialog appears
                // and no permissions are requested.
                if (!DeviceUtils.isSupport(getContext())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(getString(R.string.error));
                    builder.setMessage(getString(R.string.not_gps_alert));
                    builder.setPositiveButton(getString(R.string.quit_beginner_mode_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    return;
                }
                // Asks for storage, audio and location together. RxPermissions emits true only
                // when all five are granted, and the result is observed on the main thread, so the
                // toast and the activity start run there.
                new RxPermissions(this).request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) {
                                LogUtils.i(granted);
                                if (granted) {
                                    // The save path is set up before ControlActivity opens, and
                                    // only once storage permission is held.
                                    MyApplication.getInstance().initMainSaveFilePath();
                                    startActivity(ControlActivity.class);
                                } else {
                                    showToast(R.string.error_permissions);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                LogUtils.e(throwable);
                                showToast(R.string.error_permissions);
                            }
                        });
                break;
            case R.id.learn_btn:
                // Picks a tutorial link by DRONE_TYPE and by whether the locale is Chinese; types
                // 0 and 1 share one video. For any other type, such as 4, url stays empty and
                // nothing opens.
                String url = "";
                switch (MyApplication.DRONE_TYPE) {
                    case 0:
                    case 1:
                        if (AppUtils.isChinese()) {
                            url = "http://player.youku.com/embed/XMzk4MjI1NTg5Mg";
                        } else {
                            url = "https://www.youtube.com/embed/EFT-kQPemF8";
                        }
                        break;
                    case 2:
                        if (AppUtils.isChinese()) {
                            url = "http://player.youku.com/embed/XMzk4MjI0OTI3Ng";
                        } else {
                            url = "https://www.youtube.com/embed/n939htf_CLc";
                        }
                        break;
                }
                if (!ObjectUtils.isEmpty(url)) {
                    // Generic VIEW intent, so the system chooses which app opens the link.
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
                break;
            case R.id.album_btn:
                // The album needs only storage permission. When it is granted, MediaActivity opens
                // on MyApplication.SAVE_PATH after that path is initialised.
                new RxPermissions(this).request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                LogUtils.i(granted);
                                if (granted) {
                                    MyApplication.getInstance().initMainSaveFilePath();
                                    startActivity(MediaActivity.intent(getContext(), MyApplication.SAVE_PATH));
                                } else {
                                    Toast.makeText(getContext(), getString(R.string.error_permissions), Toast.LENGTH_LONG).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtils.e(throwable);
                                Toast.makeText(getContext(), getString(R.string.error_permissions), Toast.LENGTH_LONG).show();
                            }
                        });
                break;
            case R.id.support_btn:
                startActivity(SupportActivity.class);
                break;
            case R.id.product_iv:
                // Tapping the product image plays a video bundled in the raw resources.
                LearnFlyVideoPlayActivity.play(getContext(), R.raw.video_sjrc);
                break;
        }
    }

    /**
     * Takes device messages from the application while this activity is resumed, chosen by mesgID;
     * ids not listed are ignored. It writes to views, so it must be called on the main thread.
     */
    @Override
    public void data(int mesgID, byte[] body) {
        switch (mesgID) {
            // plane electricity
            case 215:
                // Only the first byte of the body is read; ElectricityUtils turns it into the
                // float compared below.
                float localVoltage = ElectricityUtils.toFloat(body[0]);
                if (!planeVoltageReceived) {
                    planeVoltageReceived = true;
                    // Above 9 the list collapses to F11-GPS alone; otherwise it becomes Z5-GPS,
                    // Z7-GPS and S20R with Z5-GPS selected. For example, 11.5 selects F11-GPS with
                    // DRONE_TYPE 2, while 7.4 selects Z5-GPS with type 0.
                    if (localVoltage > 9) {
                        products = new String[]{"F11-GPS"};
                        productSelectPw = null;
                        MyApplication.DRONE_TYPE = 2;
                        productNameTv.setText(products[0]);
                        productIv.setImageResource(R.drawable.img_product_f11);
                    } else {
                        products = new String[]{"Z5-GPS","Z7-GPS","S20R"};

                        productSelectPw = null;
                        MyApplication.DRONE_TYPE = 0;
                        productNameTv.setText(products[0]);
                        productIv.setImageResource(R.drawable.img_product_z5);
                    }

                }
                break;
            // wifi connected
            case 2015:
                LogUtils.i("---NOTIFY_WIFI_CONNECTED---");
                // Clearing the flag lets the next voltage reply choose the product list again for
                // this connection.
                planeVoltageReceived = false;
                // At most one probe thread runs at a time. A repeat connect message does not start
                // a second one; a probe that ended without a reply is started again.
                if(getDroneThread == null || !getDroneThread.isAlive()){
                    getDroneThread = new GetDroneThread();
                    getDroneThread.start();
                }
                break;
            case AnalysisUtils.NOTIFY_TYPE_GET_DRONE_INFO:
                // An identification reply stops the probe first, so no further requests are sent.
                if(getDroneThread != null){
                    getDroneThread.cancel();
                    getDroneThread = null;
                }
                try {
                    // Decodes the body as GBK and removes every occurrence of SJ19. If what
                    // remains starts with 7S20, the list narrows to S20R with DRONE_TYPE 4; any
                    // other reply leaves the current choice unchanged.
                    String result = new String(body,"GBK");
                    LogUtils.i("完整字符转换结果："+result);
                    result = result.replace("SJ19","");

                    LogUtils.i(result);

                    if(result.startsWith("7S20")){
                        products = new String[]{"S20R"};
                        productSelectPw = null;
                        MyApplication.DRONE_TYPE = 4;
                        productNameTv.setText(products[0]);
                        productIv.setImageResource(R.drawable.img_product_s20r);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    // Sends the drone identification request up to 8 times, 200 ms apart
    private class GetDroneThread extends Thread{
        /**
         * Builds the same seven-byte frame on each pass and sends it through
         * MyApplication.writeUDPCmd.
         */
        @Override
        public void run() {
            int count = 0;
            // count++<8 tests before incrementing, so the body runs for count 0 through 7: eight
            // sends over about 1.6 s.
            while(count++<8){
                byte[] bytes = new byte[7];
                bytes[0] = 0x5A;
                bytes[1] = 0x55;
                bytes[2] = 0x02;
                bytes[3] = 0x04;
                bytes[4] = 0x01;
                bytes[5] = 0x07;
                byte xor = 0;
                // Index 6 is still zero when the loop reaches it, so the checksum is the XOR of
                // bytes 2 to 5: 0x02^0x04 is 0x06, then ^0x01 gives 0x07, then ^0x07 gives 0x00.
                for (int index=2;index<7;index++){
                    xor ^= bytes[index];
                }
                bytes[6] = xor;

                MyApplication.getInstance().writeUDPCmd(bytes);
                // An interrupt from cancel() usually lands in sleep, and returning here ends the
                // probe. An interrupt that arrives during writeUDPCmd leaves the flag set, which
                // makes the next sleep throw at once.
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    LogUtils.e(e);
                    return;
                }

            }
        }

        /**
         * Interrupts the thread, which ends the probe.
         */
        public void cancel(){
            this.interrupt();
        }
    }
}
