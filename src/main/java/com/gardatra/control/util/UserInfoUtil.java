/*
 * Static helpers that keep user, registration and app-state values in Android SharedPreferences,
 * read package and device identifiers, and check phone, ID-card and licence-plate strings against
 * regular expressions. The class holds no fields. All state lives in the preference files
 * "USER_INFO", "MY_PRE", "HuoDongBegin", "quanxian" and "zhaoshang", so a getter only sees what a
 * setter wrote under the same file name and key. Each setter writes with commit(), which finishes
 * the write before it returns, so a read right after a set sees the new value. Getters handle
 * unset values in two ways: most return a fixed default, while the phone, student-phone and every
 * REG_PL_ getter turn an empty or missing string into null.
 */
package com.gardatra.control.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stateless and never instantiated by its own code; every method is static and takes the Context
 * it needs, so callers from any thread or component share only the preference files.
 */
public class UserInfoUtil {

    /**
     * 获取手机IMEI码（国际移动设备辨识码 International Mobile Equipment Identity），
     * 通过反射调用 TelephonyManager.getImei()，失败时返回空字符串
     */
    public static String getPhoneIMEI(Context context) {
        // Starts as the empty string, which is what callers get when the SDK is below LOLLIPOP or
        // when any step below throws.
        String imei = "";
        try {
            // If the service lookup returns null, the call below throws NullPointerException,
            // which the catch block turns into the empty-string result.
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Looks up a public no-argument getImei by reflection at run time. Where the
                // method does not exist, NoSuchMethodException is caught below and the result
                // stays "".
                Method method = telephonyManager.getClass().getMethod("getImei");
                // The returned Object is cast directly, so if getImei returns null this method
                // returns null rather than "". An exception thrown inside getImei, such as a
                // missing-permission error, arrives wrapped in InvocationTargetException and is
                // caught by the Exception handler.
                imei = (String) method.invoke(telephonyManager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    /**
     * 获取应用的版本号
     */
    public static String getVersionCode(Context context) {
        // Concatenating the int versionCode onto "" gives its decimal text, for example 37 becomes
        // "37". If the package lookup fails, the empty string is returned.
        String versionCode = "";
        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        try {
            // Flag 0 asks only for the basic PackageInfo fields, which is enough for versionCode
            // and versionName.
            info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode += info.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        // Stays "" only when the lookup throws; otherwise the method returns whatever versionName
        // holds.
        String versionName = "";
        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Stores the phone number under USER_PHONE_NUM in "USER_INFO". isLogin reads this same key, so
     * a non-empty value here is what makes the user count as logged in. Under the
     * SharedPreferences contract, passing null removes the key.
     */
    public static void setUserPhoneNum(Context mContext, String phoneNum) {
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("USER_PHONE_NUM", phoneNum);
        editor.commit();
    }

    public static String getUserPhoneNum(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        String phoneNum =null;
        // Absent and empty values both fall through, so callers get null in either case. Null
        // means not logged in, and they never see "".
        if (!sp.getString("USER_PHONE_NUM", "").equals("")) {
            phoneNum = sp.getString("USER_PHONE_NUM", "");
        }
        return phoneNum;
    }

    /**
     * The password is stored exactly as passed, under USER_PWD in the same "USER_INFO" file as the
     * phone number.
     */
    public static void setUserPassWord(Context mContext, String pwd) {
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("USER_PWD", pwd);
        editor.commit();
    }

    public static String getUserPassWord(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        // Unlike getUserPhoneNum, an unset password comes back as "" and not null.
        String pwd = sp.getString("USER_PWD", "");
        return pwd;
    }

    public static void setUserName(Context mContext, String name) {
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("USER_NAME", name);
        editor.commit();
    }

    public static String getUserName(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        String name = sp.getString("USER_NAME", "");
        return name;
    }
    public static void setUserIconUrl(Context mContext, String iconUrl) {
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("USER_ICON_URL", iconUrl);
        editor.commit();
    }

    public static String getUserIconUrl(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        String iconUrl = sp.getString("USER_ICON_URL", "");
        return iconUrl;
    }



    /**
     * The file name and the key are both "HuoDongBegin", so this flag is the only value this class
     * keeps in that file.
     */
    public static void setHuoDongFirst(Context mContext, boolean flag) {
        SharedPreferences sp = mContext.getSharedPreferences("HuoDongBegin",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("HuoDongBegin", flag);
        editor.commit();
    }

    public static boolean getHuoDongFirst(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("HuoDongBegin",
                Context.MODE_PRIVATE);
        // Reads false until setHuoDongFirst has stored a value.
        boolean flag = sp.getBoolean("HuoDongBegin", false);
        return flag;
    }


    /**
     * Kept in its own "quanxian" file under the key of the same name. The default on read is
     * false.
     */
    public static void setquanxian(Context mContext, boolean quanxian) {
        SharedPreferences sp = mContext.getSharedPreferences("quanxian",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("quanxian", quanxian);
        editor.commit();
    }

    public static boolean getquanxian(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("quanxian",
                Context.MODE_PRIVATE);
        boolean quanxian = sp.getBoolean("quanxian", false);
        return quanxian;
    }

    /**
     * Uses the key "quanxian" but in the separate "zhaoshang" file, so it never overwrites the
     * boolean that setquanxian stores. The order id is kept as a string.
     */
    public static void setZhaoShangOrderId(Context mContext, String orderId) {
        SharedPreferences sp = mContext.getSharedPreferences("zhaoshang",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("quanxian", orderId);
        editor.commit();
    }

    public static String getZhaoShangOrderId(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("zhaoshang",
                Context.MODE_PRIVATE);
        // Returns "" when no order id has been stored.
        String orderId = sp.getString("quanxian", "");
        return orderId;
    }

    /**
     * Returns false for null or "" before any pattern check, so a null argument is allowed here.
     */
    public static boolean isMobilesPhoneNum(String phoneNum) {
        boolean result;
        // 验证手机号
        if (TextUtils.isEmpty(phoneNum)) {
            return false;
        } else {
            // Requires exactly 11 digits: a 1, then a second digit from 3 to 9, then nine more.
            // String.matches anchors the whole input, so "13812345678" passes, while "12812345678"
            // and a 12-digit number fail.
            String num = "[1][3456789]\\d{9}";
            result = phoneNum.matches(num);
        }
        return result;
    }

    /**
     * Returns true exactly when USER_PHONE_NUM holds a non-empty string. This matches
     * getUserPhoneNum returning non-null, but the check is written out here instead of calling
     * that getter.
     */
    public static boolean isLogin(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        String phoneNum = sp.getString("USER_PHONE_NUM", "");
        if (phoneNum.length() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The argument must not be null, because Pattern.matcher throws on null, unlike
     * isMobilesPhoneNum, which returns false.
     */
    public static boolean isSFZ(String iDCardStr) {
        // Six leading digits, made of one of the listed two-digit prefixes plus four digits, are
        // followed by one of two forms. The first is a four-digit year, a month 01 to 12, a day
        // whose first digit is 0 to 3, three digits and a final digit or X/x, for 18 characters.
        // The second is a two-digit year, month and day digits and three digits, for 15
        // characters. The day check looks only at digit ranges, so a day such as 39 still matches.
        String regex = "((11|12|13|14|15|21|22|23|31|32|33|34|35|36|37|41|42|43|44|45|46|50|51|52|53|54|61|62|63|64|65)[0-9]{4})" +
                "(([1|2][0-9]{3}(01|02|03|04|05|06|07|08|09|10|11|12)[0-3][0-9][0-9]{3}[Xx0-9])" +
                "|([0-9]{2}[0|1][0-9][0-3][0-9][0-9]{3}))";
        // The pattern is compiled again on each call, and matches() requires the whole string to
        // fit, so trailing spaces cause a mismatch.
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(iDCardStr);
        boolean matche = m.matches();
        return matche;
    }

    /**
     * "MY_PRE" is a second preference file beside "USER_INFO". This method and those that follow,
     * up to the student helpers, keep their values there.
     */
    public static void setPerfectFlag(Context mContext, boolean flag){
        SharedPreferences sp = mContext.getSharedPreferences("MY_PRE",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("Perfect",flag);
        editor.commit();
    }

    public static boolean getPerfectFlag(Context mContext){
        SharedPreferences sp = mContext.getSharedPreferences("MY_PRE",
                Context.MODE_PRIVATE);
        // Reads false until setPerfectFlag has stored a value.
        boolean isPerfect = sp.getBoolean("Perfect", false);
        return isPerfect;
    }

    public static void setDeviceToken(Context mContext,String deviceToken){
        SharedPreferences sp = mContext.getSharedPreferences("MY_PRE",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("DeviceToken",deviceToken);
        editor.commit();
    }

    public static String getDeviceToken(Context mContext){
        SharedPreferences sp = mContext.getSharedPreferences("MY_PRE",
                Context.MODE_PRIVATE);
        // Returns "" when no token has been stored.
        String deviceToken = sp.getString("DeviceToken", "");
        return deviceToken;
    }

    /**
     * No method in this class writes DeviceName. A read with no stored value therefore returns the
     * default "1".
     */
    public static String getDeviceName(Context mContext){
        SharedPreferences sp = mContext.getSharedPreferences("MY_PRE",
                Context.MODE_PRIVATE);
        String deviceName = sp.getString("DeviceName", "1");
        return deviceName;
    }

    /**
     * The id is the current local time in yyyyMMddHHmmss form, 14 digits at one-second resolution.
     * Two calls in the same second return the same string. The synchronized modifier only makes
     * calls take turns and does not separate them.
     */
    public synchronized static String createOrderId() {
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // threads.
        SimpleDateFormat sdfTime = new SimpleDateFormat("yyyyMMddHHmmss");
        String now = sdfTime.format(new Date());

        return now;
    }

    public static void setMemberId(Context mContext,int memberId){
        SharedPreferences sp = mContext.getSharedPreferences("MY_PRE",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("MemberId",memberId);
        editor.commit();
    }

    public static int getMemberId(Context mContext){
        SharedPreferences sp = mContext.getSharedPreferences("MY_PRE",
                Context.MODE_PRIVATE);
        // Returns 0 when no member id has been stored.
        int memberId = sp.getInt("MemberId", 0);
        return memberId;
    }

    /**
     * Defaults to true, so a fresh install reads "first". Only setIsFirst changes this, and it can
     * only write false.
     */
    public static boolean isFirst(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("MY_PRE",
                Context.MODE_PRIVATE);
        return sp.getBoolean("IsFirst", true);
    }

    public static void setIsFirst(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("MY_PRE",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // This writes false and nothing else, so once called, isFirst stays false until the app
        // data is cleared.
        editor.putBoolean("IsFirst", false);
        editor.commit();
    }

    /**
     * 车牌号验证
     */
    public static boolean isCarNum(String carNum) {
        String regex = "^(([京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领]"
                + "[A-Z](([0-9]{5}[DF])|([DF]([A-HJ-NP-Z0-9])[0-9]{4})))"
                + "|([京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领][A-Z][A-HJ-NP-Z0-9]{4}"
                + "[A-HJ-NP-Z0-9挂学警港澳使领]))$";
        Pattern pt = Pattern.compile(regex);
        // The input is upper-cased before matching, so lowercase letters are accepted. A null
        // carNum throws NullPointerException.
        Matcher mt = pt.matcher(carNum.toUpperCase());
        return mt.matches();
    }

    /**
     * Appends one entry to the search list that is kept as a single "#"-joined string under
     * SearchHistory. The list keeps duplicates and has no size limit.
     */
    public static void setSearchHistory(Context mContext, String history) {
        // Any ASCII '#' in the entry is replaced by the full-width '＃', so the entry cannot later
        // be split into two by getSearchHistory. For example, "a#b" is stored as "a＃b".
        history = history.replace("#", "＃");
        SharedPreferences sp = mContext.getSharedPreferences("MY_PRE",
                Context.MODE_PRIVATE);
        String oldHistory = sp.getString("SearchHistory", "");
        if (oldHistory.length() > 0) {
            // Older entries stay first, so after adding "x" and then "y" the stored value is
            // "x#y".
            StringBuffer buffer = new StringBuffer(oldHistory).append("#" + history);
            sp.edit().putString("SearchHistory", buffer.toString()).commit();
        } else {
            // With no earlier history, the entry is stored alone with no leading separator. The
            // first commit has nothing staged and writes nothing new.
            SharedPreferences.Editor editor = sp.edit();
            editor.commit();
            editor.putString("SearchHistory", history);
            editor.commit();
        }
    }

    /**
     * Returns the entries oldest first, or null when nothing is stored or the list was cleared, so
     * callers must check for null.
     */
    public static String[] getSearchHistory(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("MY_PRE",
                Context.MODE_PRIVATE);
        String history = sp.getString("SearchHistory", "");
        if (history.length() > 0) {
            // String.split drops trailing empty strings, so an empty entry appended last leaves no
            // element. For example, "x#" gives ["x"]. An empty entry in the middle, as in "x##y",
            // does give an empty element.
            String[] historys = history.split("#");
            return historys;
        } else {
            return null;
        }
    }

    /**
     * Clears the list by storing "" instead of removing the key. getSearchHistory treats the two
     * the same and returns null.
     */
    public static void deletedSearchHistory(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("MY_PRE",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("SearchHistory", "");
        editor.commit();
    }

    /**
     * Works like setSearchHistory, with the same '#' replacement and join format, but under the
     * separate key LMSJSearchHistory, so the two lists never mix.
     */
    public static void setLMSJSearchHistory(Context mContext, String history) {
        history = history.replace("#", "＃");
        SharedPreferences sp = mContext.getSharedPreferences("MY_PRE",
                Context.MODE_PRIVATE);
        String oldHistory = sp.getString("LMSJSearchHistory", "");
        if (oldHistory.length() > 0) {
            StringBuffer buffer = new StringBuffer(oldHistory).append("#" + history);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("LMSJSearchHistory", buffer.toString());
            editor.commit();
        } else {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("LMSJSearchHistory", history);
            editor.commit();
        }
    }

    /**
     * Returns null when empty, like getSearchHistory, but reads only the LMSJSearchHistory key.
     */
    public static String[] getLMSJSearchHistory(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("MY_PRE",
                Context.MODE_PRIVATE);
        String history = sp.getString("LMSJSearchHistory", "");
        if (history.length() > 0) {
            String[] historys = history.split("#");
            return historys;
        } else {
            return null;
        }
    }

    /**
     * Stores "" under LMSJSearchHistory, which getLMSJSearchHistory then reports as null.
     */
    public static void deletedLMSJSearchHistory(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("MY_PRE",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("LMSJSearchHistory", "");
        editor.commit();
    }

    public static boolean getIsItemClick(Context mContext){
        SharedPreferences sp = mContext.getSharedPreferences("MY_PRE",
                Context.MODE_PRIVATE);
        // Reads false until setIsItemClick has stored a value.
        boolean isItemClick = sp.getBoolean("IsItemClick",false);
        return isItemClick;
    }

    public static void setIsItemClick(Context mContext,boolean isItemClick){
        SharedPreferences sp = mContext.getSharedPreferences("MY_PRE",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("IsItemClick",isItemClick);
        editor.commit();
    }

    /**
     * Student credentials share the "USER_INFO" file with the user ones but use their own STUDENT_
     * keys, so setting one does not change the other or the result of isLogin.
     */
    public static void setStudentPhoneNum(Context mContext, String phoneNum) {
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("STUDENT_PHONE_NUM", phoneNum);
        editor.commit();
    }

    public static String getStudentPhoneNum(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        String phoneNum =null;
        // As with getUserPhoneNum, empty and absent both give null. isStudentLogin depends on
        // that.
        if (!sp.getString("STUDENT_PHONE_NUM", "").equals("")) {
            phoneNum = sp.getString("STUDENT_PHONE_NUM", "");
        }
        return phoneNum;
    }

    public static void setStudentPassWord(Context mContext, String pwd) {
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("STUDENT_PWD", pwd);
        editor.commit();
    }

    public static String getStudentPassWord(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        // An unset student password comes back as "", not null.
        String pwd = sp.getString("STUDENT_PWD", "");
        return pwd;
    }

    public static boolean isStudentLogin(Context mContext) {
        // True only when STUDENT_PHONE_NUM holds a non-empty string, because getStudentPhoneNum
        // returns null in both the absent and the empty case.
        return getStudentPhoneNum(mContext)!=null;
    }

    /**
     * Every REG_PL_ getter from here on follows this pattern. It reads a string from "USER_INFO"
     * and returns null when the value is absent or empty, so a form field that was never filled
     * reads back as null.
     */
    public static String getRegPLIconUrl(Context mContext){
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        String iconUrl =null;
        if (!sp.getString("REG_PL_ICON_URL", "").equals("")) {
            iconUrl = sp.getString("REG_PL_ICON_URL", "");
        }
        return iconUrl;
    }

    /**
     * Each REG_PL_ setter writes its value as given under its own key and commits before
     * returning. Storing "" makes the matching getter return null.
     */
    public static void setRegPLIconUrl(Context mContext, String iconUrl) {
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("REG_PL_ICON_URL", iconUrl);
        editor.commit();
    }

    public static String getRegPLName(Context mContext){
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        String name =null;
        if (!sp.getString("REG_PL_NAME", "").equals("")) {
            name = sp.getString("REG_PL_NAME", "");
        }
        return name;
    }

    public static void setRegPLName(Context mContext, String name) {
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("REG_PL_NAME", name);
        editor.commit();
    }

    public static String getRegPLPhone(Context mContext){
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        String phone =null;
        if (!sp.getString("REG_PL_PHONE", "").equals("")) {
            phone = sp.getString("REG_PL_PHONE", "");
        }
        return phone;
    }

    public static void setRegPLPhone(Context mContext, String phone) {
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("REG_PL_PHONE", phone);
        editor.commit();
    }

    public static String getRegPLSFZ(Context mContext){
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        String sfz =null;
        if (!sp.getString("REG_PL_SFZ", "").equals("")) {
            sfz = sp.getString("REG_PL_SFZ", "");
        }
        return sfz;
    }

    public static void setRegPLSFZ(Context mContext, String sfz) {
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("REG_PL_SFZ", sfz);
        editor.commit();
    }

    public static String getRegPLSFZUrl(Context mContext){
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        String sfzUrl =null;
        if (!sp.getString("REG_PL_SFZ_URL", "").equals("")) {
            sfzUrl = sp.getString("REG_PL_SFZ_URL", "");
        }
        return sfzUrl;
    }

    public static void setRegPLSFZUrl(Context mContext, String sfzUrl) {
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("REG_PL_SFZ_URL", sfzUrl);
        editor.commit();
    }

    public static String getRegPLCoachYear(Context mContext){
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        String coachYear =null;
        if (!sp.getString("REG_PL_COACH_YEAR", "").equals("")) {
            coachYear = sp.getString("REG_PL_COACH_YEAR", "");
        }
        return coachYear;
    }

    public static void setRegPLCoachYear(Context mContext, String coachYear) {
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("REG_PL_COACH_YEAR", coachYear);
        editor.commit();
    }

    public static void setRegPLCoachType(Context mContext, String coachType) {
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("REG_PL_COACH_TYPE", coachType);
        editor.commit();
        // Reads the value back right after the commit and writes it to the log. Because commit has
        // already finished, the log shows the stored value, or null if coachType was empty.
        Log.i("TAG", "setRegPLCoachType: "+getRegPLCoachType(mContext));
    }

    public static String getRegPLCoachType(Context mContext){
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        // Gives null when no coach type has been stored or when an empty string was stored.
        String coachType =null;
        if (!sp.getString("REG_PL_COACH_TYPE", "").equals("")) {
            coachType = sp.getString("REG_PL_COACH_TYPE", "");
        }
        return coachType;
    }

    public static void setRegPLCoachTypeInfo(Context mContext, String coachTypeInfo) {
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("REG_PL_COACH_TYPE_INFO", coachTypeInfo);
        editor.commit();
    }

    public static String getRegPLCoachTypeInfo(Context mContext){
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        String coachTypeInfo =null;
        // Reads the detail string under REG_PL_COACH_TYPE_INFO, a key separate from
        // REG_PL_COACH_TYPE, so the type and its detail are stored and cleared on their own.
        if (!sp.getString("REG_PL_COACH_TYPE_INFO", "").equals("")) {
            coachTypeInfo = sp.getString("REG_PL_COACH_TYPE_INFO", "");
        }
        return coachTypeInfo;
    }

    public static void setRegPLCoachProject(Context mContext, String coachProject) {
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("REG_PL_COACH_PROJECT", coachProject);
        editor.commit();
    }

    public static String getRegPLCoachProject(Context mContext){
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        String coachProject =null;
        if (!sp.getString("REG_PL_COACH_PROJECT", "").equals("")) {
            coachProject = sp.getString("REG_PL_COACH_PROJECT", "");
        }
        return coachProject;
    }

    public static String getRegPLTime(Context mContext){
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        String time =null;
        if (!sp.getString("REG_PL_TIME", "").equals("")) {
            time = sp.getString("REG_PL_TIME", "");
        }
        return time;
    }

    public static void setRegPLTime(Context mContext, String time) {
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("REG_PL_TIME", time);
        editor.commit();
    }

    public static String getRegPLPrice(Context mContext){
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        String price =null;
        if (!sp.getString("REG_PL_PRICE", "").equals("")) {
            price = sp.getString("REG_PL_PRICE", "");
        }
        return price;
    }

    public static void setRegPLPrice(Context mContext, String price) {
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("REG_PL_PRICE", price);
        editor.commit();
    }

    public static String getRegPLJSZUrl(Context mContext){
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        String jszUrl =null;
        if (!sp.getString("REG_PL_JSZ_URL", "").equals("")) {
            jszUrl = sp.getString("REG_PL_JSZ_URL", "");
        }
        return jszUrl;
    }

    public static void setRegPLJSZUrl(Context mContext, String jszUrl) {
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("REG_PL_JSZ_URL", jszUrl);
        editor.commit();
    }

    public static String getRegPLXSZUrl(Context mContext){
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        String xszUrl =null;
        if (!sp.getString("REG_PL_XSZ_URL", "").equals("")) {
            xszUrl = sp.getString("REG_PL_XSZ_URL", "");
        }
        return xszUrl;
    }

    public static void setRegPLXSZUrl(Context mContext, String xszUrl) {
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("REG_PL_XSZ_URL", xszUrl);
        editor.commit();
    }

    public static String getRegPLJLZUrl(Context mContext){
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        String jlzUrl =null;
        if (!sp.getString("REG_PL_JLZ_URL", "").equals("")) {
            jlzUrl = sp.getString("REG_PL_JLZ_URL", "");
        }
        return jlzUrl;
    }

    public static void setRegPLJLZUrl(Context mContext, String jlzUrl) {
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("REG_PL_JLZ_URL", jlzUrl);
        editor.commit();
    }
    public static String getRegPLCarTypeChose(Context mContext){
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        String carTypeChose =null;
        // Uses the key REG_PL_CAR_TYPE_CHOSE, which is separate from the REG_PL_CAR_TYPE key
        // below, so each can be set and read without touching the other.
        if (!sp.getString("REG_PL_CAR_TYPE_CHOSE", "").equals("")) {
            carTypeChose = sp.getString("REG_PL_CAR_TYPE_CHOSE", "");
        }
        return carTypeChose;
    }

    public static void setRegPLCarTypeChose(Context mContext, String carTypeChose) {
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("REG_PL_CAR_TYPE_CHOSE", carTypeChose);
        editor.commit();
    }

    public static String getRegPLCarType(Context mContext){
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        String carType =null;
        if (!sp.getString("REG_PL_CAR_TYPE", "").equals("")) {
            carType = sp.getString("REG_PL_CAR_TYPE", "");
        }
        return carType;
    }

    public static void setRegPLCarType(Context mContext, String carType) {
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("REG_PL_CAR_TYPE", carType);
        editor.commit();
    }
    public static String getRegPLCLUrl(Context mContext){
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        String clUrl =null;
        if (!sp.getString("REG_PL_CL_URL", "").equals("")) {
            clUrl = sp.getString("REG_PL_CL_URL", "");
        }
        return clUrl;
    }

    public static void setRegPLCLUrl(Context mContext, String clUrl) {
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("REG_PL_CL_URL", clUrl);
        editor.commit();
    }

    public static String getRegPLIntroduce(Context mContext){
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        String introduce =null;
        // The key here is REG_PL_INTR, shorter than the method name, so any other code reading
        // this value directly must use that exact string.
        if (!sp.getString("REG_PL_INTR", "").equals("")) {
            introduce = sp.getString("REG_PL_INTR", "");
        }
        return introduce;
    }

    public static void setRegPLIntroduce(Context mContext, String introduce) {
        SharedPreferences sp = mContext.getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("REG_PL_INTR", introduce);
        editor.commit();
    }


    /**
     * Defaults to true until setFirstYonghu runs. The flag lives under IsYongHuYinSi in "MY_PRE",
     * separate from IsFirst.
     */
    public static boolean isFirstYonghu(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("MY_PRE",
                Context.MODE_PRIVATE);
        return sp.getBoolean("IsYongHuYinSi", true);
    }

    public static void setFirstYonghu(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("MY_PRE",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Only false is ever written here, so the flag cannot be turned back to true through this
        // class.
        editor.putBoolean("IsYongHuYinSi", false);
        editor.commit();
    }

}
