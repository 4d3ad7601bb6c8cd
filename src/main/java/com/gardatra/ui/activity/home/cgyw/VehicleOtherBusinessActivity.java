/*
 * Shows the list of other vehicle business items handed over by the caller and sends a tapped item
 * either to the commit screen or to a web page. initData fills otherLists from the "otherList"
 * extra and builds the adapter over it. initView binds that adapter to the ListView, so initData
 * must run first. onItemClick reads the same otherLists by position.
 */
package com.gardatra.ui.activity.home.cgyw;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.adapter.VehicleListViewAdapter;
import com.gardatra.model.VehicleBusiness;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他业务列表
 */

public class VehicleOtherBusinessActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private Context mContext;
    private View status_bar_content;

    private ListView mListView;
    private VehicleListViewAdapter adapter;

    /**
     * Backing list shared by the adapter and onItemClick, so a row position is also an index into
     * this list.
     */
    private List<VehicleBusiness.VehicleListBean> otherLists;

    @Override
    protected void initData() {
        mContext = this;
        otherLists = new ArrayList<>();
        // When the extra is absent the list stays empty and the screen shows no rows; the cast to
        // the list type is unchecked.
        if(getIntent().getSerializableExtra("otherList") != null){
            otherLists.addAll((List<VehicleBusiness.VehicleListBean>)getIntent().getSerializableExtra("otherList"));
        }
        adapter = new VehicleListViewAdapter(otherLists,this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_vehicle_other_business);
        initTitleBar();
        mListView = (ListView)findViewById(R.id.listview_vehicle_other_business);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // The status bar placeholder is visible only on API 19 and hidden above it; below 19 it
        // keeps its layout default.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.GONE);
        }else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }

        LinearLayout mLinearLayout_Location;
        LinearLayout mLinearLayout_Back;
        TextView mTitle;
        mLinearLayout_Location = (LinearLayout)findViewById(R.id.title_bar_ll_location);
        mLinearLayout_Back = (LinearLayout)findViewById(R.id.title_bar_ll_back);
        mTitle = (TextView)findViewById(R.id.title_bar_tv_title);

        mLinearLayout_Location.setVisibility(View.GONE);
        mLinearLayout_Back.setVisibility(View.VISIBLE);
        mTitle.setText("其他业务");
        mTitle.setTextSize(18);
        mLinearLayout_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before finish() so it does not stay open over the
                // previous screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies the title bar's visibility rule again each time the screen returns to the
        // foreground.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.GONE);
        }else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight to otherLists because the adapter was built from this same
        // list.
        VehicleBusiness.VehicleListBean bean = otherLists.get(position);
        // "1" opens the commit screen with the item's price, fee, guide and the office id. Every
        // other value opens the item's URL in the web screen.
        if(bean.getIsPay().equals("1")){
            Intent intent = new Intent(mContext,VehicleCommitActivity.class);
            intent.putExtra("money",bean.getMoney());
            intent.putExtra("service_money",bean.getServiceMoney());
            intent.putExtra("categoryId",bean.getId());
            intent.putExtra("vehicle_name",bean.getName());
            intent.putExtra("detials_url",bean.getUrl());
            // The office "id" is passed through from this screen's own launch intent, not taken
            // from the tapped item.
            intent.putExtra("id",getIntent().getStringExtra("id"));
            startActivity(intent);
        }else{
            Intent intent = new Intent();
            intent.setClass(mContext, MyPrimWebActivity.class);
            intent.putExtra("title", bean.getName());
            intent.putExtra("web_url", bean.getUrl());
            intent.putExtras(intent);
            // An item with an empty URL opens nothing, so the tap has no effect.
            if(bean.getUrl().length() > 0){
                startActivity(intent);
            }
        }
    }
}
