package com.gardatra.control;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Linear layout manager for lists that sit inside the scrolling home page: the list never scrolls
 * vertically by itself, so the page does. A horizontal list still scrolls sideways.
 */
public class ControlScrollLayoutManager extends LinearLayoutManager {

    public ControlScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
