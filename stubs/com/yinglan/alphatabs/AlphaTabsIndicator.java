// Stand-in for AlphaTabsIndicator: a LinearLayout whose child views are the tabs. Tab i is bound to ViewPager page i:
// a tab click switches the page, a page change selects the tab (the selected child and its descendants get
// setSelected(true), so selector drawables and colours in the layout show the state).
package com.yinglan.alphatabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public class AlphaTabsIndicator extends LinearLayout {
    private ViewPager mViewPager;

    public AlphaTabsIndicator(Context context) {
        super(context);
    }

    public AlphaTabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabCurrenItem(index);
                }
            });
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(viewPager.getCurrentItem());
    }

    /** Selects tab tabIndex and shows its page. */
    public void setTabCurrenItem(int tabIndex) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(tabIndex, false);
        }
        selectTab(tabIndex);
    }

    private void selectTab(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }
}
