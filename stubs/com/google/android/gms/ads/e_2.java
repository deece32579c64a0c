/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): serves no ad. */
package com.google.android.gms.ads;

import android.content.Context;

/** An ad size in dp; b() gives the width and a() the height in pixels. */
public final class e_2 {
    private final int width;
    private final int height;

    public e_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int b(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }

    public int a(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
