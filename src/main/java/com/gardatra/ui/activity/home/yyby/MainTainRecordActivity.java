/*
 * Lists the signed-in user's maintenance orders from the server and lets the user cancel or delete
 * an order, pay for it, review it, or open its details or factory page. initData builds the shared
 * record list and its adapter, initView attaches the adapter, and onResume calls getData on every
 * return to the foreground so the rows show the server's current state. The adapter binds per-row
 * listeners that capture the row position, and the pay button of an unpaid row stores its order id
 * in the shared orderId field before showing the payment popup. The popup's rows route back to
 * this activity's onClick, which requests payment data for that stored id. The Alipay payment runs
 * on a worker thread and posts its result to mHandler on the main thread.
 */
package com.gardatra.ui.activity.home.yyby;

import android.annotation.SuppressLint;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.MainTainOrderBean;
import com.gardatra.model.PayResponse;
import com.gardatra.model.PayResult;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the click listener for the payment popup rows, so its onClick only handles the
 * popup's view ids.
 */
public class MainTainRecordActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private AlertDialog dialog;
    private ListView listView;
    private LoadingLayout loadingLayout;
    private Gson gson;
    /**
     * The user's phone number, appended to the order list URL so the server returns only this
     * user's orders.
     */
    private String memberMp;
    /**
     * Backs the adapter and is never reassigned: getData clears and refills this same instance and
     * deletes remove from it, so the adapter sees each change once notifyDataSetChanged is called.
     */
    private List<MainTainOrderBean> mine_order_records;
    private ListViewAdapter adapter;
    /**
     * Built once when the class loads; getData appends the phone number, giving the list URL
     * followed by the number.
     */
    private static final String GET_ORDER_RECORD_URL = UrlUtil.getMainTainUrlHead() + "/rest/yyby/orderlist/";
    /**
     * The record's id from getId is appended to this URL when an order is deleted or cancelled.
     */
    private static final String DELETE_ORDER_RECORD_URL = UrlUtil.getMainTainUrlHead() + "/rest/yyby/deleteorder/";
    /**
     * 微信支付
     */
    private static final String TO_WEIXIN = "https://pay.example/rest/partorder/payinfo/";

    /**
     * 支付宝支付
     */
    private static final String TO_ALIPAY = "https://pay.example/rest/partorder/alipay/";

    /**
     * 建行支付
     */
    private static final String TO_JHPAY = "https://pay.example/rest/partorder/jhpay/";
    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;

    /**
     * Set by the pay button of an unpaid row just before the popup opens; each of the three
     * payment requests appends it to its endpoint, so it must be set before any popup row is
     * tapped.
     */
    private String orderId;

    /**
     * Overwritten by every payment callback; the Alipay runnable reads it later on its worker
     * thread, so it holds whichever response arrived last.
     */
    private PayResponse payResponse;

    /**
     * A new popup is created on each showPopWindow call, and the close row dismisses only the most
     * recent one.
     */
    private PopupWindow mPopupWindow;

    /**
     * Message codes for mHandler: SDK_PAY_FLAG carries the raw Alipay result string, and
     * SDK_CHECK_FLAG carries a value that is shown as text.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * Spacer under the status bar, shown only on API 19 (KitKat) by initTitleBar and onResume.
     */
    private View status_bar_content;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread. Messages posted from the payment thread are therefore handled
     * where dialogs and toasts may be shown.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
            @SuppressWarnings("unused")
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((String) msg.obj);
                        // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                        /*
                         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                         */
                        String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // Success opens a dialog that cannot be cancelled, and its OK button
                            // only closes it. This handler does not reload the list; the next
                            // onResume does that.
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setIcon(R.drawable.hint_icon);
                            builder.setTitle("订单支付成功");
                            builder.setCancelable(false);
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.create().show();
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            // Status 8000 means the payment is still being confirmed, so the user
                            // sees a toast instead of the success dialog.
                            toastUtil.setMessage(mContext, "支付结果确认中", R.layout.custom_toast_layout
                                    , R.drawable.toast_radius, 0).show();
                        } else {
                            // 其他值就可以判断为支付失败
                            toastUtil.setMessage(mContext, "支付失败", R.layout.custom_toast_layout
                                    , R.drawable.toast_radius, 0).show();
                        }
                        break;
                    }
                    // Shows whatever object came with the message, joined to the prefix text.
                    case SDK_CHECK_FLAG: {
                        toastUtil.setMessage(mContext, "检查结果为：" + msg.obj, R.layout.custom_toast_layout
                                , R.drawable.toast_radius, 0).show();
                        break;
                    }
                    default:
                        break;
                }
            }
        };

    @Override
    protected void initData() {
        // mContext must be set before the adapter is built, because the adapter constructor calls
        // LayoutInflater.from(mContext).
        mContext = this;
        gson = new Gson();
        // Read once here, so every reload in onResume uses the phone number stored when the
        // activity was created.
        memberMp = UserInfoUtil.getUserPhoneNum(mContext);
        // The WeChat API object is created and registered with the app id here, before any PayReq
        // is sent through it in onClick.
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
        api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        mine_order_records = new ArrayList<>();
        // The adapter wraps the same list object that getData refills, so no new adapter is needed
        // after a reload.
        adapter = new ListViewAdapter(mine_order_records);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main_tain_record);
        initTitleBar();
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        listView = (ListView) findViewById(R.id.mine_order_record_listview);
        // This relies on initData having already created the adapter.
        listView.setAdapter(adapter);
        // Sets the text for the Empty state, which getData selects when the server returns an
        // empty array.
        loadingLayout.setEmptyText("暂无保养订单");
        // 加载中
        loadingLayout.setStatus(LoadingLayout.Loading);
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // The spacer is hidden above API 19, shown on exactly 19, and below 19 left as the layout
        // defines it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout title_bar_ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout title_bar_ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView title_bar_tv_title = (TextView) findViewById(R.id.title_bar_tv_title);
        title_bar_ll_location.setVisibility(View.GONE);
        title_bar_ll_back.setVisibility(View.VISIBLE);
        title_bar_tv_title.setText("我的订单");
        title_bar_tv_title.setTextSize(18);
        title_bar_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before finishing, so it does not stay on screen over the
                // previous activity.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // Reloads the orders each time the activity comes to the front, for example after
        // returning from a payment page or the review screen, so changed statuses appear.
        getData();
        super.onResume();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    private void getData() {
        // The request is tagged with the activity context, which lets OkGo find or cancel it by
        // that tag.
        GetRequest<String> request = OkGo.<String>get(GET_ORDER_RECORD_URL + memberMp).tag(mContext);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A body of two characters or fewer counts as no data. For example, "[]" has
                // length 2 and selects the Empty state, while "[{...}]" is longer and gets parsed.
                if (response.body().length() > 2) {
                    List<MainTainOrderBean> lists = gson.fromJson(response.body()
                            , new TypeToken<List<MainTainOrderBean>>() {
                            }.getType());
                    if (mine_order_records.size() > 0) {
                        // Old rows are cleared before addAll so a reload replaces the list rather
                        // than appending duplicate orders.
                        mine_order_records.clear();
                    }
                    mine_order_records.addAll(lists);
                    adapter.notifyDataSetChanged();
                    // 加载成功
                    loadingLayout.setStatus(LoadingLayout.Success);
                } else {
                    // 无数据
                    loadingLayout.setStatus(LoadingLayout.Empty);
                }
            }

            // Any failed request, such as no network or a server error, switches the layout to its
            // Error state.
            @Override
            public void onError(Response<String> response) {
                // 加载失败
                loadingLayout.setStatus(LoadingLayout.Error);
            }
        });
    }

    private void showPopWindow() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_layout_commit, null);
        // The popup fills the screen and is focusable (the final true), so it takes key and touch
        // input while it is shown.
        mPopupWindow = new PopupWindow(contentView
                , ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setContentView(contentView);
        // Outside touches do not dismiss it; the user closes it through the title row or a payment
        // choice.
        mPopupWindow.setOutsideTouchable(false);
        LinearLayout ll_title_pop_commit = (LinearLayout) contentView.findViewById(R.id.ll_title_pop_commit);
        LinearLayout ll_alipay_pop_commit = (LinearLayout) contentView.findViewById(R.id.ll_alipay_pop_commit);
        LinearLayout ll_jianhang_pop_commit = (LinearLayout) contentView.findViewById(R.id.ll_jianhang_pop_commit);
        LinearLayout ll_weixin_pop_commit = (LinearLayout) contentView.findViewById(R.id.ll_weixin_pop_commit);
        // All four rows use the activity as their listener, so the switch in onClick decides what
        // each tap does.
        ll_title_pop_commit.setOnClickListener(this);
        ll_alipay_pop_commit.setOnClickListener(this);
        ll_jianhang_pop_commit.setOnClickListener(this);
        ll_weixin_pop_commit.setOnClickListener(this);
        // This freshly inflated view is passed only as the parent to showAtLocation, which places
        // the popup at 0,0 with no gravity.
        View parent = LayoutInflater.from(mContext).inflate(R.layout.activity_commit, null);
        // 显示PopupWindow
        mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_alipay_pop_commit:
                // The server is asked for Alipay order data only when the check reports that the
                // Alipay app is installed; otherwise the user just gets a toast.
                if (isAliPayAvilible(mContext)) {
                    GetRequest<String> request = OkGo.<String>get(TO_ALIPAY + orderId).tag(mContext);
                    request.execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            payResponse = gson.fromJson(response.body(), PayResponse.class);
                            // Code "1" means success, and desc then holds the order string passed
                            // to the Alipay SDK. For any other code, desc is a message shown as a
                            // toast.
                            if (payResponse.getCode().equals("1")) {
                                // PayTask.pay blocks until the payment ends, so it runs on a new
                                // thread, and the result is handed to mHandler instead of touching
                                // UI here.
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(MainTainRecordActivity.this);
                                        // The true argument asks the SDK to show its own loading
                                        // indicator while the payment is in progress.
                                        String result = alipay.pay(payResponse.getDesc(), true);
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                };
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            } else {
                                toastUtil.setMessage(mContext, payResponse.getDesc()
                                        , R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                            }
                        }
                    });
                } else {
                    toastUtil.setMessage(mContext, "未安装支付宝", R.layout.custom_toast_layout
                            , R.drawable.toast_radius, 0).show();
                }
                break;
            case R.id.ll_jianhang_pop_commit:
                // On success, desc is a web address that opens in the in-app web activity titled
                // as a bank payment; otherwise desc is shown as an error toast.
                GetRequest<String> jhPayRequest = OkGo.<String>get(TO_JHPAY + orderId).tag(mContext);
                jhPayRequest.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        payResponse = gson.fromJson(response.body(), PayResponse.class);
                        if (payResponse.getCode().equals("1")) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, MyPrimWebActivity.class);
                            intent.putExtra("title", "中国建设银行支付");
                            intent.putExtra("web_url", payResponse.getDesc());
                            startActivity(intent);
                        } else {
                            toastUtil.setMessage(mContext, payResponse.getDesc(), R.layout.custom_toast_layout
                                    , R.drawable.toast_radius, 0).show();
                        }
                    }
                });
                break;
            case R.id.ll_weixin_pop_commit:
                // On success, the server's fields are copied into a WeChat PayReq with the fixed
                // package value "Sign=WXPay", and sendReq passes it to the WeChat app. This method
                // does not handle the payment result.
                GetRequest<String> wxPayRequest = OkGo.<String>get(TO_WEIXIN + orderId).tag(mContext);
                wxPayRequest.execute(new StringCallback() {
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
                            request.packageValue = "Sign=WXPay";
                            request.sign = payResponse.getSign();
                            request.extData = "app data";
                            api.sendReq(request);
                        } else {
                            toastUtil.setMessage(mContext, payResponse.getDesc(), R.layout.custom_toast_layout
                                    , R.drawable.toast_radius, 0).show();
                        }
                    }
                });
                break;
            case R.id.ll_title_pop_commit:
                // The title row closes the popup without starting a payment.
                mPopupWindow.dismiss();
                break;
        }
    }

    /**
     * Handles the delete, pay and factory-name views of one row; position is fixed when getView
     * binds the row and is used to index the shared list.
     */
    class ButtonClickListener implements View.OnClickListener {
        private int position;
        public ButtonClickListener(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.delete_item_mine_order_record:
                    String title = "确定删除订单？";
                    String message = "确定删除订单？";
                    // Status "0" is an unpaid order, so the same button cancels the order instead
                    // of deleting it, and the dialog wording changes to match. The server request
                    // is the same either way.
                    if (mine_order_records.get(position).getStatus().equals("0")) {
                        title = "确定取消订单？";
                        message = "该订单尚未支付，确定取消？";
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle(title);
                    builder.setMessage(message);
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Closes the dialog kept in the activity field, which is the one
                            // created below for this tap.
                            MainTainRecordActivity.this.dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The record object is taken when the user confirms, so the removal
                            // below targets that exact record.
                            final MainTainOrderBean target = mine_order_records.get(position);
                            GetRequest<String> request = OkGo.<String>get(DELETE_ORDER_RECORD_URL + target.getId()).tag(mContext);
                            request.execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    // The delete response is read as an HBDriverResult, where code
                                    // "1" is success and desc is the message shown in either case.
                                    HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
                                    if (result.getCode().equals("1")) {
                                        MainTainRecordActivity.this.dialog.dismiss();
                                        toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout
                                                , R.drawable.toast_radius, 0).show();
                                        // The row is removed locally only after the server returns
                                        // code "1", so the list matches the server without a
                                        // reload. The record itself is removed rather than its
                                        // position, which may have shifted while the request was
                                        // in flight.
                                        mine_order_records.remove(target);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout
                                                , R.drawable.toast_radius, 0).show();
                                    }
                                }
                            });
                        }
                    });
                    // Stored in the activity field so that both button handlers can dismiss it.
                    dialog = builder.create();
                    dialog.show();
                    break;
                case R.id.pay_item_mine_order_record:
                    // The pay button is bound only for statuses "0" and "2". For example, status
                    // "0" stores the order id and opens the payment popup, while status "2" takes
                    // the else branch to the review screen with the record id.
                    if (mine_order_records.get(position).getStatus().equals("0")) {
                        orderId = mine_order_records.get(position).getOrderId();
                        showPopWindow();
                    } else {
                        Intent intent = new Intent(mContext, CommentActivity.class);
                        intent.putExtra("id", mine_order_records.get(position).getId());
                        startActivity(intent);
                    }
                    break;
                case R.id.factory_name_item_mine_order_record:
                    // Opens the factory page from the record's factory URL in the in-app web
                    // activity, using the factory name as the title.
                    Intent factoryIntent = new Intent();
                    factoryIntent.setClass(mContext, MyPrimWebActivity.class);
                    factoryIntent.putExtra("web_url", mine_order_records.get(position).getFactoryUrl());
                    factoryIntent.putExtra("title", mine_order_records.get(position).getFactoryName());
                    startActivity(factoryIntent);
                    break;
            }
        }
    }

    /**
     * Handles taps on a row's image area by opening the order details for that row.
     */
    class LayoutClickListener implements View.OnClickListener {
        private int position;

        public LayoutClickListener(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(mContext, OrderDetailsActivity.class);
            // The id is converted to a String here, while the review screen receives getId's value
            // unchanged.
            intent.putExtra("id", String.valueOf(mine_order_records.get(position).getId()));
            startActivity(intent);
        }
    }

    /**
     * Renders each MainTainOrderBean of the shared list as one order row.
     */
    class ListViewAdapter extends BaseAdapter {
        private List<MainTainOrderBean> lists;
        private LayoutInflater inflater;
        private ButtonClickListener listener;
        public ListViewAdapter(List<MainTainOrderBean> lists) {
            this.lists = lists;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so no visibility,
            // colour or listener from a previously shown row carries over to this one.
            convertView = inflater.inflate(R.layout.item_mine_order_record_listview, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.factory_name = (TextView) convertView.findViewById(R.id.factory_name_item_mine_order_record);
            viewHolder.order_num = (TextView) convertView.findViewById(R.id.num_item_mine_order_record);
            viewHolder.rl_img = (RelativeLayout) convertView.findViewById(R.id.rl_img_item_mine_order_record);
            viewHolder.img1 = (ImageView) convertView.findViewById(R.id.img1_item_mine_order_record);
            viewHolder.img2 = (ImageView) convertView.findViewById(R.id.img2_item_mine_order_record);
            viewHolder.img3 = (ImageView) convertView.findViewById(R.id.img3_item_mine_order_record);
            viewHolder.goods_count = (TextView) convertView.findViewById(R.id.goods_count_item_mine_order_record);
            viewHolder.total_price = (TextView) convertView.findViewById(R.id.total_price_item_mine_order_record);
            viewHolder.delete = (Button) convertView.findViewById(R.id.delete_item_mine_order_record);
            viewHolder.pay = (Button) convertView.findViewById(R.id.pay_item_mine_order_record);
            // The holder is stored as the view's tag.
            convertView.setTag(viewHolder);

            viewHolder.factory_name.setText(lists.get(position).getFactoryName());
            viewHolder.factory_name.setOnClickListener(new ButtonClickListener(position));
            viewHolder.order_num.setText("订单编号: " + lists.get(position).getOrderId());
            // Thumbnails are loaded for at most the first three parts. With two parts, for
            // example, img1 and img2 are loaded and img3 keeps its layout default.
            if (lists.get(position).getPartList().size() >= 1) {
                // The URL is the image host prefix plus the part's image path; the same drawable
                // serves as placeholder and error image, and all cache forms are kept on disk.
                Glide.with(mContext)
                        .load(UrlUtil.getImgUrlHead() + lists.get(position).getPartList().get(0).getImageUrl())
                        .placeholder(R.drawable.watting_square)
                        .error(R.drawable.watting_square)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .centerCrop()
                        .into(viewHolder.img1);
            }
            if (lists.get(position).getPartList().size() >= 2) {
                Glide.with(mContext)
                        .load(UrlUtil.getImgUrlHead() + lists.get(position).getPartList().get(1).getImageUrl())
                        .placeholder(R.drawable.watting_square)
                        .error(R.drawable.watting_square)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .centerCrop()
                        .into(viewHolder.img2);
            }
            if (lists.get(position).getPartList().size() >= 3) {
                Glide.with(mContext)
                        .load(UrlUtil.getImgUrlHead() + lists.get(position).getPartList().get(2).getImageUrl())
                        .placeholder(R.drawable.watting_square)
                        .error(R.drawable.watting_square)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .centerCrop()
                        .into(viewHolder.img3);
            }
            // Shows the item count and total from the record's num and money fields, wrapped in
            // the Chinese labels.
            viewHolder.goods_count.setText("共" + lists.get(position).getNum() + "件商品");
            viewHolder.total_price.setText("合计:￥ " + lists.get(position).getMoney());

            //待付款，取消订单，付款
            //代使用，隐藏删除
            //待评论。删除订单，评价
            //已评价、已退款，删除订单
            switch (lists.get(position).getStatus()) {
                // Unpaid ("0"): the buttons offer cancel and pay, and both are wired to
                // ButtonClickListener.
                case "0":
                    viewHolder.delete.setText("取消订单");
                    viewHolder.pay.setText("付款");
                    viewHolder.delete.setOnClickListener(new ButtonClickListener(position));
                    viewHolder.pay.setOnClickListener(new ButtonClickListener(position));
                    break;
                // Status "1": the delete button is hidden and the pay button is styled as
                // disabled, labelled as waiting for use, and given no listener.
                case "1":
                    viewHolder.delete.setVisibility(View.GONE);
                    viewHolder.pay.setText("待使用");
                    viewHolder.pay.setBackgroundResource(R.drawable.bg_btn_order_record_delete);
                    viewHolder.pay.setTextColor(mContext.getResources().getColor(R.color.hint_color));
                    viewHolder.pay.setClickable(false);
                    break;
                // Status "2": the row can be deleted or reviewed, and the pay button opens the
                // review screen through ButtonClickListener.
                case "2":
                    viewHolder.delete.setText("删除订单");
                    viewHolder.delete.setVisibility(View.VISIBLE);
                    viewHolder.pay.setText("评价");
                    viewHolder.pay.setBackgroundResource(R.drawable.bg_btn_order_record_pay);
                    viewHolder.pay.setClickable(true);
                    viewHolder.pay.setOnClickListener(new ButtonClickListener(position));
                    viewHolder.delete.setOnClickListener(new ButtonClickListener(position));
                    break;
                // Status "3" (reviewed): only delete is active, and the pay button is greyed and
                // not clickable.
                case "3":
                    viewHolder.delete.setText("删除订单");
                    viewHolder.delete.setVisibility(View.VISIBLE);
                    viewHolder.pay.setText("已评价");
                    viewHolder.pay.setBackgroundResource(R.drawable.bg_btn_order_record_delete);
                    // An opaque grey, written as an ARGB literal instead of a colour resource.
                    viewHolder.pay.setTextColor(0xFFB5B5B5);
                    viewHolder.pay.setClickable(false);
                    viewHolder.delete.setOnClickListener(new ButtonClickListener(position));
                    break;
                // Status "4" (refunded) follows the same pattern as "3" with a different label.
                case "4":
                    viewHolder.delete.setText("删除订单");
                    viewHolder.delete.setVisibility(View.VISIBLE);
                    viewHolder.pay.setText("已退款");
                    viewHolder.pay.setBackgroundResource(R.drawable.bg_btn_order_record_delete);
                    viewHolder.pay.setTextColor(0xFFB5B5B5);
                    viewHolder.pay.setClickable(false);
                    viewHolder.delete.setOnClickListener(new ButtonClickListener(position));
                    break;
            }

            // The image area opens the order details whatever the order's status.
            viewHolder.rl_img.setOnClickListener(new LayoutClickListener(position));
            return convertView;
        }

        /**
         * Holds the views that getView looks up for one row.
         */
        class ViewHolder {
            TextView factory_name;
            TextView order_num;
            RelativeLayout rl_img;
            ImageView img1;
            ImageView img2;
            ImageView img3;
            TextView goods_count;
            TextView total_price;
            Button delete;
            Button pay;
            int position;
            boolean isFirst = true;
        }
    }

}
