/*
 * Adds nothing to ImageButton: each of its three constructors hands its arguments to the matching
 * ImageButton constructor, so it can be made from code or from layout XML.
 */
package com.valdelix.baselibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The image button of the app's screens.
 */
public class CustomButton extends ImageButton {

    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
