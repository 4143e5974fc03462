// Stand-in for at.grabner.circleprogress.CircleProgressView (library "CircleProgressView"). It is not served in a
// form this build can use, so this small view draws the same thing: a grey track and a bar whose sweep follows the
// value (animated towards the value set), coloured from the bar colours given.
package at.grabner.circleprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int[] barColors = { 0xFF1E5AA8 };
    private float maxValue = 100;
    private float currentValue;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float width = 12 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(width);
        trackPaint.setColor(0xFFE0E0E0);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(width);
    }

    public void setBarColor(int... colors) {
        barColors = colors;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public float getCurrentValue() {
        return currentValue;
    }

    public void setValueAnimated(float value, long durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(currentValue, value);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            currentValue = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = trackPaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        float fraction = Math.min(1f, currentValue / maxValue);
        barPaint.setColor(barColors[Math.min(barColors.length - 1, (int) (fraction * barColors.length))]);
        canvas.drawArc(bounds, -90, 360 * fraction, false, barPaint);
    }
}
