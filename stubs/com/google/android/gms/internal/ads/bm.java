/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): serves no ad. */
package com.google.android.gms.internal.ads;

import android.util.Log;

/** The SDK's logger. */
public final class bm {
    public static void b(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
