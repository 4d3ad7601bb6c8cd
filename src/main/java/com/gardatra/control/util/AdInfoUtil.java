/*
 * Looks up one ad entry by id in a JSON list stored under "AD_INFO" in the "AD_INFO" preferences
 * file. Gson deserializes the list on every call. The first entry whose id equals the argument is
 * returned, or null when nothing is stored or nothing matches.
 */
package com.gardatra.control.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.gardatra.model.BannerBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class AdInfoUtil {

    public static final String TAG = AdInfoUtil.class.getSimpleName();

    public static BannerBean.MsgListBean getAdInfoByID(Context context, String id) {
        SharedPreferences adSp = context.getSharedPreferences("AD_INFO", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // A missing key yields the default empty string, which Gson turns into null rather than an
        // empty list.
        List<BannerBean.MsgListBean> bannerInfos = gson.fromJson(adSp.getString("AD_INFO", ""),
                new TypeToken<List<BannerBean.MsgListBean>>() {
                }.getType());
        // 尚未存储广告信息时没有可查找的数据
        if (bannerInfos == null) {
            return null;
        }
        for (BannerBean.MsgListBean bannerInfo : bannerInfos) {
            Log.i(TAG, "getAdUrlById: " + bannerInfo.toString());
            // The comparison starts from the stored entry's id, so a null id argument simply
            // matches nothing.
            if (bannerInfo.getId().equals(id)) {
                return bannerInfo;
            }
        }
        return null;
    }
}
