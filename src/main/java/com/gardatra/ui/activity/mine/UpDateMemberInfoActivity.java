/*
 * Single-field edit form that updates either an ID-card number or a licence plate on the server.
 * The caller passes a "title" and the current "content" as Intent extras. The title picks both the
 * validation rule and the update type sent. A tap on save validates the trimmed text, then
 * upDateMemberInfo encrypts the form with DESUtil and posts it. On success it decrypts the reply
 * and closes the screen only when the reply code is "1".
 */
package com.gardatra.ui.activity.mine;

import android.content.Context;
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
import com.gardatra.control.util.DESUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.NetUrlHeads;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

public class UpDateMemberInfoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = UpDateMemberInfoActivity.class.getSimpleName();
    private Context mContext;
    private Gson gson;

    private View status_bar_content;

    private String title = "";
    private String content = "";
    private EditText edt_Content;
    private static final String UPDATE_MEMBER_INFO_URL = "/rest/member/update";

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        Intent intent = getIntent();
        // Both extras are required, because initView calls equals on title and content without a
        // null check.
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_up_date_member_info);
        initTitleBar();
        TextView tv_Title = findViewById(R.id.tv_update_info_title);
        tv_Title.setText(title);
        edt_Content = findViewById(R.id.edt_update_info_content);
        // An empty plate field is prefilled with a one-character prefix, so the user types only
        // the rest.
        if (title.equals("车牌号") && content.equals("")) {
            edt_Content.setText("冀");
        } else {
            edt_Content.setText(content);
        }
        Button btn_Save = findViewById(R.id.btn_update_info_save);
        btn_Save.setOnClickListener(this);
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.GONE);
        }else if(Build.VERSION.SDK_INT==Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }

        LinearLayout title_bar_ll_location = findViewById(R.id.title_bar_ll_location);
        LinearLayout title_bar_ll_back = findViewById(R.id.title_bar_ll_back);
        TextView title_bar_tv_title = findViewById(R.id.title_bar_tv_title);
        title_bar_ll_location.setVisibility(View.GONE);
        title_bar_ll_back.setVisibility(View.VISIBLE);
        title_bar_tv_title.setText("个人信息");
        title_bar_tv_title.setTextSize(18);
        title_bar_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.GONE);
        }else if(Build.VERSION.SDK_INT==Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    // 修改个人信息
    private void upDateMemberInfo(String type, String info) {
        String upDateMemberInfoUrl = NetUrlHeads.getDataNetUrlHead() + UPDATE_MEMBER_INFO_URL;
        //参数格式
        String originDateParams = "mp=" + UserInfoUtil.getUserPhoneNum(mContext) + "&" + "type=" + type + "&info=" + info;
        try {
            originDateParams = DESUtil.encode(originDateParams);
        } catch (Exception e) {
            // If encryption throws, originDateParams keeps its plain value, and that plain string
            // is what gets posted.
            e.printStackTrace();
        }
        OkGo.<String>post(upDateMemberInfoUrl).tag(mContext)
                .params("formData", originDateParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            Log.i(TAG, "onSuccess: " + DESUtil.decode(response.body()));
                            // The reply body is decrypted twice, once for the log and once for
                            // parsing. Any failure in decryption, parsing or a null code falls
                            // through to the generic failure toast below.
                            HBDriverResult result = gson.fromJson(DESUtil.decode(response.body()), HBDriverResult.class);
                            // Only code "1" closes the screen. Any other code shows the server's
                            // description and keeps the edit open for another try.
                            if (result.getCode().equals("1")) {
                                toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                                finish();
                            } else {
                                toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            toastUtil.setMessage(mContext, "修改失败，请稍后重试", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the ID-card title is special-cased, and it is sent as type "3". Every other title,
        // the plate one included, uses the plate rule and type "1".
        if (title.equals("身份证")) {
            if (UserInfoUtil.isSFZ(edt_Content.getText().toString().trim())) {
                upDateMemberInfo("3", edt_Content.getText().toString().trim());
            } else {
                toastUtil.setMessage(mContext, "请输入正确的身份证号码", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            }
        } else {
            // The plate check is length only, with exactly 7 characters after trimming. For
            // example, the one-character prefix plus "A12345" passes, and anything shorter or
            // longer is rejected with a toast.
            if (edt_Content.getText().toString().trim().length() == 7) {
                upDateMemberInfo("1", edt_Content.getText().toString().trim());
            } else {
                toastUtil.setMessage(mContext, "请输入正确的车牌号", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            }
        }
    }
}
