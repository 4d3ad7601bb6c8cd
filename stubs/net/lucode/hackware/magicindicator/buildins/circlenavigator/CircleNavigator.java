// Stand-in for MagicIndicator's CircleNavigator: a centred row of circles, the selected page's circle filled;
// a tap on a circle is reported to the OnCircleClickListener.
package net.lucode.hackware.magicindicator.buildins.circlenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

public class CircleNavigator extends View implements IPagerNavigator {
    private int mCircleCount;
    private int mCurrentIndex;
    private final float mRadius;
    private final float mSpacing;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCircleClickListener mListener;

    public CircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mSpacing = 8 * density;
        mPaint.setStrokeWidth(density);
        mPaint.setColor(0xFFAAAAAA);
    }

    public void setCircleCount(int circleCount) {
        mCircleCount = circleCount;
        requestLayout();
        invalidate();
    }

    public void setCircleColor(int circleColor) {
        mPaint.setColor(circleColor);
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (mCircleCount * 2 * (mRadius + mPaint.getStrokeWidth()) + Math.max(mCircleCount - 1, 0) * mSpacing)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * (mRadius + mPaint.getStrokeWidth())) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /** X of circle i's centre; the row is centred in the view. */
    private float centreX(int i) {
        float step = 2 * mRadius + mSpacing;
        float rowWidth = mCircleCount * 2 * mRadius + Math.max(mCircleCount - 1, 0) * mSpacing;
        return (getWidth() - rowWidth) / 2 + mRadius + i * step;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        for (int i = 0; i < mCircleCount; i++) {
            mPaint.setStyle(i == mCurrentIndex ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(centreX(i), y, mRadius, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null || mCircleCount == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int nearest = 0;
            for (int i = 1; i < mCircleCount; i++) {
                if (Math.abs(event.getX() - centreX(i)) < Math.abs(event.getX() - centreX(nearest))) {
                    nearest = i;
                }
            }
            mListener.onClick(nearest);
        }
        return true;
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    /**
     * Scroll offsets are ignored here, so the filled circle jumps when a page is selected. The
     * library's CircleNavigator, in its default follow-touch mode, slides it along with the
     * scroll.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentIndex = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public interface OnCircleClickListener {
        void onClick(int index);
    }
}
