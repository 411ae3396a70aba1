package com.renbevia.loginregistration.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

/**
 * The inner layout of a CompositeControl: a LinearLayout that leaves controlSpaceSize pixels
 * between its visible children, along its orientation (an empty divider of that size).
 */
public class ControlLayout extends LinearLayout {

    public ControlLayout(Context context, int controlSpaceSize) {
        super(context);
        if (controlSpaceSize > 0) {
            GradientDrawable space = new GradientDrawable();
            space.setColor(Color.TRANSPARENT);
            space.setSize(controlSpaceSize, controlSpaceSize);
            setDividerDrawable(space);
            setShowDividers(SHOW_DIVIDER_MIDDLE);
        }
    }
}
