/*
 * Lays out the first child that is not the header or footer to fill the padded area, with the
 * header just above it and the footer just below it, all shifted by offset. Touches are watched in
 * onInterceptTouchEvent, and in onTouchEvent when the child does not take them. Once a drag past
 * the touch slop starts at an edge, this layout takes the events, turns finger travel into offset
 * at half rate and reports the distance. A release past the trigger sets busy and opens the header
 * or footer fully; busy blocks new drags until finish() clears it.
 */
package com.gardatra.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wraps one scrolling child (a RecyclerView or list) with a text header above it and a text
 * footer below it. Pulling down at the top reveals the header and, past the trigger distance,
 * releasing starts a refresh (OnPullRefreshListener.onRefresh); pushing up at the bottom does the
 * same with the footer and OnPushLoadMoreListener.onLoadMore. The header/footer stay open until
 * shuanxinover() / jiazaiover(). Listeners set the texts through the head.../foot... methods.
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }

    /**
     * The offset moves half as far as the finger: a 200px drag gives an offset of 100.
     */
    private static final float DRAG_RATE = 0.5f;

    private final TextView headerView;
    private final TextView footerView;
    /**
     * Finger travel below the touch slop never starts a drag, so taps and small jitters stay with
     * the child.
     */
    private final int touchSlop;
    /**
     * 50dp is both the trigger distance and the header and footer height, so a fully revealed
     * header is exactly at the trigger.
     */
    private final int triggerDistance;
    private OnPullRefreshListener pullRefreshListener;
    private OnPushLoadMoreListener pushLoadMoreListener;
    private float initialY;
    private int dragMode;              // 0 none, 1 pulling down, -1 pushing up
    private boolean triggerReached;
    private boolean busy;              // refreshing or loading more
    private int offset;                // > 0 header shown, < 0 footer shown
    /**
     * Only one animation runs at a time; a new animation or the start of a drag cancels the
     * running one.
     */
    private ValueAnimator animator;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // This must be set before newTipView runs, which reads it for the tip height; otherwise
        // the height would be 0.
        triggerDistance = (int) (50 * getResources().getDisplayMetrics().density);
        headerView = newTipView(context);
        footerView = newTipView(context);
        // Header and footer are added first, so children inflated from XML come after them;
        // getTarget skips these two.
        addView(headerView);
        addView(footerView);
    }

    private TextView newTipView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setHeight(triggerDistance);
        return view;
    }

    /**
     * Puts the header and footer back to their starting texts.
     */
    public void beginshili() {
        headsongkai(false);
        footsongkai(false);
    }

    public void headsongkai(boolean enable) {
        headerView.setText(enable ? "松开刷新" : "下拉刷新");
    }

    public void headshuaxin() {
        headerView.setText("正在刷新...");
    }

    public void footsongkai(boolean enable) {
        footerView.setText(enable ? "松开加载更多" : "上拉加载更多");
    }

    public void footshuaxin() {
        footerView.setText("正在加载...");
    }

    /**
     * Ends a refresh: the header slides away.
     */
    public void shuanxinover() {
        // Does the same as jiazaiover; finish resets whichever edge is open.
        finish();
    }

    /**
     * Ends a load-more: the footer slides away.
     */
    public void jiazaiover() {
        finish();
    }

    private void finish() {
        // busy is cleared before the slide back, so a new drag can start while the header or
        // footer is still closing.
        busy = false;
        animateTo(0);
        // Texts return to their starting values at once, not when the animation ends.
        beginshili();
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        pullRefreshListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        pushLoadMoreListener = listener;
    }

    private View getTarget() {
        // Only the first other child is used; any further children are neither measured nor laid
        // out.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec sizes are used whatever the mode, so wrap_content gets the whole size the parent
        // offers.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        View target = getTarget();
        if (target != null) {
            target.measure(exactWidth, MeasureSpec.makeMeasureSpec(
                    height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        int tipHeight = MeasureSpec.makeMeasureSpec(triggerDistance, MeasureSpec.EXACTLY);
        headerView.measure(exactWidth, tipHeight);
        footerView.measure(exactWidth, tipHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        // offset shifts the child and both tips together. For example, with a trigger of 100 and
        // an offset of 60, the header spans paddingTop - 40 to paddingTop + 60, so its lower 60px
        // show.
        int top = getPaddingTop() + offset;
        int right = getMeasuredWidth() - getPaddingRight();
        int bottom = getMeasuredHeight() - getPaddingBottom() + offset;
        View target = getTarget();
        if (target != null) {
            target.layout(left, top, right, bottom);
        }
        headerView.layout(left, top - triggerDistance, right, top);
        // A negative offset lifts the child's bottom, bringing the footer into view.
        footerView.layout(left, bottom, right, bottom + triggerDistance);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = getTarget();
        // While busy, or with no child, nothing is intercepted, so the child scrolls normally and
        // no new drag starts.
        if (busy || target == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN only records the start; it is not intercepted, so the child still receives
                // it.
                initialY = ev.getY();
                dragMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - initialY;
                // A pull starts only after more than the slop downward, with a refresh listener
                // set and the child unable to scroll further up; a push is the mirror case at the
                // bottom.
                if (dy > touchSlop && pullRefreshListener != null && !target.canScrollVertically(-1)) {
                    startDrag(1, ev.getY());
                } else if (dy < -touchSlop && pushLoadMoreListener != null && !target.canScrollVertically(1)) {
                    startDrag(-1, ev.getY());
                }
                break;
        }
        // Once a mode is set, returning true takes the rest of the gesture from the child.
        return dragMode != 0;
    }

    private void startDrag(int mode, float y) {
        if (animator != null) {
            animator.cancel();
        }
        // The start Y is reset to the current position, so the offset starts at 0 instead of
        // jumping by the slop.
        dragMode = mode;
        initialY = y;
        // Clearing triggerReached makes the first crossing of the trigger report enable(true).
        triggerReached = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Answering true for a DOWN while not busy keeps the MOVEs coming here, so the intercept
        // check can still start a drag over an empty child.
        if (dragMode == 0) {
            // The child did not take this touch (e.g. an empty list): watch for the drag here.
            return onInterceptTouchEvent(ev) || (!busy && ev.getActionMasked() == MotionEvent.ACTION_DOWN);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Example: a finger 300px below the start gives a distance of 150.
                int distance = (int) ((ev.getY() - initialY) * DRAG_RATE);
                // Clamping stops a pull from turning into a push: moving back past the start holds
                // the offset at 0.
                distance = dragMode > 0 ? Math.max(distance, 0) : Math.min(distance, 0);
                setOffset(distance);
                // At density 2 the trigger is 100px, which needs 200px of finger travel.
                boolean reached = Math.abs(distance) >= triggerDistance;
                if (dragMode > 0) {
                    pullRefreshListener.onPullDistance(distance);
                    // The enable callback fires only when the trigger is crossed, in either
                    // direction.
                    if (reached != triggerReached) {
                        pullRefreshListener.onPullEnable(reached);
                    }
                } else {
                    // The push distance is negated so the listener gets a positive number.
                    pushLoadMoreListener.onPushDistance(-distance);
                    if (reached != triggerReached) {
                        pushLoadMoreListener.onPushEnable(reached);
                    }
                }
                triggerReached = reached;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The direction is saved before dragMode is cleared, because the branches below
                // need it.
                int mode = dragMode;
                dragMode = 0;
                // CANCEL never triggers, even past the trigger; the offset just returns to 0.
                if (triggerReached && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    busy = true;
                    // mode times triggerDistance is +trigger, showing the full header, or
                    // -trigger, showing the full footer; it stays there until finish().
                    animateTo(mode * triggerDistance);
                    if (mode > 0) {
                        pullRefreshListener.onRefresh();
                    } else {
                        pushLoadMoreListener.onLoadMore();
                    }
                } else {
                    animateTo(0);
                }
                return true;
        }
        // Other actions, such as a second finger, are consumed without effect.
        return true;
    }

    private void setOffset(int offset) {
        this.offset = offset;
        // Each change asks for a new layout, and onLayout moves the child and tips by this offset.
        requestLayout();
    }

    private void animateTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        // The animation starts from the current offset, so it continues from wherever a drag or
        // earlier animation stopped, and runs for 200 ms.
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
