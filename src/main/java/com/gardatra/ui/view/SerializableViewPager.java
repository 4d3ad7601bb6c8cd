/*
 * A ViewPager that also declares Serializable, built only through the layout-inflation
 * constructor.
 */
package com.gardatra.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import java.io.Serializable;

public class SerializableViewPager extends ViewPager implements Serializable {

    public SerializableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
