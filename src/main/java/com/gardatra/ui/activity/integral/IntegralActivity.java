/*
 * Shows the user's points total on a screen with links to points detail, exchange records, a
 * points-rules web page and a restart of MainActivity for exchanging points. initData creates the
 * Context and Gson that getIntegral needs, so it has to run before initView. initView builds the
 * title bar, wires the clicks to onClick and fires one GET whose success callback writes the total
 * into tvJfNum. The status bar spacer is found in initTitleBar and set again in onResume, which
 * needs initView to have found it first.
 */
package com.gardatra.ui.activity.integral;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.ui.activity.home.MainActivity;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.control.ActManager;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

public class IntegralActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext; //上下文对象
    private Button btnJf;
    private TextView tvJfDetail;
    private TextView tvJfRecord;
    private TextView tvJfNum;
    private View status_bar_content;
    /**
     * Path segment appended to UrlUtil.getDataUrlHead(); getIntegral adds the user's phone number
     * after it.
     */
    private static final String GET_INTEGRAL_URL = "/rest/score/num/";
    private Gson gson;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_integral);
        initTitleBar();
        btnJf = (Button) findViewById(R.id.btn_mine_jf);
        tvJfDetail = (TextView) findViewById(R.id.tv_jf_detail);
        tvJfRecord = (TextView) findViewById(R.id.tv_jf_record);
        btnJf.setOnClickListener(this);
        tvJfDetail.setOnClickListener(this);
        tvJfRecord.setOnClickListener(this);
        tvJfNum = (TextView) findViewById(R.id.tv_jf_num);
        getIntegral();
    }

    /**
     * Only API 19 exactly shows the spacer, and anything above it hides the spacer; below 19
     * neither branch runs, so the layout's own visibility stays.
     */
    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }
        //标题栏部分
        LinearLayout llLocationCity = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout llBack = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        LinearLayout llFunction = (LinearLayout) findViewById(R.id.title_bar_ll_function);
        ImageView imgFunction = (ImageView) findViewById(R.id.title_bar_img_function);
        TextView tvFunction = (TextView) findViewById(R.id.title_bar_tv_function);
        TextView tvTitle = (TextView) findViewById(R.id.title_bar_tv_title);

        llLocationCity.setVisibility(View.GONE);

        llBack.setVisibility(View.VISIBLE);
        llFunction.setVisibility(View.VISIBLE);
        imgFunction.setVisibility(View.GONE);
        tvTitle.setText("我的积分");
        tvTitle.setTextSize(18);
        tvFunction.setText("积分说明");

        // Hides the soft keyboard for the whole window before finishing, so no open keyboard is
        // left behind when the screen closes.
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                IntegralActivity.this.finish();
            }
        });
        // The function area has no listener of its own and is handled by onClick's
        // title_bar_ll_function case.
        llFunction.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent is filled in by whichever case matches; an id with no case starts nothing.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_mine_jf://兑换积分
                // Asks ActManager to finish any MainActivity it tracks before starting a new one
                // with the IsFrom extra, which is the string "true", not a boolean.
                ActManager.getAppManager().finishActivity(MainActivity.class);
                intent.setClass(mContext, MainActivity.class);
                intent.putExtra("IsFrom","true");
                startActivity(intent);
                break;
            case R.id.tv_jf_detail://积分明细
                intent.setClass(mContext, IntegralDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_jf_record://兑换记录
                intent.setClass(mContext, IntegralRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.title_bar_ll_function:  //积分说明
                intent.setClass(mContext, MyPrimWebActivity.class);
                intent.putExtra("web_url", "http://m.example/rules/index.html");
                intent.putExtra("title","积分说明");
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取到积分
     */
    private void getIntegral() {
        // The URL is the data head plus "/rest/score/num/" plus the phone number, tagged with this
        // activity's Context. Only onSuccess is overridden, so on failure tvJfNum keeps whatever
        // text the layout gave it.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_INTEGRAL_URL
                + UserInfoUtil.getUserPhoneNum(mContext))
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed as an HBDriverResult, and its code field, not a
                        // separate count, is what fills the points text.
                        HBDriverResult driverResult = gson.fromJson(response.body(), HBDriverResult.class);
                        tvJfNum.setText(driverResult.getCode());
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }
}
