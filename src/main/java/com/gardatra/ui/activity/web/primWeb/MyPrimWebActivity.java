/*
 * Hosts a web page in a PrimWeb container and connects it to native screens, sharing and account
 * calls. initData reads the URL, title, share fields and flags from the launching Intent and
 * builds the share board. initView builds the title bar and the activity buttons, loads the URL
 * with a random query token and registers NormalPrimWebJsInterface so page scripts can open native
 * screens. agentChromeClient fills the title and the default share text from the page title, and
 * agentWebViewClient hands mbspay: links to another app. The lifecycle and key overrides call into
 * primWeb, so they assume initView has already built it.
 */
package com.gardatra.ui.activity.web.primWeb;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.listener.CustomShareListener;
import com.gardatra.control.util.JZCXUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.ui.activity.home.MainActivity;
import com.gardatra.ui.activity.home.huodong.JiHuoTaoCanListActivity;
import com.gardatra.ui.activity.home.huodong.NowJoinActivity;
import com.gardatra.ui.activity.home.huodong.model.GetJiHuoMaBean;
import com.gardatra.ui.activity.home.wscs.WSCSPurchaseCommitActivity;
import com.gardatra.ui.activity.mark.MarkDetailActivity;
import com.gardatra.ui.activity.mine.LoginActivity;
import com.gardatra.ui.activity.mine.MyCardTicketActivity;
import com.gardatra.ui.activity.mine.model.MyCardTicketBean;
import com.gardatra.ui.activity.web.ShowImgActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.prim.primweb.core.PrimWeb;
import com.prim.primweb.core.webview.IAgentWebView;
import com.tsjsr.hbdriverlibs.control.ActManager;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.umeng.socialize.ShareAction;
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

public class MyPrimWebActivity extends BaseActivity {

    private static final String TAG = MyPrimWebActivity.class.getSimpleName();

    private PrimWeb primWeb;
    private Context mContext;
    private String web_url;
    private String web_title = null;
    private String messageId = null;
    /**
     * Only the exact string "1" shows the title bar. The Intent extra replaces this default only
     * when present, so a launch without it keeps the bar visible.
     */
    private String isShowTitleBar = "1";
    private RelativeLayout rl_Web;

    private TextView tv_Title_Top;
    private LinearLayout ll_Close;

    private String share_url = null;
    private String share_title = null;
    private String share_content = null;

    /**
     * Shows the share button in the title bar when true. A launch without the "ShareAble" extra
     * leaves it false and hides the button.
     */
    private boolean shareAble;

    private UMShareListener mShareListener;
    private ShareAction mShareAction;

    public ArrayList<SnsPlatform> platforms = new ArrayList<>();

    private TextView canjia, jihuo, use;
    private LinearLayout canjialayout;

    /**
     * A huodongbiaoshi of 1 shows the join, activate and use bar. Any other value, including the
     * default 0 when the extra is absent, hides it.
     */
    private int huodongbiaoshi = 0,quanxian = 0;

    /**
     * Shared by all three activity buttons. Join and activate set it and clear it within one
     * click. Use leaves it false until getCardTicket's request returns success or error, which
     * ignores repeat taps while that request is pending.
     */
    private boolean isClickable = true;
    private Dialog dialog;
    private static final String SAVE_READ_URL = "/rest/msg/saveread/";
    private static final String GET_MY_CARDTICKET = "/api/meal/myCoupon";
    /**
     * A value from 0 to 99, drawn once in initView. The same number is appended to the loaded URL
     * and to every share link.
     */
    private int randomNum;

    @Override
    protected void initData() {
        mContext = this;
        web_url = getIntent().getStringExtra("web_url");
        web_title = getIntent().getStringExtra("title");
        share_url = getIntent().getStringExtra("share_url");
        share_title = getIntent().getStringExtra("share_title");
        share_content = getIntent().getStringExtra("share_content");
        messageId = getIntent().getStringExtra("msgId");
        // The null check keeps the "1" default when the extra is missing, rather than storing null
        // and failing later in equals.
        if (getIntent().getStringExtra("isShowTitleBar") != null) {
            isShowTitleBar = getIntent().getStringExtra("isShowTitleBar");
        }
        shareAble = getIntent().getBooleanExtra("ShareAble", false);
        huodongbiaoshi = getIntent().getIntExtra("huodongbiaoshi",0);
        quanxian = getIntent().getIntExtra("quanxian",0);
        initPlatforms();
        //分享回调
        mShareListener = new CustomShareListener<>(this, new WeakReference<>(this));
        // The board lists the same five targets that initPlatforms puts in platforms. Tapping one
        // builds a link and starts a separate ShareAction aimed at just that platform.
        mShareAction = new ShareAction(this).setDisplayList(
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE
                , SHARE_MEDIA.SMS)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        UMWeb web = null;
                        // Worked example with randomNum 7. share_url "s/a" gives
                        // "s/a?icode=<phone>&share=h5&7". Without a share_url, web_url "w?id=3"
                        // gives "w?id=3&share=h5&7" and "w" gives "w?share=h5&7".
                        if (share_url != null) {
                            web = new UMWeb(share_url + "?icode=" + UserInfoUtil.getUserPhoneNum(mContext) + "&share=h5&" + randomNum);
                        } else {
                            if (web_url.contains("?")) {
                                web = new UMWeb(web_url + "&share=h5&" + randomNum);
                            } else {
                                web = new UMWeb(web_url + "?share=h5&" + randomNum);
                            }

                        }
                        // These may have been filled from the page title by agentChromeClient.
                        // They stay null if the Intent gave none and no title has arrived yet.
                        web.setTitle(share_title);
                        web.setDescription(share_content);
                        web.setThumb(new UMImage(mContext, R.drawable.icon));
                        new ShareAction(MyPrimWebActivity.this).withMedia(web)
                                .setPlatform(share_media)
                                .setCallback(mShareListener)
                                .share();
                    }
                });

        // The read receipt is sent only when the screen was opened with a "msgId" extra.
        if (messageId != null) {
            setStatus(messageId);
        }

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_normal_prim);
        initTitleBar();
        rl_Web = (RelativeLayout) findViewById(R.id.rl_web);

        canjia = (TextView) findViewById(R.id.canjia);
        jihuo = (TextView) findViewById(R.id.jihuo);
        use = (TextView) findViewById(R.id.use);
        canjialayout = (LinearLayout) findViewById(R.id.canjia_layout);
        if (huodongbiaoshi == 1){
            canjialayout.setVisibility(View.VISIBLE);
        }else{
            canjialayout.setVisibility(View.GONE);
        }

        // The token is added as a bare query item so each launch's URL differs. With 42, "page"
        // becomes "page?42" and "page?a=1" becomes "page?a=1&42".
        Random rand = new Random();
        randomNum = rand.nextInt(100);

        String loadUrl;
        if (web_url.contains("?")) {
            loadUrl = web_url + "&" + randomNum;
        } else {
            loadUrl = web_url + "?" + randomNum;
        }

        // startActivity returns at once, so the flag is back to true before the click handler
        // ends.
        canjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickable){
                    isClickable = false;
                    startActivity(new Intent(MyPrimWebActivity.this, NowJoinActivity.class));
                    isClickable = true;
                }
            }
        });

        jihuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickable){
                    isClickable = false;
                    showJihuoDialog();
                    isClickable = true;
                }
            }
        });

        // The flag is not reset here. getCardTicket's callbacks restore it when the request
        // finishes.
        use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickable){
                    isClickable = false;
                    getCardTicket();
                }
            }
        });

            // -1 is MATCH_PARENT, so the web view fills rl_Web. The custom error layout's
            // click_refush view serves as the reload control. The system WebView is used with the
            // two agent clients, and launch starts loading loadUrl.
            primWeb = PrimWeb.with(this)
                    .setWebParent(rl_Web, new ViewGroup.LayoutParams(-1, -1))
                    .useCustomUI(R.layout.custom_error_page, R.id.click_refush)
                    .useDefaultTopIndicator(getResources().getColor(R.color.colorAccent))
                    .setWebViewType(PrimWeb.WebViewType.Android)
                    .setWebChromeClient(agentChromeClient)
                    .setWebViewClient(agentWebViewClient)
                    .alwaysOpenOtherPage(false)
                    .buildWeb()
                    .lastGo()
                    .launch(loadUrl);
            // Page scripts reach the bridge methods under the name "jsInterface".
            primWeb.getJsInterface().addJavaObject(new NormalPrimWebJsInterface(), "jsInterface");


    }

    /**
     * Posts the member id and phone number to the coupon endpoint. A response code of 200 opens
     * MyCardTicketActivity; any other code shows a toast asking the user to buy or activate a
     * package first.
     */
    private void getCardTicket() {
        OkGo.<String>post(UrlUtil.getHuoDongUrlHead() + GET_MY_CARDTICKET)
                .params("uid",UserInfoUtil.getMemberId(this))
                .params("phone",UserInfoUtil.getUserPhoneNum(this))
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        MyCardTicketBean myCardTicketBean = gson.fromJson(response.body(),MyCardTicketBean.class);
                        if (myCardTicketBean.getCode() == 200){
                            mContext.startActivity(new Intent(mContext, MyCardTicketActivity.class));
                        }else {
                            toastUtil.setMessage(mContext,"暂无可用套餐，请先购买或激活后使用",R.layout.custom_toast_layout,R.drawable.toast_radius,0).show();
                        }
                        isClickable = true;
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        isClickable = true;
                    }
                });
    }

    private void initTitleBar() {
        View status_bar_view = findViewById(R.id.status_bar_content);

        // The status bar placeholder is shown only on KitKat (API 19) and hidden on anything
        // newer. On older versions the code leaves the layout's own visibility unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_view.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_view.setVisibility(View.VISIBLE);
        }

        RelativeLayout bar = (RelativeLayout) findViewById(R.id.bar);
        LinearLayout ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        ll_Close = (LinearLayout) findViewById(R.id.title_bar_ll_close);
        LinearLayout ll_function = (LinearLayout) findViewById(R.id.title_bar_ll_function);
        ImageView img_function = (ImageView) findViewById(R.id.title_bar_img_function);
        img_function.setImageResource(R.drawable.share);
        tv_Title_Top = (TextView) findViewById(R.id.title_bar_tv_title);
        if (!isShowTitleBar.equals("1")) {
            bar.setVisibility(View.GONE);
        } else {
            bar.setVisibility(View.VISIBLE);
        }

        if (shareAble) {
            ll_function.setVisibility(View.VISIBLE);
        } else {
            ll_function.setVisibility(View.GONE);
        }

        ll_location.setVisibility(View.GONE);
        ll_back.setVisibility(View.VISIBLE);
        tv_Title_Top.setTextSize(18);
        ll_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPrimWebActivity.this.finish();
            }
        });
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                // handlerBack returning true means the page stepped back in its history. The close
                // button is then shown so the user can leave in one tap; otherwise there is no
                // history left and the screen finishes.
                if (primWeb.handlerBack()) {
                    ll_Close.setVisibility(View.VISIBLE);
                } else {
                    MyPrimWebActivity.this.finish();
                }
            }
        });

        ll_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the board built in initData, with no background shape behind each platform
                // item.
                ShareBoardConfig config = new ShareBoardConfig();
                config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
                mShareAction.open(config);
            }
        });
    }


    /**
     * Catches mbspay: links before the WebView tries to load them. Both overloads apply the same
     * rule, and every other URL goes to the library's default handling.
     */
    private com.prim.primweb.core.webclient.webviewclient.AgentWebViewClient agentWebViewClient = new com.prim.primweb.core.webclient.webviewclient.AgentWebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(IAgentWebView view, String url) {
            Log.e(TAG, "shouldOverrideUrlLoading: " + url);
            if (url.startsWith("mbspay:")) {
                PackageManager packageManager = getPackageManager();
                Intent bankAppIntent = packageManager.getLaunchIntentForPackage("com.chinamworld.main");
                // bankAppIntent serves only to check whether that package is installed. The view
                // Intent carries the mbspay URL itself. The method returns true whether or not the
                // package was found, so the WebView never navigates to the scheme.
                if (bankAppIntent != null) {
                    Intent dis_int = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(dis_int);
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);

        }

        // Request-based variant of the same rule. It reads the URL from the WebResourceRequest
        // instead of from a string.
        @Override
        public boolean shouldOverrideUrlLoading(IAgentWebView view, WebResourceRequest request) {
            Log.e(TAG, "shouldOverrideUrlLoading: WebResourceRequest -->　" + request.getUrl());
            if (request.getUrl().toString().startsWith("mbspay:")) {
                PackageManager packageManager = getPackageManager();
                Intent bankAppIntent = packageManager.getLaunchIntentForPackage("com.chinamworld.main");
                if (bankAppIntent != null) {
                    Intent dis_int = new Intent(Intent.ACTION_VIEW, request.getUrl());
                    startActivity(dis_int);
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }
    };

    /**
     * Logs each URL and returns the platform's default decision for both the string and the
     * request callbacks.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e(TAG, "shouldOverrideUrlLoading: android --> " + url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.e(TAG, "shouldOverrideUrlLoading: android WebResourceRequest --> " + request.getUrl());
            return super.shouldOverrideUrlLoading(view, request);
        }
    };

    /**
     * Counterpart for the Tencent X5 WebView types. It also logs each URL and defers to the
     * superclass.
     */
    private com.tencent.smtt.sdk.WebViewClient x5WebViewClient = new com.tencent.smtt.sdk.WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
            Log.e(TAG, "shouldOverrideUrlLoading: x5 --> " + url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, com.tencent.smtt.export.external.interfaces.WebResourceRequest webResourceRequest) {
            Log.e(TAG, "shouldOverrideUrlLoading: x5 webResourceRequest --> " + webResourceRequest.getUrl());
            return super.shouldOverrideUrlLoading(view, webResourceRequest);
        }
    };


    /**
     * A title passed in the Intent always wins over the page's own title.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (tv_Title_Top != null) {
                if (web_title != null) {
                    tv_Title_Top.setText(web_title);
                } else {
                    tv_Title_Top.setText(title);
                }
            }

        }
    };

    /**
     * Besides setting the title, it copies the page title into share_title and share_content when
     * they are null or empty. This runs only once tv_Title_Top exists, so the share board has text
     * even when the Intent supplied none.
     */
    private com.prim.primweb.core.webclient.webchromeclient.AgentChromeClient agentChromeClient = new com.prim.primweb.core.webclient.webchromeclient.AgentChromeClient() {
        @Override
        public void onReceivedTitle(View webView, String title) {
            super.onReceivedTitle(webView, title);
            if (tv_Title_Top != null) {
                if (web_title != null) {
                    tv_Title_Top.setText(web_title);
                } else {
                    tv_Title_Top.setText(title);
                }
                if (share_title == null || share_title.isEmpty()) {
                    share_title = title;
                }
                if (share_content == null || share_content.isEmpty()) {
                    share_content = title;
                }
            }

        }
    };


    /**
     * PrimWeb sees each key first. A key it consumes, such as back while page history remains,
     * does not reach the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (primWeb.handlerKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Forwards destruction so the web view can release its resources.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        primWeb.webLifeCycle().onDestory();
    }

    /**
     * Forwards resume to the web view's lifecycle after the activity has resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        primWeb.webLifeCycle().onResume();
    }

    /**
     * Forwards pause to the web view's lifecycle after the activity's own pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        primWeb.webLifeCycle().onPause();
    }


    public class NormalPrimWebJsInterface {
        @JavascriptInterface
        public void showImgView(String[] img_Urls, String position) {
            Intent intent = new Intent();
            intent.setClass(mContext, ShowImgActivity.class);
            intent.putExtra("img_Urls", img_Urls);
            // position arrives as a string. A value that is not a whole number throws
            // NumberFormatException before the image viewer opens.
            intent.putExtra("position", Integer.parseInt(position));
            startActivity(intent);
        }

        @JavascriptInterface
        public void goShopping() {
            // Finishes any existing MainActivity first, so the new one starts with IsFrom "true".
            // Then this page closes as well.
            ActManager.getAppManager().finishActivity(MainActivity.class);
            Intent intent = new Intent();
            intent.setClass(mContext, MainActivity.class);
            intent.putExtra("IsFrom", "true");
            startActivity(intent);
            finish();
        }

        @JavascriptInterface
        public void toPK() {
            finish();
        }

        @JavascriptInterface
        public void tryDrive(final String modelName, final String modelId) {
            if (UserInfoUtil.isLogin(mContext)) {
                final Gson gson = new Gson();
                // The path is the model id followed by a literal 0. The parsed result decides
                // whether the purchase screen shows a notice.
                OkGo.<String>get(UrlUtil.getDataUrlHead() + "/rest/market/driveorbuycount/" + modelId + "/" + 0)
                        .tag(mContext)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
                                Intent intent = new Intent(mContext, WSCSPurchaseCommitActivity.class);
                                intent.putExtra("Flag", 0);
                                intent.putExtra("Title", modelName);
                                // The result code is parsed as an int. A non-numeric code throws
                                // here and the purchase screen is not opened.
                                intent.putExtra("IsShowNotice", Integer.parseInt(result.getCode()));
                                intent.putExtra("Notice", result.getDesc());
                                intent.putExtra("ModelId", modelId);
                                mContext.startActivity(intent);
                            }
                        });

            } else {
                // bridge calls come on their own thread; a dialog needs the main thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(mContext).setMessage("您还没有登录，是否现在登录？")
                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent1 = new Intent(mContext, LoginActivity.class);
                                        mContext.startActivity(intent1);
                                    }
                                }).setNegativeButton("否", null).show();
                    }
                });
            }
        }

        @JavascriptInterface
        public void closeHtml() {
            finish();
        }

        @JavascriptInterface
        public void toMarkDetail(String productId, String isMiaoSha) {
            Intent intent1 = new Intent(mContext, MarkDetailActivity.class);
            intent1.putExtra("ProductId", productId);
            intent1.putExtra("IsMiaoSha", isMiaoSha);
            startActivity(intent1);
        }

        @JavascriptInterface
        public void addJZ(String sfzh, String carType) {
            // Delegates saving the ID number and car type to JZCXUtil, with a new Gson instance.
            JZCXUtil jzcxUtil = new JZCXUtil(mContext, new Gson());
            jzcxUtil.addRecordSfzh(sfzh, carType);
        }
    }


    /**
     * Clearing first means a repeated call leaves exactly the five entries and no duplicates.
     */
    private void initPlatforms() {
        platforms.clear();
        platforms.add(SHARE_MEDIA.WEIXIN.toSnsPlatform());
        platforms.add(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform());
        platforms.add(SHARE_MEDIA.QQ.toSnsPlatform());
        platforms.add(SHARE_MEDIA.QZONE.toSnsPlatform());
        platforms.add(SHARE_MEDIA.SMS.toSnsPlatform());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes an open share board when the configuration changes, for example on rotation.
        mShareAction.close();
    }

    /**
     * Sends the read mark for one message by GET, using the user's phone number and the message id
     * in the path. The outcome is only logged.
     */
    private void setStatus(String messageId) {
        OkGo.<String>get(UrlUtil.getDataUrlHead() + SAVE_READ_URL + UserInfoUtil.getUserPhoneNum(mContext) + "/" + messageId)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        HBDriverResult setStatusResult = gson.fromJson(response.body(), HBDriverResult.class);
                        // Both branches log the server's description. A code of "1" and any other
                        // code end the same way.
                        if (setStatusResult.getCode().equals("1")) {
                            Log.i(TAG, "onSuccess: " + setStatusResult.getDesc());
                        } else {
                            Log.i(TAG, "onSuccess: " + setStatusResult.getDesc());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.i(TAG, "onError: " + response.body());
                    }
                });
    }


    private void showJihuoDialog() {
        dialog = new Dialog(this, R.style.my_dialog);
        View jihuoView = LayoutInflater.from(this).inflate(R.layout.dialog_jihuotaocan, null);
        dialog.setContentView(jihuoView);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog takes 70% of the display width. A 1080 px wide screen gives (int) 756.0 = 756
        // px, and the height wraps the content.
        lp.width = (int) (dialogWindow.getWindowManager().getDefaultDisplay().getWidth() * 0.7);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        final EditText et_jihuoma = (EditText) jihuoView.findViewById(R.id.et_jihuoma);
        final TextView close = (TextView) jihuoView.findViewById(R.id.close);
        final TextView sure = (TextView) jihuoView.findViewById(R.id.sure);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a code that is exactly 10 characters long after trimming is sent to the
                // server. Any other length shows a toast instead.
                if (et_jihuoma.getText().toString().trim().length() == 10) {
                    postjhm(et_jihuoma.getText().toString().trim());
                } else {
                    toastUtil.setMessage(mContext,"请输入正确激活码",R.layout.custom_toast_layout,R.drawable.toast_radius, 0).show();
                }
            }
        });

        dialog.show();            //显示dialog的方法
    }

    private static final String GETJHM = "/api/mealCard/info";

    private void postjhm(final String psw) {
        OkGo.<String>post(UrlUtil.getHuoDongUrlHead() + GETJHM)
                .params("psw", psw)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        // The body is checked as text before parsing. It needs both ":true" and
                        // "mealId" to open the package list. A body without "mealId" shows "card
                        // does not exist". A body with "mealId" but without ":true" leaves the
                        // dialog open with no message.
                        if (response.body().trim().contains(":true") && response.body().trim().contains("mealId")) {
                            GetJiHuoMaBean getJiHuoMaBean = gson.fromJson(response.body(), GetJiHuoMaBean.class);
                            startActivity(new Intent(MyPrimWebActivity.this, JiHuoTaoCanListActivity.class).putExtra("mealId", getJiHuoMaBean.getMealId()).putExtra("psw", psw));
                            // The dialog is dismissed only on success, so after an error the user
                            // can edit the code and try again.
                            dialog.dismiss();
                        } else if (!response.body().trim().contains("mealId")) {
                            toastUtil.setMessage(mContext,"该卡券不存在",R.layout.custom_toast_layout,R.drawable.toast_radius, 0).show();
                        }
                    }
                });
    }


}
