/*
 * Adds equal gaps between the items of a RecyclerView grid, and optionally around its outer edges,
 * by setting each item's offsets from its column.
 */
package com.dalleria.mobile.security.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalleria.mobile.security.utils.SecurityUtils;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        // Spacing is given in dp and stored in pixels, truncated to an int.
        this.spacing = (int)SecurityUtils.dpToPx((float)spacing);
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Example with 3 columns and 30 px spacing. With includeEdge, columns 0, 1 and 2 get
        // left/right offsets of 30/10, 20/20 and 10/30, so every gap is 30. Without it they get
        // 0/20, 10/10 and 20/0.
        int column = position % spanCount;
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = ((column + 1) * spacing) / spanCount;

            if (position < spanCount)
                outRect.top = spacing;

            outRect.bottom = spacing;
        } else {
            outRect.left = (column * spacing) / spanCount;
            outRect.right = spacing - ((column + 1) * spacing) / spanCount;
            if (position >= spanCount)
                outRect.top = spacing;
        }
    }
}
