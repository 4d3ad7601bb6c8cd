/*
 * Lists the current user's coaching orders and lets the user pay for one through one of three
 * channels. getData runs on every onResume, so coming back from a payment screen reloads the list.
 * The public pay(orderId) stores the id and opens a full-screen popup. onClick sends taps on that
 * popup by view id: each channel requests payment data for the stored orderId. On code "1" it
 * either runs the Alipay SDK on a worker thread whose result comes back through mHandler, opens a
 * web page, or sends a WeChat PayReq. orderId, popupWindow and payResponse are fields these steps
 * share, written in that order.
 */
package com.gardatra.ui.activity.home.lmsj.school_driver.pl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.gardatra.R;
import com.gardatra.control.adapter.DriverSchoolPlOrderAdapter;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.PLOrderRecordBean;
import com.gardatra.model.PayResponse;
import com.gardatra.model.PayResult;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.gardatra.ui.divider.DividerDrawableListItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class DriverSchoolPLOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The user's phone number from UserInfoUtil is appended to this path, so the list is looked up
     * by phone rather than by an order id.
     */
    private static final String GET_PL_ORDER_URL = "/rest/school/coachorder/";
    /**
     * Each of these three payment prefixes gets the stored orderId appended in onClick. Unlike the
     * order list, they are not built from UrlUtil's data head.
     */
    private static final String TO_WEIXIN = "https://pay.driverapp.example/rest/coach/payinfo/";
    private static final String TO_ALIPAY = "https://pay.driverapp.example/rest/coach/alipay/";
    private static final String TO_JHPAY = "https://pay.driverapp.example/rest/coach/jhpay/";
    private Context mContext;
    private LoadingLayout loadingLayout;
    private RecyclerView recyclerView;
    private Gson gson;
    private List<PLOrderRecordBean> orderRecordBeanList;
    private DriverSchoolPlOrderAdapter adapter;
    private PopupWindow popupWindow;
    private IWXAPI api;
    /**
     * Holds the most recently parsed payment response. The Alipay runnable reads its desc from
     * this field on the worker thread instead of getting a copy.
     */
    private PayResponse payResponse;
    private View status_bar_content;
    /**
     * Written by pay and read by every channel request in onClick, so pay must run before any
     * popup row is tapped.
     */
    private String orderId;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        orderRecordBeanList = new ArrayList<>();
        adapter = new DriverSchoolPlOrderAdapter(DriverSchoolPLOrderActivity.this, orderRecordBeanList);
        // The WeChat API object is created and registered with the same app id here, before any
        // PayReq is sent from onClick.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_driver_school_pl_order);
        initTitleBar();
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // The spinner stays until getData's onSuccess picks Success or Empty.
        loadingLayout.setStatus(LoadingLayout.Loading);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerDrawableListItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Runs getData on the first start too, because initView does not fetch. Every return to this
     * screen, such as after a payment page, refetches the orders.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The title setup matches the list screen: the status-bar placeholder is shown only on API 19,
     * the location row is hidden, the back row is shown, and the title text is set.
     */
    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout llLocation = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout llBack = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView tvTitle = (TextView) findViewById(R.id.title_bar_tv_title);
        llLocation.setVisibility(View.GONE);
        llBack.setVisibility(View.VISIBLE);
        tvTitle.setText("我的订单");
        tvTitle.setTextSize(18);

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    /**
     * Because onResume calls this repeatedly, the clear-then-addAll below is what stops entries
     * from doubling on each resume.
     */
    public void getData() {
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_PL_ORDER_URL + UserInfoUtil.getUserPhoneNum(mContext))
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // 返回内容比空数组 "[]" 长时才有数据
                        if (response.body().length() > 2) {
                            // The response is parsed into a typed list through a TypeToken so Gson
                            // builds PLOrderRecordBean elements.
                            List<PLOrderRecordBean> beanList = gson.fromJson(response.body(), new TypeToken<List<PLOrderRecordBean>>() {
                            }.getType());
                            if (orderRecordBeanList.size() > 0) {
                                orderRecordBeanList.clear();
                            }
                            orderRecordBeanList.addAll(beanList);
                            adapter.notifyDataSetChanged();
                            loadingLayout.setStatus(LoadingLayout.Success);
                        } else {
                            loadingLayout.setStatus(LoadingLayout.Empty);
                        }
                    }
                });
    }

    /**
     * Entry point for paying one order. The id is saved first because the popup's click handlers
     * read it later from the field, not from a parameter.
     */
    public void pay(String orderId) {
        this.orderId = orderId;
        showPopWindow();
    }

    /**
     * A new PopupWindow is inflated on each call. It matches the parent in both directions and is
     * focusable, and it is anchored at 0,0 on the decor view so it covers the whole window.
     */
    private void showPopWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_layout_commit, null);
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(view);
        // Outside touches do not close it. Only the title row or a successful channel request
        // calls dismiss.
        popupWindow.setOutsideTouchable(false);
        LinearLayout llTitle = view.findViewById(R.id.ll_title_pop_commit);
        LinearLayout llAliPay = view.findViewById(R.id.ll_alipay_pop_commit);
        LinearLayout llJHPay = view.findViewById(R.id.ll_jianhang_pop_commit);
        LinearLayout llWeixinPay = view.findViewById(R.id.ll_weixin_pop_commit);
        // All four rows share this activity as their listener, so onClick tells them apart by view
        // id.
        llTitle.setOnClickListener(this);
        llAliPay.setOnClickListener(this);
        llJHPay.setOnClickListener(this);
        llWeixinPay.setOnClickListener(this);
        View root = getWindow().getDecorView();
        popupWindow.showAtLocation(root, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title row just closes the popup, with no request.
            case R.id.ll_title_pop_commit:
                popupWindow.dismiss();
                break;
            case R.id.ll_alipay_pop_commit:
                // The request is sent only when this check passes. Otherwise a toast reports that
                // the app is missing and the popup stays open.
                if (isAliPayAvilible(mContext)) {
                    OkGo.<String>get(TO_ALIPAY + orderId)
                            .tag(mContext)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    // desc does two jobs: on code "1" it is the order string
                                    // handed to PayTask, and on any other code it is the message
                                    // shown in the toast.
                                    payResponse = gson.fromJson(response.body(), PayResponse.class);
                                    if (payResponse.getCode().equals("1")) {
                                        final Runnable payRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                PayTask payTask = new PayTask(DriverSchoolPLOrderActivity.this);
                                                String result = payTask.pay(payResponse.getDesc(), true);

                                                // The raw result string goes back tagged
                                                // SDK_PAY_FLAG, and the handler parses it on the
                                                // main thread.
                                                Message msg = new Message();
                                                msg.what = SDK_PAY_FLAG;
                                                msg.obj = result;
                                                mHandler.sendMessage(msg);
                                            }
                                        };
                                        // 在子线程中调用支付，结果经 mHandler 回到主线程
                                        Thread payThread = new Thread(payRunnable);
                                        payThread.start();
                                        // The popup closes as soon as the thread starts, without
                                        // waiting for the payment result.
                                        popupWindow.dismiss();
                                    } else {
                                        toastUtil.setMessage(mContext, payResponse.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                                    }
                                }
                            });
                } else {
                    toastUtil.setMessage(mContext, "未安装支付宝", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                }
                break;
            case R.id.ll_jianhang_pop_commit:
                // This channel has no installation check. On code "1", desc is opened as a web URL
                // in MyPrimWebActivity.
                OkGo.<String>get(TO_JHPAY + orderId)
                        .tag(mContext)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                payResponse = gson.fromJson(response.body(), PayResponse.class);
                                if (payResponse.getCode().equals("1")) {
                                    Intent mIntent = new Intent();
                                    mIntent.setClass(mContext, MyPrimWebActivity.class);
                                    mIntent.putExtra("title", "中国建设银行支付");
                                    mIntent.putExtra("web_url", payResponse.getDesc());
                                    startActivity(mIntent);
                                    popupWindow.dismiss();
                                } else {
                                    toastUtil.setMessage(mContext, payResponse.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                                }
                            }
                        });
                break;
            case R.id.ll_weixin_pop_commit:
                OkGo.<String>get(TO_WEIXIN + orderId)
                        .tag(mContext)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                // On code "1", the signed fields from the server response are
                                // copied into the PayReq one by one.
                                payResponse = gson.fromJson(response.body(), PayResponse.class);
                                if (payResponse.getCode().equals("1")) {
                                    PayReq req = new PayReq();
                                    req.appId = payResponse.getAppid();
                                    req.partnerId = payResponse.getPartnerid();
                                    req.prepayId = payResponse.getPrepayid();
                                    req.nonceStr = payResponse.getNoncestr();
                                    req.timeStamp = payResponse.getStamp();
                                    // The WeChat SDK expects the fixed value "Sign=WXPay" in
                                    // packageValue for app payments, not a value from the server.
                                    req.packageValue = "Sign=WXPay";
                                    req.sign = payResponse.getSign();
                                    req.extData = "app data";
                                    // The request is handed to WeChat, and the popup is closed at
                                    // once. The payment result is not handled in this activity.
                                    api.sendReq(req);
                                    popupWindow.dismiss();
                                } else {
                                    toastUtil.setMessage(mContext, payResponse.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                                }
                            }
                        });
                break;

        }
    }

    /**
     * SDK_PAY_FLAG must equal the msg.what set by the Alipay worker thread for the handler to pick
     * it up.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * Created in a field initializer while the activity is built on the main thread, so the
     * Handler is bound to the main looper and handleMessage can update the UI.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw SDK result string, and only its status code decides
                    // which branch runs.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”时表示支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setIcon(R.drawable.hint_icon);
                        builder.setTitle("订单支付成功");
                        // The dialog cannot be cancelled with back or an outside tap. The positive
                        // button's empty listener still closes it, because AlertDialog buttons
                        // dismiss by default.
                        builder.setCancelable(false);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else {
                        // “8000”表示支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            toastUtil.setMessage(mContext, "支付结果确认中", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                        } else {
                            // 其他值按支付失败处理
                            toastUtil.setMessage(mContext, "支付失败", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // Shows msg.obj joined to a fixed prefix by string concatenation.
                    toastUtil.setMessage(mContext, "检查结果为：" + msg.obj, R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                    break;
                }
                default:
                    break;
            }
        }
    };
}
