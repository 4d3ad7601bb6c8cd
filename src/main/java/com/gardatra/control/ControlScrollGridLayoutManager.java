package com.gardatra.control;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout manager for grids that sit inside the scrolling home page: the grid never scrolls
 * vertically by itself, so the page does.
 */
public class ControlScrollGridLayoutManager extends GridLayoutManager {

    public ControlScrollGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
