/*
 * Shows the confirmation screen for a booking and offers follow-up services. initData takes the
 * booking ids from the launching intent. initView binds the views and ends by calling load, which
 * fetches the booking details and fills the text views. Clicks on the service tiles all go to one
 * onClick. The fine and inspection tiles first ask the server whether access is allowed for the
 * current city, then open their screen directly, ask the user to log in, or show the server's
 * message. The voucher tile opens its booking screen straight away, and the invite tile shares an
 * SMS text.
 */
package com.gardatra.ui.activity.home.kqyy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.ui.activity.home.MainActivity;
import com.gardatra.ui.activity.home.jnfk.JNFKActivty;
import com.gardatra.ui.activity.home.kqyy.model.YuDingSucessBean;
import com.gardatra.ui.activity.home.yyjc.JianCheInfoActivity;
import com.gardatra.ui.activity.mine.LoginActivity;
import com.gardatra.ui.activity.mine.MyYuYueActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class YuDingSuccessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Path prefix for the access check. The full URL is the data head, then this prefix, then a
     * type code, then "/" and the city id. For example, type 10 gives ".../rest/app/access/10/"
     * followed by the city id.
     */
    private static final String ACCESS_URL = "/rest/app/access/";
    
    /**
     * Type codes placed in the access URL. 10 is sent for the fine tile and 12 for the inspection
     * tile.
     */
    private static final int TYPE_JNFK = 10;
    private static final int TYPE_YYJC = 12;
    /**
     * Appended to the activity URL head, not the data head, and requested only by load.
     */
    private static final String SUCCESS_INFO = "/api/appointmentorder/successInfo";
    /**
     * Booking id string sent as the "ids" parameter by load. getStringExtra returns null when the
     * extra is absent, so after initData this can be null rather than the empty default.
     */
    private String ids = "";

    /**
     * Every view field below is bound in initView. The detail text views are written only by load,
     * and only on a code of 200.
     */
    private TextView tv_Title_Top;
    private RelativeLayout huodong_yuding_success_layout_yaoqing;
    private RelativeLayout huodong_yuding_success_layout_lianmingka;
    private RelativeLayout huodong_yuding_success_layout_jianche;
    private RelativeLayout huodong_yuding_success_layout_fakuan;
    private RelativeLayout huodong_yuding_success_layout_kaquanfuwu;
    private TextView huodong_yuding_success_taocan_name;
    private TextView huodong_yuding_success_taocan_price;
    private TextView huodong_yuding_success_xiangqing;
    private TextView huodong_yuding_success_tv_bianhao;
    private TextView huodong_yuding_success_tv_name;
    private TextView huodong_yuding_success_tv_chepai;
    private TextView huodong_yuding_success_tv_time;
    private TextView huodong_yuding_success_tv_chexing;
    
    private TextView yuding_success_xiangmu;
    private TextView yuding_success_mendian;
    private TextView yuding_success_phone;
    private TextView yuding_success_address;

    @Override
    protected void initData() {
        // load sends whatever ids holds when it runs, so this must happen before initView calls
        // load, or the request carries the empty default.
        Intent intent = getIntent();
        ids = intent.getStringExtra("ids");
    }

    @Override
    protected void initView() {
        // The layout must be set before any findViewById call, because lookups against an unset
        // content view return null.
        setContentView(R.layout.activity_yuding_success);
        RelativeLayout activityHomeBar =
                findViewById(R.id.bar);
        LinearLayout titleBarLlLocation = findViewById(
                R.id.title_bar_ll_location);
        // The shared title bar hides its location and back areas and shows the function area
        // instead, labelled as a return to the home screen.
        titleBarLlLocation.setVisibility(View.GONE);
        LinearLayout titleBarLlBack = findViewById(
                R.id.title_bar_ll_back);
        tv_Title_Top = findViewById(
                R.id.title_bar_tv_title);
        titleBarLlBack.setVisibility(View.GONE);

        LinearLayout titleBarLlFunction =
                findViewById(R.id.title_bar_ll_function);
        titleBarLlFunction.setVisibility(View.VISIBLE);
        TextView tv_title_function = findViewById(R.id.title_bar_tv_function);
        tv_title_function.setText("回到首页");
        tv_Title_Top.setText("预定成功");
        tv_title_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the main screen without finishing this one.
                startActivity(new Intent(YuDingSuccessActivity.this, MainActivity.class));
            }
        });

        huodong_yuding_success_taocan_name = findViewById(R.id.huodong_yuding_success_taocan_name);
        huodong_yuding_success_taocan_price = findViewById(R.id.huodong_yuding_success_taocan_price);

        huodong_yuding_success_xiangqing = findViewById(R.id.huodong_yuding_success_xiangqing);
        // The details link opens the user's booking list rather than a screen for this booking
        // alone.
        huodong_yuding_success_xiangqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(YuDingSuccessActivity.this,MyYuYueActivity.class));
            }
        });

        huodong_yuding_success_tv_bianhao = findViewById(R.id.huodong_yuding_success_tv_bianhao);
        huodong_yuding_success_tv_name = findViewById(R.id.huodong_yuding_success_tv_name);
        huodong_yuding_success_tv_chepai = findViewById(R.id.huodong_yuding_success_tv_chepai);
        huodong_yuding_success_tv_time = findViewById(R.id.huodong_yuding_success_tv_time);
        huodong_yuding_success_tv_chexing = findViewById(R.id.huodong_yuding_success_tv_chexing);

        yuding_success_xiangmu = findViewById(R.id.yuding_success_xiangmu);
        yuding_success_mendian = findViewById(R.id.yuding_success_mendian);
        yuding_success_phone = findViewById(R.id.yuding_success_phone);
        yuding_success_address = findViewById(R.id.yuding_success_address);


        huodong_yuding_success_layout_yaoqing = (RelativeLayout) findViewById(R.id.huodong_yuding_success_layout_yaoqing);
        huodong_yuding_success_layout_lianmingka = (RelativeLayout) findViewById(R.id.huodong_yuding_success_layout_lianmingka);
        huodong_yuding_success_layout_jianche = (RelativeLayout) findViewById(R.id.huodong_yuding_success_layout_jianche);
        huodong_yuding_success_layout_fakuan = (RelativeLayout) findViewById(R.id.huodong_yuding_success_layout_fakuan);
        huodong_yuding_success_layout_kaquanfuwu = (RelativeLayout) findViewById(R.id.huodong_yuding_success_layout_kaquanfuwu);
        // Every tile reports to this activity's onClick, which dispatches on the view id.
        huodong_yuding_success_layout_yaoqing.setOnClickListener(this);
        huodong_yuding_success_layout_lianmingka.setOnClickListener(this);
        huodong_yuding_success_layout_jianche.setOnClickListener(this);
        huodong_yuding_success_layout_fakuan.setOnClickListener(this);
        huodong_yuding_success_layout_kaquanfuwu.setOnClickListener(this);
        // Called last so that every text view load writes to is already bound when the response
        // arrives.
        load();
    }

    @Override
    public void onClick(View view) {
        // A view id with no matching case falls through the switch and does nothing.
        switch (view.getId()) {
            case R.id.huodong_yuding_success_layout_fakuan:
                // Tagging the request with this activity lets OkGo find it by tag. The callback
                // runs the access flow described on the inspection case below, but opens the
                // fine-payment screen.
                OkGo.<String>get(UrlUtil.getDataUrlHead()+ACCESS_URL+TYPE_JNFK+"/"+CityUtil.getCityId(this))
                        .tag(this)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                // A code of "1" means access is granted for this city and type.
                                // Any other code shows the server's desc text as a toast.
                                HBDriverResult accessResult=new Gson().fromJson(response.body(), HBDriverResult.class);
                                if (accessResult.getCode().equals("1")){
                                    // When isMember is "0" no login is needed. Any other value
                                    // checks the login state first.
                                    if (accessResult.getIsMember().equals("0")){
                                        startActivity(new Intent(YuDingSuccessActivity.this,JNFKActivty.class));
                                    }else {
                                        if (UserInfoUtil.isLogin(YuDingSuccessActivity.this)){
                                            startActivity(new Intent(YuDingSuccessActivity.this,JNFKActivty.class));
                                        }else {
                                            // Positive choice opens the login screen. The negative
                                            // button has a null listener, so it only dismisses the
                                            // dialog and nothing is opened.
                                            new AlertDialog.Builder(YuDingSuccessActivity.this)
                                                    .setMessage("您还没有登录，是否现在登录？")
                                                    .setPositiveButton("是",
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog,
                                                                                    int which) {
                                                                    startActivity(new Intent(
                                                                            YuDingSuccessActivity.this,
                                                                            LoginActivity.class));
                                                                }
                                                            }).setNegativeButton("否", null).show();
                                        }
                                    }
                                }else {
                                    toastUtil.setMessage(YuDingSuccessActivity.this,accessResult.getDesc(),R.layout.custom_toast_layout,R.drawable.toast_radius,0).show();
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                // A request that fails at the network level shows a fixed retry
                                // message, not the server's desc.
                                super.onError(response);
                                toastUtil.setMessage(YuDingSuccessActivity.this, "网络异常，请稍后再试", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();

                            }
                        });
                break;
            case R.id.huodong_yuding_success_layout_jianche:
                // Same access check as the fine tile, with type code 12. It leads to the
                // inspection info screen.
                OkGo.<String>get(UrlUtil.getDataUrlHead()+ACCESS_URL+TYPE_YYJC+"/"+CityUtil.getCityId(this))
                        .tag(this)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                HBDriverResult accessResult=new Gson().fromJson(response.body(), HBDriverResult.class);
                                if (accessResult.getCode().equals("1")){
                                    // An isMember of "0" opens the inspection screen directly, as
                                    // in the fine flow. Any other value requires a login first.
                                    if (accessResult.getIsMember().equals("0")){
                                        startActivity(new Intent(YuDingSuccessActivity.this,
                                                JianCheInfoActivity.class));
                                    }else {
                                        if (UserInfoUtil.isLogin(YuDingSuccessActivity.this)){
                                            Intent intent=new Intent(YuDingSuccessActivity.this,
                                                    JianCheInfoActivity.class);
                                            startActivity(intent);
                                        }else {
                                            new AlertDialog.Builder(YuDingSuccessActivity.this)
                                                    .setMessage("您还没有登录，是否现在登录？")
                                                    .setPositiveButton("是",
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog,
                                                                                    int which) {
                                                                    startActivity(new Intent(
                                                                            YuDingSuccessActivity.this,
                                                                            LoginActivity.class));
                                                                }
                                                            }).setNegativeButton("否", null).show();
                                        }
                                    }
                                }else {
                                    toastUtil.setMessage(YuDingSuccessActivity.this,accessResult.getDesc(),R.layout.custom_toast_layout,R.drawable.toast_radius,0).show();
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                toastUtil.setMessage(YuDingSuccessActivity.this, "网络异常，请稍后再试", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();

                            }
                        });
                break;
            case R.id.huodong_yuding_success_layout_kaquanfuwu:
                // Unlike the fine and inspection tiles, this opens the voucher booking screen with
                // no access check or login prompt.
                startActivity(new Intent(this,KaQuanYuYueActivity.class));
                break;
            case R.id.huodong_yuding_success_layout_yaoqing:
                // The board lists SMS only. When a platform is picked, a second ShareAction sends
                // the invite text to it, and results go to umShareListener.
                new ShareAction(this).setDisplayList(SHARE_MEDIA.SMS).setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        new ShareAction(YuDingSuccessActivity.this).setPlatform(share_media).setCallback(umShareListener)
                                .withText("我在这里养车一年只需几百元钱，平台式服务模式，省钱更省心，邀请好友参与活动更有现金奖励！" +
                                        "省到就是赚到，一起来赚钱呀。邀请码"+ UserInfoUtil.getUserPhoneNum(YuDingSuccessActivity.this)
                                        +" 详情点击：http://app.appurl.cc/11714570").share();
                    }
                }).open();
                break;
        }
    }

    /**
     * Only a successful share is acted on, by logging the platform. The start, error and cancel
     * callbacks are empty.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Log.d("plat", "platform" + share_media);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };


    // Fetches the booking details for the given ids and fills in the views
    private void load() {
        // Sends ids as a query parameter and parses the body into YuDingSucessBean. This callback
        // overrides only onSuccess, so a failed request changes no views.
        OkGo.<String>get(UrlUtil.getHuoDongUrlHead()+SUCCESS_INFO)
                .params("ids",ids)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        YuDingSucessBean bean = new Gson().fromJson(response.body(), YuDingSucessBean.class);
                        // Views are filled only when the numeric code is 200. Any other code
                        // leaves the layout's default texts in place.
                        if(bean.getCode() == 200){
                            // The field bound as the number view receives the member phone, going
                            // by the getter used.
                            huodong_yuding_success_tv_bianhao.setText(bean.getData().getMemberPhone());
                            huodong_yuding_success_tv_name.setText(bean.getData().getMemberName());
                            huodong_yuding_success_tv_chepai.setText(bean.getData().getMemberPlate());
                            huodong_yuding_success_tv_time.setText(bean.getData().getTime());
                            huodong_yuding_success_tv_chexing.setText(bean.getData().getType());

                            huodong_yuding_success_taocan_name.setText(bean.getData().getMealTitle());
                            // The price is prefixed with a colon and a yuan sign. A mealPrice of
                            // 199 shows as ": ￥199".
                            huodong_yuding_success_taocan_price.setText(": ￥" + bean.getData().getMealPrice());

                            yuding_success_xiangmu.setText(bean.getData().getSignNames());
                            yuding_success_mendian.setText(bean.getData().getStoreName());
                            yuding_success_phone.setText(bean.getData().getPhone());
                            yuding_success_address.setText(bean.getData().getAddress());



                            // These lookups return the same layouts bound in initView, so the
                            // click listeners set there remain attached.
                            huodong_yuding_success_layout_yaoqing = (RelativeLayout) findViewById(R.id.huodong_yuding_success_layout_yaoqing);
                            huodong_yuding_success_layout_lianmingka = (RelativeLayout) findViewById(R.id.huodong_yuding_success_layout_lianmingka);
                            huodong_yuding_success_layout_jianche = (RelativeLayout) findViewById(R.id.huodong_yuding_success_layout_jianche);
                            huodong_yuding_success_layout_fakuan = (RelativeLayout) findViewById(R.id.huodong_yuding_success_layout_fakuan);
                        }
                    }
                });
    }


}
