package com.google.android.gms.ads.reward;

/**
 * Callback set for ad events; onRewardedVideoAdFailedToLoad carries an error code, onRewarded a
 * reward.
 */
public interface RewardedVideoAdListener {
    /**
     * Called when no ad could be loaded. code says why.
     */
    void onRewardedVideoAdFailedToLoad(int code);

    void onRewarded(RewardItem reward);

    void c0();

    void d0();

    void e0();

    void i();

    void i0();

    void j();
}
