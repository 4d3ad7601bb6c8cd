/*
 * Shows one record looked up from the ID string passed in the launching intent's "sfzh" extra.
 * initData reads that extra and gets a stored JSON result through JZCXUtil. initView binds seven
 * text views, marks the loading layout as Loading and calls doQuery. doQuery posts the ID, a
 * UserInfoUtil value and the stored result's encode value as one DESUtil-encoded field, then
 * decodes the reply, fills the views and sets the layout to Success, Empty or Error. initData must
 * run before initView, because doQuery reads sfzh, gson and jzcxResult.
 */
package com.gardatra.ui.activity.home.jzcx;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.gardatra.R;
import com.gardatra.control.util.DESUtil;
import com.gardatra.control.util.JZCXUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.JZCXResult;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

/**
 * 驾照查询详情
 */
public class JZCXDetailActivity extends BaseActivity {

    private static final String TAG = JZCXDetailActivity.class.getSimpleName();
    /**
     * Target of the single POST made in doQuery.
     */
    private static final String QUERY_URL = "http://wz.service.example/rest/dabh/appnocode";
    private String sfzh = null;

    private Context mContext;

    private Gson gson;
    /**
     * Parsed from the JSON that JZCXUtil returns for sfzh; doQuery reads its encode value, so a
     * null here or a missing driver object throws before any request is sent.
     */
    private JZCXResult jzcxResult;
    private JZCXUtil jzcxUtil;

    private TextView tv_DABH, tv_LZRQ, tv_ZJCX, tv_ZT, tv_YXRQ, tv_LJJF, tv_SYRQ;

    private View status_bar_content;
    private LoadingLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();

        sfzh = getIntent().getStringExtra("sfzh");
        jzcxUtil = new JZCXUtil(mContext, gson);

        String result = jzcxUtil.getDabhBySfzh(sfzh);
        // Gson returns null for an empty string, which would later make doQuery throw inside its
        // outer try.
        jzcxResult = gson.fromJson(result, JZCXResult.class);

    }

    private void doQuery(){

        try {
            PostRequest<String> postRequest = OkGo.<String>post(QUERY_URL).tag(mContext);

            // Built as a query-style string before encoding, e.g. uid=<device
            // value>&sfzhm=<sfzh>&encode=<stored encode value>.
            String param = "uid=" + UserInfoUtil.getPhoneIMEI(mContext) + "&sfzhm=" + this.sfzh + "&encode=" + jzcxResult.getAllDriver().getEncode();
            // The whole string becomes one encoded value, sent as the only form field, formData.
            String formParam = DESUtil.encode(param);

            postRequest.params("formData", formParam);

            postRequest.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    try{
                        String body = response.body();
                        // The reply body is encoded the same way, so it is decoded before Gson
                        // parses it.
                        String decode = DESUtil.decode(body);
                        JZCXResult rs = gson.fromJson(decode, JZCXResult.class);
                        // Only resCode "1" counts as a hit; any other code shows resDesc as the
                        // empty text. A null rs or missing driver data throws here and lands in
                        // the catch, which shows the Error view.
                        if(rs.getResCode().equals("1")){

                            tv_DABH.setText(rs.getAllDriver().getDriverInfo().getDabh());
                            tv_LZRQ.setText(rs.getAllDriver().getDriverInfo().getCclzrq());
                            tv_ZJCX.setText(rs.getAllDriver().getDriverInfo().getZjcx());
                            tv_ZT.setText(rs.getAllDriver().getDriverInfo().getZt());
                            tv_YXRQ.setText(rs.getAllDriver().getDriverInfo().getYxqz());
                            // Appends the points unit character to the number.
                            tv_LJJF.setText(rs.getAllDriver().getDriverInfo().getLjjf()+"分");
                            tv_SYRQ.setText(rs.getAllDriver().getDriverInfo().getSyrq());

                            loadingLayout.setStatus(LoadingLayout.Success);
                        }else{
                            loadingLayout.setEmptyText(rs.getResDesc());
                            loadingLayout.setStatus(LoadingLayout.Empty);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        loadingLayout.setStatus(LoadingLayout.Error);
                    }
                }
            });


        }catch(Exception e) {
            // Failures while building or sending the request are only logged, so the layout stays
            // in the Loading state set by initView.
            e.printStackTrace();
        }

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_jzcxdetail);

        initTitleBar();
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);

        tv_DABH = (TextView) findViewById(R.id.jzcx_detail_dabh);
        tv_LZRQ = (TextView) findViewById(R.id.jzcx_detail_lzrq);
        tv_ZJCX = (TextView) findViewById(R.id.jzcx_detail_zjcx);
        tv_ZT = (TextView) findViewById(R.id.jzcx_detail_zt);
        tv_YXRQ = (TextView) findViewById(R.id.jzcx_detail_yxrq);
        tv_LJJF = (TextView) findViewById(R.id.jzcx_detail_ljjf);
        tv_SYRQ = (TextView) findViewById(R.id.jzcx_detail_syrq);

        StatService.onEvent(mContext, "jzcx_check", "驾照查询之查询");
        // Loading is set before doQuery so progress shows until the callback picks Success, Empty
        // or Error.
        loadingLayout.setStatus(LoadingLayout.Loading);
        doQuery();
    }

    private void initTitleBar(){

        status_bar_content = this.findViewById(R.id.status_bar_content);
        // The status-bar spacer is shown only on exactly KITKAT, hidden on newer releases and left
        // as laid out on older ones.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content .setVisibility(View.VISIBLE);
        }

        LinearLayout ll_location = (LinearLayout) this.findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_back = (LinearLayout) this.findViewById(R.id.title_bar_ll_back);
        TextView tv_title = (TextView) this.findViewById(R.id.title_bar_tv_title);

        ll_location.setVisibility(View.GONE);
        ll_back.setVisibility(View.VISIBLE);

        tv_title.setText("驾照详情");
        tv_title.setTextSize(18);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //hide soft keyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                JZCXDetailActivity.this.finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the same version rule as initTitleBar on every resume; status_bar_content must
        // already be bound by initView.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content .setVisibility(View.VISIBLE);
        }
    }
}
