// Stand-in for SimpleRatingBar's BaseRatingBar: a row of star views showing a rating. When clickable, a touch on
// star k sets the rating to k (whole stars) and reports it to the OnRatingChangeListener.
// Shown from a layout it is display-only unless the tag says android:clickable="true".
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class BaseRatingBar extends LinearLayout {
    private int mNumStars = 5;
    private float mRating;
    private OnRatingChangeListener mListener;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    /**
     * Layout attributes are never read, so the bar always starts with 5 stars and rating 0. The
     * library's BaseRatingBar takes srb_numStars, srb_rating and its other srb_ attributes from
     * the layout.
     */
    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        buildStars();
    }

    public void setNumStars(int numStars) {
        mNumStars = numStars;
        buildStars();
    }

    public void setRating(float rating) {
        mRating = Math.max(0, Math.min(rating, mNumStars));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).invalidate();
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    private void buildStars() {
        removeAllViews();
        int margin = (int) (2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mNumStars; i++) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, margin, margin, margin);
            addView(new StarView(getContext(), i), lp);
        }
        setRating(mRating);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable() || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            int rating = 0;
            for (int i = 0; i < getChildCount(); i++) {
                if (event.getX() > getChildAt(i).getLeft()) {
                    rating = i + 1;
                }
            }
            if (rating != mRating) {
                setRating(rating);
                if (mListener != null) {
                    mListener.onRatingChange(this, mRating);
                }
            }
            if (action == MotionEvent.ACTION_UP) {
                performClick();
            }
        }
        return true;
    }

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating);
    }

    /** One star, filled as far as the bar's rating reaches into it. */
    private class StarView extends View {
        private final int mIndex;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();

        StarView(Context context, int index) {
            super(context);
            mIndex = index;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int size = (int) (20 * getResources().getDisplayMetrics().density);
            setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float outer = Math.min(cx, cy);
            float inner = outer * 0.4f;
            mPath.reset();
            for (int i = 0; i < 10; i++) {
                double angle = Math.PI * i / 5 - Math.PI / 2;
                float r = i % 2 == 0 ? outer : inner;
                float x = cx + (float) (r * Math.cos(angle));
                float y = cy + (float) (r * Math.sin(angle));
                if (i == 0) {
                    mPath.moveTo(x, y);
                } else {
                    mPath.lineTo(x, y);
                }
            }
            mPath.close();
            mPaint.setColor(0xFFDDDDDD);
            canvas.drawPath(mPath, mPaint);
            float fill = Math.max(0, Math.min(1, mRating - mIndex));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(0, 0, getWidth() * fill, getHeight());
                mPaint.setColor(0xFFFFB400);
                canvas.drawPath(mPath, mPaint);
                canvas.restore();
            }
        }
    }
}
