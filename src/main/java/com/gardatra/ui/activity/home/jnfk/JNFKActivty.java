/*
 * Collects a traffic fine payment form and submits it as an order. initData starts an advert
 * request whose callback fills and links the ad image. initView wires the form, the disclaimer
 * checkbox and link, and a button that asks the server whether the inspection booking service is
 * open for the city. The pay button runs setPayBean, which validates the fields, fills the shared
 * payBean and calls sendPost; a successful post adds the server's order details to payBean and
 * hands it to PayResultActivity. isChecked holds the disclaimer state shared between the checkbox
 * handler and setPayBean.
 */
package com.gardatra.ui.activity.home.jnfk;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.AdBean;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.PayBean;
import com.gardatra.ui.activity.home.yyjc.JianCheInfoActivity;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

public class JNFKActivty extends BaseActivity {

    /**
     * Service type code placed into the access check URL for the inspection booking button.
     */
    private static final int TYPE_YYJC = 12;
    private static final String GET_AD_INFO_URL = "/rest/ad/";
    /**
     * Appended after the city id in the advert URL, so a city id of 5 gives the path /rest/ad/5/2.
     */
    private final String AD_NUM = "/2";
    private static final String COMMIT_ORDER_URL = "/rest/payfine/saveorder";
    private static final String ACCESS_URL = "/rest/app/access/";

    private Context mContext;
    private View status_bar_content;

    private EditText edt_Num;
    private EditText edt_Money;
    private EditText edt_Name;
    private EditText edt_Phone;

    private Button btn_Pay;

    private String num;
    private String money;
    private String name;
    private String phone;
    private String memberPhone;

    private Gson gson;
    /**
     * Created once in initData and reused for every submission, so values from an earlier
     * successful order, such as its order id, stay on it until they are overwritten.
     */
    private PayBean payBean;
    /**
     * Disclaimer acceptance, flipped by the tips row and required by setPayBean before anything is
     * sent.
     */
    private boolean isChecked = false;


    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        payBean = new PayBean();
        // The advert request is fired during initData, and its callback looks up ad_img itself, so
        // it depends on the layout being set by the time the response arrives.
        getAdvertInfo();

    }

    private void getAdvertInfo() {
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_AD_INFO_URL + CityUtil.getCityId(mContext) + AD_NUM).tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The body is parsed as a single AdBean; its image path is appended to the image
                // host from UrlUtil, and its web URL is what a tap opens.
                AdBean bean = gson.fromJson(response.body(), AdBean.class);
                ImageView ivAd = (ImageView) findViewById(R.id.ad_img);
                // The same waitting drawable is shown while loading and on failure, animation is
                // turned off, and DiskCacheStrategy.ALL keeps both the downloaded data and the
                // decoded result on disk.
                Glide.with(mContext)
                        .load(UrlUtil.getImgUrlHead() + bean.getImageUrl())
                        .placeholder(R.drawable.waitting)		//设置占位图
                        .error(R.drawable.waitting)//设置错误图片
                        .dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivAd);
                ivAd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, MyPrimWebActivity.class);
                        intent.putExtra("web_url", bean.getWebUrl());
                        mContext.startActivity(intent);
                    }
                });
            }
        });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_jnfk);

        initTitleBar();

        edt_Num = (EditText) findViewById(R.id.num_edt);
        edt_Money = (EditText) findViewById(R.id.money_edt);
        edt_Name = (EditText) findViewById(R.id.name_edt);
        edt_Phone = (EditText) findViewById(R.id.mp_edt);

        btn_Pay = (Button) findViewById(R.id.order_payfine_btn);

        // Name and phone start from the stored user info and stay editable; the order still reads
        // the member phone from the store itself at submit time.
        edt_Name.setText(UserInfoUtil.getUserName(mContext));
        edt_Phone.setText(UserInfoUtil.getUserPhoneNum(mContext));

        LinearLayout llTips = (LinearLayout) findViewById(R.id.ll_tips_pay_fine);
        llTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView imgTips = (ImageView) findViewById(R.id.img_tips_pay_fine);
                // Each tap flips isChecked and swaps the box image to match, so the image mirrors
                // the flag.
                if (isChecked) {
                    isChecked = false;
                    imgTips.setImageResource(R.drawable.square_normal);
                } else {
                    isChecked = true;
                    imgTips.setImageResource(R.drawable.square_selected);
                }
            }
        });

        TextView tvTips = (TextView) findViewById(R.id.tv_tips_pay_fine);
        tvTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the disclaimer page in the in-app web screen with its own title.
                Intent intent = new Intent();
                intent.setClass(mContext, MyPrimWebActivity.class);
                intent.putExtra("web_url", "http://m.service-site.example/payfine/mianze.html");
                intent.putExtra("title", "免责声明");
                startActivity(intent);
            }
        });

        btn_Pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged after setPayBean returns, on every tap, whether or not the
                // form passed validation.
                setPayBean();
                StatService.onEvent(mContext, "jnfk_pay", "缴纳罚款之支付");
            }
        });

        Button btn_Yyjc = (Button) findViewById(R.id.btn_yyjc);
        btn_Yyjc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a city id of 5, the check URL ends in /rest/app/access/12/5.
                String url = UrlUtil.getDataUrlHead() + ACCESS_URL + TYPE_YYJC + "/" + CityUtil.getCityId(mContext);
                OkGo.<String>get(url).tag(mContext).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HBDriverResult hbDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                        // A code of "1" means the service is available and opens
                        // JianCheInfoActivity; any other code shows the server's desc text as a
                        // toast.
                        if (hbDriverResult.getCode().equals("1")) {
                            startActivity(new Intent(mContext, JianCheInfoActivity.class));
                        } else {
                            toastUtil.setMessage(mContext, hbDriverResult.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Network or HTTP failures show a fixed network error toast instead.
                        toastUtil.setMessage(mContext, "网络异常，请稍后再试", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                    }
                });
            }
        });

        // The tips panel starts hidden, and the close control only hides it again.
        final RelativeLayout rl_jnfk_tips = (RelativeLayout) findViewById(R.id.rl_jnfk);
        rl_jnfk_tips.setVisibility(View.GONE);

        RelativeLayout rl_jnfk_close = (RelativeLayout) findViewById(R.id.jnfk_close);
        rl_jnfk_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_jnfk_tips.setVisibility(View.GONE);
            }
        });
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout title_bar_ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout title_bar_ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        ImageView title_bar_img_function = (ImageView) findViewById(R.id.title_bar_img_function);
        TextView title_bar_tv_title = (TextView) findViewById(R.id.title_bar_tv_title);

        title_bar_ll_location.setVisibility(View.GONE);
        title_bar_ll_back.setVisibility(View.VISIBLE);
        title_bar_img_function.setVisibility(View.GONE);

        title_bar_tv_title.setText("缴纳罚款");
        title_bar_tv_title.setTextSize(18);

        title_bar_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(JNFKActivty.this.getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });

    }

    /**
     * The checks run in order, and the first failure shows its toast and sends nothing. The order
     * is: number of 15 or 16 chars, valid phone, non-empty numeric amount, non-empty name, disclaimer
     * accepted, then a stored login phone.
     */
    private void setPayBean() {
        memberPhone = UserInfoUtil.getUserPhoneNum(mContext);
        name = edt_Name.getText().toString().trim();
        phone = edt_Phone.getText().toString().trim();

        num = edt_Num.getText().toString().trim();
        money = edt_Money.getText().toString().trim();

        // Only numbers of exactly 15 or 16 characters pass; 14 or 17 characters show the number
        // toast, as does empty input.
        if (num.length() == 0 || num.length() != 16 && num.length() != 15) {
            toastUtil.setMessage(mContext, "请认真填写处罚决定书编号(15或16位)", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
        } else if (!UserInfoUtil.isMobilesPhoneNum(phone)) {
            toastUtil.setMessage(mContext, "请输入正确的手机号码", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
        } else if (money.length() == 0 || !isNumber(money)) {
            toastUtil.setMessage(mContext, "请输入罚款金额", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
        } else if (name.length() == 0) {
            toastUtil.setMessage(mContext, "请输入联系人姓名", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
        } else if (!isChecked) {
            toastUtil.setMessage(mContext, "请同意并接受《免责声明》", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
        } else if (memberPhone.isEmpty()) {
            toastUtil.setMessage(mContext, "登录信息已失效，请重新登陆", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
        } else {
            payBean.setNum(num);
            payBean.setMemberMp(memberPhone);
            payBean.setMp(phone);
            payBean.setMoney(money);
            // The local service fee is one percent of the amount, so 200 gives 2.0; sendPost
            // replaces it with the server's figure on success.
            payBean.setServiceMoney(Double.parseDouble(money) * 0.01);
            payBean.setName(name);
            payBean.setCityId(CityUtil.getCityId(mContext));

            sendPost();
        }
    }

    /**
     * Returns true for any text Double.parseDouble accepts, which includes decimals such as 12.5
     * and exponent forms such as 1e3.
     */
    private static boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void sendPost() {
        // The whole payBean is sent as JSON in a single form parameter named formData.
        OkGo.<String>post(UrlUtil.getDataUrlHead() + COMMIT_ORDER_URL).tag(mContext).params("formData", gson.toJson(payBean)).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
                // On code "1" the server's desc is shown first, then its order id, server flag and
                // server fee are copied into payBean before it is passed to PayResultActivity.
                // Passing a PayBean to putExtra compiles only because PayBean is Serializable or
                // Parcelable.
                if (result.getCode().equals("1")) {
                    toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();

                    payBean.setOrderId(result.getOrderId());
                    payBean.setIsServer(result.getIsServer());
                    payBean.setServiceMoney(result.getServerMoney());


                    Intent intent = new Intent();
                    intent.setClass(mContext, PayResultActivity.class);
                    intent.putExtra("PayBean", payBean);
                    startActivity(intent);
                } else {
                    // Any other code shows the server's desc and leaves the form as it is.
                    toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same status bar rule as initTitleBar, applied again on each resume.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        // Page timing starts here under the same label that onPause ends with, so the two calls
        // bracket each visible stretch.
        StatService.onPageStart(JNFKActivty.this, "缴纳罚款");

    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(JNFKActivty.this, "缴纳罚款");
    }

}
