package com.tormetor.christmasphotoeditor.custom;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the given spacing between grid cells: half of it on each side of every cell.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // This is integer division, so an odd spacing loses a pixel. For example, 9 gives 4 per
        // side and 8 between cells.
        int half = spacing / 2;
        outRect.set(half, half, half, half);
    }
}
