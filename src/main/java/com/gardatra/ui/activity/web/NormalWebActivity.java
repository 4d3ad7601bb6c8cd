/*
 * Hosts a web page whose URL, title and title-bar flag come from intent extras, and lets the page
 * call back into native screens through NormalJsInterface. initData reads the extras and creates
 * the bridge. initView builds the title bar and loads the URL with a random number appended.
 * loadWebUrl configures the WebView, registers the bridge, and installs clients that route tel:
 * and mbspay: links and drive the progress bar. onResume and onPause send Baidu Mobile Stats page
 * start and end events for two specific titles. The public methods near the end are the targets of
 * bridge calls and open image, shopping, test-drive, marketing-detail and record actions.
 */
package com.gardatra.ui.activity.web;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.gardatra.R;
import com.gardatra.control.util.JZCXUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.ui.activity.home.MainActivity;
import com.gardatra.ui.activity.home.wscs.WSCSPurchaseCommitActivity;
import com.gardatra.ui.activity.mark.MarkDetailActivity;
import com.gardatra.ui.activity.mine.LoginActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.control.ActManager;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.Random;

public class NormalWebActivity extends BaseActivity {

    /**
     * Set to this activity and used as the context for intents, the network tag and the login
     * dialog.
     */
    private Context mContext;
    private WebView mWebView;
    private ProgressBar progressBar;

    private String web_url;
    private String title;
    /**
     * Only "1" shows the title bar, and any other value hides it.
     */
    private String isShowTitleBar = "1"; // 是否显示标题栏
    private View status_bar_content;
    /**
     * Created in initData and registered with the WebView in loadWebUrl.
     */
    private NormalJsInterface jsInterface;

    @Override
    protected void initData() {
        mContext = this;
        web_url = getIntent().getStringExtra("web_url");
        title = getIntent().getStringExtra("title");
        // The default "1" is replaced only when the extra is present, so isShowTitleBar is never
        // null.
        if (getIntent().getStringExtra("isShowTitleBar") != null) {
            isShowTitleBar = getIntent().getStringExtra("isShowTitleBar");
        }
        jsInterface = new NormalJsInterface(NormalWebActivity.this);
    }

    @Override
    protected void initView() {

        setContentView(R.layout.activity_normal_web);

        initTitleBar();

        mWebView = (WebView) findViewById(R.id.normal_web_view);
        progressBar = (ProgressBar) findViewById(R.id.pb_progress);

        // 初始化
        Random random = new Random();
        int value = random.nextInt(100);
        if (web_url.contains("?")) {
            loadWebUrl(web_url + "&" + value);
        } else {
            loadWebUrl(web_url + "?" + value);
        }
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        RelativeLayout bar = (RelativeLayout) findViewById(R.id.bar);
        // The title bar is hidden whenever the flag is anything other than "1", for example "0".
        if (!isShowTitleBar.equals("1")) {
            bar.setVisibility(View.GONE);
        } else {
            bar.setVisibility(View.VISIBLE);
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

    //根据url加载显示页面
    private void loadWebUrl(String url) {
        Log.i("TAG", "loadWebUrl: " + url);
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
        // This screen never uses the cache and always fetches from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //支持本地文件
        webSettings.setAllowFileAccess(true);
        //支持js弹窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // 设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");

        // 允许JS调用本地方法
        mWebView.addJavascriptInterface(jsInterface, "jsInterface");

        // Renders the WebView into a hardware layer.
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);


        // 加载需要显示的网页
        mWebView.loadUrl(url);
        // 设置Web视图
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // tel: links are handled as in IntegralWebActivity: the text after the last colon
                // is dialed and the WebView does not load the link.
                if (url.contains("tel:")) {
                    Uri tel_uri = Uri.parse("tel:" + url.substring(url.lastIndexOf(":") + 1));
                    Intent intent = new Intent(Intent.ACTION_DIAL, tel_uri);
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("mbspay:")) {
                    // The mbspay: URL goes to the system only when the package named here has a
                    // launch intent. Either way true is returned, so the WebView never tries to
                    // load the scheme itself, and without the package the tap does nothing.
                    if (getPackageManager().getLaunchIntentForPackage("com.chinamworld.main") != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }

        });

        // 设置WebChromeClient类
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden, and nothing here makes it visible again, so later page
                // loads show no progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first and closes the activity only when there is
        // none left.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) finish();
        return super.onKeyDown(keyCode, event);
    }

    // 展示图片activity
    public void showImgActivity(String[] img_Urls, int position) {
        // Opens ShowImgActivity with the image URL array and the starting index passed in from the
        // page.
        Intent intent = new Intent();
        intent.setClass(mContext, ShowImgActivity.class);
        // To pass any data to next activity
        intent.putExtra("img_Urls", img_Urls);
        intent.putExtra("position", position);
        // start your next activity
        startActivity(intent);
    }

    //返回逛逛首页
    public void goShopping() {
        // Closes any MainActivity that ActManager tracks, starts a new one with IsFrom "true",
        // then finishes this screen, leaving the new MainActivity on top.
        ActManager.getAppManager().finishActivity(MainActivity.class);

        Intent intent = new Intent();
        intent.setClass(mContext, MainActivity.class);
        // To pass any data to next activity
        intent.putExtra("IsFrom", "true");
        // start your next activity
        startActivity(intent);
        finish();
    }

    protected void onResume() {
        super.onResume();

        // Same API-level placeholder toggle as in initTitleBar, which must already have set
        // status_bar_content.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        // The null check is needed because a switch on a null String throws NullPointerException.
        if (title != null) {
            switch (title) {
                case "Etc办理":
                    StatService.onPageStart(this, "Etc办理");
                    break;
                case "法律咨询":
                    StatService.onPageStart(this, "法律咨询");
                    break;
                default:
                    break;
            }
        }
    }

    protected void onPause() {
        super.onPause();

        // Matches the titles in onResume, so each tracked page start gets an end event when the
        // screen leaves the foreground.
        if (title != null) {
            switch (title) {
                case "Etc办理":
                    StatService.onPageEnd(this, "Etc办理");
                    break;
                case "法律咨询":
                    StatService.onPageEnd(this, "法律咨询");
                    break;
                default:
                    break;
            }
        }
    }

    // 预约试驾
    public void tryDrive(final String modelName, final String modelId) {
        // A logged-in user triggers a network request; otherwise the user is asked to log in
        // first.
        if (UserInfoUtil.isLogin(mContext)) {
            final Gson gson = new Gson();
            // For example, modelId "12" requests the data URL head followed by
            // "/rest/market/driveorbuycount/12/0". The request is tagged with this activity's
            // context.
            OkGo.<String>get(UrlUtil.getDataUrlHead() + "/rest/market/driveorbuycount/" + modelId + "/0").tag(mContext)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // The body is parsed into HBDriverResult, and the next step reads its
                            // code and desc.
                            HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
                            Intent intent = new Intent(mContext, WSCSPurchaseCommitActivity.class);
                            intent.putExtra("Flag", 0);
                            intent.putExtra("Title", modelName);
                            // The result code must be numeric, because Integer.parseInt throws on
                            // anything else and the purchase screen never opens.
                            intent.putExtra("IsShowNotice", Integer.parseInt(result.getCode()));
                            intent.putExtra("Notice", result.getDesc());
                            intent.putExtra("ModelId", modelId);
                            mContext.startActivity(intent);
                        }
                    });
        } else {
            // the page calls this on the bridge thread; a dialog needs the main thread
            runOnUiThread(new Runnable() {
                public void run() {
                    // "是" (yes) opens LoginActivity, and "否" (no) just dismisses the dialog
                    // without going on to the booking.
                    new AlertDialog.Builder(mContext).setMessage("您还没有登录，是否现在登录？")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    startActivity(new Intent(mContext, LoginActivity.class));
                                }
                            }).setNegativeButton("否", null).show();
                }
            });
        }
    }

    // 营销详情页
    public void toMarkDetail(String productId, String isMiaoSha) {
        // The product id and the IsMiaoSha flag are both passed as strings to MarkDetailActivity.
        Intent intent = new Intent(mContext, MarkDetailActivity.class);
        intent.putExtra("ProductId", productId);
        intent.putExtra("IsMiaoSha", isMiaoSha);
        startActivity(intent);
    }

    // 供js调用，增加记录
    public void addJZ(String sfzh, String jzCode) {
        // A new JZCXUtil is built for each call and passed the ID value and code from the page.
        new JZCXUtil(mContext, new Gson()).addRecordSfzh(sfzh, jzCode);
    }
}
