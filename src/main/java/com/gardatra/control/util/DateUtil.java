/*
 * Turns dates into display strings. Several methods parse a date string with the Date(String)
 * constructor and reformat it to one fixed pattern, while the no-argument versions format the
 * current time. getDatePoor turns a past timestamp into a days, hours or minutes-ago label. The
 * two order-time converters reduce a local timestamp with a 'T' separator to shorter forms. Each
 * call builds its own SimpleDateFormat with the default locale and time zone.
 */
package com.gardatra.control.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/*
 * 转换时间格式
 */
public class DateUtil {
    /*将日期字符串转为"yyyy-MM-dd HH:mm:ss"*/
    public static String getDate_YMDHMS(String sTime) {
        // Date(String) parses through Date.parse, which throws IllegalArgumentException on text it
        // cannot read; the result is printed in the default time zone.
        Date date = new Date(sTime);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String times = format.format(date);
        return times;

    }

    /*将日期字符串转为"yyyy-MM-dd"*/
    public static String getDate_YMD(String sTime) {
        Date date = new Date(sTime);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String times = format.format(date);
        return times;

    }
    /**
     * 获取当前时间(yyyy-MM-dd)
     */
    public static String getDate_YMD() {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String times = format.format(date);
        return times;

    }

    /*将日期字符串转为"yyyy-MM"*/
    public static String getDate_YM(String sTime) {
        Date date = new Date(sTime);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        String times = format.format(date);
        return times;

    }

    /**获取系统当前时间(yyyy-MM)**/
    public static String getDate_YM() {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        String times = format.format(date);
        return times;
    }

    /*将日期字符串转为"yyyy"*/
    public static String getDate_Y(String sTime) {
        Date date = new Date(sTime);
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        String times = format.format(date);
        return times;

    }
    /**获取系统当前时间(yyyy)**/
    public static String getDate_Y() {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        String times = format.format(date);
        return times;
    }

    /*将日期字符串转为"MM-dd"*/
    public static String getDate_MD(String sTime) {
        Date date = new Date(sTime);
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        String times = format.format(date);
        return times;
    }

    /*将日期字符串转为"xx时前 | xx天前 | xx分钟前"*/
    public static String getDatePoor(String endDate) {

        Date nowdate = new Date();
        if (endDate == null ){
            return "0分钟前";
        }
        Date enddate=new Date(endDate);
        // For past times diff is negative, so every unit below is negative and its sign is flipped
        // for display.
        long diff = enddate.getTime() - nowdate.getTime();//这样得到的差值是毫秒级别
        long days = diff / (1000 * 60 * 60 * 24);
        // Hours and minutes are remainders within the next larger unit, and only the largest
        // non-zero unit is shown: 1 day 3 h 20 min ago gives days -1 and the label "1天前".
        long hours = (diff % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (diff % (1000 * 60 * 60)) / (1000 * 60);

        // Division truncates toward zero, so 90 seconds ago gives minutes -1 and "1分钟前", while
        // anything under a minute gives "0分钟前".
        if (days != 0) {
            return -days + "天前";
        } else if (hours != 0) {
            return -hours + "小时前";
        } else if (minutes != 0) {
            return -minutes + "分钟前";
        } else {
            return "0分钟前";
        }
    }

    /*
     * 转换订单时间
     * 将"2017-5-31T16:19:12.470"转为"2017-5-31 16:19"
     */
    public static String getTimeZhuanHuan(String shijian) {
        // Empty input returns "" without any parsing.
        if (shijian.length() == 0) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss");

        try {
            // parse reads only the leading part, so "2017-05-31T16:19:12.470" stops before ".470".
            // The Date's toString form is then parsed back with a matching US-locale pattern, and
            // format2 prints "2017-05-31 16:19".
            String s = sdf.parse(shijian).toString();
            SimpleDateFormat format1 = new SimpleDateFormat(
                    "EEE MMM dd HH:mm:ss zzz yyyy",
                    Locale.US);
            Date d2 = format1.parse(s);
            SimpleDateFormat format2 = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm");
            String string = format2.format(d2);
            return string;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";

    }
    /*
     * 转换订单时间
     * 将"2017-5-31T16:19:12.470"转为"2017-5-31"
     */
    public static String getTimeZhuanHuanYMD(String shijian) {
        if (shijian.length() == 0) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss");

        try {
            // Same parse path as getTimeZhuanHuan; only the output pattern differs, so the example
            // above becomes "2017-05-31".
            String s = sdf.parse(shijian).toString();
            SimpleDateFormat format1 = new SimpleDateFormat(
                    "EEE MMM dd HH:mm:ss zzz yyyy",
                    Locale.US);
            Date d2 = format1.parse(s);
            SimpleDateFormat format2 = new SimpleDateFormat(
                    "yyyy-MM-dd");
            String string = format2.format(d2);
            return string;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";

    }
}
