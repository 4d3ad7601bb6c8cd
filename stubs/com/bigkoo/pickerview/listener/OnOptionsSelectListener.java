// Stand-in for Android-PickerView's OnOptionsSelectListener: receives the index picked in an OptionsPickerView
// (options2 and options3 are always 0: only one column is offered).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
