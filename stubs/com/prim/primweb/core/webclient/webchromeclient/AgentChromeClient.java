// Stand-in for PrimWeb (com.prim.primweb, not served): browser-chrome hooks (page title).
package com.prim.primweb.core.webclient.webchromeclient;

import android.view.View;

public class AgentChromeClient {

    public void onReceivedTitle(View webView, String title) {
    }
}
