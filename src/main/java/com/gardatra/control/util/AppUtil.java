/*
 * Static helpers for UI and time values: dp/px conversion by screen density, drawable tinting,
 * date-only formatting, tap debouncing through one shared timestamp, and splitting the span
 * between two timestamps into day, hour, minute and second parts. getInstance lazily creates one
 * shared object, although every helper is static.
 */
package com.gardatra.control.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class AppUtil {

    /**
     * Time of the last tap that isFastDoubleClick accepted; it is shared by every caller in the
     * process.
     */
    private static long lastClickTime;

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel, e.g. 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static AppUtil instance;

    public static AppUtil getInstance() {
        if (instance == null) {
            instance = new AppUtil();
        }
        return instance;
    }

    public static Drawable tintDrawable(Drawable drawable, int colors) {
        // mutate() gives the wrapper its own state, so the tint doesn't spread to other drawables
        // loaded from the same resource.
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    public static String getTimeYearMouth(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }

    /**
     * Only an accepted tap updates lastClickTime, so a burst is measured against its first tap:
     * with timeGap 500 and a tap accepted at 1000, a call at 1300 returns true and one at 1600
     * returns false and resets.
     */
    public static boolean isFastDoubleClick(int timeGap) {
        long currentTime = System.currentTimeMillis();
        //两次点击间隔小于timeGap毫秒，表示为连续点击
        long timeD = currentTime - lastClickTime;
        // A gap of zero or less (same millisecond, or the clock moved back) counts as not fast.
        if (0 < timeD && timeD < timeGap) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    //传入日期
    public static HashMap<String,String> gettimexiangjian(String start, String end){
        HashMap<String,String> map =new HashMap<>();
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//定义日期格式
        long day=0;
        long hour=0;
        long minute=0;
        long second=0;
        try{
            Date endDate = ft.parse(end);
            Date startDate = ft.parse(start);
            // Each unit subtracts the larger ones: a diff of 93,784,000 ms gives day 1, hour 26 -
            // 24 = 2, minute 1563 - 1440 - 120 = 3, second 93784 - 86400 - 7200 - 180 = 4.
            long diff = (endDate.getTime() - startDate.getTime());
            day=diff/(24 * 60 * 60 * 1000);
            hour=diff /(60 * 60 * 1000) - day * 24;
            minute=diff /(60 * 1000) - day * 24 * 60 - hour * 60;
            second = diff  / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60;

            map.put("day", day + "");
            map.put("hour", hour + "");
            map.put("min", minute + "");
            map.put("second", second + "");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return map;
    }
}
