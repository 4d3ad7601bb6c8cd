/*
 * Confirms and pays for a single mall product order. The product data comes from the launching
 * Intent. On setup the screen fetches the default delivery address and the user's point balance,
 * and it recomputes the payable total whenever the quantity or the point toggle changes. The
 * shared fields count, isChecked, integral_Discount, haveAddress and receiver_* link the click
 * handlers, the network callbacks, mathCanUseIntegral and mathTotalPrice, whose total_Price is
 * what commit() sends. A payment channel can only be chosen after commit() succeeds, because every
 * channel request uses the orderId from that response. Payment outcomes come back through mHandler
 * for Alipay, onActivityResult for the pay_result extra, or onResp for the CMB SDK.
 */
package com.gardatra.ui.activity.mark;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmbapi.CMBApi;
import cmbapi.CMBApiFactory;
import cmbapi.CMBConstants;
import cmbapi.CMBEventHandler;
import cmbapi.CMBRequest;
import cmbapi.CMBResponse;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.CanUseIntegral;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.MarkOrderInfoBean;
import com.gardatra.model.PayResponse;
import com.gardatra.model.PayResult;
import com.gardatra.model.ReceiverAddressBean;
import com.gardatra.ui.activity.home.huodong.model.ZhaoShangBean;
import com.gardatra.ui.activity.home.lmsj.LMSJDetailActivity;
import com.gardatra.ui.activity.home.yyjc.JianCheInfoActivity;
import com.gardatra.ui.activity.home.yyjc.JianChePayActivity;
import com.gardatra.ui.activity.home.yyjc.OrderListActivity;
import com.gardatra.ui.activity.integral.IntegralAddressActivity;
import com.gardatra.ui.activity.integral.IntegralEditAddressActivity;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.gardatra.ui.view.LogManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tsjsr.hbdriverlibs.control.ActManager;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements View.OnClickListener so that showPopWindow can route every payment-sheet row to
 * onClick, and CMBEventHandler so that cmbApi.handleIntent can deliver the bank app's answer to
 * onResp.
 */
public class MarkCommitActivity extends BaseActivity implements View.OnClickListener, CMBEventHandler {
    public static final String TAG = MarkCommitActivity.class.getSimpleName();

    /**
     * Request codes for the address screens; onActivityResult treats any other request code as a
     * payment page returning a pay_result extra.
     */
    private static final int REQUEST_CODE_EDIT_ADDRESS = 0;
    private static final int REQUEST_CODE_ADD_ADDRESS = 1;

    /**
     * Relative paths are appended to UrlUtil.getDataUrlHead(), except ZHAOSHANG, which cmbpay
     * appends to getHuoDongUrlHead(); the three absolute pay endpoints get orderId appended
     * directly.
     */
    private static final String GET_RECEIVE_ADDRESS = "/rest/malldistrict/getdeliveraddress/";
    private static final String GET_CAN_USE_INTEGRAL = "/rest/mall/availableScores/";
    private static final String INTEGRAL_USE_DETAIL = "/rest/mall/getscorerule/";
    private static final String COMMIT_URL = "/rest/mall/orderinfo";
    private static final String ZHAOSHANG = "/pay/cmbpayinfo";
    private static final String TO_ALIPAY = "http://pay.mallpay.example/rest/mall/alipay/";
    private static final String TO_JHPAY = "http://pay.mallpay.example/rest/mall/jhpay/";
    private static final String TO_WEIXIN = "http://pay.mallpay.example/rest/mall/wxpay/";

    private View status_bar_content;

    private TextView tv_Receiver_No, tv_Receiver_Name, tv_Receicer_Phone, tv_Receiver_Address;
    private ImageView img_Good_Icon;
    private TextView tv_Good_Title, tv_Good_Type, tv_Good_Price, tv_Good_Count;
    private RelativeLayout rl_Address;

    private TextView can_Use_Integral, total_Integral;

    private ImageButton goods_Count_Minus, goods_Count_Plus;
    private TextView goods_Count;

    private PopupWindow popupWindow;
    /**
     * Last pay-endpoint response; the Alipay thread reads its desc after the callback has
     * returned, so each channel overwrites it before use.
     */
    private PayResponse payResponse;

    /**
     * Filled from the chosen or default address; commit() copies these into the order, and a null
     * receiver_address blocks the commit button.
     */
    private String receiver_name, receiver_phone, receiver_address;

    private Context mContext;

    private Gson gson;

    /**
     * Read from the Intent in initData; count is kept between 1 and stock by the +/- buttons, and
     * rat becomes a path segment of the points query.
     */
    private int eId = 0, eCityId = 0, pId = 0, specificId = 0, count = 0, stock = 0, rat = 0;

    private String good_Title, good_Type, good_Icon, expressType, expressTypeDes;
    /**
     * integral_Discount is in yuan, computed as usable points / 100, and stays 0.00 until the
     * points response arrives.
     */
    private double good_Price, integral_Discount = 0.00;

    private TextView tv_ExpressType;

    private CanUseIntegral canUseIntegral;

    private TextView totalPrice;

    private RelativeLayout rl_Commit;

    private EditText user_Tips;

    private IWXAPI api;

    /**
     * what codes for mHandler; the Alipay thread posts SDK_PAY_FLAG with the raw result string as
     * obj.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * Null until a commit response with isPay "1"; every pay channel appends or posts it, so the
     * sheet is only shown after it is set.
     */
    private String orderId = null;
    private double total_Price;

    /**
     * isChecked starts true, so points are deducted by default; haveAddress is set by
     * getReceiverAddress and onActivityResult and decides which address screen opens.
     */
    private boolean isChecked = true;
    private boolean haveAddress = false;

    //招行
    private static final String APPID = "YOUR_CMB_APP_ID";

    /**
     * Created in initData and also used by onNewIntent, so initData must have run before a new
     * Intent arrives.
     */
    CMBApi cmbApi = null;

    /**
     * showLog trims LogManager back whenever it holds this many entries or more.
     */
    private static final int MAX_LOG_LENGTH = 4;

    /**
     * Full-screen payment sheet, kept apart from popupWindow (help and confirm popups) so that
     * onClick dismisses the sheet itself.
     */
    private PopupWindow mPopupWindow;

    private AlertDialog dialog;

    /**
     * Runs on the thread that created the activity, so the Alipay worker thread hands its result
     * here before any toast is shown.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // For SDK_PAY_FLAG the result string is parsed by PayResult; status 9000 shows
            // nothing, 8000 shows the "being confirmed" toast, and any other status shows the
            // failure toast.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            toastUtil.setMessage(mContext, "支付结果确认中", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                        } else {
                            // 其他值判断为支付失败
                            toastUtil.setMessage(mContext, "支付失败", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                        }
                    }
                    break;
                }
                // Shows msg.obj as text after a fixed prefix.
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
     * Reads the Intent extras before starting the two requests, because getCanUseIntegral builds
     * its URL from rat and good_Price. Both callbacks write to views bound in initView, so those
     * views must exist before the responses arrive.
     */
    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        Intent intent = getIntent();
        eId = intent.getIntExtra("Eid", 0);
        eCityId = intent.getIntExtra("ECityId", 0);
        pId = intent.getIntExtra("PId", 0);
        specificId = intent.getIntExtra("SpecificId", 0);
        good_Title = intent.getStringExtra("Title");
        // Count and Stock default to 1, so without extras the plus button can never raise the
        // quantity.
        count = intent.getIntExtra("Count", 1);
        stock = intent.getIntExtra("Stock", 1);
        good_Icon = intent.getStringExtra("IconUrl");
        good_Type = intent.getStringExtra("Type");
        good_Price = intent.getDoubleExtra("Price", 0);
        rat = intent.getIntExtra("Rat", 0);
        expressType = intent.getStringExtra("ExpressType");
        expressTypeDes = intent.getStringExtra("ExpressTypeDes");
        getReceiverAddress();
        getCanUseIntegral();
        // Registers the app with WeChat so that the later api.sendReq in the WeChat branch can
        // reach the WeChat app.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");

        // Passes the launching Intent to the CMB SDK, so an activity started from the bank app can
        // receive onResp straight away.
        cmbApi = CMBApiFactory.createCMBAPI(this, APPID);
        Intent activityIntent = getIntent();
        cmbApi.handleIntent(activityIntent, this);
    }

    /**
     * 处理返回结果
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls see this Intent; handleIntent then lets the SDK
        // call onResp with the bank app's result.
        super.onNewIntent(intent);
        setIntent(intent);
        cmbApi.handleIntent(intent, this);
    }

    /**
     * GETs the balance using phone, rat and unit price as path segments. On success it shows the
     * total, caps the usable points via mathCanUseIntegral for the current count, and stores
     * points/100 as the discount (e.g. 350 points gives 3.5 yuan) before recomputing the total.
     * With a null body nothing changes and the discount stays 0.
     */
    private void getCanUseIntegral() {
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_CAN_USE_INTEGRAL + UserInfoUtil.getUserPhoneNum(mContext) + "/" + rat + "/" + good_Price)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        canUseIntegral = gson.fromJson(response.body(), CanUseIntegral.class);
                        if (canUseIntegral != null) {
                            total_Integral.setText("共"+canUseIntegral.getTotalScore()+"积分，");
                            can_Use_Integral.setText("可使用"+mathCanUseIntegral(canUseIntegral)+"积分，可抵"+(double)mathCanUseIntegral(canUseIntegral)/100+"元");
                            integral_Discount = (double)mathCanUseIntegral(canUseIntegral)/100;
                            mathTotalPrice();
                        }
                    }
                });
    }

    /**
     * Binds views and wires the handlers; the product fields shown here must already be read by
     * initData.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_mark_commit);
        initTitleBar();


        rl_Address = findViewById(R.id.mark_commit_address_layout);

        tv_Receiver_No = findViewById(R.id.mark_commit_no_address);

        tv_Receiver_Name = findViewById(R.id.mark_commit_address_name);

        tv_Receicer_Phone = findViewById(R.id.mark_commit_address_phone);

        tv_Receiver_Address = findViewById(R.id.mark_commit_address_detail);

        img_Good_Icon = findViewById(R.id.mark_commit_detail_layout_img);

        tv_Good_Title = findViewById(R.id.mark_commit_detail_layout_title);

        tv_Good_Type = findViewById(R.id.mark_commit_detail_layout_type);

        tv_Good_Price = findViewById(R.id.mark_commit_detail_layout_price);

        tv_Good_Count = findViewById(R.id.mark_commit_detail_layout_count);

        goods_Count_Minus = findViewById(R.id.mark_commit_count_layout_imgbtn_minus);

        goods_Count = findViewById(R.id.mark_commit_count_layout_count);

        goods_Count_Plus = findViewById(R.id.mark_commit_count_layout_imgbtn_add);

        tv_ExpressType = findViewById(R.id.mark_commit_expressfee_type_layout_type);

        total_Integral = findViewById(R.id.mark_commit_integral_total);

        can_Use_Integral = findViewById(R.id.mark_commit_integral_can_use);

        user_Tips = findViewById(R.id.mark_commit_tips);

        totalPrice = findViewById(R.id.mark_commit_total_price);

        rl_Commit = findViewById(R.id.rl_mark_detail_buy);

        bg_Pop = findViewById(R.id.bg_pop);

        // With a known address the list picker opens (IsMine false, edit request code); otherwise
        // the edit screen opens in first-add mode with the add request code. onActivityResult
        // handles both.
        rl_Address.setOnClickListener(new View.OnClickListener() {
            // One Intent instance is reused across clicks; setClass replaces the target each time,
            // while putExtra keys only accumulate.
            Intent intent = new Intent();
            @Override
            public void onClick(View view) {
                if(haveAddress){
                    intent.setClass(mContext, IntegralAddressActivity.class);
                    intent.putExtra("IsMine",false);
                    startActivityForResult(intent, REQUEST_CODE_EDIT_ADDRESS);
                }else{
                    intent.setClass(mContext, IntegralEditAddressActivity.class);
                    intent.putExtra("isAdd",true);
                    intent.putExtra("isFirst", true);
                    startActivityForResult(intent, REQUEST_CODE_ADD_ADDRESS);
                }
            }
        });
        Glide.with(mContext)
                .load(UrlUtil.getImgUrlHead() + good_Icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(img_Good_Icon);

        tv_Good_Title.setText(good_Title);
        tv_Good_Type.setText(good_Type);
        // String.valueOf prints the raw double, so 12.5 shows as "¥12.5"; only the total line is
        // formatted to two decimals.
        tv_Good_Price.setText("¥" + String.valueOf(good_Price));
        tv_Good_Count.setText("x" + String.valueOf(count));


        goods_Count.setText(String.valueOf(count));
        // Decrements only while count is not 1, so the quantity never drops below 1. The point cap
        // depends on count, so the usable points and discount are recomputed before the total.
        goods_Count_Minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count != 1) {
                    count--;
                    goods_Count.setText(String.valueOf(count));
                    tv_Good_Count.setText("x" + String.valueOf(count));
                    if (canUseIntegral != null) {
                        total_Integral.setText("共"+canUseIntegral.getTotalScore()+"积分，");
                        can_Use_Integral.setText("可使用"+mathCanUseIntegral(canUseIntegral)+"积分，可抵"+(double)mathCanUseIntegral(canUseIntegral)/100+"元");
                        integral_Discount = (double)mathCanUseIntegral(canUseIntegral)/100;
                    }
                    mathTotalPrice();
                }
            }
        });

        goods_Count_Plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increments only while count < stock, e.g. with stock 3 the count stops at 3;
                // points and total are refreshed the same way as for minus.
                if (count < stock) {
                    count++;
                    goods_Count.setText(String.valueOf(count));
                    tv_Good_Count.setText("x" + String.valueOf(count));
                    if (canUseIntegral != null) {
                        total_Integral.setText("共"+canUseIntegral.getTotalScore()+"积分，");
                        can_Use_Integral.setText("可使用"+mathCanUseIntegral(canUseIntegral)+"积分，可抵"+(double)mathCanUseIntegral(canUseIntegral)/100+"元");
                        integral_Discount = (double)mathCanUseIntegral(canUseIntegral)/100;
                    }
                    mathTotalPrice();
                }
            }
        });

        // Type "1" shows free shipping; any other value shows freight paid on delivery.
        if (expressType.equals("1")) {
            tv_ExpressType.setText("包邮");
        } else {
            tv_ExpressType.setText("运费到付");
        }

        ImageView img_ExPressTypeHelp = findViewById(R.id.mark_commit_expressfee_type_help);
        img_ExPressTypeHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExpressTypeHelpPop(expressTypeDes);
            }
        });

        // Each tap fetches the point rules for the current city id and shows them only when the
        // response code is "1".
        ImageView imgIntegralHelp = findViewById(R.id.mark_commit_integral_help);
        imgIntegralHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkGo.<String>get(UrlUtil.getDataUrlHead() + INTEGRAL_USE_DETAIL + CityUtil.getCityId(mContext))
                        .tag(mContext)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                HBDriverResult driverResult = gson.fromJson(response.body(), HBDriverResult.class);
                                if(driverResult.getCode().equals("1")){
                                    showHelpPop(driverResult.getDesc());
                                }
                            }
                        });
            }
        });

        // Flips isChecked and the checkbox image; usable points do not depend on the toggle, so
        // only the total is recomputed.
        final ImageView img_square = findViewById(R.id.mark_commit_integral_check);
        img_square.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChecked) {
                    img_square.setImageResource(R.drawable.square_normal);
                    isChecked = false;
                } else {
                    img_square.setImageResource(R.drawable.square_selected);
                    isChecked = true;
                }
                mathTotalPrice();
            }
        });

        // Opens the confirm popup only when an address exists and its text is set; haveAddress
        // alone is not enough, because the address list may contain no default entry.
        rl_Commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (haveAddress && receiver_address != null) {
                    showTipsPop();
                } else {
                    toastUtil.setMessage(mContext, "请添加收货地址", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                }
            }
        });
    }
    /**
     * Dimming overlay shown by each popup method and hidden again by that popup's dismiss
     * listener.
     */
    private View bg_Pop;
    /**
     * Each call builds a new PopupWindow and stores it in popupWindow, replacing any earlier
     * reference. The background drawable and focusable flag let it take touches and the back key,
     * and dismissing it by any route hides bg_Pop.
     */
    private void showExpressTypeHelpPop(String content) {
        // 一个自定义的布局，作为显示的内容
        bg_Pop.setVisibility(View.VISIBLE);
        View contentView = getLayoutInflater().inflate(R.layout.pop_mark_expresstype_help, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.anim_pop_center);
        popupWindow.setFocusable(true); // 设置弹框可点击
        RelativeLayout detail = findViewById(R.id.rl_mark_detail);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bg_Pop.setVisibility(View.GONE);
            }
        });
        TextView tv = contentView.findViewById(R.id.tv_content);
        tv.setText(content);
        TextView know = contentView.findViewById(R.id.tv_know);
        know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // 设置好参数之后再show

        RelativeLayout activityLayout = findViewById(R.id.activity_mark_commit);
        // Centered over the activity's root layout, after all listeners are set.
        popupWindow.showAtLocation(activityLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * Same popup pattern as the delivery-type help, but the rule text is split on "#" and each
     * piece gets its own line, e.g. "a#b" becomes "a\r\nb\r\n".
     */
    private void showHelpPop(String content) {
        // 一个自定义的布局，作为显示的内容
        bg_Pop.setVisibility(View.VISIBLE);
        View contentView = getLayoutInflater().inflate(R.layout.pop_mark_commit_help, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.anim_pop_center);
        popupWindow.setFocusable(true); // 设置弹框可点击
        RelativeLayout detail = findViewById(R.id.rl_mark_detail);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bg_Pop.setVisibility(View.GONE);
            }
        });
        TextView tv = contentView.findViewById(R.id.tv_content);
        String[] desc = content.split("#");
        StringBuffer sb = new StringBuffer();
        for (int i = 0, len = desc.length; i < len; i++) {
            sb.append(desc[i]+"\r\n");
        }
        tv.setText(sb.toString());
        TextView know = contentView.findViewById(R.id.tv_know);
        know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // 设置好参数之后再show

        RelativeLayout activityLayout = findViewById(R.id.activity_mark_commit);
        popupWindow.showAtLocation(activityLayout, Gravity.CENTER, 0, 0);
    }


    /**
     * Confirmation step before ordering: "pay now" starts the asynchronous commit() and then
     * dismisses the popup, so the commit outcome arrives after the overlay is gone.
     */
    private void showTipsPop() {
        bg_Pop.setVisibility(View.VISIBLE);
        View contentView = getLayoutInflater().inflate(R.layout.pop_mark_commit_tips, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.anim_pop_center);
        popupWindow.setFocusable(true); // 设置弹框可点击
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bg_Pop.setVisibility(View.GONE);
            }
        });

        TextView cancel = contentView.findViewById(R.id.cancel);
        TextView payNow = contentView.findViewById(R.id.pay_now);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        payNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
                popupWindow.dismiss();
            }
        });

        RelativeLayout activityLayout = findViewById(R.id.activity_mark_commit);
        popupWindow.showAtLocation(activityLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * The status-bar spacer is shown only on API 19 exactly and hidden above it; below 19 its
     * layout default stays. Back hides the soft keyboard from the window first, then finishes.
     */
    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_Location = findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_Back = findViewById(R.id.title_bar_ll_back);

        TextView tv_Title = findViewById(R.id.title_bar_tv_title);
        ll_Location.setVisibility(View.GONE);
        ll_Back.setVisibility(View.VISIBLE);
        tv_Title.setText("订单确认");
        tv_Title.setTextSize(18);
        ll_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(MarkCommitActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }


    /**
     * Repeats the spacer visibility rule from initTitleBar on each resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the member's address list. A body longer than two characters (longer than "[]") counts
     * as non-empty and sets haveAddress. The entry with isDefault 1 is chosen, and with several
     * defaults the last one wins. With no default, the "no address" text is shown even though
     * haveAddress may be true.
     */
    private void getReceiverAddress() {
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_RECEIVE_ADDRESS + UserInfoUtil.getMemberId(mContext))
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ReceiverAddressBean thisAddress = null;
                        if (response.body().length() > 2) {
                            haveAddress = true;
                            List<ReceiverAddressBean> receiverAddressBeans = gson.fromJson(response.body(), new TypeToken<List<ReceiverAddressBean>>() {
                            }.getType());
                            for (ReceiverAddressBean item : receiverAddressBeans) {
                                if (item.getIsDefault() == 1) {
                                    thisAddress = item;
                                }
                            }
                        } else {
                            haveAddress = false;
                        }
                        if (thisAddress == null) {
                            tv_Receiver_No.setVisibility(View.VISIBLE);
                            tv_Receiver_Name.setVisibility(View.GONE);
                            tv_Receicer_Phone.setVisibility(View.GONE);
                            tv_Receiver_Address.setVisibility(View.GONE);
                        } else {
                            receiver_name = thisAddress.getName();
                            receiver_phone = thisAddress.getMp();
                            receiver_address = thisAddress.getDistrict() + thisAddress.getDetailAddress();
                            tv_Receiver_Name.setText("收货人：" + receiver_name);
                            tv_Receicer_Phone.setText(receiver_phone);
                            tv_Receiver_Address.setText("收货地址：" + receiver_address);
                            tv_Receiver_No.setVisibility(View.GONE);
                            tv_Receiver_Name.setVisibility(View.VISIBLE);
                            tv_Receicer_Phone.setVisibility(View.VISIBLE);
                            tv_Receiver_Address.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Handles both address screens and, for any other request code, a payment page result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("TAG", "resultCode:" + resultCode);
        // From the picker, result code 1 with data carries the chosen address. RESULT_OK without
        // data (no default left) hides the address and clears haveAddress. Backing out before the
        // list has loaded keeps it.
        if (requestCode == REQUEST_CODE_EDIT_ADDRESS) {
            // Result code 1 with data carries the picked address; it is copied into the receiver
            // fields and shown exactly as getReceiverAddress does.
            if (resultCode == 1 && data != null) {
                haveAddress = true;
                ReceiverAddressBean thisAddress = (ReceiverAddressBean) data.getSerializableExtra("AddressEntity");
                receiver_name = thisAddress.getName();
                receiver_phone = thisAddress.getMp();
                receiver_address = thisAddress.getDistrict() + thisAddress.getDetailAddress();
                tv_Receiver_Name.setText("收货人：" + receiver_name);
                tv_Receicer_Phone.setText(receiver_phone);
                tv_Receiver_Address.setText("收货地址：" + receiver_address);
                tv_Receiver_No.setVisibility(View.GONE);
                tv_Receiver_Name.setVisibility(View.VISIBLE);
                tv_Receicer_Phone.setVisibility(View.VISIBLE);
                tv_Receiver_Address.setVisibility(View.VISIBLE);
            } else if (resultCode == RESULT_OK) {
                tv_Receiver_No.setVisibility(View.VISIBLE);
                tv_Receiver_Name.setVisibility(View.GONE);
                tv_Receicer_Phone.setVisibility(View.GONE);
                tv_Receiver_Address.setVisibility(View.GONE);
                haveAddress = false;
            }
        }
        // From the add screen only result code 1 with data updates the address; any other result
        // leaves the current state.
        if (requestCode == REQUEST_CODE_ADD_ADDRESS && resultCode == 1) {
            if (data != null) {
                haveAddress = true;
                ReceiverAddressBean thisAddress = (ReceiverAddressBean) data.getSerializableExtra("AddressEntity");
                receiver_name = thisAddress.getName();
                receiver_phone = thisAddress.getMp();
                receiver_address = thisAddress.getDistrict() + thisAddress.getDetailAddress();
                tv_Receiver_Name.setText("收货人：" + receiver_name);
                tv_Receicer_Phone.setText(receiver_phone);
                tv_Receiver_Address.setText("收货地址：" + receiver_address);
                tv_Receiver_No.setVisibility(View.GONE);
                tv_Receiver_Name.setVisibility(View.VISIBLE);
                tv_Receicer_Phone.setVisibility(View.VISIBLE);
                tv_Receiver_Address.setVisibility(View.VISIBLE);
            }
        }

        // Any other request code is treated as a payment page. The pay_result values success, fail
        // and cancel map to fixed messages, and any other value gives an empty dialog message;
        // super is only called on this path.
        if(requestCode != REQUEST_CODE_EDIT_ADDRESS && requestCode != REQUEST_CODE_ADD_ADDRESS){
            if (data == null) {
                return;
            }
            /**
             * 支付页面返回处理
             */
            String str = data.getExtras().getString("pay_result");
            if(str.equalsIgnoreCase("success")){
                str = "支付成功！";
            }
            else if(str.equalsIgnoreCase("fail")){
                str = "支付失败！";
            }
            else if(str.equalsIgnoreCase("cancel")){
                str = "用户取消了支付";
            }
            else {
                str = "";
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("支付结果通知");
            builder.setMessage(str);
            builder.setInverseBackgroundForced(true);
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int which){
                    dialog.dismiss();
                }});
            builder.create().show();
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Payable amount = unit price × count, minus the point discount when the toggle is on, e.g.
     * 25.0 × 2 − 3.5 = 46.50. The label uses the default locale, while total_Price is reparsed
     * from a Locale.US string so that the dot decimal parses and the value is rounded to cents.
     */
    private void mathTotalPrice() {
        double payPrice = good_Price*count;
        if(isChecked){
            payPrice -= integral_Discount;
        }
        totalPrice.setText("¥ "+String.format("%.2f",payPrice));
        total_Price = Double.parseDouble(String.format(Locale.US, "%.2f",payPrice));
    }

    /**
     * Caps the points at the lesser of per-unit points × count and the user's total, e.g. 100 × 3
     * = 300 against a balance of 250 gives 250; with a balance of 500 it gives 300.
     */
    private int mathCanUseIntegral(CanUseIntegral canUseIntegral){
        if(canUseIntegral.getSingleProductScore()*count < canUseIntegral.getTotalScore()){
            return canUseIntegral.getSingleProductScore()*count;
        }else{
            return canUseIntegral.getTotalScore();
        }
    }

    /**
     * Sends one product line (pId, specificId, count) with the rounded total_Price. Points are
     * charged only when the toggle is on and the balance has loaded; otherwise 0 is sent. The
     * whole order goes as JSON in the "formData" form field.
     */
    private void commit() {
        List<MarkOrderInfoBean.MallOrderRelevantProductReqBean> pList = new ArrayList<>();
        pList.add(new MarkOrderInfoBean.MallOrderRelevantProductReqBean(pId, specificId, count));
        MarkOrderInfoBean orderInfoBean = new MarkOrderInfoBean();
        orderInfoBean.setMp(UserInfoUtil.getUserPhoneNum(mContext));
        orderInfoBean.setMessage(user_Tips.getText().toString().trim());
        orderInfoBean.setPayPrice(total_Price);
        if(isChecked && canUseIntegral != null){
            orderInfoBean.setCostScore(mathCanUseIntegral(canUseIntegral));
        }else{
            orderInfoBean.setCostScore(0);
        }
        orderInfoBean.setConsignee(receiver_name);
        orderInfoBean.setConsigneePhone(receiver_phone);
        orderInfoBean.setDeliverAddress(receiver_address);
        orderInfoBean.setEid(eId);
        orderInfoBean.seteCityId(eCityId);
        orderInfoBean.setpList(pList);
        Log.i(TAG, "commit: " + orderInfoBean.toString());
        OkGo.<String>post(UrlUtil.getDataUrlHead() + COMMIT_URL)
                .tag(mContext)
                .params("formData", gson.toJson(orderInfoBean))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HBDriverResult driverResult = gson.fromJson(response.body(), HBDriverResult.class);
                        // Code "1" with isPay "1" keeps the orderId and offers the payment
                        // channels; code "1" with any other isPay goes straight to the order
                        // records and closes this screen. Any other code shows the server's desc.
                        if (driverResult.getCode().equals("1")) {
                            if(driverResult.getIsPay().equals("1")){
                                orderId = driverResult.getOrderId();
                                showPopWindow();
                            }else{
                                startActivity(new Intent(mContext,MarkOrderRecordActivity.class));
                                finish();
                            }
                        } else {
                            toastUtil.setMessage(mContext, driverResult.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e(TAG, "onError: " + response.body());
                    }
                });
    }

    /**
     * 支付选择卡片
     */
    private void showPopWindow() {
        // The sheet fills the window and takes focus, and outside touches are disabled, so it only
        // closes through the title row or a channel leaving this screen.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_layout_commit,
                null);
        //创建PopupWindow对象，指定宽度和高度
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setContentView(contentView);
        //不允许触摸弹出框以外的区域
        mPopupWindow.setOutsideTouchable(false);

        LinearLayout llTitle = (LinearLayout) contentView.findViewById(R.id.ll_title_pop_commit);
        LinearLayout llAlipay = (LinearLayout) contentView.findViewById(R.id.ll_alipay_pop_commit);
        LinearLayout llJianhang = (LinearLayout) contentView.findViewById(R.id.ll_jianhang_pop_commit);
        LinearLayout llWeixin = (LinearLayout) contentView.findViewById(R.id.ll_weixin_pop_commit);
        LinearLayout llZhaoshang = (LinearLayout) contentView.findViewById(R.id.ll_zhaoshang_pop_commit);

        llTitle.setOnClickListener(this);

        llAlipay.setOnClickListener(this);

        llJianhang.setOnClickListener(this);

        llWeixin.setOnClickListener(this);

        llZhaoshang.setOnClickListener(this);

        View rootview = getWindow().getDecorView();

        mPopupWindow.showAtLocation(rootview, Gravity.NO_GRAVITY, 0, 0);

    }

    //pop点击事件的接口的实现
    @Override
    public void onClick(View view) {

        // Payment-sheet rows; every channel uses the orderId stored by commit().
        switch (view.getId()) {

            // The title row leaves payment for later: it closes the sheet and opens the order
            // records.
            case R.id.ll_title_pop_commit:
                mPopupWindow.dismiss();
                startActivity(new Intent(mContext,MarkOrderRecordActivity.class));
                finish();
                break;
            // Alipay is tried only when installed. A success response's desc is the order string,
            // and the order records open first so the user lands there after paying.
            case R.id.ll_alipay_pop_commit:
                if(isAliPayAvilible(mContext)) {
                    OkGo.<String>get(TO_ALIPAY + orderId)
                            .tag(mContext)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    payResponse = gson.fromJson(response.body(), PayResponse.class);
                                    if (payResponse.getCode().equals("1")) {
                                        startActivity(new Intent(mContext,MarkOrderRecordActivity.class));

                                        // PayTask.pay blocks while the Alipay app runs, so it runs
                                        // on a worker thread, and its result reaches the main
                                        // thread through mHandler.
                                        Runnable payRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                //构造PayTask 对象
                                                PayTask alipay = new PayTask(MarkCommitActivity.this);
                                                //调用支付接口，获取支付结果
                                                String result = alipay.pay(payResponse.getDesc(), true);

                                                Message msg = new Message();
                                                msg.what = SDK_PAY_FLAG;
                                                msg.obj = result;
                                                mHandler.sendMessage(msg);
                                            }
                                        };

                                        // 在子线程中调用
                                        Thread payThread = new Thread(payRunnable);
                                        payThread.start();
                                        // Closes the whole purchase chain (category, detail, this
                                        // screen, merchant detail) through ActManager, leaving the
                                        // order records on top; the worker thread keeps its own
                                        // reference to this activity.
                                        ActManager.getAppManager().finishActivity(MarkCategoryActivity.class);
                                        ActManager.getAppManager().finishActivity(MarkDetailActivity.class);
                                        ActManager.getAppManager().finishActivity(MarkCommitActivity.class);
                                        ActManager.getAppManager().finishActivity(LMSJDetailActivity.class);
                                    } else {
                                        toastUtil.setMessage(mContext, payResponse.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                                    }
                                }
                            });
                }else{
                    toastUtil.setMessage(mContext, "未安装支付宝", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                }
                break;
            // For this channel the response desc is a web payment address, opened in
            // MyPrimWebActivity with a bank title above the order records.
            case R.id.ll_jianhang_pop_commit:
                OkGo.<String>get(TO_JHPAY + orderId)
                        .tag(mContext)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                payResponse = gson.fromJson(response.body(), PayResponse.class);
                                if (payResponse.getCode().equals("1")) {
                                    startActivity(new Intent(mContext,MarkOrderRecordActivity.class));
                                    //页面处理
                                    Intent intent = new Intent();
                                    intent.setClass(mContext, MyPrimWebActivity.class);
                                    intent.putExtra("title", "中国建设银行支付");
                                    intent.putExtra("web_url", payResponse.getDesc());
                                    startActivity(intent);

                                    ActManager.getAppManager().finishActivity(MarkCategoryActivity.class);
                                    ActManager.getAppManager().finishActivity(MarkDetailActivity.class);
                                    ActManager.getAppManager().finishActivity(MarkCommitActivity.class);
                                    ActManager.getAppManager().finishActivity(LMSJDetailActivity.class);
                                } else {
                                    toastUtil.setMessage(mContext, payResponse.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                                }
                            }
                        });
                break;
            // Builds the WeChat PayReq from server-signed fields. packageValue must be the fixed
            // "Sign=WXPay" that WeChat app pay expects, and sendReq only hands the request to the
            // WeChat app, so no result comes back to this activity.
            case R.id.ll_weixin_pop_commit:
                OkGo.<String>get(TO_WEIXIN + orderId)
                        .tag(mContext)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                payResponse = gson.fromJson(response.body(), PayResponse.class);
                                if (payResponse.getCode().equals("1")) {
                                    startActivity(new Intent(mContext,MarkOrderRecordActivity.class));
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

                                    ActManager.getAppManager().finishActivity(MarkCategoryActivity.class);
                                    ActManager.getAppManager().finishActivity(MarkDetailActivity.class);
                                    ActManager.getAppManager().finishActivity(MarkCommitActivity.class);
                                    ActManager.getAppManager().finishActivity(LMSJDetailActivity.class);
                                } else {
                                    toastUtil.setMessage(mContext, payResponse.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                                }
                            }
                        });
                break;
            case R.id.ll_zhaoshang_pop_commit:
                cmbpay();
                break;
        }
    }

    /**
     * POSTs the orderId to get the signed request data. Success forwards it to jumpToCMBApp;
     * failure shows the server's msg, with "" + turning a null msg into "null".
     */
    private void cmbpay() {
        OkGo.<String>post(UrlUtil.getHuoDongUrlHead() + ZHAOSHANG)
                .params("orderId", orderId)
                .tag(mContext)

                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        ZhaoShangBean zhaoShangBean = gson.fromJson(response.body(), ZhaoShangBean.class);
                        if (zhaoShangBean.isSuccess()){
                            String requestData = zhaoShangBean.getJsonRequestData();

                            jumpToCMBApp(requestData);
                        }else {
                            toastUtil.setMessage(mContext, ""+zhaoShangBean.getMsg(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Saves the orderId through UserInfoUtil before sendReq, so it can be found after the bank app
     * returns. The SDK throws IllegalArgumentException for bad parameters, and that text is shown
     * as a toast.
     */
    private void jumpToCMBApp(String requestData)

    {
        CMBRequest request = getCMBRequestByInput(requestData);
        //验证下cmbJumpUrl或者h5Url是否为空，如果同时为空，返回调用失败
        if (TextUtils.isEmpty(request.CMBH5Url) && TextUtils.isEmpty(request.CMBJumpAppUrl))
        {
            Toast.makeText(this, "调用失败,cmbJumpUrl,h5Url不能同时为空", Toast.LENGTH_SHORT).show();
            return;
        }
        try
        {
            UserInfoUtil.setZhaoShangOrderId(this,orderId);
            cmbApi.sendReq(request);
        }
        catch (IllegalArgumentException e)
        {
            //传入非法参数，会抛异常
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 请求参数设置
     */
    private CMBRequest getCMBRequestByInput(String requestData)
    {
        // The server's data goes in requestData; the app jump address and the H5 address are
        // fixed, and the H5 one serves as a fallback when the bank app cannot be opened.
        CMBRequest request = new CMBRequest();
        request.requestData = requestData;
        request.CMBJumpAppUrl = "cmbmobilebank://CMBLS/FunctionJump?action=gofuncid&funcid=200013&serverid=CMBEUserPay&requesttype=post&cmb_app_trans_parms_start=here";
        request.CMBH5Url = "https://netpay.cmbchina.com/netpayment/BaseHttp.dll?H5PayJsonSDK";
        request.method = "pay";
        request.isShowNavigationBar = true;
        return request;
    }
    /**
     * 回调处理
     */
    @Override
    public void onResp(CMBResponse response)
    {

        // respCode 0 means success: it opens the order records, closes the purchase chain, and
        // toasts success. Every response, successful or not, is logged and pushed to the front of
        // LogManager, then showLog trims it.
        Log.d(CMBConstants.TAG, "MainActivity-onResp 进入:");

        if (response.respCode == 0)
        {
            startActivity(new Intent(mContext, MarkOrderRecordActivity.class));
            ActManager.getAppManager().finishActivity(MarkCategoryActivity.class);
            ActManager.getAppManager().finishActivity(MarkDetailActivity.class);
            ActManager.getAppManager().finishActivity(MarkCommitActivity.class);
            ActManager.getAppManager().finishActivity(LMSJDetailActivity.class);
            toastUtil.setMessage(mContext, "支付成功", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();

        }
        else
        {
            Log.d(CMBConstants.TAG, "MainActivity-onResp 调用失败:");
        }
        // For example, code 0 with message "ok" gives "onResp：respcode:0.respmsg:ok".
        String resMsg  = String.format("onResp：respcode:%s.respmsg:%s", response.respCode, response.respMsg);
        LogManager.getInstance().addFirst(resMsg);
        Log.d(CMBConstants.TAG,"Mainactivity-onResp-resMsg= " + resMsg);
        showLog();
    }
    /**
     * 日志显示
     */
    private void showLog()
    {
        // Entries are added with addFirst, so removeLast drops the oldest; a list that grows to 4
        // goes back to 3. The loop then joins the entries newest first, one per line.
        if (LogManager.getInstance().isEmpty())
        {
            return;
        }
        if (LogManager.getInstance().getSize() >= MAX_LOG_LENGTH)
        {
            LogManager.getInstance().removeLast();
        }

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < LogManager.getInstance().getSize(); i++) {
            sb.append(LogManager.getInstance().getIndex(i));
            sb.append("\n");
        }
    }
}
