/*
 * Runs a registration screen that collects a name, a plate number, a phone number, an SMS code, a
 * password and an invite code, and then registers the account with a backend. initData builds the
 * list of plate-prefix choices before initView wires the widgets to the single onClick dispatcher.
 * The SMS button calls doGetCode. The confirm button calls doReg, which first copies the inputs
 * into fields through setParams and then validates them with checkParams before posting. Both
 * requests send one DES-encoded "formData" parameter and decode the reply the same way. A
 * successful registration saves the phone and name locally, then opens the main screen and a web
 * page.
 */
package com.gardatra.ui.activity.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.adapter.ChoseCityShortAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.DESUtil;
import com.gardatra.control.util.InputLowerToUpper;
import com.gardatra.control.util.TimeUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.CityShortNameBean;
import com.gardatra.model.CodeBean;
import com.gardatra.model.HBDriverResult;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Each step of registration posts its own request, and the screen keeps no state across restarts
 * beyond the agreement flag and the text-field copies held here.
 */
public class ETCRegActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = ETCRegActivity.class.getSimpleName();
    private Context mContext;
    private Gson gson;

    private EditText edt_Name, edt_CarNum, edt_Phone, edt_SmsCode, edt_PassWord, edt_InviteCode;
    private TextView mTv_City_Short;
    private Button btn_SmsCode, btn_Confirm;
    private TimeUtil timeUtil;
    private ImageView img_Square;
    private TextView tv_User_Agreement;
    private View status_bar_content;
    private AlertDialog alertDialog;
    private RadioGroup rg_Etc_Type;

    private List<CityShortNameBean> cityShortNameBeanList;
    private ChoseCityShortAdapter choseCityShortAdapter;
    /**
     * Set from a successful code reply.
     */
    private String get_SmsCode = "";
    /**
     * Whether the user has ticked the service agreement box; checkParams refuses to register while
     * it is false.
     */
    private boolean isSelected = false;

    /**
     * Copies of the inputs, refreshed by setParams before each registration attempt; phone is also
     * overwritten by doGetCode.
     */
    private String name = "";
    private String car_num = "";
    private String phone = "";
    private String sms_Code = "";
    private String password = "";
    private String inviteCode = "";
    /**
     * Sent as "isetc"; stays "0" unless checkParams finds one of the three ETC radio buttons
     * checked.
     */
    private String etc_Type = "0";
    /**
     * Page opened in the in-app web activity when the agreement text is tapped.
     */
    private static final String USER_AGREEMENT_URL = "http://m.drivers.example/portal/agree/index.html";

    /**
     * Relative paths appended to UrlUtil.getDataUrlHead() to form the request URLs.
     */
    private static final String GET_CODE_URL = "/rest/sms/regcode";
    private static final String REG_URL = "/rest/member/regcarowner149";

    @Override
    protected void initData() {
        mContext = ETCRegActivity.this;
        gson = new Gson();
        // Wraps each prefix name in a bean so the adapter can track which one is selected.
        cityShortNameBeanList = new ArrayList<>();
        for (String cityShort : CityUtil.getCityShortNames()) {
            cityShortNameBeanList.add(new CityShortNameBean(cityShort));
        }
        // Marks the fifth entry as selected by default, so CityUtil.getCityShortNames() must
        // return at least five names or this throws.
        cityShortNameBeanList.get(4).setSelected(true);
        // The same adapter instance is reused each time the picker dialog opens, so the last
        // selection is still highlighted when it reopens.
        choseCityShortAdapter = new ChoseCityShortAdapter(mContext, cityShortNameBeanList);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_etc_reg);
        initTitleBar();
        edt_Name = (EditText) findViewById(R.id.reg_edt_name);
        mTv_City_Short = (TextView) findViewById(R.id.tv_cityshort);
        edt_CarNum = (EditText) findViewById(R.id.reg_car_num_edt);
        // A transformation method only changes how the text is shown, so setParams still
        // upper-cases the real value.
        edt_CarNum.setTransformationMethod(new InputLowerToUpper());
        edt_Phone = (EditText) findViewById(R.id.reg_edt_phone);
        edt_SmsCode = (EditText) findViewById(R.id.reg_edt_sms_code);
        btn_SmsCode = (Button) findViewById(R.id.reg_btn_sms_code);
        edt_PassWord = (EditText) findViewById(R.id.reg_edt_pwd);
        edt_InviteCode = (EditText) findViewById(R.id.reg_edt_invite_code);
        rg_Etc_Type = (RadioGroup) findViewById(R.id.rg_perfect_info_etc_type);
        img_Square = (ImageView) findViewById(R.id.reg_tips_img);
        tv_User_Agreement = (TextView) findViewById(R.id.reg_user_agreement);
        btn_Confirm = (Button) findViewById(R.id.reg_btn_confirm);
        // Drives the countdown on the SMS button; it is started only after the server confirms a
        // code was sent.
        timeUtil = new TimeUtil(mContext, btn_SmsCode, "重新获取");

        ((LinearLayout) findViewById(R.id.ll_cityshort)).setOnClickListener(this);
        btn_SmsCode.setOnClickListener(this);
        img_Square.setOnClickListener(this);
        tv_User_Agreement.setOnClickListener(this);
        btn_Confirm.setOnClickListener(this);

    }

    //设置沉浸式状态栏及返回按钮
    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // The placeholder under the status bar is shown only on API 19 exactly, hidden above it,
        // and left as laid out below it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout mLl_Location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout mLl_Back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView mTv_Title = (TextView) findViewById(R.id.title_bar_tv_title);
        mLl_Location.setVisibility(View.GONE);
        mLl_Back.setVisibility(View.VISIBLE);
        mTv_Title.setText("注册账号");
        mTv_Title.setTextSize(18);
        mLl_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard before closing so it does not stay up over the previous
                // screen.
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the status-bar placeholder rule from initTitleBar each time the screen returns
        // to the foreground.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_cityshort:
                //选择简称
                showChoseCityShortDialog();
                break;
            case R.id.reg_btn_sms_code:
                //获取验证码
                doGetCode();
                break;
            case R.id.reg_tips_img:
                //用户注册服务条款
                if (isSelected) {
                    isSelected = false;
                    img_Square.setImageResource(R.drawable.square_normal);
                } else {
                    isSelected = true;
                    img_Square.setImageResource(R.drawable.square_selected);
                }
                break;
            case R.id.reg_user_agreement:
                //展示用户协议
                Intent intent = new Intent();
                intent.setClass(mContext, MyPrimWebActivity.class);
                intent.putExtra("web_url", USER_AGREEMENT_URL);
                intent.putExtra("title", "用户注册及使用协议");
                startActivity(intent);
                break;
            case R.id.reg_btn_confirm:
                //注册
                Log.i(TAG, "onClick: ");
                doReg();
                break;
            default:
                break;
        }
    }

    private void showChoseCityShortDialog() {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_wymc_chose, null);
        TextView mTv_Title = (TextView) layout.findViewById(R.id.dialog_wymc_title);
        TextView mTv_Item = (TextView) layout.findViewById(R.id.dialog_wymc_chose_item);
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerview);
        // Shows the prefix choices in a vertical grid with six per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 6, GridLayoutManager.VERTICAL, false));

        mTv_Title.setText("车辆简称");
        recyclerView.setAdapter(choseCityShortAdapter);
        choseCityShortAdapter.setOnItemClickListener(new ChoseCityShortAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clears every selection first so that exactly one prefix is marked after the tap.
                for (CityShortNameBean cityShortNameBean : cityShortNameBeanList) {
                    cityShortNameBean.setSelected(false);
                }
                cityShortNameBeanList.get(position).setSelected(true);
                choseCityShortAdapter.notifyDataSetChanged();
                mTv_City_Short.setText(cityShortNameBeanList.get(position).getShort_Name());
                // Uses the field rather than a local, so the tap closes whichever dialog instance
                // was created last.
                alertDialog.dismiss();
            }
        });
        // A new dialog is built on every call, and the alertDialog field always points at the
        // newest one.
        alertDialog = new AlertDialog.Builder(mContext).setCancelable(true).create();
        alertDialog.show();
        alertDialog.getWindow().setWindowAnimations(R.style.dialogCenterAnim);
        // The custom layout replaces the dialog's default content after show() has created its
        // window.
        alertDialog.setContentView(layout);

    }

    private void doGetCode() {
        // The phone number is stored in the field here as well as in setParams.
        phone = edt_Phone.getText().toString().trim();
        // Invalid numbers only get a toast, and no request is sent.
        if (UserInfoUtil.isMobilesPhoneNum(phone)) {
            try {
                // tag(this) labels the request with this activity so OkGo can find or cancel it by
                // that tag.
                PostRequest postRequest = OkGo.<String>post(UrlUtil.getDataUrlHead()
                        + GET_CODE_URL)
                        .tag(this)
                        .params("formData", DESUtil.encode("cityid=" + CityUtil.getCityId(mContext)
                                + "&uid=" + UserInfoUtil.getPhoneIMEI(mContext)
                                + "&mp=" + phone));
                postRequest.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // The reply body is DES-decoded first and then parsed as JSON, and
                            // code "1" means a code was sent.
                            CodeBean codeBean = gson.fromJson(DESUtil.decode(response.body()), CodeBean.class);
                            if (codeBean.getCode().equals("1")) {
                                Log.i(TAG, "onSuccess");
                                timeUtil.runTimer();
                                get_SmsCode = codeBean.getSmsCode();
                            } else {
                                // Appending an empty string makes a null description show as the
                                // text "null" rather than throw.
                                toastUtil.setMessage(mContext, codeBean.getDesc() + "", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            toastUtil.setMessage(mContext, "获取验证码失败，请稍后重试", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            toastUtil.setMessage(mContext, "手机号码不完整或有误，请再次填写", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
        }

    }

    private void doReg() {
        setParams();
        // Nothing is sent unless every check passes, and each failing check shows its own toast.
        if (checkParams()) {
            try {
                PostRequest postRequest = OkGo.<String>post(UrlUtil.getDataUrlHead()
                        + REG_URL)
                        .tag(this)
                        .params("formData", DESUtil.encode("cityid=" + CityUtil.getCityId(mContext)
                                + "&uid=" + UserInfoUtil.getPhoneIMEI(mContext)
                                + "&mp=" + phone
                                + "&name=" + name
                                + "&carNum=" + car_num
                                + "&pwd=" + password
                                + "&icode=" + inviteCode
                                + "&regcode=" + sms_Code
                                + "&isetc=" + etc_Type
                                + "&deviceToken=" + UserInfoUtil.getDeviceToken(mContext)));
                postRequest.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // The body is decoded twice, once for the log and once for parsing.
                            Log.i(TAG, "onSuccess: " + DESUtil.decode(response.body()));
                            HBDriverResult hbDriverResult = gson.fromJson(DESUtil.decode(response.body()), HBDriverResult.class);
                            if (hbDriverResult.getCode().equals("1")) {
                                new AlertDialog.Builder(mContext)
                                        .setTitle("车云加")
                                        .setMessage(hbDriverResult.getDesc())
                                        .setPositiveButton("立即体验", null).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialogInterface) {
                                                // The user details are saved before the next screens
                                                // start so that the wheel URL below can read the
                                                // phone number back.
                                                UserInfoUtil.setUserPhoneNum(mContext, phone);
                                                UserInfoUtil.setUserName(mContext, name);
                                                UserInfoUtil.setUserIconUrl(mContext, "");

                                                // Starts the main screen and then the web page on
                                                // top of it, and finishes this screen so back does
                                                // not return to registration.
                                                startActivity(new Intent(mContext, MainActivity.class));
                                                Intent intent = new Intent();
                                                //展示幸运大转盘
                                                intent.setClass(mContext, MyPrimWebActivity.class);
                                                intent.putExtra("web_url", "http://m.drivers.example/portal/luck/index.html?cityid="
                                                        + CityUtil.getCityId(mContext) + "&mp=" + UserInfoUtil.getUserPhoneNum(mContext));
                                                intent.putExtra("title", "幸运大转盘");
                                                startActivity(intent);
                                                finish();
                                            }
                                        }).show();
                            } else {
                                // Any code other than "1" shows the server's description as the
                                // error.
                                toastUtil.setMessage(mContext, hbDriverResult.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            toastUtil.setMessage(mContext, "注册失败，请稍后重试", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
    获取参数
     */
    private void setParams() {
        name = edt_Name.getText().toString().trim();
        // The plate is the chosen prefix label followed by the typed characters, upper-cased
        // because the input transformation does not change the stored text.
        car_num = mTv_City_Short.getText().toString() + edt_CarNum.getText().toString().trim().toUpperCase();
        phone = edt_Phone.getText().toString().trim();
        sms_Code = edt_SmsCode.getText().toString().trim();
        password = edt_PassWord.getText().toString().trim();
        inviteCode = edt_InviteCode.getText().toString().trim();

    }

    /*
    检验注册参数是否正确
     */
    private boolean checkParams() {
        // Checks run in a fixed order and stop at the first failure, so only one toast appears;
        // for example, a two-character name passes the 2 to 6 length rule.
        if (!(name.length() >= 2 && name.length() <= 6)) {
            toastUtil.setMessage(mContext, "请输入真实姓名", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            return false;
        }
        if (!UserInfoUtil.isMobilesPhoneNum(phone)) {
            toastUtil.setMessage(mContext, "手机号码不完整或有误，请再次填写", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            return false;
        }
        // Only the length is checked, so any four characters pass, not just digits.
        if (sms_Code.length() != 4) {
            toastUtil.setMessage(mContext, "请输入4位数字验证码", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            return false;
        }
        if (!UserInfoUtil.isCarNum(car_num)) {
            toastUtil.setMessage(mContext, "请输入正确的车牌号", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            return false;
        }

        // isRightPwd shows its own toast and clears the password field on failure.
        if (!isRightPwd(password)){
            return false;
        }
        // The ETC type is read only after the earlier checks pass; with no button checked, the
        // previous value is kept.
        if (rg_Etc_Type.getCheckedRadioButtonId() == R.id.rb_perfect_info_etc_jh) {
            etc_Type = "1";
        }
        if (rg_Etc_Type.getCheckedRadioButtonId() == R.id.rb_perfect_info_etc_nh) {
            etc_Type = "2";
        }
        if (rg_Etc_Type.getCheckedRadioButtonId() == R.id.rb_perfect_info_etc_other) {
            etc_Type = "3";
        }
        // The agreement is checked last, so a missing tick is reported only once all fields are
        // valid.
        if (!isSelected) {
            toastUtil.setMessage(mContext, "请确认并同意服务条款", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            return false;
        }
        return true;
    }

    /**
     * Accepts 6 to 12 characters drawn only from ASCII letters and digits; "abc12" fails on
     * length, "abc12!" fails on the '!', and "abc123" passes.
     */
    private boolean isRightPwd(String password) {
        char[] chars = password.toCharArray();
        if (chars.length < 6 || chars.length > 12) {
            toastUtil.setMessage(ETCRegActivity.this, "请输入6-12位数字或字母密码", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            // On failure the field is emptied, so the user must retype the whole password.
            edt_PassWord.setText("");
            return false;
        } else {
            for (char aChar : chars) {
                if (!((aChar >= 'A' && aChar <= 'Z') || (aChar >= 'a' && aChar <= 'z') || (aChar >= '0' && aChar <= '9'))) {
                    toastUtil.setMessage(ETCRegActivity.this, "请输入6-12位数字或字母密码", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                    edt_PassWord.setText("");
                    return false;
                }
            }
        }
        return true;
    }
}
