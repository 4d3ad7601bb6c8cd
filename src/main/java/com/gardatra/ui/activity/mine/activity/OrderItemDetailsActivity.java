/*
 * Shows a service-detail screen. initView inflates the layout, hides the title bar's location
 * area, sets the title and makes the back area close the screen. It then fills a ListView through
 * a SimpleAdapter over an in-memory list. initData does nothing, so the list content comes only
 * from initView.
 */
package com.gardatra.ui.activity.mine.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.gardatra.R;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderItemDetailsActivity extends BaseActivity {

    private TextView tv_Title_Top;
    private ListView tv_list_details;
    private TextView tv_dingdanbianhao_details;
    private TextView tv_chepai_details;
    private TextView tv_chexing_details;
    private TextView tv_name_details;
    private TextView tv_phone_details;
    private TextView tv_yuyuetime_details;
    private TextView tv_ordertime_details;
    private TextView tv_status_details;
    private TextView btn_sure_order;


    @Override
    protected void initData() {

    }


    /**
     * Rows for the SimpleAdapter: each map is one row, and the adapter reads its "ItemTitle" key.
     */
    ArrayList<HashMap<String, Object>> listItem= new ArrayList<HashMap<String, Object>>();
    HashMap<String, Object> map ;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_orderitem_details);
        RelativeLayout bar = (RelativeLayout) findViewById(R.id.bar);
        LinearLayout linearLocation = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        linearLocation.setVisibility(View.GONE);
        LinearLayout linearBack = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        tv_Title_Top = (TextView) findViewById(R.id.title_bar_tv_title);
        tv_Title_Top.setText("服务详情");

        //设置返回抬起监听
        linearBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // The same map object is added twice, so the list shows two rows with identical text, and
        // any change to this map shows in both rows.
        map = new HashMap<String, Object>();
        map.put("ItemTitle", "机油给了不少");
        listItem.add(map);
        listItem.add(map);

        // Binds the "ItemTitle" key of each map to the view R.id.ItemTitle inside
        // sample_adapter_item; the from and to arrays pair up by index.
        SimpleAdapter mSchedule = new SimpleAdapter(this, listItem, R.layout.sample_adapter_item, new String[]{"ItemTitle"},
                new int[]{R.id.ItemTitle});


        tv_list_details = (ListView) findViewById(R.id.tv_list_details);
        tv_list_details.setAdapter(mSchedule);

    }
}
