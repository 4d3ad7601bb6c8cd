/*
 * Draws the 26 letters in equal vertical cells and maps the touch Y position to a cell. choose
 * holds the highlighted cell; dispatchTouchEvent updates it and calls the listener only when the
 * cell changes. onDraw paints the chosen cell bold in the theme colour. Every event is consumed,
 * so nothing under the strip receives its touches.
 */
package com.gardatra.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gardatra.R;

/**
 * A vertical A–Z strip. Touching or dragging over a letter reports it to the listener and shows it
 * in the optional TextView, which is hidden again when the finger lifts.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no cell is highlighted; it is set back to -1 on finger-up or cancel.
     */
    private int choose = -1;
    private TextView mTextDialog;
    private OnTouchingLetterChangedListener listener;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float singleHeight = (float) getHeight() / LETTERS.length;
        // Text size is the smaller of 80% of the cell height and 12sp. For example, height 520
        // gives cells of 20, so 16px is used when 12sp is 24px.
        paint.setTextSize(Math.min(singleHeight * 0.8f, 12 * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? ContextCompat.getColor(getContext(), R.color.theme_blue) : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            float x = getWidth() / 2f - paint.measureText(LETTERS[i]) / 2;
            // ascent is negative, so subtracting half of descent + ascent centres the glyph
            // vertically on the cell's middle.
            float y = singleHeight * i + singleHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Example: height 520 and y 130 give 130 / 520 * 26 = 6.5, truncated to 6, which is "G".
        // Touches below the strip give indexes of 26 or more and are skipped by the range check.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Up or cancel clears the highlight and hides the TextView without calling the listener.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.GONE);
            }
        } else if (index != choose && index >= 0 && index < LETTERS.length) {
            choose = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[index]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Returning true even for ACTION_DOWN keeps the following MOVE events coming to this view.
        return true;
    }
}
