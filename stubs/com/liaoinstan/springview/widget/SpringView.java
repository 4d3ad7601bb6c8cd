// Stand-in for SpringView (com.liaoinstan.springview, not served): a FrameLayout around one
// scrolling content child. Pulling down at the top calls onRefresh, pulling up at the bottom
// calls onLoadmore; the header/footer shows until onFinishFreshAndLoad. callFresh() refreshes.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.liaoinstan.springview.container.BaseFooter;
import com.liaoinstan.springview.container.BaseHeader;

public class SpringView extends FrameLayout {

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private final int touchSlop;
    private final float trigger;
    private OnFreshListener listener;
    private View headerView;
    private View footerView;
    private float downY;
    private float dragY;
    private boolean busy;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setHeader(BaseHeader header) {
        headerView = replace(headerView, header.getView(this), Gravity.TOP);
    }

    public void setFooter(BaseFooter footer) {
        footerView = replace(footerView, footer.getView(this), Gravity.BOTTOM);
    }

    private View replace(View old, View view, int gravity) {
        if (old != null) {
            removeView(old);
        }
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    /** Starts a refresh as if the user had pulled down. */
    public void callFresh() {
        start(true);
    }

    /** Hides the header and footer once the refresh or load has finished. */
    public void onFinishFreshAndLoad() {
        busy = false;
        if (headerView != null) {
            headerView.setVisibility(GONE);
        }
        if (footerView != null) {
            footerView.setVisibility(GONE);
        }
    }

    private void start(boolean refresh) {
        busy = true;
        View shown = refresh ? headerView : footerView;
        if (shown != null) {
            shown.setVisibility(VISIBLE);
            shown.bringToFront();
        }
        if (listener != null) {
            if (refresh) {
                listener.onRefresh();
            } else {
                listener.onLoadmore();
            }
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (busy || content == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragY = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            return dy > touchSlop && !content.canScrollVertically(-1)
                    || dy < -touchSlop && !content.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragY = ev.getY() - downY;
                content.setTranslationY(dragY / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                content.setTranslationY(0);
                if (!busy && ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dragY) > trigger) {
                    start(dragY > 0);
                }
                dragY = 0;
                return true;
            default:
                return true;
        }
    }
}
