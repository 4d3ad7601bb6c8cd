/*
 * Collects a name and mobile number on a form and posts them, with the current city and a title
 * passed in, as a JSON string in the "formData" parameter. The intent extras read in initData
 * decide the rest. "Flag" picks the endpoint, the body shape and the title bar text,
 * "IsShowNotice" decides whether the notice block is shown, and "ModelId" is sent only for flags
 * other than 2. initView and initTitleBar read the fields that initData fills from the intent. On
 * a server reply its description is shown as a toast, and the screen closes only when the reply
 * code is "1".
 */
package com.gardatra.ui.activity.home.wscs;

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
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.HBDriverResult;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

public class WSCSPurchaseCommitActivity extends BaseActivity{
    private Context mContext;
    /**
     * Comes from the "Flag" extra, 0 when absent. The value 2 selects the newsmember endpoint and
     * the shorter body; any other value selects drivebuy and is also sent as the type string, e.g.
     * flag 1 is sent as "1".
     */
    private int flag;
    /**
     * Only 1 shows the notice block; 0, the default, and any other value hide it.
     */
    private int isShowNotice;
    private String modelId;
    private String purchase_Title;
    private String phone;
    private String name;
    private String notice;

    private TextView tv_Purchase_Notice;
    private TextView tv_Purchase_Title;
    private EditText edt_Purchase_Name;
    private EditText edt_Purchase_Mp;
    private LinearLayout ll_Purchase_Notice;
    private Button btn_Commit;

    private static final String COMMIT_URL = "/rest/market/drivebuy";
    private static final String PURCHASE_COMMIT_URL = "/rest/market/newsmember";

    private Gson gson;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        purchase_Title = getIntent().getStringExtra("Title");
        flag = getIntent().getIntExtra("Flag",0);
        modelId = getIntent().getStringExtra("ModelId");
        isShowNotice = getIntent().getIntExtra("IsShowNotice",0);
        notice = getIntent().getStringExtra("Notice");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_purchase_commit);
        initTitleBar();
        ll_Purchase_Notice = (LinearLayout) findViewById(R.id.ll_purchase_notice);
        tv_Purchase_Notice = (TextView) findViewById(R.id.tv_purchase_notice);
        tv_Purchase_Title = (TextView) findViewById(R.id.tv_purchase_title);
        edt_Purchase_Name = (EditText) findViewById(R.id.edt_purchase_name);
        edt_Purchase_Mp = (EditText) findViewById(R.id.edt_purchase_mp);
        btn_Commit = (Button) findViewById(R.id.btn_commit);
        btn_Commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed and stored in fields on every tap; the phone is checked
                // before the name, so at most one message shows per tap.
                phone = edt_Purchase_Mp.getText().toString().trim();
                name = edt_Purchase_Name.getText().toString().trim();
                if (phone==null || !UserInfoUtil.isMobilesPhoneNum(phone)){
                    toastUtil.setMessage(mContext,"请输入正确的手机号!",R.layout.custom_toast_layout,R.drawable.toast_radius,Toast.LENGTH_SHORT).show();
                }else if (name.length()<2 || name.length()>6){
                    toastUtil.setMessage(mContext,"请输入正确的姓名!",R.layout.custom_toast_layout,R.drawable.toast_radius,Toast.LENGTH_SHORT).show();
                }else {
                    String url = "";
                    String json = "";
                    // Integer.parseInt throws NumberFormatException on a null or non-numeric city
                    // id or model id, e.g. a missing "ModelId" extra with flag 1; the outer catch
                    // then logs it and no request is sent.
                    try {
                        if (flag==2){
                            url = UrlUtil.getDataUrlHead() + PURCHASE_COMMIT_URL;
                            // memberMp carries the phone number stored for the signed-in user,
                            // while mp carries the number typed into the form.
                            json = gson.toJson(new WSCSCommitBean(Integer.parseInt(CityUtil.getCityId(mContext)),
                                    purchase_Title, name, UserInfoUtil.getUserPhoneNum(mContext), phone));
                        }else {
                            url = UrlUtil.getDataUrlHead() + COMMIT_URL;
                            json = gson.toJson(new WSCSCommitBean(Integer.parseInt(CityUtil.getCityId(mContext)),
                                    Integer.parseInt(modelId),String.valueOf(flag), purchase_Title, name, UserInfoUtil.getUserPhoneNum(mContext), phone));
                        }
                        OkGo.<String>post(url).tag(mContext)
                                .params("formData",json)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        try {
                                            // If the body cannot be read as a result, the
                                            // exception is caught and only logged, and the screen
                                            // stays open.
                                            HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
                                            toastUtil.setMessage(mContext,result.getDesc(),R.layout.custom_toast_layout,R.drawable.toast_radius,Toast.LENGTH_SHORT).show();
                                            // Any code other than "1" leaves the form open with
                                            // the server's text shown, so the user can correct it
                                            // and send again.
                                            if (result.getCode().equals("1")){
                                                finish();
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
        });

        tv_Purchase_Title.setText(purchase_Title);
        tv_Purchase_Notice.setText(notice);
        if (isShowNotice==1){
            ll_Purchase_Notice.setVisibility(View.VISIBLE);
        }else {
            ll_Purchase_Notice.setVisibility(View.GONE);
        }

    }

    private void initTitleBar() {
        View statusBar = findViewById(R.id.status_bar_content);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            statusBar.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            statusBar.setVisibility(View.VISIBLE);
        }

        LinearLayout llLocation = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout llBack = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView tvTitle = (TextView) findViewById(R.id.title_bar_tv_title);

        llLocation.setVisibility(View.GONE);
        llBack.setVisibility(View.VISIBLE);
        // Flag 1 gets its own heading; 0, 2 and every other value share the other heading.
        if (flag==1){
            tvTitle.setText("团购报名");
        }else if (flag ==0){
            tvTitle.setText("我要试驾");//Title
        }else {
            tvTitle.setText("我要试驾");
        }
        tvTitle.setTextSize(18);

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(WSCSPurchaseCommitActivity.this.getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
                finish();
            }
        });
    }

    /**
     * Request body that Gson serialises into the "formData" value; the field names become the JSON
     * keys, so renaming a field changes what the server receives.
     */
    class WSCSCommitBean{
        private int cityId ;
        private int modelId;
        private String type ;
        private String title ;
        private String name ;
        private String memberMp ;
        private String mp ;

        public WSCSCommitBean(int cityId, int modelId, String type, String title, String name, String memberMp, String mp) {
            this.cityId = cityId;
            this.modelId = modelId;
            this.type = type;
            this.title = title;
            this.name = name;
            this.memberMp = memberMp;
            this.mp = mp;
        }

        /**
         * Used for flag 2: modelId stays 0 and type stays null, and Gson by default leaves out
         * null fields, so this body has modelId 0 and no type key.
         */
        public WSCSCommitBean(int cityId, String title, String name, String memberMp, String mp) {
            this.cityId = cityId;
            this.title = title;
            this.name = name;
            this.memberMp = memberMp;
            this.mp = mp;
        }
    }
}
