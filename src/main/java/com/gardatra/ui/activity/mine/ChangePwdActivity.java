/*
 * Lets a signed-in user change their password. changePwd checks the three fields locally, then
 * builds a plaintext query of the stored phone number plus the old and new passwords. It
 * DES-encodes that query and posts it as a single formData field. The reply is decoded, parsed
 * into HBDriverResult, and its desc is shown in a dialog. If the code is "1", confirming the
 * dialog clears the stored name, phone and icon and opens LoginActivity. The mContext and gson
 * values that initData assigns are read by changePwd and by its callbacks.
 */
package com.gardatra.ui.activity.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.util.DESUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.HBDriverResult;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

/**
 * The activity is its own click listener and is registered only on the submit button, so onClick
 * needs no check of which view was clicked.
 */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener{

    private Context mContext;
    /**
     * This path is appended to UrlUtil.getDataUrlHead() to form the full request URL.
     */
    private static final String CHANGE_PWD_URL = "/rest/member/changepwd";

    private EditText etOldPwd;
    private EditText etNewPwd;
    private EditText etConfirmPwd;
    private Button btnChangePwd;
    /**
     * This is kept as a field because both initTitleBar and onResume set its visibility.
     */
    private View status_bar_content;
    private Gson gson;

    @Override
    protected void initView() {
        // The layout must be set first because every findViewById below, including those in
        // initTitleBar, reads from it.
        setContentView(R.layout.activity_changepwd);
        initTitleBar();
        etOldPwd = findViewById(R.id.et_oldpwd);
        etNewPwd = findViewById(R.id.et_newpwd);
        etConfirmPwd = findViewById(R.id.et_confirmpwd);
        btnChangePwd = findViewById(R.id.btn_change_pwd);
        btnChangePwd.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // These two fields are read later by changePwd and inside its response callback.
        mContext = this;
        gson = new Gson();

    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // On API levels above 19 the spacer is hidden, and on exactly 19 it is shown. Below 19 it
        // keeps whatever visibility the layout gives it.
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
        title_bar_tv_title.setText("修改密码");
        title_bar_tv_title.setTextSize(18f);

        title_bar_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before finish so it does not stay open over the screen
                // underneath.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘

                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same API-level rule as in initTitleBar is applied again each time the activity
        // resumes.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) { //>19
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        changePwd();
    }

    /**
     * The first check that fails shows a toast and nothing is sent. New and confirm passwords are
     * only checked for a minimum length of 6. For example, "abc12" fails the length check, and
     * "abc123" against "abc124" passes length but fails the equality check.
     */
    private void changePwd() {
        String oldPwd = etOldPwd.getText().toString();
        String newPwd = etNewPwd.getText().toString();
        String confirmPwd = etConfirmPwd.getText().toString();
        if (TextUtils.isEmpty(oldPwd)) {
            toastUtil.setMessage(mContext, "旧密码不能为空！", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
        } else if (newPwd.length() < 6) {
            toastUtil.setMessage(mContext, "请输入密码(6-12位字母、数字)", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
        } else if (confirmPwd.length() < 6) {
            toastUtil.setMessage(mContext, "请输入密码(6-12位字母、数字)", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
        } else if (!newPwd.equals(confirmPwd)) {
            toastUtil.setMessage(mContext, "两次密码输入不同，请重新输入！", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
        } else {
            // The label shows progress here and is restored in both onSuccess and onError.
            btnChangePwd.setText("修改密码中...");
            try {
                // Tagging with mContext groups the request under this activity for OkGo's
                // tag-based cancellation. The form is "mp=<stored phone>&oldpwd=..&newpwd=..",
                // encoded by DESUtil.encode.
                OkGo.<String>post(UrlUtil.getDataUrlHead()+CHANGE_PWD_URL)//
                        .tag(mContext)//
                        .params("formData", DESUtil.encode("mp=" + UserInfoUtil.getUserPhoneNum(mContext) + "&oldpwd=" + oldPwd + "&newpwd=" + newPwd))//
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                                btnChangePwd.setText("修改密码");
                                // If decoding throws, decode stays null, Gson returns null for
                                // null input, and the check below returns silently.
                                String decode = null;
                                try {
                                    decode = DESUtil.decode(response.body());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                HBDriverResult hbDriverResult = gson.fromJson(decode, HBDriverResult.class);
                                if (hbDriverResult == null) {
                                    return;
                                }
                                // These are final so the dialog's button listener can read them.
                                final String desc = hbDriverResult.getDesc();
                                final String code = hbDriverResult.getCode();
                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                builder.setTitle("提示:");
                                builder.setMessage(desc);
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Code "1" is treated as success: the stored identity is
                                        // blanked and the user must log in again with the new
                                        // password.
                                        if (code.equals("1")) {
                                            UserInfoUtil.setUserName(mContext, "");
                                            UserInfoUtil.setUserPhoneNum(mContext, "");
                                            UserInfoUtil.setUserIconUrl(mContext, "");
                                            dialog.dismiss();
                                            startActivity(new Intent(ChangePwdActivity.this, LoginActivity.class));
                                            finish();
                                        } else {
                                            dialog.dismiss();
                                        }

                                    }
                                });
                                // A null listener makes Cancel only dismiss the dialog.
                                builder.setNegativeButton("取消", null);
                                builder.create().show();
                            }

                            @Override
                            public void onError(com.lzy.okgo.model.Response<String> response) {
                                // Only the button label is restored here; the user sees no error
                                // message.
                                super.onError(response);
                                btnChangePwd.setText("修改密码");
                            }
                        });
            } catch (Exception e) {
                // Exceptions thrown while building the request, for example by DESUtil.encode, are
                // only printed.
                e.printStackTrace();
            }
        }

    }
}
