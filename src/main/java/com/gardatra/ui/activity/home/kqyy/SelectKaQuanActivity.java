/*
 * Shows the member's card tickets and returns the tapped one to the caller. initView sets up the
 * list and fetches the tickets for the member id from UserInfoUtil. On a 200 response the list
 * replaces the adapter's data. A tap puts the selected ticket under "bean" in the result Intent
 * with RESULT_OK and closes the screen.
 */
package com.gardatra.ui.activity.home.kqyy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.ui.activity.home.kqyy.adapter.SelectKaQuanAdapter;
import com.gardatra.ui.activity.mine.model.MyCardTicketBean;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectKaQuanActivity extends BaseActivity {

    private TextView tv_Title_Top;
    /**
     * Starts empty and is replaced, not filled in place, by getCardTicket. The tap handler reads
     * this field when the tap happens.
     */
    private List<MyCardTicketBean.DataBean> list = new ArrayList<>();
    private SelectKaQuanAdapter cardTicketAdapter;
    private RecyclerView rv_cardticket;
    private static final String GET_MY_CARDTICKET = "/api/meal/couponList";

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_mycardticket);
        RelativeLayout bar = findViewById(R.id.bar);
        LinearLayout title_bar_ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        title_bar_ll_location.setVisibility(View.GONE);
        LinearLayout title_bar_ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        tv_Title_Top = findViewById(R.id.title_bar_tv_title);
        tv_Title_Top.setText("选择卡券");

        rv_cardticket = findViewById(R.id.rv_cardticket);
        cardTicketAdapter = new SelectKaQuanAdapter(this, list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_cardticket.setLayoutManager(manager);
        rv_cardticket.setAdapter(cardTicketAdapter);
        rv_cardticket.setNestedScrollingEnabled(false);

        // The position indexes the list held by this field at tap time, which is the one most
        // recently handed to the adapter.
        cardTicketAdapter.setOnItemClickListener(new SelectKaQuanAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View v, int positon) {
                MyCardTicketBean.DataBean dataBean = list.get(positon);

                // The result carries only the serialized ticket. Back press returns no data.
                Intent data = new Intent();
                Bundle data_b = new Bundle();
                //把返回数据存入Bundle对象
                data_b.putSerializable("bean", dataBean);
                //数据是使用Intent返回
                //把Bundle存入Intent
                data.putExtras(data_b);
                //设置返回数据
                setResult(RESULT_OK, data);
                finish();
            }
        });

        title_bar_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs once per view setup, and there is no refresh after that.
        getCardTicket();
    }

    private void getCardTicket() {
        OkGo.<String>get(UrlUtil.getHuoDongUrlHead() + GET_MY_CARDTICKET)
                .params("uid", UserInfoUtil.getMemberId(this))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        MyCardTicketBean bean = new Gson().fromJson(response.body(), MyCardTicketBean.class);
                        // Any other code leaves the list empty and shows no message.
                        if (bean.getCode() == 200) {
                            // The adapter and the tap handler share this same list object, so
                            // positions line up between them.
                            list = bean.getData();
                            cardTicketAdapter.setlist(list);
                        }
                    }
                });
    }
}
