/*
 * Shows a purchase confirmation page for one voucher, lets the user choose a quantity, submits the
 * order and then offers Alipay, bank web payment or WeChat Pay for it. initData reads the shop
 * name, voucher id and merchant id from the launching Intent and fetches the voucher. handler
 * fills the views when it arrives and recomputes the total whenever the quantity buttons change
 * count. Confirming the purchase calls doCommit, which posts the order and, on success, stores the
 * returned order id and opens a full-screen popup whose rows are handled by onClick. Each payment
 * route asks the server for payment data keyed by that order id, opens the order record page and
 * closes this screen and the voucher detail screen, while Alipay results come back through
 * mHandler.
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.LMSJCommitBean;
import com.gardatra.model.LMSJDetailBean;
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
import com.tsjsr.hbdriverlibs.control.ActManager;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

/**
 * 提交订单Activity
 */

public class LMSJCommitActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag under which initData logs the voucher id and doCommit logs the order id returned by
     * the server.
     */
    private static final String TAG = LMSJCommitActivity.class.getSimpleName();
    //电子券详情URL
    private static final String GET_VOUCHER_INFO_URL = "/rest/enterprise/voucherinfo/";
    //订单提交URL
    private static final String COMMIT_URL = "/rest/enterprise/saveorder";
    //支付宝
    private static final String TO_ALIPAY = "https://pay.payhost.example/rest/enterprise/alipay/";
    //建行
    private static final String TO_JHPAY = "https://pay.payhost.example/rest/enterprise/jhpay/";
    //微信
    private static final String TO_WEIXIN = "https://pay.payhost.example/rest/enterprise/wxpay/";

    /**
     * Message.what codes understood by mHandler: SDK_PAY_FLAG carries the raw Alipay result string
     * in obj, and SDK_CHECK_FLAG carries text shown in a toast.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private View status_bar_content;
    /**
     * Created and registered in initData; the WeChat branch of onClick sends its PayReq through
     * it, so initData must have run before that branch is reached.
     */
    private IWXAPI api;
    private Gson gson;
    /**
     * Holds this activity so the anonymous callbacks and handlers can use it for toasts, Glide,
     * intents and as the OkGo request tag.
     */
    private Context mContext;
    //商家名字
    private String shopName;
    //优惠券详情界面Url
    private String voucher_Detail_Url;
    //订单Id
    private String orderId = null;
    //电子券Id
    private String id;
    //商家Id
    private String eid; 
    //电子券详情Bean
    private LMSJDetailBean.VoucherBeanListBean voucherBean = null;
    //优惠券图片
    private ImageView voucher_Icon;
    //优惠券标题
    private TextView voucher_Title;
    //优惠券类型
    private TextView voucher_Type;
    //优惠券价格
    private TextView voucher_Price;
    //优惠券数量
    private TextView voucher_Count;
    //优惠券数量减号
    private ImageButton goods_Count_Minus;
    //优惠券数量加号
    private ImageButton goods_Count_Plus;
    //优惠券数量
    private int count = 1;
    //总价
    private TextView total_Price;
    private RelativeLayout rl_Commit;
    /**
     * Assigned in showPopWindow; every branch of onClick dismisses it, which works because the
     * popup rows only exist after showPopWindow has built it.
     */
    private PopupWindow mPopupWindow;
    /**
     * Replaced by each payment callback; the Alipay worker thread reads getDesc() from this field
     * when it runs rather than from a local copy.
     */
    private PayResponse payResponse;
    private AlertDialog dialog;


    /**
     * Reads the launch extras, prepares Gson and the WeChat API, then starts the voucher request.
     * The Id extra is appended to the voucher info URL, and Eid is later parsed as the merchant
     * number in doCommit.
     */
    @Override
    protected void initData() {
        this.mContext = this;
        gson = new Gson();
        shopName= getIntent().getStringExtra("ShopName");
        voucher_Detail_Url = getIntent().getStringExtra("Detail_Url");
        id = getIntent().getStringExtra("Id");
        eid = getIntent().getStringExtra("Eid");
        // The same app id string is passed to createWXAPI and registerApp, while PayReq.appId
        // later comes from the server response.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        Log.i(TAG, "initData: "+id);
        getVoucherInfo();

    }

    /**
     * Asynchronous GET of the voucher by id, tagged with this activity so OkGo can group it by
     * tag. Only onSuccess is overridden, so a failed request leaves voucherBean null and doCommit
     * then refuses to submit.
     */
    private void getVoucherInfo() {
        OkGo.<String>get(UrlUtil.getDataUrlHead()+GET_VOUCHER_INFO_URL+id).tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Gson returns null for an empty body, and then nothing is posted; a
                        // non-null bean is handed to handler as what 0 so the views are bound on
                        // the handler's thread.
                        voucherBean = gson.fromJson(response.body(), LMSJDetailBean.VoucherBeanListBean.class);
                        if (voucherBean != null) {
                            handler.sendEmptyMessage(0);
                        }
                    }
                });
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the activity. what 0 binds the fetched voucher to the views; any other what
     * recomputes the total from price times count.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // The image URL is the image host prefix joined with the voucher's image path, and
                // DiskCacheStrategy.ALL lets Glide keep it in its disk cache.
                Glide.with(mContext)
                        .load(UrlUtil.getImgUrlHead() + voucherBean.getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(voucher_Icon);
                voucher_Title.setText(shopName);
                voucher_Type.setText(voucherBean.getTitle());
                voucher_Price.setText("¥" + voucherBean.getPrice());
                total_Price.setText("¥" + voucherBean.getPrice());
                // The detail row's listener is attached only after the data arrives, so tapping
                // the row earlier does nothing. Once attached, it opens the voucher page in the
                // in-app web activity with the voucher id as a query parameter.
                RelativeLayout lmsj_goods_detail_layout = (RelativeLayout) findViewById(R.id.lmsj_commit_detail_layout);
                lmsj_goods_detail_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MyPrimWebActivity.class);
                        intent.putExtra("web_url", "http://m.mobilehost.example/hbjsr/voucher/voucher.html?id=" + voucherBean.getId());
                        intent.putExtra("title", "优惠详情");
                        startActivity(intent);
                    }
                });
            } else if (voucherBean != null) {
                // Rounds to cents by scaling. For example, price 12.5 and count 3 give 37.5, times
                // 100 is 3750, Math.round keeps 3750, and dividing by 100.0 shows ¥37.5. Any
                // digits past cents are rounded half up. The voucherBean check skips this while no
                // data has arrived.
                total_Price.setText("¥" + String.valueOf(Math.round(voucherBean.getPrice() * count * 100) / 100.0));
            }
        }
    };


    /**
     * Inflates the layout, finds the views and wires the quantity and buy buttons; count changes
     * are sent to handler as what 1 instead of updating the total inline.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_lmsj_commit);
        initTitleBar();
        voucher_Icon = (ImageView) findViewById(R.id.lmsj_commit_detail_layout_img);
        voucher_Title = (TextView) findViewById(R.id.lmsj_commit_detail_layout_title);
        voucher_Type = (TextView) findViewById(R.id.lmsj_commit_detail_layout_type);
        voucher_Count = (TextView) findViewById(R.id.lmsj_commit_count_layout_count);
        voucher_Price= (TextView) findViewById(R.id.lmsj_commit_detail_layout_price);
        goods_Count_Minus = (ImageButton) findViewById(R.id.lmsj_commit_count_layout_imgbtn_minus);
        goods_Count_Plus = (ImageButton) findViewById(R.id.lmsj_commit_count_layout_imgbtn_add);
        voucher_Count.setText(String.valueOf(count));
        goods_Count_Minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps count at least 1. A press at 1 changes nothing and sends no message.
                if (count != 1) {
                    count--;
                    voucher_Count.setText(String.valueOf(count));
                    handler.sendEmptyMessage(1);
                }
            }
        });
        goods_Count_Plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press adds one, shows the new count and asks handler to recompute the
                // total.
                count++;
                voucher_Count.setText(String.valueOf(count));
                handler.sendEmptyMessage(1);

            }
        });
        total_Price = (TextView) findViewById(R.id.lmsj_commit_total_price);
        rl_Commit = (RelativeLayout) findViewById(R.id.rl_lmsj_detail_buy);
        // Buying needs confirmation: only the positive button calls doCommit, and the negative
        // button's null listener just closes the dialog.
        rl_Commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mContext)
                        .setMessage("是否确认购买该商品？")
                        .setPositiveButton("立即购买", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                doCommit();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });

    }

    /**
     * Builds the order form from the loaded voucher, the chosen count and the user and device
     * info, then posts it as one JSON string in the formData parameter. Without a loaded voucher
     * it stops early with the network error toast.
     */
    private void doCommit() {
        if (voucherBean == null) {
            toastUtil.setMessage(mContext,"网络异常，请稍后重试",R.layout.custom_toast_layout,R.drawable.toast_radius,Toast.LENGTH_SHORT).show();
            return;
        }
        LMSJCommitBean lmsj_CommitBean = new LMSJCommitBean();
        // The Eid extra must be a decimal integer string, because Integer.parseInt throws
        // NumberFormatException for null or any other text.
        lmsj_CommitBean.setEid(Integer.parseInt(eid));
        lmsj_CommitBean.setVoucherId(voucherBean.getId());
        lmsj_CommitBean.setMemberMp(UserInfoUtil.getUserPhoneNum(mContext));
        lmsj_CommitBean.setNum(String.valueOf(count));
        // Uses the same cent rounding as the displayed total, so price 12.5 with count 2 submits
        // 25.0, matching what the page shows.
        lmsj_CommitBean.setPrice(Math.round(voucherBean.getPrice()*count*100)/100.0);
        lmsj_CommitBean.setVersionName(UserInfoUtil.getVersionName(mContext));
        lmsj_CommitBean.setDeviceName(UserInfoUtil.getDeviceName(mContext));
        OkGo.<String>post(UrlUtil.getDataUrlHead()+COMMIT_URL).tag(mContext)
                .params("formData", gson.toJson(lmsj_CommitBean))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HBDriverResult bean = gson.fromJson(response.body(), HBDriverResult.class);
                        // Code "1" means the order was created and the reply carries its order id,
                        // which opens the payment popup; any other code shows the server's desc
                        // text instead.
                        if (bean.getCode().equals("1")) {
                            String order_id = bean.getOrderId();
                            Log.i(TAG, "onSuccess: "+ order_id);
                            LMSJCommitActivity.this.showPopWindow(order_id);
                        }else {
                            toastUtil.setMessage(mContext,bean.getDesc(),R.layout.custom_toast_layout,R.drawable.toast_radius,Toast.LENGTH_SHORT).show();
                        }
                    }

                    // A network or HTTP failure shows the generic network toast; no popup opens
                    // and orderId stays unset.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        toastUtil.setMessage(mContext,"网络异常，请稍后重试",R.layout.custom_toast_layout,R.drawable.toast_radius,Toast.LENGTH_SHORT).show();

                    }
                });

    }

    /**
     * Configures the shared title bar: hides the location area, shows the back button, sets the
     * title, and decides whether the status bar placeholder is shown.
     */
    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // 仅4.4显示虚拟通知栏背景
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        LinearLayout ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView tv_title = (TextView) findViewById(R.id.title_bar_tv_title);

        ll_location.setVisibility(View.GONE);
        ll_back.setVisibility(View.VISIBLE);
        tv_title.setText("订单确认");
        tv_title.setTextSize(18);


        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击返回，隐藏键盘
                InputMethodManager inputManager = (InputMethodManager) LMSJCommitActivity.this
                        .getSystemService(INPUT_METHOD_SERVICE);
                // Uses the decor view's window token so any open keyboard closes before the screen
                // finishes.
                inputManager.hideSoftInputFromWindow(LMSJCommitActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                LMSJCommitActivity.this.finish();
            }
        });
    }


    /**
     * Repeats the status bar check each time the screen returns to the foreground; it relies on
     * initTitleBar having already assigned status_bar_content.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 仅4.4显示虚拟通知栏背景
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Stores the order id used by every payment URL in onClick, then shows a focusable popup that
     * fills the screen, placed at the top-left of the decor view. All four rows send their clicks
     * to this activity's onClick.
     */
    public void showPopWindow(String order_id) {
        this.orderId = order_id;
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_layout_commit, null);
        //声明一个弹出框
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);
        //为弹出框设置自定义布局
        mPopupWindow.setContentView(contentView);

        //点击弹出框外部不取消
        mPopupWindow.setOutsideTouchable(false);
        LinearLayout ll_title = (LinearLayout) contentView.findViewById(R.id.ll_title_pop_commit);
        LinearLayout ll_alipay = (LinearLayout) contentView.findViewById(R.id.ll_alipay_pop_commit);
        LinearLayout ll_jianhang = (LinearLayout) contentView.findViewById(R.id.ll_jianhang_pop_commit);
        LinearLayout ll_weixin= (LinearLayout) contentView.findViewById(R.id.ll_weixin_pop_commit);
        ll_title.setOnClickListener(this);
        ll_alipay.setOnClickListener(this);
        ll_jianhang.setOnClickListener(this);
        ll_weixin.setOnClickListener(this);

        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }


    /**
     * Handles the popup rows. Each payment branch appends orderId to its payment URL. On code "1"
     * it opens the order record page, starts the payment, dismisses the popup and finishes the
     * detail screen and this one through ActManager. Any other code shows desc in a toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The title row skips payment: it closes the popup, opens the order record page and
            // finishes this screen.
            case R.id.ll_title_pop_commit:
                //跳转至订单记录页
                mPopupWindow.dismiss();
                startActivity(new Intent(mContext, LMSJOrderRecordActivity.class));
                finish();
                break;
            case R.id.ll_alipay_pop_commit:

                // Alipay's presence is checked before any request, and when the check fails a
                // toast is shown and nothing is sent.
                if (!isAliPayAvilible(mContext)){
                    toastUtil.setMessage(mContext,"未安装支付宝",R.layout.custom_toast_layout,R.drawable.toast_radius,Toast.LENGTH_SHORT).show();
                    return;
                }
                OkGo.<String>get(TO_ALIPAY + orderId)
                        .tag(mContext)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                payResponse = gson.fromJson(response.body(), PayResponse.class);
                                if (payResponse.getCode().equals("1")) {
                                    startActivity(new Intent(mContext, LMSJOrderRecordActivity.class));
                                    // PayTask.pay blocks until the Alipay flow ends, so it runs on
                                    // a new thread. The server's desc text is passed as the order
                                    // info, and the raw result is posted to mHandler under
                                    // SDK_PAY_FLAG.
                                    Runnable payRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            PayTask alipay = new PayTask(LMSJCommitActivity.this);
                                            String result = alipay.pay(payResponse.getDesc(), true);

                                            Message msg = new Message();
                                            msg.what = SDK_PAY_FLAG;
                                            msg.obj = result;
                                            mHandler.sendMessage(msg);
                                        }
                                    };

                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();
                                    mPopupWindow.dismiss();
                                    // The record page was started before these finish calls, so it
                                    // stays on top once the detail and commit screens close.
                                    ActManager.getAppManager().finishActivity(LMSJDetailActivity.class);
                                    ActManager.getAppManager().finishActivity(LMSJCommitActivity.class);
                                }else {
                                    toastUtil.setMessage(mContext,payResponse.getDesc(),R.layout.custom_toast_layout,R.drawable.toast_radius,Toast.LENGTH_SHORT).show();
                                }}
                        });

                break;
            case R.id.ll_jianhang_pop_commit:
                // For the bank route the server returns a payment page URL in desc, which is
                // opened in the in-app web activity under a bank payment title.
                OkGo.<String>get(TO_JHPAY + orderId)
                        .tag(mContext)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                payResponse = gson.fromJson(response.body(), PayResponse.class);
                                if (payResponse.getCode().equals("1")) {
                                    startActivity(new Intent(mContext, LMSJOrderRecordActivity.class));
                                    Intent intent = new Intent();
                                    intent.setClass(mContext, MyPrimWebActivity.class);
                                    intent.putExtra("title", "中国建设银行支付");
                                    intent.putExtra("web_url",payResponse.getDesc());
                                    startActivity(intent);
                                    mPopupWindow.dismiss();
                                    ActManager.getAppManager().finishActivity(LMSJDetailActivity.class);
                                    ActManager.getAppManager().finishActivity(LMSJCommitActivity.class);
                                }else {
                                    toastUtil.setMessage(mContext,payResponse.getDesc(),R.layout.custom_toast_layout,R.drawable.toast_radius,Toast.LENGTH_SHORT).show();
                                }}
                        });
                break;
            case R.id.ll_weixin_pop_commit:
                OkGo.<String>get(TO_WEIXIN + orderId)
                        .tag(mContext)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                payResponse = gson.fromJson(response.body(), PayResponse.class);
                                if (payResponse.getCode().equals("1")) {
                                    startActivity(new Intent(mContext, LMSJOrderRecordActivity.class));
                                    // Every PayReq field comes from the server response except
                                    // packageValue, fixed as "Sign=WXPay" for WeChat app payment,
                                    // and extData. sendReq hands the request to the WeChat app,
                                    // and this class reads no result from it.
                                    PayReq request = new PayReq();
                                    request.appId = payResponse.getAppid();
                                    request.partnerId = payResponse.getPartnerid();
                                    request.prepayId = payResponse.getPrepayid();
                                    request.nonceStr = payResponse.getNoncestr();
                                    request.timeStamp = payResponse.getStamp();
                                    request.packageValue = "Sign=WXPay";
                                    request.sign = payResponse.getSign();
                                    request.extData = "app data"; // optional
                                    api.sendReq(request);
                                    mPopupWindow.dismiss();
                                    ActManager.getAppManager().finishActivity(LMSJDetailActivity.class);
                                    ActManager.getAppManager().finishActivity(LMSJCommitActivity.class);
                                }else {
                                    toastUtil.setMessage(mContext,payResponse.getDesc(),R.layout.custom_toast_layout,R.drawable.toast_radius,Toast.LENGTH_SHORT).show();
                                }}
                        });
                break;

        }
    }

    /**
     * Receives results from the Alipay worker thread on this handler's looper so that toasts can
     * be shown from it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw string returned by PayTask.pay. Only resultStatus
                    // decides which toast, if any, appears, and the success status shows nothing
                    // here.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            toastUtil.setMessage(mContext,"支付结果确认中",R.layout.custom_toast_layout,R.drawable.toast_radius,Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            toastUtil.setMessage(mContext,"支付失败",R.layout.custom_toast_layout,R.drawable.toast_radius,Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                // Shows the text in msg.obj after a fixed prefix in a short toast.
                case SDK_CHECK_FLAG: {
                    toastUtil.setMessage(mContext,"检查结果为：" + msg.obj,R.layout.custom_toast_layout,R.drawable.toast_radius,Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        };
    };

}
