package com.gardatra.control;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Linear layout manager that measures all of its rows, so a wrap_content RecyclerView nested in a
 * scrolling page grows to show every row.
 */
public class AutoLayoutManager extends LinearLayoutManager {

    public AutoLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
