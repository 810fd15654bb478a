package com.valdelix.macrochip.sj.gps.pro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * A transparent layer over the video for visual tracking. While touch is on, a drag draws the
 * target box and, on release, reports it in this view's pixels (the view covers the screen). It
 * also draws the box the tracker reports.
 */
public class FollowView extends View {

    /**
     * A box narrower or shorter than this, in pixels, is too small to follow.
     */
    private static final int MIN_BOX_SIZE = 20;

    public interface OnFollowListener {
        void follow(int l, int t, int r, int b);

        void onError();
    }

    private Paint paint;
    private Rect boxRect = new Rect();
    private boolean showBox;
    private boolean touch;
    private boolean dragging;
    private int startX, startY;
    private OnFollowListener onFollowListener;

    public FollowView(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnFollowListener(OnFollowListener onFollowListener) {
        this.onFollowListener = onFollowListener;
    }

    public void setTouch(boolean touch) {
        this.touch = touch;
        if (!touch) {
            dragging = false;
        }
    }

    /**
     * Draws the tracker's box, unless the user is drawing a new one.
     */
    public void setFollowRect(Rect rect) {
        if (dragging) {
            return;
        }
        boxRect.set(rect);
        showBox = true;
        invalidate();
    }

    public void cleanView() {
        showBox = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBox) {
            canvas.drawRect(boxRect, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touch) {
            return false;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                startX = x;
                startY = y;
                setBox(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    setBox(x, y);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    return true;
                }
                dragging = false;
                setBox(x, y);
                if (boxRect.width() < MIN_BOX_SIZE || boxRect.height() < MIN_BOX_SIZE) {
                    cleanView();
                    if (onFollowListener != null) {
                        onFollowListener.onError();
                    }
                } else if (onFollowListener != null) {
                    onFollowListener.follow(boxRect.left, boxRect.top, boxRect.right, boxRect.bottom);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                cleanView();
                return true;
            default:
                return true;
        }
    }

    /**
     * The box spans the drag's start and the finger, whichever way the finger went.
     */
    private void setBox(int x, int y) {
        boxRect.set(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y));
        showBox = true;
        invalidate();
    }
}
