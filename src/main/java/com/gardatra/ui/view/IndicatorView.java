/*
 * Draws count dots of 3dp radius, spaced 8dp apart and centred horizontally, in a view that is 6dp
 * plus vertical padding tall. setIndicatorCount resets the highlight to the first dot,
 * setCurrentIndicator moves it, and both redraw. A current value outside 0..count-1 leaves every
 * dot grey.
 */
package com.gardatra.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.gardatra.R;

/**
 * A centered row of page dots; the current page's dot is highlighted.
 */
public class IndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int current;

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorCount(int count) {
        this.count = count;
        current = 0;
        invalidate();
    }

    public void setCurrentIndicator(int current) {
        this.current = current;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 6dp is the dot diameter; resolveSize lets an exact or smaller height from the parent
        // override it.
        int height = (int) (6 * getResources().getDisplayMetrics().density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float gap = 8 * density;
        // Centres the whole row. For example, count 3 at density 2 gives radius 6, gap 16 and step
        // 28, so the row spans 56; with width 200, startX is 72 and the centres are 72, 100 and
        // 128. A count of 0 draws nothing.
        float startX = (getWidth() - (count - 1) * (2 * radius + gap)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? ContextCompat.getColor(getContext(), R.color.theme_blue) : Color.parseColor("#cccccc"));
            canvas.drawCircle(startX + i * (2 * radius + gap), getHeight() / 2f, radius, paint);
        }
    }
}
