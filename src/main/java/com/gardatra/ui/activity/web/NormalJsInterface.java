/*
 * A JavaScript bridge whose @JavascriptInterface methods forward page calls to the owning
 * NormalWebActivity. That activity registers it under the name "jsInterface". These methods run on
 * the WebView's bridge thread rather than the main thread, so the activity methods they call must
 * handle that themselves.
 */
package com.gardatra.ui.activity.web;

import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * js调用android的本地方法
 */

public class NormalJsInterface {
    private NormalWebActivity activity;
    private String[] img_Urls;
    private int position;

    public NormalJsInterface(NormalWebActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void showImgView(String[] img_Urls, String position) {
        this.img_Urls = img_Urls;
        // The position arrives as a string from the page, and a non-numeric value throws
        // NumberFormatException before the image screen opens.
        this.position = Integer.parseInt(position);
        activity.showImgActivity(this.img_Urls, this.position);
    }

    @JavascriptInterface
    // js事件的触发时调用android事件
    public void goShopping() {
        activity.goShopping();
    }

    @JavascriptInterface
    // js跳转pk
    public void toPK() {
        // Just like closeHtml, this only finishes the activity.
        activity.finish();
    }

    @JavascriptInterface
    // js预约试驾
    public void tryDrive(String modelName, String modelId) {
        activity.tryDrive(modelName, modelId);
    }

    @JavascriptInterface
    // js关闭网页
    public void closeHtml() {
        activity.finish();
    }

    @JavascriptInterface
    // 营销详情页
    public void toMarkDetail(String productId, String isMiaoSha) {
        Log.i("TAG", "toDetail: ");
        // Arguments are passed through unchanged, with isMiaoSha still as a string.
        activity.toMarkDetail(productId, isMiaoSha);
    }

    @JavascriptInterface
    // js调用增加记忆方法
    public void addJZ(String sfzh, String jzCode) {
        activity.addJZ(sfzh, jzCode);
    }
}
