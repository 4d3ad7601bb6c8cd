/*
 * Shows one maintenance order picked by the "id" intent extra and lets the user cancel or delete
 * it, pay for it, or go on to rate it. initData reads the id, and getData chains two requests: the
 * order details first, then the coupon used on the order. Only after both arrive does it post the
 * order status to handler, which fills the text views, picks the button labels and actions for
 * that status, and attaches the parts adapter. onClick serves the two bottom buttons and the rows
 * of the payment popup built by showPopWindow. Each payment row asks the server for payment data
 * for the order number and passes it to the Alipay SDK on a worker thread, to a web page, or to
 * the WeChat SDK; Alipay results come back through mHandler.
 */
package com.gardatra.ui.activity.home.yyby;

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
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.CouponBean;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.MainTainOrderDetailBean;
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

import java.util.List;

/**
 * Description: 订单详情
 */

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in initData, before any request starts, because the requests, dialogs,
     * toasts and adapter all use it.
     */
    private Context mContext;
    private View status_bar_content;
    /**
     * Created and registered in initData; the WeChat payment branch of onClick sends its PayReq
     * through this instance.
     */
    private IWXAPI api;

    /**
     * Read from the intent and appended to the order, coupon and delete URLs; it is also parsed as
     * an int for the comment screen, so that path needs a numeric string.
     */
    private String id;
    /**
     * Null until the first request succeeds; onClick returns at once while it is null, so early
     * taps do nothing.
     */
    private MainTainOrderDetailBean entity;
    private CouponBean couponEntity;
    /**
     * Stays 0 when the coupon response holds no coupon, so the coupon field then shows "0.0".
     */
    private double coupon_price = 0;
    private Gson gson;
    /**
     * Replaced with a new popup on each call to showPopWindow; only the popup's title row
     * dismisses it.
     */
    private PopupWindow mPopupWindow;
    private AlertDialog dialog;
    /**
     * Last parsed payment response; all three payment callbacks write it, and the Alipay worker
     * thread reads its desc as the order string.
     */
    private PayResponse payResponse;

    private TextView member_name;
    private TextView member_phone;
    private TextView factory_address;
    private TextView money;
    private TextView coupon;
    private TextView integral;
    private TextView orderId;
    private TextView createTime;
    private Button btn_delete;
    private Button btn_pay;
    private ListView listView;

    /**
     * Built in the first request callback and attached to the list only when handler runs.
     */
    private ListViewAdapter adapter;

    /**
     * msg.what value that marks an Alipay result string for mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * msg.what value whose msg.obj is shown in a toast after a fixed prefix.
     */
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Order details endpoint; the order id is appended directly to this path, as it is for the two
     * URLs below.
     */
    private static final String GET_ORDER_INFO_BY_ID = UrlUtil.getMainTainUrlHead() + "/rest/yyby/orderinfo/";
    private static final String GET_USE_COUPON_INFO = UrlUtil.getMainTainUrlHead() + "/rest/yyby/usecouponlist/";
    private static final String DELETE_ORDER_RECORD_URL = UrlUtil.getMainTainUrlHead() + "/rest/yyby/deleteorder/";
    /**
     * The three payment endpoints take entity's order number, not the id from the intent.
     */
    private static final String TO_JHPAY = "https://pay.shop.example/rest/partorder/jhpay/";
    private static final String TO_ALIPAY = "https://pay.shop.example/rest/partorder/alipay/";
    private static final String TO_WEIXIN = "https://pay.shop.example/rest/partorder/payinfo/";

    /**
     * Created with the activity, so it runs on the main thread; the Alipay worker thread posts
     * here because dialogs and toasts must be shown from that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailsActivity.this);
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
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        toastUtil.setMessage(mContext, "支付结果确认中", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        toastUtil.setMessage(mContext, "支付失败", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    toastUtil.setMessage(mContext, "检查结果为：" + msg.obj, R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * msg.what carries the order status and msg carries nothing else; the views are filled from
     * entity and coupon_price, so this message must only be sent after both requests finish, as
     * getData does.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            member_name.setText("车主:" + entity.getMemberName());
            member_phone.setText(entity.getMemberMp());
            factory_address.setText("门店地址:" + entity.getFactoryAddress());
            money.setText(String.valueOf(entity.getMoney()));
            coupon.setText(String.valueOf(coupon_price));
            // The score is shown divided by 100, for example a score of 250 shows as "2.5".
            integral.setText(String.valueOf(entity.getScore() / 100.0));
            orderId.setText("订单编号:  " + entity.getOrderId());
            createTime.setText("创建时间:  " + entity.getCreateTime());
            // A status outside 0 to 4 leaves both buttons with their layout labels and with the
            // listeners set in initView.
            switch (msg.what) {
                case 0://未支付
                    btn_delete.setText("取消订单");
                    btn_pay.setText("付款");
                    btn_delete.setOnClickListener(OrderDetailsActivity.this);
                    btn_pay.setOnClickListener(OrderDetailsActivity.this);
                    break;
                case 1://待使用
                    // Hiding delete and calling setClickable(false) after the listener was set
                    // means the greyed pay button no longer receives clicks.
                    btn_delete.setVisibility(View.GONE);
                    btn_pay.setText("待使用");
                    btn_pay.setBackgroundResource(R.drawable.bg_btn_order_record_delete);
                    btn_pay.setTextColor(0xffb5b5b5);
                    btn_pay.setClickable(false);
                    break;
                case 2://待评价
                    // Statuses 2 to 4 show the delete button again and label it for deletion
                    // rather than cancellation.
                    btn_delete.setText("删除订单");
                    btn_delete.setVisibility(View.VISIBLE);
                    // Because the label is not "付款", a tap here takes the else branch in onClick
                    // and opens the comment screen.
                    btn_pay.setText("评价");
                    btn_pay.setBackgroundResource(R.drawable.bg_btn_order_record_pay);
                    btn_pay.setClickable(true);
                    break;
                case 3://已评价
                    btn_delete.setText("删除订单");
                    btn_delete.setVisibility(View.VISIBLE);
                    btn_pay.setText("已评价");
                    btn_pay.setBackgroundResource(R.drawable.bg_btn_order_record_delete);
                    btn_pay.setTextColor(0xffb5b5b5);
                    btn_pay.setClickable(false);
                    break;
                case 4://已退款
                    btn_delete.setText("删除订单");
                    btn_delete.setVisibility(View.VISIBLE);
                    btn_pay.setText("已退款");
                    btn_pay.setBackgroundResource(R.drawable.bg_btn_order_record_delete);
                    btn_pay.setTextColor(0xffb5b5b5);
                    btn_pay.setClickable(false);
                    break;
            }
            listView.setAdapter(adapter);
            setListViewHeightBasedOnChildren(listView);
        }
    };

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        Intent i = getIntent();
        // If the extra is absent, id is null and the URLs end in the text "null"; Integer.parseInt
        // would then throw in the comment branch.
        id = i.getStringExtra("id");
        getData();
    }

    private void getData() {
        // Only onSuccess is handled, so if a request fails, entity stays null, the screen keeps
        // its layout defaults, and onClick ignores taps.
        OkGo.<String>get(GET_ORDER_INFO_BY_ID + id).tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                entity = gson.fromJson(response.body(), MainTainOrderDetailBean.class);
                // The adapter is built here, before the coupon request, so it exists by the time
                // handler attaches it.
                adapter = new ListViewAdapter(entity.getPartList());

                // The coupon request starts only after the order is parsed, which is what lets
                // handler read entity and coupon_price together.
                OkGo.<String>get(GET_USE_COUPON_INFO + id).tag(mContext).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // 空结果（如"[]"）表示未使用优惠券
                        if (response.body().length() > 2) {
                            // A body longer than two characters is parsed as one CouponBean
                            // object; for example "[]" has length 2 and is skipped.
                            couponEntity = gson.fromJson(response.body(), CouponBean.class);
                            // Multiplying by 1.0 makes the price a double, so a price of 5 is
                            // stored as 5.0.
                            coupon_price = 1.0 * couponEntity.getPrice();
                        }
                        // The status string picks the handler branch; a non-numeric status makes
                        // Integer.parseInt throw NumberFormatException.
                        handler.sendEmptyMessage(Integer.parseInt(entity.getStatus()));
                    }
                });
            }
        });
    }

    @Override
    protected void initView() {
        // handler writes to every view found here, so these lookups must finish before the order
        // data arrives.
        setContentView(R.layout.activity_order_details);
        initTitleBar();
        member_name = (TextView) findViewById(R.id.name_order_detials_info);
        member_phone = (TextView) findViewById(R.id.phone_order_detials_info);
        factory_address = (TextView) findViewById(R.id.address_order_detials_info);
        money = (TextView) findViewById(R.id.tv_money_order_detials_info);
        coupon = (TextView) findViewById(R.id.tv_coupon_order_detials_info);
        integral = (TextView) findViewById(R.id.tv_integral_order_detials_info);
        orderId = (TextView) findViewById(R.id.tv_num_order_detials);
        createTime = (TextView) findViewById(R.id.tv_time_order_detials);
        btn_delete = (Button) findViewById(R.id.btn_delete_order_detials);
        btn_pay = (Button) findViewById(R.id.btn_pay_order_detials);
        listView = (ListView) findViewById(R.id.listvew_order_detials);

        // These listeners are set again for status 0 in the handler. Both buttons are clickable
        // before any data arrives; onClick ignores them until entity has arrived.
        btn_delete.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // The status bar spacer shows only on exactly KitKat; below KitKat its layout visibility
        // is left as it is.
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
        tv_title.setText("订单详情");
        tv_title.setTextSize(18);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The soft keyboard is hidden before finishing so that it does not stay open over
                // the previous screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the spacer rule from initTitleBar on every resume.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (entity == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_delete_order_detials:
                String title = "确定删除订单？";
                String message = "确定删除订单？";
                // An unpaid order (status "0") gets cancel wording, but both wordings send the
                // same delete request.
                if (entity.getStatus().equals("0")) {
                    title = "确定取消订单？";
                    message = "该订单尚未支付，确定取消？";
                }
                AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(mContext);
                deleteBuilder.setTitle(title);
                deleteBuilder.setMessage(message);
                deleteBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                deleteBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // 删除订单记录
                        OkGo.<String>get(DELETE_ORDER_RECORD_URL + id).tag(mContext).execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                // Code "1" shows the server's desc and closes this screen; any
                                // other code only shows desc and leaves the order on screen.
                                HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
                                if (result.getCode().equals("1")) {
                                    dialog.dismiss();
                                    toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                                    finish();
                                } else {
                                    toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                                }
                            }
                        });
                    }
                });
                dialog = deleteBuilder.create();
                dialog.show();
                break;
            case R.id.btn_pay_order_detials:
                // The choice rests on the label set by handler, and "付款" is set only for status 0.
                if (btn_pay.getText().equals("付款")) {
                    showPopWindow();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, CommentActivity.class);
                    // The comment screen gets the id as an int extra, not as a string.
                    intent.putExtra("id", Integer.parseInt(id));
                    startActivity(intent);
                }
                break;
            case R.id.ll_title_pop_commit:
                // The title row is the only popup row that dismisses it; the payment rows leave it
                // open.
                mPopupWindow.dismiss();
                break;
            case R.id.ll_alipay_pop_commit:     //支付宝支付
                // Payment data is requested only when isAliPayAvilible approves; otherwise a toast
                // reports that Alipay is not installed.
                if (isAliPayAvilible(mContext)) {
                    OkGo.<String>get(TO_ALIPAY + entity.getOrderId()).tag(mContext).execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            payResponse = gson.fromJson(response.body(), PayResponse.class);
                            if (payResponse.getCode().equals("1")) {
                                Runnable payRunnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(OrderDetailsActivity.this);
                                        // pay blocks until the user leaves Alipay, which is why it
                                        // runs on its own thread; the true argument asks the SDK
                                        // to show its loading view.
                                        String result = alipay.pay(payResponse.getDesc(), true);
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        // The result is passed to mHandler as SDK_PAY_FLAG so it
                                        // is handled on the main thread.
                                        mHandler.sendMessage(msg);
                                    }
                                };
                                // 必须异步调用
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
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
                // The ll_jianhang row gets a payment page address in desc and opens it in
                // MyPrimWebActivity under a fixed title.
                OkGo.<String>get(TO_JHPAY + entity.getOrderId()).tag(mContext).execute(new StringCallback() {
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
                            toastUtil.setMessage(mContext, payResponse.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                        }
                    }
                });
                break;
            case R.id.ll_weixin_pop_commit:
                OkGo.<String>get(TO_WEIXIN + entity.getOrderId()).tag(mContext).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        payResponse = gson.fromJson(response.body(), PayResponse.class);
                        if (payResponse.getCode().equals("1")) {
                            // The server-signed fields are copied into the request as they are,
                            // with the package value fixed to "Sign=WXPay", and sendReq hands the
                            // request to WeChat; this activity does not receive the payment
                            // result.
                            PayReq payReq = new PayReq();
                            payReq.appId = payResponse.getAppid();
                            payReq.partnerId = payResponse.getPartnerid();
                            payReq.prepayId = payResponse.getPrepayid();
                            payReq.nonceStr = payResponse.getNoncestr();
                            payReq.timeStamp = payResponse.getStamp();
                            payReq.packageValue = "Sign=WXPay";
                            payReq.sign = payResponse.getSign();
                            payReq.extData = "app data";
                            api.sendReq(payReq);
                        } else {
                            toastUtil.setMessage(mContext, payResponse.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                        }
                    }
                });
                break;
        }
    }


    /**
     * Builds a new full-screen popup on each call, and the true argument makes it focusable so it
     * takes touches and keys from the activity; every row routes to this activity's onClick.
     */
    private void showPopWindow() {

        View popView = LayoutInflater.from(mContext).inflate(R.layout.pop_layout_commit, null);// 获取支付方式弹窗布局文件
        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setContentView(popView);// 设置弹窗布局
        mPopupWindow.setOutsideTouchable(false);// 设置popupwindow外部不可点

        LinearLayout ll_title = (LinearLayout) popView.findViewById(R.id.ll_title_pop_commit);
        LinearLayout ll_alipay = (LinearLayout) popView.findViewById(R.id.ll_alipay_pop_commit);
        LinearLayout ll_jianhang = (LinearLayout) popView.findViewById(R.id.ll_jianhang_pop_commit);
        LinearLayout ll_weixin = (LinearLayout) popView.findViewById(R.id.ll_weixin_pop_commit);
        ll_title.setOnClickListener(this);
        ll_alipay.setOnClickListener(this);
        ll_jianhang.setOnClickListener(this);
        ll_weixin.setOnClickListener(this);

        View rootView = getWindow().getDecorView();
        // Anchored to the decor view at 0,0 with no gravity, so it covers the whole window.
        mPopupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);// 设置popupwindow显示位置：父布局，位置，x，y

    }

    /**
     * Caches the row views in the convertView tag so that recycled rows skip findViewById.
     */
    class ViewHolder {

        ImageView img;
        TextView title;
        TextView memberPrice;
        TextView num;
    }

    /**
     * Shows the order's parts list; it keeps the list it is given and does not change it.
     */
    class ListViewAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<MainTainOrderDetailBean.PartBean> lists;

        public ListViewAdapter(List<MainTainOrderDetailBean.PartBean> lists) {
            this.lists = lists;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // The list must be non-null, since size is called on it directly.
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position is used as the id because the parts carry no separate id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A row is inflated and given a holder only when no recycled view is passed in; a
            // recycled view already carries its holder tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_order_details_list, parent, false);
                ViewHolder holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.img_item_order_detials);
                holder.title = (TextView) convertView.findViewById(R.id.title_item_order_detials);
                holder.memberPrice = (TextView) convertView.findViewById(R.id.member_price_item_order_detials);
                holder.num = (TextView) convertView.findViewById(R.id.num_item_order_detials);
                convertView.setTag(holder);
            }
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            // The part's image path is appended to the image URL prefix; the same drawable serves
            // as placeholder and error image, and dontAnimate stops recycled rows from fading.
            Glide.with(mContext).load(UrlUtil.getImgUrlHead() + lists.get(position).getImageUrl())
                    .placeholder(R.drawable.watting_square).error(R.drawable.watting_square)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().centerCrop().into(viewHolder.img);
            viewHolder.title.setText(lists.get(position).getName());
            // The price gets a "￥" prefix and the count an "x" prefix, for example a num of 2
            // shows as "x2".
            viewHolder.memberPrice.setText("￥" + lists.get(position).getMemberPrice());
            viewHolder.num.setText("x" + lists.get(position).getNum());
            return convertView;
        }
    }
}
