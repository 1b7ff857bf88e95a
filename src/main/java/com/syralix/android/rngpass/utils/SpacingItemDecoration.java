package com.syralix.android.rngpass.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.fm;
import android.view.View;

/**
 * Gives each view the same spacing on its left, right and bottom. Top spacing is set only when
 * RecyclerView.e(view) returns 0.
 */
public final class SpacingItemDecoration extends fm
{
    private int spacing;
    
    public SpacingItemDecoration(final int spacing) {
        this.spacing = spacing;
    }
    
    @Override
    public final void a(final Rect rect, final View view, final RecyclerView recyclerView) {
        rect.left = this.spacing;
        rect.right = this.spacing;
        rect.bottom = this.spacing;
        if (RecyclerView.e(view) == 0) {
            rect.top = this.spacing;
        }
    }
}
