/* Stand-in for Google Mobile Ads (an ad service, not rebuilt here): serves no ad. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

/** Where a native ad's image or video goes. */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
