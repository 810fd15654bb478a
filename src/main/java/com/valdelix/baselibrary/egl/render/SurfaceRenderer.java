/*
 * Renders incoming DataPacket frames to a GLSurfaceView. Producers call setFrameBuffer, which
 * updates the input size and queues the packet. The GL thread drains the queue in onDrawFrame:
 * DataFilter turns each packet into a texture, the real-time filter group processes it, and
 * DisplayFilter draws it to the screen, either full-size or split for VR. Picture capture and
 * bitmap readback work on that same drawn frame. Zoom and translation go to DataFilter while
 * previewing and to the filter group otherwise, and are also passed to TakePictureManager. Packets
 * are ignored until onSurfaceCreated has built the filters.
 */
package com.valdelix.baselibrary.egl.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.GLSurfaceView;

import com.valdelix.baselibrary.connect.image.TakePictureManager;
import com.valdelix.baselibrary.egl.filter.base.AFilterGroup;
import com.valdelix.baselibrary.egl.filter.color.DisplayFilter;
import com.valdelix.baselibrary.egl.filter.data.DataFilter;
import com.valdelix.baselibrary.egl.filter.type.FilterType;
import com.valdelix.baselibrary.egl.manager.FilterManager;
import com.valdelix.baselibrary.egl.util.GlUtils;
import com.valdelix.baselibrary.egl.util.Zoom;
import com.valdelix.baselibrary.model.ConfigureInfo;
import com.valdelix.baselibrary.model.DataPacket;
import com.valdelix.baselibrary.utils.BitmapUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.LinkedBlockingQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * description: GL渲染器
 */
public class SurfaceRenderer implements GLSurfaceView.Renderer {

    /**
     * 数据滤镜，实时滤镜，画面显示
     */
    private DataFilter mDataFilter;
    /**
     * Draws the final texture to the screen, full-size or split, and is also used for picture
     * capture.
     */
    private DisplayFilter mDisplayFilter;
    /**
     * Obtained from FilterManager. changeFilter, changeZoomScale and changeTranslation act on it
     * when not previewing.
     */
    private AFilterGroup mRealTimeFilter;

    //有效纹理
    private int[] textureId = new int[3];

    //当前纹理id
    private int mCurrentTextureId = 0;

    //是否拍照
    private boolean isTakePicture = false;

    //vr模式开关
    private boolean isVr = false;

    //数据帧宽高
    private int mTextureWidth;
    private int mTextureHeight;

    //显示画面的宽高
    private int mDisplayWidth;
    private int mDisplayHeight;

    private File mPictureFile = null;


    private Zoom mZoom;
    private float mZoomScale;
    /**
     * Updated only by non-preview translation calls. A zero value here is part of the
     * original-image test for pictures.
     */
    private float translationX;
    private float translationY;
    //正在预览
    private boolean isPreview;
    //获取Bitmap
    private boolean isGainBitmap = false;

    public SurfaceRenderer() {
        //滤镜默认初始化
        mZoom = Zoom.CENTER_VARIABLE;
        mZoomScale = 1.0f;
    }


    /**
     * Set once the filters exist. setFrameBuffer drops packets before that, and release does not
     * reset it.
     */
    private boolean isCreated = false;

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        mDataFilter = new DataFilter();//接收数据
        int[] textureTypes = mDataFilter.getTextureType();
        // DataFilter must exist first, because the textures are created from the types it reports.
        textureId = GlUtils.createTextureYUV(textureTypes);

        mRealTimeFilter = FilterManager.getFilterGroup();//滤镜
        mDisplayFilter = new DisplayFilter();//显示
        isCreated = true;
    }


    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Clears to fully transparent black.
        GLES30.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        onDisplaySizeChanged(width, height);

    }

    /**
     * A blocking queue so producer threads can offer packets while the GL thread polls them.
     */
    private final LinkedBlockingQueue<DataPacket> mQueuePackets = new LinkedBlockingQueue<>();

    @Override
    public void onDrawFrame(GL10 gl) {

        // Nothing is drawn until a packet has set the input size. This applies again after release
        // zeroes the size.
        if (mTextureWidth == 0 || mTextureHeight == 0) {
            return;
        }

        // Every queued packet goes through the full pipeline and is drawn in turn. A bitmap
        // listener can therefore receive several bitmaps in one onDrawFrame call.
        while (mQueuePackets.size() > 0) {
            //图片转换纹理
            if (mDataFilter != null) {
                mCurrentTextureId = mDataFilter.drawFrameBuffer(mQueuePackets.poll(), textureId);
            }

            if (mRealTimeFilter != null) {
                // 2.进行滤镜绘制
                mCurrentTextureId = mRealTimeFilter.drawFrameBuffer(mCurrentTextureId);
            }

            //拍照
            if (isTakePicture && mPictureFile != null) {
                GLES30.glViewport(0, 0, mDisplayWidth, mDisplayHeight);
                mDisplayFilter.drawFrame(mCurrentTextureId);
                // ORIGINAL_IMAGE is used only with no filter, a scale of exactly 1 and zero
                // translation. Any other state passes false.
                if (getFilterType() == FilterType.SOURCE && mZoomScale == 1.0f && translationX == 0.0f && translationY == 0.0f) {
                    TakePictureManager.getInstance().saveFrame(mPictureFile, mDisplayWidth, mDisplayHeight, ConfigureInfo.ORIGINAL_IMAGE);
                } else {
                    TakePictureManager.getInstance().saveFrame(mPictureFile, mDisplayWidth, mDisplayHeight, false);
                }
                isTakePicture = false;
            }

            //vr模式？
            if (isVr) {
                // VR mode leaves the viewport to drawFrameSplit instead of setting it to the full
                // display.
                mDisplayFilter.drawFrameSplit(mCurrentTextureId);//分屏操作
            } else {
                GLES30.glViewport(0, 0, mDisplayWidth, mDisplayHeight);
                mDisplayFilter.drawFrame(mCurrentTextureId);
            }
            if (mOnBitmapListener != null && isGainBitmap) {
                // A new buffer of 4 bytes per pixel is allocated for each frame read back. For
                // example, 1280 x 720 needs 3,686,400 bytes.
                ByteBuffer buffer = ByteBuffer.allocateDirect(mDisplayWidth * mDisplayHeight * 4);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                //读取像素数据
                GLES30.glReadPixels(0, 0, mDisplayWidth, mDisplayHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
                GlUtils.checkGlError("glReadPixels");
                //最终转换为bitmap,创建一个bitmap对象
                buffer.rewind();
                Bitmap bitmap = Bitmap.createBitmap(mDisplayWidth, mDisplayHeight, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(buffer);

                bitmap = BitmapUtils.getRotatedBitmap(bitmap, 180);
                bitmap = BitmapUtils.getFlipBitmap(bitmap);

                mOnBitmapListener.onBitmap(bitmap);
            }
        }
    }

    /**
     * 输入数据大小调整
     *
     * @param textureWidth  数据宽
     * @param textureHeight 数据高
     */
    protected void onInputSizeChanged(int textureWidth, int textureHeight) {
        // Unchanged sizes return early, so frame buffers are not rebuilt for every packet.
        if (mTextureWidth == textureWidth && mTextureHeight == textureHeight) {
            return;
        }
        mTextureWidth = textureWidth;
        mTextureHeight = textureHeight;
        if (mDataFilter != null) {
            mDataFilter.onInputSizeChanged(textureWidth, textureHeight);
            // Only DataFilter gets its frame buffer rebuilt here. The other filters only receive
            // the new size.
            mDataFilter.initFramebuffer(textureWidth, textureHeight);
        }
        if (mRealTimeFilter != null) {
            mRealTimeFilter.onInputSizeChanged(textureWidth, textureHeight);
        }
        if (mDisplayFilter != null) {
            mDisplayFilter.onInputSizeChanged(textureWidth, textureHeight);
        }

    }


    /**
     * 调整显示窗口宽高
     *
     * @param width  宽
     * @param height 高
     */
    protected void onDisplaySizeChanged(int width, int height) {
        mDisplayWidth = width;
        mDisplayHeight = height;
        if (mDataFilter != null) {
            mDataFilter.onDisplayChanged(width, height);
        }
        if (mRealTimeFilter != null) {
            mRealTimeFilter.onDisplayChanged(width, height);
        }
        if (mDisplayFilter != null) {
            mDisplayFilter.onDisplayChanged(width, height);
        }
    }


    /**
     * Runs on the caller's thread. The size update happens before queueing, so the GL thread sees
     * the packet's size when it draws it.
     */
    public void setFrameBuffer(DataPacket dataPacket, int width, int height) {
        if (!isCreated) return;
        onInputSizeChanged(width, height);
        mQueuePackets.offer(dataPacket);
    }


    /**
     * 调用拍照
     *
     * @param file 拍照文件存储路径
     */
    public void callTakePicture(File file) {
        // The request is served by the next packet drawn in onDrawFrame.
        isTakePicture = true;
        mPictureFile = file;
    }


    /**
     * 设置VR模式
     *
     * @param open
     */
    public void switchVR(boolean open) {
        isVr = open;
    }

    /**
     * TakePictureManager gets the same filter type, so saved pictures match the screen.
     */
    public void setFilterType(FilterType type) {
        if (mRealTimeFilter != null)
            mRealTimeFilter.changeFilter(type);
        //设置拍照滤镜
        TakePictureManager.getInstance().setFilterType(type);
    }

    /**
     * In preview the zoom is applied by DataFilter, otherwise by the filter group. Either way the
     * values are stored and passed to TakePictureManager.
     */
    public void setZoomScale(Zoom zoom, float scale, boolean isPreview) {
        if (isPreview) {
            if (mDataFilter != null)
                mDataFilter.setZoomScale(zoom, scale);
        } else {
            if (mRealTimeFilter != null)
                mRealTimeFilter.changeZoomScale(zoom, scale);
        }
        mZoom = zoom;
        mZoomScale = scale;
        this.isPreview = isPreview;
        TakePictureManager.getInstance().setZoomScale(mZoom, mZoomScale);
    }


    /**
     * Unlike zoom, the translation is stored only when not previewing, but TakePictureManager
     * always receives it.
     */
    public void setTranslation(float translationX, float translationY, boolean isPreview) {
        if (isPreview) {
            if (mDataFilter != null)
                mDataFilter.setTranslation(translationX, translationY);
        } else {
            if (mRealTimeFilter != null)
                mRealTimeFilter.changeTranslation(translationX, translationY);
            this.translationX = translationX;
            this.translationY = translationY;
        }
        TakePictureManager.getInstance().setTranslation(translationX, translationY);
    }

    /**
     * 获取Bitmap
     *
     * @param isGainBitmap
     */
    public void setGainBitmap(boolean isGainBitmap) {
        this.isGainBitmap = isGainBitmap;
    }


    /**
     * Returns SOURCE until onSurfaceCreated has created the filter group.
     */
    public FilterType getFilterType() {
        FilterType type;
        if (mRealTimeFilter != null)
            type = mRealTimeFilter.getFilterType();
        else
            type = FilterType.SOURCE;
        return type;
    }

    public Zoom getZoom() {
        return mZoom;
    }


    public float getZoomScale() {
        return mZoomScale;
    }

    public float getTranslationX() {
        return translationX;
    }


    public float getTranslationY() {
        return translationY;
    }


    public boolean isPreview() {
        return isPreview;
    }


    /**
     * Called from onDrawFrame on the GL thread, once for each drawn packet while
     * setGainBitmap(true) is in effect.
     */
    private onBitmapListener mOnBitmapListener;

    /**
     * 获取Bitmap监听接口
     */
    public interface onBitmapListener {
        void onBitmap(Bitmap bitmap);
    }

    public void setOnBitmapListener(onBitmapListener listener) {
        this.mOnBitmapListener = listener;
    }

    /**
     * Zeroing the sizes makes onDrawFrame return early until setFrameBuffer sets an input size
     * again.
     */
    public void release() {

        if (mDataFilter != null) {
            mDataFilter.release();
        }
        if (mRealTimeFilter != null) {
            mRealTimeFilter.release();
        }
        if (mDisplayFilter != null) {
            mDisplayFilter.release();
        }
        mQueuePackets.clear();
        textureId = null;
        mTextureWidth = 0;
        mTextureHeight = 0;
        mDisplayWidth = 0;
        mDisplayHeight = 0;
    }
}
