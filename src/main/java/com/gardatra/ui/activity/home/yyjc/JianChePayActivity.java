/*
 * Lets the user pay for a vehicle-inspection order through one of four channels: Alipay, WeChat, a
 * bank web page, or the cmbapi library. initData reads the order details from the launching Intent
 * and sets up the WeChat and cmbapi clients. initView shows the values initData stored, so it
 * depends on initData having run first. Each channel in onClick asks a server for payment
 * parameters keyed by orderId. On success it opens OrderListActivity, hands off to the payment app
 * or page, and finishes this screen and JianCheInfoActivity. Alipay results come back through
 * mHandler, and cmbapi results come back through handleIntent into onResp.
 */
package com.gardatra.ui.activity.home.yyjc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmbapi.CMBApi;
import cmbapi.CMBApiFactory;
import cmbapi.CMBConstants;
import cmbapi.CMBEventHandler;
import cmbapi.CMBRequest;
import cmbapi.CMBResponse;

import com.alipay.sdk.app.PayTask;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.PayResponse;
import com.gardatra.model.PayResult;
import com.gardatra.ui.activity.home.huodong.model.ZhaoShangBean;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.gardatra.ui.view.LogManager;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tsjsr.hbdriverlibs.control.ActManager;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

/*
  检车支付页面
 */
public class JianChePayActivity extends BaseActivity implements View.OnClickListener, CMBEventHandler {

    /**
     * Set to this activity in initData. It serves as the context for request tags, toasts and
     * Intents in every callback.
     */
    private Context mContext;
    private Gson gson;
    private TextView mTv_Pay_Name;
    private TextView mTv_Pay_Phone;
    private TextView mTv_Pay_Car_Num;
    private TextView mTv_Pay_Check_Date;
    private TextView mTv_Pay_Station_Name;
    private TextView mTv_Pay_Price;
    private LinearLayout payfine_alipay;
    private LinearLayout payfine_weixin;
    private LinearLayout payfine_jianhang;
    private LinearLayout payfine_zhaoshang;

    private String name;
    private String phone;
    private String car_num;
    private String check_date;
    private String station_name;
    private String price;
    private String orderId;
    /**
     * A whole-unit discount read with a default of 0. Zero means the price is shown as passed in,
     * with no discount text.
     */
    private int discountPrice;
    private View status_bar_content;

    /**
     * Created in initData. onNewIntent calls it without a null check, so initData must have run
     * before any new Intent arrives.
     */
    CMBApi cmbApi = null;//设置招商支付model

    /**
     * 支付宝
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Message code that mHandler turns into a toast showing msg.obj as text.
     */
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * orderId is appended straight to this base, for example orderId "123" gives the base followed
     * by "123", fetched with GET.
     */
    private static final String TO_ALIPAY = "https://pay.carpay.example/rest/checkcar/alipay/";

    /**
     * 支付
     */
    private static final String TO_WEIXIN = "https://pay.carpay.example/rest/checkcar/wxpay/";
    /**
     * The same GET pattern as TO_ALIPAY. Here the response's desc is treated as a page URL and
     * opened in MyPrimWebActivity.
     */
    private static final String TO_JHPAY = "https://pay.carpay.example/rest/checkcar/jhpay/";

    /**
     * Created and registered in initData. onClick uses it to send the WeChat PayReq.
     */
    private IWXAPI api;
    /**
     * App id passed to CMBApiFactory when the cmbapi client is created.
     */
    private static final String APPID = "YOUR_CMB_APP_ID";


    /**
     * Threshold used by showLog. When LogManager holds this many entries or more, one entry is
     * dropped from the end.
     */
    private static final int MAX_LOG_LENGTH = 4;//日志最大长度

    /**
     * 招商银行支付查询
     */
    private static final String ZHAOSHANG = "/pay/cmbpayinfo";


    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();

        // The client is created and registered under the same id before any api.sendReq call in
        // the WeChat branch.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");

        //设置招商支付model
        cmbApi = CMBApiFactory.createCMBAPI(this, APPID);
        // Passes the launch Intent to cmbapi so that a result carried in it reaches onResp through
        // this activity as the handler.
        cmbApi.handleIntent(getIntent(), this);


        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        phone = intent.getStringExtra("phone");
        car_num = intent.getStringExtra("car_num");
        check_date = intent.getStringExtra("check_date");
        station_name = intent.getStringExtra("station_name");
        price = intent.getStringExtra("price");
        // Without this extra, discountPrice stays 0 and initView shows the raw price string.
        discountPrice = intent.getIntExtra("discountPrice", 0);
        orderId = intent.getStringExtra("orderId");
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored Intent keeps later getIntent calls in step with the newest one.
        // handleIntent then sends any cmbapi result to onResp.
        setIntent(intent);
        cmbApi.handleIntent(intent, this);
    }

    @Override
    protected void initView() {


        // The layout must be set before findViewById here and in initTitleBar, or every lookup
        // returns null.
        setContentView(R.layout.activity_jian_che_pay);

        initTitleBar();

        mTv_Pay_Name = (TextView) findViewById(R.id.tv_pay_name);
        mTv_Pay_Phone = (TextView) findViewById(R.id.tv_pay_phone);
        mTv_Pay_Car_Num = (TextView) findViewById(R.id.tv_pay_car_num);
        mTv_Pay_Check_Date = (TextView) findViewById(R.id.tv_pay_check_date);
        mTv_Pay_Station_Name = (TextView) findViewById(R.id.tv_pay_station_name);
        mTv_Pay_Price = (TextView) findViewById(R.id.tv_pay_price);

        payfine_alipay = (LinearLayout) findViewById(R.id.ll_payfine_alipay);
        payfine_jianhang = (LinearLayout) findViewById(R.id.ll_payfine_jianhang);
        payfine_weixin = (LinearLayout) findViewById(R.id.ll_payfine_weixin);

        // The cmbapi button's id, ll_zhaoshang_pop_commit, is the one matched in onClick to call
        // cmbpay.
        payfine_zhaoshang = (LinearLayout)findViewById(R.id.ll_zhaoshang_pop_commit);


        mTv_Pay_Name.setText(name);
        mTv_Pay_Phone.setText(phone);
        mTv_Pay_Car_Num.setText(car_num);
        mTv_Pay_Check_Date.setText(check_date);
        mTv_Pay_Station_Name.setText(station_name);
        // With a discount, price is parsed as an integer and reduced. For example, price "150" and
        // discount 20 show "130(已优惠20元)". With no discount, price is shown unparsed.
        if (discountPrice == 0) {
            mTv_Pay_Price.setText(price);
        } else {
            mTv_Pay_Price.setText((Integer.parseInt(price) - discountPrice) + "(已优惠" + discountPrice + "元)");
        }

        payfine_alipay.setOnClickListener(this);
        payfine_jianhang.setOnClickListener(this);
        payfine_weixin.setOnClickListener(this);
        payfine_zhaoshang.setOnClickListener(this);
    }


    /**
     * 初始化标题栏
     * 标题：订单支付
     * 返回，可见
     * 定位,不可见
     */
    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // The status-bar spacer is hidden above KitKat and shown on KitKat itself. Below KitKat it
        // keeps its layout visibility.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout llLocaton = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout llBack = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView tvTitle = (TextView) findViewById(R.id.title_bar_tv_title);

        llLocaton.setVisibility(View.GONE);
        llBack.setVisibility(View.VISIBLE);
        tvTitle.setText("订单支付");
        tvTitle.setTextSize(18);

        // The back button hides any open soft keyboard before finishing, so the keyboard does not
        // stay up over the previous screen.
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取InputMethodManager对象
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                //获取输入法是否显示，如果有，就强制不显示
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the same spacer rule as initTitleBar each time the screen resumes.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    //支付跳转
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_payfine_alipay:
                if (isAliPayAvilible(mContext)) {

                    // GETs the Alipay order string for this orderId. The request is tagged with
                    // the activity context.
                    OkGo.<String>get(TO_ALIPAY + orderId)
                            .tag(mContext)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    PayResponse payResponse_AliPay = gson.fromJson(response.body(), PayResponse.class);
                                    // Code "1" means the server produced an order.
                                    // OrderListActivity is started first, and the payment runs on
                                    // top of it. Any other code shows the server's desc as a
                                    // toast.
                                    if (payResponse_AliPay.getCode().equals("1")) {
                                        Intent intent = new Intent(mContext, OrderListActivity.class);
                                        startActivity(intent);

                                        // PayTask.pay blocks until the Alipay flow ends, so it
                                        // runs on a new thread. Its raw result string is posted to
                                        // mHandler as SDK_PAY_FLAG for handling on the handler's
                                        // thread.
                                        Runnable payRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                PayTask alipay = new PayTask(JianChePayActivity.this);
                                                String result = alipay.pay(payResponse_AliPay.getDesc(), true);

                                                Message msg = new Message();
                                                msg.what = SDK_PAY_FLAG;
                                                msg.obj = result;
                                                mHandler.sendMessage(msg);
                                            }
                                        };
                                        new Thread(payRunnable).start();

                                        // Both activities are finished right after the pay thread
                                        // starts. The thread still holds JianChePayActivity.this
                                        // as the PayTask context.
                                        ActManager.getAppManager().finishActivity(JianCheInfoActivity.class);
                                        ActManager.getAppManager().finishActivity(JianChePayActivity.class);
                                    } else {
                                        toastUtil.setMessage(mContext, payResponse_AliPay.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                } else {
                    toastUtil.setMessage(mContext, "未安装支付宝", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_payfine_jianhang:

                // Unlike the Alipay and WeChat branches, this branch checks for no installed app.
                // On code "1" the response desc becomes the web_url that MyPrimWebActivity loads,
                // titled as a bank payment.
                OkGo.<String>get(TO_JHPAY + orderId)
                        .tag(mContext)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                PayResponse payResponse_jhPay = gson.fromJson(response.body(), PayResponse.class);
                                if (payResponse_jhPay.getCode().equals("1")) {
                                    Intent intent = new Intent(mContext, OrderListActivity.class);
                                    startActivity(intent);
                                    Intent intent1 = new Intent();
                                    intent1.setClass(mContext, MyPrimWebActivity.class);
                                    intent1.putExtra("title", "中国建设银行支付");
                                    intent1.putExtra("web_url", payResponse_jhPay.getDesc());
                                    startActivity(intent1);
                                    ActManager.getAppManager().finishActivity(JianCheInfoActivity.class);
                                    ActManager.getAppManager().finishActivity(JianChePayActivity.class);
                                } else {
                                    toastUtil.setMessage(mContext, payResponse_jhPay.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                break;
            case R.id.ll_payfine_weixin:
                if (isWeixinAvilible(mContext)) {

                    OkGo.<String>get(TO_WEIXIN + orderId)
                            .tag(mContext)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {

                                    // Parses the WeChat prepay fields. On code "1",
                                    // OrderListActivity is opened, the PayReq is sent, and both
                                    // order screens are finished. Otherwise desc is toasted.
                                    PayResponse payResponse_WeiXin = gson.fromJson(response.body(), PayResponse.class);
                                    if (payResponse_WeiXin.getCode().equals("1")) {
                                        Intent intent1 = new Intent(mContext, OrderListActivity.class);
                                        startActivity(intent1);

                                        // Every field except packageValue and extData is copied
                                        // from the server response. packageValue is fixed to
                                        // "Sign=WXPay". extData marks the request "jianchepay" for
                                        // whatever receives the WeChat result, which is outside
                                        // this class.
                                        PayReq request = new PayReq();

                                        request.appId = payResponse_WeiXin.getAppid();
                                        request.partnerId = payResponse_WeiXin.getPartnerid();
                                        request.prepayId = payResponse_WeiXin.getPrepayid();
                                        request.nonceStr = payResponse_WeiXin.getNoncestr();
                                        request.timeStamp = payResponse_WeiXin.getStamp();
                                        request.packageValue = "Sign=WXPay";
                                        request.sign = payResponse_WeiXin.getSign();
                                        request.extData = "jianchepay"; // optional
                                        api.sendReq(request);

                                        ActManager.getAppManager().finishActivity(JianCheInfoActivity.class);
                                        ActManager.getAppManager().finishActivity(JianChePayActivity.class);
                                    } else {
                                        toastUtil.setMessage(mContext, payResponse_WeiXin.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });
                } else {
                    toastUtil.setMessage(mContext, "未安装微信", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_zhaoshang_pop_commit:
                cmbpay();
                break;
        }
    }

    /**
     * 招商银行支付
     */
    private void cmbpay() {

            // POSTs orderId. A success flag forwards jsonRequestData to jumpToCMBApp, while
            // failure toasts msg; "" + msg turns a null msg into the text "null". A network error
            // toasts "支付失败".
            OkGo.<String>post(UrlUtil.getHuoDongUrlHead() + ZHAOSHANG)
                    .params("orderId",orderId)
                    .tag(mContext)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ZhaoShangBean zhaoShangBean = gson.fromJson(response.body(),ZhaoShangBean.class);
                            if(zhaoShangBean.isSuccess()){
                                String requestData = zhaoShangBean.getJsonRequestData();
                                jumpToCMBApp(requestData);
                            }else {
                                toastUtil.setMessage(mContext,""+zhaoShangBean.getMsg(),R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            toastUtil.setMessage(mContext, "支付失败", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                        }
                    });
    }


    private void jumpToCMBApp(String requestData) {

        // At least one of the H5 URL or the app jump URL is required. getCMBRequestByInput fills
        // both with constants, so this check only fails if those constants are made empty.
        CMBRequest request = getCMBRequestByInput(requestData);
        if (TextUtils.isEmpty(request.CMBH5Url) && TextUtils.isEmpty(request.CMBJumpAppUrl)) {
            Toast.makeText(this, "调用失败,cmbJumpUrl,h5Url不能同时为空", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // orderId is stored through UserInfoUtil before the hand-off. An
            // IllegalArgumentException from sendReq is shown as a toast instead of crashing the
            // screen.
            UserInfoUtil.setZhaoShangOrderId(JianChePayActivity.this, orderId);
            cmbApi.sendReq(request);
        } catch (IllegalArgumentException e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 设置客户请求报文
     *
     * @param requestData
     * @return CMBRequest
     */
    private CMBRequest getCMBRequestByInput(String requestData) {

        // Only requestData changes per order. The jump URL, the H5 URL, the "pay" method and the
        // navigation-bar flag are fixed for every request.
        CMBRequest request = new CMBRequest();
        request.requestData = requestData;
        request.CMBJumpAppUrl = "cmbmobilebank://CMBLS/FunctionJump?action=gofuncid&funcid=200013&serverid=CMBEUserPay&requesttype=post&cmb_app_trans_parms_start=here";
        request.CMBH5Url = "https://netpay.cmbchina.com/netpayment/BaseHttp.dll?H5PayJsonSDK";
        request.method = "pay";
        request.isShowNavigationBar = true;
        return request;
    }

    /**
     * 解析响应bean
     *
     * @param response
     * @return void
     */
    @Override
    public void onResp(CMBResponse response) {
        Log.d(CMBConstants.TAG, "MainActivity-onResp 进入:");
        // respCode 0 runs the same post-payment steps as the other channels, plus a success toast.
        // Any other code is only logged. In both cases the code and message are formatted and
        // pushed to the front of LogManager.
        if (response.respCode == 0) {
            Intent intent = new Intent(mContext, OrderListActivity.class);
            startActivity(intent);

            ActManager.getAppManager().finishActivity(JianCheInfoActivity.class);
            ActManager.getAppManager().finishActivity(JianChePayActivity.class);
            toastUtil.setMessage(mContext, "支付成功", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
        } else {
            Log.d(CMBConstants.TAG, "MainActivity-onResp 调用失败:");
        }
        String resMsg = String.format("onResp：respcode:%s.respmsg:%s", response.respCode, response.respMsg);
        //加入日志列表
        LogManager.getInstance().addFirst(resMsg);
        Log.d(CMBConstants.TAG, "Mainactivity-onResp-resMsg= " + resMsg);
        showLog();
    }

    /**
     * 展示log
     */
    private void showLog() {
        // Returns early on an empty log. Otherwise, with MAX_LOG_LENGTH 4, a log that reaches 4
        // entries after addFirst loses its last one, leaving 3. The remaining entries are joined
        // into logBuffer, one per line.
        if (LogManager.getInstance().isEmpty()) {
            return;
        }
        if (LogManager.getInstance().getSize() >= MAX_LOG_LENGTH) {
            LogManager.getInstance().removeLast();
        }
        StringBuffer logBuffer = new StringBuffer();
        for (int i = 0; i < LogManager.getInstance().getSize(); i++) {
            logBuffer.append(LogManager.getInstance().getIndex(i));
            logBuffer.append("\n");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent returns before any dialog is shown, and before super is called.
        if (data == null) {
            return;
        }
        // resultCode没用，请使用pay_result的值判断支付结果
        String str = data.getExtras().getString("pay_result");
        String resultInfo = "";
        // pay_result is matched without regard to case against success, fail and cancel. Any other
        // value leaves resultInfo empty, so the dialog shows no message.
        if (str.equalsIgnoreCase("success")) {
            resultInfo = "支付成功！";
        } else if (str.equalsIgnoreCase("fail")) {
            resultInfo = "支付失败！";
        } else if (str.equalsIgnoreCase("cancel")) {
            resultInfo = "用户取消了支付";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("支付结果通知");
        builder.setMessage(resultInfo);
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Built when the activity is constructed, so it handles messages on that thread's looper. This
     * lets the pay thread hand Alipay results back for toasts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {

                    // PayResult parses the raw string returned by PayTask.pay. Only resultStatus
                    // decides which toast is shown, and resultInfo is read but not used in the
                    // branches below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (resultStatus.equals("9000")) {
                        Toast.makeText(JianChePayActivity.this, "恭喜您，您预约检车成功！请处理好您的违章后带着身份证、行车本、在保期间的交强险保单准时去验车。", Toast.LENGTH_SHORT).show();
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            toastUtil.setMessage(mContext, "支付结果确认中", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就判断为支付失败
                            toastUtil.setMessage(mContext, "支付失败", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                // Shows msg.obj as text after a fixed prefix. String concatenation prints a null
                // obj as "null".
                case SDK_CHECK_FLAG: {
                    toastUtil.setMessage(mContext, "检查结果为：" + msg.obj, R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };


}
