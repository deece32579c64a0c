/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): serves no ad. */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.e_2;

/** An ad view's state: listener, sizes and unit id. */
public final class q82 {
    private b_2 listener;
    private e_2[] sizes;
    private String adUnitId;

    public b_2 b() {
        return listener;
    }

    public e_2 c() {
        return sizes == null ? null : sizes[0];
    }

    public String e() {
        return adUnitId;
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    public void a(e_2[] sizes) {
        this.sizes = sizes;
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
