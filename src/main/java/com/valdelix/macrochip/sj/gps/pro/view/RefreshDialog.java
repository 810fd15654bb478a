/*
 * Wraps an AlertDialog around a custom layout that holds a title, a cancel button, a divider and a
 * confirm button. The constructor builds the dialog and makes cancel dismiss it. Callers then set
 * the title, the listeners and the cancel visibility, and call show. show installs the layout and
 * stretches the window to the full display size.
 */
package com.valdelix.macrochip.sj.gps.pro.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.valdelix.macrochip.sj.gps.pro.R;

import java.lang.reflect.Method;

public class RefreshDialog {
    
    private Activity context;
    private Dialog dialog;
    private TextView titleTv;
    private Button cancelBtn;
    private Button confirmBtn;
    private View line;
    private View contentView;

    public RefreshDialog(Activity context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_slide_refresh, null);

        titleTv = contentView.findViewById(R.id.title_tv);
        cancelBtn = contentView.findViewById(R.id.cancel_btn);
        confirmBtn = contentView.findViewById(R.id.confirm_btn);
        line = contentView.findViewById(R.id.line);

        // This is the default cancel action. setCancelClick replaces this listener, so a
        // replacement listener has to dismiss the dialog itself if the dialog should close.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTitle(String title){
        titleTv.setText(title);
    }

    public void cancelGone(){
        cancelBtn.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    public void cancelVisible(){
        cancelBtn.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
    }

    public void setConfirmClick(View.OnClickListener onClick){
        confirmBtn.setOnClickListener(onClick);
    }

    public void setCancelClick(View.OnClickListener onClick){
        cancelBtn.setOnClickListener(onClick);
    }

    /**
     * The window is set up after dialog.show() because AlertDialog installs its own content when
     * it is first shown, and that would replace a content view set any earlier.
     */
    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        window.setContentView(contentView);
        window.setBackgroundDrawable(null);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Below API 17, getRealMetrics is reached by reflection. If the lookup or the call throws,
        // the stack trace is printed and the size is taken from the metrics object as it stands.
        if (Build.VERSION.SDK_INT < 17) {
            Display display = context.getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            try {
                @SuppressWarnings("rawtypes")
                Class c = Class.forName("android.view.Display");
                @SuppressWarnings("unchecked")
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, displayMetrics);
            } catch (Exception e) {
                e.printStackTrace();
            }
            attributes.width = displayMetrics.widthPixels;
            attributes.height = displayMetrics.heightPixels;
        } else if (Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // Real metrics include the system decorations, so the window covers the whole physical
            // display and not only the app area.
            context.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
            attributes.width = displayMetrics.widthPixels;
            attributes.height = displayMetrics.heightPixels;
        }
        dialog.getWindow().setAttributes(attributes);
    }

    public void dismiss() {
        dialog.dismiss();
    }

}
