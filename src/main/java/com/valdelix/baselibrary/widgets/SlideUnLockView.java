/*
 * Draws a dark rounded track, a centred hint and a white circle placed by offset; touch events
 * change offset and redraw. A drag must start on the thumb and moves it by the finger's travel.
 * Letting go at the far end resets offset to 0 and calls the listener; letting go anywhere else,
 * or a cancelled gesture, makes slideBack animate it to 0.
 */
package com.valdelix.baselibrary.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slide-to-unlock bar: a track with a round thumb at its left end. Dragging the thumb all the
 * way to the right end and letting go unlocks; letting go earlier slides the thumb back.
 */
public class SlideUnLockView extends View {

    public interface OnUnLockListener {
        void onSuccess();
    }

    private static final String HINT = ">>>";

    private Paint trackPaint;
    private Paint thumbPaint;
    private Paint textPaint;
    private RectF trackRect = new RectF();

    private OnUnLockListener onUnLockListener;

    // How far the thumb has been moved from its start, in pixels.
    private float offset;
    /**
     * Finger x and offset at the down event; each move measures from these, so the thumb keeps its
     * place under the finger.
     */
    private float downX;
    private float downOffset;
    private boolean dragging;
    /**
     * Kept so that a new touch on the thumb can cancel a slide back midway.
     */
    private ValueAnimator backAnimator;

    public SlideUnLockView(Context context) {
        this(context, null);
    }

    public SlideUnLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideUnLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(Color.parseColor("#55000000"));
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(Color.WHITE);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
    }

    public void setOnUnLockListener(OnUnLockListener onUnLockListener) {
        this.onUnLockListener = onUnLockListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 240 by 44 dp unless the parent fixes the size; at density 2 that is 480 by 88
        // px.
        int width = resolveSize((int) (240 * density), widthMeasureSpec);
        int height = resolveSize((int) (44 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * The thumb is a circle as tall as the view, so it can travel the width minus the height.
     */
    private float getMaxOffset() {
        return Math.max(0, getWidth() - getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight();
        float radius = height / 2f;
        trackRect.set(0, 0, getWidth(), height);
        canvas.drawRoundRect(trackRect, radius, radius, trackPaint);
        // Shifts the baseline so the text's ascent-to-descent box is centred on the track's
        // middle.
        float textY = radius - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(HINT, getWidth() / 2f, textY, textPaint);
        // Drawn last so it covers the hint; 0.85 of the radius leaves a rim of track around it.
        canvas.drawCircle(radius + offset, radius, radius * 0.85f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the thumb starts a drag.
                if (event.getX() < offset || event.getX() > offset + getHeight()) {
                    // Returning false on down means this view gets none of the gesture's later
                    // events.
                    return false;
                }
                // The thumb stops where the slide back left it, and downOffset below takes that
                // position.
                if (backAnimator != null) {
                    backAnimator.cancel();
                }
                dragging = true;
                downX = event.getX();
                downOffset = offset;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Example: down at x 50 with offset 0, then a move to x 150, gives offset 100,
                    // clamped.
                    setOffset(downOffset + event.getX() - downX);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                setOffset(downOffset + event.getX() - downX);
                // A view too narrow for the thumb to travel never unlocks.
                if (getMaxOffset() > 0 && offset >= getMaxOffset()) {
                    // The thumb returns to the start before the listener runs, so the bar is ready
                    // for reuse.
                    setOffset(0);
                    if (onUnLockListener != null) {
                        onUnLockListener.onSuccess();
                    }
                } else {
                    slideBack();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    slideBack();
                }
                return true;
            default:
                return dragging;
        }
    }

    private void setOffset(float value) {
        // Every change of offset, from touch or animation, is clamped to 0..getMaxOffset here.
        offset = Math.max(0, Math.min(value, getMaxOffset()));
        invalidate();
    }

    private void slideBack() {
        // Animates for 200 ms from the current offset to 0, each step going through setOffset.
        backAnimator = ValueAnimator.ofFloat(offset, 0);
        backAnimator.setDuration(200);
        backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((float) animation.getAnimatedValue());
            }
        });
        backAnimator.start();
    }
}
