/*
 * Shows one car-market article in a WebView and lets the user share it through the Umeng share
 * board. initData reads the extras and builds the board; its click callback shares the article's
 * start URL with the share title, the text and the app icon. initView sets up the title bar and
 * the sign-up button, then loads the page. The page reaches back through WSCSJsInterface under the
 * name jsInterface, and the public methods below are its entry points. Back steps through the web
 * history before leaving, and activity results are passed to UMShareAPI for the share callbacks.
 */
package com.gardatra.ui.activity.home.wscs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.listener.CustomShareListener;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.ui.activity.home.MainActivity;
import com.gardatra.ui.activity.mine.LoginActivity;
import com.gardatra.ui.activity.web.NoAdWebViewClient;
import com.gardatra.ui.activity.web.ShowImgActivity;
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

/**
 * Car-market article page (extras "web_url", "title", "share_title", "share_content"), shareable
 * from the title bar. An article with "IsMember" "1" is a group-buy news item members sign up
 * for: its "我要报名" button opens the sign-up form (WSCSPurchaseCommitActivity, Flag 2).
 */
public class WSCSWebActivity extends BaseActivity {
    /**
     * The page loaded at start and the link that every share sends.
     */
    private String web_url;
    private String title;
    private String share_title;
    private String share_content;
    /**
     * Only the exact string "1" shows the sign-up button; null or any other value hides it.
     */
    private String isMember;

    private WebView mWebView;
    private ProgressBar progressBar;
    private View status_bar_content;
    private ShareAction mShareAction;
    /**
     * Reports share outcomes; it holds this activity both directly and through a WeakReference.
     */
    private UMShareListener mShareListener;

    @Override
    protected void initData() {
        web_url = getIntent().getStringExtra("web_url");
        title = getIntent().getStringExtra("title");
        share_title = getIntent().getStringExtra("share_title");
        share_content = getIntent().getStringExtra("share_content");
        isMember = getIntent().getStringExtra("IsMember");
        mShareListener = new CustomShareListener<>(this, new WeakReference<>(this));
        // Shows four platforms; choosing one builds the shared web link at click time.
        mShareAction = new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // Shares web_url from the intent, not whatever page the WebView has
                        // navigated to since.
                        UMWeb web = new UMWeb(web_url);
                        web.setTitle(share_title);
                        web.setDescription(share_content);
                        web.setThumb(new UMImage(WSCSWebActivity.this, R.drawable.icon));
                        new ShareAction(WSCSWebActivity.this).withMedia(web)
                                .setPlatform(share_media)
                                .setCallback(mShareListener).share();
                    }
                });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_wscs_web);
        initTitleBar();
        progressBar = findViewById(R.id.pb_progress);
        mWebView = findViewById(R.id.normal_web_view);
        Button btn_SignUp = findViewById(R.id.btn_wscs_web_sign_up);
        if ("1".equals(isMember)) {
            btn_SignUp.setVisibility(View.VISIBLE);
            btn_SignUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    signUp();
                }
            });
        } else {
            btn_SignUp.setVisibility(View.GONE);
        }
        // Runs after the views are bound, since loadWebUrl uses mWebView and progressBar.
        loadWebUrl(web_url);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void loadWebUrl(String url) {
        WebSettings settings = mWebView.getSettings();
        // JavaScript must be on for the page to call jsInterface; wide viewport together with
        // overview mode fits the page to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Registered before loadUrl, so the first page can already call it.
        mWebView.addJavascriptInterface(new WSCSJsInterface(this), "jsInterface");
        mWebView.setWebViewClient(new NoAdWebViewClient(this, url) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links open the dialer with the number after the last colon.
                if (url.contains("tel:")) {
                    // E.g. for "tel:12345", lastIndexOf(":") is 3, so the dialer gets "tel:12345";
                    // any URL that contains "tel:" anywhere is handled this way and never loads.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + url.substring(url.lastIndexOf(":") + 1))));
                    return true;
                }
                // Every other URL goes to NoAdWebViewClient.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; nothing later makes it visible again, so further page
                // loads show no progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        mWebView.loadUrl(url);
    }

    /**
     * Members' group-buy sign-up; asks a guest to log in first.
     */
    private void signUp() {
        // A logged-in user goes straight to the form with Flag 2 and this page's title; a guest is
        // offered LoginActivity and has to tap the button again after logging in.
        if (UserInfoUtil.isLogin(mContext)) {
            Intent intent = new Intent(mContext, WSCSPurchaseCommitActivity.class);
            intent.putExtra("Flag", 2);
            intent.putExtra("Title", title);
            startActivity(intent);
        } else {
            new AlertDialog.Builder(this)
                    .setMessage("您还没有登录，是否现在登录？")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(mContext, LoginActivity.class));
                        }
                    })
                    .setNegativeButton("否", null)
                    .show();
        }
    }

    /**
     * Called by the page's picture viewer: shows the pictures full screen from the given one.
     */
    public void showImgActivity(String[] img_Urls, int position) {
        // The index is passed as given and is not checked against the length of the array.
        Intent intent = new Intent(this, ShowImgActivity.class);
        intent.putExtra("img_Urls", img_Urls);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * Called by the page: back to the app's home (the mall entry), as the shared web pages do.
     */
    public void goShopping() {
        // Closes any running MainActivity first, so a fresh one starts with IsFrom "true"; this
        // page then finishes as well.
        ActManager.getAppManager().finishActivity(MainActivity.class);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("IsFrom", "true");
        startActivity(intent);
        finish();
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_location = findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_back = findViewById(R.id.title_bar_ll_back);
        LinearLayout ll_function = findViewById(R.id.title_bar_ll_function);
        TextView tv_title = findViewById(R.id.title_bar_tv_title);
        TextView tv_function = findViewById(R.id.title_bar_tv_function);
        ImageView img_function = findViewById(R.id.title_bar_img_function);
        ll_location.setVisibility(View.GONE);
        ll_back.setVisibility(View.VISIBLE);
        // The function slot shows only the share icon; its text view is hidden.
        ll_function.setVisibility(View.VISIBLE);
        tv_function.setVisibility(View.GONE);
        img_function.setImageResource(R.drawable.share);
        tv_title.setText(title);
        tv_title.setTextSize(18);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap opens the same board built in initData, with plain item backgrounds.
                ShareBoardConfig config = new ShareBoardConfig();
                config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
                mShareAction.open(config);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the WebView history first and leaves the activity only when there is
        // no history left.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the platform apps are passed on to UMShareAPI, so the share listener gets
        // its callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
