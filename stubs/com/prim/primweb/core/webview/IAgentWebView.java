// Stand-in for PrimWeb (com.prim.primweb, not served): the web view as seen by the agent clients.
package com.prim.primweb.core.webview;

public interface IAgentWebView {

    void loadUrl(String url);

    void reload();

    boolean canGoBack();

    void goBack();
}
