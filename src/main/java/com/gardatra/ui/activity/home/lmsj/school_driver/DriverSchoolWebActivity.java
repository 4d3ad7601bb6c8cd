/*
 * Shows a driving-school class or coach detail page in a WebView and lets the user sign up for a
 * class or book a coach through a confirmation popup. initData reads the intent extras and picks
 * the title, and initView uses that title to set the bottom button's label and click handler, then
 * loads the page. The button opens showHelpPop, which validates the input through isRight (this
 * also fills commitBean) and then calls doCommit to post commitBean to the server. initData must
 * run before initView, because initView reads title, id and web_url.
 */
package com.gardatra.ui.activity.home.lmsj.school_driver;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.gardatra.R;
import com.gardatra.control.adapter.DriverSchoolCommitBean;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.ui.activity.web.ShowImgActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.Random;

public class DriverSchoolWebActivity extends BaseActivity {

    /**
     * Flag values that tell showHelpPop and doCommit whether the submission is a class sign-up or
     * a coach booking; COACH is also sent to the comment page.
     */
    private static final int SCHOOL = 111;
    private static final int COACH = 110;

    /**
     * Paths appended to UrlUtil.getDataUrlHead(); the comment path is followed directly by the
     * user's phone number.
     */
    private static final String SCHOOL_COMMIT_URL = "/rest/school/saveorder";
    private static final String COACH_COMMIT_URL = "/rest/school/savecoachorder";
    private static final String ADD_COMMENT_URL = "/rest/school/iscomment/";
    /**
     * Built by isRight only after validation passes, and read by doCommit, so isRight must succeed
     * before doCommit runs.
     */
    private DriverSchoolCommitBean commitBean;

    private String title;
    private String web_url;
    private WebView mWebView;
    private TextView tv_Bottom;
    private View status_bar_content;
    /**
     * Both default to 0 when the intent carries no "EId" or "Id" extra; eId is sent as Eid, and id
     * becomes both GradeId and CoachId.
     */
    private int eId;
    private int id;
    /**
     * Chooses the title, and through it the bottom button and submit path; it also picks the popup
     * heading.
     */
    private boolean isTeacher;
    private View bg_Pop;
    private PopupWindow popupWindow;

    private DriverSchoolJsInterface jsInterface;


    @Override
    protected void initData() {
        web_url = getIntent().getStringExtra("web_url");
        isTeacher = getIntent().getBooleanExtra("isTeacher",false);
        eId = getIntent().getIntExtra("EId", 0);
        id = getIntent().getIntExtra("Id", 0);
        // The title string is reused in initView to branch, so both places must change together.
        if(!isTeacher) {
            title = "班型详情";
        }else{
            title = "教练详情";
        }

        jsInterface = new DriverSchoolJsInterface(this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_driver_school_web);

        initTitleBar();

        mWebView = findViewById( R.id.normal_web_view );
        tv_Bottom = findViewById(R.id.tv_bottom);
        bg_Pop = findViewById(R.id.bg_pop);
        // Class pages get a "sign up now" button that submits with SCHOOL; every other title gets
        // a "book now" button that submits with COACH.
        if(title.equals("班型详情")) {
            tv_Bottom.setText("立即报名");
            tv_Bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showHelpPop(DriverSchoolWebActivity.SCHOOL,id);
                }
            });
        }else{
            tv_Bottom.setText("立即预约");
            tv_Bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showHelpPop(DriverSchoolWebActivity.COACH,id);
                }
            });
        }

        // Appends a random number from 0 to 99 to the URL; for example, "page" becomes "page?42",
        // and "page?a=1" becomes "page?a=1#42" so the existing query is kept.
        int num = new Random().nextInt(100);
        if(web_url.contains("?")){
            loadWebUrl(web_url+"#"+num);
        }else {
            loadWebUrl(web_url + "?" + num);
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar(){
        status_bar_content =  findViewById(R.id.status_bar_content);
        // Above KitKat the placeholder view under the title bar is hidden; on KitKat exactly it is
        // shown; below KitKat its layout visibility is left as is.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
        {
            status_bar_content.setVisibility(View.GONE);
        }
        else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)
        {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout  ll_location =  findViewById(R.id.title_bar_ll_location);
        LinearLayout  ll_back=  findViewById(R.id.title_bar_ll_back);
        TextView tv_title =  findViewById(R.id.title_bar_tv_title);

        ll_location.setVisibility(View.GONE);
        ll_back.setVisibility(View.VISIBLE);

        tv_title.setText(title);
        tv_title.setTextSize(18);

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Hides the soft keyboard before finishing so it does not stay open over the
                // previous screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(
                    DriverSchoolWebActivity.this.getWindow().getDecorView().getWindowToken(),
                    0);
                DriverSchoolWebActivity.this.finish();
            }
        });
    }

    /**
     * 加载链接
     * @param url
     */
    private void loadWebUrl(String url){
        // Settings are applied before loadUrl so the first load already has JavaScript and no
        // caching.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 启用支持javascript  
        webSettings.setUseWideViewPort(true);// 缩放至屏幕的大小  
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小  
        // 关闭缩放及缩放工具  
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false); 
        webSettings.setDisplayZoomControls(false); 
        // With no cache, every visit fetches fresh content, which fits the random suffix added in
        // initView.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，只从网络获取数据.
        webSettings.setAllowFileAccess(true);//设置可以访问文件 
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口 
        webSettings.setLoadsImagesAutomatically(true);//支持自动加载图片 
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式    

        // Exposes jsInterface to page scripts under the name "jsInterface"; it is registered
        // before loadUrl so scripts on the first page can reach it.
        mWebView.addJavascriptInterface(jsInterface, "jsInterface");

        mWebView.loadUrl( url );

        mWebView.setWebViewClient( new WebViewClient()
        {
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Phone links are handed to the dialer instead of loading in the WebView; other
                // URLs go to the default handling.
                if (url.contains("tel:"))
                {
                    // Keeps only the text after the last colon; for example, "tel:12345" gives
                    // "12345" and is rebuilt as "tel:12345".
                    String phone = "tel:" + url.substring(url.lastIndexOf(":") + 1);
                    Uri uri = Uri.parse(phone);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                    return true;
                }
                else
                {
                    // 如果是http或https等其他协议，则使用当前WebView加载
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        } );
        // A plain WebChromeClient is set so that JavaScript dialogs and similar browser-chrome
        // features get default handling.
        mWebView.setWebChromeClient( new WebChromeClient() );

    }

    /**
     * 重写返回键
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        // 这是一个监听用的按键的方法，keyCode 监听用户的动作，如果是按了返回键，同时Webview要返回的话，WebView执行回退操作，因为mWebView.canGoBack()返回的是一个Boolean类型，所以我们把它返回为true
        if( ( keyCode == KeyEvent.KEYCODE_BACK ) && mWebView.canGoBack() ) {
            // The back key first steps back through the WebView history and consumes the event;
            // only when there is no history does it finish the activity.
            mWebView.goBack();
            return true;
        }else if( keyCode == KeyEvent.KEYCODE_BACK )
            this.finish();
        // Reached for all other keys, and also after finish() for back with no history.
        return super.onKeyDown( keyCode, event );
    }


    /**
     * 显示图片栈
     * @param imgUrls  图片地址
     * @param position 图片位置
     */
    public void showImgActivity(String[] imgUrls, int position){
        Intent intent = new Intent();
        intent.setClass(this,ShowImgActivity.class);
        intent.putExtra("img_Urls",imgUrls);
        intent.putExtra("position",position);
        startActivity(intent);
    }

    /**
     * 检查是否可以评论，可以则打开评论页
     */
    public void addComment(){
        // The phone number is appended as the last path segment, so an empty stored number ends
        // the URL at the trailing slash.
        String commentUrl = UrlUtil.getDataUrlHead()+ADD_COMMENT_URL+UserInfoUtil.getUserPhoneNum(this);
        OkGo.<String>get(commentUrl).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                HBDriverResult result = new Gson().fromJson(response.body(),HBDriverResult.class);
                // Code "1" means the user may comment: the comment page opens with the COACH flag
                // and eId as a string; any other code shows the server's description as a toast.
                if(result.getCode().equals("1")) {
                    Intent intent = new Intent();
                    intent.setClass(DriverSchoolWebActivity.this,DriverSchoolCommentActivity.class);
                    intent.putExtra("Flag", DriverSchoolWebActivity.COACH);
                    intent.putExtra("eId", String.valueOf(eId));
                    startActivity(intent);
                }else{
                    toastUtil.setMessage(DriverSchoolWebActivity.this, result.getDesc(),R.layout.custom_toast_layout,R.drawable.toast_radius,0).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the status-bar placeholder visibility rule from initTitleBar each time the
        // activity resumes.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
        {
            status_bar_content.setVisibility(View.GONE);
        }
        else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)
        {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        // Page statistics start only for the two listed titles; onPause ends the same two pages,
        // so the two switches must stay matched.
        if(title!=null){
            switch (title){
                case "Etc办理":
                    StatService.onPageStart(this, "Etc办理");
                    break;
                case "法律咨询":
                    StatService.onPageStart(this,"法律咨询");
                    break;
                default:break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(title!=null){
            switch (title){
                case "Etc办理":
                    StatService.onPageEnd(this,"Etc办理");
                    break;
                case "法律咨询":
                    StatService.onPageEnd(this,"法律咨询");
                    break;
            }
        }
    }

    /**
     * 显示报名/预约信息确认弹窗
     */
    public void showHelpPop(final int flag, final int id) {
        // Dims the background behind the popup; the dismiss listener hides it again however the
        // popup closes.
        bg_Pop.setVisibility(View.VISIBLE);
        View view = getLayoutInflater().inflate(R.layout.pop_driver_school, null);
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable lets touches outside the popup and the
        // back key dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // 动画
        popupWindow.setAnimationStyle(R.style.anim_pop_center);
        popupWindow.setFocusable(true);

        // 详情布局
        RelativeLayout rl_Detail = (RelativeLayout) findViewById(R.id.rl_mark_detail);

        //关闭窗口事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bg_Pop.setVisibility(View.GONE);
            }
        });

        TextView tv_Title = view.findViewById(R.id.pop_driver_school_title);
        // The heading says "confirm booking" for coaches and "confirm sign-up" for classes, with a
        // red star in front.
        if(isTeacher)
            tv_Title.setText(Html.fromHtml("<font color='#f1594b'><big>*</big></font> 请确认预约信息"));
        else
            tv_Title.setText(Html.fromHtml("<font color='#f1594b'><big>*</big></font> 请确认报名信息"));

        final EditText edt_Name = view.findViewById(R.id.pop_driver_school_name);
        final EditText edt_Phone = view.findViewById(R.id.pop_driver_school_phone);

        // Pre-fills name and phone from the stored user info, so the user normally only confirms.
        edt_Name.setText(UserInfoUtil.getUserName(this));
        edt_Phone.setText(UserInfoUtil.getUserPhoneNum(this));

        Button btn_confirm = view.findViewById(R.id.pop_driver_school_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = edt_Name.getText().toString().trim();
                String phone = edt_Phone.getText().toString().trim();
                // Submits only when validation passes; the popup is dismissed even when it fails,
                // and isRight has already shown the reason as a toast.
                if(isRight(name,phone,id)){
                    doCommit(name,phone,flag);
                }
                popupWindow.dismiss();
            }
        });

        ImageView img_Close  = view.findViewById(R.id.pop_driver_school_close);
        img_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        RelativeLayout mRoot = (RelativeLayout) findViewById(R.id.activity_driver_school_web);
        // Centers the popup over the activity's root layout.
        popupWindow.showAtLocation(mRoot, Gravity.CENTER, 0, 0);
    }

    /**
     * 合法性验证
     * @param name 姓名
     * @param phone 手机号
     * @param cId 班型或教练ID
     * @return
     */
    public boolean isRight(String name,String phone ,int cId){
        // Names shorter than two characters after trimming are rejected, so an empty name fails
        // here.
        if(name.length()<2){
            toastUtil.setMessage(this,"请输入姓名",R.layout.custom_toast_layout,R.drawable.toast_radius,0).show();
            return false;
        }
        if(!UserInfoUtil.isMobilesPhoneNum(phone)){
            toastUtil.setMessage(this,"请输入手机号",R.layout.custom_toast_layout,R.drawable.toast_radius,0).show();
            return false;
        }
        // A new bean is built on every successful validation, so no values carry over from an
        // earlier submission.
        commitBean = new DriverSchoolCommitBean();
        commitBean.setEid(String.valueOf(eId));
        // The same id fills both GradeId and CoachId; the server path chosen in doCommit decides
        // which one applies.
        commitBean.setGradeId(String.valueOf(cId));
        commitBean.setCoachId(String.valueOf(cId));
        // MemberMp is the logged-in user's stored phone, while Mp is the phone typed in the popup;
        // the two can differ.
        commitBean.setMemberMp(UserInfoUtil.getUserPhoneNum(this));
        commitBean.setMp(phone);
        commitBean.setName(name);
        return true;
    }

    /**
     * 确认提交
     * @param  name 姓名
     * @param  phone 手机
     */
    public void doCommit(String name,String phone, final int flag) {
        String url ;
        // Any flag other than SCHOOL posts to the coach order path.
        if(flag == SCHOOL)
            url = UrlUtil.getDataUrlHead()+SCHOOL_COMMIT_URL;
        else
            url = UrlUtil.getDataUrlHead()+COACH_COMMIT_URL;

        final Gson gson = new Gson();
        // The whole bean is sent as one JSON string in the "formData" form field, and the request
        // is tagged with this activity.
        OkGo.<String>post(url).tag(this)
                .params("formData", gson.toJson(commitBean))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The server's description is always shown, for success or failure.
                        HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
                        toastUtil.setMessage(DriverSchoolWebActivity.this, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();

                        // Only class sign-ups move on to payment, and only when the code is "0"
                        // and a non-empty order id is returned; coach bookings stop at the toast.
                        if (flag == SCHOOL) {
                            if (result.getCode().equals("0") && !result.getOrderId().isEmpty()) {
                                Intent intent = new Intent();
                                intent.setClass(DriverSchoolWebActivity.this, DriverSchoolPayActivity.class);
                                intent.putExtra("OrderId", result.getOrderId());
                                startActivity(intent);
                            }
                        }
                        // Dismisses the popup again once the response arrives; the confirm click
                        // has already dismissed it before the request returned.
                        popupWindow.dismiss();
                    }
                });

    }
}
