/*
 * Shows a web page in a WebView with a title bar, a share button and a JavaScript bridge, and
 * marks a message as read when it opens. initData reads the launch extras, builds the share panel
 * and sends the mark-read request. initView then loads the page with a random number appended to
 * its URL; the share link reuses that same number. Page script calls the public methods through
 * SharedJsInterface to open an image viewer, the main screen, a test-drive form or a product
 * detail screen. A test drive needs a login; without one the user is asked to log in.
 */
package com.gardatra.ui.activity.web;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.listener.CustomShareListener;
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
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

public class ShareWebActivity extends BaseActivity {

    private static final String TAG = ShareWebActivity.class.getSimpleName();

    /**
     * Page address from the "web_url" extra; initView and the share callback both call contains on
     * it, so it must be set before either runs.
     */
    private String web_url;
    private String title;

    private WebView mWebView;
    private SharedJsInterface jsInterface;

    private ProgressBar progressBar;

    /******************************************************************************************************************/

    public ArrayList<SnsPlatform> platforms = new ArrayList<SnsPlatform>();
    private ShareAction mShareAction;
    private UMShareListener mShareListener;
    /**
     * Set once in initView to a value from 0 to 99 and appended both to the loaded URL and to the
     * shared link.
     */
    private int cacheBuster; // 缓存处理
    /*分享标题*/
    private String share_title = "";
    /*分享内容*/
    private String share_content = "";
    /******************************************************************************************************************/

    private View status_bar_content;

    /**
     * Sent to setStatus from initData exactly as received, so a missing "msgId" extra becomes the
     * text "null" in the request path.
     */
    private String messageId; // 消息ID=====标注消息已读

    /**
     * setStatus appends the user's phone number, a slash and the message ID after this segment.
     */
    private static final String SAVE_READ_URL = "/rest/msg/saveread/";  //已读消息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // A missing extra leaves its field null; a null share_title stays null, because
        // onReceivedTitle only fills it in when it is an empty string.
        web_url = getIntent().getStringExtra("web_url");
        title = getIntent().getStringExtra("title");
        share_title = getIntent().getStringExtra("share_title");
        share_content = getIntent().getStringExtra("share_content");
        messageId = getIntent().getStringExtra("msgId");

        jsInterface = new SharedJsInterface(this);

        initPlatforms();

        // The listener holds the activity through a WeakReference, and every share started from
        // the panel reports to it.
        mShareListener = new CustomShareListener<ShareWebActivity>(this, new WeakReference<ShareWebActivity>(this));
         /*增加自定义按钮的分享面板*/
        mShareAction = new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    // Runs when a platform is picked on the panel and builds a fresh UMWeb for
                    // that one platform.
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                        UMWeb web = null;
                        if (web_url.contains("?")) {
                            web = new UMWeb(web_url + "&share=h5&" + cacheBuster);
                        } else {
                            web = new UMWeb(web_url + "?share=h5&" + cacheBuster);
                        }
                        web.setTitle(share_title);
                        web.setDescription(share_content);
                        // Every share uses the app icon as its thumbnail, whatever the page shows.
                        web.setThumb(new UMImage(ShareWebActivity.this, R.drawable.icon));
                        new ShareAction(ShareWebActivity.this).withMedia(web)
                                .setPlatform(share_media)
                                .setCallback(mShareListener).share();
                    }
                });

        // The request is sent on every open of this screen, whatever the value of messageId.
        setStatus(messageId);

    }

    @Override
    protected void initView() {
        // Uses web_url, which initData must already have read, and jsInterface, which loadWebUrl
        // registers with the WebView.
        setContentView(R.layout.activity_normal_web);

        initTitleBar();

        mWebView = findViewById(R.id.normal_web_view);
        progressBar = findViewById(R.id.pb_progress);

        Random rand = new Random();
        cacheBuster = rand.nextInt(100);
        if (web_url.contains("?")) {
            loadWebUrl(web_url + "&" + cacheBuster);
        } else {
            loadWebUrl(web_url + "?" + cacheBuster);
        }

    }

    private void initTitleBar() {

        status_bar_content = findViewById(R.id.status_bar_content);
        // Above API 19 the spacer view is hidden. At exactly 19 it is shown. Below 19 its layout
        // setting is left as it is.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {    //19 表示4.4
            status_bar_content.setVisibility(View.VISIBLE);
        }

        LinearLayout title_bar_ll_location = findViewById(R.id.title_bar_ll_location);
        LinearLayout title_bar_ll_back = findViewById(R.id.title_bar_ll_back);
        LinearLayout title_bar_ll_function = findViewById(R.id.title_bar_ll_function);
        TextView title_bar_tv_title = findViewById(R.id.title_bar_tv_title);
        TextView title_bar_tv_function = findViewById(R.id.title_bar_tv_function);
        ImageView title_bar_img_function = findViewById(R.id.title_bar_img_function);
        title_bar_tv_function.setVisibility(View.GONE);
        title_bar_img_function.setImageResource(R.drawable.share);

        title_bar_ll_location.setVisibility(View.GONE);
        title_bar_ll_back.setVisibility(View.VISIBLE);
        title_bar_ll_function.setVisibility(View.VISIBLE);

        title_bar_tv_title.setText(title);
        title_bar_tv_title.setTextSize(18);
        title_bar_tv_title.setVisibility(View.VISIBLE);

        title_bar_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard first, so it does not stay on screen after the activity
                // closes.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });

        title_bar_ll_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh config with no item background shape is built on each tap, and the
                // prebuilt mShareAction panel is opened with it.
                ShareBoardConfig config = new ShareBoardConfig();
                config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
                mShareAction.open(config);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the status-bar rule from initTitleBar each time the activity returns to the
        // foreground.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {    //19 表示4.4
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "ClickableViewAccessibility"})
    private void loadWebUrl(final String url) {

        WebSettings settings = mWebView.getSettings();
        // JavaScript must be on for the page to reach the "jsInterface" bridge added below.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);// 关键点
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);

        settings.setBuiltInZoomControls(false);

        settings.setDisplayZoomControls(false);
        // A cached copy is used whenever one exists, even a stale one. A different cacheBuster
        // value gives a different URL and so can bypass that copy.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");

        // Page script reaches SharedJsInterface under the global name "jsInterface", and the page
        // calls these methods by that name.
        mWebView.addJavascriptInterface(jsInterface, "jsInterface");

        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        mWebView.loadUrl(url);

        mWebView.setWebViewClient(new NoAdWebViewClient(this, url) {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //电话链接：取最后一个冒号后的号码，调用系统拨号
                if (url.contains("tel:")) {
                    // Keeps only the text after the last colon, so "tel:10086" dials 10086; any
                    // URL that contains "tel:" is sent to the dialer and the WebView does not load
                    // it.
                    Uri uri = Uri.parse("tel:" + url.substring(url.lastIndexOf(":") + 1));
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                    return true; // 当消息走到这里的时候不继续传递下去
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String webTitle) {
                super.onReceivedTitle(view, webTitle);
                // The page title becomes both the share title and the description, but only when
                // share_title was passed as an empty string.
                if (share_title != null && share_title.equals("")) {
                    share_title = webTitle;
                    share_content = webTitle;
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden for good; later loads in the same WebView do not show
                // it again.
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
        // 返回键退回
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            // Steps back through the WebView history before leaving the screen.
            mWebView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no history left the activity finishes, and the event still goes on to
            // super.onKeyDown.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 要分享的平台集合
     */
    private void initPlatforms() {
        // Clearing first keeps the list at four entries if this runs again.
        platforms.clear();
        /*增加自定义按钮的分享面板*/
        platforms.add(SHARE_MEDIA.WEIXIN.toSnsPlatform());
        platforms.add(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform());
        platforms.add(SHARE_MEDIA.QQ.toSnsPlatform());
        platforms.add(SHARE_MEDIA.QZONE.toSnsPlatform());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK gets the result of the platform screen it opened, so it can finish the
        // share and call mShareListener.
        UMShareAPI.get(ShareWebActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes the share panel on a configuration change such as rotation, so it is not left
        // open across the new layout.
        mShareAction.close();
    }

    //  查看大图
    public void showImgActivity(String[] img_Urls, int position) {
        // Reached from page script through SharedJsInterface.showImgView with the image URLs and
        // the 0-based index to show first.
        Intent intent = new Intent();
        intent.setClass(this, ShowImgActivity.class);
        intent.putExtra("img_Urls", img_Urls);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    //消息的标注已读
    private void setStatus(String msgId) {
        // Builds head + "/rest/msg/saveread/" + phone + "/" + msgId, e.g.
        // ".../rest/msg/saveread/13800000000/55", and sends a GET tagged with this activity.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + SAVE_READ_URL + UserInfoUtil.getUserPhoneNum(this)+"/"+msgId)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        final Gson gson = new Gson();
                        HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);

                        // Code "1" and any other code both only log the description; nothing else
                        // on the screen changes.
                        if (result.getCode().equals("1")) {
                            Log.i(TAG, "onSuccess: " + result.getDesc());
                        } else {
                            Log.i(TAG, "onSuccess: " + result.getDesc());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.i(TAG, "onError: " + response.body());
                    }
                });
    }

    //商城首页
    public void goShopping() {
        // Finishes any MainActivity already tracked by ActManager, starts a new one with "IsFrom"
        // set to "true", and then closes this page.
        ActManager.getAppManager().finishActivity(MainActivity.class);
        Intent intent = new Intent();
        intent.setClass(ShareWebActivity.this, MainActivity.class);
        intent.putExtra("IsFrom","true");
        startActivity(intent);
        finish();
    }
    //去试驾
    public void tryDrive(String modelName,String modelId) {

        // With a login, first asks the server for model modelId's count with a fixed 0 in the last
        // path segment; without one, offers the login screen instead.
        if (UserInfoUtil.isLogin(ShareWebActivity.this)) {
            final  Gson gson= new Gson();
            OkGo.<String>get(UrlUtil.getDataUrlHead() + "/rest/market/driveorbuycount/"+modelId+"/0")
                    .tag(this)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {

                            // The response code is parsed as an int for "IsShowNotice", so a code
                            // that is not a number throws NumberFormatException before the form
                            // opens.
                            HBDriverResult result1 = gson.fromJson(response.body(), HBDriverResult.class);
                            Intent intent =new Intent(ShareWebActivity.this, WSCSPurchaseCommitActivity.class);
                            intent.putExtra("Flag",0);
                            intent.putExtra("Title",modelName);
                            intent.putExtra("IsShowNotice",Integer.parseInt(result1.getCode()));
                            intent.putExtra("Notice",result1.getDesc());
                            intent.putExtra("ModelId",modelId);
                            startActivity(intent);
                        }
                    });
        } else {
            // the page calls this on the bridge thread; a dialog needs the main thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Choosing "是" opens LoginActivity. This page stays open, and tryDrive is not
                    // called again after the login.
                    new AlertDialog.Builder(ShareWebActivity.this)
                            .setMessage("您还没有登录，是否现在登录？")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(ShareWebActivity.this, LoginActivity.class));
                                }
                            })
                            .setNegativeButton("否", null)
                            .show();
                }
            });
        }
    }

    //商品详情
    public void toMallDetail(String produtId,String isMiaoSha) {
        // Both arguments are passed on as strings under "ProductId" and "IsMiaoSha".
        Intent intent = new Intent(this, MarkDetailActivity.class);
        intent.putExtra("ProductId", produtId);
        intent.putExtra("IsMiaoSha", isMiaoSha);
        startActivity(intent);
    }

}
