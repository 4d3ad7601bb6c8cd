/*
 * Loads the current member's car insurance records into a list and lets the user open a record or
 * start a new insurance request. The view setup binds the adapter to the shared list field, wires
 * the title bar, item and button clicks, and then starts the fetch. When the server answers with
 * code 200, the records are appended to that same list and passed back to the adapter. Clicks read
 * that list by position to pick the record id.
 */
package com.gardatra.ui.activity.home.cxyw;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.ui.activity.home.cxyw.adapter.NewCheXianAdapter;
import com.gardatra.ui.activity.home.cxyw.model.CheXianListBean;
import com.gardatra.ui.activity.home.kqyy.BaoxianActivity;
import com.gardatra.ui.activity.home.kqyy.BaoxianBaoDanActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class NewCheXianActivity extends BaseActivity {
    private Context mContext;
    private LinearLayout ll_Close;
    //TITLE上的文字标题
    private TextView tv_Title_Top;
    private RecyclerView rv_chexian;
    private Button btn_shenqingfuwu;
    private NewCheXianAdapter cheXianAdapter;
    /**
     * The adapter and the click handler both use this one list instance, so an adapter position
     * always indexes the matching record here.
     */
    private List<CheXianListBean.DataBean.ListBean> list = new ArrayList();
    /**
     * Path appended to the host from UrlUtil.getHuoDongUrlHead() to form the list endpoint.
     */
    private static final String GETCHEXIAN = "/api/insurance/list";

    @Override
    protected void initData() {
        mContext = this;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_newchexian);
        RelativeLayout bar = findViewById(R.id.bar);
        LinearLayout llLocation = findViewById(R.id.title_bar_ll_location);
        // The location part of the shared title bar is hidden on this screen.
        llLocation.setVisibility(View.GONE);
        ll_Close = findViewById(R.id.title_bar_ll_back);
        tv_Title_Top = findViewById(R.id.title_bar_tv_title);
        tv_Title_Top.setText("车险服务");
        rv_chexian = findViewById(R.id.rv_chexian);
        btn_shenqingfuwu = findViewById(R.id.btn_shenqingfuwu);
        cheXianAdapter = new NewCheXianAdapter(this, list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_chexian.setLayoutManager(linearLayoutManager);
        rv_chexian.setAdapter(cheXianAdapter);
        // Turns off nested scrolling for the list, so it does not take part in nested scrolling
        // with its parent.
        rv_chexian.setNestedScrollingEnabled(false);
        cheXianAdapter.setmOnItemClickListener(new NewCheXianAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                // Passes the tapped record's id as the "id" extra to the policy detail screen.
                startActivity(new Intent(NewCheXianActivity.this, BaoxianBaoDanActivity.class).putExtra("id", list.get(position).getId()));
            }
        });
        ll_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_shenqingfuwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewCheXianActivity.this, BaoxianActivity.class));
            }
        });
        // Runs last, after the adapter is attached, so the results have a view to show them.
        getchexianlist();
    }

    private void getchexianlist() {
        // GET request with the member id as "uid", tagged with the context set in initData.
        OkGo.<String>get(UrlUtil.getHuoDongUrlHead() + GETCHEXIAN)
                .params("uid", UserInfoUtil.getMemberId(this))
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CheXianListBean cheXianListBean = new Gson().fromJson(response.body(), CheXianListBean.class);
                        // Only a response code of 200 updates the list; any other code leaves the
                        // screen unchanged.
                        if (cheXianListBean.getCode() == 200) {
                            // Appends to the existing entries rather than replacing them.
                            list.addAll(cheXianListBean.getData().getList());
                            cheXianAdapter.setList(list);
                        }
                    }
                });
    }
}
