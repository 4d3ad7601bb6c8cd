/*
 * Displays a detail list in a vertical RecyclerView under a title bar reading 卡券详情, with the bar's
 * location control hidden. initData reads a ListBean list, a DataBean, a start time and a chepai
 * string from the starting Intent's extras. initView then hands these values to
 * CardTicketDetailsAdapter. The title bar's back control finishes the screen.
 */
package com.gardatra.ui.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.ui.activity.mine.adapter.CardTicketDetailsAdapter;
import com.gardatra.ui.activity.mine.model.MyCardTicketBean;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyCardTicketDetailsActivity extends BaseActivity {
    private TextView tv_Title_Top;
    private RecyclerView rv_cardticket_details;
    private LinearLayout ll_Close;
    /**
     * These defaults are replaced in initData, and a missing extra leaves the field null; the
     * adapter receives whatever the fields hold when initView runs.
     */
    private List<MyCardTicketBean.DataBean.ListBean> list = new ArrayList<>();
    private MyCardTicketBean.DataBean kaQuan = new MyCardTicketBean.DataBean();
    private String startTime = "";
    private String chepai = "";

    private CardTicketDetailsAdapter cardTicketAdapter;

    @Override
    protected void initData() {
        // Unchecked cast: the sender must put a serializable List of ListBean under
        // "cardticketlist".
        list = (List<MyCardTicketBean.DataBean.ListBean>) getIntent().getSerializableExtra("cardticketlist");
        kaQuan = (MyCardTicketBean.DataBean) getIntent().getSerializableExtra("cardticket");
        startTime = getIntent().getStringExtra("starttime");
        chepai = getIntent().getStringExtra("chepai");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_mycardticket_details);

        RelativeLayout bar = (RelativeLayout) findViewById(R.id.bar);
        LinearLayout ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        ll_location.setVisibility(View.GONE);//隐藏定位
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        tv_Title_Top = (TextView) findViewById(R.id.title_bar_tv_title);
        tv_Title_Top.setText("卡券详情");


        rv_cardticket_details = (RecyclerView) findViewById(R.id.rv_cardticket_details);

        // Built once from the values read in initData, so those extras must already be loaded when
        // initView runs.
        cardTicketAdapter = new CardTicketDetailsAdapter(this, list, startTime, chepai, kaQuan);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MyCardTicketDetailsActivity.this);
        rv_cardticket_details.setLayoutManager(layoutManager);
        rv_cardticket_details.setAdapter(cardTicketAdapter);
        rv_cardticket_details.setNestedScrollingEnabled(false);

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
