package com.renbevia.sportsbookModule.utils;

import android.graphics.Typeface;
import android.text.Spanned;
import android.widget.TextView;

import com.renbevia.sportsbookModule.controllers.containers.IconsContainer;
import com.renbevia.sportsbookModule.controllers.containers.IconsTypeEnum;

public class IconsUtils {

    /**
     * Shows the icon glyph in the view, drawn in the typeface its type maps to.
     */
    public static void setIcon(TextView view, Spanned icon, IconsTypeEnum type) {
        if (view == null) {
            return;
        }
        Typeface typeface = IconsContainer.mapper.get(type);
        if (typeface != null) {
            view.setTypeface(typeface);
        }
        view.setText(icon);
    }
}
