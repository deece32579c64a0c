package com.tormetor.christmasphotoeditor.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayUtils {

    /** The screen's width in pixels, which is the editor canvas's side. */
    public static int getScreenSize(Context context) {
        // Width in the current orientation, so it changes when the device turns.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The largest side a picked photo is kept at: the screen's longer side. */
    public static int getMaxImageSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    public static int toPixels(Context context, float dp) {
        // For example, 16 dp at density 2.75 is 44 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
