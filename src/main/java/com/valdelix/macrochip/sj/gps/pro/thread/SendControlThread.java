/*
 * Sends a 12-byte control packet over UDP every 20 ms until cancel is called. The setters change
 * the flag and rotation fields that the next pass of the loop reads. The stick, throttle and trim
 * bytes are always sent with the fixed values written here.
 */
package com.valdelix.macrochip.sj.gps.pro.thread;

import com.valdelix.macrochip.sj.gps.pro.app.MyApplication;

public class SendControlThread extends Thread {
    private int stopValue = 0;//起飞停止
    private int toFlyValue = 0;//手动起飞
    private int toLandValue = 0;//手动降落
    private int goHome = 0,rotate=64;/*摇杆数值*/
    private boolean isRun = true;

    @Override
    public void run() {

        while (isRun) {
            byte[] buffer = new byte[12];
            buffer[0] = 0x5a;
            buffer[1] = 0x55;//数据头
            buffer[2] = 8;//数据长度
            buffer[3] = 0x02;//数据类型
            buffer[4] = 0x00;//功能
            // Byte 4 packs the flags: bit 0 take off, bit 1 land, bit 2 go home, bit 7 stop.
            // Values other than 0 or 1 spill into other bits. For example, toFly 1 and goHome 1
            // give 0x05.
            buffer[4] |= toFlyValue;//手动起飞
            buffer[4] |= toLandValue << 1;//手动降落
            buffer[4] |= goHome << 2;
            buffer[4] |= stopValue << 7;//起飞完成 -停止
            buffer[5] = 127;//前后 7f 0~255  0~127-127  255-128
            buffer[6] = 127;//左右 7f 0~255
            buffer[7] = -128;//0~255  0~127-127  255- -128
            // The default rotate of 64 sends 128, which is 0x80 (-128 as a byte).
            buffer[8] = (byte) (rotate * 2);//自旋 0~128 右转 128~255 左转
            buffer[9] = 0x20;//油门
            buffer[10] = 0x20;//调节
            buffer[11] = 0;//校验
            // The checksum XORs bytes 2 through 10, skipping the header, and stores the result in
            // the last byte.
            for (int i = 2; i < buffer.length - 1; i++) {
                buffer[11] ^= buffer[i];
            }
            MyApplication.getInstance().writeUDPCmd(buffer);
            try {
                Thread.sleep(20);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void cancel(){
        // The interrupt cuts the 20 ms sleep short. The loop catches the exception, then checks
        // the cleared flag and exits.
        isRun = false;
        interrupt();
    }

    public boolean getRun(){
        return isRun;
    }

    public void setStopValue(int stopValue) {
        this.stopValue = stopValue;
    }

    public void setToFlyValue(int toFlyValue) {
        this.toFlyValue = toFlyValue;
    }

    public void setToLandValue(int toLandValue) {
        this.toLandValue = toLandValue;
    }

    public void setGoHome(int goHome) {
        this.goHome = goHome;
    }

    //自旋 发送时乘以2，默认值64
    public void setRotate(int rotate) {
        this.rotate = rotate;
    }
}
