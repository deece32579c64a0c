/*
 * A view group that shows at most one child, its first, centred inside itself. It hands the ad
 * listener, ad size and ad unit id straight to the q82 field on every get and set. With no visible
 * child, measuring falls back to the stored ad size, converted to pixels. With a visible child,
 * the child's measured size is used instead, in both cases clamped by the suggested minimums and
 * the parent's measure specs. Layout then places that child in the middle of the box chosen during
 * measuring.
 */
package com.google.android.gms.ads.t;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.ads.bm;
import com.google.android.gms.internal.ads.q82;

public final class b_2 extends ViewGroup {

    /**
     * Created with the view and never replaced, so each getter returns what the matching setter
     * last handed to this same object.
     */
    private final q82 delegate = new q82();

    protected b_2() {
        super(null);
    }

    public final AdListener getAdListener() {
        return this.delegate.b();
    }

    public final AdSize getAdSize() {
        return this.delegate.c();
    }

    public final String getAdUnitId() {
        return this.delegate.e();
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only child 0 is laid out; any further children are never positioned.
        View childAt = getChildAt(0);
        if (childAt != null && childAt.getVisibility() != View.GONE) {
            int measuredWidth = childAt.getMeasuredWidth();
            int measuredHeight = childAt.getMeasuredHeight();
            // Offsets are relative to this view, so only the size (right - left) matters. For
            // example, a width of 400 and a child of 300 gives childLeft = 50, leaving 50 pixels
            // on each side. An odd leftover loses its half pixel to integer division.
            int childLeft = ((right - left) - measuredWidth) / 2;
            int childTop = ((bottom - top) - measuredHeight) / 2;
            childAt.layout(childLeft, childTop, measuredWidth + childLeft, measuredHeight + childTop);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AdSize adSize;
        int height;
        View childAt = getChildAt(0);
        // GONE children count as absent, so the size falls back to the ad size.
        if (childAt == null || childAt.getVisibility() == View.GONE) {
            int width = 0;
            try {
                // A NullPointerException while reading the size is logged and treated as no size,
                // so measuring goes on with 0 by 0 instead of crashing.
                adSize = getAdSize();
            } catch (NullPointerException e) {
                bm.b("Unable to retrieve ad size.", e);
                adSize = null;
            }
            if (adSize != null) {
                Context context = getContext();
                width = adSize.getWidthInPixels(context);
                height = adSize.getHeightInPixels(context);
            } else {
                height = 0;
            }
            // resolveSize honours the parent's spec. For example, a 320-pixel-wide ad under an
            // AT_MOST 300 spec measures as 300, while under UNSPECIFIED it keeps 320.
            int desiredWidth = Math.max(width, getSuggestedMinimumWidth());
            int desiredHeight = Math.max(height, getSuggestedMinimumHeight());
            setMeasuredDimension(View.resolveSize(desiredWidth, widthMeasureSpec), View.resolveSize(desiredHeight, heightMeasureSpec));
            return;
        }
        // The child gets the parent's specs unchanged (minus padding, via measureChild), so its
        // own measured size drives this view's size.
        measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = childAt.getMeasuredWidth();
        height = childAt.getMeasuredHeight();
        int desiredWidth = Math.max(measuredWidth, getSuggestedMinimumWidth());
        int desiredHeight = Math.max(height, getSuggestedMinimumHeight());
        setMeasuredDimension(View.resolveSize(desiredWidth, widthMeasureSpec), View.resolveSize(desiredHeight, heightMeasureSpec));
    }

    public final void setAdListener(AdListener listener) {
        this.delegate.a(listener);
    }

    public final void setAdSize(AdSize adSize) {
        // Wraps the single size in a one-element array, so a view of this class always carries
        // exactly one ad size.
        this.delegate.a(new AdSize[]{adSize});
    }

    public final void setAdUnitId(String adUnitId) {
        this.delegate.a(adUnitId);
    }
}
