/*
 * Stores and reads the user's location choices in the "USER_INFO" preferences file: current city
 * id and name, area name, a separate service-location city id and an ad code, each with a fixed
 * default when unset. getCityShortName joins two stores. It parses a JSON CityInfo list from the
 * "CITY_SHORT_NAME" file and returns the short name of the entry whose id matches the current city
 * id. A fixed id table is checked by isInHeBei, and a plate-prefix character array is exposed for
 * plate input.
 */
package com.gardatra.control.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.gardatra.model.CityInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市工具类
 * 说明：区县工具，因为区县SharePreference和城市一样，所以区县跳转，是进的同一个Activity，所以为了区分，将区县名称和城市名称共同写到USER_INFO
 */
public class CityUtil {

    /**河北联网城市的编号表***/
    public static String[] inHeBei = new String[]{"310","311","312","313","314","315","316","317","318","319","335"};

    /**
     * 记录用户使用的城市
     *
     * @param cityId 城市ID
     */
    public static void setCityId(Context context, String cityId) {
        // Every method here uses the same "USER_INFO" file, so the city, area, service-city and
        // ad-code keys share one store and must stay distinct.
        SharedPreferences cityIdSp = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = cityIdSp.edit();
        et.putString("USER_CITY_ID", cityId);
        // commit writes synchronously, so getCityId and getCityShortName see the new id
        // immediately.
        et.commit();
    }

    /**
     * 获取用户使用的城市类型
     *
     * @param context 上下文
     * @return 用户使用的城市ID
     */
    public static String getCityId(Context context) {
        SharedPreferences cityIdSp = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        // Falls back to "315" when nothing is stored; that value is in inHeBei, so
        // isInHeBei(getCityId(context)) is true on a fresh install.
        return cityIdSp.getString("USER_CITY_ID", "315");
    }

    /**
     * 记录服务地点所选的城市
     *
     * @param cityId 城市ID
     */
    public static void setMarkCityId(Context context, String cityId) {
        // Kept under its own key, so picking a service city never changes the user's current city
        // id.
        SharedPreferences cityIdSp = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = cityIdSp.edit();
        et.putString("MARK_CITY_ID", cityId);
        et.commit();
    }

    /**
     * 获取用户服务地址所选城市类型
     *
     * @param context 上下文
     * @return 服务地址所选城市ID
     */
    public static String getMarkCityId(Context context) {
        SharedPreferences cityIdSp = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        // Same "315" default as getCityId, so the two read equal until either is set.
        return cityIdSp.getString("MARK_CITY_ID", "315");
    }

    /**
     * 记录用户使用的城市的名称
     *
     * @param cityName 城市名称
     */
    public static void setCityName(Context context, String cityName) {
        SharedPreferences cityNameSp = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = cityNameSp.edit();
        et.putString("USER_CITY_NAME", cityName);
        et.commit();
    }

    /**
     * 获取用户使用的城市类型的名称
     *
     * @param context 上下文
     * @return 城市名称
     */
    public static String getCityName(Context context) {
        SharedPreferences cityNameSp = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        return cityNameSp.getString("USER_CITY_NAME", "唐山");
    }

    /**
     * 记录用户使用的区县的名称
     *
     * @param cityAreaName 区县名称
     */
    public static void setCityAreaName(Context context, String cityAreaName) {
        // The area name gets its own key next to the city name, so picking an area does not
        // overwrite the city name.
        SharedPreferences cityNameSp = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = cityNameSp.edit();
        et.putString("USER_CITY_AREA_NAME", cityAreaName);
        et.commit();
    }

    /**
     * 获取用户使用的区县的名称
     *
     * @param context 上下文
     * @return 区县名称
     */
    public static String getCityAreaName(Context context) {
        SharedPreferences cityNameSp = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        // Defaults to the same name as getCityName, so an area never chosen reads as the default
        // city.
        return cityNameSp.getString("USER_CITY_AREA_NAME", "唐山");
    }

    /**
     * 从SharePreference中历史存储的城市信息表中获取城市短名称
     *
     * @param context 上下文
     * @return 当前选择的城市所对应的车牌城市简写
     */
    public static String getCityShortName(Context context) {
        SharedPreferences adSp = context.getSharedPreferences("CITY_SHORT_NAME", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // A missing list gives the empty string; Gson then returns null, and the null check below
        // leaves cityInfos empty so the method returns "".
        String temp = adSp.getString("CITY_INFO", "");
        //json转为list
        List<CityInfo> cityInfos = new ArrayList<>();
        List<CityInfo> parsed = gson.fromJson(temp, new TypeToken<List<CityInfo>>() {
        }.getType());
        if (parsed != null) {
            cityInfos.addAll(parsed);
        }

        for (CityInfo cityInfo : cityInfos) {
            // Each stored entry is compared with the current city id (default "315"); the first
            // match wins, and no match gives "".
            if (cityInfo.getCityId().equals(getCityId(context))) {
                return cityInfo.getCityShortName();
            }
        }
        return "";
    }

    public static void setAdCode(Context context, String adcode) {
        SharedPreferences cityIdSp = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = cityIdSp.edit();
        et.putString("AD_CODE", adcode);
        et.commit();
    }

    public static String getAdCode(Context context) {
        SharedPreferences cityIdSp = context.getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        // Returns "130202" when no ad code has been stored.
        return cityIdSp.getString("AD_CODE", "130202");
    }

    /**
     * 判断此城市ID是否在河北省联网末尾编号内（如果在说明可以聚合业务）
     * @param cityId 城市ID
     * @return 在编号表内返回 true，否则 false
     */
    public static boolean isInHeBei(String cityId){
        // Exact string match over the table; a null cityId never matches and returns false.
        for (String cityNum : inHeBei) {
            if (cityNum.equals(cityId))
                return true;
        }
        return false;
    }

    /**创建的一个数组，用于保存城市的简写，在车牌选择时需要用到*/
    public static String[] cityShortNames = {
            "京","津","沪","渝","冀",
            "豫","云","辽","黑","湘",
            "皖","鲁","新","苏","浙",
            "赣","鄂","桂","甘","晋",
            "蒙","陕","吉","闽","贵",
            "粤","青","藏","川","宁",
            "琼","使","领"
    };

    /**返回汽车车牌城市简称数组*/
    public static String[] getCityShortNames() {
        // Returns the shared array itself, not a copy, so callers must not write into it.
        return cityShortNames;
    }
}
