/*
 * Drives the order-confirmation step of a maintenance booking: it reads the chosen parts, shop,
 * prices and discount from the launching intent, shows them, and works out the amount due. The
 * on-screen total is the shared state that ties the steps together. initView computes a base price
 * into total_price, doMath rewrites the displayed total by subtracting any coupon and
 * reward-points deduction, and setData later parses that text back as the order amount. Submitting
 * posts the order and keeps the returned order id, then either opens the maintenance record screen
 * for a zero total or offers payment choices, each of which fetches payment data for that id. A
 * chosen coupon comes back through onActivityResult and mHandler, and the owner's name and phone
 * can be edited in a popup.
 */
package com.gardatra.ui.activity.home.yyby;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.GuideMapUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.CanUseIntegral;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.MainTainCommitBean;
import com.gardatra.model.PayResponse;
import com.gardatra.model.PayResult;
import com.gardatra.model.SerializablePartBean;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so that the buttons inside both popups share the single onClick
 * switch near the end of the class, keyed on view id.
 */
public class CommitActivity extends BaseActivity implements View.OnClickListener {
    private CommitListViewAdapter adapter;
    private ListView listView;
    private RelativeLayout rl_user_info_commit, rl_use_coupon_commit;
    private View bg_Pop;
    private TextView tv_comfirm_name, tv_comfirm_phone, tv_show_total_price, tv_show_work_price, tv_show_discount, tv_show_coupon, total_price_comfirm;
    private TextView tv_comfirm_shop_name, tv_comfirm_shop_address;
    private Button btn_confirm_comfirm;
    private ImageView img_commit_location;
    private EditText edt_name, edt_call;
    /**
     * Message codes for mHandler: SDK_PAY_FLAG carries the Alipay result string posted from the
     * payment thread, and SDK_CHECK_FLAG only shows its object in a toast.
     */
    private final static int SDK_PAY_FLAG = 1;
    private final static int SDK_CHECK_FLAG = 2;
    /**
     * Discount as a percentage of full price, read from the intent with a default of 100, which
     * means no discount; prices are multiplied by discount/100.
     */
    private int discount;
    private Double money;
    private Integer cityId, modelId, factoryId, projectId;
    /**
     * mp is the contact phone sent with the order and can be changed in the info popup, while
     * memberMp stays the logged-in user's number and is what the record screen receives.
     */
    private String mp, memberMp, name;
    private List<SerializablePartBean> partList;
    private Intent intent;
    private String factoryName, factoryAddress;
    private Gson gson;
    private PopupWindow mPopupWindow;
    private Context mContext;
    /**
     * Order submission endpoint; each of the three pay addresses below takes the order id appended
     * to its path.
     */
    private static String COMMIT_URL = UrlUtil.getMainTainUrlHead() + "/rest/yyby/order";
    private static final String TO_ALIPAY = "https://pay.example/rest/partorder/alipay/";
    private static final String TO_JHPAY = "https://pay.example/rest/partorder/jhpay/";
    private static final String TO_WEIXIN = "https://pay.example/rest/partorder/payinfo/";
    private static final String GET_CAN_USE_INTEGRAL = "/rest/yyby/getscore/";
    private static final String INTEGRAL_USE_DETAIL = "/rest/mall/getscorerule/";
    /**
     * Set only when a submission succeeds; the payment routes append it to their URLs, so they
     * work only after a successful submit.
     */
    private String orderId = null;
    private PayResponse payResponse;
    private IWXAPI api;
    /**
     * total_price is the price after the shop discount and labour, before coupon or points;
     * total_discount is the chosen coupon's amount, 0 when none is chosen.
     */
    private double work_price, total_price, total_discount;
    /**
     * discountType "1" applies the discount to parts plus labour; any other value applies it to
     * parts only and adds labour afterwards.
     */
    private String discountType, location_lat, location_lng;
    private TextView tv_Total_Integral, tv_Can_Use_Integral;
    /**
     * Empty when no coupon is chosen, and sent as it is in that case.
     */
    private String couponId = "";
    private View status_bar_content;
    /**
     * Used both as the request code for the coupon screen and as the mHandler message that reports
     * a chosen coupon.
     */
    private static final int CHOSE_COUPON = 3;

    /**
     * Created on the main thread, so the payment thread and onActivityResult send their UI updates
     * through it rather than touching views directly.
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
                    // Status 9000 shows nothing here, 8000 means the result is still being
                    // confirmed, and every other status is shown as a failure.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(CommitActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CommitActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(CommitActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                // Sent from onActivityResult after a coupon is returned; by then total_discount
                // already holds the new amount, so doMath uses it.
                case CHOSE_COUPON: {
                    //显示可用优惠券
                    ((TextView) findViewById(R.id.tv_chose_discount_commit)).setText("已选");
                    doMath();
                    break;
                }
                default:
                    break;
                }
            };
        };

        /**
         * Cleared on tap and set again in both onSuccess and onError, so a failed request still
         * allows another attempt.
         */
        private boolean clickable = true;//商品防止重复提交

        //积分相关
        private boolean isChecked = true;//判断是否用积分
        private int totalScore = 0;//积分计数
        /**
         * Points convert at 100 per unit of money, so 500 points deduct 5.0 from the total.
         */
        private int payScore = 0;//当前订单可使用积分

        @Override
        protected void initData () {
        mContext = this;
        gson = new Gson();
        cityId = Integer.parseInt(CityUtil.getCityId(mContext));
        modelId = Integer.parseInt(getIntent().getStringExtra("modelId"));
        factoryId = Integer.parseInt(getIntent().getStringExtra("factoryId"));
        factoryName = getIntent().getStringExtra("factoryName");
        factoryAddress = getIntent().getStringExtra("factoryAddress");
        location_lng = getIntent().getStringExtra("factoryLocation_Lng");
        location_lat = getIntent().getStringExtra("factoryLocation_Lat");
        projectId = Integer.parseInt(getIntent().getStringExtra("projectId"));
        mp = UserInfoUtil.getUserPhoneNum(mContext);
        memberMp = UserInfoUtil.getUserPhoneNum(mContext);
        name = UserInfoUtil.getUserName(mContext);
        money = Double.parseDouble(getIntent().getStringExtra("totalMemberPrice"));
        partList = new ArrayList<>();
        // The adapter, the row clicks and setData all share this same list from the intent.
        partList = (List<SerializablePartBean>) getIntent().getSerializableExtra("partBeans");
        discount = getIntent().getIntExtra("discount", 100);
        discountType = getIntent().getStringExtra("discountType");
        work_price = getIntent().getDoubleExtra("work_price", 0);
        adapter = new CommitListViewAdapter(partList);
        // Registered here so that api can send the WeChat pay request later in onClick.
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
        api.registerApp("WECHAT_APP_ID");
    }

    @Override
    protected void initView () {
        setContentView(R.layout.activity_commit);
        initTitleBar();
        tv_comfirm_name = (TextView) findViewById(R.id.tv_commit_name);
        tv_comfirm_phone = (TextView) findViewById(R.id.tv_commit_phone);
        tv_comfirm_shop_name = (TextView) findViewById(R.id.tv_commit_shop_name);
        tv_comfirm_shop_address = (TextView) findViewById(R.id.tv_commit_shop_address);
        tv_show_total_price = (TextView) findViewById(R.id.tv_show_total_price_commit);
        tv_show_work_price = (TextView) findViewById(R.id.tv_show_work_price_commit);
        tv_show_discount = (TextView) findViewById(R.id.tv_show_discount_commit);
        tv_show_coupon = (TextView) findViewById(R.id.tv_show_coupon_commit);
        total_price_comfirm = (TextView) findViewById(R.id.total_price_commit);
        listView = (ListView) findViewById(R.id.listview_commit);
        btn_confirm_comfirm = (Button) findViewById(R.id.btn_commit_commit);
        rl_user_info_commit = (RelativeLayout) findViewById(R.id.rl_user_info_commit);
        rl_use_coupon_commit = (RelativeLayout) findViewById(R.id.rl_use_coupon_commit);
        img_commit_location = (ImageView) findViewById(R.id.img_commit_location);
        bg_Pop = findViewById(R.id.bg_pop);
        tv_comfirm_name.setText(name);
        tv_comfirm_phone.setText(memberMp);
        tv_comfirm_shop_name.setText(factoryName);
        tv_comfirm_shop_address.setText(factoryAddress);
        tv_show_total_price.setText(Double.toString(money));
        tv_show_work_price.setText("+" + work_price * 1.0);
        // 100 shows 无; any other value is shown in tenths, so 85 becomes 8.5折.
        if (discount == 100) {
            tv_show_discount.setText("无");
        } else
        {
            tv_show_discount.setText(String.valueOf(discount * 1.0 / 10) + "折");
        }
        tv_show_coupon.setText("未使用");
        // With parts at 200, labour at 50 and a discount of 90, type "1" gives (200 + 50) * 90 /
        // 100 = 225, while any other type gives 200 * 90 / 100 + 50 = 230. discountType must not
        // be null here.
        if (discountType.equals("1")) {
            //折上折
            total_price = ((money + work_price) * discount) / 100;
            total_price_comfirm.setText(Double.toString(total_price));
        } else {
            //原价
            total_price = (money * discount) / 100 + work_price;
            total_price_comfirm.setText(Double.toString(total_price));
        }
        listView.setAdapter(adapter);
        setListViewHeightBasedOnChildren(listView);
        listView.setFocusable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick (AdapterView <?> parent, View view,int position, long id){
            Intent i = new Intent();
            i.setClass(CommitActivity.this, MyPrimWebActivity.class);
            i.putExtra("web_url", partList.get(position).getUrl());
            i.putExtra("title", "配件详情");
            startActivity(i);
        }
        });
        rl_user_info_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){
            // 设置车主姓名和电话
            changeInfoPopWindow();
        }
        });
        rl_use_coupon_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){
            //选择优惠券
            Intent intent = new Intent();
            intent.setClass(CommitActivity.this, ChoseCouponActivity.class);
            // The coupon screen receives the currently displayed total, which already reflects the
            // points deduction and any earlier coupon, as the price the coupon must fit.
            intent.putExtra("FullPrice", Double.parseDouble(total_price_comfirm.getText().toString().trim()));
            intent.putExtra("FactoryId", factoryId);
            startActivityForResult(intent, CHOSE_COUPON);
            //重置总价信息
            couponId = "";
            total_discount = 0;
            if (discountType.equals("1")) {
                //折上折
                total_price = ((money + work_price) * discount) / 100;
                total_price_comfirm.setText(Double.toString(total_price));
            } else {
                //原价
                total_price = (money * discount) / 100 + work_price;
                total_price_comfirm.setText(Double.toString(total_price));
            }
            // doMath writes the coupon amount 0.0 into the coupon label, and the next line
            // replaces it with the not-used text.
            doMath();
            tv_show_coupon.setText("未使用");
        }
        });
        img_commit_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){
            //导航
            GuideMapUtil guideMapUtil = new GuideMapUtil(mContext, Float.parseFloat(location_lng), Float.parseFloat(location_lat));
            guideMapUtil.startGuide();
        }
        });
        //立即提交
        btn_confirm_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){
            if (clickable) {
                clickable = false;
                // setData builds entity from the displayed total, so that text must already hold
                // the final amount from doMath.
                setData();
                Log.i("TAG", "onClick: " + gson.toJson(entity));
                OkGo.<String>post(COMMIT_URL).tag(mContext).params("formData", gson.toJson(entity)).execute(new StringCallback() {
                    @Override
                    public void onSuccess (Response < String > response) {
                        HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
                        // Code "1" means the server created the order and returned its id.
                        if (result.getCode().equals("1")) {
                            orderId = result.getOrderId();
                            // The no-payment branch matches only the literal "0.00" that doMath
                            // writes when the deductions reach or exceed the price; other totals
                            // are formatted by String.valueOf or Double.toString and never take
                            // it.
                            if (total_price_comfirm.getText().equals("0.00")) {
                                //返回维保记录界面
                                Intent intent = new Intent();
                                intent.setClass(CommitActivity.this, MainTainRecordActivity.class);
                                intent.putExtra("phone", memberMp);
                                startActivity(intent);
                            } else {
                                //弹出支付方式选择界面
                                showPopWindow();
                            }
                        } else {
                            // On rejection the server's desc text is shown and no popup opens.
                            Toast.makeText(CommitActivity.this, result.getDesc(), Toast.LENGTH_SHORT).show();
                        }
                        clickable = true;
                    }

                    @Override
                    public void onError (Response < String > response) {
                        Log.i("TAG", "onError: " + response.body());
                        clickable = true;
                        super.onError(response);
                    }
                });
            }
        }
        });
        tv_Total_Integral = (TextView) findViewById(R.id.yyby_commit_integral_total);
        tv_Can_Use_Integral = (TextView) findViewById(R.id.yyby_commit_integral_can_use);
        //积分使用帮助
        ImageView img_Integral_Help = (ImageView) findViewById(R.id.yyby_commit_integral_help);
        img_Integral_Help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){
            //1.获取规则
            OkGo.<String>get(UrlUtil.getDataUrlHead() + INTEGRAL_USE_DETAIL + CityUtil.getCityId(mContext)).tag(mContext).execute(new StringCallback() {
                @Override
                public void onSuccess (Response < String > response) {
                    HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
                    if (result.getCode().equals("1")) {
                        //1.显示信息
                        showHelpPop(result.getDesc());
                    }
                }
            });
        }
        });
        //积分是否抵扣
        final ImageView img_Integral_Check = (ImageView) findViewById(R.id.yyby_commit_integral_check);
        img_Integral_Check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){
            // Flips the flag and the box image, then recomputes. Only the displayed total changes
            // here, and setData reads the flag again to pick the score it sends.
            if (isChecked) {
                img_Integral_Check.setImageResource(R.drawable.square_normal);
                isChecked = false;
            } else {
                img_Integral_Check.setImageResource(R.drawable.square_selected);
                isChecked = true;
            }
            doMath();
        }
        });
        // Requested last, after every view is bound, because its reply calls doMath, which writes
        // several of them.
        getCanUseIntegral();
    }

    /**
     * 获取可用积分
     */
    private void getCanUseIntegral () {
        OkGo.<String>get(UrlUtil.getMainTainUrlHead() + GET_CAN_USE_INTEGRAL + UserInfoUtil.getUserPhoneNum(mContext)).tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess (Response < String > response) {
                CanUseIntegral canUseIntegral = gson.fromJson(response.body(), CanUseIntegral.class);
                totalScore = canUseIntegral.getTotalScore();
                payScore = canUseIntegral.getSingleProductScore();
                doMath();
            }
        });
    }

    /**
     * Shows the rules text centered over a dimming view; bg_Pop is made visible first and hidden
     * again by the dismiss listener, however the popup is closed.
     */
    private void showHelpPop ( final String desc){
        bg_Pop.setVisibility(View.VISIBLE);
        View popView = getLayoutInflater().inflate(R.layout.pop_mark_commit_help, null);
        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置背景
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        //设置动画
        mPopupWindow.setAnimationStyle(R.style.anim_pop_center);
        mPopupWindow.setFocusable(true);
        RelativeLayout markDetailLayout = (RelativeLayout) findViewById(R.id.rl_mark_detail);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss () {
                bg_Pop.setVisibility(View.GONE);
            }
        });
        TextView tvContent = (TextView) popView.findViewById(R.id.tv_content);
        // Each # in the rules text starts a new line, so "a#b" becomes "a\r\nb\r\n".
        String[] infoList = desc.split("#");
        StringBuffer sBuffer = new StringBuffer();
        for (String info : infoList) {
            sBuffer.append(info + "\r\n");
        }
        tvContent.setText(sBuffer.toString());
        //恍然大悟按钮
        TextView btnKnow = (TextView) popView.findViewById(R.id.tv_know);
        btnKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){
            mPopupWindow.dismiss();
        }
        });
        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.activity_yyby_commit);
        mPopupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * Sets up the title bar and the status bar placeholder: above KitKat the placeholder is
     * hidden, on KitKat it is shown, and below that it is left as the layout has it. Back hides
     * the soft keyboard before finishing.
     */
    private void initTitleBar () {
        status_bar_content = findViewById(R.id.status_bar_content);
        //设置状态栏颜色
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            //5.0以上直接用5.0并透明即可
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            //4.4添加占位View
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView tv_title = (TextView) findViewById(R.id.title_bar_tv_title);
        ll_location.setVisibility(View.GONE);
        ll_back.setVisibility(View.VISIBLE);
        tv_title.setText("订单确认");
        tv_title.setTextSize(18f);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            //返回
            finish();
        }
        });
    }

    @Override
    protected void onResume () {
        super.onResume();
        //设置状态栏颜色
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            //5.0以上直接用5.0并透明即可
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            //4.4添加占位View
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 计算数据
     */
    private void doMath () {
        //显示可用优惠券
        tv_show_coupon.setText(String.valueOf(total_discount));
        //显示积分
        tv_Total_Integral.setText("共" + String.valueOf(totalScore) + "积分，");
        // Shows the usable points and their money value; for example 250 points show as 可抵2.5元.
        tv_Can_Use_Integral.setText("可使用" + String.valueOf(payScore) + "积分，可抵" + String.valueOf(payScore * 1.0 / 100) + "元");
        //计算积分值是否可用
        BigDecimal totalPriceNum = new BigDecimal(total_price);
        BigDecimal couponPriceNum = new BigDecimal(total_discount);
        BigDecimal integralPriceNum = new BigDecimal(payScore * 1.0 / 100);
        // compareTo returns 1 only when the price is strictly larger, so deductions exactly equal
        // to the price also show "0.00".
        if (isChecked) {
            //判断积分抵扣是否可用
            if (totalPriceNum.compareTo(couponPriceNum.add(integralPriceNum)) == 1) {
                total_price_comfirm.setText(String.valueOf(totalPriceNum.subtract(couponPriceNum.add(integralPriceNum)).doubleValue()));
            } else {
                //抵扣过于大
                total_price_comfirm.setText("0.00");
            }
        } else {
            if (totalPriceNum.compareTo(couponPriceNum) == 1) {
                total_price_comfirm.setText(String.valueOf(totalPriceNum.subtract(couponPriceNum).doubleValue()));
            } else {
                //抵扣过于大
                total_price_comfirm.setText("0.00");
            }
        }
    }

    /**
     * Rebuilt by setData on each submit and sent as JSON in the formData parameter.
     */
    private MainTainCommitBean entity;

    /**
     * 设置信息
     */
    private void setData () {
        // money is parsed from the displayed total, so it already includes the coupon and points
        // deductions. The score sent is payScore when the box is checked and 0 otherwise.
        entity = new MainTainCommitBean();
        entity.setCityId(cityId);
        entity.setModelId(modelId);
        entity.setFactoryId(factoryId);
        entity.setProjectId(projectId);
        entity.setMp(mp);
        entity.setMemberMp(memberMp);
        entity.setName(name);
        entity.setMoney(Double.valueOf(total_price_comfirm.getText().toString().trim()));
        entity.setPartList(partList);
        entity.setCouponId(couponId);
        if (isChecked) {
            entity.setScore(payScore);
        } else {
            entity.setScore(0);
        }
    }

    /**
     * 显示修改车主姓名以及电话的界面
     */
    private void changeInfoPopWindow () {
        // Opens a full-screen focusable popup for the owner's name and phone. Its cancel and
        // confirm buttons are handled in onClick through their ids, and the dim view is hidden
        // again on dismiss.
        bg_Pop.setVisibility(View.VISIBLE);
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_layout_change_info, null);
        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setContentView(popView);
        //使其聚集 ，要想监听菜单里控件的事件就必须要调用此方法
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss () {
                bg_Pop.setVisibility(View.GONE);
            }
        });
        // Kept as fields so that onClick can read the entered text when confirm is tapped.
        edt_name = (EditText) popView.findViewById(R.id.edt_change_info_name);
        edt_call = (EditText) popView.findViewById(R.id.edt_change_info_call);
        TextView bt_cancel = (TextView) popView.findViewById(R.id.bt_change_info_cancel);
        Button bt_comfirm = (Button) popView.findViewById(R.id.bt_change_info_comfirm);
        //监听事件
        bt_cancel.setOnClickListener(CommitActivity.this);
        bt_comfirm.setOnClickListener(CommitActivity.this);
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_commit, null);
        mPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * 选择支付方式弹出框
     */
    private void showPopWindow () {
        // Shows the payment choices after an order is created. Outside touches are ignored, so the
        // title row and the three payment rows are the only ways out, and all of them are handled
        // in onClick.
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_layout_commit, null);
        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setContentView(popView);
        mPopupWindow.setOutsideTouchable(false);  //点击外部无效

        LinearLayout ll_title = (LinearLayout) popView.findViewById(R.id.ll_title_pop_commit);
        LinearLayout ll_alipay = (LinearLayout) popView.findViewById(R.id.ll_alipay_pop_commit);
        LinearLayout ll_JH = (LinearLayout) popView.findViewById(R.id.ll_jianhang_pop_commit);
        LinearLayout ll_weixin = (LinearLayout) popView.findViewById(R.id.ll_weixin_pop_commit);
        ll_title.setOnClickListener(CommitActivity.this);
        ll_alipay.setOnClickListener(CommitActivity.this);
        ll_JH.setOnClickListener(CommitActivity.this);
        ll_weixin.setOnClickListener(CommitActivity.this);
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_commit, null);
        mPopupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick (View v){
        // Handles clicks from both popups by view id; the payment cases rely on orderId from the
        // last successful submit.
        switch (v.getId()) {
            // Leaving the payment choice without paying opens the record screen with the member
            // phone and closes this screen; the order was already created by the submit.
            case R.id.ll_title_pop_commit:
                mPopupWindow.dismiss();
                //返回维保记录界面
                Intent intent = new Intent();
                intent.setClass(this, MainTainRecordActivity.class);
                intent.putExtra("phone", memberMp);
                startActivity(intent);
                finish();
                break;
            // When the check reports the Alipay app as installed, this asks the server for the
            // payment string for orderId; otherwise a custom toast says the app is missing.
            case R.id.ll_alipay_pop_commit:
                //生成支付宝交易
                if (isAliPayAvilible(mContext)) {
                    //执行支付宝支付流程
                    OkGo.<String>get(TO_ALIPAY + orderId).tag(mContext).execute(new StringCallback() {
                        @Override
                        public void onSuccess (Response < String > response) {
                            payResponse = gson.fromJson(response.body(), PayResponse.class);
                            if (payResponse.getCode().equals("1")) {
                                //打开维保记录界面
                                startActivity(new Intent(mContext, MainTainRecordActivity.class));
                                // PayTask.pay blocks until the user leaves the Alipay flow, so it
                                // runs on a new thread and hands its result string to mHandler as
                                // SDK_PAY_FLAG.
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run () {
                                        PayTask PayAliTask = new PayTask(CommitActivity.this);
                                        String result = PayAliTask.pay(payResponse.getDesc(), true);
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                };
                                //启动线程
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                                //关闭各种界面
                                ActManager.getAppManager().finishActivity(NewMainTainActivity.class);
                                ActManager.getAppManager().finishActivity(ChoseShopActivity.class);
                                ActManager.getAppManager().finishActivity(ChosePlanActivity.class);
                                ActManager.getAppManager().finishActivity(CommitActivity.class);
                            } else {
                                Toast.makeText(CommitActivity.this, payResponse.getDesc(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    toastUtil.setMessage(mContext, "未安装支付宝", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                }
                break;
            case R.id.ll_jianhang_pop_commit:
                //执行建行支付流程
                OkGo.<String>get(TO_JHPAY + orderId).tag(mContext).execute(new StringCallback() {
                    @Override
                    public void onSuccess (Response < String > response) {
                        payResponse = gson.fromJson(response.body(), PayResponse.class);
                        if (payResponse.getCode().equals("1")) {
                            //打开维保记录界面
                            startActivity(new Intent(mContext, MainTainRecordActivity.class));
                            Intent i = new Intent();
                            i.setClass(CommitActivity.this, MyPrimWebActivity.class);
                            i.putExtra("title", "中国建设银行支付");
                            i.putExtra("web_url", payResponse.getDesc());
                            startActivity(i);
                            //关闭各种界面
                            ActManager.getAppManager().finishActivity(NewMainTainActivity.class);
                            ActManager.getAppManager().finishActivity(ChoseShopActivity.class);
                            ActManager.getAppManager().finishActivity(ChosePlanActivity.class);
                            ActManager.getAppManager().finishActivity(CommitActivity.class);
                        } else {
                            Toast.makeText(CommitActivity.this, payResponse.getDesc(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case R.id.ll_weixin_pop_commit:
                //执行微信支付流程
                OkGo.<String>get(TO_WEIXIN + orderId).tag(mContext).execute(new StringCallback() {
                    @Override
                    public void onSuccess (Response < String > response) {
                        payResponse = gson.fromJson(response.body(), PayResponse.class);
                        if (payResponse.getCode().equals("1")) {
                            //打开维保记录界面
                            startActivity(new Intent(mContext, MainTainRecordActivity.class));
                            // The request fields come from the server's prepay reply; packageValue
                            // is the fixed value the WeChat SDK expects for app payment.
                            PayReq req = new PayReq();
                            req.appId = payResponse.getAppid();
                            req.partnerId = payResponse.getPartnerid();
                            req.prepayId = payResponse.getPrepayid();
                            req.nonceStr = payResponse.getNoncestr();
                            req.timeStamp = payResponse.getStamp();
                            req.packageValue = "Sign=WXPay";
                            req.sign = payResponse.getSign();
                            req.extData = "app data"; // optional
                            //启动微信
                            api.sendReq(req);
                            //关闭各种界面
                            ActManager.getAppManager().finishActivity(NewMainTainActivity.class);
                            ActManager.getAppManager().finishActivity(ChoseShopActivity.class);
                            ActManager.getAppManager().finishActivity(ChosePlanActivity.class);
                            ActManager.getAppManager().finishActivity(CommitActivity.class);

                        } else {
                            Toast.makeText(CommitActivity.this, payResponse.getDesc(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case R.id.bt_change_info_cancel:
                mPopupWindow.dismiss();
                break;
            case R.id.bt_change_info_comfirm:
                //判断数据是否符合
                String edt_Name_Str = edt_name.getText().toString().trim();
                String edt_Call_Str = edt_call.getText().toString().trim();
                // Accepts only a non-empty name and a number that UserInfoUtil accepts as a mobile
                // number. name and mp change for the next submit, while memberMp keeps the account
                // number.
                if (edt_Name_Str.length() > 0 && UserInfoUtil.isMobilesPhoneNum(edt_Call_Str)) {
                    tv_comfirm_name.setText(edt_Name_Str);
                    tv_comfirm_phone.setText(edt_Call_Str);
                    //全局更改
                    name = edt_Name_Str;
                    mp = edt_Call_Str;
                    mPopupWindow.dismiss();
                } else {
                    Toast.makeText(this, "请填写正确的车主姓名以及联系电话", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
            }
        }


        /**
         * 处理activity回调信息
         *
         * @param requestCode
         * @param resultCode
         * @param data
         */
        @Override
        protected void onActivityResult ( int requestCode, int resultCode, Intent data){
            // resultCode is not checked. For the coupon request, any returned data replaces the
            // coupon amount and id, with 0 when TotalDiscount is absent, and mHandler then updates
            // the label and the total.
            switch (requestCode) {
                case CHOSE_COUPON:
                    if (data != null) {
                        total_discount = data.getDoubleExtra("TotalDiscount", 0);
                        couponId = data.getStringExtra("couponId");
                        mHandler.sendEmptyMessage(CHOSE_COUPON);
                    }
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

        /**
         * 订单确认界面用的listview
         */
        class CommitListViewAdapter extends BaseAdapter {
            /**
             * Holds the same list object passed in, so rows line up with the partList positions
             * used by the row click.
             */
            private List<SerializablePartBean> lists;
            private LayoutInflater inflater;

            public CommitListViewAdapter(List <SerializablePartBean> lists){
                this.lists = lists;
                inflater = LayoutInflater.from(CommitActivity.this);
            }

            @Override
            public int getCount () {
                return lists.size();
            }

            @Override
            public Object getItem ( int position){
            return lists.get(position);
        }

            @Override
            public long getItemId ( int position){
            return position;
        }

            @Override
            public View getView ( int position, View convertView, ViewGroup parent){
            // Rows are inflated once and reused; the ViewHolder stored in the tag avoids repeating
            // findViewById on each bind.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_chose_plan_listview, parent, false);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.img = (ImageView) convertView.findViewById(R.id.img_item_chose_plan);
                viewHolder.title = (TextView) convertView.findViewById(R.id.title_item_chose_plan);
                viewHolder.old_price = (TextView) convertView.findViewById(R.id.old_price_item_chose_plan);
                viewHolder.new_price = (TextView) convertView.findViewById(R.id.new_price_item_chose_plan);
                viewHolder.num = (TextView) convertView.findViewById(R.id.num_item_chose_plan);
                convertView.setTag(viewHolder);
            }
            final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            //图片显示
            Glide.with(mContext).load(UrlUtil.getImgUrlHead() + lists.get(position).getImageUrl()).placeholder(R.drawable.watting_square)
                    .error(R.drawable.watting_square).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().centerCrop().into(viewHolder.img);
            //其他显示
            viewHolder.title.setText(lists.get(position).getName());
            // Each row shows the image, name, original price struck through, member price and a
            // quantity such as x2.
            viewHolder.old_price.setText("￥" + lists.get(position).getOriginalPrice());
            viewHolder.new_price.setText("￥" + lists.get(position).getMemberPrice());
            viewHolder.old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
            viewHolder.num.setText("x" + lists.get(position).getNum());
            return convertView;
        }

            /**
             * Holds a row's views between binds.
             */
            class ViewHolder {
                ImageView img;
                TextView title;
                TextView old_price;
                TextView new_price;
                TextView num;
            }
        }
    }
