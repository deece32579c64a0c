/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): serves no ad. */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.s.d_2;

/** A rewarded video ad; the listener set here gets its events, which never come. */
public final class RewardedVideoAd {
    private d_2 listener;

    public void setRewardedVideoAdListener(d_2 listener) {
        this.listener = listener;
    }
}
