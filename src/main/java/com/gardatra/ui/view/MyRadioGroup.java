/*
 * Makes every RadioButton found in its subtree at inflation part of one single-choice group.
 * onFinishInflate walks the children recursively, records a button that starts checked as
 * mCheckedId, and attaches the one shared childListener to each button. When a button becomes
 * checked, the listener unchecks the previous one through findViewById and reports the new id.
 * Buttons added after inflation are not bound.
 */
package com.gardatra.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A LinearLayout that makes the RadioButtons anywhere inside it (also nested in inner layouts)
 * one single-choice group.
 */
public class MyRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }

    /**
     * If several buttons start checked, the last one found in the walk wins.
     */
    private int mCheckedId = View.NO_ID;
    private boolean mNotify = true;
    private OnCheckedChangeListener mListener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecks, including the ones this listener makes below, and re-checks of the current
            // button are ignored, so unchecking the old button never causes a second report.
            if (!isChecked || buttonView.getId() == mCheckedId) {
                return;
            }
            int previous = mCheckedId;
            mCheckedId = buttonView.getId();
            if (previous != View.NO_ID) {
                // The old button is found by id across the whole subtree, so each button needs its
                // own id.
                View old = findViewById(previous);
                if (old instanceof RadioButton) {
                    ((RadioButton) old).setChecked(false);
                }
            }
            if (mNotify && mListener != null) {
                mListener.onCheckedChanged(MyRadioGroup.this, mCheckedId);
            }
        }
    };

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindButtons(this);
    }

    private void bindButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                if (button.isChecked()) {
                    mCheckedId = button.getId();
                }
                button.setOnCheckedChangeListener(childListener);
            } else if (child instanceof ViewGroup) {
                bindButtons((ViewGroup) child);
            }
        }
    }

    /**
     * Checks the button with this id without calling the listener.
     */
    public void setCheckWithoutNotif(int id) {
        // setChecked calls childListener synchronously, so the listener is muted only for that
        // call. The id must belong to a RadioButton in this group, or the cast fails or
        // findViewById returns null and the call throws.
        mNotify = false;
        ((RadioButton) findViewById(id)).setChecked(true);
        mNotify = true;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }
}
