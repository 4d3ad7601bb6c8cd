/*
 * Shows an order summary taken from intent extras and lets the user pay it through one of three
 * channels. Each channel button sends a GET to that channel's endpoint with orderId appended and
 * parses the JSON body into a PayResponse with Gson. It continues only when the code is "1";
 * otherwise it toasts the response's desc. WeChat sends a PayReq through the api registered in
 * initData. Alipay runs PayTask on a background thread and posts the raw result to mHandler, which
 * reports the outcome on the main thread. Jianhang opens the returned URL in the web screen.
 */
package com.gardatra.ui.activity.home.cgyw;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.gardatra.R;
import com.gardatra.model.PayResponse;
import com.gardatra.model.PayResult;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

/**车管业务支付页
 *
 */

public class VehiclePayActivity extends BaseActivity implements View.OnClickListener{
    private Context mContext;
    private View status_bar_content;

    private Gson gson;

    private TextView mTv_Pay_Name;
    private TextView mTv_Pay_Phone;
    private TextView mTv_Pay_Order_Date;
    private TextView mTv_Pay_Vehicle_Name;
    private TextView mTv_Pay_Price;
    private TextView mTv_Pay_Service_Money;

    private LinearLayout payfine_alipay;
    private LinearLayout payfine_jianhang;
    private LinearLayout payfine_weixin;

    //微信支付
    private IWXAPI api;
    /**
     * Each endpoint ends in a slash and gets orderId appended unchanged, for example TO_WEIXIN +
     * "A1" for order "A1".
     */
    private static final String TO_WEIXIN = "https://pay.service.example/rest/carbusiness/wxpay/";
    //建行支付第一步URL，返回拼好的URL给接着展示用的webUrl
    private static final String TO_JHPAY = "https://pay.service.example/rest/carbusiness/jhpay/";

    private static final String TO_ALIPAY = "https://pay.service.example/rest/carbusiness/alipay/";

    /**
     * Values of Message.what that tell mHandler which kind of result a message carries.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * The Handler is built while the activity is constructed, on the main thread, so handleMessage
     * runs there and can show dialogs and toasts for results posted from the payment thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw string returned by PayTask.pay, and PayResult splits it
                    // into its status and result parts.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if(resultStatus.equals("9000")){
                        // On "9000" a dialog that cannot be cancelled is shown; its OK button only
                        // closes it, and the screen stays open.
                        AlertDialog.Builder builder=new AlertDialog.Builder(VehiclePayActivity.this);
                        builder.setIcon(R.drawable.hint_icon);
                        builder.setTitle("订单支付成功");
                        builder.setCancelable(false);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                            }
                        });
                        builder.create().show();
                    }else if(resultStatus.equals("8000")){
                        toastUtil.setMessage(mContext,"支付结果确认中",R.layout.custom_toast_layout,R.drawable.toast_radius,0).show();
                    }else{
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        toastUtil.setMessage(mContext,"支付失败",R.layout.custom_toast_layout,R.drawable.toast_radius,0).show();
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // Shows whatever msg.obj holds, appended to a fixed label.
                    toastUtil.setMessage(mContext,"检查结果为：" + msg.obj,R.layout.custom_toast_layout,R.drawable.toast_radius,0).show();
                    break;
                }
                default:
                    break;
            }
        };
    };

    /**
     * Filled from intent extras in initData, then read by initView for display and by onClick,
     * where orderId keys all three payment requests.
     */
    private String name;
    private String orderId;
    private String phone;
    private String order_date;
    private String vehicle_name;
    private String price;
    private String service_money;

    @Override
    protected void initData() {
        mContext = VehiclePayActivity.this;
        gson = new Gson();
        // The api is created and registered with the same app id before onClick can send any
        // PayReq through it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        api.registerApp("YOUR_WEIXIN_APP_ID");
        name = getIntent().getStringExtra("name");
        phone = getIntent().getStringExtra("phone");
        order_date = getIntent().getStringExtra("order_date");
        vehicle_name = getIntent().getStringExtra("vehicle_name");
        price = getIntent().getStringExtra("price");
        service_money = getIntent().getStringExtra("service_money");
        orderId = getIntent().getStringExtra("orderId");
        Log.i("TAG", "initData: " + orderId);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_vehicle_pay);
        initTitleBar();
        mTv_Pay_Name = (TextView)findViewById(R.id.tv_pay_name);
        mTv_Pay_Phone = (TextView)findViewById(R.id.tv_pay_phone);
        mTv_Pay_Order_Date = (TextView)findViewById(R.id.tv_pay_order_date);
        mTv_Pay_Vehicle_Name = (TextView)findViewById(R.id.tv_pay_vehicle_name);
        mTv_Pay_Price = (TextView)findViewById(R.id.tv_pay_price);
        mTv_Pay_Service_Money = (TextView)findViewById(R.id.tv_pay_service_money);
        payfine_alipay = (LinearLayout) findViewById(R.id.ll_payfine_alipay);
        payfine_jianhang = (LinearLayout) findViewById(R.id.ll_payfine_jianhang);
        payfine_weixin = (LinearLayout) findViewById(R.id.ll_payfine_weixin);

        mTv_Pay_Name.setText(name);
        mTv_Pay_Phone.setText(phone);
        mTv_Pay_Order_Date.setText(order_date);
        mTv_Pay_Vehicle_Name.setText(vehicle_name);
        mTv_Pay_Price.setText(price);
        // The fee note is added only when the value is not exactly "0"; for example "5" shows
        // "(含服务费5元)". service_money must be non-null here.
        if(!service_money.equals("0")){
            mTv_Pay_Service_Money.setText("(含服务费" + service_money + "元)");
        }
        // All three channel rows share this activity's onClick, which picks the channel by view
        // id.
        payfine_alipay.setOnClickListener(this);
        payfine_jianhang.setOnClickListener(this);
        payfine_weixin.setOnClickListener(this);
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // Same status bar rule as onResume: visible only on API 19, hidden on later versions.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.GONE);
        }else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }

        LinearLayout linearLayout_Location;
        LinearLayout linearLayout_Back;
        TextView mTv_Title;
        linearLayout_Location = (LinearLayout)findViewById(R.id.title_bar_ll_location);
        linearLayout_Back = (LinearLayout)findViewById(R.id.title_bar_ll_back);
        mTv_Title = (TextView)findViewById(R.id.title_bar_tv_title);

        linearLayout_Location.setVisibility(View.GONE);
        linearLayout_Back.setVisibility(View.VISIBLE);
        mTv_Title.setText("订单支付");
        mTv_Title.setTextSize(18);
        linearLayout_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before finish() so it does not linger after this screen
                // closes.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies the status bar rule again each time the screen comes back to the foreground.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.GONE);
        }else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_payfine_weixin:// 微信支付
                // tag(this) files the request under this activity, so OkGo can cancel requests
                // that share the tag together.
                OkGo.<String>get(TO_WEIXIN + orderId)
                        .tag(this)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                final PayResponse payInfo = gson.fromJson(response.body(), PayResponse.class);
                                if(payInfo.getCode().equals("1")){
                                    // Every field except packageValue and extData comes from the
                                    // server response. The server signed these values, so they
                                    // have to be sent exactly as returned for the sign to match.
                                    PayReq req = new PayReq();
                                    req.appId = payInfo.getAppid();
                                    req.partnerId= payInfo.getPartnerid();
                                    req.prepayId = payInfo.getPrepayid();
                                    req.nonceStr = payInfo.getNoncestr();
                                    req.timeStamp = payInfo.getStamp();
                                    // "Sign=WXPay" is the fixed package value the WeChat SDK
                                    // expects for app payments.
                                    req.packageValue = "Sign=WXPay";
                                    req.sign = payInfo.getSign();
                                    req.extData	= "app data"; // optional
                                    // Passes the request to the WeChat app; this screen does not
                                    // handle the payment result itself.
                                    api.sendReq(req);
                                }else{
                                    toastUtil.setMessage(mContext,payInfo.getDesc(),R.layout.custom_toast_layout,R.drawable.toast_radius,0).show();
                                }
                            }
                        });
                break;
            case R.id.ll_payfine_alipay://支付宝
                // The Alipay check runs before any request, so without Alipay installed no network
                // call is made and only a toast is shown.
                if(isAliPayAvilible(mContext)){
                    OkGo.<String>get(TO_ALIPAY + orderId)
                            .tag(this)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    final PayResponse payInfo = gson.fromJson(response.body(), PayResponse.class);
                                    // For Alipay a code of "1" means desc holds the signed order
                                    // string for PayTask. On failure the same field carries the
                                    // error text shown in the toast.
                                    if(payInfo.getCode().equals("1")){
                                        final Runnable payRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                PayTask alipay = new PayTask(VehiclePayActivity.this);
                                                // pay() blocks until the user finishes in Alipay;
                                                // passing true shows the SDK's loading indicator
                                                // meanwhile.
                                                String result = alipay.pay(payInfo.getDesc(), true);
                                                // The result string is wrapped in a message tagged
                                                // SDK_PAY_FLAG so mHandler can handle it on the main
                                                // thread.
                                                Message msg = new Message();
                                                msg.what = SDK_PAY_FLAG;
                                                msg.obj = result;
                                                mHandler.sendMessage(msg);
                                            }
                                        };
                                        // 必须异步调用
                                        Thread payThread = new Thread(payRunnable);
                                        payThread.start();
                                    }else{
                                        toastUtil.setMessage(mContext,payInfo.getDesc(),R.layout.custom_toast_layout,R.drawable.toast_radius,0).show();
                                    }
                                }
                            });
                }else{
                    toastUtil.setMessage(mContext,"未安装支付宝",R.layout.custom_toast_layout,R.drawable.toast_radius,0).show();
                }
                break;
            case R.id.ll_payfine_jianhang:// 中国建设银行
                OkGo.<String>get(TO_JHPAY + orderId)
                        .tag(this)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                final PayResponse payInfo = gson.fromJson(response.body(), PayResponse.class);
                                // On success desc is the complete payment page URL, passed as
                                // "web_url" to the web screen under a fixed title.
                                if(payInfo.getCode().equals("1")){
                                    Intent intent = new Intent();
                                    intent.setClass(mContext, MyPrimWebActivity.class);
                                    intent.putExtra("title", "中国建设银行支付");
                                    intent.putExtra("web_url", payInfo.getDesc());//这里面拼好了需要的URL
                                    startActivity(intent);
                                }else{
                                    toastUtil.setMessage(mContext,payInfo.getDesc(),R.layout.custom_toast_layout,R.drawable.toast_radius,0).show();
                                }
                            }
                        });
                break;
        }
    }
}
