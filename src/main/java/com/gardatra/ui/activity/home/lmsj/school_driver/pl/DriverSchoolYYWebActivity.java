/*
 * Shows a driving-school coach page in a WebView for the bean passed in the intent, with a bottom
 * button that forwards the same bean to DriverSchoolPLCommitActivity. initData reads the Bean and
 * CategoryId extras and picks the title, which initView then applies through initTitleBar, so
 * initData must run first. loadWebUrl configures the WebView and sends tel: links to the dialer.
 * onKeyDown lets the back key step back through web history before closing.
 */
package com.gardatra.ui.activity.home.lmsj.school_driver.pl;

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
import com.gardatra.model.DriverSchoolPLBean;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

public class DriverSchoolYYWebActivity extends BaseActivity {

    private WebView mWebView;
    private String categoryId, title;
    private DriverSchoolPLBean plBean;
    private TextView tv_Bottom;
    private View status_bar_content;

    @Override
    protected void initData() {
        plBean = (DriverSchoolPLBean) getIntent().getSerializableExtra("Bean");  //获取信息
        categoryId = getIntent().getStringExtra("CategoryId");
        // CategoryId "1" selects the coach-booking title and any other value selects the
        // practice-partner title. The extra is expected to be present, since equals is called on
        // it directly.
        if (categoryId.equals("1")) {
            title = "预约教练";
        } else {
            title = "预约陪练";
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_driver_school_web);
        initTitleBar();

        mWebView = (WebView) findViewById(R.id.normal_web_view);
        tv_Bottom = (TextView) findViewById(R.id.tv_bottom);
        tv_Bottom.setText("我要预约");

        // The page is chosen by appending the bean's id as the id query parameter, so plBean must
        // be non-null by this point.
        loadWebUrl("http://m.drivingschool.example/hbjsr/coach/coach.html?id=" + plBean.getId());

        tv_Bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DriverSchoolYYWebActivity.this, DriverSchoolPLCommitActivity.class);
                intent.putExtra("Bean", plBean);
                startActivity(intent);
            }
        });
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // Above KitKat the status bar spacer is hidden, on KitKat exactly it is shown, and below
        // KitKat its layout default is left alone.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout titleBarLocation = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout titleBarBack = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView titleBarTitle = (TextView) findViewById(R.id.title_bar_tv_title);
        titleBarLocation.setVisibility(View.GONE);
        titleBarBack.setVisibility(View.VISIBLE);
        titleBarTitle.setText(title);
        titleBarTitle.setTextSize(18);
        titleBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                DriverSchoolYYWebActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the spacer rule from initTitleBar on every resume, relying on that method having
        // already assigned status_bar_content.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    private void loadWebUrl(String urlStr) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        // Pages are fetched from the network rather than from the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        mWebView.loadUrl(urlStr);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL containing tel: goes to the dialer instead of the WebView. The number is
                // everything after the last colon, so tel:12345 becomes tel:12345 again and a link
                // like x?tel:555 becomes tel:555. Returning true stops the WebView from loading
                // it.
                if (url.contains("tel:")) {
                    Uri uri = Uri.parse("tel:" + url.substring(url.lastIndexOf(":") + 1));
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with web history steps the page back and consumes the key. Without history the
        // activity is finished and the event still passes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
