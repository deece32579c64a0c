/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): serves no ad. */
package com.google.android.gms.ads;

/** The listener type that the first commit's ad view base class takes. */
public abstract class b_2 {
}
