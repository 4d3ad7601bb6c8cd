// Stand-in for StepView: a vertical timeline, one row per item (a dot on a line, then a content and a time text);
// the BindViewListener fills each row's two TextViews from its item. The first (latest) step is highlighted.
package com.github.qing.stepviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class StepView extends LinearLayout {
    private static final int ACTIVE_COLOR = 0xFF2D8CF0;
    private static final int IDLE_COLOR = 0xFFBBBBBB;
    private List<?> mDatas = new ArrayList<>();
    private BindViewListener mListener;

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDatas(List datas) {
        mDatas = datas;
        rebuild();
    }

    public void setBindViewListener(BindViewListener listener) {
        mListener = listener;
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        if (mDatas == null || mListener == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (8 * density);
        for (int i = 0; i < mDatas.size(); i++) {
            LinearLayout row = new LinearLayout(getContext());
            row.addView(new Marker(getContext(), i == 0, i == mDatas.size() - 1),
                    new LayoutParams((int) (24 * density), LayoutParams.MATCH_PARENT));
            LinearLayout texts = new LinearLayout(getContext());
            texts.setOrientation(VERTICAL);
            texts.setPadding(pad, pad, pad, pad);
            TextView content = new TextView(getContext());
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            content.setTextColor(i == 0 ? ACTIVE_COLOR : 0xFF333333);
            TextView time = new TextView(getContext());
            time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            time.setTextColor(0xFF999999);
            texts.addView(content);
            texts.addView(time);
            row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            mListener.onBindView(content, time, mDatas.get(i));
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public interface BindViewListener {
        void onBindView(TextView content, TextView time, Object item);
    }

    /** The dot and the line segment of one row. */
    private static class Marker extends View {
        private final boolean mFirst;
        private final boolean mLast;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Marker(Context context, boolean first, boolean last) {
            super(context);
            mFirst = first;
            mLast = last;
            mPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float density = getResources().getDisplayMetrics().density;
            float cx = getWidth() / 2f;
            float cy = 16 * density;
            mPaint.setColor(IDLE_COLOR);
            canvas.drawLine(cx, mFirst ? cy : 0, cx, mLast ? cy : getHeight(), mPaint);
            mPaint.setColor(mFirst ? ACTIVE_COLOR : IDLE_COLOR);
            canvas.drawCircle(cx, cy, (mFirst ? 5 : 4) * density, mPaint);
        }
    }
}
