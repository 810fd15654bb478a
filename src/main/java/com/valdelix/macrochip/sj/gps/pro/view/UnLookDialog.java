package com.valdelix.macrochip.sj.gps.pro.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdelix.baselibrary.widgets.SlideUnLockView;

/**
 * A confirmation dialog for flight actions: a title, a message and a slide-to-unlock bar. The
 * action runs only when the bar is unlocked; a tap outside or back cancels it.
 */
public class UnLookDialog {

    private static final int TITLE_SIZE_SP = 16;

    private Dialog dialog;
    private TextView titleTv;
    private TextView messageTv;
    private SlideUnLockView slideUnLockView;

    public UnLookDialog(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        contentView.setBackground(background);

        titleTv = new TextView(context);
        titleTv.setTextColor(Color.BLACK);
        titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_SIZE_SP);
        contentView.addView(titleTv, new LinearLayout.LayoutParams(-1, -2));

        messageTv = new TextView(context);
        messageTv.setTextColor(Color.DKGRAY);
        messageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(-1, -2);
        messageParams.topMargin = padding / 2;
        contentView.addView(messageTv, messageParams);

        slideUnLockView = new SlideUnLockView(context);
        LinearLayout.LayoutParams slideParams = new LinearLayout.LayoutParams(-1, (int) (44 * density));
        slideParams.topMargin = padding;
        contentView.addView(slideUnLockView, slideParams);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams((int) (300 * density), -2));
        dialog.setCanceledOnTouchOutside(true);
        // The rounded content draws its own background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setTitle(int res) {
        titleTv.setText(res);
    }

    public void setTitle(int res, int textSizeSp) {
        titleTv.setText(res);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
    }

    /**
     * The text may carry spans, such as the image spans of the hand gesture title.
     */
    public void setTitle(CharSequence text, int textSizeSp) {
        titleTv.setText(text);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
    }

    public void setMessage(int res) {
        messageTv.setText(res);
    }

    public void setOnUnLockListener(SlideUnLockView.OnUnLockListener listener) {
        slideUnLockView.setOnUnLockListener(listener);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
