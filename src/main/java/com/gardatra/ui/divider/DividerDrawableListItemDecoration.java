package com.gardatra.ui.divider;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * List divider drawn with the theme's android:listDivider drawable.
 */
public class DividerDrawableListItemDecoration extends DividerItemDecoration {

    public DividerDrawableListItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
