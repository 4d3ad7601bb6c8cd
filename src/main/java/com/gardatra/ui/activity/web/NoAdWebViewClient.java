/*
 * A WebViewClient that blanks out requests matching the ad list, except requests whose URL
 * contains the home URL given to the constructor. Those requests, and any that do not match the
 * list, fall through to default loading.
 */
package com.gardatra.ui.activity.web;

import android.content.Context;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * webview去广告核心业务逻辑类
 */
public class NoAdWebViewClient extends WebViewClient {
    private Context cxt;
    private String homeurl;

    public NoAdWebViewClient(Context cxt, String homeurl) {
        this.cxt = cxt;
        this.homeurl = homeurl;


    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // The URL is lowercased before both checks, so homeurl and the ad entries match only if
        // they are lowercase too.
        url = url.toLowerCase();
        if (!url.contains(homeurl)) {
            //这里是验证正在请求的页面是不是首页页面
            //如果不是首页页面且命中广告列表，返回空响应
            if (ADFilterTool.hasAd(cxt, url)) {
                // An empty response with a null MIME type, encoding and stream, so the WebView
                // gets no content for that resource.
                return new WebResourceResponse(null, null, null);

            }
            return super.shouldInterceptRequest(view, url);

        }
        //这个是加载首页的代码
        return super.shouldInterceptRequest(view, url);
    }
}
