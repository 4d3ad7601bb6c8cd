package com.gardatra.ui.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;

/**
 * Solid colour lines to the right of and under every grid cell. The colour defaults to bg_layout
 * and the thickness to 2px.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private int dividerHeight;
    private Paint paint;

    public DividerGridItemDecoration(Context context) {
        this(context, R.color.bg_layout);
    }

    public DividerGridItemDecoration(Context context, int colorRes) {
        this(context, colorRes, 2);
    }

    public DividerGridItemDecoration(Context context, int colorRes, int dividerHeight) {
        this.dividerHeight = dividerHeight;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(context.getResources().getColor(colorRes));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, dividerHeight, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int right = child.getRight() + params.rightMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // Line under the cell, running on under the line to its right.
            drawLine(c, child.getLeft() - params.leftMargin, bottom, right + dividerHeight, bottom + dividerHeight);
            // Line to the right of the cell.
            drawLine(c, right, child.getTop() - params.topMargin, right + dividerHeight, bottom);
        }
    }

    protected void drawLine(Canvas c, int left, int top, int right, int bottom) {
        c.drawRect(left, top, right, bottom, paint);
    }
}
