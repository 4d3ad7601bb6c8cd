/*
 * Bridge object that ShareWebActivity registers as "jsInterface"; each method the page calls is
 * forwarded to that activity. The page sends the image index as a string, and showImgView turns it
 * into a number.
 */
package com.gardatra.ui.activity.web;

import android.webkit.JavascriptInterface;

public class SharedJsInterface {

    private ShareWebActivity activity;

    private String[] imgUrls;
    private int position;

    public SharedJsInterface(ShareWebActivity activity) {
        this.activity = activity;
    }

    // 查看图片用到的参数
    /**
     * @param imgUrls  所有要显示图片的 url
     * @param position 本次选中图片的 下标，
     */
    @android.webkit.JavascriptInterface
    public void showImgView(String[] imgUrls, String position) {
        this.imgUrls = imgUrls;
        // Integer.parseInt throws NumberFormatException for text that is not a number, such as "",
        // and the viewer then does not open.
        this.position = Integer.parseInt(position);
        activity.showImgActivity(this.imgUrls, this.position);
    }

    //返回app首页
    @JavascriptInterface
    public void goShopping() {
        activity.goShopping();
    }
    //关闭当前页面
    @JavascriptInterface
    public void toPK() {
        // Has the same effect as closeHtml: the activity finishes.
        activity.finish();
    }
    //去试驾
    @JavascriptInterface
    public void tryDrive(String modelName,String modelId) {
        activity.tryDrive(modelName,modelId);
    }
    //返回上一层
    @JavascriptInterface
    public void closeHtml() {
        activity.finish();;
    }
    //点击商品
    @JavascriptInterface
    public void toMallDetail(String produtId,String isMiaoSha) {
        activity.toMallDetail(produtId,isMiaoSha);;
    }

}
