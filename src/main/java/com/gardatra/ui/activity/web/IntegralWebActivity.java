/*
 * Shows one web page in a WebView under a simple title bar whose back button hides the soft
 * keyboard and closes the screen. initData reads the "web_url" and "title" extras from the
 * launching intent, and initView and initTitleBar then use those fields, so both depend on
 * initData having filled them. initView appends a random number to the URL and passes it to
 * loadWebUrl, which configures the WebView, loads the page and installs a client that sends tel:
 * links to the dialer. The hardware back key steps back through the WebView history before it
 * closes the activity.
 */
package com.gardatra.ui.activity.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardatra.R;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.Random;

/**
 * 积分规则
 */

public class IntegralWebActivity extends BaseActivity {

    private WebView mWebView;
    private String web_url;
    private String title;
    /**
     * Status-bar placeholder view, assigned in initTitleBar and toggled again in onResume, so
     * onResume relies on the title bar having been built first.
     */
    private View status_bar_content;

    @Override
    protected void initData() {
        web_url = getIntent().getStringExtra("web_url");
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_integral_web);
        initTitleBar();

        mWebView = (WebView) findViewById(R.id.integral_web_view);

        Random random = new Random();
        int value = random.nextInt(100);
        loadWebUrl(web_url + "?" + value);
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // The placeholder is shown only on exactly API 19 and hidden on later versions; below 19
        // it keeps its layout default.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        LinearLayout lr_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout lr_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView mTv_title = (TextView) findViewById(R.id.title_bar_tv_title);
        lr_location.setVisibility(View.GONE);
        lr_back.setVisibility(View.VISIBLE);
        mTv_title.setText(title);
        mTv_title.setTextSize(18);

        // 返回键的点击事件
        lr_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                //强制隐藏键盘
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    /**
     * Repeats the API-level check from initTitleBar each time the screen comes back to the front.
     */
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    //根据url加载显示页面
    private void loadWebUrl(String url) {
        // 声明WebSettings子类
        WebSettings webSettings = mWebView.getSettings();
        // 如果访问的页面中有Javascript，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        // 设置自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        // Serves a cached copy whenever one exists, even a stale one, and goes to the network only
        // on a cache miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //支持本地文件
        webSettings.setAllowFileAccess(true);
        //支持js弹窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // 设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");

        // 加载需要显示的网页
        mWebView.loadUrl(url);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // The match is on "tel:" anywhere in the URL, and only the text after the last
                // colon is kept as the number; for example, "tel:12345" dials "12345". Returning
                // true stops the WebView from loading the link itself.
                if (url.contains("tel:")) {
                    Uri tel_uri = Uri.parse("tel:" + url.substring(url.lastIndexOf(":") + 1));
                    Intent intent = new Intent(Intent.ACTION_DIAL, tel_uri);
                    startActivity(intent);
                    return true;
                }
                // Every other URL gets the default WebViewClient handling.
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });

        // 设置WebChromeClient类
        mWebView.setWebChromeClient(new WebChromeClient());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first pops the WebView's own history and consumes the key, so the activity stays
        // open while there are earlier pages.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        // With no history left, the activity finishes, and the key is still passed on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) finish();
        return super.onKeyDown(keyCode, event);
    }
}
