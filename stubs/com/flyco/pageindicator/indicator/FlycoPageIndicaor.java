// Stand-in for FlycoPageIndicator's FlycoPageIndicaor (sic): a centred row of rounded bars, one per page, the
// current page's bar highlighted; it follows the ViewPager given to setViewPager.
package com.flyco.pageindicator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class FlycoPageIndicaor extends View {
    private final float mBarWidth;
    private final float mBarHeight;
    private final float mGap;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private ViewPager mViewPager;
    private int mCount;
    private int mCurrent;

    public FlycoPageIndicaor(Context context) {
        this(context, null);
    }

    public FlycoPageIndicaor(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Bar sizes and colours are fixed here, whereas the library reads them from the view's XML
        // attributes.
        float density = context.getResources().getDisplayMetrics().density;
        mBarWidth = 12 * density;
        mBarHeight = 4 * density;
        mGap = 6 * density;
    }

    public void setViewPager(ViewPager viewPager, int count) {
        mCount = count;
        if (mViewPager != viewPager) {
            mViewPager = viewPager;
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    mCurrent = position;
                    invalidate();
                }
            });
        }
        mCurrent = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (mCount * mBarWidth + Math.max(mCount - 1, 0) * mGap) + getPaddingLeft() + getPaddingRight();
        int height = (int) mBarHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = (getWidth() - (mCount * mBarWidth + Math.max(mCount - 1, 0) * mGap)) / 2;
        float top = (getHeight() - mBarHeight) / 2;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mCurrent ? 0xFF2D8CF0 : 0xFFDDDDDD);
            mRect.set(left, top, left + mBarWidth, top + mBarHeight);
            canvas.drawRoundRect(mRect, mBarHeight / 2, mBarHeight / 2, mPaint);
            left += mBarWidth + mGap;
        }
    }
}
