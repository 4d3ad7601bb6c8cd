/*
 * One Matrix holds the picture's transform. fitCenter resets it whenever the drawable or the view
 * size changes. The pinch listener and the drag in onTouchEvent post scales and shifts onto it,
 * and keepInView then shifts it back into bounds and applies it. currentScale reads the zoom back
 * from the matrix, and fitScale bounds it from below.
 */
package com.gardatra.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture fitted and centered, zooms it with two fingers (up to 4
 * times the fitted size) and pans it while zoomed. While zoomed it keeps the touch from the
 * parent ViewPager; at fitted size the pager can swipe.
 */
public class ZoomImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    /**
     * Scale at which the whole drawable fits the view; it is the lower bound for zooming and the
     * test for being zoomed.
     */
    private float fitScale = 1f;
    private float lastX, lastY;
    private int lastPointerCount;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The image matrix only takes effect with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                // Clamps to [fitScale, 4 × fitScale]; e.g. fitScale 0.5, scale 1.8 and factor 1.5
                // give 2.7, which is cut to 2.0.
                float target = Math.max(fitScale, Math.min(scale * detector.getScaleFactor(), fitScale * MAX_ZOOM));
                // Scaling by target/scale makes the matrix scale equal target, and pivoting on the
                // focus keeps the point under the fingers in place.
                matrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                keepInView();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitCenter();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitCenter();
    }

    private void fitCenter() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // The smaller ratio fits both axes: a 2000×1000 drawable in a 1080×1920 view gets 0.54,
        // becomes 1080×540 and is shifted down (1920−540)/2 = 690.
        fitScale = Math.min(getWidth() / dw, getHeight() / dh);
        matrix.setScale(fitScale, fitScale);
        matrix.postTranslate((getWidth() - dw * fitScale) / 2, (getHeight() - dh * fitScale) / 2);
        setImageMatrix(matrix);
    }

    private float currentScale() {
        matrix.getValues(values);
        // Only uniform scales and translations are ever applied, so MSCALE_X is the zoom.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Centers the picture on an axis where it is smaller than the view, and otherwise leaves no
     * empty gap at its edges.
     */
    private void keepInView() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        matrix.postTranslate(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    /**
     * Shift for one axis: a span no wider than size is centered, otherwise a gap at either edge is
     * closed. In a 1080 view, span −100..900 moves by 140 to 40..1040, and span −500..900 moves by
     * 180 so its end meets 1080.
     */
    private static float offset(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        int count = event.getPointerCount();
        float x = 0, y = 0;
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        // When a finger joins or leaves, the centroid jumps, so the pan anchor restarts there
        // instead of treating the jump as a drag.
        if (count != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = count;
        }
        // Read before this event's pan, so at fitted size drags are ignored.
        boolean zoomed = currentScale() > fitScale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (zoomed) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    keepInView();
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Zero makes the next down event re-anchor, whatever its pointer count.
                lastPointerCount = 0;
                break;
        }
        getParent().requestDisallowInterceptTouchEvent(zoomed || count > 1);
        // Consuming every event, down included, keeps the rest of each gesture coming to this
        // view.
        return true;
    }
}
