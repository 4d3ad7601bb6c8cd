package com.gardatra.ui.activity.home.wscs;

import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * The type Js interface.
 */
public class WSCSJsInterface {
    private WSCSWebActivity activity;
    private String[] img_Urls;
    private int position;

    /**
     * Instantiates a new Js interface.
     *
     * @param activity the activity
     */
    public WSCSJsInterface(WSCSWebActivity activity) {
        this.activity = activity;
    }

    /**
     * Show img view.
     *
     * @param strings the strings
     * @param pos     the pos
     */
    @JavascriptInterface
    public void showImgView(String[] strings, String pos) {
        img_Urls = strings;
        // pos comes from page JavaScript as text and must be a decimal integer, or
        // Integer.parseInt throws.
        position = Integer.parseInt(pos);
        activity.showImgActivity(img_Urls, position);
    }

    /**
     * Runs on the WebView's JavaScript bridge thread, not the main thread.
     */
    @JavascriptInterface
    public void goShopping(){
        Log.i("TAG", "goShopping: ");
        activity.goShopping();
    }
}
