/*
 * Resets a forgotten password using an SMS code. doGetCode checks the phone number and posts the
 * city id, device id and phone, DES-encoded. When the reply code is "1", it starts the countdown
 * on the code button and stores the server-returned code in get_SmsCode. doChangePwd re-reads the
 * fields, checks the phone, requires the typed code to equal get_SmsCode, and validates the
 * password with isRightPwd. Only then does it post the phone, new password and code. When the
 * change succeeds, a full-screen popup shows the server's message, and its button closes the
 * activity. Because get_SmsCode is shared, a successful doGetCode must come before any submit can
 * pass.
 */
package com.gardatra.ui.activity.mine;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.DESUtil;
import com.gardatra.control.util.TimeUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.CodeBean;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

public class ForgetPwdActivity extends BaseActivity {
    private static final String TAG = ForgetPwdActivity.class.getSimpleName();
    private Context mContext;
    /**
     * The endpoint that sends the SMS verification code.
     */
    private static final String GET_CODE_URL = "/rest/sms/forget/regcode";
    /**
     * This is the same endpoint as in ChangePwdActivity, but the form carries regcode instead of
     * oldpwd.
     */
    private static final String CHANGE_PASSWORD_URL = "/rest/member/changepwd";
    private Gson gson;
    private EditText edt_PhoneNum;
    private EditText edt_Code;
    private EditText edt_PassWord;
    private Button btn_Code;

    /**
     * The countdown helper is bound to btn_Code with the label "重新获取" and is started only by a
     * successful doGetCode.
     */
    private TimeUtil timeUtil;
    private String phoneNum = null;
    /**
     * It starts as "", and doChangePwd rejects an empty typed code before comparing. So no typed
     * code can match until a code has arrived.
     */
    private String get_SmsCode = "";
    private String smsCode = null;
    private String passWord = null;
    private PopupWindow mPopupWindow;
    private View status_bar_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // The status bar colour is set through BaseActivity's setStatusBar before any view setup.
        setStatusBar(R.color.theme_blue);
        mContext = this;
        gson = new Gson();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_forget_pwd);
        initTitleBar();
        edt_PhoneNum = findViewById(R.id.forget_pwd_edt_phone);
        edt_Code = findViewById(R.id.forget_pwd_edt_code);
        btn_Code = findViewById(R.id.forget_pwd_btn_code);
        edt_PassWord = findViewById(R.id.forget_pwd_edt_pwd);
        Button btn_Commit = findViewById(R.id.forget_pwd_btn_commit);

        // It receives mContext, which initData assigns.
        timeUtil = new TimeUtil(mContext, btn_Code, "重新获取");

        btn_Code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doGetCode();
            }
        });

        btn_Commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doChangePwd();
            }
        });
    }

    private void doChangePwd() {
        // All three values are trimmed and stored in fields, overwriting the previous attempt.
        phoneNum = edt_PhoneNum.getText().toString().trim();
        passWord = edt_PassWord.getText().toString().trim();
        smsCode = edt_Code.getText().toString().trim();
        // Phone-number format rules live in UserInfoUtil.isMobilesPhoneNum.
        if (!UserInfoUtil.isMobilesPhoneNum(phoneNum)) {
            toastUtil.setMessage(mContext, "请输入手机号码", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            return;
        }
        if (smsCode == null || smsCode.isEmpty()) {
            toastUtil.setMessage(mContext, "请输入验证码", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            return;
        }
        // The typed code is compared with the one returned by the last successful doGetCode. For
        // example, if "123456" was received and "123457" is typed, a toast appears and no request
        // is sent.
        if (!smsCode.equals(get_SmsCode)) {
            toastUtil.setMessage(mContext, "验证码有误", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            return;
        }
        // isRightPwd shows its own toast and clears the field on failure, so a false result needs
        // no handling here.
        if (isRightPwd(passWord)) {
            try {
                // The form is "mp=..&newpwd=..&regcode=..", DES-encoded into formData.
                OkGo.<String>post(UrlUtil.getDataUrlHead()+CHANGE_PASSWORD_URL)
                        .tag(this)
                        .params("formData", DESUtil.encode("mp=" + phoneNum + "&newpwd=" + passWord + "&regcode=" + smsCode))//
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                try {
                                    Log.i(TAG, "onSuccess: "+DESUtil.decode(response.body()));
                                    // The body is decoded twice, once for the log line and once
                                    // for parsing. Any exception from decoding, parsing or a null
                                    // result is caught below and only printed.
                                    CodeBean codeBean = gson.fromJson(DESUtil.decode(response.body()), CodeBean.class);
                                    // Code "1" shows the popup, whose button finishes the
                                    // activity. Any other code toasts the server's desc, and the
                                    // "" + prefix turns a null desc into "null".
                                    if (codeBean.getCode().equals("1")) {
                                        showPopWindow(codeBean.getDesc());
                                    } else {
                                        toastUtil.setMessage(mContext,"" + codeBean.getDesc(),R.layout.custom_toast_layout,R.drawable.toast_radius,0).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void doGetCode() {
        phoneNum = edt_PhoneNum.getText().toString().trim();
        // An invalid number skips the request and falls through to the toast at the end.
        if (UserInfoUtil.isMobilesPhoneNum(phoneNum)) {
            try {
                // The form is "cityid=..&uid=<value from getPhoneIMEI>&mp=..", DES-encoded into
                // formData.
                OkGo.<String>post(UrlUtil.getDataUrlHead()+GET_CODE_URL)//
                        .tag(this)//
                        .params("formData", DESUtil.encode("cityid=" + CityUtil.getCityId(mContext) + "&uid=" + UserInfoUtil.getPhoneIMEI(mContext) + "&mp=" + phoneNum))//
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                try {
                                    CodeBean codeBean = gson.fromJson(DESUtil.decode(response.body()), CodeBean.class);
                                    if (codeBean.getCode().equals("1")) {
                                        Log.i(TAG, "onSuccess: sms code received");
                                        // The countdown starts only after the server accepts the
                                        // request.
                                        timeUtil.runTimer();
                                        // A later successful request overwrites this value, so
                                        // only the most recent code is accepted.
                                        get_SmsCode = codeBean.getSmsCode();
                                    } else {
                                        toastUtil.setMessage(mContext,"" + codeBean.getDesc(),R.layout.custom_toast_layout,R.drawable.toast_radius,0).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // A decode or parse failure shows the same message as a
                                    // network error.
                                    toastUtil.setMessage(mContext,"获取验证码失败，请稍后重试",R.layout.custom_toast_layout,R.drawable.toast_radius,0).show();
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                toastUtil.setMessage(mContext,"获取验证码失败，请稍后重试",R.layout.custom_toast_layout,R.drawable.toast_radius,0).show();
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            toastUtil.setMessage(mContext,"手机号码不完整或有误，请再次填写",R.layout.custom_toast_layout,R.drawable.toast_radius,0).show();
        }
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // This applies the same rule as onResume: hidden above API 19, shown on exactly 19.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) { //>19
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout title_bar_ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout title_bar_ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView title_bar_tv_title = (TextView) findViewById(R.id.title_bar_tv_title);
        title_bar_ll_location.setVisibility(View.GONE);
        title_bar_ll_back.setVisibility(View.VISIBLE);
        title_bar_tv_title.setText("忘记密码");
        title_bar_tv_title.setTextSize(18f);

        title_bar_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘

                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) { //>19
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A password is accepted only if it has 6 to 12 characters, inclusive, all ASCII letters or
     * digits. A character is rejected only when it lies outside all three nested ranges. For
     * example, "Ab1234" passes, while "abc12_" has a valid length but fails on '_'.
     */
    private boolean isRightPwd(String password) {
        char[] chars = password.toCharArray();
        if (chars.length < 6 || chars.length > 12) {
            toastUtil.setMessage(mContext,"请输入6-12位数字或字母密码",R.layout.custom_toast_layout,R.drawable.toast_radius,0).show();
            // The field is cleared so the user retypes from empty.
            edt_PassWord.setText("");
            return false;
        }
        for (char c : chars) {
            if (c < 'a' || c > 'z') {
                if (c < 'A' || c > 'Z') {
                    if (c < '0' || c > '9') {
                        toastUtil.setMessage(mContext,"请输入6-12位数字或字母密码",R.layout.custom_toast_layout,R.drawable.toast_radius,0).show();
                        edt_PassWord.setText("");
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private void showPopWindow(String content) {
        View view = LayoutInflater.from(ForgetPwdActivity.this).inflate(R.layout.pop_single_button, null);
        // The popup is focusable and sized MATCH_PARENT, so it covers the whole screen.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setContentView(view);
        mPopupWindow.setOutsideTouchable(false); //点击popwindow以外的区域popwindow不会收起
        TextView mTitle = (TextView) view.findViewById(R.id.pop_single_button_title);
        TextView mContent = (TextView) view.findViewById(R.id.pop_single_button_content);
        Button mBtn = (Button) view.findViewById(R.id.pop_single_button_btn);
        mTitle.setText("车云加");
        mContent.setText(content);
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before finish keeps the popup window from outliving its activity.
                mPopupWindow.dismiss();
                finish();
            }
        });

        // The popup is anchored to the decor view and centred with zero offset.
        View rootview = getWindow().getDecorView();
        mPopupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
    }
}
