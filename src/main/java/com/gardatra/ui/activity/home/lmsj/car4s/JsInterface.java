/*
 * Exposes two methods to page script in the WebView, each forwarding its arguments to the
 * Car4SWebActivity it was built with.
 */
package com.gardatra.ui.activity.home.lmsj.car4s;

import android.util.Log;
import android.webkit.JavascriptInterface;

public class JsInterface {

    private Car4SWebActivity activity;
    public JsInterface(Car4SWebActivity activity){
        this.activity=activity;
    }

    @JavascriptInterface
    public void referPrice(String type_id,String title){
        Log.e("TAG","JSclicked");
        activity.referPrice(type_id,title);
    }

    @JavascriptInterface
    public void test(String url){
        activity.test(url);
    }
}
