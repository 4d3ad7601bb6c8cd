/*
 * A bridge object whose @JavascriptInterface methods let page script open
 * DriverSchoolWebActivity's image viewer or its comment action.
 */
package com.gardatra.ui.activity.home.lmsj.school_driver;

import android.util.Log;
import android.webkit.JavascriptInterface;

public class DriverSchoolJsInterface {
    private DriverSchoolWebActivity activity;
    private String[] img_Urls;//图片的链接的数组
    private int position;//当前点击图片的下标

    public DriverSchoolJsInterface(DriverSchoolWebActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void showImgView(String[] img_urls, String index) {
        Log.i("TAG", "showImgView: ");
        img_Urls = img_urls;
        // parseInt throws NumberFormatException when index is not a decimal integer, and then the
        // activity is not called.
        position = Integer.parseInt(index);
        activity.showImgActivity(img_Urls, position);
    }

    //js调用activity的addcomment方法
    @JavascriptInterface
    public void addComment() {
        activity.addComment();
    }
}
