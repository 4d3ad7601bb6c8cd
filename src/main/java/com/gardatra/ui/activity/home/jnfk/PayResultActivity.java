/*
 * Pays one traffic fine. The fine from the intent supplies the name, phone, number and amount on
 * screen, and the order id used in every payment request. Each pay button sends a GET with the
 * order id appended, except CCB when a jhUrl is given. A reply with code "1" carries the payment
 * data in its fields; any other code puts the error text in desc, which is shown as a toast.
 * Alipay pays on a worker thread and posts its raw result to mHandler, WeChat hands a PayReq to
 * the registered IWXAPI, and CCB opens a bank page in MyPrimWebActivity.
 */
package com.gardatra.ui.activity.home.jnfk;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.gardatra.R;
import com.gardatra.model.PayBean;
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

/**
 * 罚款支付: shows the fine order (extra "PayBean": the new order from JNFKActivty, or a fine from
 * the order lists) and pays it by Alipay, WeChat or CCB. A fine from the lists also carries its
 * CCB page as "jhUrl", which is opened directly.
 */
public class PayResultActivity extends BaseActivity implements View.OnClickListener {
    private static final String TO_ALIPAY = "http://pay.carservice.example/rest/payfine/alipay/";
    private static final String TO_WEIXIN = "http://pay.carservice.example/rest/payfine/wxpay/";
    private static final String TO_JHPAY = "http://pay.carservice.example/rest/payfine/jhpay/";
    /**
     * The what value that marks an Alipay result; mHandler ignores messages with any other what.
     */
    private static final int SDK_PAY_FLAG = 1;

    private Gson gson;
    /**
     * Created and registered in initData; the WeChat branch sends its PayReq through it.
     */
    private IWXAPI api;
    /**
     * The fine: a PayBean, or the order list's MyOrderBean.PayFineBean, which extends it.
     */
    private PayBean payBean;
    private String orderId;
    /**
     * The CCB page handed in by the order lists; when it is non-empty the CCB button opens it
     * without asking the server.
     */
    private String jhUrl;
    private View status_bar_content;

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there and
     * can show dialogs and toasts for results posted from the Alipay worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                // Parses the raw string returned by PayTask. Status 9000 shows a success dialog
                // that can't be cancelled, 8000 a toast that the result is being confirmed, and
                // any other status, null included, a failure toast.
                String resultStatus = new PayResult((String) msg.obj).getResultStatus();
                if ("9000".equals(resultStatus)) {
                    new AlertDialog.Builder(PayResultActivity.this)
                            .setIcon(R.drawable.hint_icon)
                            .setTitle("订单支付成功")
                            .setCancelable(false)
                            .setPositiveButton("确定", null)
                            .create().show();
                } else if ("8000".equals(resultStatus)) {
                    toastUtil.setMessage(mContext, "支付结果确认中", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                } else {
                    toastUtil.setMessage(mContext, "支付失败", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                }
            }
        }
    };

    @Override
    protected void initData() {
        gson = new Gson();
        // The same app id creates and registers the API, and this has to happen before the WeChat
        // branch calls sendReq.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        api.registerApp("YOUR_WEIXIN_APP_ID");
        // The extra must be present, because the next line dereferences it; initView and onClick
        // also rely on payBean and orderId set here.
        payBean = (PayBean) getIntent().getSerializableExtra("PayBean");
        // A new order has orderId; a fine from the lists is paid by its payFineId.
        orderId = payBean.getOrderId() != null ? payBean.getOrderId() : payBean.getPayFineId();
        jhUrl = getIntent().getStringExtra("jhUrl");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_pay_result);
        initTitleBar();
        ((TextView) findViewById(R.id.tv_pay_name)).setText(payBean.getName());
        ((TextView) findViewById(R.id.tv_pay_phone)).setText(payBean.getMp());
        ((TextView) findViewById(R.id.tv_num)).setText(payBean.getNum());
        ((TextView) findViewById(R.id.tv_pay_price)).setText("￥" + payBean.getMoney());
        // The fee note is set only when the service money is nonzero, e.g. 5 gives "(含服务费5元)"; at
        // 0 the view keeps its layout text.
        if (payBean.getServiceMoney() != 0) {
            ((TextView) findViewById(R.id.tv_pay_service_money)).setText("(含服务费" + payBean.getServiceMoney() + "元)");
        }
        // All three pay rows share this activity as their listener, and onClick tells them apart
        // by view id.
        findViewById(R.id.ll_payfine_alipay).setOnClickListener(this);
        findViewById(R.id.ll_payfine_weixin).setOnClickListener(this);
        findViewById(R.id.ll_payfine_jianhang).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_payfine_alipay:
                // Without Alipay installed, a toast is shown and no request is made.
                if (!isAliPayAvilible(mContext)) {
                    toastUtil.setMessage(mContext, "未安装支付宝", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                    break;
                }
                // Tagged with the activity so OkGo can cancel the request by tag; only onSuccess
                // is overridden, so only a successful reply is handled here.
                OkGo.<String>get(TO_ALIPAY + orderId).tag(this).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        final PayResponse payInfo = gson.fromJson(response.body(), PayResponse.class);
                        // On code "1", desc holds the Alipay order string passed to PayTask;
                        // otherwise desc is the error text that is shown.
                        if (payInfo.getCode().equals("1")) {
                            // PayTask.pay blocks until Alipay returns, so it runs off the UI thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String result = new PayTask(PayResultActivity.this).pay(payInfo.getDesc(), true);
                                    // The result reaches the UI thread as msg.obj under
                                    // SDK_PAY_FLAG.
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            }).start();
                        } else {
                            toastUtil.setMessage(mContext, payInfo.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                        }
                    }
                });
                break;
            case R.id.ll_payfine_weixin:
                OkGo.<String>get(TO_WEIXIN + orderId).tag(this).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        PayResponse payInfo = gson.fromJson(response.body(), PayResponse.class);
                        if (payInfo.getCode().equals("1")) {
                            // Copies the server-signed fields into a PayReq and hands it to
                            // WeChat; nothing in this class receives the WeChat outcome.
                            PayReq req = new PayReq();
                            req.appId = payInfo.getAppid();
                            req.partnerId = payInfo.getPartnerid();
                            req.prepayId = payInfo.getPrepayid();
                            req.nonceStr = payInfo.getNoncestr();
                            req.timeStamp = payInfo.getStamp();
                            req.packageValue = "Sign=WXPay";
                            req.sign = payInfo.getSign();
                            req.extData = "app data";
                            api.sendReq(req);
                        } else {
                            toastUtil.setMessage(mContext, payInfo.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                        }
                    }
                });
                break;
            case R.id.ll_payfine_jianhang:
                // A non-empty jhUrl skips the server: the page is opened directly and the case
                // ends.
                if (!TextUtils.isEmpty(jhUrl)) {
                    openCCB(jhUrl);
                    break;
                }
                OkGo.<String>get(TO_JHPAY + orderId).tag(this).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        PayResponse payInfo = gson.fromJson(response.body(), PayResponse.class);
                        if (payInfo.getCode().equals("1")) {
                            // On code "1", desc is the CCB page URL rather than a message.
                            openCCB(payInfo.getDesc());
                        } else {
                            toastUtil.setMessage(mContext, payInfo.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Opens url in MyPrimWebActivity under a fixed CCB title; used both for jhUrl and for the URL
     * from the server.
     */
    private void openCCB(String url) {
        Intent intent = new Intent(mContext, MyPrimWebActivity.class);
        intent.putExtra("title", "中国建设银行支付");
        intent.putExtra("web_url", url);
        startActivity(intent);
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // The status-bar spacer is shown on KitKat and hidden on later versions; earlier versions
        // keep the layout's setting.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_location = findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_back = findViewById(R.id.title_bar_ll_back);
        TextView tv_title = findViewById(R.id.title_bar_tv_title);
        ll_location.setVisibility(View.GONE);
        ll_back.setVisibility(View.VISIBLE);
        tv_title.setText("罚款支付");
        tv_title.setTextSize(18);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
