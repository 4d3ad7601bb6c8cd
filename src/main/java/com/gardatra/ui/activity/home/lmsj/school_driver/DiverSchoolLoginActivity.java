/*
 * Signs a member in with phone number and password and returns to the caller with result code
 * LOGIN when the server accepts it. A tap on the login button runs checkParam, which reads and
 * validates both fields into mPhoneNum and mPassWord; these are joined with the device id and city
 * id into a query string, encoded with DESUtil and posted by login. login decodes the reply and
 * either stores the member's details through UserInfoUtil or shows the server's message. A loading
 * dialog that the user cannot dismiss covers the screen from the post until the reply or error
 * arrives. The other buttons go back or open the forgot-password and registration screens.
 */
package com.gardatra.ui.activity.home.lmsj.school_driver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.DESUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.LoginBean;
import com.gardatra.ui.activity.mine.ForgetPwdActivity;
import com.gardatra.ui.activity.mine.RegActivity;
import com.gardatra.ui.view.LoadingDialog;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tsjsr.hbdriverlibs.util.ToastUtil;

/**
 * 驾培登陆界面<br>
 */

public class DiverSchoolLoginActivity extends Activity implements View.OnClickListener {

    private View status_bar_content;
    private ImageView img_Back;
    private EditText edt_PhoneNum,edt_PassWord;
    private Button btn_Login;
    private TextView tv_Forget_Pwd,tv_Reg_Now;

    private Context mContext;

    private String mPhoneNum,mPassWord;

    private ToastUtil toastUtil;

    private LoadingDialog loadingDialog;

    private static final String LOGIN_URL = "/rest/member/login";                   //登陆接口

    /**
     * Result code passed to setResult after a successful login.
     */
    private static final int LOGIN = 100;

    private static final String TAG = DiverSchoolLoginActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_diver_school_login);

        status_bar_content = findViewById(R.id.status_bar_content);
        // Spacer shown only on KitKat, hidden above it and untouched below; onResume repeats the
        // check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {

            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        mContext = DiverSchoolLoginActivity.this;

        toastUtil = new ToastUtil();

        img_Back = (ImageView) findViewById(R.id.mine_icon_title_bar_back);
        edt_PhoneNum = (EditText)findViewById(R.id.login_phone_edt);
        edt_PassWord = (EditText)findViewById(R.id.login_pwd_edt);

        btn_Login = (Button)findViewById(R.id.login_bt);
        tv_Forget_Pwd = (TextView) findViewById(R.id.login_forget_pwd_tv);
        tv_Reg_Now = (TextView) findViewById(R.id.login_reg_tv);

        img_Back.setOnClickListener(this);
        btn_Login.setOnClickListener(this);
        tv_Forget_Pwd.setOnClickListener(this);
        tv_Reg_Now.setOnClickListener(this);
    }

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
     * Hides the soft keyboard on every click, whichever view was tapped, then dispatches on the
     * view id.
     */
    @Override
    public void onClick(View v) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
                hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        switch (v.getId()){
            case R.id.mine_icon_title_bar_back:
                finish();
                break;
            case R.id.login_bt:         //登陆按钮
                if(checkParam()){
                    try{
                        // Builds the plain form from account, pwd, uid (from
                        // UserInfoUtil.getPhoneIMEI) and cityid, then encodes the whole string so
                        // only one field is posted.
                        String params = "account="+mPhoneNum+
                                "&pwd="+mPassWord+
                                "&uid="+UserInfoUtil.getPhoneIMEI(mContext)+
                                "&cityid="+ CityUtil.getCityId(mContext);
                        // If building or encoding the form throws, the catch below runs before the
                        // dialog is shown, so no request is sent.
                        String formData = DESUtil.encode(params);

                        // The dialog can be closed neither by back nor by an outside tap; only the
                        // login callbacks dismiss it.
                        loadingDialog = new LoadingDialog.Builder(mContext).setCancelable(false).setCancelOutside(false).setMessage("登录中").setShowMessage(true).create();
                        loadingDialog.show();
                        login(formData);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.login_forget_pwd_tv:      //忘记密码
                Intent intent_forget = new Intent(mContext, ForgetPwdActivity.class);
                startActivity(intent_forget);
                break;
            case R.id.login_reg_tv:            //马上注册
                Intent intent_reg = new Intent(mContext, RegActivity.class);
                startActivity(intent_reg);
                break;


        }
    }

    /*
       检查参数
     */
    private boolean checkParam(){
        // Reads both fields, trimmed, into mPhoneNum and mPassWord, which the login callback later
        // uses; on the first failed rule it shows a toast and returns false.
        mPhoneNum = edt_PhoneNum.getText().toString().trim();
        mPassWord = edt_PassWord.getText().toString().trim();

        if(!UserInfoUtil.isMobilesPhoneNum(mPhoneNum)){
            toastUtil.setMessage(mContext,"手机号码不完整或有误，请再次填写", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            return false;
        }
        // Length is counted after trimming, so "abc12 " counts as five characters and is still too
        // short.
        if(mPassWord.length()<6){
            toastUtil.setMessage(mContext,"密码未填写完毕", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            return false;
        }
        return true;
    }

    private void login(String formData) {
        // Posts the encoded form as the single field formData to the login endpoint.
        PostRequest postRequest = OkGo.post(UrlUtil.getDataUrlHead() + LOGIN_URL)
                .tag(this)
                .params("formData", formData);

        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                try {
                    // The body is decoded with DESUtil before Gson parses it; any exception from
                    // decoding or parsing lands in the catch, which still dismisses the dialog.
                    LoginBean loginData = gson.fromJson(DESUtil.decode(response.body()), LoginBean.class);

                    // Code "1" means accepted: store the phone, name and photo from the reply and
                    // the password typed here, then return LOGIN to the caller.
                    if (loginData.getCode().equals("1")) {
                        UserInfoUtil.setUserPhoneNum(mContext, loginData.getMemberMp());
                        UserInfoUtil.setUserPassWord(mContext, mPassWord);
                        UserInfoUtil.setUserName(mContext, loginData.getRealName());
                        UserInfoUtil.setUserIconUrl(mContext, loginData.getPhoto());

                        setResult(LOGIN);
                        finish();
                    } else {
                        // Any other code shows the server's desc text and keeps the screen open
                        // for another try.
                        toastUtil.setMessage(mContext, loginData.getDesc(), R.layout.custom_toast_layout,
                                R.drawable.toast_radius, 0).show();
                    }

                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Network or server errors only close the dialog; no message is shown.
                loadingDialog.dismiss();
            }
        });
    }
}
