/*
 * Shows the stored violation record of one plate. initData joins the two extras into a lookup key,
 * reads the saved WFCXResult through WFCXUtil and copies its violation list, if there is one, into
 * wzDataList. initView then fills in the plate, the summary counts and a ListView backed by that
 * list, which shows its empty view when the list has no entries.
 */
package com.gardatra.ui.activity.home.wfcx;

import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.adapter.WFCXDetailAdapter;
import com.gardatra.control.util.WFCXUtil;
import com.gardatra.model.WFCXResult;
import com.google.gson.Gson;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 违法明细 of one stored plate (extras "cityShortName", the letter after 冀, and "carNum"): the
 * summary of the last query and its violations, read from the WFCX records.
 */
public class WFCXDetailActivity extends BaseActivity {
    /**
     * The lookup key as given, e.g. cityShortName "b" and carNum "12345" give "b12345", which is
     * shown as "冀B12345".
     */
    private String carNum;
    private WFCXResult wfcxResult;
    private List<WFCXResult.WzallBean.WzDataListBean> wzDataList;
    private View status_bar_content;

    @Override
    protected void initData() {
        carNum = getIntent().getStringExtra("cityShortName") + getIntent().getStringExtra("carNum");
        // A result must exist for this key, because the lines below dereference it without a null
        // check.
        wfcxResult = new WFCXUtil(mContext, new Gson()).getWFCXResultByCarNum(carNum);
        // Never null, so the adapter gets a list even when nothing is stored.
        wzDataList = new ArrayList<>();
        // A plate with no violations is stored without a list.
        if (wfcxResult.getWzall() != null && wfcxResult.getWzall().getWzDataList() != null) {
            wzDataList.addAll(wfcxResult.getWzall().getWzDataList());
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_wfcx_detail);
        initTitleBar();
        ((TextView) findViewById(R.id.wfcx_detail_car_num)).setText("冀" + carNum.toUpperCase());
        // Without wzall, the four summary views keep their layout text; with it, getWzSum must be
        // non-null.
        if (wfcxResult.getWzall() != null) {
            WFCXResult.WzallBean.WzSumBean sum = wfcxResult.getWzall().getWzSum();
            ((TextView) findViewById(R.id.wfcx_detail_between_days)).setText(Html.fromHtml("距检车: <font color='#f1594b'>" + sum.getBetween_days() + "</font>"));
            ((TextView) findViewById(R.id.wfcx_detail_times)).setText(Html.fromHtml("违章 <font color='#f1594b'>" + sum.getTimes() + "</font>"));
            ((TextView) findViewById(R.id.wfcx_detail_fine)).setText(Html.fromHtml("罚款 <font color='#f1594b'>" + sum.getFine() + "</font>"));
            ((TextView) findViewById(R.id.wfcx_detail_score)).setText(Html.fromHtml("扣分 <font color='#f1594b'>" + sum.getScore() + "</font>"));
        }
        ListView listView = findViewById(R.id.wfcx_detail_listview);
        // The empty view takes the list's place when wzDataList has no entries.
        listView.setEmptyView(findViewById(R.id.wfcx_detail_empty));
        listView.setAdapter(new WFCXDetailAdapter(mContext, wzDataList));
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // The spacer is shown on KitKat and hidden on later versions; earlier versions keep the
        // layout's setting.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_location = findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_back = findViewById(R.id.title_bar_ll_back);
        TextView tv_title = findViewById(R.id.title_bar_tv_title);
        ll_location.setVisibility(View.GONE);
        ll_back.setVisibility(View.VISIBLE);
        tv_title.setText("违法明细");
        tv_title.setTextSize(18);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
