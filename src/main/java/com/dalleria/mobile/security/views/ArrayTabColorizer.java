package com.dalleria.mobile.security.views;

class ArrayTabColorizer implements TabColorizer
{
    private int[] indicatorColors;

    @Override
    public final int getIndicatorColor(int position)
    {
        return indicatorColors[position % indicatorColors.length];
    }

    void setIndicatorColors(int... colors)
    {
        indicatorColors = colors;
    }
}
