/*
 * Confirms an order for the checked cart items: it loads the default delivery address and the
 * checked items, lets the user apply points, creates the order, and hands payment to Alipay, a
 * bank web page or WeChat. initData fires the address and cart requests, and a non-empty cart
 * response starts the points request, whose callback prices the order through mathTotalPrice.
 * Commit copies address, price, points and per-merchant notes into a MallOrderCartReqBean. The
 * confirmation popup then calls saveOrder, and a nonzero price opens the payment chooser, whose
 * clicks reach onClick and use the saved orderId.
 */
package com.gardatra.ui.activity.mark;

import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.gardatra.R;
import com.gardatra.control.AutoLayoutManager;
import com.gardatra.control.adapter.MarkShoppingCarCommitAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.CanUseIntegral;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.MallCartEnterpriseBean;
import com.gardatra.model.PayResponse;
import com.gardatra.model.PayResult;
import com.gardatra.model.ReceiverAddressBean;
import com.gardatra.ui.activity.integral.IntegralAddressActivity;
import com.gardatra.ui.activity.integral.IntegralEditAddressActivity;
import com.gardatra.ui.activity.web.NormalWebActivity;
import com.gardatra.ui.divider.DividerDrawableListItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tsjsr.hbdriverlibs.control.ActManager;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarkShoppingCarCommitActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MarkShoppingCarCommitActivity.class.getSimpleName();
    /**
     * Server paths appended to UrlUtil.getDataUrlHead(); each GET path ends with a slash because a
     * member id, phone number or city id is concatenated directly after it.
     */
    private static final String GET_RECEIVE_ADDRESS = "/rest/malldistrict/getdeliveraddress/";
    private static final String GET_CHECKED_URL = "/rest/mall/getcheckedcartlist/";
    private static final String GET_CAN_USE_INTEGRAL = "/rest/mall/availableScores/";
    private static final String POST_SAVE_ORDER_URL = "/rest/mall/carttoorder";
    private static final String INTEGRAL_USE_DETAIL = "/rest/mall/getscorerule/";
    /**
     * Payment endpoints use an absolute host rather than the data URL head; the order id stored by
     * saveOrder is appended to each one.
     */
    private static final String TO_ALIPAY = "http://pay.mall.example/rest/mall/alipay/";
    private static final String TO_JHPAY = "http://pay.mall.example/rest/mall/jhpay/";
    private static final String TO_WEIXIN = "http://pay.mall.example/rest/mall/wxpay/";
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell the address
     * editor (1) from the address list (0). SDK_PAY_FLAG also has the value 1, but it only tags
     * messages sent to mHandler, so the two never meet.
     */
    private static final int REQUEST_CODE_ADD_ADDRESS = 1;
    private static final int REQUEST_CODE_EDIT_ADDRESS = 0;
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private RelativeLayout rl_Address, rl_Commit;
    private TextView tv_Receiver_No, tv_Receiver_Name, tv_Receicer_Phone, tv_Receiver_Address, total_Integral,
            can_Use_Integral, tv_TotalPrice;
    /**
     * Payable amount after any points discount; it starts equal to total_Temp_Price, is rewritten
     * by mathTotalPrice on every points response, and is copied into the order request on commit.
     */
    private Double total_Price;
    /**
     * Pre-discount total read from the launching intent under TotalPrice, 0 when absent;
     * mathTotalPrice always starts from this value, so toggling points never stacks one discount
     * on another.
     */
    private Double total_Temp_Price;
    /**
     * Points to spend, set by mathTotalPrice while points are checked; the commit handler sends 0
     * instead whenever isChecked is false.
     */
    private int discount_score = 0;
    private List<MallCartEnterpriseBean> enterpriseBeanList;
    private RecyclerView recyclerView;
    /**
     * Whether the use-points box is ticked; flipped by the checkbox tap and read by mathTotalPrice
     * and the commit handler.
     */
    private boolean isChecked = false;
    private MarkShoppingCarCommitAdapter adapter;
    private PopupWindow mPopupWindow;
    private Gson gson;
    /**
     * True when the server returned a non-empty address list or an address came back from another
     * screen; it picks which address screen opens and, together with a non-null receiver_address,
     * gates commit.
     */
    private boolean haveAddress = false;
    private ImageView img_square;
    private AlertDialog dialog;
    private String receiver_name, receiver_phone, receiver_address;
    private Context mContext;
    private MallOrderCartReqBean reqBean;
    private View bg_Pop;
    /**
     * Order note per merchant, keyed by the string form of each cart group's eid and seeded with
     * empty strings by getData; the same map object is attached to the order request, so later
     * updateTips calls are included in what saveOrder sends.
     */
    private Map<String, String> tipsMap;
    private View status_bar_content;
    /**
     * Order id from the last successful saveOrder; empty until then, and appended to each payment
     * URL.
     */
    private String orderId = "";
    /**
     * Last payment response, kept in a field because the Alipay background thread reads its desc
     * after the callback has returned.
     */
    private PayResponse payResponse;

    private IWXAPI api;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        // Both totals start at the intent value; with no extra, the default 0 makes the order
        // free, and saveOrder then skips the payment chooser.
        total_Price = total_Temp_Price = getIntent().getDoubleExtra("TotalPrice", 0);
        tipsMap = new HashMap<String, String>();
        enterpriseBeanList = new ArrayList<>();
        adapter = new MarkShoppingCarCommitAdapter(this, enterpriseBeanList);
        // The WeChat API object must be registered with the app id before sendReq in onClick can
        // launch payment.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");

        // The two requests run independently; getData also starts the points request once it sees
        // a non-empty cart.
        getReceiverAddress();
        getData();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_mark_shopping_car_commit);
        initTitleBar();
        rl_Address = (RelativeLayout) findViewById(R.id.mark_shopping_car_commit_address_layout);
        tv_Receiver_No = (TextView) findViewById(R.id.mark_shopping_car_commit_no_address);
        tv_Receiver_Name = (TextView) findViewById(R.id.mark_shopping_car_commit_address_name);
        tv_Receicer_Phone = (TextView) findViewById(R.id.mark_shopping_car_commit_address_phone);
        tv_Receiver_Address = (TextView) findViewById(R.id.mark_shopping_car_commit_address_detail);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_mark_shopping_car_commit);
        total_Integral = (TextView) findViewById(R.id.mark_shopping_car_commit_integral_total);
        can_Use_Integral = (TextView) findViewById(R.id.mark_shopping_car_commit_integral_can_use);
        tv_TotalPrice = (TextView) findViewById(R.id.mark_shopping_car_commit_total_price);
        rl_Commit = (RelativeLayout) findViewById(R.id.rl_shopping_car_mark_detail_buy);
        bg_Pop = findViewById(R.id.bg_pop);
        recyclerView.setLayoutManager(new AutoLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerDrawableListItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        ImageView img_Help = (ImageView) findViewById(R.id.mark_shopping_car_commit_integral_help);
        img_Help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the points-usage rule for the current city; only a result code of "1"
                // shows the help popup, and any other code is ignored without a message.
                GetRequest mGet = OkGo.<String>get(UrlUtil.getDataUrlHead() + INTEGRAL_USE_DETAIL + CityUtil.getCityId(mContext));
                mGet.tag(mContext)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
                                if (result.getCode().equals("1")) {
                                    showHelpPop(result.getDesc());
                                }
                            }
                        });
            }
        });

        img_square = (ImageView) findViewById(R.id.mark_shopping_car_commit_integral_check);
        img_square.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box image is not changed here; getCanUseIntegral sets it in its callback and
                // recomputes the price from fresh point data, so the icon and the total update
                // together once the response arrives.
                if (isChecked) {
                    isChecked = false;
                } else {
                    isChecked = true;
                }
                getCanUseIntegral();
            }
        });
        rl_Address.setOnClickListener(new View.OnClickListener() {

            // One Intent instance is reused for every tap; setClass and putExtra overwrite only
            // what they set, so extras from an earlier tap stay on it.
            Intent intent = new Intent();

            @Override
            public void onClick(View v) {
                // With an address on record the list screen opens with IsMine false and returns
                // through REQUEST_CODE_EDIT_ADDRESS; otherwise the editor opens in first-add mode
                // and returns through REQUEST_CODE_ADD_ADDRESS.
                if (haveAddress) {
                    intent.setClass(mContext, IntegralAddressActivity.class);
                    intent.putExtra("IsMine", false);
                    startActivityForResult(intent, REQUEST_CODE_EDIT_ADDRESS);
                } else {
                    intent.setClass(mContext, IntegralEditAddressActivity.class);
                    intent.putExtra("isAdd", true);
                    intent.putExtra("isFirst", true);
                    startActivityForResult(intent, REQUEST_CODE_ADD_ADDRESS);
                }
            }
        });
        rl_Commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // receiver_address stays null when addresses exist but none is marked default, so
                // haveAddress alone is not enough to commit.
                if (haveAddress && receiver_address != null) {
                    // A fresh request is built from the current fields on every tap; cancelling
                    // the confirmation popup leaves it unsent, and the next tap replaces it.
                    reqBean = new MallOrderCartReqBean();
                    reqBean.setMp(UserInfoUtil.getUserPhoneNum(mContext));
                    reqBean.setPayPrice(total_Price);
                    // Points are sent only when checked; e.g. with 500 usable points and a 12.34
                    // total, payPrice 7.34 is sent with costScore 500.
                    if (isChecked) {
                        reqBean.setCostScore(discount_score);
                    } else {
                        reqBean.setCostScore(0);
                    }
                    reqBean.setConsignee(receiver_name);
                    reqBean.setConsigneePhone(receiver_phone);
                    reqBean.setDeliverAddress(receiver_address);
                    reqBean.setMessageMap(tipsMap);
                    // Nothing is saved yet; saveOrder runs only from the popup's pay-now button.
                    showTipsPop();
                } else {
                    toastUtil.setMessage(mContext, "请填写收货地址", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void saveOrder() {
        // The whole request bean goes as one JSON string in the form field formData; Gson takes
        // the keys from the MallOrderCartReqBean field names, so renaming a field changes what the
        // server receives.
        PostRequest mPost = OkGo.<String>post(UrlUtil.getDataUrlHead() + POST_SAVE_ORDER_URL);
        mPost.tag(mContext).params("formData", gson.toJson(reqBean));
        mPost.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
                if (result.getCode().equals("1")) {
                    // orderId is stored before the chooser appears because each payment option
                    // appends it to its URL.
                    orderId = result.getOrderId();
                    // A zero payable price, from points covering everything or from no total being
                    // passed, needs no payment, so the user goes straight to the order records and
                    // this screen closes.
                    if (reqBean.getPayPrice() > 0) {
                        showPopWindow();
                    } else {
                        startActivity(new Intent(mContext, MarkOrderRecordActivity.class));
                        finish();
                    }
                } else {
                    toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // The status-bar placeholder view is shown only on KitKat exactly and hidden on newer
        // releases; below KitKat its layout visibility is left unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        LinearLayout titleBarLl_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout titlebarll_Back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView titlebartv_Title = (TextView) findViewById(R.id.title_bar_tv_title);
        titleBarLl_location.setVisibility(View.GONE);
        titlebarll_Back.setVisibility(View.VISIBLE);
        titlebartv_Title.setText("订单确认");
        titlebartv_Title.setTextSize(18);

        titlebarll_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭界面之前先关闭键盘
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the status-bar placeholder rule from initTitleBar each time the screen comes
        // back to the foreground.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    private void getReceiverAddress() {
        GetRequest mRequest = OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_RECEIVE_ADDRESS + UserInfoUtil.getMemberId(mContext));
        mRequest.tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // 获取地址列表，取默认地址
                ReceiverAddressBean defultAddress = null;
                // A body of two characters or fewer, such as an empty JSON array "[]", counts as
                // no address; anything longer is parsed as a list.
                if (response.body().length() > 2) {
                    haveAddress = true;
                    List<ReceiverAddressBean> addressList = gson.fromJson(response.body(), new TypeToken<List<ReceiverAddressBean>>() {
                    }.getType());
                    // The loop does not stop at the first default, so if several entries have
                    // isDefault 1 the last one wins; a list with no default leaves defultAddress
                    // null and shows the no-address text even though haveAddress is true.
                    for (ReceiverAddressBean entity : addressList) {
                        if (entity.getIsDefault() == 1) {
                            defultAddress = entity;
                        }
                    }
                } else {
                    haveAddress = false;
                }

                if (defultAddress == null) {
                    tv_Receiver_No.setVisibility(View.VISIBLE);
                    tv_Receiver_Name.setVisibility(View.GONE);
                    tv_Receicer_Phone.setVisibility(View.GONE);
                    tv_Receiver_Address.setVisibility(View.GONE);
                } else {
                    receiver_name = defultAddress.getName();
                    receiver_phone = defultAddress.getMp();
                    // District and detail are joined without a separator into the single string
                    // that is displayed and later sent as deliverAddress.
                    receiver_address = defultAddress.getDistrict() + defultAddress.getDetailAddress();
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

    private void getData() {
        GetRequest mGet = OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_CHECKED_URL + UserInfoUtil.getUserPhoneNum(mContext));
        mGet.tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                // As with addresses, "[]" or shorter means nothing is checked, and then the list,
                // the notes and the points are left untouched.
                if (response.body().length() > 2) {
                    // The points callback runs later on the main thread, and the price depends
                    // only on total_Temp_Price, so starting it before the list is parsed does not
                    // change the result.
                    getCanUseIntegral();
                    List<MallCartEnterpriseBean> tempList = gson.fromJson(response.body(),
                            new TypeToken<List<MallCartEnterpriseBean>>() {
                            }.getType());
                    // The list object is cleared and refilled rather than replaced because the
                    // adapter was built around this same list.
                    if (enterpriseBeanList.size() > 0) {
                        enterpriseBeanList.clear();
                    }
                    enterpriseBeanList.addAll(tempList);
                    for (MallCartEnterpriseBean bean : enterpriseBeanList) {
                        // Every merchant group gets an empty note, so the request carries a key
                        // per group even when the user writes nothing; an existing note for the
                        // same eid is reset to empty.
                        tipsMap.put(String.valueOf(bean.getEid()), "");
                    }
                    adapter.notifyDataSetChanged();

                }
            }
        });
    }

    private void showHelpPop(String content) {
        // bg_Pop dims the screen behind the popup, and the dismiss listener hides it again however
        // the popup closes.
        bg_Pop.setVisibility(View.VISIBLE);
        View contentPop = getLayoutInflater().inflate(R.layout.pop_mark_commit_help, null);
        mPopupWindow = new PopupWindow(contentPop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable and focus let the popup receive key events while it is shown.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setAnimationStyle(R.style.anim_pop_center);
        mPopupWindow.setFocusable(true);
        RelativeLayout mRl = (RelativeLayout) findViewById(R.id.rl_mark_detail);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bg_Pop.setVisibility(View.GONE);
            }
        });
        TextView tv_Content = (TextView) contentPop.findViewById(R.id.tv_content);
        // The rule text uses # as a line separator; each piece is followed by CRLF, so "a#b"
        // becomes a, CRLF, b, CRLF, with a trailing line break.
        String[] arr = content.split("#");
        StringBuffer sb = new StringBuffer();
        for (String str : arr) {
            sb.append(str + "\r\n");
        }
        tv_Content.setText(sb.toString());
        TextView tv_Know = (TextView) contentPop.findViewById(R.id.tv_know);
        tv_Know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        RelativeLayout mRelativeLayout = (RelativeLayout) findViewById(R.id.activity_mark_commit);
        mPopupWindow.showAtLocation(mRelativeLayout, Gravity.CENTER, 0, 0);
    }

    private void showTipsPop() {
        // Uses the same dimmed, centered popup pattern as showHelpPop; mPopupWindow is reassigned,
        // so it always refers to the popup shown most recently.
        bg_Pop.setVisibility(View.VISIBLE);
        View contentView = getLayoutInflater().inflate(R.layout.pop_mark_commit_tips, null);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setAnimationStyle(R.style.anim_pop_center);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bg_Pop.setVisibility(View.GONE);
            }
        });
        TextView tv_Cancel = (TextView) contentView.findViewById(R.id.cancel);
        TextView tv_payNow = (TextView) contentView.findViewById(R.id.pay_now);
        tv_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        tv_payNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveOrder only queues the request; this popup closes immediately, and the
                // chooser appears later from the save callback if payment is needed.
                saveOrder();
                mPopupWindow.dismiss();
            }
        });
        RelativeLayout mRelativeLayout = (RelativeLayout) findViewById(R.id.activity_mark_commit);
        mPopupWindow.showAtLocation(mRelativeLayout, Gravity.CENTER, 0, 0);
    }

    private void showPopWindow() {
        View conentView = LayoutInflater.from(mContext).inflate(R.layout.pop_layout_commit, null);
        // Full-screen focusable popup anchored at the decor view's top-left corner, reassigned
        // into mPopupWindow so onClick can dismiss it.
        mPopupWindow = new PopupWindow(conentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setContentView(conentView);
        mPopupWindow.setOutsideTouchable(false);
        LinearLayout ll_orderMy = (LinearLayout) conentView.findViewById(R.id.ll_title_pop_commit);
        LinearLayout ll_alipay = (LinearLayout) conentView.findViewById(R.id.ll_alipay_pop_commit);
        LinearLayout ll_jianhang = (LinearLayout) conentView.findViewById(R.id.ll_jianhang_pop_commit);
        LinearLayout ll_weiXin = (LinearLayout) conentView.findViewById(R.id.ll_weixin_pop_commit);
        // The activity itself handles all four option clicks in onClick, which switches on the
        // view id.
        ll_orderMy.setOnClickListener(this);
        ll_alipay.setOnClickListener(this);
        ll_jianhang.setOnClickListener(this);
        ll_weiXin.setOnClickListener(this);

        View rootView = getWindow().getDecorView();
        mPopupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
    }

    private void mathTotalPrice(CanUseIntegral canUseIntegral) {
        BigDecimal originalPrice = BigDecimal.valueOf(total_Temp_Price);
        // Points convert to money at 100 points per unit, rounded half-up to two decimals; e.g.
        // 1234 points give 12.34 and 5 points give 0.05.
        BigDecimal score = new BigDecimal(String.valueOf(canUseIntegral.getSingleProductScore())).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
        // compareTo returns 1 only when score is greater, so the first branch covers a score less
        // than or equal to the price; an equal score yields a payable price of 0.0 and spends all
        // usable points.
        if (!isChecked || score.compareTo(originalPrice) != 1) {
            if (isChecked) {
                // E.g. a price of 12.34 with 500 points gives 12.34 - 5.00 = 7.34, shown and
                // stored, and all 500 points are spent.
                tv_TotalPrice.setText("¥ " + String.valueOf(originalPrice.subtract(score).doubleValue()));
                total_Price = originalPrice.subtract(score).doubleValue();
                discount_score = canUseIntegral.getSingleProductScore();
            } else {
                // Unchecked keeps the original price and leaves discount_score as it was. The text
                // uses BigDecimal.toString of a value built from a double, so a price of 12.0
                // shows as 12.0.
                tv_TotalPrice.setText("¥ " + originalPrice);
                total_Price = originalPrice.doubleValue();
            }
        } else {
            // When the points exceed the price, only enough points to cover it are spent, rounding
            // up; e.g. a price of 12.34 with 2000 points spends 1234, and a price of 12.345 would
            // spend 1235.
            tv_TotalPrice.setText("¥ 0.00");
            total_Price = 0.0;
            discount_score = originalPrice.multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_UP).intValue();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("TAG", "resultCode:" + resultCode);
        switch (requestCode) {
            // The address list screen returns either RESULT_OK, meaning no address is left and the
            // display is cleared, or result code 1 with the chosen entry under AddressEntity.
            case REQUEST_CODE_EDIT_ADDRESS:
                if (resultCode == RESULT_OK) {
                    tv_Receiver_No.setVisibility(View.VISIBLE);
                    tv_Receiver_Name.setVisibility(View.GONE);
                    tv_Receicer_Phone.setVisibility(View.GONE);
                    tv_Receiver_Address.setVisibility(View.GONE);
                    haveAddress = false;
                } else if (resultCode == 1 && data != null) {
                    haveAddress = true;
                    ReceiverAddressBean entity = (ReceiverAddressBean) data.getSerializableExtra("AddressEntity");
                    receiver_name = entity.getName();
                    receiver_phone = entity.getMp();
                    receiver_address = entity.getDistrict() + entity.getDetailAddress();
                    tv_Receiver_Name.setText("收货人：" + receiver_name);
                    tv_Receicer_Phone.setText(receiver_phone);
                    tv_Receiver_Address.setText("收货地址：" + receiver_address);
                    tv_Receiver_No.setVisibility(View.GONE);
                    tv_Receiver_Name.setVisibility(View.VISIBLE);
                    tv_Receicer_Phone.setVisibility(View.VISIBLE);
                    tv_Receiver_Address.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }

        // The editor opened for a first address returns result code 1 with the new entry; any
        // other result leaves the state from getReceiverAddress in place. The request codes
        // differ, so this block and the switch never both apply.
        if (requestCode == REQUEST_CODE_ADD_ADDRESS) {
            if (resultCode == 1 && data != null) {
                haveAddress = true;
                ReceiverAddressBean entity = (ReceiverAddressBean) data.getSerializableExtra("AddressEntity");
                receiver_name = entity.getName();
                receiver_phone = entity.getMp();
                receiver_address = entity.getDistrict() + entity.getDetailAddress();
                tv_Receiver_Name.setText("收货人：" + receiver_name);
                tv_Receicer_Phone.setText(receiver_phone);
                tv_Receiver_Address.setText("收货地址：" + receiver_address);
                tv_Receiver_No.setVisibility(View.GONE);
                tv_Receiver_Name.setVisibility(View.VISIBLE);
                tv_Receicer_Phone.setVisibility(View.VISIBLE);
                tv_Receiver_Address.setVisibility(View.VISIBLE);
            }
        }
    }

    private void getCanUseIntegral() {
        // Called on cart load and on every checkbox toggle; each response recomputes the price
        // from total_Temp_Price using whatever isChecked is at that moment.
        GetRequest mGet = OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_CAN_USE_INTEGRAL + UserInfoUtil.getUserPhoneNum(mContext));
        mGet.tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CanUseIntegral entity = gson.fromJson(response.body(), CanUseIntegral.class);
                if (entity != null) {
                    total_Integral.setText("共" + entity.getTotalScore() + "积分，");
                    // The money figure here is plain double division for display, e.g. 150 points
                    // shows 1.5; mathTotalPrice does its own BigDecimal rounding.
                    can_Use_Integral.setText("可使用" + entity.getSingleProductScore() + "积分，可抵" + (double) entity.getSingleProductScore() / 100 + "元");
                    if (isChecked) {
                        img_square.setImageResource(R.drawable.square_selected);
                    } else {
                        img_square.setImageResource(R.drawable.square_normal);
                    }
                    mathTotalPrice(entity);
                }
            }
        });
    }

    /**
     * 修改备注信息
     */
    public void updateTips(String enterpriseID, String tips) {
        // Replaces the note for that merchant id; because tipsMap is the same object held by the
        // request bean, a note changed after commit but before saveOrder still reaches the server.
        tipsMap.put(enterpriseID, tips);
        Log.i(TAG, "updateTips: " + tipsMap.get(enterpriseID));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_title_pop_commit:
                // Order-records entry: closes the chooser, opens the records screen and finishes
                // this one without paying.
                mPopupWindow.dismiss();
                startActivity(new Intent(mContext, MarkOrderRecordActivity.class));
                finish();
                break;
            case R.id.ll_alipay_pop_commit:
                // If the Alipay check fails, only a toast appears and the chooser stays open.
                if (isAliPayAvilible(mContext)) {
                    GetRequest mRequest = OkGo.<String>get(TO_ALIPAY + orderId);
                    mRequest.tag(mContext).execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            payResponse = gson.fromJson(response.body(), PayResponse.class);
                            if (payResponse.getCode().equals("1")) {
                                // The records screen is started first, so it is the screen left
                                // showing once the cart screens are finished below.
                                startActivity(new Intent(mContext, MarkOrderRecordActivity.class));
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // PayTask.pay blocks until the Alipay flow ends, so it
                                        // runs on its own thread and posts the raw result string
                                        // to mHandler tagged SDK_PAY_FLAG.
                                        PayTask alipay = new PayTask(MarkShoppingCarCommitActivity.this);
                                        String result = alipay.pay(payResponse.getDesc(), true);

                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                };
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                                // The cart screen and this screen are both closed through
                                // ActManager right after the thread starts; the payment thread
                                // keeps running on its own.
                                ActManager.getAppManager().finishActivity(MarkShoppingCarActivity.class);
                                ActManager.getAppManager().finishActivity(MarkShoppingCarCommitActivity.class);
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
                // The bank option has no installed-app check; a code "1" response carries in desc
                // the URL of the payment page, which opens in NormalWebActivity.
                GetRequest mRequest = OkGo.<String>get(TO_JHPAY + orderId);
                mRequest.tag(mContext).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        payResponse = gson.fromJson(response.body(), PayResponse.class);
                        if (payResponse.getCode().equals("1")) {
                            startActivity(new Intent(mContext, MarkOrderRecordActivity.class));
                            Intent intent = new Intent();
                            intent.setClass(mContext, NormalWebActivity.class);
                            intent.putExtra("title", "中国建设银行支付");
                            intent.putExtra("web_url", payResponse.getDesc());
                            startActivity(intent);
                            ActManager.getAppManager().finishActivity(MarkShoppingCarActivity.class);
                            ActManager.getAppManager().finishActivity(MarkShoppingCarCommitActivity.class);
                        } else {
                            toastUtil.setMessage(mContext, payResponse.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case R.id.ll_weixin_pop_commit:
                GetRequest wRequest = OkGo.<String>get(TO_WEIXIN + orderId);
                wRequest.tag(mContext).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        payResponse = gson.fromJson(response.body(), PayResponse.class);
                        if (payResponse.getCode().equals("1")) {
                            startActivity(new Intent(mContext, MarkOrderRecordActivity.class));
                            // Each PayReq field comes from the server response except
                            // packageValue, which the WeChat SDK expects as the fixed string
                            // Sign=WXPay, and extData.
                            PayReq req = new PayReq();
                            req.appId = payResponse.getAppid();
                            req.partnerId = payResponse.getPartnerid();
                            req.prepayId = payResponse.getPrepayid();
                            req.nonceStr = payResponse.getNoncestr();
                            req.timeStamp = payResponse.getStamp();
                            req.packageValue = "Sign=WXPay";
                            req.sign = payResponse.getSign();
                            req.extData = "app data";
                            // sendReq only hands the request to the WeChat app; this screen is
                            // then finished, so the outcome is not handled here.
                            api.sendReq(req);
                            ActManager.getAppManager().finishActivity(MarkShoppingCarActivity.class);
                            ActManager.getAppManager().finishActivity(MarkShoppingCarCommitActivity.class);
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

    //支付回调
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler was created on the main thread during construction, so messages posted
            // from the Alipay thread are handled there, where toasts can be shown.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw string returned by PayTask.pay; only resultStatus
                    // decides which toast, if any, appears.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 成功时不提示
                    } else {
                        // 8000 表示支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            toastUtil.setMessage(mContext, "支付结果确认中", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值判断为支付失败
                            toastUtil.setMessage(mContext, "支付失败", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // Shows whatever object the message carries, appended to the check-result
                    // text.
                    toastUtil.setMessage(mContext, "检查结果为：" + msg.obj, R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Order payload serialized by Gson in saveOrder; each field name becomes a JSON key, and
     * messageMap holds the per-merchant notes keyed by merchant id string.
     */
    class MallOrderCartReqBean {
        private String mp;
        /**
         * Payable money after points; saveOrder also reads it back to decide whether the payment
         * chooser is needed.
         */
        private double payPrice;
        /**
         * Points spent on this order; 0 whenever the points box was unchecked at commit.
         */
        private int costScore;
        private String consignee;
        private String consigneePhone;
        private String deliverAddress;
        private Map<String, String> messageMap;

        public void setMp(String mp) {
            this.mp = mp;
        }

        public void setPayPrice(double payPrice) {
            this.payPrice = payPrice;
        }

        public void setCostScore(int costScore) {
            this.costScore = costScore;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public void setConsigneePhone(String consigneePhone) {
            this.consigneePhone = consigneePhone;
        }

        public void setDeliverAddress(String deliverAddress) {
            this.deliverAddress = deliverAddress;
        }

        public void setMessageMap(Map<String, String> messageMap) {
            this.messageMap = messageMap;
        }

        public String getMp() {
            return mp;
        }

        public double getPayPrice() {
            return payPrice;
        }

        public int getCostScore() {
            return costScore;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getConsigneePhone() {
            return consigneePhone;
        }

        public String getDeliverAddress() {
            return deliverAddress;
        }

        public Map<String, String> getMessageMap() {
            return messageMap;
        }

        @Override
        public String toString() {
            // Text for logs and debugging; the Gson serialization in saveOrder does not go through
            // it.
            return "MallOrderCartReqBean{" +
                    "mp='" + mp + '\'' +
                    ", payPrice=" + payPrice +
                    ", costScore=" + costScore +
                    ", consignee='" + consignee + '\'' +
                    ", consigneePhone='" + consigneePhone + '\'' +
                    ", deliverAddress='" + deliverAddress + '\'' +
                    ", messageMap=" + messageMap +
                    '}';
        }
    }
}
