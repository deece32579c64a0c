package com.google.android.gms.ads.t;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.e_2;
import com.google.android.gms.internal.ads.bm;
import com.google.android.gms.internal.ads.q82;

/**
 * Container that centres a single child; with no visible child it sizes itself from the ad size.
 */
public final class b_2 extends ViewGroup {

    private final q82 b = new q82();

    protected b_2() {
        super(null);
    }

    public final com.google.android.gms.ads.b_2 getAdListener() {
        return this.b.b();
    }

    public final e_2 getAdSize() {
        return this.b.c();
    }

    public final String getAdUnitId() {
        return this.b.e();
    }

    @Override
    protected final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        // Only the first child is laid out; further children are never positioned.
        View childAt = getChildAt(0);
        if (childAt != null && childAt.getVisibility() != 8) {
            int measuredWidth = childAt.getMeasuredWidth();
            int measuredHeight = childAt.getMeasuredHeight();
            // Centre offsets relative to this view; e.g. 320 wide with a 300 wide child gives 10.
            int i5 = ((i3 - i) - measuredWidth) / 2;
            int i6 = ((i4 - i2) - measuredHeight) / 2;
            childAt.layout(i5, i6, measuredWidth + i5, measuredHeight + i6);
        }
    }

    @Override
    protected final void onMeasure(int i, int i2) {
        e_2 adSize;
        int i3;
        View childAt = getChildAt(0);
        // GONE children (visibility 8) count as absent, so the size falls back to the ad size.
        if (childAt == null || childAt.getVisibility() == 8) {
            int i4 = 0;
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
                bm.b("Unable to retrieve ad size.", e);
                adSize = null;
            }
            if (adSize != null) {
                Context context = getContext();
                i4 = adSize.b(context);
                i3 = adSize.a(context);
            } else {
                i3 = 0;
            }
            // The suggested minimum still applies, and resolveSize then honours the parent's
            // measure spec.
            int max = Math.max(i4, getSuggestedMinimumWidth());
            int max2 = Math.max(i3, getSuggestedMinimumHeight());
            setMeasuredDimension(View.resolveSize(max, i), View.resolveSize(max2, i2));
            return;
        }
        measureChild(childAt, i, i2);
        int measuredWidth = childAt.getMeasuredWidth();
        i3 = childAt.getMeasuredHeight();
        int max3 = Math.max(measuredWidth, getSuggestedMinimumWidth());
        int max22 = Math.max(i3, getSuggestedMinimumHeight());
        setMeasuredDimension(View.resolveSize(max3, i), View.resolveSize(max22, i2));
    }

    public final void setAdListener(com.google.android.gms.ads.b_2 listener) {
        this.b.a(listener);
    }

    public final void setAdSize(e_2 adSize) {
        // A single size is wrapped in a one-element array.
        this.b.a(new e_2[]{adSize});
    }

    public final void setAdUnitId(String adUnitId) {
        this.b.a(adUnitId);
    }
}
