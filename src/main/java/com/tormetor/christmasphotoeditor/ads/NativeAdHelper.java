package com.tormetor.christmasphotoeditor.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

public final class NativeAdHelper {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        /** Puts an ad view into the container; it stays hidden until an ad has loaded. */
        public void loadNativeAd(Activity activity, FrameLayout container) {
            // A new AdView is added on every call, so two calls on one container add two ad views.
            AdView adView = new AdView(activity);
            // GONE rather than INVISIBLE, so the view takes no space while no ad is shown.
            adView.setVisibility(View.GONE);
            container.addView(adView);
            AdManager.loadBanner(adView);
        }
    }
}
