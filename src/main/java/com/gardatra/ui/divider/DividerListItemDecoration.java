/*
 * Draws a line between rows in two steps. getItemOffsets reserves dividerHeight pixels after each
 * child, below it in a vertical list or to its right otherwise. onDraw then fills exactly that gap
 * with the paint. Every child gets a line, the last one included. Any orientation other than
 * LinearLayoutManager.VERTICAL takes the horizontal branch.
 */
package com.gardatra.ui.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;

/**
 * Solid colour line between the rows of a linear list. The colour defaults to bg_layout and the
 * thickness to 2px; a vertical list gets the line under each row, a horizontal one to its right.
 */
public class DividerListItemDecoration extends RecyclerView.ItemDecoration {
    private int orientation;
    private int dividerHeight;
    private Paint paint;

    public DividerListItemDecoration(Context context, int orientation) {
        // Defaults to the bg_layout colour and a thickness of 2px.
        this(context, orientation, R.color.bg_layout);
    }

    public DividerListItemDecoration(Context context, int orientation, int colorRes) {
        this(context, orientation, colorRes, 2);
    }

    public DividerListItemDecoration(Context context, int orientation, int colorRes, int dividerHeight) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The colour is resolved once here, so a later theme change does not affect it.
        paint.setColor(context.getResources().getColor(colorRes));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Only the bottom offset is set, so the line adds height below each row and nothing
            // above it.
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Starts below the child's bottom margin, the same gap the offset reserved. For
                // example, a bottom of 200, a margin of 0 and a height of 2 paint rows 200 to 202.
                int top = child.getBottom() + params.bottomMargin;
                // Spans the parent's padded width rather than the child's own width.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerHeight, paint);
            } else {
                // Same idea turned sideways: the line sits right of the child's margin and spans
                // the padded height.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + dividerHeight, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
