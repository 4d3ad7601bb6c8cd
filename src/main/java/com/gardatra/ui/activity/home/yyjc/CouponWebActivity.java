/*
 * Shows a web page whose address arrives in the "url" intent extra, with JavaScript on, and offers
 * a button that opens JianCheInfoActivity with Flag "1" and closes this screen. initView does all
 * the wiring. Links containing "tel:" open the dialer instead of loading. The back key steps
 * through the WebView's page history before it finishes the activity.
 */
package com.gardatra.ui.activity.home.yyjc;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.gardatra.R;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

public class CouponWebActivity extends BaseActivity {

    private WebView mWebView;
    private String url;
    private Button btn_Next;
    private View status_bar_content;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_coupon_web);
        status_bar_content = findViewById(R.id.status_bar_content);
        // The status bar placeholder is shown only on KitKat itself and hidden on later versions.
        // Below KitKat it keeps whatever visibility the layout gives it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        setStatusBar(R.color.coupon_web_bg);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.back_rl);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        mWebView = (WebView) findViewById(R.id.coupon_webview);
        btn_Next= (Button) findViewById(R.id.coupon_btn_next);
        mWebView.loadUrl(url);
        btn_Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent();
                intent.setClass(CouponWebActivity.this,JianCheInfoActivity.class);
                intent.putExtra("Flag","1");
                startActivity(intent);
                // Finishing here means pressing back on the info screen does not come back to this
                // page.
                finish();
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("tel:")) {
                    Uri uri = Uri.parse("tel:"+ url.substring(url.lastIndexOf(":")+1));
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                    // Returning true stops the WebView from trying to load the tel link as a page.
                    return true;
                } else
                    return super.shouldOverrideUrlLoading(view, url);
            }
        });

        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the KitKat check from initView on every resume, using the same rule.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while the WebView has history; once there is none left,
        // the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
