/*
 * Extends ScrollView to report its vertical offset and whether it sits at the top or bottom edge.
 * onScrollChanged passes each new offset to an OnScrollListener. onOverScrolled records the edge
 * state, then notifyScrollChangedListeners calls the ISmartScrollChangedListener. Either listener
 * may be left null, and then nothing is notified.
 */
package com.gardatra.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    public MyScrollView(Context context) {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private ISmartScrollChangedListener mSmartScrollChangedListener;
    private int lastScrollY;
    private OnScrollListener onScrollListener;


    public void setSmartScrollChangedListener(ISmartScrollChangedListener smartScrollChangedListener) {
        mSmartScrollChangedListener = smartScrollChangedListener;
    }
    public void setOnScrollListener( OnScrollListener onScrollListener ) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * 滚动的回调接口
     */
    public interface OnScrollListener{
        /**
         * 回调方法， 返回MyScrollView滑动的Y方向距离
         * @param scrollY
         */
        public void onScroll(int scrollY);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if( onScrollListener!=null){
            // t is the new vertical offset in pixels; the horizontal values are ignored.
            onScrollListener.onScroll(t);
        }

    }




    /**
     * 为了通知外界滑动到顶部与底部
     */
    public interface ISmartScrollChangedListener {
        public void onScrolledToTop();

        public void onScrolledToBottom();
    }

    /**
     * Starts true, so isScrolledToTop reports true before any over-scroll has been seen.
     */
    private boolean isScrolledToTop = true;
    private boolean isScrolledToBottom = false;

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // At offset 0 only a clamped scroll counts as the top; any other offset can only mean the
        // bottom, and only when clamped. Example: scrollY 800 with clampedY true sets bottom true
        // and top false.
        if (scrollY == 0) {
            isScrolledToTop = clampedY;
            isScrolledToBottom = false;
        } else {
            isScrolledToTop = false;
            isScrolledToBottom = clampedY;
        }

        notifyScrollChangedListeners();
    }

    private void notifyScrollChangedListeners() {
        // Top is checked first, so at most one callback fires per call; it repeats on every
        // over-scroll while the flag holds.
        if (isScrolledToTop) {
            if (mSmartScrollChangedListener != null) {
                mSmartScrollChangedListener.onScrolledToTop();
            }
        } else if (isScrolledToBottom) {
            if (mSmartScrollChangedListener != null) {
                mSmartScrollChangedListener.onScrolledToBottom();
            }
        }
    }

    public boolean isScrolledToTop() {
        return isScrolledToTop;
    }

    public boolean isScrolledToBottom() {
        return isScrolledToBottom;
    }

}
