/*
 * Grid layout manager that, once its RecyclerView first has children, sets the view's height so
 * that every row fits at once. The constructor reads the theme's list divider and registers a
 * pre-draw listener. calculeRecyclerViewFullHeight then combines the adapter's item count, the
 * span count, the first child's height and the divider width.
 */
package com.gardatra.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.control.adapter.HomeGridRecyclerAdapter;

public class ItemGridLayoutManager extends GridLayoutManager {
    Drawable mDivider;
    TypedArray attributes;
    HomeGridRecyclerAdapter adapter;
    ViewTreeObserver viewTreeObserver;
    public ItemGridLayoutManager(Context context, int spanCount, HomeGridRecyclerAdapter adapter, final RecyclerView recyclerView) {
        super(context, spanCount);
        this.adapter = adapter;
        // The divider comes from the theme's android:listDivider, and the array is recycled right
        // after reading because TypedArray instances are pooled.
        attributes = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = attributes.getDrawable(0);
        attributes.recycle();
        viewTreeObserver = recyclerView.getViewTreeObserver();
        // Runs once before the first draw that has child views with a measured height.
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (recyclerView.getChildCount() == 0) {
                    return true;
                }
                calculeRecyclerViewFullHeight(recyclerView);
                // The listener is removed after the height is set. Otherwise each new layout pass
                // would set the height again.
                recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    /**
     * Every row is taken to be as tall as the first child, and the row count is the item count
     * divided by the span count, rounded up. With 7 items and 4 spans that is 1 plus 1 for the
     * remainder, so 2 rows; with 200 px children and a 2 px divider the height is 200*2 + 1*2 =
     * 402.
     */
    private void calculeRecyclerViewFullHeight(RecyclerView recyclerView) {
        View view = recyclerView.getChildAt(0);
        int height = view.getHeight();
        int lineCount = adapter.getItemCount() / getSpanCount();
        if (adapter.getItemCount() % getSpanCount() > 0) {
            lineCount ++;
        }
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        //加上重叠的像素
        layoutParams.height = height*lineCount+(lineCount-1)*mDivider.getIntrinsicWidth();
        recyclerView.setLayoutParams(layoutParams);
    }
}
