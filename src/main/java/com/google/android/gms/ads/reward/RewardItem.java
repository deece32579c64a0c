package com.google.android.gms.ads.reward;

/**
 * Read-only view of a reward: its amount and its type.
 */
public interface RewardItem {
    /**
     * How much of the reward is granted. getType names what it is.
     */
    int getAmount();

    String getType();
}
