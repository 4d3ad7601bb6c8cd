/*
 * Runs the package-purchase screen: it collects the buyer's name, phone, plate (a short prefix
 * chosen from a grid dialog plus the typed number), car model, an optional inviter phone and an
 * agreement tick, then registers the member, creates an order and lets the user pay through
 * Alipay, WeChat, UnionPay or CMB. Control flows from the buy button through validate, an optional
 * inviter lookup, adduser and addtaocan, which stores orderId and opens the payment popup; each
 * payment row reads that shared orderId. Results come back on three paths: mHandler for Alipay and
 * the UnionPay start, onActivityResult for the UnionPay plugin and onResp for CMB. initView shows
 * taocanname and taocanprice, which initData reads from the launching intent.
 */
package com.gardatra.ui.activity.home.huodong;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmbapi.CMBApi;
import cmbapi.CMBApiFactory;
import cmbapi.CMBConstants;
import cmbapi.CMBEventHandler;
import cmbapi.CMBRequest;
import cmbapi.CMBResponse;

import com.alipay.sdk.app.PayTask;
import com.gardatra.R;
import com.gardatra.control.adapter.ChoseCityShortAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.InputLowerToUpper;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.CityShortNameBean;
import com.gardatra.model.MemberInfoBean;
import com.gardatra.model.PayResult;
import com.gardatra.ui.activity.home.chose_car_type.ChoseCarTypeActivity;
import com.gardatra.ui.activity.home.huodong.model.AddTaocanBean;
import com.gardatra.ui.activity.home.huodong.model.AddUserBean;
import com.gardatra.ui.activity.home.huodong.model.AliPayCallBackBean;
import com.gardatra.ui.activity.home.huodong.model.WeiXinPayCallBackBean;
import com.gardatra.ui.activity.home.huodong.model.ZhaoShangBean;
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
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.unionpay.UPPayAssistEx;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * One click listener serves both the form rows and the popup rows, and the CMBEventHandler side
 * lets cmbApi.handleIntent deliver bank results to onResp.
 */
public class BuyTaoCanActivity extends BaseActivity implements View.OnClickListener, CMBEventHandler {
    private Context mContext;
    private TextView tv_Title_Top, tv_short_name;
    private ChoseCityShortAdapter choseCityShortAdapter;
    //车辆简称列表
    private List<CityShortNameBean> cityShortNameBeanList;
    /**
     * Reassigned each time the short-name dialog opens, so the adapter's item listener dismisses
     * whichever dialog is currently showing.
     */
    private AlertDialog alertDialog;
    private TextView tv_chexing;
    private TextView huodong_buy_taovan_mianze_shengming, huodong_buy_taovan_huodong_shengming;
    private TextView huodong_buy_taocan_topname, huodong_buy_taocan_topprice;
    private EditText huodong_buy_taocan_et_people_name, huodong_buy_taocan_et_phone, huodong_buy_taocan_et_chepai, huodong_buy_taocan_et_yqm;
    private ImageView youjiang_activity;
    private Button huodong_buy_taocan_btn;
    private RelativeLayout huodong_buy_taocan_layout_chexing;
    /**
     * Shared Intent reused for every car-type selection, so its class and extras are overwritten
     * on each click.
     */
    private Intent intent;
    private MemberInfoBean memberInfoBean;
    //地区id
    private String cityId;
    //手机号码
    private String sjhm;
    /**
     * The Message.what value for Alipay results; the UnionPay path posts what = 123 instead, and
     * the handler switches on these two values.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final String APPID = "YOUR_CMB_APP_ID";
    /**
     * Agreement tick state, toggled by ll_tips_pay_fine and required to be true by validate before
     * any request is sent.
     */
    private boolean isChecked = false;
    private String taocanname = "";
    private String taocanprice = "";
    /**
     * Both ids come from the launching intent in initData; mealId falls back to 0 and couponId to
     * 2 when the extras "sendid" or "roid" are missing.
     */
    private int mealId = 0;
    private int couponId = 2;

    /**
     * Request code for the car-type screen; onActivityResult compares only against this value and
     * treats every other request code as a UnionPay result.
     */
    private static final int RESULT_CAR_TYPE = 11;
    private static final int USER_CAR_TYPE = 111;
    /**
     * The city id and a phone number are appended to this path, both for the buyer's own lookup
     * and for checking an inviter's phone.
     */
    private static final String GET_MEMBER_INFO_URL = "/rest/member/getinfo/";
    private static final String ADDTAOCAN = "/api/meal/add";
    private static final String ADDUSER = "/api/member/add";
    //支付宝付款
    private static final String ALIPAY = "/pay/alipay";
    //微信付款
    private static final String WEICHART = "/pay/payinfo";
    //招商付款
    private static final String ZHAOSHANG = "/pay/cmbpayinfo";
    private static final String GET_MEMBER_PHONE = "/api/member/findByPhone";
    private Dialog dialog;
    private Gson gson;
    /**
     * Empty until addtaocan succeeds; every payment request posts it, and the success screen and
     * the CMB path receive it as well.
     */
    private String orderId = "";
    private IWXAPI api;
    /**
     * Null until yinlianpay creates it, and the handler's case 123 calls isShowing on it, so that
     * message may only be sent after yinlianpay has run.
     */
    private ProgressDialog mLoadingDialog = null;
    /**
     * Null until showPopWindow runs; several payment paths and the close row dismiss it without a
     * null check, which relies on them being reachable only from the popup.
     */
    private PopupWindow mPopupWindow;

    /**
     * Handler created during field setup on the main thread, so background pay threads post their
     * results here and all dialogs, toasts and activity starts happen on the UI thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw string that PayTask.pay returned on the background
                    // thread; PayResult splits it into status and result.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        startActivity(new Intent(BuyTaoCanActivity.this, BuySuccessActivity.class).putExtra("orderId",orderId));
                        Toast.makeText(BuyTaoCanActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(BuyTaoCanActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(BuyTaoCanActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }

                //银联请求返回
                case 123:
                    // Closes the loading dialog opened by yinlianpay before either the error
                    // dialog or the plugin appears.
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    // A null or zero-length transaction number is treated as a network failure and
                    // only shows an error dialog; the payment popup stays open so the user can
                    // pick again.
                    if (msg.obj == null || ((String) msg.obj).length() == 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(BuyTaoCanActivity.this);
                        builder.setTitle("错误提示");
                        builder.setMessage("网络连接失败,请重试!");
                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    } else {
                        String tn = (String) msg.obj;
                        // The payment popup is closed before the UnionPay plugin starts; the
                        // plugin's outcome comes back through the else branch of onActivityResult.
                        if (mPopupWindow != null) {
                            mPopupWindow.dismiss();
                        }
                        // 通过银联工具类启动支付插件
                        UPPayAssistEx.startPay(BuyTaoCanActivity.this, null, null, tn.trim(), "01");
                    }

                    break;


            }
        }
    };


    @Override
    protected void initData() {

        // The city id and phone are read once here and cached in cityId and sjhm, which
        // getMemberInfo later reuses instead of reading them again.
        mContext = this;
        intent = new Intent();
        cityId = CityUtil.getCityId(mContext);
        sjhm = UserInfoUtil.getUserPhoneNum(mContext);
        gson = new Gson();
        // The WeChat app has to be registered with this id before api.sendReq in wechartpay can
        // start a payment.
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Missing extras leave the name and price null, which the top TextViews show as empty text
        // in initView.
        taocanname = getIntent().getStringExtra("taocanname");
        taocanprice = getIntent().getStringExtra("taocanprice");
        mealId = getIntent().getIntExtra("sendid", 0);
        couponId = getIntent().getIntExtra("roid", 2);
        cityShortNameBeanList = new ArrayList<>();
        // One bean is built per short name, in the order CityUtil returns them; the next step
        // marks index 4 as the default selection, which requires the list to hold at least five
        // names.
        String[] cityShortName = CityUtil.getCityShortNames();
        for (int i = 0; i < cityShortName.length; i++) {
            CityShortNameBean cityShortNameBean = new CityShortNameBean(cityShortName[i]);
            cityShortNameBeanList.add(cityShortNameBean);
        }
        // 设置默认选中的简称
        cityShortNameBeanList.get(4).setSelected(true);
        // A single adapter is kept for the life of the activity, so the highlighted short name
        // survives between openings of the dialog.
        choseCityShortAdapter = new ChoseCityShortAdapter(mContext, cityShortNameBeanList);
        //获取CMBApi实例
        cmbApi = CMBApiFactory.createCMBAPI(this, APPID);
//将intent转交给CMBApi处理，将从招行钱包返回的数据传递到onResp方法中
cmbApi.handleIntent(getIntent(), this);

    }


    /**
     * setIntent makes later getIntent calls see the new intent, and passing it to cmbApi lets a
     * return from the bank app into this existing instance still reach onResp.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        cmbApi.handleIntent(intent, this);
    }
@Override
protected void initView() {
    // Every view lookup below depends on this layout being set first.
    setContentView(R.layout.activity_huodong_buy_taocan);
    RelativeLayout titlebar = (RelativeLayout) findViewById(R.id.bar);
    LinearLayout ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
    ll_location.setVisibility(View.GONE);
    LinearLayout title_bar_ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
    tv_Title_Top = (TextView) findViewById(R.id.title_bar_tv_title);
    tv_Title_Top.setText("购买套餐");
    // The soft keyboard is hidden before finishing so it does not stay open over the previous
    // screen.
    title_bar_ll_back.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //关闭键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘

            finish();
        }
    });
    tv_short_name = (TextView) findViewById(R.id.tv_cityshort);
    LinearLayout ll_short_name = (LinearLayout) findViewById(R.id.ll_cityshort);
    huodong_buy_taocan_layout_chexing = (RelativeLayout) findViewById(R.id.huodong_buy_taocan_layout_chexing);
    tv_chexing = (TextView) findViewById(R.id.huodong_buy_taocan_tv_chexing);
    huodong_buy_taocan_topname = (TextView) findViewById(R.id.huodong_buy_taocan_topname);
    huodong_buy_taocan_topprice = (TextView) findViewById(R.id.huodong_buy_taocan_topprice);
    huodong_buy_taocan_et_people_name = (EditText) findViewById(R.id.huodong_buy_taocan_et_people_name);
    huodong_buy_taocan_et_phone = (EditText) findViewById(R.id.huodong_buy_taocan_et_phone);
    huodong_buy_taocan_et_chepai = (EditText) findViewById(R.id.huodong_buy_taocan_et_chepai);
    //设置输入字符自键盘输入显示为大写
    huodong_buy_taocan_et_chepai.setTransformationMethod(new InputLowerToUpper());
    huodong_buy_taocan_et_yqm = (EditText) findViewById(R.id.huodong_buy_taocan_et_yqm);
    // The name, phone and model are prefilled from locally stored user info;
    // fillPlateAndCarTypeFromMember later fills the plate and model only where they are still
    // blank.
    huodong_buy_taocan_et_people_name.setText(UserInfoUtil.getUserName(this));
    huodong_buy_taocan_et_phone.setText(UserInfoUtil.getUserPhoneNum(this));
    tv_chexing.setText(UserInfoUtil.getRegPLCarType(this));


    huodong_buy_taovan_mianze_shengming = (TextView) findViewById(R.id.huodong_buy_taovan_mianze_shengming);
    huodong_buy_taovan_huodong_shengming = (TextView) findViewById(R.id.huodong_buy_taovan_huodong_shengming);
    huodong_buy_taocan_btn = (Button) findViewById(R.id.huodong_buy_taocan_btn);
    youjiang_activity = (ImageView) findViewById(R.id.youjiang_activity);

    LinearLayout ll_tips_pay_fine = (LinearLayout) findViewById(R.id.ll_tips_pay_fine);
    // Each click flips isChecked and swaps the checkbox image to match, so the image and the flag
    // stay in step.
    ll_tips_pay_fine.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ImageView img_tips_pay_fine = (ImageView) findViewById(R.id.img_tips_pay_fine);
            if (isChecked) {
                isChecked = false;
                img_tips_pay_fine.setImageResource(R.drawable.square_normal);
            } else {
                isChecked = true;
                img_tips_pay_fine.setImageResource(R.drawable.square_selected);
            }
        }
    });
    // Nothing is sent unless validate passes; a blank inviter field goes straight to adduser,
    // otherwise getMemberphone must first find the inviter and then calls adduser itself.
    huodong_buy_taocan_btn.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (validate()) {
                // The inviter field is trimmed, so a value of only spaces counts as blank and
                // skips the inviter check.
                if (huodong_buy_taocan_et_yqm.getText().toString().trim().equals("")) {
                    adduser();
                } else {
                    getMemberphone();
                }


            }
        }
    });

    // Opens the invitation rules page in the in-app web screen.
    youjiang_activity.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(mContext, MyPrimWebActivity.class);
            intent.putExtra("web_url", "http://www.carapp.example:8080/html/invitationRules.html");
            intent.putExtra("title", "邀请规则");
            BuyTaoCanActivity.this.startActivity(intent);

        }
    });
    /**
     *“选择车型”按钮的监听事件
     */
    huodong_buy_taocan_layout_chexing.setOnClickListener(this);
    ll_short_name.setOnClickListener(this);
    huodong_buy_taovan_mianze_shengming.setOnClickListener(this);
    huodong_buy_taovan_huodong_shengming.setOnClickListener(this);
    // Shows the package name and price that initData read from the launching intent.
    huodong_buy_taocan_topname.setText(taocanname);
    huodong_buy_taocan_topprice.setText(taocanprice);
    // Asynchronous; the member record may arrive after the user has started typing, which is why
    // the callback fills only fields that are still empty.
    fillPlateAndCarTypeFromMember();
}

    /**
     * Form ids and popup ids share this switch; the popup ids can only be clicked while
     * showPopWindow's popup is on screen, and an id without a case, such as the hidden jianhang
     * row, does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //进入车型选择
            case R.id.huodong_buy_taocan_layout_chexing:
                // The RequestCode and Flag extras tell ChoseCarTypeActivity how it was opened; the
                // result returns under RESULT_CAR_TYPE and triggers getMemberInfo.
                intent.setClass(this, ChoseCarTypeActivity.class);
                //通常用作是否有返回值
                intent.putExtra("RequestCode", RESULT_CAR_TYPE);
                //通常用作来自哪个Activity
                intent.putExtra("Flag", USER_CAR_TYPE);
                startActivityForResult(intent, RESULT_CAR_TYPE);
                break;
            case R.id.ll_cityshort:
                showChoseCityShortDialog();
                break;
            case R.id.huodong_buy_taovan_mianze_shengming:
                Intent intent1 = new Intent();
                intent1.setClass(mContext, MyPrimWebActivity.class);
                intent1.putExtra("web_url", "http://www.carapp.example:8080/html/userAgreement.html");
                intent1.putExtra("title", "车云加活动免责");
                BuyTaoCanActivity.this.startActivity(intent1);
                break;
            case R.id.huodong_buy_taovan_huodong_shengming:
                Intent intent2 = new Intent();
                intent2.setClass(mContext, MyPrimWebActivity.class);
                intent2.putExtra("web_url", "http://www.carapp.example:8080/html/rules.html");
                intent2.putExtra("title", "活动规则");
                BuyTaoCanActivity.this.startActivity(intent2);
                break;
            //支付宝
            case  R.id.ll_alipay_pop_commit:
                // Each payment row starts its own request with the orderId that addtaocan stored.
                ailipay();
                break;
            case R.id.ll_weixin_pop_commit:
                wechartpay();
                break;
            case R.id.ll_yinlian_pop_commit:
                yinlianpay();
                break;
            // The close row only dismisses the popup; the order created by addtaocan is left as it
            // is.
            case R.id.ll_title_pop_commit:
                mPopupWindow.dismiss();
                break;
            case R.id.ll_zhaoshang_pop_commit:
                cmbpay();
                break;
        }
    }

    //招行
    CMBApi cmbApi = null;

    /**
     * 弹出车辆简称Dialog
     */
    private void showChoseCityShortDialog() {
        // A fresh view and dialog are built on every call, while the shared adapter keeps the
        // selection state.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_wymc_chose, null);
        TextView title = (TextView) view.findViewById(R.id.dialog_wymc_title);
        title.setText("车辆简称");
        TextView chose_item = (TextView) view.findViewById(R.id.dialog_wymc_chose_item);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Lays out the short names in a grid six columns wide.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 6, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(choseCityShortAdapter);
        // The listener is replaced on each opening, and it dismisses through the alertDialog
        // field, which points at the dialog created below.
        choseCityShortAdapter.setOnItemClickListener(new ChoseCityShortAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 将所有车辆简称设置为未选中状态
                for (CityShortNameBean cityShortNameBean : cityShortNameBeanList) {
                    // Every item is cleared first so that only the tapped item stays selected.
                    cityShortNameBean.setSelected(false);
                }
                // 设置点击的车辆简称为选中状态
                cityShortNameBeanList.get(position).setSelected(true);
                // notifyDataSetChanged redraws the old and new highlights together, and the chosen
                // name becomes the plate prefix that validate and adduser read.
                choseCityShortAdapter.notifyDataSetChanged();
                tv_short_name.setText(cityShortNameBeanList.get(position).getShort_Name());
                alertDialog.dismiss();
            }
        });
        // setContentView is called after show so the custom view replaces the default alert layout
        // that the dialog builds when it is first shown.
        alertDialog = new AlertDialog.Builder(mContext).setCancelable(true).create();
        alertDialog.show();
        alertDialog.getWindow().setWindowAnimations(R.style.dialogCenterAnim);
        alertDialog.setContentView(view);
    }

    /**
     * 获取用户信息，填充车牌和车型
     */
    private void fillPlateAndCarTypeFromMember() {

        // Reads the city id and phone fresh rather than using the cached fields; a body of two
        // characters or fewer, such as "[]", is taken to mean no member record.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_MEMBER_INFO_URL + CityUtil.getCityId(mContext) + "/" + UserInfoUtil.getUserPhoneNum(mContext))
                .tag((this))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body().length() > 2) {

                            Type type = new TypeToken<List<MemberInfoBean>>() {
                            }.getType();
                            List<MemberInfoBean> list = gson.fromJson(response.body(), type);
                            // Only the first member in the returned array is used.
                            memberInfoBean = list.get(0);

                            //简称和车牌号为空时才获取个人信息简称和车牌号
                            if (huodong_buy_taocan_et_chepai.getText().toString().equals("")) {
                                //个人信息车辆简称和车牌号不为空
                                if(memberInfoBean.getCarNum()!=null&&memberInfoBean.getCarNum().length()!=0) {
                                    // The stored plate is split: its first character becomes the
                                    // short-name prefix and the rest goes into the plate field;
                                    // for a 7-character plate, character 1 goes to tv_short_name
                                    // and characters 2 to 7 to the edit text.
                                    tv_short_name.setText(memberInfoBean.getCarNum().substring(0, 1));
                                }
                                // A one-character plate sets only the prefix and leaves the number
                                // field empty.
                                if (memberInfoBean.getCarNum()!=null&&memberInfoBean.getCarNum().length() > 1) {
                                    huodong_buy_taocan_et_chepai.setText(memberInfoBean.getCarNum().substring(1, memberInfoBean.getCarNum().length()) + "");
                                }

                            }
                            //为空时才获取个人信息车型
                            if (tv_chexing.getText().toString().equals("") && memberInfoBean.getCarModelName() != null) {
                                // The model is filled in only when the field is still empty, so a
                                // value the user picked or one that was prefilled is kept.
                                tv_chexing.setText(memberInfoBean.getCarModelName() + "");
                            }


                        }

                    }
                });

    }

    /**
     * Request code 11 only refreshes the member's model; any other code is read as the UnionPay
     * plugin result, and a null data intent returns before super is called.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        //车型的选择
        if (requestCode == RESULT_CAR_TYPE) {
            //重新获取用户信息
            getMemberInfo();
        }
        //银联支付返回
       else {
            // With no data there is no pay_result to read, so no dialog is shown.
            if (data == null) {
                return;
            }
            // Stays empty when pay_result is none of success, fail or cancel, which gives a dialog
            // with a title and no message.
            String msg = "";
            /*
             * 支付控件返回字符串:success、fail、cancel
             * 分别代表支付成功，支付失败，支付取消
             *
             */
            String str = data.getExtras().getString("pay_result");
            // The comparison ignores case, so "SUCCESS" and "success" give the same message; a
            // missing pay_result makes str null and this call throws.
            if (str.equalsIgnoreCase("success")) {
                msg = "支付成功！";

            } else if (str.equalsIgnoreCase("fail")) {

                msg = "支付失败！";
            } else if (str.equalsIgnoreCase("cancel")) {
                msg = "用户取消了支付";
            }
            // The result dialog only informs the user and does not open BuySuccessActivity, unlike
            // the Alipay and CMB success paths.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle("支付结果通知");
            builder.setMessage(msg);
            builder.setInverseBackgroundForced(true);
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
        // super runs after either branch, except when the early null-data return above is taken.
        super.onActivityResult(requestCode, resultCode, data);
    }





    /**
     * The checks run in order and stop at the first failure with a toast. The name is not trimmed,
     * so a name of only spaces passes, and the phone must be exactly 11 characters long, with no
     * check on what those characters are.
     */
    public Boolean validate() {
        if (huodong_buy_taocan_et_people_name.getText().length() == 0) {
            Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (huodong_buy_taocan_et_phone.getText().length() == 0) {

            Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        // For example, "1380013800" has 10 characters and is rejected here, while any 11-character
        // entry passes on to the plate check.
        if (huodong_buy_taocan_et_phone.getText().length() != 11) {
            Toast.makeText(this, "请填写11位手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The plate is checked as prefix plus upper-cased number, the same string that adduser
        // later sends as "plate".
        if (!UserInfoUtil.isCarNum(tv_short_name.getText().toString().trim() + huodong_buy_taocan_et_chepai.getText().toString().trim().toUpperCase())) {
            toastUtil.setMessage(mContext, "请输入正确的车牌号", R.layout.custom_toast_layout, R.drawable.toast_radius,
                    Toast.LENGTH_SHORT).show();
            return false;

        }
        // A model filled in by initView from local storage, by the member lookup or by the
        // car-type screen all satisfy this check.
        if (tv_chexing.getText().toString().length() == 0) {

            Toast.makeText(this, "请选择车型", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The purchase is refused until the agreement box has been ticked.
        if (!isChecked) {
            Toast.makeText(this, "请阅读《车云加活动免责》和《活动声明》", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }
    /**
     * 获取用户信息，更新车型
     */
    private void getMemberInfo() {
        // Called after returning from the car-type screen; it uses the cityId and sjhm cached in
        // initData, so a phone changed later in the form does not affect this lookup.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_MEMBER_INFO_URL + cityId + "/" + sjhm)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Unlike fillPlateAndCarTypeFromMember, any non-empty body is parsed here,
                        // and an empty list is caught after parsing instead.
                        if (response.body() != null && response.body().length() > 0) {
                            Type type = new TypeToken<List<MemberInfoBean>>() {
                            }.getType();
                            List<MemberInfoBean> list = gson.fromJson(response.body(), type);
                            // A null or empty list leaves the form unchanged.
                            if (list == null || list.isEmpty()) {
                                return;
                            }
                            // The member name is written back to local storage, so the next visit
                            // prefills it in initView.
                            memberInfoBean = list.get(0);
                            //将个人信息中用户名保存在本地
                            UserInfoUtil.setUserName(mContext, memberInfoBean.getName());
                            //个人信息存在车型
                            if (memberInfoBean.getCarModelName() != null && memberInfoBean.getCarModelName().length() > 0) {
                                // With a model present the text switches to the normal colour;
                                // without one only the colour changes to the hint colour and the
                                // existing text is kept.
                                tv_chexing.setText(memberInfoBean.getCarModelName());
                                tv_chexing.setTextColor(getResources().getColor(R.color.text_color));
                            } else
                                //个人信息尚无车型
                                tv_chexing.setTextColor(getResources().getColor(R.color.hint_color));

                        }

                    }
                });
    }


    /**
     * 添加用户
     */
    private void adduser() {
        // The form values are sent trimmed, with the plate built exactly as in validate. A success
        // passes getData() on to addtaocan as the member id; code 400 opens showyesgiftdialog with
        // that same id and the server message; any other reply toasts the message.
        OkGo.<String>get(UrlUtil.getHuoDongUrlHead() + ADDUSER)
                .params("uid", UserInfoUtil.getMemberId(this))
                .params("name", huodong_buy_taocan_et_people_name.getText().toString().trim())
                .params("phone", huodong_buy_taocan_et_phone.getText().toString().trim())
                .params("plate", tv_short_name.getText().toString().trim() + huodong_buy_taocan_et_chepai.getText().toString().trim().toUpperCase())
                .params("type", tv_chexing.getText().toString().trim())
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        AddUserBean adduser = gson.fromJson(response.body(), AddUserBean.class);
                        if (adduser.isSuccess()) {
                            addtaocan(adduser.getData());
                        } else if (adduser.getCode() == 400) {
                            // The order is not created yet; it is created only if the user
                            // confirms in the dialog.
                            showyesgiftdialog(adduser.getData(), adduser.getMsg());

                        } else {
                            Toast.makeText(BuyTaoCanActivity.this, adduser.getMsg(), Toast.LENGTH_SHORT).show();
                        }


                    }
                });


    }
       //添加套餐
    private void addtaocan(int id) {
        // The "phone" parameter carries the inviter field, which may be empty, not the buyer's
        // phone; on success the returned orderId is stored before the payment popup opens.
        OkGo.<String>get(UrlUtil.getHuoDongUrlHead() + ADDTAOCAN)
                .params("memberId", id)
                .params("mealId", mealId)
                .params("mealTitle", taocanname)
                .params("phone", huodong_buy_taocan_et_yqm.getText().toString().trim())
                .params("couponId",couponId)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        AddTaocanBean addTaocanBean = gson.fromJson(response.body(), AddTaocanBean.class);
                        // On failure orderId keeps its previous value and no popup appears.
                        if (addTaocanBean.isSuccess()) {
                            // The orderId has to be stored before showPopWindow, because every
                            // payment row posts this value.
                            orderId = addTaocanBean.getOrderId();
                            showPopWindow();
                        } else {
                            Toast.makeText(BuyTaoCanActivity.this, addTaocanBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }


                    }
                });


    }

    /**
     * 弹出支付方式选择窗口
     */
    private void showPopWindow() {
        // A new popup is built on each successful order and replaces the mPopupWindow reference.
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_layout_commit, null);
        // Full-screen and focusable, so it takes all touches and the back key while shown.
        mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT, true);
        mPopupWindow.setContentView(view);
        // Touches outside do not close it; only the close row or a started payment dismisses it.
        mPopupWindow.setOutsideTouchable(false);
        LinearLayout pop_commit_ll_title = (LinearLayout) view.findViewById(R.id.ll_title_pop_commit);
        LinearLayout pop_commit_ll_alipay = (LinearLayout) view.findViewById(R.id.ll_alipay_pop_commit);
        LinearLayout pop_commit_ll_jianhang = (LinearLayout) view.findViewById(R.id.ll_jianhang_pop_commit);
        LinearLayout pop_commit_ll_weixin = (LinearLayout) view.findViewById(R.id.ll_weixin_pop_commit);
        LinearLayout pop_commit_ll_yinlian = (LinearLayout) view.findViewById(R.id.ll_yinlian_pop_commit);
        LinearLayout pop_commit_ll_zhaoshang = (LinearLayout) view.findViewById(R.id.ll_zhaoshang_pop_commit);
        //隐藏建行支付
        pop_commit_ll_jianhang.setVisibility(View.GONE);
        pop_commit_ll_title.setOnClickListener(this);
        pop_commit_ll_alipay.setOnClickListener(this);
        // The jianhang row is hidden above, and onClick has no case for its id, so it cannot start
        // a payment.
        pop_commit_ll_jianhang.setOnClickListener(this);
        pop_commit_ll_weixin.setOnClickListener(this);
        pop_commit_ll_yinlian.setOnClickListener(this);
        pop_commit_ll_zhaoshang.setOnClickListener(this);
        View rootView = getWindow().getDecorView();
        // Shown over the whole decor view at offset 0,0 so it covers the screen.
        mPopupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);


    }

    //支付宝请求
    private void ailipay() {
        // Nothing is requested when the Alipay app is not installed; a toast says so and the popup
        // stays open.
        if (isAliPayAvilible(mContext)) {
            // Posts the stored orderId; the server replies with the signed order string that
            // PayTask needs.
            OkGo.<String>post(UrlUtil.getHuoDongUrlHead() + ALIPAY)
                    .params("orderId", orderId)
                    .tag(mContext)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {

                            AliPayCallBackBean callback = gson.fromJson(response.body(), AliPayCallBackBean.class);
                            //获取到支付宝签名字段

                            final String orderInfo = callback.getData();
                            // A failed reply is dropped silently and the popup stays open.
                            if (callback.isSuccess()) {
                                // PayTask.pay is run on a new thread, and its result string is
                                // sent to mHandler with SDK_PAY_FLAG so that the UI is handled on
                                // the main thread.
                                Runnable payRunnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        // 构造PayTask 对象
                                        PayTask alipay = new PayTask(BuyTaoCanActivity.this);
                                        // 调用支付接口，获取支付结果
                                        String result = alipay.pay(orderInfo, true);
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                };
                                // 必须异步调用
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                                // The popup closes as soon as the thread starts, before the Alipay
                                // result arrives.
                                mPopupWindow.dismiss();
                            }
                        }
                    });
        } else {
            toastUtil.setMessage(mContext, "未安装支付宝", R.layout.custom_toast_layout, R.drawable.toast_radius,
                    Toast.LENGTH_SHORT).show();

            return;
        }
    }



    //微信请求
    private void wechartpay() {
        // Posts the stored orderId; the server returns the fields needed to build a WeChat PayReq.
        OkGo.<String>post(UrlUtil.getHuoDongUrlHead() + WEICHART)
                .params("orderId", orderId)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // On failure the toast reads getData().getDesc(), so the failure reply is
                        // expected to carry a data object as well.
                        WeiXinPayCallBackBean callback = gson.fromJson(response.body(), WeiXinPayCallBackBean.class);
                        //最终付款
                        if (callback.isSuccess()) {
                            callback.getData().getRetcode().equals("1");
                            //调起微信支付的方法
                            final PayReq req = new PayReq();
                            // Every field of the request comes from the server reply except
                            // packageValue and extData.
                            req.appId = callback.getData().getAppid();
                            req.partnerId = callback.getData().getPartnerid();
                            req.prepayId = callback.getData().getPrepayid();
                            req.nonceStr = callback.getData().getNoncestr();
                            req.timeStamp = callback.getData().getStamp();
                            // packageValue is the fixed value the WeChat SDK expects for app
                            // payments.
                            req.packageValue ="Sign=WXPay";
                            req.sign = callback.getData().getSign();
                                // The orderId travels with the request in extData, and sendReq
                                // then hands it to the WeChat app.
                                req.extData = orderId;
                                api.sendReq(req);
                            mPopupWindow.dismiss();
                        } else {
                                toastUtil.setMessage(mContext, callback.getData().getDesc()+"", R.layout.custom_toast_layout, R.drawable.toast_radius,
                                        Toast.LENGTH_SHORT).show();
                        }
                    }
                });




    }
    //银联支付
    private void yinlianpay() {
            // When no UnionPay wallet is installed only a toast appears, and neither the loading
            // dialog nor the thread is created.
            if (UPPayAssistEx.checkWalletInstalled(mContext)) {
                // The loading dialog must exist before the thread posts message 123, because the
                // handler checks and dismisses it.
                mLoadingDialog = ProgressDialog.show(mContext, "", "正在努力的获取数据中,请稍候...", true);
                // A background thread puts the transaction number string into a message and posts
                // it; the handler then starts the plugin on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = mHandler.obtainMessage();

                        //订单流水号
                        msg.obj = "748933173254438809520";

                        // 123 is the value the handler switches on for this path.
                        msg.what = 123;
                        mHandler.sendMessage(msg);
                    }
                }).start();
            } else {
                toastUtil.setMessage(mContext, "未安装云闪付", R.layout.custom_toast_layout, R.drawable.toast_radius,
                        Toast.LENGTH_SHORT).show();

            }

    }

    /**
     * 校验邀请人手机号码
     */
    private void getMemberphone() {
        // Uses the member-info path with the inviter's phone in place of the buyer's; a body
        // longer than two characters counts as the inviter existing, and only then does
        // registration continue.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_MEMBER_INFO_URL + CityUtil.getCityId(mContext) + "/" + huodong_buy_taocan_et_yqm.getText().toString().trim())
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // "[]" or an empty body means no such member, so a toast appears and no
                        // user or order is created.
                        if (response.body().length() > 2) {

                            Type type = new TypeToken<List<MemberInfoBean>>() {
                            }.getType();
                            List<MemberInfoBean> list = gson.fromJson(response.body(), type);
                            // Continues into the same registration path as when no inviter is
                            // entered.
                            adduser();

                        } else {
                            Toast.makeText(BuyTaoCanActivity.this, "邀请人不存在", Toast.LENGTH_SHORT).show();
                        }

                    }
                });


    }

    /**
     * 填写邀请码是否存在的dialog
     *
     * @param memberId
     */
    private void showyesgiftdialog(final int memberId, String message) {
        // Built when adduser gets code 400; the message text comes from the server and the member
        // id from the same reply.
        dialog = new Dialog(this, R.style.my_dialog);
        View dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_chongfu, null);
        dialog.setContentView(dialog_view);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is 85% of the display; on a 1080-pixel-wide display that gives (int)(1080 ×
        // 0.85) = 918 pixels.
        lp.width = (int) (dialogWindow.getWindowManager().getDefaultDisplay().getWidth() * 0.85);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应
        dialogWindow.setAttributes(lp);
        TextView tv = (TextView) dialog_view.findViewById(R.id.dialog_tv);
        Button sure = (Button) dialog_view.findViewById(R.id.sure);
        Button qx = (Button) dialog_view.findViewById(R.id.quxiao);
        tv.setText(message);

        // Confirm closes the dialog and creates the order for the returned member id, leading into
        // the payment popup.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                addtaocan(memberId);
            }
        });

        // Cancel only closes the dialog, so no order is created and the user stays on the form.
        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    //日志最大显示行数
    private static final int MAX_LOG_LENGTH = 4;
    /**
     * Keeps the last request data received from the server for the CMB payment.
     */
    private String dataem;
    /**
     * Posts the stored orderId; on success the server's JSON request data is handed to
     * jumpToCMBApp, and on failure the server message is toasted.
     */
    private void cmbpay() {
        // Unlike the Alipay and WeChat paths, this one does not dismiss the payment popup.
        OkGo.<String>post(UrlUtil.getHuoDongUrlHead() + ZHAOSHANG)
                .params("orderId", orderId)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {


                        ZhaoShangBean zhaoShangBean = gson.fromJson(response.body(), ZhaoShangBean.class);
                        // Only a successful reply reaches the bank SDK; a failure shows the
                        // message and leaves the popup open.
                        if (zhaoShangBean.isSuccess()) {
                        String data =zhaoShangBean.getJsonRequestData();
                          dataem =data ;
                            jumpToCMBApp(data);

                        } else {
                            toastUtil.setMessage(mContext, zhaoShangBean.getMsg()+"", R.layout.custom_toast_layout, R.drawable.toast_radius,
                                    Toast.LENGTH_SHORT).show();
                        }


                    }

                    // Network errors only go to the default handling and show nothing to the user.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }
                });








    }
    /**
     * 拉起招商银行应用
     */
    private void jumpToCMBApp(String information) {
        // The request is rejected with a toast when both the app jump URL and the H5 URL are
        // empty; otherwise the SDK is called.
        CMBRequest cmbRequest = getCMBRequestByInput(information);
        // getCMBRequestByInput fills both URLs with non-empty constants, so this check passes
        // whenever that builder is used.
        if (TextUtils.isEmpty(cmbRequest.CMBH5Url) && TextUtils.isEmpty(cmbRequest.CMBJumpAppUrl)) {
            Toast.makeText(BuyTaoCanActivity.this, "调用失败,cmbJumpUrl,h5Url不能同时为空", Toast.LENGTH_SHORT).show();
        } else {
            try {
                // The orderId is stored through UserInfoUtil before the request is sent, and an
                // IllegalArgumentException from sendReq is shown as a toast.
                UserInfoUtil.setZhaoShangOrderId(this,orderId);
                cmbApi.sendReq(cmbRequest);
            } catch (IllegalArgumentException ex) {
                Toast.makeText(BuyTaoCanActivity.this, ex.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 构造发送的requst
     */
    private CMBRequest getCMBRequestByInput(String requestData) {
        //构造CMBRequest对象
        CMBRequest request = new CMBRequest();
        // jsondata参数字串
        request.requestData = requestData;

        //url：格式为cmbmobilebank://MBS/Menu?action=gofuncid&funcid=1001&serverid=MBSServerID&requesttype=get&cmb_share_parms=1,2,3,here|cmb_app_trans_parms=1,2,3,here|cmb_app_trans_parms_start=1,2,3,here|cmb_app_enter_parms=1,2,3
        //获取招行跳转URL地址
        request.CMBJumpAppUrl = "cmbmobilebank://CMBLS/FunctionJump?action=gofuncid&funcid=200013&serverid=CMBEUserPay&requesttype=post&cmb_app_trans_parms_start=here";
        // 和H5 直连处理地址
        request.CMBH5Url = "https://netpay.cmbchina.com/netpayment/BaseHttp.dll?H5PayJsonSDK";
        // 请求的服务
        request.method = "pay";
        //是否显示导航栏
        request.isShowNavigationBar = true;

        // Every field except requestData is a constant; method "pay" selects the payment service,
        // and the navigation bar is shown in the H5 page.
        return request;
    }


    // 响应cmbApi回调函数
    // cmbApi的响应消息是异步的，在onResp 函数中处理回复消息
    @Override
    public void onResp(CMBResponse response) {
        // Reached through handleIntent, called in initData or onNewIntent when the bank app
        // returns to this activity.
        Log.d(CMBConstants.TAG, "MainActivity-onResp 进入:");
        // respCode 0 opens the success screen with the stored orderId; any other code is only
        // logged, and the user gets no message.
        if (response.respCode == 0) {
            startActivity(new Intent(this, BuySuccessActivity.class).putExtra("orderId",orderId));
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();

        }
        else {
            Log.d(CMBConstants.TAG, "MainActivity-onResp 调用失败:");
        }
        // For example, respCode 0 with respMsg "ok" gives "onResp：respcode:0.respmsg:ok".
        String resMsg = String.format("onResp：respcode:%s.respmsg:%s", response.respCode, response.respMsg);
        // The newest entry goes to the front, so the trimming in showLog removes the oldest entry.
        LogManager.getInstance().addFirst(resMsg);
        Log.d(CMBConstants.TAG, "Mainactivity-onResp-resMsg= " + resMsg);
        showLog();

    }
    /**
     * 整理调用结果日志
     */
    private void showLog() {
        // With no entries there is nothing to trim or join.
        if (LogManager.getInstance().isEmpty()) {
            return;
        }
        // 删除超过限定长度的输出结果
        if (LogManager.getInstance().getSize() >= MAX_LOG_LENGTH) {
            // One entry is removed per call; when onResp's new entry brings the count to 4, the
            // last entry drops and 3 remain.
            LogManager.getInstance().removeLast();
        }
        // Joins the remaining entries from newest to oldest, each followed by a newline.
        StringBuffer stringBuffer = new StringBuffer();
        // getSize is read on every pass, so the join covers the count left after trimming.
        for (int i = 0; i < LogManager.getInstance().getSize(); i++) {
            stringBuffer.append(LogManager.getInstance().getIndex(i));
            stringBuffer.append("\n");
        }

    }
}
