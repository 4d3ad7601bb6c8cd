// Stand-in for Android-PickerView's OptionsPickerView: one wheel of the items' toString(); submit reports the
// picked index to the OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker mWheel;
    private int mItemCount;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        mWheel = addWheel();
    }

    public void setPicker(List<T> optionsItems) {
        mItemCount = optionsItems.size();
        String[] labels = new String[mItemCount];
        for (int i = 0; i < mItemCount; i++) {
            labels[i] = String.valueOf(optionsItems.get(i));
        }
        setWheel(mWheel, 0, labels, 0);
    }

    @Override
    protected void onSubmit(View submitView) {
        if (mOptions.optionsSelectListener != null && mItemCount > 0) {
            // The second and third indices are always 0, while the library reports one index for
            // each of its linked wheels.
            mOptions.optionsSelectListener.onOptionsSelect(mWheel.getValue(), 0, 0, submitView);
        }
    }
}
