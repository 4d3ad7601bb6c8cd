// Stand-in for PrimWeb (com.prim.primweb, not served): puts a JavaScript-enabled android WebView
// into a parent view, with an optional top progress bar and a custom error page whose refresh
// view reloads, forwards the agent clients, and handles back navigation and the lifecycle.
// Chain: with(activity)...buildWeb() makes the views, lastGo() adds them to the parent,
// launch(url) loads the url.
package com.prim.primweb.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.prim.primweb.core.webclient.webchromeclient.AgentChromeClient;
import com.prim.primweb.core.webclient.webviewclient.AgentWebViewClient;
import com.prim.primweb.core.webview.AndroidAgentWebView;

public class PrimWeb {

    public enum WebViewType {
        Android
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private int errorLayout;
        private int refreshViewId;
        private boolean indicator;
        private int indicatorColor;
        private AgentChromeClient chromeClient = new AgentChromeClient();
        private AgentWebViewClient webViewClient = new AgentWebViewClient();
        private boolean openOtherPage;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public Builder useCustomUI(int errorLayout, int refreshViewId) {
            this.errorLayout = errorLayout;
            this.refreshViewId = refreshViewId;
            return this;
        }

        public Builder useDefaultTopIndicator(int color) {
            indicator = true;
            indicatorColor = color;
            return this;
        }

        /**
         * The type is ignored in this stub and the view is always the platform WebView, unlike
         * PrimWeb, which picks the kind of web view to build from it.
         */
        public Builder setWebViewType(WebViewType type) {
            return this;
        }

        public Builder setWebChromeClient(AgentChromeClient client) {
            chromeClient = client;
            return this;
        }

        public Builder setWebViewClient(AgentWebViewClient client) {
            webViewClient = client;
            return this;
        }

        /** True: links the page follows open in another app instead of this web view. */
        public Builder alwaysOpenOtherPage(boolean openOtherPage) {
            this.openOtherPage = openOtherPage;
            return this;
        }

        public PrimWeb buildWeb() {
            return new PrimWeb(this);
        }
    }

    public class JsInterface {
        public void addJavaObject(Object object, String name) {
            webView.addJavascriptInterface(object, name);
        }
    }

    public class WebLifeCycle {
        public void onResume() {
            webView.onResume();
        }

        public void onPause() {
            webView.onPause();
        }

        public void onDestory() {
            ViewGroup parent = (ViewGroup) container.getParent();
            if (parent != null) {
                parent.removeView(container);
            }
            webView.destroy();
        }
    }

    private final Builder builder;
    private final AndroidAgentWebView webView;
    private final FrameLayout container;
    private ProgressBar progressBar;
    private View errorView;

    private PrimWeb(final Builder b) {
        builder = b;
        container = new FrameLayout(b.activity);
        webView = new AndroidAgentWebView(b.activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        container.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (b.indicator) {
            progressBar = new ProgressBar(b.activity, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setProgressTintList(ColorStateList.valueOf(b.indicatorColor));
            int height = (int) (3 * b.activity.getResources().getDisplayMetrics().density);
            container.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        }
        if (b.errorLayout != 0) {
            errorView = LayoutInflater.from(b.activity).inflate(b.errorLayout, container, false);
            errorView.setVisibility(View.GONE);
            View refresh = errorView.findViewById(b.refreshViewId);
            (refresh != null ? refresh : errorView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorView.setVisibility(View.GONE);
                    webView.reload();
                }
            });
            container.addView(errorView);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return b.webViewClient.shouldOverrideUrlLoading(webView, url) || openElsewhere(Uri.parse(url));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return b.webViewClient.shouldOverrideUrlLoading(webView, request) || openElsewhere(request.getUrl());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (errorView != null && request.isForMainFrame()) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                b.chromeClient.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /** Urls the web view cannot show (tel:, app schemes), or all links when asked, go to other apps. */
    private boolean openElsewhere(Uri uri) {
        String url = uri.toString();
        if (URLUtil.isNetworkUrl(url) ? !builder.openOtherPage : URLUtil.isValidUrl(url)) {
            return false;
        }
        try {
            builder.activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // Nothing can open it; the page stays as it is.
        }
        return true;
    }

    public PrimWeb lastGo() {
        builder.parent.addView(container, builder.layoutParams);
        return this;
    }

    /** Loads after the current call chain, so interfaces added right after launch are in place. */
    public PrimWeb launch(final String url) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
        return this;
    }

    public JsInterface getJsInterface() {
        return new JsInterface();
    }

    public boolean handlerBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public boolean handlerKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && handlerBack();
    }

    public WebLifeCycle webLifeCycle() {
        return new WebLifeCycle();
    }
}
