/*
 * Shows a driving-school order and lets the user pay it by Alipay, a bank web page or WeChat.
 * initData reads the order id from the "OrderId" intent extra, fetches the order and fills the
 * summary views from the layout that initView sets. Each payment row sends a GET to its endpoint
 * with the order id appended. A code of "1" opens DriverSchoolOrderActivity, hands the reply to
 * the matching payment channel and closes the booking screens, this one included, through
 * ActManager; any other code toasts the reply's desc. Alipay's blocking call runs on its own
 * thread and reports back through mHandler.
 */
package com.gardatra.ui.activity.home.lmsj.school_driver;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.DriverSchoolOrderBean;
import com.gardatra.model.PayResponse;
import com.gardatra.model.PayResult;
import com.gardatra.ui.activity.home.lmsj.LMSJActivity;
import com.gardatra.ui.activity.home.lmsj.LMSJMembersActivity;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tsjsr.hbdriverlibs.control.ActManager;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

public class DriverSchoolPayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The three payment rows; initView points their clicks at onClick, which tells them apart by
     * view id.
     */
    private LinearLayout payfine_alipay;
    private LinearLayout payfine_jianhang;
    private LinearLayout payfine_weixin;
    /**
     * Created and registered in initData, then used by the WeChat branch of onClick to send the
     * PayReq.
     */
    private IWXAPI api;
    private View status_bar_content;
    private Context mContext;
    /**
     * Values of Message.what for mHandler: SDK_PAY_FLAG carries the raw Alipay result string, and
     * SDK_CHECK_FLAG carries an object whose text is shown in a toast.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Set from the intent in initData and appended to every request URL; if the extra is absent it
     * is null and string concatenation appends the text "null".
     */
    private String orderId;
    private Gson gson;
    /**
     * Full URLs, unlike ORDER_INFO_URL; the order id is added directly after the trailing slash,
     * so order "123" paid by Alipay requests ".../rest/school/alipay/123".
     */
    private static final String TO_JHPAY = "https://pay.payserver.example/rest/school/jhpay/";
    private static final String TO_ALIPAY = "https://pay.payserver.example/rest/school/alipay/";
    private static final String TO_WEIXIN = "https://pay.payserver.example/rest/school/payinfo/";
    /**
     * Relative path; initData prefixes it with UrlUtil.getDataUrlHead() and suffixes it with
     * orderId.
     */
    private static final String ORDER_INFO_URL = "/rest/school/orderbyid/";

    /**
     * Built without a Looper argument, so it is bound to the thread that creates the activity,
     * which is the main thread; messages sent from the Alipay worker thread are therefore handled
     * where toasts and views can be used.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the string returned by PayTask.pay, and only its status is
                    // used to pick a toast.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Statuses are compared as strings: "9000" shows nothing, "8000" shows the
                    // "confirming" toast, and every other value shows the failure toast, including
                    // null, because TextUtils.equals(null, "9000") is false.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // nothing to show for this status

                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        toastUtil.setMessage(mContext, "支付结果确认中", R.layout.custom_toast_layout,
                                R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                    } else {
                        toastUtil.setMessage(mContext, "支付失败", R.layout.custom_toast_layout,
                                R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // String concatenation turns a null msg.obj into the text "null".
                    toastUtil.setMessage(mContext, "检查结果为：" + msg.obj, R.layout.custom_toast_layout,
                            R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        // The same app id is registered here so the WeChat PayReq built in onClick can be sent
        // through this api.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");

        orderId = getIntent().getStringExtra("OrderId");

        // Only onSuccess is overridden, so a failed request leaves the summary views as the layout
        // defines them.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + ORDER_INFO_URL + orderId)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The callback runs after the request completes and looks up views from
                        // the layout set in initView. The price line mixes HTML and text: a price
                        // of 1200 with a discount of 100 renders as "¥ 1200（平台已优惠100元）", with 1200
                        // in large red type.
                        DriverSchoolOrderBean driverSchoolOrderBean = gson.fromJson(response.body(), DriverSchoolOrderBean.class);
                        ((TextView) findViewById(R.id.driver_school_order_user_name)).setText(driverSchoolOrderBean.getName());
                        ((TextView) findViewById(R.id.driver_school_order_user_phone)).setText(driverSchoolOrderBean.getMp());
                        ((TextView) findViewById(R.id.driver_school_order_school_name)).setText(driverSchoolOrderBean.getSchoolName());
                        ((TextView) findViewById(R.id.driver_school_order_type)).setText(driverSchoolOrderBean.getGradeName());
                        ((TextView) findViewById(R.id.driver_school_order_school_tel)).setText(driverSchoolOrderBean.getSchoolMp());
                        ((TextView) findViewById(R.id.driver_school_order_price)).setText(Html.fromHtml("¥ <font color='#f1594b'><big>" + driverSchoolOrderBean.getPrice() + "</big></font>（平台已优惠" + driverSchoolOrderBean.getDiscountPrice() + "元）"));
                    }
                });
    }

    @Override
    protected void initView() {
        // Must come before the findViewById calls below and before any order response arrives,
        // since both look up views in this layout.
        setContentView(R.layout.activity_driver_school_pay);

        initTitleBar();

        payfine_alipay = (LinearLayout) this.findViewById(R.id.payfine_alipay);
        payfine_jianhang = (LinearLayout) this.findViewById(R.id.payfine_jianhang);
        payfine_weixin = (LinearLayout) this.findViewById(R.id.payfine_weixin);

        payfine_alipay.setOnClickListener(this);
        payfine_jianhang.setOnClickListener(this);
        payfine_weixin.setOnClickListener(this);
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // The status-bar spacer is hidden above KitKat, shown on KitKat exactly, and left as the
        // layout sets it on older releases.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        // 获取控件
        LinearLayout ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location); //位置
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);         //返回
        TextView tv_title = (TextView) findViewById(R.id.title_bar_tv_title);               //标题
        ll_location.setVisibility(View.GONE);
        ll_back.setVisibility(View.VISIBLE);
        tv_title.setText("提交订单");
        tv_title.setTextSize(18);

        //返回上一页
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides any open soft keyboard using the decor view's window token before the
                // activity closes.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Repeats the status-bar spacer rule from initTitleBar each time the activity returns to
        // the foreground.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payfine_alipay:
                // Alipay is the only channel that checks for its app first; when isAliPayAvilible
                // is false no request is sent and only a toast appears.
                if (isAliPayAvilible(mContext)) {
                    OkGo.<String>get(TO_ALIPAY + orderId)
                            .tag(mContext)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    final PayResponse payResponse_AliPay = gson.fromJson(response.body(), PayResponse.class);
                                    // The server's code is a string; "1" starts payment, and for
                                    // any other code desc is shown as an error message.
                                    if (payResponse_AliPay.getCode().equals("1")) {
                                        // The order list is opened before payment starts, so it
                                        // sits beneath the Alipay screen.
                                        startActivity(new Intent(mContext, DriverSchoolOrderActivity.class));
                                        // PayTask.pay blocks until the user finishes in Alipay, so
                                        // it runs on a new thread and passes its result string
                                        // back through mHandler.
                                        Runnable payRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                PayTask alipay = new PayTask(DriverSchoolPayActivity.this);
                                                // On success desc holds the order string handed to
                                                // Alipay, while in the else branch the same field is
                                                // the text of the error toast.
                                                String result = alipay.pay(payResponse_AliPay.getDesc(), true);

                                                Message msg = new Message();
                                                msg.what = SDK_PAY_FLAG;
                                                msg.obj = result;
                                                mHandler.sendMessage(msg);
                                            }
                                        };

                                        Thread payThread = new Thread(payRunnable);
                                        payThread.start();

                                        // Closes the booking flow, this activity included; the
                                        // payment thread keeps running and still posts its result
                                        // to mHandler.
                                        ActManager.getAppManager().finishActivity(DriverSchoolActivity.class);
                                        ActManager.getAppManager().finishActivity(DriverSchoolDetailActivity.class);
                                        ActManager.getAppManager().finishActivity(DriverSchoolPayActivity.class);
                                        ActManager.getAppManager().finishActivity(LMSJActivity.class);
                                        ActManager.getAppManager().finishActivity(LMSJMembersActivity.class);
                                    } else {
                                        toastUtil.setMessage(mContext, payResponse_AliPay.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                } else {
                    toastUtil.setMessage(mContext, "未安装支付宝", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.payfine_jianhang:
                // No installed-app check here; desc is opened as a page in MyPrimWebActivity with
                // a fixed title.
                OkGo.<String>get(TO_JHPAY + orderId)
                        .tag(mContext)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {

                                PayResponse payResponse = gson.fromJson(response.body(), PayResponse.class);
                                if (payResponse.getCode().equals("1")) {
                                    startActivity(new Intent(mContext, DriverSchoolOrderActivity.class));
                                    Intent intent = new Intent();
                                    intent.setClass(mContext, MyPrimWebActivity.class);
                                    intent.putExtra("title", "中国建设银行支付");
                                    intent.putExtra("web_url", payResponse.getDesc());
                                    startActivity(intent);

                                    // Same flow cleanup as the Alipay branch, run after the web
                                    // page has been started.
                                    ActManager.getAppManager().finishActivity(DriverSchoolActivity.class);
                                    ActManager.getAppManager().finishActivity(DriverSchoolDetailActivity.class);
                                    ActManager.getAppManager().finishActivity(DriverSchoolPayActivity.class);
                                    ActManager.getAppManager().finishActivity(LMSJActivity.class);
                                    ActManager.getAppManager().finishActivity(LMSJMembersActivity.class);
                                } else {
                                    toastUtil.setMessage(mContext, payResponse.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                break;

            case R.id.payfine_weixin:
                // WeChat payment parameters come from the server; the branch only sends the
                // request to WeChat, and the outcome is not handled in this activity.
                OkGo.<String>get(TO_WEIXIN + orderId)
                        .tag(mContext)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                final PayResponse payResponse = gson.fromJson(response.body(), PayResponse.class);
                                if (payResponse.getCode().equals("1")) {
                                    startActivity(new Intent(mContext, DriverSchoolOrderActivity.class));
                                    // Every signed field is copied from the reply, while
                                    // packageValue and extData are fixed strings.
                                    PayReq request = new PayReq();
                                    request.appId = payResponse.getAppid();
                                    request.partnerId = payResponse.getPartnerid();
                                    request.prepayId = payResponse.getPrepayid();
                                    request.nonceStr = payResponse.getNoncestr();
                                    request.timeStamp = payResponse.getStamp();
                                    request.packageValue = "Sign=WXPay";
                                    request.sign = payResponse.getSign();
                                    request.extData = "app data";
                                    // Sends the request through the api that initData registered,
                                    // after which the flow screens are closed as in the other
                                    // branches.
                                    api.sendReq(request);

                                    ActManager.getAppManager().finishActivity(DriverSchoolActivity.class);
                                    ActManager.getAppManager().finishActivity(DriverSchoolDetailActivity.class);
                                    ActManager.getAppManager().finishActivity(DriverSchoolPayActivity.class);
                                    ActManager.getAppManager().finishActivity(LMSJActivity.class);
                                    ActManager.getAppManager().finishActivity(LMSJMembersActivity.class);
                                } else {
                                    toastUtil.setMessage(mContext, payResponse.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }
}
