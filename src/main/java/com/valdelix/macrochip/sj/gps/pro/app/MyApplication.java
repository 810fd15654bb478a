package com.valdelix.macrochip.sj.gps.pro.app;

import com.fh.lib.PlayInfo;
import com.photoalbum.entity.Setting;
import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.model.ConfigureInfo;
import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.baselibrary.utils.LogRecordUtils;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.valdelix.macrochip.sj.gps.pro.R;
import com.valdelix.macrochip.sj.gps.pro.utils.AnalysisUtils;
import com.valdelix.macrochip.sj.gps.pro.utils.HandRecUtils;
import com.ws.maplibrary.CustomMapView;

import java.util.Locale;

public class MyApplication extends BaseApplication{
    public static MyApplication instance;
    public static int DRONE_TYPE;
    @Override
    public void onCreate() {
        ConfigureInfo.checkTcp = true;
        ConfigureInfo.LOG_SHOW_DELETE_ALL = false;
        ConfigureInfo.LOG_SHOW_PASSWORD = true;
        AppUtils.init(this);
        super.onCreate();
        instance = this;
        LogUtils.setShowLog(AppUtils.isDebug());
        System.loadLibrary("MP4v2");
        HandRecUtils.initHandFile(this);
        initAlbum();
        LogRecordUtils.addLog(String.format("APP:%s APP version:%s",getString(R.string.app_name),"2.0.6"));
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static boolean isAutoSendSetting(){
        return true;
    }

    @Override
    public void onTcpReceiveData(byte[] val) {
        super.onTcpReceiveData(val);
        String data = ObjectUtils.bytesToHexString(val);
        // Frames start with hex "5a5f". Text from the first marker on is split on that marker, and
        // each piece gets its header back; a piece shorter than its frame was cut at marker text
        // inside the frame (in its bytes or across two of them), so it is joined with the next.
        if (analysisListener!=null&&data.contains("5a5f")) {//data初步符合
            String[] arrays = data.substring(data.indexOf("5a5f")).substring(4).split("5a5f");
            try {
                int len = arrays.length;
                for (int j = 0; j < len; j++) {
                    String frame = "5a5f" + arrays[j];
                    // The byte after the header is the payload length. A frame's hex length is
                    // payloadLength*2 + 8, covering the header, the length byte, the payload and
                    // one trailing byte. For example, 0x0a gives 28 chars.
                    int payloadLength = Integer.parseInt(frame.substring(4, 6), 16);
                    int frameLength = payloadLength * 2 + 8;
                    // A short last piece is logged and skipped. A parse error in any piece drops
                    // the rest of the batch through the catch.
                    if (frame.length() < frameLength && j + 1 < len) {
                        arrays[j + 1] = arrays[j] + "5a5f" + arrays[j + 1];
                    } else if (frame.length() >= frameLength) {
                        byte[] tcpData = ObjectUtils.hexStringToByte(frame.substring(0, frameLength));
                        if (AnalysisUtils.check(tcpData))
                                AnalysisUtils.sjrc(analysisListener, tcpData);
                    } else {
                        LogUtils.i("数据不正常 不解析 " + frame + "\n 完整：" + data);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onUdpReceiveData(byte[] val) {
        super.onUdpReceiveData(val);
        // The map circle radius is 300 on a 5G link and 100 otherwise. showCircle is only ever
        // switched on here.
        if (PlayInfo.is5G()){
            CustomMapView.CIRCLE_RADIUS = 300;
        }else {
            CustomMapView.CIRCLE_RADIUS = 100;
        }
        if (isDeviceConnected()){
            CustomMapView.showCircle = true;
        }
    }


    /**
     * 初始化相册设置
     */
    private void initAlbum() {
        Setting.init(Locale.getDefault(),null,null,false,true);
    }

}
