package com.talraTix.wristgear.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Screen size helpers for the slider pickers.
 */
public class ScreenUtils {

    /**
     * The width of the screen in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
