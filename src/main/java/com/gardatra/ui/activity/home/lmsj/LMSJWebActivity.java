/*
 * Shows a web page whose address, title and merchant data come from intent extras, with a button
 * that leads on to a commit screen. initData reads the extras into fields. initView builds the
 * title bar, wires the button and then loads the URL into the WebView. The button checks for a
 * stored user phone number. With one, it forwards the voucher id, merchant id and shop name.
 * Without one, it asks whether to open the login screen. onResume applies the status bar
 * visibility rule again each time the screen returns.
 */
package com.gardatra.ui.activity.home.lmsj;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.ui.activity.mine.LoginActivity;
import com.google.gson.Gson;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

public class LMSJWebActivity extends BaseActivity {
    private Context mContext;
    private Gson gson;

    private String title;
    // WebView
    private WebView web_view;
    private String web_url;
    private String voucher_id;
    private String eid;
    private String shop_name;

    private Button league_web_btn_call;

    private View status_bar_content;

    @Override
    protected void initData() {
        mContext=this;
        gson = new Gson();
        // A missing extra leaves its field null; nothing here checks these values.
        title = getIntent().getStringExtra("title"); // 标题
        web_url = getIntent().getStringExtra("url"); // 要显示的网址
        voucher_id = getIntent().getStringExtra("voucher_id"); // 优惠券id
        eid = getIntent().getStringExtra("Eid"); // 商家id
        shop_name = getIntent().getStringExtra("shop_name"); // 商家名称
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_league_web);

        // 初始化标题栏
        initTitleBar();

        // 进入链接页面
        league_web_btn_call = (Button) findViewById(R.id.league_web_btn_call);
        league_web_btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null phone number from UserInfoUtil is taken as the sign that the user is
                // logged in.
                if (UserInfoUtil.getUserPhoneNum(mContext)!=null){
                    Intent intent = new Intent(mContext,LMSJCommitActivity.class);
                    // The keys are renamed on the way out: voucher_id goes as "Id", eid as "Eid"
                    // and shop_name as "ShopName", and LMSJCommitActivity has to read these exact
                    // names.
                    intent.putExtra("Id",voucher_id);
                    intent.putExtra("Eid",eid);
                    intent.putExtra("ShopName",shop_name);
                    mContext.startActivity(intent);
                    // Returning here keeps the login dialog below from appearing for a user who
                    // has a phone number stored.
                    return;
                }
                // Choosing the positive button opens the login screen; the negative button has a
                // null listener, so it only closes the dialog.
                new AlertDialog.Builder(mContext).setMessage("您还没有登录，是否现在登录？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(mContext,LoginActivity.class);
                                mContext.startActivity(intent);
                            }
                        }).setNegativeButton("否", null).show();
            }
        });

        // 进入web页面
        loadUrl(web_url);
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // The placeholder is gone above KitKat and visible on exactly KitKat; below KitKat the
        // layout's setting stays.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        }else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }
        // 设置标题和返回按钮
        LinearLayout ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView title_tv = (TextView) findViewById(R.id.title_bar_tv_title);
        ll_location.setVisibility(View.GONE);
        ll_back.setVisibility(View.VISIBLE);
        // The text is the "title" extra as received, so a missing extra gives an empty title.
        title_tv.setText(title);
        title_tv.setTextSize(18);
        ll_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    finish();
                }
            });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view is looked up again here instead of reusing the field filled in initTitleBar.
        status_bar_content = findViewById(R.id.status_bar_content);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        }else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Configures the layout's WebView and starts loading url; initView calls it once, after the
     * button is wired.
     */
    private void loadUrl(final String url) {
        web_view = (WebView)findViewById(R.id.league_web_webview);
        web_view.getSettings().setLoadsImagesAutomatically(true);
        web_view.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view,
                                       String url) { // 网页加载结束时调用
                // Automatic image loading is already switched on before the load, so this branch
                // only acts if it was turned off while the page loaded.
                if (!web_view.getSettings().getLoadsImagesAutomatically()) {
                    web_view.getSettings().setLoadsImagesAutomatically(true);
                }
            };
        });
        web_view.getSettings().setSaveFormData(true);
        web_view.getSettings().setSupportZoom(true);
        // DOM storage and JavaScript are both enabled, so pages that keep data in web storage or
        // rely on scripts can run inside this view.
        web_view.getSettings().setDomStorageEnabled(true);
        web_view.getSettings().setJavaScriptEnabled(true);  //打开WebView的Javascript支持
        // Scrollbars are drawn over the content inside the padding instead of taking their own
        // layout space.
        web_view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 隐藏右侧滚动条
        web_view.loadUrl(url);
    }

}
