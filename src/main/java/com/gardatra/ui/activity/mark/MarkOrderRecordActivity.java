/*
 * Lists the signed-in user's orders and lets one order be paid through one of three
 * server-prepared routes. Each onResume fetches the order list for the user's phone number,
 * refills the shared recordBeanList in place and sets the LoadingLayout to Success, Empty or
 * Error; tapping a row opens MarkRecordDetailActivity with that row's order id. The public
 * showPopWindow is not called within this class; it stores an order id in orderId and shows a
 * full-screen chooser whose rows are dispatched by onClick. Each payment row asks the server for
 * parameters for that stored id and, on code "1", hands them to the Alipay PayTask on a worker
 * thread, to NormalWebActivity, or to the WeChat API. Alipay results return to the UI thread
 * through mHandler. initView uses the mContext and adapter that initData creates, so initData has
 * to run first.
 */
package com.gardatra.ui.activity.mark;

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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.gardatra.R;
import com.gardatra.control.AutoLayoutManager;
import com.gardatra.control.adapter.MarkOrderRecordRecyclerViewAdapter;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.MarkOrderRecordBean;
import com.gardatra.model.PayResponse;
import com.gardatra.model.PayResult;
import com.gardatra.ui.activity.web.NormalWebActivity;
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

/**
 * The activity is itself the click listener for the chooser's four rows, and onClick tells them
 * apart by view id.
 */
public class MarkOrderRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This path is relative: getData puts UrlUtil.getDataUrlHead() before it and the user's phone
     * number after it. The three payment addresses below are absolute, and onClick appends orderId
     * to them.
     */
    public static final String GET_MARK_RECORD_URL = "/rest/mall/orderlist/";
    private static final String TO_ALIPAY = "https://pay.paygate.example/rest/mall/alipay/";
    private static final String TO_JHPAY = "https://pay.paygate.example/rest/mall/jhpay/";
    private static final String TO_WEIXIN = "https://pay.paygate.example/rest/mall/wxpay/";
    /**
     * These are the what codes that mHandler switches on.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private Context mContext;

    private LoadingLayout loadingLayout;
    private RecyclerView recyclerView;
    private MarkOrderRecordRecyclerViewAdapter adapter;
    private List<MarkOrderRecordBean> recordBeanList;
    private Gson gson;

    private PopupWindow mPopupWindow;
    private View status_bar_content;

    private PayResponse payResponse;
    private AlertDialog dialog;
    private IWXAPI api;
    /**
     * Written by showPopWindow and read by every payment branch of onClick, so a payment always
     * uses the id of the popup shown most recently.
     */
    private String orderId = null;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread. This lets handleMessage show dialogs and toasts for results posted from the
     * payment thread.
     */
    private android.os.Handler mHandler = new android.os.Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw string that PayTask.pay returned, and PayResult splits it
                    // into a status and a result.
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
//交易成功回调
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setIcon(R.drawable.hint_icon); // 设置警告图标
                        builder.setTitle("订单支付成功");
                        builder.setCancelable(false);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        });
                        builder.create().show();
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    } else if (TextUtils.equals(resultStatus, "8000")) {
//待回调
                        toastUtil.setMessage(mContext, "支付结果确认中", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    } else {

//支付失败
                        toastUtil.setMessage(mContext, "支付失败", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                        // 该笔订单支付失败
                    }
                    break;
                }

                case SDK_CHECK_FLAG: {
                    // Shows whatever object the message carries, concatenated after the label.
                    toastUtil.setMessage(mContext, "检查结果为：" + msg.obj, R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    protected void onResume() {
        // Fetching on every resume also refreshes the list after coming back from the detail
        // screen or a payment screen.
        getData();

        // Repeats the status-bar check from initTitleBar: above KitKat the spacer is hidden, on
        // KitKat exactly it is shown, and below KitKat it is left unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A popup still showing when the activity is destroyed would be left attached to a dead
        // window, so it is dismissed first.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        recordBeanList = new ArrayList<>();
        // The adapter keeps this same list instance, so getData changes it in place and only needs
        // notifyDataSetChanged.
        adapter = new MarkOrderRecordRecyclerViewAdapter(this, recordBeanList);

        // The WeChat branch of onClick sends its PayReq through this api object.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void getData() {
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_MARK_RECORD_URL + UserInfoUtil.getUserPhoneNum(mContext))
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body of two characters or fewer, such as "[]" (length 2), counts as no
                        // orders and shows Empty without parsing. A longer body is parsed as a
                        // JSON array of MarkOrderRecordBean.
                        if (response.body().length() > 2) {
                            List<MarkOrderRecordBean> list = gson.fromJson(response.body(), new TypeToken<List<MarkOrderRecordBean>>() {
                            }.getType());
                            // Clearing first makes each refresh replace the rows instead of
                            // appending duplicates of orders already shown.
                            if (recordBeanList.size() > 0) {
                                recordBeanList.clear();
                            }
                            recordBeanList.addAll(list);
                            adapter.notifyDataSetChanged();
                            loadingLayout.setStatus(LoadingLayout.Success);
                        } else {
                            loadingLayout.setStatus(LoadingLayout.Empty);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On error the list keeps whatever rows it already held, and only the
                        // layout status changes.
                        loadingLayout.setStatus(LoadingLayout.Error);
                    }
                });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_mark_order_record);
        initTitleBar();
        recyclerView = findViewById(R.id.recyclerview_mark_order_record);
        // Vertical layout, not reversed.
        AutoLayoutManager autoLayoutManager = new AutoLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(autoLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MarkOrderRecordRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.setClass(mContext, MarkRecordDetailActivity.class);
                // position indexes recordBeanList, the list the adapter displays, so the id
                // belongs to the tapped row.
                intent.putExtra("OrderId", recordBeanList.get(position).getOrderId());
                startActivity(intent);
            }
        });
        loadingLayout = findViewById(R.id.loading_layout);
        loadingLayout.setEmptyText("暂无订单");
        // The layout stays in Loading until getData's reply switches it to Success, Empty or
        // Error.
        loadingLayout.setStatus(LoadingLayout.Loading);
    }


    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout layoutLocation = findViewById(R.id.title_bar_ll_location);
        LinearLayout layoutBack = findViewById(R.id.title_bar_ll_back);
        TextView tvTitle = findViewById(R.id.title_bar_tv_title);
        layoutLocation.setVisibility(View.GONE);
        layoutBack.setVisibility(View.VISIBLE);
        tvTitle.setText("我的订单");
        tvTitle.setTextSize(18);
        /**返回键监听事件*/
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏键盘
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is hidden before finish() so it does not stay open over the
                // previous screen.
                inputMethodManager.hideSoftInputFromWindow(MarkOrderRecordActivity.this.getWindow().getDecorView().getWindowToken(), 0);

                finish();
            }
        });
    }

    //点击下单
    public void showPopWindow(String orderId) {
        // The id is kept until the user picks a payment row, where it is appended to the request
        // URL.
        this.orderId = orderId;
        View mContentView = LayoutInflater.from(mContext).inflate(R.layout.pop_layout_commit, null);
        // Full width and height, and focusable (last argument true), so the popup takes input away
        // from the list behind it.
        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setContentView(mContentView);

        // Touches outside do not dismiss it, and because it fills the screen the title row is the
        // way to close it without paying.
        mPopupWindow.setOutsideTouchable(false);


        LinearLayout ll_title = mContentView.findViewById(R.id.ll_title_pop_commit);
        LinearLayout ll_alipay = mContentView.findViewById(R.id.ll_alipay_pop_commit);
        LinearLayout ll_jianhang = mContentView.findViewById(R.id.ll_jianhang_pop_commit);
        LinearLayout ll_weixin = mContentView.findViewById(R.id.ll_weixin_pop_commit);

        ll_title.setOnClickListener(this);
        ll_alipay.setOnClickListener(this);
        ll_jianhang.setOnClickListener(this);
        ll_weixin.setOnClickListener(this);

        //弹出全屏的popupwindow
        View rootview = getWindow().getDecorView();
        // Anchored to the decor view at 0,0 so the full-screen popup covers the whole window.
        mPopupWindow.showAtLocation(rootview, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.ll_title_pop_commit:
                mPopupWindow.dismiss();
                break;
            case R.id.ll_alipay_pop_commit:
                // The Alipay route starts only when isAliPayAvilible returns true. Otherwise the
                // user just gets a toast and no request is made.
                if (isAliPayAvilible(mContext)) {

                    OkGo.<String>get(TO_ALIPAY + orderId
                    )
                            .tag(mContext)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    // The reply goes into the payResponse field, which the worker
                                    // thread reads later. A code other than "1" shows desc as the
                                    // error message. On "1", desc is the string passed to
                                    // PayTask.pay.
                                    payResponse = gson.fromJson(response.body(), PayResponse.class);
                                    if (payResponse.getCode().equals("1")) {
                                        Runnable payRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                // PayTask.pay blocks until the payment flow ends, so
                                                // it runs on its own thread and posts the result to
                                                // mHandler as SDK_PAY_FLAG.
                                                PayTask alipay = new PayTask(MarkOrderRecordActivity.this);
                                                String result = alipay.pay(payResponse.getDesc(), true);

                                                Message msg = new Message();
                                                msg.what = SDK_PAY_FLAG;
                                                msg.obj = result;
                                                mHandler.sendMessage(msg);
                                            }
                                        };
                                        //启动独立线程进行订单支付
                                        Thread payThread = new Thread(payRunnable);
                                        payThread.start();
                                        // The chooser closes as soon as the thread starts, before
                                        // any payment result exists. The outcome is reported later
                                        // by mHandler.
                                        mPopupWindow.dismiss();
                                    } else {
                                        toastUtil.setMessage(mContext, payResponse.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });


                } else {
                    toastUtil.setMessage(mContext, "未安装支付宝", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.ll_jianhang_pop_commit:
                // This route has no installed-app check. On code "1", desc is used as the page
                // address that NormalWebActivity opens.
                OkGo.<String>get(TO_JHPAY + orderId
                )
                        .tag(mContext)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                payResponse = gson.fromJson(response.body(), PayResponse.class);

                                if (payResponse.getCode().equals("1")) {
                                    Intent intent = new Intent();
                                    intent.setClass(mContext, NormalWebActivity.class);
                                    intent.putExtra("title", "中国建设银行支付");
                                    intent.putExtra("web_url", payResponse.getDesc());
                                    startActivity(intent);
                                    mPopupWindow.dismiss();
                                } else {
                                    toastUtil.setMessage(mContext, payResponse.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                break;

            case R.id.ll_weixin_pop_commit:
                // On code "1", the reply's appid, partnerid, prepayid, noncestr, stamp and sign
                // are copied into a PayReq with a fixed packageValue. sendReq hands it to WeChat,
                // and this class handles no result for it.
                OkGo.<String>get(TO_WEIXIN + orderId)
                        .tag(mContext)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                payResponse = gson.fromJson(response.body(), PayResponse.class);
                                if (payResponse.getCode().equals("1")) {
                                    PayReq request = new PayReq();
                                    request.appId = payResponse.getAppid();
                                    request.partnerId = payResponse.getPartnerid();
                                    request.prepayId = payResponse.getPrepayid();
                                    request.nonceStr = payResponse.getNoncestr();
                                    request.timeStamp = payResponse.getStamp();
                                    // Fixed constant; every other signed field comes from the
                                    // server reply.
                                    request.packageValue = "Sign=WXPay";
                                    request.sign = payResponse.getSign();
                                    request.extData = "app data"; // optional
                                    api.sendReq(request);
                                    mPopupWindow.dismiss();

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
