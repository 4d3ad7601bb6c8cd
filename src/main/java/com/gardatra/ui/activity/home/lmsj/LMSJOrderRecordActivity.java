/*
 * Shows the signed-in user's voucher orders in a list and lets the user pay for one with Alipay,
 * WeChat Pay or a China Construction Bank web page. initData creates the Gson parser, the WeChat
 * API, the backing list and its adapter, and initView needs that adapter, so initData must run
 * first. onResume reloads the list each time the screen returns. showPopWindow stores the chosen
 * order id in a field, and onClick reads it to request payment data for that order from the
 * server. The Alipay result comes back on a worker thread and is handed to mHandler to be shown on
 * the main thread.
 */
package com.gardatra.ui.activity.home.lmsj;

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
import com.gardatra.control.adapter.LMSJOrderRecordAdapter;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.LMSJOrderRecordBean;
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

public class LMSJOrderRecordActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private Gson gson;
    private LoadingLayout loadingLayout;
    private RecyclerView recyclerView;
    private View status_bar_content;
    /**
     * Shared with the adapter, so getData refills this same instance instead of replacing it; a
     * new list would leave the adapter showing stale rows.
     */
    private List<LMSJOrderRecordBean> recordBeanList;
    private LMSJOrderRecordAdapter adapter;
    private AlertDialog dialog;

    private PopupWindow mPopupWindow;
    /**
     * Holds the most recently parsed payment response; all three payment callbacks write it, and
     * the Alipay runnable reads it later from its worker thread.
     */
    private PayResponse payResponse;
    private IWXAPI api;
    /**
     * Set by showPopWindow and read by every payment branch of onClick, so the popup must be shown
     * before any payment row can act on an order.
     */
    private String orderId;

    /**
     * Message codes for mHandler: SDK_PAY_FLAG carries the raw Alipay result string, and
     * SDK_CHECK_FLAG shows msg.obj in a toast.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * Appended to the host from UrlUtil and followed by the user's phone number to form the
     * order-list request.
     */
    private static final String GET_ORDER_RECORD_URL = "/rest/enterprise/voucherOrderList/";
    //支付宝支付地址
    private final static String TO_ALIPAY = "https://pay.example/rest/enterprise/alipay/";
    //微信支付地址
    private final static String TO_WEIXIN = "https://pay.example/rest/enterprise/wxpay/";
    //建行支付地址
    private final static String TO_JHPAY = "https://pay.example/rest/enterprise/jhpay/";

    /**
     * 异步处理
     */
    private Handler mHandler = new Handler() {
        // Created with the no-argument constructor while the activity is constructed, so it binds
        // to that thread's looper and its dialogs and toasts run there.
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw string returned by PayTask.pay; only resultStatus
                    // decides which branch runs below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setIcon(R.drawable.hint_icon);
                        builder.setTitle("订单支付成功");
                        builder.setCancelable(false);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        toastUtil.setMessage(mContext, "支付结果确认中", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();

                    } else {
                        toastUtil.setMessage(mContext, "支付失败", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // Shows whatever object the sender put in msg.obj, concatenated as text after
                    // the label.
                    toastUtil.setMessage(mContext, "检查结果为：" + msg.obj, R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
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
        // The WeChat API object is registered once here and reused by the WeChat branch of
        // onClick, which calls api.sendReq.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        recordBeanList = new ArrayList<>();
        adapter = new LMSJOrderRecordAdapter(this,recordBeanList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the status-bar check from initTitleBar, so status_bar_content must already have
        // been found in initView before the first onResume.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        // Reloads on every resume, so returning from the bank web page or a payment app refreshes
        // the order list.
        getData();
    }

    public void getData() {
        String urlString = UrlUtil.getDataUrlHead() + GET_ORDER_RECORD_URL + UserInfoUtil.getUserPhoneNum(mContext);
        OkGo.<String>get(urlString).tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                //返回内容长度不大于2时视为无订单
                if (response.body().length() > 2) {
                    // For example, a body of "[]" has length 2 and shows the empty state, while
                    // any longer body is parsed as a JSON array of order beans. Only onSuccess is
                    // handled, so a failed request leaves the layout in its Loading state.
                    List<LMSJOrderRecordBean> mList = gson.fromJson(response.body(), new TypeToken<List<LMSJOrderRecordBean>>() {
                    }.getType());
                    // Clearing and then adding keeps the instance the adapter holds;
                    // notifyDataSetChanged then redraws every row.
                    if (recordBeanList.size() > 0) {
                        recordBeanList.clear();
                    }
                    recordBeanList.addAll(mList);
                    adapter.notifyDataSetChanged();
                    loadingLayout.setStatus(LoadingLayout.Success);
                } else {
                    loadingLayout.setStatus(LoadingLayout.Empty);
                }
            }
        });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_lmsj_order_record);
        initTitleBar();

        loadingLayout = findViewById(R.id.loading_layout);
        recyclerView = findViewById(R.id.recyclerview);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerDrawableListItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        // Row taps do nothing here; paying goes through showPopWindow instead.
        adapter.setOnItemClickListener(new LMSJOrderRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
            }
        });
        recyclerView.setAdapter(adapter);
        loadingLayout.setEmptyText("暂无订单");
        // Starts in Loading; the getData callback later switches it to Success or to Empty with
        // the text set above.
        loadingLayout.setStatus(LoadingLayout.Loading);
    }

    //半透明状态栏
    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        //沉浸式状态只在大于等于4.4的系统才有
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
        tv_title.setText("我的订单");
        tv_title.setTextSize(18);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard before finishing so it does not stay on screen after the
                // activity closes.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                LMSJOrderRecordActivity.this.finish();
            }
        });
    }

    //弹出popupWindow
    public void showPopWindow(String orderId){
        // Each call builds a new PopupWindow and overwrites mPopupWindow, so onClick always
        // dismisses the most recent one.
        this.orderId=orderId;
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_layout_commit, null);
        // Fills the whole window and is focusable; with outside touches disabled, the title row is
        // the only view here that dismisses it.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setContentView(contentView);
        mPopupWindow.setOutsideTouchable(false);

        LinearLayout ll_title= (LinearLayout) contentView.findViewById(R.id.ll_title_pop_commit);
        LinearLayout ll_alipay= (LinearLayout) contentView.findViewById(R.id.ll_alipay_pop_commit);
        LinearLayout ll_jianhang= (LinearLayout) contentView.findViewById(R.id.ll_jianhang_pop_commit);
        LinearLayout ll_weixin= (LinearLayout) contentView.findViewById(R.id.ll_weixin_pop_commit);
        // All four rows route to this activity's onClick, which tells them apart by view id.
        ll_title.setOnClickListener(this);
        ll_alipay.setOnClickListener(this);
        ll_jianhang.setOnClickListener(this);
        ll_weixin.setOnClickListener(this);

        View rootview = getWindow().getDecorView();
        // Anchored at the top-left corner of the decor view with no gravity, so the full-size
        // popup covers the activity.
        mPopupWindow.showAtLocation(rootview, Gravity.NO_GRAVITY,0,0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_title_pop_commit:
                // Only the title row dismisses the popup; the payment branches leave it open.
                mPopupWindow.dismiss();
                break;
            case R.id.ll_alipay_pop_commit:
                // The server is asked for Alipay data only when the check passes; otherwise a
                // toast reports that Alipay is not installed.
                if (isAliPayAvilible(mContext)){
                    String urlString=TO_ALIPAY+orderId;
                    OkGo.<String>get(urlString).tag(mContext).execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            payResponse = gson.fromJson(response.body(),PayResponse.class);
                            // Code "1" means desc carries the signed order string for the SDK; any
                            // other code means desc is an error message shown as a toast.
                            if (payResponse.getCode().equals("1")){
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // PayTask.pay blocks until the user finishes in Alipay, so
                                        // it runs on a new thread; passing true lets the SDK show
                                        // its own loading indicator. The result string is then
                                        // posted to mHandler under SDK_PAY_FLAG.
                                        PayTask alipay = new PayTask(LMSJOrderRecordActivity.this);
                                        String result = alipay.pay(payResponse.getDesc(), true);
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                };
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            }else {
                                toastUtil.setMessage(mContext, payResponse.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }else {
                    toastUtil.setMessage(mContext, "未安装支付宝", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_jianhang_pop_commit:
                String urlString1=TO_JHPAY+orderId;
                OkGo.<String>get(urlString1).tag(mContext).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        payResponse = gson.fromJson(response.body(),PayResponse.class);
                        // On code "1", desc is the bank payment URL, passed to MyPrimWebActivity
                        // under the "web_url" extra along with a page title.
                        if (payResponse.getCode().equals("1")){
                            Intent intent = new Intent();
                            intent.setClass(mContext, MyPrimWebActivity.class);
                            intent.putExtra("title", "中国建设银行支付");
                            intent.putExtra("web_url", payResponse.getDesc());
                            startActivity(intent);
                        }else {
                            toastUtil.setMessage(mContext, payResponse.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case R.id.ll_weixin_pop_commit:
                String urlString2=TO_WEIXIN+orderId;
                OkGo.<String>get(urlString2).tag(mContext).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        payResponse = gson.fromJson(response.body(),PayResponse.class);
                        if (payResponse.getCode().equals("1")){
                            // Copies the server-signed fields into a WeChat payment request;
                            // packageValue is the fixed "Sign=WXPay" string and extData is an
                            // optional pass-through value.
                            PayReq req = new PayReq();
                            req.appId = payResponse.getAppid();
                            req.partnerId = payResponse.getPartnerid();
                            req.prepayId = payResponse.getPrepayid();
                            req.nonceStr = payResponse.getNoncestr();
                            req.timeStamp = payResponse.getStamp();
                            req.packageValue = "Sign=WXPay";
                            req.sign = payResponse.getSign();
                            req.extData = "app data"; // optional
                            // Hands the request to the WeChat app through the registered API; this
                            // class does not receive or show the WeChat payment result.
                            api.sendReq(req);
                        }else {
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
