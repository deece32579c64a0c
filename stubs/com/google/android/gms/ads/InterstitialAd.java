/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): serves no ad. */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad. Requests go unfilled, so isLoaded() stays false, unless a test's own
 * call to fillRequests says the service has ads; show() shows a loaded ad, which uses it up.
 */
public final class InterstitialAd {
    private static boolean fill;

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** For tests only: whether later requests are filled. */
    public static void fillRequests(boolean fillRequests) {
        fill = fillRequests;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = fill;
        if (listener != null) {
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
