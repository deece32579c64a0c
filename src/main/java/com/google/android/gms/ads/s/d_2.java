package com.google.android.gms.ads.s;

/**
 * Callback set for ad events; a(int) carries an error code, a(b_2) a reward.
 */
public interface d_2 {
    void a(int code);

    void a(b_2 reward);

    void c0();

    void d0();

    void e0();

    void i();

    void i0();

    void j();
}
