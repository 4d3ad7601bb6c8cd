/*
 * Shows one shop order, fetched by the id passed in the intent, and turns its status into the
 * buttons a user may press next. initData builds the shared Gson, loading dialog, goods list and
 * adapter; getData then fetches the order into recordDetailBean and fillData renders it. onResume
 * and a successful confirmReceive fetch again, so the screen follows server changes. Status
 * buttons lead to cancelOrder, confirmReceive, the logistics or review screens, or showPopWindow,
 * whose rows come back to onClick to start Alipay, bank web or WeChat payment. Alipay runs its
 * blocking pay call on a worker thread and posts the result string to mHandler for the main
 * thread.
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.gardatra.R;
import com.gardatra.control.adapter.ItemMarkOrderRecordAdapter;
import com.gardatra.control.util.DateUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.MarkRecordDetailBean;
import com.gardatra.model.PayResponse;
import com.gardatra.model.PayResult;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.gardatra.ui.view.LoadingDialog;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener only for the four payment popup rows registered in
 * showPopWindow; every other button gets its own anonymous listener.
 */
public class MarkRecordDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced by each showPopWindow call. The pay callbacks and mHandler dismiss whichever popup
     * is current, and they are only reached after a popup row was pressed, so by then it has been
     * assigned.
     */
    private PopupWindow mPopupWindow;
    private View status_bar_content;
    private RelativeLayout rl_Express_Layout;
    private ImageView img_Express_Icon;
    private TextView tv_Express_Status;
    private TextView tv_Express_Detail;
    private TextView tv_Express_Date;
    private ImageView img_Location;
    private TextView tv_Address_Name;
    private TextView tv_Address_Phone;
    private TextView tv_Address_Detail;
    private ListView listview_Goods;
    private TextView tv_Detail_Date;
    private TextView tv_Detail_OrderId;
    private TextView tv_Detail_ExpressType;
    private TextView tv_Detail_Discount;
    private TextView tv_Detail_Pay_Price;
    private Button btn_Cancel;
    private Button btn_Pay;

    /**
     * Null until the first order response parses. fillData and every status button read it, so
     * fillData is only reached after getData has set it.
     */
    private MarkRecordDetailBean recordDetailBean = null;

    private AlertDialog dialog;

    private LoadingDialog loadingDialog;
    private Gson gson;

    /**
     * The same list object handed to the adapter in initData; fillData clears and refills it
     * rather than reassigning the field, so the adapter keeps the list it was given.
     */
    private List<MarkRecordDetailBean.PListBean> pListBeanList;
    private ItemMarkOrderRecordAdapter adapter;
    /**
     * Any message delivered here re-renders the order through fillData, so it may only be used
     * once recordDetailBean holds a parsed order.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            fillData();
        }
    };
    private Context mContext;
    private String orderId;
    /**
     * The three payment endpoints are full addresses, unlike the order paths below, which are
     * appended to UrlUtil.getDataUrlHead(); each gets the order id appended directly.
     */
    private static final String TO_WEIXIN = "https://pay.shop.example/rest/mall/wxpay/";
    private static final String TO_ALIPAY = "https://pay.shop.example/rest/mall/alipay/";
    private static final String TO_JHPAY = "https://pay.shop.example/rest/mall/jhpay/";
    /**
     * Overwritten by each payment response; the Alipay runnable reads its desc when the worker
     * thread runs, not when the runnable is built.
     */
    private PayResponse payResponse;
    private IWXAPI api;
    /**
     * Relative paths: each call site builds UrlUtil.getDataUrlHead() + path + order id, for
     * example head + "/rest/mall/orderinfo/" + orderId.
     */
    public static final String GET_RECORD_DETAIL_URL = "/rest/mall/orderinfo/";
    private static final String CONFIRM_RECEIVE_URL = "/rest/mall/okorder/";
    /**
     * The same delete endpoint serves both cancelling an unpaid order and deleting a finished one,
     * both through cancelOrder.
     */
    private static final String CANCEL_URL = "/rest/mall/deleteorder/";

    public static final String TAG = MarkRecordDetailActivity.class.getSimpleName();

    /**
     * Creates the shared helpers before any request can answer: gson, the loading dialog and the
     * adapter must exist before getData's callback reaches fillData. initView attaches this
     * adapter to the list view, so this method must have run before it.
     */
    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        loadingDialog = new LoadingDialog.Builder(mContext)
                .setCancelable(false)
                .setCancelOutside(false)
                .setMessage("加载中")
                .setShowMessage(true)
                .create();
        // The order id comes only from the "OrderId" extra; a missing extra leaves it null, and
        // string concatenation then puts "null" at the end of every request path.
        orderId = getIntent().getStringExtra("OrderId");
        pListBeanList = new ArrayList<>();
        adapter = new ItemMarkOrderRecordAdapter(mContext, pListBeanList);
        getData();
        // The WeChat API object is created and registered here so the WeChat popup row can later
        // send a PayReq through it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Fetches the order detail. A non-null parse closes the loading dialog and renders through
     * fillData; a null parse changes nothing, and an error only closes the dialog. It dismisses
     * whatever loadingDialog refers to at that moment, so a refetch started by confirmReceive also
     * closes that method's "处理中" dialog.
     */
    private void getData() {
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_RECORD_DETAIL_URL + orderId).tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Gson returns null for an empty body, which is the case the check below skips.
                recordDetailBean = gson.fromJson(response.body(), MarkRecordDetailBean.class);
                if (recordDetailBean != null) {
                    loadingDialog.dismiss();
                    fillData();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Binds views and attaches the adapter; initTitleBar must run here because onResume uses
     * status_bar_content, which only initTitleBar assigns.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_mark_record_detail);

        initTitleBar();
        rl_Express_Layout = (RelativeLayout) findViewById(R.id.mark_record_express_layout);
        img_Express_Icon = (ImageView) findViewById(R.id.img_express);
        tv_Express_Status = (TextView) findViewById(R.id.mark_record_express_status);
        tv_Express_Detail = (TextView) findViewById(R.id.mark_record_express_detail);
        tv_Express_Date = (TextView) findViewById(R.id.mark_record_express_date);
        img_Location = (ImageView) findViewById(R.id.img_location);
        tv_Address_Name = (TextView) findViewById(R.id.mark_record_address_name);
        tv_Address_Phone = (TextView) findViewById(R.id.mark_record_address_phone);
        tv_Address_Detail = (TextView) findViewById(R.id.mark_record_address_detail);
        listview_Goods = (ListView) findViewById(R.id.mark_record_detail_listview);
        tv_Detail_Date = (TextView) findViewById(R.id.mark_record_detail_date);
        tv_Detail_OrderId = (TextView) findViewById(R.id.mark_record_detail_orderid);
        tv_Detail_ExpressType = (TextView) findViewById(R.id.mark_record_detail_expresstype);
        tv_Detail_Discount = (TextView) findViewById(R.id.mark_record_detail_discount);
        tv_Detail_Pay_Price = (TextView) findViewById(R.id.mark_record_detail_pay_price);
        btn_Cancel = (Button) findViewById(R.id.mark_record_detail_cancel_order);
        btn_Pay = (Button) findViewById(R.id.mark_record_detail_pay_order);

        // adapter is built in initData, so that method has to run before this one or the list view
        // gets a null adapter.
        listview_Goods.setAdapter(adapter);
    }

    /**
     * Refetches the order each time the screen comes back to the front, so the status and buttons
     * match the server after returning from payment, logistics or review screens; the status bar
     * rule repeats the one in initTitleBar.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //重新加载数据
        // 更新状态栏的样式
        getData();
        // Above KitKat the placeholder view is hidden, on KitKat exactly it is shown, and below
        // KitKat its visibility is left as inflated.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // 更新状态栏的样式
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        LinearLayout ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView tv_title = (TextView) findViewById(R.id.title_bar_tv_title);
        // Only the back block and the title are shown on this screen; the location block is
        // hidden.
        ll_location.setVisibility(View.GONE);
        ll_back.setVisibility(View.VISIBLE);
        tv_title.setText("订单详情");
        tv_title.setTextSize(18);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard using the window token before finishing, so it does not
                // stay open over the previous screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView()
                        .getWindowToken(), 0);
                finish();
            }
        });
    }

    /**
     * Serves both cancel and delete. It shows its own "处理中" dialog, replacing the loadingDialog
     * field, then calls CANCEL_URL. Code "1" shows the server desc and finishes the activity; any
     * other code shows the desc and stays; a null parse or a network error just closes the dialog.
     */
    private void cancelOrder(String orderId) {
        loadingDialog = new LoadingDialog.Builder(mContext)
                .setCancelable(false)
                .setCancelOutside(false)
                .setMessage("处理中")
                .setShowMessage(true)
                .create();
        loadingDialog.show();
        // The path ends with the id passed in, which the status buttons take from recordDetailBean
        // rather than from the intent.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + CANCEL_URL + orderId).tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
                if (result == null) {
                    loadingDialog.dismiss();
                    return;
                }
                // The code is compared as a string; "1" means success here and in every other
                // server call on this screen.
                if (result.getCode().equals("1")) {
                    toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                    loadingDialog.dismiss();
                    finish();
                } else {
                    toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Asks for confirmation first: only "是" sends the request, and "否" closes the dialog with no
     * listener.
     */
    private void confirmReceive(String orderId) {
        new AlertDialog.Builder(mContext)
                .setMessage("是否确认收货？").setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A fresh loading dialog is built for each confirmation and stored in
                // loadingDialog, replacing the previous one.
                LoadingDialog.Builder builder = new LoadingDialog.Builder(mContext)
                        .setCancelable(false)
                        .setCancelOutside(false)
                        .setMessage("处理中")
                        .setShowMessage(true);
                loadingDialog = builder.create();
                loadingDialog.show();
                OkGo.<String>get(UrlUtil.getDataUrlHead() + CONFIRM_RECEIVE_URL + orderId).tag(mContext).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // On code "1" the order is fetched again, and that fetch's success
                        // callback closes this dialog because loadingDialog now refers to it; on
                        // any other code the dialog is closed here. A network error only closes
                        // the dialog.
                        HBDriverResult hbDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                        if (hbDriverResult.getCode().equals("1")) {
                            getData();
                            toastUtil.setMessage(mContext, hbDriverResult.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                        } else {
                            toastUtil.setMessage(mContext, hbDriverResult.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingDialog.dismiss();
                    }
                });
            }
        }).setNegativeButton("否", null).show();

    }

    /**
     * Rebuilds the screen from recordDetailBean: first the status area and the two action buttons
     * by status, then the address, goods list, date, id, delivery type and amounts, which are set
     * for every status.
     */
    private void fillData() {
        // Server status strings "1" to "5" map to 0 to 4. Any other string leaves -1, so no case
        // below runs and only the common fields after the switch change.
        int STATUS = -1;
        switch (recordDetailBean.getStatus()) {
            case "1":
                STATUS = 0;
                break;
            case "2":
                STATUS = 1;
                break;
            case "3":
                STATUS = 2;
                break;
            case "4":
                STATUS = 3;
                break;
            case "5":
                STATUS = 4;
                break;
        }
        switch (STATUS) {
            // Status "1": pay and cancel buttons. Cancel asks first and then calls cancelOrder,
            // which finishes the screen on success; pay opens the payment popup.
            case 0:
                img_Express_Icon.setImageResource(R.drawable.pay);
                tv_Express_Status.setText(recordDetailBean.getStatusDetail());
                tv_Express_Status.setVisibility(View.VISIBLE);
                tv_Express_Detail.setVisibility(View.GONE);
                tv_Express_Date.setVisibility(View.GONE);
                tv_Express_Status.setTextColor(mContext.getResources().getColor(R.color.theme_red));
                btn_Pay.setText("付款");
                btn_Pay.setVisibility(View.VISIBLE);
                btn_Cancel.setText("取消订单");
                btn_Cancel.setVisibility(View.VISIBLE);
                // Listeners are set again on every fillData; setOnClickListener keeps only the
                // latest one, so after a refetch the buttons act for the current status.
                btn_Cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(mContext)
                                .setMessage("是否取消该订单？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelOrder(recordDetailBean.getOrderId());
                            }
                        }).setNegativeButton("否", null).show();
                    }
                });
                btn_Pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopWindow();
                    }
                });
                break;
            // Status "2": only confirm receipt is offered; the cancel button is hidden, and the
            // status line is shown without the express detail and date.
            case 1:
                tv_Express_Status.setText(recordDetailBean.getStatusDetail());
                tv_Express_Status.setVisibility(View.VISIBLE);
                tv_Express_Detail.setVisibility(View.GONE);
                tv_Express_Date.setVisibility(View.GONE);
                btn_Cancel.setVisibility(View.GONE);
                btn_Pay.setVisibility(View.VISIBLE);
                btn_Pay.setText("确认收货");
                btn_Pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmReceive(recordDetailBean.getOrderId());
                    }
                });
                break;
            // Status "3": the express detail and creation time replace the status line. The
            // express area opens MarkExpressActivity with the intent's orderId, while "查看物流" opens
            // it with the bean's order id; the pay button becomes confirm receipt.
            case 2:
                tv_Express_Detail.setText(recordDetailBean.getStatusDetail());
                tv_Express_Date.setText(DateUtil.getDate_YMDHMS(recordDetailBean.getCreateTime()));
                tv_Express_Status.setVisibility(View.GONE);
                tv_Express_Detail.setVisibility(View.VISIBLE);
                tv_Express_Date.setVisibility(View.VISIBLE);
                rl_Express_Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, MarkExpressActivity.class);
                        intent.putExtra("OrderId", orderId);
                        startActivity(intent);
                    }
                });
                btn_Cancel.setText("查看物流");
                btn_Cancel.setVisibility(View.VISIBLE);
                btn_Pay.setText("确认收货");
                btn_Pay.setVisibility(View.VISIBLE);
                btn_Cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, MarkExpressActivity.class);
                        intent.putExtra("OrderId", recordDetailBean.getOrderId());
                        mContext.startActivity(intent);
                    }
                });
                btn_Pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmReceive(recordDetailBean.getOrderId());
                    }
                });
                break;
            // Status "4": only a delete button, which asks first and reuses cancelOrder; the pay
            // button is hidden.
            case 3:
                tv_Express_Detail.setText(recordDetailBean.getStatusDetail());
                tv_Express_Date.setText(DateUtil.getDate_YMDHMS(recordDetailBean.getCreateTime()));
                tv_Express_Status.setVisibility(View.GONE);
                tv_Express_Detail.setVisibility(View.VISIBLE);
                tv_Express_Date.setVisibility(View.VISIBLE);
                btn_Cancel.setText("删除订单");
                btn_Cancel.setVisibility(View.VISIBLE);
                btn_Pay.setVisibility(View.GONE);
                btn_Cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(mContext)
                                .setMessage("是否删除该订单？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelOrder(recordDetailBean.getOrderId());
                            }
                        }).setNegativeButton("否", null).show();
                    }
                });
                break;
            // Status "5": the express area opens logistics, and getIsComment decides the buttons.
            // "1" leaves only delete; any other value adds "评价", which opens
            // MarkOrderCouldCommentActivity for this order.
            case 4:
                tv_Express_Detail.setText(recordDetailBean.getStatusDetail());
                tv_Express_Date.setText(DateUtil.getDate_YMDHMS(recordDetailBean.getCreateTime()));
                tv_Express_Status.setVisibility(View.GONE);
                tv_Express_Detail.setVisibility(View.VISIBLE);
                tv_Express_Date.setVisibility(View.VISIBLE);
                rl_Express_Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, MarkExpressActivity.class);
                        intent.putExtra("OrderId", orderId);
                        startActivity(intent);
                    }
                });
                if (recordDetailBean.getIsComment().equals("1")) {
                    btn_Cancel.setText("删除订单");
                    btn_Cancel.setVisibility(View.VISIBLE);
                    btn_Pay.setVisibility(View.GONE);
                    btn_Cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new AlertDialog.Builder(mContext)
                                    .setMessage("是否删除该订单？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cancelOrder(recordDetailBean.getOrderId());
                                }
                            }).setNegativeButton("否", null).show();
                        }
                    });
                } else {
                    btn_Cancel.setText("删除订单");
                    btn_Cancel.setVisibility(View.VISIBLE);
                    btn_Pay.setText("评价");
                    btn_Pay.setVisibility(View.VISIBLE);
                    btn_Cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new AlertDialog.Builder(mContext)
                                    .setMessage("是否删除该订单？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cancelOrder(recordDetailBean.getOrderId());
                                }
                            }).setNegativeButton("否", null).show();
                        }
                    });
                    btn_Pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, MarkOrderCouldCommentActivity.class);
                            intent.putExtra("OrderId",recordDetailBean.getOrderId());
                            mContext.startActivity(intent);
                        }
                    });
                }
                break;
        }
        // Name and address get their label prefixes here; the phone is shown as returned.
        tv_Address_Name.setText("收货人：" + recordDetailBean.getConsignee());
        tv_Address_Phone.setText(recordDetailBean.getConsigneePhone());
        tv_Address_Detail.setText("收货地址：" + recordDetailBean.getDeliverAddress());
        // Clearing and then calling addAll keeps the adapter's list instance; clearing an empty
        // list would do nothing, so the size check only skips a no-op.
        if (pListBeanList.size() > 0) {
            pListBeanList.clear();
        }
        pListBeanList.addAll(recordDetailBean.getPList());
        adapter.notifyDataSetChanged();
        Log.i(TAG, "onSuccess: " + adapter.getCount());
        // Runs after the adapter has been notified, so it works on the refilled rows.
        setListViewHeightBasedOnChildren(listview_Goods);
        tv_Detail_Date.setText(DateUtil.getDate_YMDHMS(recordDetailBean.getCreateTime()));
        tv_Detail_OrderId.setText(recordDetailBean.getOrderId());
        // Delivery types "1" to "4" each pick a label and show the view. Null or any other value
        // leaves whatever text and visibility the view already had, including from an earlier
        // fillData.
        if (recordDetailBean.getExpressFeeType() != null && recordDetailBean.getExpressFeeType().equals("1")) {
            tv_Detail_ExpressType.setText("包邮");
            tv_Detail_ExpressType.setVisibility(View.VISIBLE);
        } else if (recordDetailBean.getExpressFeeType() != null && recordDetailBean.getExpressFeeType().equals("2")) {
            tv_Detail_ExpressType.setText("邮费到付");
            tv_Detail_ExpressType.setVisibility(View.VISIBLE);
        } else if (recordDetailBean.getExpressFeeType() != null && recordDetailBean.getExpressFeeType().equals("3")) {
            tv_Detail_ExpressType.setText("门店自提");
            tv_Detail_ExpressType.setVisibility(View.VISIBLE);
        } else if (recordDetailBean.getExpressFeeType() != null && recordDetailBean.getExpressFeeType().equals("4")) {
            tv_Detail_ExpressType.setText("自动充值");
            tv_Detail_ExpressType.setVisibility(View.VISIBLE);
        }
        // The score is divided by 100 before display; the pay price below is shown as returned.
        tv_Detail_Discount.setText("- ¥ " + recordDetailBean.getCostScore() / 100);
        tv_Detail_Pay_Price.setText("¥ " + recordDetailBean.getPayPrice());
    }

    /**
     * 展示自定义多个按钮PopWindow
     */
    private void showPopWindow() {
        // The popup is rebuilt on every pay press, inflating pop_layout_commit each time.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_layout_commit, null);

        // Full screen in both directions and focusable through the last argument, so it takes
        // touches and the back key; touches outside do not dismiss it.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setContentView(contentView);
        mPopupWindow.setOutsideTouchable(false);
        LinearLayout ll_Title = (LinearLayout) contentView.findViewById(R.id.ll_title_pop_commit);
        LinearLayout ll_alipay = (LinearLayout) contentView.findViewById(R.id.ll_alipay_pop_commit);
        LinearLayout ll_jianhang = (LinearLayout) contentView.findViewById(R.id.ll_jianhang_pop_commit);
        LinearLayout ll_weixin = (LinearLayout) contentView.findViewById(R.id.ll_weixin_pop_commit);
        // All four rows report to this activity's onClick, which switches on their ids.
        ll_Title.setOnClickListener(this);
        ll_alipay.setOnClickListener(this);
        ll_jianhang.setOnClickListener(this);
        ll_weixin.setOnClickListener(this);

        //用作 showAtLocation 的父视图
        View rootView = getWindow().getDecorView();
        //全屏显示弹窗
        mPopupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Handles only the popup rows. The title row closes the popup. Each pay row requests payment
     * data for the intent's orderId; on code "1" it hands off to Alipay, the bank web page or
     * WeChat and closes the popup. Any other code toasts the server desc and leaves the popup
     * open, so another method can be tried.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //关闭PopWindow
            case R.id.ll_title_pop_commit:
                mPopupWindow.dismiss();
                break;
            case R.id.ll_alipay_pop_commit:
                // Alipay is only tried when isAliPayAvilible returns true; otherwise a toast is
                // shown and no request is sent.
                if (isAliPayAvilible(mContext)) {
                    OkGo.<String>get(TO_ALIPAY + orderId).tag(mContext).execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            payResponse = gson.fromJson(response.body(), PayResponse.class);
                            if (payResponse.getCode().equals("1")) {
                                // For Alipay the desc field carries the order string passed to
                                // PayTask.pay. That call blocks until the Alipay flow ends, so it
                                // runs on a new thread and sends its result string back through
                                // mHandler as SDK_PAY_FLAG.
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // 构造PayTask 对象
                                        PayTask alipay = new PayTask(MarkRecordDetailActivity.this);
                                        // 调用支付接口，获取支付结果
                                        String result = alipay.pay(payResponse.getDesc(), true);

                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                };
                                //在子线程中调用支付
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                                // The popup is closed right after the thread starts, before the
                                // payment finishes.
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
                OkGo.<String>get(TO_JHPAY + orderId).tag(mContext).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        payResponse = gson.fromJson(response.body(), PayResponse.class);
                        // For the bank path, desc holds a page address, which is opened in
                        // MyPrimWebActivity with a fixed title.
                        if (payResponse.getCode().equals("1")) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, MyPrimWebActivity.class);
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
                OkGo.<String>get(TO_WEIXIN + orderId).tag(mContext).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        payResponse = gson.fromJson(response.body(), PayResponse.class);
                        if (payResponse.getCode().equals("1")) {
                            // Every PayReq field except packageValue and extData comes from the
                            // server response; sendReq passes the request to the WeChat app
                            // through the api registered in initData.
                            PayReq request = new PayReq();
                            request.appId = payResponse.getAppid();
                            request.partnerId = payResponse.getPartnerid();
                            request.prepayId = payResponse.getPrepayid();
                            request.nonceStr = payResponse.getNoncestr();
                            request.timeStamp = payResponse.getStamp();
                            request.packageValue = "Sign=WXPay";//固定值Sign=WXPay
                            request.sign = payResponse.getSign();
                            request.extData = "app data";
                            api.sendReq(request);
                            mPopupWindow.dismiss();
                        } else {
                            toastUtil.setMessage(mContext, payResponse.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Values mHandler switches on. SDK_PAY_FLAG is sent by the Alipay worker thread.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * Receives the Alipay result on the main thread, where dialogs and toasts may be shown.
     * PayResult splits the raw string into result and status. A success shows a dialog whose only
     * button just closes it. A pending status toasts, and any other status toasts failure and
     * dismisses the popup.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setIcon(R.drawable.hint_icon);
                        builder.setTitle("订单支付成功");
                        builder.setCancelable(false);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else {
                        // "8000"表示支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            toastUtil.setMessage(mContext, "支付结果确认中", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值视为支付失败
                            toastUtil.setMessage(mContext, "支付失败", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                            mPopupWindow.dismiss();
                        }
                    }
                    break;
                }
                // Shows msg.obj in a toast, turned into text by string concatenation.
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
