/*
 * Draws a drawable divider between the items of a RecyclerView laid out by a LinearLayoutManager,
 * in either orientation. getItemOffsets reserves room before every item after the first.
 * onDrawOver paints the divider over the children at each child's leading edge, and optionally
 * after the last child. A null divider makes both do nothing.
 */
package com.dalleria.mobile.security.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalleria.mobile.security.utils.XorStringDecoder;

public class ListDividerDecoration
        extends RecyclerView.ItemDecoration {
    /**
     * With includeFirst and includeLast set, onDrawOver also paints before the first and after the
     * last attached child; the reserved offsets stay the same.
     */
    private boolean includeFirst = false;
    private boolean includeLast = false;
    private Drawable divider;

    /**
     * LinearLayoutManager orientation 1 is VERTICAL and 0 is HORIZONTAL. Any other layout manager,
     * or none, throws IllegalStateException.
     */
    private int getOrientation2(RecyclerView parent) {
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager))
            throw new IllegalStateException(XorStringDecoder.xorTransform(""));
        return ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
    }

    @Override
    public void onDrawOver(Canvas paramCanvas, RecyclerView parent, RecyclerView.State paramState) {
        if (this.divider == null) {
            super.onDrawOver(paramCanvas, parent, paramState);
            return;
        }
        int orientation = getOrientation2(parent);
        int childCount = parent.getChildCount();
        int left = 0;
        int right;
        int size;
        int bottom;
        int top;
        // Vertical lists span the divider across the parent's width inside its padding and size it
        // by intrinsic height. Horizontal lists span the height and size it by intrinsic width.
        // The remaining pair of edges is set per child in the loop.
        if (orientation == 1) {
            size = this.divider.getIntrinsicHeight();
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            bottom = 0;
            top = 0;
        } else {
            size = this.divider.getIntrinsicWidth();
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            right = 0;
        }
        // A divider is drawn before each child; the first child is skipped unless includeFirst is set
        int index = !this.includeFirst ? 1 : 0;
        while (index < childCount) {
            View child = parent.getChildAt(index);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts at the outer edge of the child's leading margin. For example, a
            // child at top 100 with top margin 8 and a 2 px divider gets bounds from 92 to 94.
            if (orientation == 1) {
                top = child.getTop() - layoutParams.topMargin;
                bottom = top + size;
            } else {
                left = child.getLeft() - layoutParams.leftMargin;
                right = left + size;
            }
            this.divider.setBounds(left, top, right, bottom);
            index++;
            this.divider.draw(paramCanvas);
        }
        // Uses the last attached child, which is the adapter's final item only when the list is
        // scrolled to its end. The divider starts just past that child's trailing margin.
        if (this.includeLast && childCount > 0) {
            View child = parent.getChildAt(childCount - 1);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == 1) {
                top = child.getBottom() + layoutParams.bottomMargin;
                bottom = top + size;
            } else {
                left = child.getRight() + layoutParams.rightMargin;
                right = left + size;
            }
            this.divider.setBounds(left, top, right, bottom);
            this.divider.draw(paramCanvas);
        }
    }

    public ListDividerDecoration(Drawable drawable) {
        this.divider = drawable;
    }

    public ListDividerDecoration(Drawable drawable, boolean b0, boolean b1) {
        this(drawable);
        this.includeFirst = b0;
        this.includeLast = b1;
    }

    @Override
    public void getItemOffsets(Rect paramRect, View paramView, RecyclerView paramRecyclerView, RecyclerView.State paramState) {
        super.getItemOffsets(paramRect, paramView, paramRecyclerView, paramState);
        if (this.divider == null) {
            return;
        }
        // Positions below 1, meaning the first item or an unknown position (-1), keep the zeroed
        // rectangle from the inherited call. Other items get the divider's intrinsic size above
        // them in vertical lists, or to their left in horizontal ones.
        if (paramRecyclerView.getChildPosition(paramView) < 1) {
            return;
        }
        if (getOrientation2(paramRecyclerView) == 1) {
            paramRect.top = this.divider.getIntrinsicHeight();
            return;
        }
        paramRect.left = this.divider.getIntrinsicWidth();
    }

    /**
     * Takes the theme's android:listDivider drawable. When the theme defines none this is null,
     * and the decoration draws nothing and adds no offsets.
     */
    public ListDividerDecoration(Context paramContext, AttributeSet paramAttributeSet) {
        TypedArray typedArray = paramContext.obtainStyledAttributes(paramAttributeSet, new int[]{android.R.attr.listDivider});
        this.divider = typedArray.getDrawable(0);
        typedArray.recycle();
    }

    public ListDividerDecoration(Context paramContext, AttributeSet paramAttributeSet, boolean includeFirst, boolean includeLast) {
        this(paramContext, paramAttributeSet);
        this.includeFirst = includeFirst;
        this.includeLast = includeLast;
    }
}
