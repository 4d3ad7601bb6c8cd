/*
 * Shows a used-car detail web page in a WebView and lets the user share it or call the dealer.
 * initData reads an ESCSCInfoBean from the launching intent and builds the page URL, the dealer
 * name, the phone number and a four-platform share board. initView then builds the title bar,
 * fills the buttons and loads the URL. The title bar's function button opens the share board.
 * Tapping a platform shares the page URL with a share=h5 marker added. Back presses walk the
 * WebView history before closing, and activity results are passed on to UMShareAPI.
 */
package com.gardatra.ui.activity.home.escsc;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.listener.CustomShareListener;
import com.gardatra.model.ESCSCInfoBean;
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

public class S4NewsShareWebActivity extends BaseActivity {
    private WebView wv;
    private Button enterpriseBtn;
    private Button mpBtn;
    private String url;
    private String mp;
    private String ename;
    private LinearLayout pageLoadingLayout;
    public ArrayList<SnsPlatform> platforms = new ArrayList<>();

    private ESCSCInfoBean carInfo;
    private ShareAction mShareAction;
    private UMShareListener mShareListener;

    private View status_bar_content;
    private int randomNum = 0;

    @Override
    protected void initData() {
        initPlatforms();
        // Gives a number from 0 to 99. It is appended as a query string to the page URL and again
        // to the shared link.
        this.randomNum = (new Random()).nextInt(100);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The launching intent must carry extras with a serializable ESCSCInfoBean under "bean".
        // Without extras or that key, the calls below throw.
        carInfo = (ESCSCInfoBean) bundle.getSerializable("bean");

        ename = carInfo.getShort_name();
        mp = carInfo.getMp();
        url = carInfo.getUrl() + "?" + this.randomNum;
        Log.i("TAG", "initData: " + url);
        // This check runs after url is built, so a null bean URL replaces the result of the line
        // above with the fixed fallback address.
        if(carInfo.getUrl() == null){
            url = "http://www.portal.example/";
        }
        // When isNetworkAvailable reports no connection, the bundled offline asset page wins over
        // both the bean URL and the fallback.
        if (!isNetworkAvailable(this)){
            url="file:///android_asset/weilianjie.html";
        }


        mShareListener = new CustomShareListener<>(this,new WeakReference<>(this));

        // The share board lists the same four platforms that initPlatforms fills, in the same
        // order. It is only built here; the title bar's function button opens it later.
        mShareAction = new ShareAction(S4NewsShareWebActivity.this).setDisplayList(
                SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        UMWeb web;
                        if (url.contains("?")){
                            web = new UMWeb(url + "&share=h5&"+ randomNum);
                        }else {
                            web = new UMWeb(url + "?share=h5&"+ randomNum);
                        }

                        // The bean's title serves as both the share title and the description.
                        web.setTitle(carInfo.getTitle());//标题
                        web.setDescription(carInfo.getTitle());//描述
                        web.setThumb(new UMImage(S4NewsShareWebActivity.this, R.drawable.icon));
                        // A new ShareAction per tap sends the web card straight to the chosen
                        // platform, and the outcome goes to mShareListener.
                        new ShareAction(S4NewsShareWebActivity.this).withMedia(web)
                                .setPlatform(share_media)
                                .setCallback(mShareListener)
                                .share();

                    }
                });
    }

    private void initPlatforms() {
        // Clearing first means a repeated call leaves exactly the four entries rather than
        // duplicates.
        platforms.clear();
        platforms.add(SHARE_MEDIA.WEIXIN.toSnsPlatform());
        platforms.add(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform());
        platforms.add(SHARE_MEDIA.QQ.toSnsPlatform());
        platforms.add(SHARE_MEDIA.QZONE.toSnsPlatform());
    }

    @Override
    protected void initView() {
        // ename and url are read here, so initData must already have set them. The load started at
        // the end uses url as initData left it.
        setContentView(R.layout.s4news_share_web);
        initTitleBar();
        pageLoadingLayout = (LinearLayout) findViewById(R.id.page_loading);
        wv = (WebView) findViewById(R.id.wv);
        enterpriseBtn = (Button) findViewById(R.id.enterprise);
        mpBtn = (Button) findViewById(R.id.mp);
        enterpriseBtn.setText(ename);
        mpBtn.setText("打电话");

        loadUrl(url);
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // The status bar spacer is shown only on KitKat exactly and hidden on later versions.
        // Below KitKat it keeps its layout visibility. onResume repeats this check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        }else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        LinearLayout function = (LinearLayout) findViewById(R.id.title_bar_ll_function);
        TextView title = (TextView) findViewById(R.id.title_bar_tv_title);
        TextView tv_Function = (TextView) findViewById(R.id.title_bar_tv_function);
        ImageView img_Function = (ImageView) findViewById(R.id.title_bar_img_function);
        tv_Function.setVisibility(View.GONE);
        img_Function.setImageResource(R.drawable.share);
        location.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        function.setVisibility(View.VISIBLE);
        title.setText("二手车详情");
        title.setTextSize(18);
        title.setVisibility(View.VISIBLE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });

        // The share board opens with no background shape behind its menu items.
        function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareBoardConfig config = new ShareBoardConfig();
                config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
                mShareAction.open(config);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        }else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadUrl(final String sUrl) {
        wv.getSettings().setLoadsImagesAutomatically(true);
        // The client is installed before loadUrl, so the page's first load already goes through
        // these callbacks.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Image loading is switched on before the page loads, so this branch runs only if
                // that flag was turned off. The loading layout is hidden either way.
                if (!wv.getSettings().getLoadsImagesAutomatically()) {
                    wv.getSettings().setLoadsImagesAutomatically(true);
                }
                pageLoadingLayout.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // phone links open the dialer instead of loading in the page
                if (url.contains("tel:")){
                    Intent intent;
                    // Everything after the last ':' becomes the number. For "tel:12345" the dial
                    // URI is "tel:12345", and any other URL containing "tel:" is cut the same way.
                    // Returning true stops the WebView from loading the URL itself.
                    Uri data = Uri.parse("tel:" + url.substring(url.lastIndexOf(":") + 1));
                    intent = new Intent(Intent.ACTION_DIAL, data);
                    startActivity(intent);
                    return true;
                }

                // Non-phone URLs fall through to the default WebViewClient handling.
                return super.shouldOverrideUrlLoading(view, url);
            }


        });
        wv.getSettings().setSaveFormData(true);
        wv.getSettings().setSupportZoom(true);
        WebSettings webSettings = wv.getSettings();
        webSettings.setDomStorageEnabled(true);
        // The loaded pages get JavaScript and DOM storage. The settings are applied before loadUrl
        // below, so they hold for the first page.
        webSettings.setJavaScriptEnabled(true);
        wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wv.loadUrl(sUrl);
    }

    public void gotoenterprise(View view) {
        // Shows a custom toast built from the dealer's short name.
        toastUtil.setMessage(getApplicationContext(),
                "亲," + ename + "欢迎您！进店有好礼！",
                R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
    }

    /**
     * ACTION_CALL places the call directly when the CALL_PHONE permission is granted; otherwise the
     * dialer opens. Only a null number shows the toast instead.
     */
    public void callmp(View view) {
        if (mp != null) {
            // mp is placed into the tel: URI unchanged, so an empty string still launches the call
            // or dialer.
            startActivity(new Intent(checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + mp)));
        } else {
            toastUtil.setMessage(getApplicationContext(),
                    "此商家暂无电话", R.layout.custom_toast_layout,
                    R.drawable.toast_radius, 0).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back with WebView history steps back a page. Back with no history finishes the
        // activity before passing the event on; other keys are passed on.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
            wv.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to UMShareAPI, so the share SDK gets the outcome of the platform
        // screens it starts.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes any open share board when the configuration changes.
        mShareAction.close();
    }
}
