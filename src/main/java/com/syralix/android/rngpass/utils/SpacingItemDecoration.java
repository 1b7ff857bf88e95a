package com.syralix.android.rngpass.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives each view the same spacing on its left, right and bottom. Top spacing is set only when
 * recyclerView.getChildAdapterPosition(view) returns 0.
 */
public final class SpacingItemDecoration extends RecyclerView.ItemDecoration
{
    private int spacing;
    
    public SpacingItemDecoration(final int spacing) {
        this.spacing = spacing;
    }
    
    @Override
    public final void getItemOffsets(final Rect rect, final View view, final RecyclerView recyclerView, final RecyclerView.State state) {
        rect.left = this.spacing;
        rect.right = this.spacing;
        rect.bottom = this.spacing;
        if (recyclerView.getChildAdapterPosition(view) == 0) {
            rect.top = this.spacing;
        }
    }
}
