/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): serves no ad. */
package com.google.android.gms.ads;

/** A native ad's video controller; the stand-in plays no video. */
public final class m {
}
