package com.google.android.gms.ads.s;

/**
 * Read-only view of a reward: an int and a string.
 */
public interface b_2 {
    int R();

    String k();
}
