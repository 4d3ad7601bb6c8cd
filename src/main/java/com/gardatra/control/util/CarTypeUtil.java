/*
 * Persists the user's car choices as strings in the "CarType" preferences file. It keeps a brand
 * id, model id, brand info and model info for a default group and for two more groups whose keys
 * are prefixed YYJC and RBCX. Each setter writes one key and commits it synchronously, and the
 * matching getter reads that key back, so another instance sees the value as soon as the setter
 * returns. Getters fall back to an empty string, except the default group's brand info.
 * clearCarTypeSharedPreference wipes every group together.
 */
package com.gardatra.control.util;

import android.content.Context;
import android.content.SharedPreferences;

public class CarTypeUtil {

    private Context context;
    /**
     * Opened once in the constructor; every setter, getter and the clear method go through this
     * one handle.
     */
    private SharedPreferences sp;

    public CarTypeUtil(Context context) {
        this.context = context;
        sp = context.getSharedPreferences("CarType", Context.MODE_PRIVATE);

    }

    /**
     * 记录用户车辆品牌的id
     *
     * @param userCarBrandId 品牌ID
     */
    public void setUserCarBrandId(String userCarBrandId) {
        SharedPreferences.Editor et = sp.edit();
        // Passing null to putString removes the key, so the getter then returns its default again.
        et.putString("UserBrandId", userCarBrandId);
        // commit() blocks the calling thread until the value is saved, so an immediate read by any
        // instance sees it.
        et.commit();
    }

    /**
     * 获取用户车辆品牌的id
     *
     * @return 用户选择车辆品牌的id
     */
    public String getUserCarBrandId() {
        // An empty string means no brand id has been stored since install or the last clear.
        return sp.getString("UserBrandId", "");
    }

    /**
     * 记录用户车型的id
     *
     * @param userCarModelId 车型ID
     */
    public void setUserCarModelId(String userCarModelId) {
        // Brand and model ids use separate keys, so changing the brand does not reset a previously
        // stored model id.
        SharedPreferences.Editor et = sp.edit();
        et.putString("UserModelId", userCarModelId);
        et.commit();
    }

    /**
     * 获取用户车辆车型的id
     *
     * @return 用户选择车辆车型的id
     */
    public String getUserCarModelId() {
        return sp.getString("UserModelId", "");
    }

    /**
     * 记录用户车辆品牌的信息
     *
     * @param userCarBrandInfo 品牌信息
     */
    public void setUserCarBrandInfo(String userCarBrandInfo) {
        SharedPreferences.Editor et = sp.edit();
        et.putString("UserBrandInfo", userCarBrandInfo);
        et.commit();
    }

    /**
     * 获取用户车辆品牌的info
     *
     * @return 用户选择车辆品牌的信息
     */
    public String getUserCarBrandInfo() {
        // Unlike every other getter, this defaults to the prompt text 点击选择车型 rather than empty, so
        // a caller that shows it gets that prompt until a brand is set.
        return sp.getString("UserBrandInfo", "点击选择车型");
    }

    /**
     * 记录用户车型的info
     *
     * @param userCarModelInfo 车型信息
     */
    public void setUserCarModelInfo(String userCarModelInfo) {
        SharedPreferences.Editor et = sp.edit();
        et.putString("UserModelInfo", userCarModelInfo);
        et.commit();
    }

    /**
     * 获取用户车辆车型的info
     *
     * @return 用户选择车辆型号的信息
     */
    public String getUserCarModelInfo() {
        // Empty default, unlike the brand-info getter above, so a label built from brand plus
        // model shows only the prompt on a fresh install.
        return sp.getString("UserModelInfo", "");
    }

    /**
     * 记录用户车辆品牌ID
     *
     * @param YYJCcarBrandId 品牌ID
     */
    public void setYYJCCarBrandId(String YYJCcarBrandId) {
        // YYJC keys live beside the default group's keys in the same file but never overlap, so
        // setting one group leaves the others untouched.
        SharedPreferences.Editor et = sp.edit();
        et.putString("YYJCBrandId", YYJCcarBrandId);
        et.commit();
    }

    /**
     * 获取用户YYJC车辆品牌ID
     *
     * @return 用户车辆品牌ID
     */
    public String getYYJCCarBrandId() {
        // Empty until setYYJCCarBrandId has run; it does not fall back to the default group's
        // brand id.
        return sp.getString("YYJCBrandId", "");
    }

    /**
     * 记录用户车型id
     *
     * @param YYJCcarModelId 车型ID
     */
    public void setYYJCCarModelId(String YYJCcarModelId) {
        SharedPreferences.Editor et = sp.edit();
        et.putString("YYJCModelId", YYJCcarModelId);
        et.commit();
    }

    /**
     * 获取用户车辆车型ID
     *
     * @return 用户车型ID
     */
    public String getYYJCCarModelId() {
        return sp.getString("YYJCModelId", "");
    }

    /**
     * 记录用户车辆品牌的info
     *
     * @param YYJCcarBrandInfo 品牌信息
     */
    public void setYYJCCarBrandInfo(String YYJCcarBrandInfo) {
        SharedPreferences.Editor et = sp.edit();
        et.putString("YYJCBrandInfo", YYJCcarBrandInfo);
        et.commit();
    }

    /**
     * 获取用户车辆品牌的info
     *
     * @return 用户选择车辆品牌的信息
     */
    public String getYYJCCarBrandInfo() {
        return sp.getString("YYJCBrandInfo", "");
    }

    /**
     * 记录用户车型的info
     *
     * @param YYJCcarModelInfo 车型信息
     */
    public void setYYJCCarModelInfo(String YYJCcarModelInfo) {
        SharedPreferences.Editor et = sp.edit();
        et.putString("YYJCModelInfo", YYJCcarModelInfo);
        et.commit();
    }

    /**
     * 获取用户车辆车型的info
     *
     * @return 用户选择车辆型号的信息
     */
    public String getYYJCCarModelInfo() {
        return sp.getString("YYJCModelInfo", "");
    }

    /**
     * 记录用户车辆品牌ID
     *
     * @param RBCXcarBrandId 品牌ID
     */
    public void setRBCXCarBrandId(String RBCXcarBrandId) {
        // RBCX keys follow the same pattern as the YYJC group, with their own prefix, in the same
        // file.
        SharedPreferences.Editor et = sp.edit();
        et.putString("RBCXBrandId", RBCXcarBrandId);
        et.commit();
    }

    /**
     * 获取用户RBCX车辆品牌ID
     *
     * @return 用户车辆品牌ID
     */
    public String getRBCXCarBrandId() {
        return sp.getString("RBCXBrandId", "");
    }

    /**
     * 记录用户车型id
     *
     * @param RBCXcarModelId 车型ID
     */
    public void setRBCXCarModelId(String RBCXcarModelId) {
        SharedPreferences.Editor et = sp.edit();
        et.putString("RBCXModelId", RBCXcarModelId);
        et.commit();
    }

    /**
     * 获取用户车辆车型ID
     *
     * @return 用户车型ID
     */
    public String getRBCXCarModelId() {
        return sp.getString("RBCXModelId", "");
    }

    /**
     * 记录用户车辆品牌的info
     *
     * @param RBCXcarBrandInfo 品牌信息
     */
    public void setRBCXCarBrandInfo(String RBCXcarBrandInfo) {
        SharedPreferences.Editor et = sp.edit();
        et.putString("RBCXBrandInfo", RBCXcarBrandInfo);
        et.commit();
    }

    /**
     * 获取用户车辆品牌的info
     *
     * @return 用户选择车辆品牌的信息
     */
    public String getRBCXCarBrandInfo() {
        // Defaults to empty, not to the prompt used by getUserCarBrandInfo.
        return sp.getString("RBCXBrandInfo", "");
    }

    /**
     * 记录用户车型的info
     *
     * @param RBCXcarModelInfo 车型信息
     */
    public void setRBCXCarModelInfo(String RBCXcarModelInfo) {
        SharedPreferences.Editor et = sp.edit();
        et.putString("RBCXModelInfo", RBCXcarModelInfo);
        et.commit();
    }

    /**
     * 获取用户车辆车型的info
     *
     * @return 用户选择车辆型号的信息
     */
    public String getRBCXCarModelInfo() {
        return sp.getString("RBCXModelInfo", "");
    }

    /**
     * 清除SharePreference,回归原始数据
     */
    public void clearCarTypeSharedPreference() {
        SharedPreferences.Editor et = sp.edit();
        // clear() removes every key in "CarType", all three groups at once, and commit makes it
        // durable; afterwards each getter returns its default.
        et.clear();
        et.commit();
    }
}
