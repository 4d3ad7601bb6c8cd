package com.gardatra.ui.divider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid divider drawn with the theme's android:listDivider drawable, to the right of and under
 * every cell. Both lines take the drawable's intrinsic height as their thickness.
 */
public class DividerDrawableGridItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;
    private int size;

    public DividerDrawableGridItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
        size = mDivider.getIntrinsicHeight();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, size, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int right = child.getRight() + params.rightMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            mDivider.setBounds(child.getLeft() - params.leftMargin, bottom, right + size, bottom + size);
            mDivider.draw(c);
            mDivider.setBounds(right, child.getTop() - params.topMargin, right + size, bottom);
            mDivider.draw(c);
        }
    }
}
