package com.gardatra.control.util;

import android.content.Context;

public class UIUtil {

    /**
     * Converts dp to whole pixels for the screen density, rounding to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
