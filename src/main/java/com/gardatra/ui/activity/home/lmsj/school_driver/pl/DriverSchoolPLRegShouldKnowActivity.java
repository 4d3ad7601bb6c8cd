/*
 * Shows the coach registration notes page in a WebView above a bottom text button that opens
 * DriverSchoolRegPLActivity. On every resume it asks the server for the current user's
 * registration status by phone number. For status "0", "1" or "2" it shows a fixed message on the
 * button and stops it from taking clicks. If the reply parses to null, it shows the button and
 * makes it clickable. The title bar back button closes the screen, while the hardware back key
 * first steps back through the WebView history.
 */
package com.gardatra.ui.activity.home.lmsj.school_driver.pl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.HBDriverResult;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

/**
 * @Path 注册需知
 */
public class DriverSchoolPLRegShouldKnowActivity extends BaseActivity {

    /**
     * Path segment of the status query; the full URL is the data URL head, then this segment, then
     * the user's phone number.
     */
    private static final String CHECK_STATUS_URL = "/rest/school/coach/";

    private WebView mWebView;
    /**
     * Status bar spacer, shown only on API 19 exactly and hidden above it; below 19 it keeps
     * whatever the layout sets.
     */
    private View status_bar_content;
    private TextView tv_Bottom;

    private Gson gson;
    private Context mContext;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_driver_school_pl_reg_should_know);
        initTitleBar();
        mWebView = (WebView) findViewById(R.id.webView);
        tv_Bottom = (TextView) findViewById(R.id.tv_bottom);

        // This listener makes the text clickable, but checkStatus may later call
        // setClickable(false), which blocks it while the listener stays attached.
        tv_Bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, DriverSchoolRegPLActivity.class));
            }
        });

        // Settings and clients are applied inside loadWebUrl around the loadUrl call.
        loadWebUrl("http://m.driverapp.example/coach/notes.html");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the registration screen refreshes the button's
        // text and clickability.
        checkStatus();
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @method 检查注册状态
     */
    private void checkStatus() {
        // The request is tagged with the activity, so OkGo requests can be cancelled by that tag.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + CHECK_STATUS_URL + UserInfoUtil.getUserPhoneNum(mContext))
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Gson returns null for a null or empty body, which leads to the else
                        // branch below.
                        HBDriverResult hbResult = gson.fromJson(response.body(), HBDriverResult.class);
                        if (hbResult != null) {
                            // Any status other than "0", "1" or "2" (for example "3") leaves the
                            // button in its layout or previous state.
                            switch (hbResult.getStatus()) {
                                case "0"://审核中
                                    tv_Bottom.setVisibility(View.VISIBLE);
                                    tv_Bottom.setText("注册信息审核中");
                                    tv_Bottom.setClickable(false);
                                    break;
                                case "1"://成功
                                    tv_Bottom.setVisibility(View.VISIBLE);
                                    tv_Bottom.setText("审核通过");
                                    tv_Bottom.setClickable(false);
                                    break;
                                case "2"://失败
                                    tv_Bottom.setVisibility(View.VISIBLE);
                                    tv_Bottom.setText("审核失败，请联系客服");
                                    tv_Bottom.setClickable(false);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // With no parsed result, the button is left usable so the user can
                            // start registering.
                            tv_Bottom.setVisibility(View.VISIBLE);
                            tv_Bottom.setClickable(true);
                        }
                    }
                });
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_Location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_Back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView tv_Title = (TextView) findViewById(R.id.title_bar_tv_title);
        ll_Location.setVisibility(View.GONE);
        ll_Back.setVisibility(View.VISIBLE);
        tv_Title.setText("注册要求");
        tv_Title.setTextSize(18);
        ll_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard against the window token before closing, so the keyboard
                // does not stay up over the previous screen.
                InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    private void loadWebUrl(String url) {
        WebSettings webSettings = mWebView.getSettings();

        // 设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true);  //将图片调整到适合WebView的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        //缩放操作
        webSettings.setSupportZoom(false);     //不支持缩放
        webSettings.setBuiltInZoomControls(false); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        //其他细节操作
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);  //设置可以访问文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        webSettings.setLoadsImagesAutomatically(true);   //支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8"); //设置编码格式
        mWebView.loadUrl(url);
        //Web视图
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For any URL containing "tel:", everything after the last colon is kept and
                // rebuilt as a tel URI, e.g. "tel:12345" becomes "tel:12345" again. It then opens
                // the dialer, and returning true stops the WebView from trying to load the link
                // itself.
                if (url.contains("tel:")) {   // callPhone
                    Uri uri = Uri.parse("tel:" + url.substring(url.lastIndexOf(":") + 1));
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                    return true;
                } else return super.shouldOverrideUrlLoading(view, url);
            }
        });
        //WebChromeClient 一个处理 JavaScript 的对话框、网站图标、网站标题、加载进度等的辅助类。
        mWebView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Back key with WebView history: go back one page and consume the event. Back key without
     * history: finish, then fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听到返回按钮被点击，如果所监听浏览器中存在历史访问记录
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            //返回上一页面
            mWebView.goBack();
            //消耗当前事件
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) finish();
        return super.onKeyDown(keyCode, event);
    }
}
