/*
 * A full-screen popup for editing distance, altitude and return altitude, plus a beginner-mode
 * switch. The values are persisted through SettingSPUtils and sent as a 12-byte command through
 * MyApplication.writeTCPCmd. initView loads the saved values into seek bars that hold each value
 * minus ALTITUDE_MIN, and the bar listeners keep the labels in step while holding return altitude
 * at or below altitude. Saving starts a sender thread that repeats the command until sendSuccess()
 * is called; that call stores the values, sizes the map circle and closes the popup. Rapid taps on
 * showSd reveal an SD area with a format button.
 */
package com.valdelix.macrochip.sj.gps.pro.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.fh.lib.PlayInfo;
import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.widgets.CustomButton;
import com.valdelix.macrochip.sj.gps.pro.R;
import com.valdelix.macrochip.sj.gps.pro.app.MyApplication;
import com.valdelix.macrochip.sj.gps.pro.utils.DataUtils;
import com.valdelix.macrochip.sj.gps.pro.utils.SettingSPUtils;
import com.valdelix.macrochip.sj.gps.pro.utils.TransformationUtils;
import com.ws.maplibrary.CustomMapView;

public class SettingPopupWindow implements SeekBar.OnSeekBarChangeListener {

    private Context context;
    private PopupWindow settingFlyParamPw;

    private CustomButton backBtn;
    private Switch noviceSwitch;
    private SeekBar distanceSb;
    private TextView distanceTv;
    private TextView flightDistanceHintTv;
    private SeekBar altitudeSb;
    private TextView altitudeTv;
    private SeekBar returnAltitudeSb;
    private TextView returnAltitudeTv;
    private Button saveBtn;

    public Button formatBtn;
    private RelativeLayout sdRl;
    private TextView showSd;
    private ProgressDialog saveFlyParamPd;
    /**
     * Sender threads read this flag between sends while other code sets it, which is why it is
     * volatile. Once it is true, their retry loops end.
     */
    private volatile boolean sendSuccess;
    private SettingSPUtils settingSPUtils;
    /**
     * Read once at construction. It fills byte 8 of every command: 1 when true, 0 otherwise.
     */
    private boolean chinese = AppUtils.isChinese();

    //show_sd连续点击
    private long showSdClickTime;
    private int showSdClickCount;
    /**
     * All three bars share this offset. A bar's progress is its value minus 10, so a bar with max
     * 110 covers the values 10 to 120.
     */
    private static int ALTITUDE_MIN = 10;

    public SettingPopupWindow(Context context) {
        this.context = context;
        settingSPUtils = new SettingSPUtils(context);

        View view = LayoutInflater.from(context).inflate(R.layout.view_setting_fly_param, null);
        this.backBtn = view.findViewById(R.id.back_btn);
        this.noviceSwitch = view.findViewById(R.id.novice_switch);
        this.distanceSb = view.findViewById(R.id.distance_sb);
        this.distanceTv = view.findViewById(R.id.distance_tv);
        this.altitudeSb = view.findViewById(R.id.altitude_sb);
        this.altitudeTv = view.findViewById(R.id.altitude_tv);
        this.returnAltitudeSb = view.findViewById(R.id.return_altitude_sb);
        this.returnAltitudeTv = view.findViewById(R.id.return_altitude_tv);
        this.saveBtn = view.findViewById(R.id.save_btn);
        this.flightDistanceHintTv = view.findViewById(R.id.flight_distance_hint_tv);
        this.formatBtn = view.findViewById(R.id.format_btn);
        this.sdRl = view.findViewById(R.id.sd_rl);
        this.showSd = view.findViewById(R.id.show_sd);
        initView();
        initListener();
        // The switch listener calls settingFlyParamPw.isShowing(), so initView runs before
        // initListener. That way the first state restore, made while this field is still null,
        // triggers no listener.
        settingFlyParamPw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Six taps, each under 500 ms after the one before, reveal the SD area. The first tap only
        // records the time and leaves the count at 0. The next five raise the count to 5, which
        // resets it and shows sdRl. Any slower tap sets the count back to 0.
        showSd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - showSdClickTime < 500) {
                    showSdClickCount++;
                    if (showSdClickCount >= 5) {
                        showSdClickCount = 0;
                        sdRl.setVisibility(View.VISIBLE);
                    }
                } else
                    showSdClickCount = 0;
                showSdClickTime = currentTimeMillis;
            }
        });
    }

    private void initView() {
        // The distance bar's max depends on the drone type: 590 for type 2, 190 for type 3 and 290
        // otherwise. Stored distance therefore spans 10 to 600, 200 or 300, and the label shows
        // twice that, so a stored 150 reads 300.
        if (MyApplication.DRONE_TYPE == 2) {
            distanceSb.setMax(590);
            flightDistanceHintTv.setText(R.string.flight_distance_hint3);
        } else if (MyApplication.DRONE_TYPE == 3) {
            distanceSb.setMax(190);
            flightDistanceHintTv.setText(R.string.flight_distance_hint);
        } else {
            distanceSb.setMax(290);
            flightDistanceHintTv.setText(R.string.flight_distance_hint2);
        }
        altitudeSb.setMax(110);
        returnAltitudeSb.setMax(110);

        noviceSwitch.setChecked(settingSPUtils.isNovice());
        distanceSb.setProgress(settingSPUtils.getDistance() - ALTITUDE_MIN);
        altitudeSb.setProgress(settingSPUtils.getFlyAltitude() - ALTITUDE_MIN);
        returnAltitudeSb.setProgress(settingSPUtils.getReturnAltitude() - ALTITUDE_MIN);
        distanceTv.setText((settingSPUtils.getDistance() * 2) + "");
        altitudeTv.setText(settingSPUtils.getFlyAltitude() + "");
        returnAltitudeTv.setText(settingSPUtils.getReturnAltitude() + "");
        // Bars are only ever disabled here. When the listener is already attached, restoring a
        // different switch state runs it; leaving beginner mode that way, before the popup
        // shows, only enables the bars again, with no exit confirmation.
        if (settingSPUtils.isNovice()) {
            distanceSb.setEnabled(false);
            altitudeSb.setEnabled(false);
            returnAltitudeSb.setEnabled(false);
        }
    }

    private void initListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingFlyParamPw.dismiss();
            }
        });
        noviceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the switch loads the beginner values 15, 30 and 25; the distance label
                // reads 30 because distance is shown doubled. Altitude is set before return
                // altitude, so the clamp in onProgressChanged compares 25 against the new altitude
                // of 30 rather than the old one.
                if (isChecked) {
                    distanceSb.setEnabled(false);
                    altitudeSb.setEnabled(false);
                    returnAltitudeSb.setEnabled(false);
                    distanceSb.setProgress(15 - ALTITUDE_MIN);
                    altitudeSb.setProgress(30 - ALTITUDE_MIN);
                    returnAltitudeSb.setProgress(25 - ALTITUDE_MIN);
                    distanceTv.setText("30");
                    altitudeTv.setText("30");
                    returnAltitudeTv.setText("25");
                } else if (!settingFlyParamPw.isShowing()) {
                    distanceSb.setEnabled(true);
                    altitudeSb.setEnabled(true);
                    returnAltitudeSb.setEnabled(true);
                } else {
                    // While the popup is showing, leaving beginner mode asks for confirmation, and
                    // the dialog can only be closed with a button. Choosing no re-checks the
                    // switch, which runs this listener again and reloads the beginner values.
                    // Choosing yes only enables the bars.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(false);
                    builder.setMessage(context.getString(R.string.quit_beginner_mode_hint));
                    builder.setNegativeButton(context.getString(R.string.quit_beginner_mode_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            noviceSwitch.setChecked(true);
                        }
                    });
                    builder.setPositiveButton(context.getString(R.string.quit_beginner_mode_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            distanceSb.setEnabled(true);
                            altitudeSb.setEnabled(true);
                            returnAltitudeSb.setEnabled(true);
                        }
                    });
                    builder.show();
                }
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click clears the flag and starts its own sender without recording it in
                // sendSetThread. The check in sendSettingData therefore does not count senders
                // started here.
                if (saveFlyParamPd == null) {
                    saveFlyParamPd = new ProgressDialog(context);
                    saveFlyParamPd.setCanceledOnTouchOutside(true);
                    saveFlyParamPd.setMessage("saving...");
                }
                if (!saveFlyParamPd.isShowing()) {
                    saveFlyParamPd.show();
                }
                sendSuccess = false;
                new SendSetThread().start();
            }
        });
        formatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataUtils.getInstance().tfFormat();
            }
        });
        distanceSb.setOnSeekBarChangeListener(this);
        altitudeSb.setOnSeekBarChangeListener(this);
        returnAltitudeSb.setOnSeekBarChangeListener(this);
    }

    public void show(View parent) {
        initView();
        settingFlyParamPw.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int progressValue = progress + ALTITUDE_MIN;

        switch (seekBar.getId()) {
            case R.id.distance_sb:
                distanceTv.setText((progressValue * 2) + "");
                break;
            case R.id.altitude_sb:
                altitudeTv.setText(progressValue + "");
                break;
            case R.id.return_altitude_sb:
                LogUtils.i(progressValue, altitudeSb.getProgress() + ALTITUDE_MIN);
                // Keeps return altitude at or below altitude during a drag. With altitude at 50,
                // dragging return altitude to 55 sets its bar back to progress 40. That re-enters
                // this method with the value 50, which passes the check and labels 50.
                if (progressValue > altitudeSb.getProgress() + ALTITUDE_MIN) {
                    returnAltitudeSb.setProgress(altitudeSb.getProgress());
                    returnAltitudeTv.setText((altitudeSb.getProgress() + ALTITUDE_MIN) + "");
                } else {
                    returnAltitudeTv.setText(progressValue + "");
                }
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.altitude_sb:
            case R.id.return_altitude_sb:
                // Covers what the drag clamp misses. Lowering altitude below the current return
                // altitude moves only the altitude bar, so when either drag ends the return bar is
                // pulled down to match.
                if (returnAltitudeSb.getProgress() > altitudeSb.getProgress()) {
                    returnAltitudeSb.setProgress(altitudeSb.getProgress());
                    returnAltitudeTv.setText((altitudeSb.getProgress() + ALTITUDE_MIN) + "");
                }
                break;
        }
    }

    public int getDistance() {
        return distanceSb.getProgress() + ALTITUDE_MIN;
    }

    public int getFlyAltitude() {
        return altitudeSb.getProgress() + ALTITUDE_MIN;
    }

    public int getReturnAltitude() {
        return returnAltitudeSb.getProgress() + ALTITUDE_MIN;
    }

    public void sendSuccess() {
        // The map circle radius is the doubled distance, capped at 300 when PlayInfo.is5G() and at
        // 100 otherwise. For example, distance 120 gives 240, which is kept on 5G and cut to 100
        // otherwise.
        int radius = getDistance() * 2;
        if (PlayInfo.is5G()) {
            CustomMapView.CIRCLE_RADIUS = radius >= 300 ? 300 : radius;
        } else {
            CustomMapView.CIRCLE_RADIUS = radius >= 100 ? 100 : radius;
        }
        // Setting the flag stops any running sender at its next loop check, which comes after its
        // current two-second sleep.
        sendSuccess = true;
        settingSPUtils.setNovice(noviceSwitch.isChecked());
        settingSPUtils.setDistance(getDistance());
        settingSPUtils.setFlyAltitude(getFlyAltitude());
        settingSPUtils.setReturnAltitude(getReturnAltitude());
        if (saveFlyParamPd != null) {
            saveFlyParamPd.dismiss();
        }
        settingFlyParamPw.dismiss();
    }

    private SendSetThread sendSetThread;

    //避免重复发送
    public void sendSettingData() {
        // Starts a sender only when none is recorded, so calls made while one is retrying send
        // nothing extra.
        if (sendSetThread == null) {
            sendSuccess = false;
            sendSetThread = new SendSetThread();
            sendSetThread.start();
        }
    }

    private class SendSetThread extends Thread {

        @Override
        public void run() {
            int i = 0;
            // The loop sends at most five times, two seconds apart. An unconfirmed setting
            // therefore stops being sent after about ten seconds.
            while (i++ < 5 && !sendSuccess) {
                byte[] setBuffer = new byte[12];
                setBuffer[0] = (byte) 0x5A;
                setBuffer[1] = (byte) 0x55;
                setBuffer[2] = (byte) 0x08;
                setBuffer[3] = (byte) 0x06;
                setBuffer[4] = (byte) getFlyAltitude();
                // Byte 5 holds at most 250, although distance can reach 600. The doubled value
                // goes whole into bytes 9 and 10, so distance 300 sends 250 here and 600 there.
                if (getDistance() > 250) {
                    setBuffer[5] = (byte) 250;
                } else {
                    setBuffer[5] = (byte) getDistance();
                }
                setBuffer[6] = (byte) getReturnAltitude();
                if (noviceSwitch.isChecked()) {
                    setBuffer[7] = 0x2F;
                } else {
                    setBuffer[7] = 0x20;
                }

                if (chinese) {
                    setBuffer[8] = 1;
                } else {
                    setBuffer[8] = 0;
                }
                byte[] bytes = TransformationUtils.shortToByte((short) (getDistance() * 2));
                setBuffer[9] = bytes[0];
                setBuffer[10] = bytes[1];
                // 校验码：第2至10字节异或
                setBuffer[11] = (byte) (setBuffer[2] ^ setBuffer[3] ^ setBuffer[4] ^ setBuffer[5] ^ setBuffer[6] ^ setBuffer[7] ^ setBuffer[8] ^ setBuffer[9] ^ setBuffer[10]);
                MyApplication.getInstance().writeTCPCmd(setBuffer);
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    LogUtils.e(e);
                }
            }
            // The recorded sender clears itself, which lets sendSettingData start a new one.
            if (sendSetThread == this) {
                sendSetThread = null;
            }
        }
    }
}
