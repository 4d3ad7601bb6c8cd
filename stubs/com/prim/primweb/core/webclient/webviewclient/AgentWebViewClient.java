// Stand-in for PrimWeb (com.prim.primweb, not served): page-navigation hooks. Returning true
// means the app handled the url and the web view does not load it. By default the request form
// asks the url form, and the url form lets the web view load.
package com.prim.primweb.core.webclient.webviewclient;

import android.webkit.WebResourceRequest;

import com.prim.primweb.core.webview.IAgentWebView;

public class AgentWebViewClient {

    public boolean shouldOverrideUrlLoading(IAgentWebView view, String url) {
        return false;
    }

    public boolean shouldOverrideUrlLoading(IAgentWebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }
}
