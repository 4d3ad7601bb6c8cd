package com.gardatra.ui.divider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.gardatra.R;

/**
 * Grid divider drawn with the theme's android:listDivider drawable, to the right of and under
 * every cell. Both lines take the drawable's intrinsic height as their thickness.
 */
public class DividerDrawableGridItemDecoration extends DividerGridItemDecoration {
    private Drawable mDivider;

    public DividerDrawableGridItemDecoration(Context context) {
        this(context, listDivider(context));
    }

    private DividerDrawableGridItemDecoration(Context context, Drawable divider) {
        super(context, R.color.bg_layout, divider.getIntrinsicHeight());
        mDivider = divider;
    }

    private static Drawable listDivider(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable divider = a.getDrawable(0);
        a.recycle();
        return divider;
    }

    @Override
    protected void drawLine(Canvas c, int left, int top, int right, int bottom) {
        mDivider.setBounds(left, top, right, bottom);
        mDivider.draw(c);
    }
}
