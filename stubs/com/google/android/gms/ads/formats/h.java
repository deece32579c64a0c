/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): serves no ad. */
package com.google.android.gms.ads.formats;

/** A native ad; X() is its template id. */
public interface h {
    String X();
}
