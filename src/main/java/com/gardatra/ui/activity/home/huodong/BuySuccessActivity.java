/*
 * Shows the confirmation screen after a package purchase. The order id from the starting Intent is
 * sent to the success-info endpoint, and the reply fills the text views with the package name,
 * price, order number, member name, plate, time and type. The title bar offers back and a
 * return-to-home button. Three rows open the booking screen, a card-application web page, or an
 * SMS share board for inviting friends. The share action is kept in a field so a configuration
 * change can close its board, and activity results are forwarded to the share SDK.
 */
package com.gardatra.ui.activity.home.huodong;

import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.ui.activity.home.MainActivity;
import com.gardatra.ui.activity.home.huodong.model.BuySuccessBean;
import com.gardatra.ui.activity.home.kqyy.KaQuanYuYueActivity;
import com.gardatra.ui.activity.mine.MyCardTicketActivity;
import com.gardatra.ui.activity.web.IntegralWebActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;

public class BuySuccessActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Relative path, appended to UrlUtil.getHuoDongUrlHead() in load().
     */
    private static final String CHENGGONGHUIDIAO = "/api/meal/successInfo";
    private TextView huodong_buy_success_taocan_name,huodong_buy_success_taocan_price,huodong_buy_success_xiangqing,huodong_buy_success_tv_bianhao,huodong_buy_success_tv_name,huodong_buy_success_tv_chepai,huodong_buy_success_tv_time,huodong_buy_success_tv_chexing;
    private RelativeLayout huodong_buy_success_layout_fuwu,huodong_buy_success_layout_yaoqing,huodong_buy_success_layout_lianmingka;
    /**
     * Overwritten in initData by the "orderId" extra; getStringExtra returns null when the extra
     * is absent, so this can be null rather than "".
     */
    private String orderId="";
    private TextView tv_Title_Top;
    /**
     * Stays null until the invite row is tapped; onConfigurationChanged checks for null before
     * closing it.
     */
    private ShareAction mShareAction;
    public ArrayList<SnsPlatform> platforms = new ArrayList<>();//平台结果
    @Override
    protected void initData() {
        // load() in initView reads this value, so it relies on initData having run first.
        orderId=getIntent().getStringExtra("orderId");
    }

    @Override
    protected void initView() {
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_huodong_buy_success);
        RelativeLayout bar = (RelativeLayout) findViewById(R.id.bar);
        LinearLayout titlebar_location= (LinearLayout) findViewById(R.id.title_bar_ll_location);
        titlebar_location.setVisibility(View.GONE);
        LinearLayout ll_Close= (LinearLayout) findViewById(R.id.title_bar_ll_back);
        tv_Title_Top = (TextView) findViewById(R.id.title_bar_tv_title);
        LinearLayout ll_Func= (LinearLayout) findViewById(R.id.title_bar_ll_function);
        ll_Func.setVisibility(View.VISIBLE);
        TextView tv_Func= (TextView) findViewById(R.id.title_bar_tv_function);
        tv_Func.setText("回到首页");
        tv_Title_Top.setText("支付成功");
        ll_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts MainActivity with a plain Intent and no flags, so this screen is not finished by
        // this click.
        ll_Func.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BuySuccessActivity.this, MainActivity.class));
            }
        });
        huodong_buy_success_taocan_name=findViewById(R.id.huodong_buy_success_taocan_name);
        huodong_buy_success_taocan_price=findViewById(R.id.huodong_buy_success_taocan_price);
        huodong_buy_success_xiangqing=findViewById(R.id.huodong_buy_success_xiangqing);
        huodong_buy_success_tv_bianhao=findViewById(R.id.huodong_buy_success_tv_bianhao);
        huodong_buy_success_tv_name=findViewById(R.id.huodong_buy_success_tv_name);
        huodong_buy_success_tv_chepai=findViewById(R.id.huodong_buy_success_tv_chepai);
        huodong_buy_success_tv_time=findViewById(R.id.huodong_buy_success_tv_time);
        huodong_buy_success_tv_chexing=findViewById(R.id.huodong_buy_success_tv_chexing);
        huodong_buy_success_layout_fuwu=findViewById(R.id.huodong_buy_success_layout_fuwu);
        huodong_buy_success_layout_yaoqing=findViewById(R.id.huodong_buy_success_layout_yaoqing);
        huodong_buy_success_layout_lianmingka=findViewById(R.id.huodong_buy_success_layout_lianmingka);
        // All three rows route to this class's onClick(View), which dispatches on the view id.
        huodong_buy_success_layout_fuwu.setOnClickListener(this);
        huodong_buy_success_layout_yaoqing.setOnClickListener(this);
        huodong_buy_success_layout_lianmingka.setOnClickListener(this);
        huodong_buy_success_xiangqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BuySuccessActivity.this, MyCardTicketActivity.class));
            }
        });
        // Called last, after every text view the response callback writes into has been assigned.
        load();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.huodong_buy_success_layout_fuwu:
                startActivity(new Intent(this, KaQuanYuYueActivity.class));
                break;
            case R.id.huodong_buy_success_layout_lianmingka:
                Intent intent=new Intent();
                intent.setClass(BuySuccessActivity.this, IntegralWebActivity.class);
                intent.putExtra("title","联名卡申请");
                // IntegralWebActivity receives the page through the "web_url" extra and its
                // heading through "title".
                intent.putExtra("web_url","https://c.marketing.cmbchina.com/redirect?_cmbutm_=0~c~3862~a~10011~sc~4796~spt~661~med~31~lan~2108~bs~12~u~1~td~1~p~2858~ms~fmguyKG8~uuid~__UUID__~i~__MD5IMEI__~ot~__OSTYPEID__~did~__DID__~d~1");
                startActivity(intent);
                break;
            case R.id.huodong_buy_success_layout_yaoqing:
                // The first ShareAction only shows a board listing SMS. Tapping an entry builds a
                // second ShareAction aimed at the chosen platform, which does the actual share and
                // reports to umShareListener.
                mShareAction = new ShareAction(BuySuccessActivity.this).setDisplayList(SHARE_MEDIA.SMS).setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // The invite code in the text is the user's phone number from
                        // UserInfoUtil, read at tap time.
                        new ShareAction(BuySuccessActivity.this).setPlatform(share_media).setCallback(umShareListener)
                                .withText("我在这里养车一年只需几百元钱，平台式服务模式，省钱更省心，邀请好友参与活动更有现金奖励！省到就是赚到，一起来赚钱呀。邀请码"+ UserInfoUtil.getUserPhoneNum(BuySuccessActivity.this)+" 详情点击：http://app.appurl.cc/11714570")
                                .share();
                    }
                });
                // Opens the board; mShareAction keeps the reference so the board can be closed
                // later.
                mShareAction.open();
                break;
            default:
                break;
        }
    }
    private void load(){
        // The request is sent only when isAliPayAvilible, inherited from the base class, returns
        // true. Otherwise the views keep their layout defaults.
        if (isAliPayAvilible(BuySuccessActivity.this)) {
            // Sent as a GET with orderId as a query parameter. The activity is the OkGo tag, which
            // groups this request for cancellation by tag.
            OkGo.<String>get(UrlUtil.getHuoDongUrlHead()+CHENGGONGHUIDIAO).params("orderId",orderId)
                    .tag(BuySuccessActivity.this).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    BuySuccessBean buySuccessBean=new Gson().fromJson(response.body(),BuySuccessBean.class);
                    // When isSuccess() is false nothing is written, and no onError override exists
                    // here, so failures leave the screen unchanged.
                    if (buySuccessBean.isSuccess()){
                        huodong_buy_success_taocan_name.setText(buySuccessBean.getData().getMealTitle());
                        // The price gets a prefix, e.g. mealPrice 299 shows as ": ￥299".
                        huodong_buy_success_taocan_price.setText(": ￥"+buySuccessBean.getData().getMealPrice());
                        huodong_buy_success_tv_bianhao.setText(buySuccessBean.getData().getOrderId());
                        huodong_buy_success_tv_name.setText(buySuccessBean.getData().getMemberName());
                        huodong_buy_success_tv_chepai.setText(buySuccessBean.getData().getMemberPlate());
                        huodong_buy_success_tv_time.setText(buySuccessBean.getData().getCreateTime());
                        huodong_buy_success_tv_chexing.setText(buySuccessBean.getData().getType());
                    }
                }
            });
        }
    }
    /**
     * Passed to the platform-specific ShareAction in onClick. Only onResult does anything, logging
     * the platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        //分享成功回调
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
        }

        //分享失败回调
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        //分享取消回调
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so it can finish the share flow that left the app
        // for the platform's own screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes the share board on rotation or other configuration changes, but only if the
        // invite row has opened one.
        if (mShareAction != null) {
            mShareAction.close();
        }
    }
}
