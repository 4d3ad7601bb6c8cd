/*
 * Holds a ViewPager that fills the frame and pages through the ImageViews built by setData. views
 * and models run in parallel, index for index, and both the pager adapter and fillItems rely on
 * that. Auto play is a single Runnable posted on this view. startAutoPlay always removes it first,
 * so at most one copy is pending. It is posted again on setData, setAutoPlayAble, attach and
 * finger-up, and removed on finger-down and detach.
 */
package com.gardatra.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A paging image banner. setData makes one ImageView per model, the Adapter fills each one (also
 * when it is set after the data), the Delegate is told about taps, and while auto play is on
 * (the default) the pages advance every 3 seconds, pausing while a finger is down.
 */
public class MyBanner extends FrameLayout {

    /**
     * Called once for every page on each setData, and again for all pages when setAdapter is
     * called.
     */
    public interface Adapter<V extends View, M> {
        void fillBannerItem(MyBanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(MyBanner banner, V itemView, M model, int position);
    }

    private static final long AUTO_PLAY_INTERVAL = 3000;

    private final ViewPager viewPager;
    private final List<ImageView> views = new ArrayList<>();
    /**
     * setData keeps the caller's list by reference; taps and fillItems read it later.
     */
    private List<String> models = new ArrayList<>();
    private Adapter<ImageView, String> adapter;
    private Delegate<ImageView, String> delegate;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private boolean autoPlayAble = true;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            // Wraps from the last page to the first. For example, with 4 pages, item 3 becomes (3
            // + 1) % 4 = 0.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size());
            // The task reposts itself, so it keeps running until removeCallbacks takes it off.
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public MyBanner(Context context) {
        this(context, null);
    }

    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows one page per model; tips are not shown.
     */
    public void setData(List<String> models, List<String> tips) {
        this.models = models;
        // Old ImageViews are dropped and a new PagerAdapter is installed below, so the pager
        // rebuilds every page.
        views.clear();
        for (int i = 0; i < models.size(); i++) {
            final ImageView itemView = new ImageView(getContext());
            itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The index is fixed per view, and the model is read from the current models list at
            // tap time.
            final int position = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null) {
                        delegate.onBannerItemClick(MyBanner.this, itemView, MyBanner.this.models.get(position), position);
                    }
                }
            });
            views.add(itemView);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page key is the ImageView itself, which is what instantiateItem returns.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same ImageView object is added here and removed in destroyItem each time the
                // pager pages it in and out.
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // fillItems does nothing until an adapter is set; a later setAdapter fills the pages then.
        fillItems();
        startAutoPlay();
    }

    public void setAdapter(Adapter<ImageView, String> adapter) {
        this.adapter = adapter;
        fillItems();
    }

    public void setDelegate(Delegate<ImageView, String> delegate) {
        this.delegate = delegate;
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        startAutoPlay();
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // The old listener is removed first, so only one listener is ever attached through this
        // method.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = listener;
        viewPager.addOnPageChangeListener(listener);
    }

    private void fillItems() {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < views.size(); i++) {
            adapter.fillBannerItem(this, views.get(i), models.get(i), i);
        }
    }

    private void startAutoPlay() {
        removeCallbacks(autoPlayTask);
        // Auto play needs more than one page, which also keeps % views.size() in the task from
        // dividing by zero.
        if (autoPlayAble && views.size() > 1) {
            postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // dispatchTouchEvent sees every event before the pager and the images, so auto play pauses
        // even when a child consumes the touch.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(autoPlayTask);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the task on detach stops it from paging a view that is no longer on screen.
        removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }
}
