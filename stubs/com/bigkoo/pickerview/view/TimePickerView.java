// Stand-in for Android-PickerView's TimePickerView: wheels for the fields of year..second chosen by the type,
// kept inside the range date (default: this year +-100 years), starting at now; submit reports the picked Date.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] mWheels = new NumberPicker[6];
    private final int[] mValues = new int[6];
    private final Calendar mStart;
    private final Calendar mEnd;

    public TimePickerView(PickerOptions options) {
        super(options);
        Calendar now = Calendar.getInstance();
        // With no range date set, the years run from 100 before to 100 after the current year,
        // whereas the library defaults to 1900 through 2100.
        mStart = options.startDate != null ? options.startDate : yearStart(now.get(Calendar.YEAR) - 100);
        mEnd = options.endDate != null ? options.endDate : yearEnd(now.get(Calendar.YEAR) + 100);
        for (int i = 0; i < 6; i++) {
            mValues[i] = now.get(FIELDS[i]);
            if (options.type[i]) {
                final int index = i;
                mWheels[i] = addWheel();
                mWheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        mValues[index] = newVal;
                        update();
                    }
                });
            }
        }
        update();
    }

    private static Calendar yearStart(int year) {
        Calendar c = Calendar.getInstance();
        c.set(year, Calendar.JANUARY, 1, 0, 0, 0);
        return c;
    }

    private static Calendar yearEnd(int year) {
        Calendar c = Calendar.getInstance();
        c.set(year, Calendar.DECEMBER, 31, 23, 59, 59);
        return c;
    }

    /** Clamps each field to what the range allows given the fields above it, and refills the wheels. */
    private void update() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int field = FIELDS[i];
            int min = atStart ? mStart.get(field) : (field == Calendar.DAY_OF_MONTH ? 1 : 0);
            int max = atEnd ? mEnd.get(field) : fieldMax(field);
            mValues[i] = Math.max(min, Math.min(mValues[i], max));
            atStart = atStart && mValues[i] == mStart.get(field);
            atEnd = atEnd && mValues[i] == mEnd.get(field);
            if (mWheels[i] != null) {
                String[] labels = new String[max - min + 1];
                for (int v = min; v <= max; v++) {
                    int shown = field == Calendar.MONTH ? v + 1 : v;
                    labels[v - min] = (field == Calendar.YEAR || shown >= 10 ? "" : "0") + shown + mOptions.labels[i];
                }
                setWheel(mWheels[i], min, labels, mValues[i]);
            }
        }
    }

    private int fieldMax(int field) {
        switch (field) {
            case Calendar.MONTH:
                return 11;
            case Calendar.DAY_OF_MONTH:
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(mValues[0], mValues[1], 1);
                return c.getActualMaximum(Calendar.DAY_OF_MONTH);
            case Calendar.HOUR_OF_DAY:
                return 23;
            default:
                return 59;
        }
    }

    @Override
    protected void onSubmit(View submitView) {
        if (mOptions.timeSelectListener != null) {
            Calendar picked = Calendar.getInstance();
            picked.set(mValues[0], mValues[1], mValues[2], mValues[3], mValues[4], mValues[5]);
            picked.set(Calendar.MILLISECOND, 0);
            mOptions.timeSelectListener.onTimeSelect(picked.getTime(), submitView);
        }
    }
}
