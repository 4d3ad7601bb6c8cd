/*
 * Collects a name and a mobile number for a car model and submits them as a price inquiry.
 * initData reads the city id from CityUtil, and the model id and title from the "type_id" and
 * "title" extras. On commit the inputs are checked, joined into one form string, passed through
 * DESUtil.encode and posted as the single "formData" parameter. The reply goes through
 * DESUtil.decode and is parsed as an HBDriverResult. Its desc is shown as a toast, and the screen
 * closes only when the code is "1".
 */
package com.gardatra.ui.activity.home.lmsj.car4s;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardatra.R;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.DESUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.HBDriverResult;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

public class AskPriceActivity extends BaseActivity {
    /**
     * Appended to UrlUtil.getDataUrlHead() to form the POST address.
     */
    private static final String COMMIT_URL = "/rest/e-s4/add";
    private Context mContext;
    private Gson gson;

    // 要传值的信息
    private String cityid;
    private String type_id;
    private String phone;
    private String name;
    /**
     * Stays null when no "title" extra is passed.
     */
    private String title = null;

    // 窗口控件
    private TextView tv_modle;
    private EditText et_name;
    private EditText et_phone;
    private Button btn_commit;

    // titlebar
    private View status_bar_content;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();

        // 获取城市id，以及上个页面传过来的车型id和标题
        cityid = CityUtil.getCityId(mContext);
        type_id = getIntent().getStringExtra("type_id");
        title = getIntent().getStringExtra("title");


    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_car4s_askprice);

        // 初始化TitleBar
        initTitleBar();

        // findViewbyID
        btn_commit = (Button) findViewById(R.id.btn_commit);
        et_phone = (EditText) findViewById(R.id.et_car4s_mp);
        et_name = (EditText) findViewById(R.id.et_car4s_name);
        tv_modle = (TextView) findViewById(R.id.et_car4s_carmodel);
        // 设置车型
        if (title != null) {
            // The title is only written when one was passed; otherwise the model field keeps the
            // text the layout gives it.
            tv_modle.setText(title);
        }
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed before validation, so surrounding spaces neither count
                // toward the name length nor reach the request.
                phone = et_phone.getText().toString().trim(); // 电话
                name = et_name.getText().toString().trim(); // 姓名
                if (phone!=null&&UserInfoUtil.isMobilesPhoneNum(phone)) {
                    // The phone is checked first; only a valid number reaches the name check. The
                    // name check accepts 2 to 6 characters after trimming: "Wang" (4) passes,
                    // while a single letter or a 7-character name is rejected with a toast.
                    if (name.length() < 2 || name.length() > 6) {
                        toastUtil.setMessage(mContext, "请输入正确的姓名!", R.layout.custom_toast_layout,
                                R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    // An invalid phone number stops here before the name is looked at, so only the
                    // phone message shows even if both fields are wrong.
                    toastUtil.setMessage(mContext, "请输入正确的手机号!", R.layout.custom_toast_layout,
                            R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                    return;
                }
                // 加密
                String formData = "cityid=" + cityid + "&type=" + 2 + "&mp=" + phone + "&name=" + name + "&modelid=" + type_id;
                // The form string is
                // cityid=<city>&type=2&mp=<phone>&name=<name>&modelid=<type_id>, with the values
                // inserted as typed. The whole string is then encoded as one value.
                try {
                    // If encoding throws, the outer catch only prints the stack trace and no
                    // request is sent.
                    formData = DESUtil.encode(formData);
                    // 网络请求配置
                    OkGo.<String>post(UrlUtil.getDataUrlHead() + COMMIT_URL)
                            .tag(mContext).params("formData", formData)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    try {
                                        //解密
                                        String strJson = response.body();
                                        // The reply body comes back in the same encoded form as
                                        // the request, so it is decoded before Gson parses it.
                                        strJson = DESUtil.decode(strJson);
                                        // 解析数据
                                        HBDriverResult hbDriverResult = gson.fromJson(strJson, HBDriverResult.class);
                                        // 提交成功后关闭页面
                                        toastUtil.setMessage(mContext, hbDriverResult.getDesc(), R.layout.custom_toast_layout,
                                                R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                                        // The toast shows the server's desc whatever the code;
                                        // only code "1" closes the form, and any other code keeps
                                        // the inputs for another try.
                                        if ("1".equals(hbDriverResult.getCode())){
                                            finish();
                                        }
                                    } catch (Exception e) {
                                        // A decode or parse failure is only printed; the screen
                                        // stays open and no toast appears.
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    // Network or HTTP failures end up here; the form stays filled
                                    // so the user can send it again.
                                    toastUtil.setMessage(mContext, "提交失败，请检查网络后重试!", R.layout.custom_toast_layout,
                                            R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                                }
                            });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // 设置标题和返回按钮
        status_bar_content = findViewById(R.id.status_bar_content);
        // The placeholder is gone above KitKat and visible on exactly KitKat; below KitKat the
        // layout's setting stays.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        }else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView title_tv = (TextView) findViewById(R.id.title_bar_tv_title);
        ll_location.setVisibility(View.GONE);
        ll_back.setVisibility(View.VISIBLE);
        // The title is fixed here and is separate from the model title passed in the intent.
        title_tv.setText("询底价");
        title_tv.setTextSize(18);
        ll_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    finish();
                }
            });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This uses the field set in initTitleBar, so initView must have run before the first
        // onResume.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        }else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }

    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }
}
