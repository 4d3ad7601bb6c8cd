/*
 * Signs a learner in to the jkbd service. initView wires the register link, the login button and
 * the title bar. doLogin validates the two inputs through check, posts them as JSON and, when the
 * reply code is "1", stores the credentials and opens the personal screen. The register screen,
 * started for a result, can hand back a phone number and password that prefill the form. mContext
 * and gson are set in initData and read later by the click and network callbacks.
 */
package com.gardatra.ui.activity.home.jkbd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.JKBDLoginResult;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

public class JKBDLoginActivity extends BaseActivity {


    private static final String TAG = JKBDLoginActivity.class.getSimpleName();
    private static final String POST_LOGIN_URL = "/rest/learner/jkbd/login";
    /**
     * Serves as both the request code for the register screen and the result code that screen must
     * return for its data to be used.
     */
    private static final int REG = 1;

    private EditText edt_PhoneNum;
    private EditText edt_Pwd;
    private Gson gson;
    private Context mContext;
    /**
     * Holds the values last submitted or returned by registration; the success callback reads
     * these fields rather than the edit boxes.
     */
    private String phoneNum = null;
    private String pwd = null;
    private View status_bar_content;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_jkbd_login);

        initTitleBar();

        LinearLayout ly_reg = findViewById(R.id.ly_reg);
        ly_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back through onActivityResult, which prefills the form only
                // when requestCode and resultCode both equal REG.
                startActivityForResult(new Intent(mContext,JKBDRegActivity.class),REG);
            }
        });

        edt_PhoneNum = findViewById(R.id.username_edit);
        edt_Pwd = findViewById(R.id.password_edit);
        Button bt_login = findViewById(R.id.bt_login);
        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin();
            }
        });

    }


    /**
     * Validation runs on the trimmed text, and the same trimmed text is then captured, so what is
     * checked is what is sent.
     */
    private void doLogin() {
        if (check()){
            phoneNum = edt_PhoneNum.getText().toString().trim();
            pwd = edt_Pwd.getText().toString().trim();
            String Str_LoginBean = gson.toJson(new LoginBean(phoneNum,pwd));
            // The request is tagged with this activity, so OkGo can cancel it by that tag.
            PostRequest<String> post = OkGo.<String>post(UrlUtil.getDataUrlHead() + POST_LOGIN_URL).tag(mContext);
            // The whole LoginBean JSON travels as the single form field formData instead of as
            // separate parameters.
            post.params("formData",Str_LoginBean).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    JKBDLoginResult result = gson.fromJson(response.body() , JKBDLoginResult.class);
                    Log.i(TAG, "onSuccess: " + response.body());
                    // Only the exact string "1" counts as success; any other code shows the
                    // server's desc text as a toast and stays on this screen.
                    if (result.getCode().equals("1")){
                        UserInfoUtil.setStudentPhoneNum(mContext , phoneNum);
                        UserInfoUtil.setStudentPassWord(mContext , pwd);
                        new AlertDialog.Builder(mContext).setMessage(result.getDesc()).
                                setPositiveButton("确认",null).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                startActivity(new Intent(mContext,JKBDPersonalActivity.class));
                                finish();
                            }
                        }).show();
                    }else {
                        toastUtil.setMessage(mContext  , result.getDesc() , R.layout.custom_toast_layout , R.drawable.toast_radius , 0).show();
                    }
                }
            });
        }
    }

    /**
     * Returns false at the first failing rule and shows one toast for it. The phone must pass
     * isMobilesPhoneNum, and the password must be non-empty with at least 6 characters after
     * trimming; for example, "12345" fails and "123456" passes.
     */
    private boolean check() {
        if (!UserInfoUtil.isMobilesPhoneNum(edt_PhoneNum.getText().toString().trim())){
            toastUtil.setMessage(mContext  , "请输入账号" , R.layout.custom_toast_layout , R.drawable.toast_radius , 0).show();
            return false;
        }else if (edt_Pwd.getText().toString().trim().equals("")){
            toastUtil.setMessage(mContext  , "请输入密码" , R.layout.custom_toast_layout , R.drawable.toast_radius , 0).show();
            return false;
        }else if (edt_Pwd.getText().toString().trim().length() <6){
            toastUtil.setMessage(mContext  , "请输入密码" , R.layout.custom_toast_layout , R.drawable.toast_radius , 0).show();
            return false;
        }
        return true;
    }

    private void initTitleBar() {
        status_bar_content = this.findViewById(R.id.status_bar_content);
        // The spacer is hidden above KITKAT and shown on exactly KITKAT; on older levels its
        // layout visibility is left unchanged.
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.GONE);
        }else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout title_bar_ll_location = findViewById(R.id.title_bar_ll_location);//获取标题栏定位的布局
        LinearLayout title_bar_ll_back = findViewById(R.id.title_bar_ll_back);//获取标题栏返回的布局
        TextView title_bar_tv_title = findViewById(R.id.title_bar_tv_title);//获取标题栏的标题
        title_bar_ll_location.setVisibility(View.GONE);
        title_bar_ll_back.setVisibility(View.VISIBLE);
        title_bar_tv_title.setText("驾考宝典");
        title_bar_tv_title.setTextSize(18);

        title_bar_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Closes the soft keyboard through the decor view's window token before finishing,
                // so it does not stay open over the previous screen.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the SDK check from initTitleBar, so the spacer's visibility is set again on each
        // resume.
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.GONE);
        }else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The null check guards the two getStringExtra calls.
        if (requestCode == REG && resultCode == REG && data != null){
            String phoneNum = data.getStringExtra("PhoneNum");
            String pwd = data.getStringExtra("PassWord");
            edt_PhoneNum.setText(phoneNum);
            edt_Pwd.setText(pwd);
            // Updates the fields as well as the edit boxes, so the fields match the prefilled form
            // until the next login.
            this.phoneNum = phoneNum;
            this.pwd = pwd;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    static class LoginBean{
        /*驾考宝典登录; field names are the JSON keys sent to the server */
        private String mp;
        private String kl;

        public LoginBean(String mp, String kl) {
            this.mp = mp;
            this.kl = kl;
        }

        @Override
        public String toString() {
            return "LoginBean{" +
                    "mp='" + mp + '\'' +
                    ", kl='" + kl + '\'' +
                    '}';
        }
    }
}
