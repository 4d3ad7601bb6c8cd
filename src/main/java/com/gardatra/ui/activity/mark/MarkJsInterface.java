/*
 * Bridges a WebView page's JavaScript to MarkDetailActivity, forwarding a comment URL or an image
 * URL array with a start index.
 */
package com.gardatra.ui.activity.mark;

import android.webkit.JavascriptInterface;

public class MarkJsInterface {
    private MarkDetailActivity activity;
    private String url,img_Urls[];
    private int position;

    public MarkJsInterface(MarkDetailActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void lookMoreComment(String URL) {

        this.url = URL;
        activity.lookMoreComment(url);
    }
    @JavascriptInterface
    public void showImgView(String []url, String position) {

        this.img_Urls = url;
        // Integer.parseInt throws NumberFormatException if the page passes a non-numeric position.
        this.position = Integer.parseInt(position);
        activity.showImgActivity(img_Urls,this.position);
    }
}
