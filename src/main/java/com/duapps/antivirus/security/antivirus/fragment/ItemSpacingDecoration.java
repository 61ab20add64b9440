/*
 * Item decoration that adds top spacing and equal left and right spacing around each list item;
 * drawing is left to the default.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    final ScanStatusFragment owner;
    private int topSpacing;
    private int horizontalSpacing;

    public ItemSpacingDecoration(ScanStatusFragment owner, int horizontalSpacing, int topSpacing) {
        this.owner = owner;
        this.horizontalSpacing = horizontalSpacing;
        this.topSpacing = topSpacing;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = topSpacing;
        outRect.left = horizontalSpacing;
        outRect.right = horizontalSpacing;
        // With a zero bottom, neighbouring items are separated only by topSpacing; for example, 8
        // px gives an 8 px gap.
        outRect.bottom = 0;

    }
}
