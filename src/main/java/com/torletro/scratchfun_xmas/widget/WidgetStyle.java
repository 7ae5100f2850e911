package com.torletro.scratchfun_xmas.widget;

import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The look that the widgets' labels and text buttons share.
 */
final class WidgetStyle {

    private WidgetStyle() {
    }

    /**
     * Bold text of the given colour and size (sp), centred.
     */
    static void boldCentered(TextView text, int color, float size) {
        text.setTextColor(color);
        text.setTextSize(size);
        text.setTypeface(Typeface.DEFAULT_BOLD);
        text.setGravity(Gravity.CENTER);
    }
}
