// Stand-in for PrimWeb (com.prim.primweb, not served): the platform WebView behind PrimWeb.
package com.prim.primweb.core.webview;

import android.content.Context;
import android.webkit.WebView;

public class AndroidAgentWebView extends WebView implements IAgentWebView {

    public AndroidAgentWebView(Context context) {
        super(context);
    }
}
