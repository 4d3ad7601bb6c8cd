/*
 * Draws group title bands in two steps. isGroupStart compares a row's tag with the row above, and
 * both overrides use it. getItemOffsets reserves a 30dp gap above each group start, and onDraw
 * paints the band colour and the tag text into that gap. Both steps skip positions outside the
 * list, which layout can report while the data is changing. Tags must be non-null, since they are
 * compared with equals and measured.
 */
package com.gardatra.ui.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.model.InfoBean;

import java.util.List;

/**
 * Draws a group title band above the first row of each group of a sorted list. A row starts a
 * group when its tag (InfoBean.getTag(): the initial letter, or the series name in a brand's model
 * list) differs from the row above. The list is held by reference, so it follows the adapter's
 * data.
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {
    private List<InfoBean> mDatas;
    private Paint mPaint;
    private Rect mBounds = new Rect();
    private int mTitleHeight;
    private int mTextColor;
    private int mBgColor;

    public TitleItemDecoration(Context context, List<InfoBean> datas) {
        mDatas = datas;
        // 30dp is converted to pixels, so at density 2 the band is 60px tall.
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        mTextColor = context.getResources().getColor(R.color.text_color);
        mBgColor = context.getResources().getColor(R.color.bg_layout);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The text size is 16sp, scaled by the display metrics.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
    }

    private boolean isGroupStart(int position) {
        // Position 0 always starts a group. Otherwise a row starts one when its tag differs from
        // the row above; for example, tags A, A, B start groups at 0 and 2.
        return position == 0 || !mDatas.get(position).getTag().equals(mDatas.get(position - 1).getTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The layout position is used, so it matches what onDraw reads for the same child.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // The band height goes above group-start rows only, and every other row gets no extra
        // space.
        if (position >= 0 && position < mDatas.size() && isGroupStart(position)) {
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if (position >= 0 && position < mDatas.size() && isGroupStart(position)) {
                // The band ends at the child's top edge minus its margin, filling the gap reserved
                // above.
                int bottom = child.getTop() - params.topMargin;
                int top = bottom - mTitleHeight;
                mPaint.setColor(mBgColor);
                c.drawRect(left, top, right, bottom, mPaint);
                String tag = mDatas.get(position).getTag();
                mPaint.setColor(mTextColor);
                // The tag is measured so it can be centred vertically in the band.
                mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
                // The baseline sits (height − textHeight)/2 above the band bottom; with a 60px
                // band and 30px-tall text it is 15px up. The text is inset by half the band height
                // from the left.
                c.drawText(tag, left + mTitleHeight / 2, bottom - (mTitleHeight - mBounds.height()) / 2, mPaint);
            }
        }
    }
}
