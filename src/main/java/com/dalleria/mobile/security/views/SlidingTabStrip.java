/*
 * Draws the indicator strip under a row of tab views: a colored bar under the selected tab, plus a
 * full-width bottom border. The bar slides and blends its color toward the next tab as the pager
 * scrolls. onViewPagerPageChanged stores the pager position and offset and invalidates. onDraw
 * reads them with the custom colorizer if one is set, or else the default one.
 */
package com.dalleria.mobile.security.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

class SlidingTabStrip extends LinearLayout
{
    /**
     * 0x26 is 38 of 255, about 15% opacity, applied to the theme's foreground color for the bottom
     * border.
     */
    private static final byte DEFAULT_BORDER_ALPHA = 0x26;
    private static final int DEFAULT_INDICATOR_THICKNESS = 2;
    private static final int DEFAULT_INDEX = 0x0;

    private static final int DEFAULT_SELECTED_COLOR = 0xffff802f;

    private final int bottomBorderColor;
    private final int bottomBorderThickness;
    private final Paint bottomBorderPaint;

    private final int selectedIndicatorThickness;
    private final Paint selectedIndicatorPaint;

    private final ArrayTabColorizer defaultTabColorizer;
    private TabColorizer customTabColorizer;

    private int selectedPosition;
    private float selectionOffset;

    SlidingTabStrip(Context context)
    {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // A LinearLayout skips onDraw by default; without this line the indicator and border would
        // never be painted.
        setWillNotDraw(false);
        final float density = getResources().getDisplayMetrics().density;
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        bottomBorderColor = withAlpha(outValue.data, DEFAULT_BORDER_ALPHA);
        defaultTabColorizer = new ArrayTabColorizer();
        defaultTabColorizer.setIndicatorColors(0xffff802f);
        // 0.0f times any density is 0, so the border rectangle has no height and paints nothing.
        // The indicator below is 2 dp thick, for example 6 px at density 3.
        bottomBorderThickness = (int) (0.0f * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(bottomBorderColor);
        selectedIndicatorThickness = (int) (2.0f * density);
        selectedIndicatorPaint = new Paint();
    }

    void setCustomTabColorizer(TabColorizer customTabColorizer)
    {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    /**
     * Clears any custom colorizer so the default one, now holding these colors, is used from the
     * next draw.
     */
    void setSelectedIndicatorColors(int... colors)
    {
        customTabColorizer = null;
        defaultTabColorizer.setIndicatorColors(colors);
        invalidate();
    }

    void onViewPagerPageChanged(int position, float positionOffset)
    {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        final int height = getHeight();
        final int childCount = getChildCount();
        final TabColorizer tabColorizer = customTabColorizer != null ? customTabColorizer : defaultTabColorizer;

        //정의되어 있는 표시기가 있다면, 그것을 그린다.
        if (childCount > 0)
        {
            // Requires selectedPosition to index an existing child, since getChildAt returns null
            // past the end.
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedPosition);

            // Between tabs the bar interpolates linearly. With offset 0.25, a tab spanning 0 to
            // 100 and a next tab spanning 100 to 250, the bar runs from 25 to 137. The last tab
            // has no next tab, so it is never interpolated.
            if (selectionOffset > 0f && selectedPosition < (getChildCount() - 1))
            {
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor)
                {
                    color = blendColors(nextColor, color, selectionOffset);
                }

                // 다음 탭보다 움직이는 테이프를 나타낸다.
                View nextTitle = getChildAt(selectedPosition + 1);
                left = (int) (selectionOffset * nextTitle.getLeft() +
                        (1.0f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTitle.getRight() +
                        (1.0f - selectionOffset) * right);
            }

            selectedIndicatorPaint.setColor(color);

            canvas.drawRect(left, height - selectedIndicatorThickness, right,
                    height, selectedIndicatorPaint);
        }

        // Underline along the entire bottom edge
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);
    }


    /**
     * ratio weights color1, so the caller's offset moves the color from the current tab's toward
     * the next tab's. The result is always fully opaque. For example, red channels of 255 and 0 at
     * ratio 0.25 give 63.
     */
    private static int blendColors(int color1, int color2, float ratio)
    {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    /**
     * Keeps the RGB channels and replaces only the alpha.
     */
    private static int withAlpha(int color, byte alpha)
    {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
