/*
 * Lists a dealer's on-sale car models in an ExpandableListView. initData creates an empty list and
 * the adapter around that same list instance; initView binds the adapter, shows the loading state
 * and calls getData, which fetches the models by eid, appends them into that shared list and
 * notifies the adapter. An empty result shows the empty state and a failed request the error
 * state. The public methods collapse or toggle a group and open the price-inquiry or model detail
 * screen, passing the dealer telephone on to the detail screen.
 */
package com.gardatra.ui.activity.home.lmsj.car4s;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.adapter.MyExpandableListViewAdapter;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.OnSaleCarTypeEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class OnSaleCarTypeActivity extends BaseActivity {

    private static final String GET_DATA_URL = "/rest/e-s4/modellist/";
    private String eid;
    private String telephone;
    private ExpandableListView expandableListView;
    private Context mContext;
    private MyExpandableListViewAdapter adapter;
    private Gson gson;
    /**
     * The same instance is given to the adapter, so data must be added in place; assigning a new
     * list would leave the adapter showing the old one.
     */
    private List<OnSaleCarTypeEntity> onSaleCarTypeList;
    private LoadingLayout loadingLayout;
    private View status_bar_content;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        eid = getIntent().getStringExtra("eid");
        telephone = getIntent().getStringExtra("telephone");
        onSaleCarTypeList = new ArrayList<>();
        // The adapter is built before any data arrives and shows nothing until getData fills the
        // list.
        adapter = new MyExpandableListViewAdapter(this, onSaleCarTypeList);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_on_sale_car_type);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        initTitleBar();
        expandableListView = (ExpandableListView) findViewById(R.id.onsale_cartype_expandlv);
        // The default expand arrow and the dividers are removed, leaving the adapter's own views
        // in charge of how groups look.
        expandableListView.setGroupIndicator(null);
        expandableListView.setDividerHeight(0);
        expandableListView.setAdapter(adapter);


        // Shown when the server returns an empty model list.
        loadingLayout.setEmptyText("暂无在售车型");
        loadingLayout.setStatus(LoadingLayout.Loading);
        getData();
    }

    /**
     * 设置标题栏
     */
    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_Location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_Back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView tv_Title_Top = (TextView) findViewById(R.id.title_bar_tv_title);
        ll_Location.setVisibility(View.GONE);
        ll_Back.setVisibility(View.VISIBLE);
        tv_Title_Top.setText("在售车型");
        tv_Title_Top.setTextSize(18);
        ll_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager localInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                localInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Collapses the group at position; nothing happens if it is already collapsed.
     */
    public void clickUp(int position) {
        expandableListView.collapseGroup(position);
    }

    /**
     * Toggles a group: an expanded group collapses, any other expands.
     */
    public void clickOpenAndClose(int position) {
        if (expandableListView.isGroupExpanded(position)) {
            expandableListView.collapseGroup(position);
        } else {
            expandableListView.expandGroup(position);
        }
    }

    private void getData() {
        // URL is the data head plus "/rest/e-s4/modellist/" plus the eid, e.g. head +
        // "/rest/e-s4/modellist/12".
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_DATA_URL + eid)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A TypeToken is needed because a generic List type cannot be passed to
                        // Gson as a plain class.
                        List<OnSaleCarTypeEntity> onSaleCarTypeEntityList = gson.fromJson(response.body(), new TypeToken<List<OnSaleCarTypeEntity>>() {
                        }.getType());
                        // Only a non-empty result is appended and notified; an empty one switches
                        // to the empty state and leaves the list untouched.
                        if (onSaleCarTypeEntityList.size() > 0) {
                            onSaleCarTypeList.addAll(onSaleCarTypeEntityList);
                            adapter.notifyDataSetChanged();
                            loadingLayout.setStatus(LoadingLayout.Success);
                        } else {
                            loadingLayout.setStatus(LoadingLayout.Empty);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingLayout.setStatus(LoadingLayout.Error);
                    }
                });
    }

    /**
     * Opens the price-inquiry screen with the model name as title and its id.
     */
    public void consultPrice(String type_name, String type_id) {
        Intent intent = new Intent();
        intent.setClass(OnSaleCarTypeActivity.this, AskPriceActivity.class);
        intent.putExtra("title", type_name);
        intent.putExtra("type_id", type_id);
        startActivity(intent);
    }

    /**
     * Uses the same extras as a grid tap on the shop screen, so the detail screen opens in detail
     * mode with its call and consult bar shown.
     */
    public void toCarDetial(String url, String typeName, String typeId) {
        Intent intent = new Intent();
        intent.setClass(OnSaleCarTypeActivity.this, Car4SWebActivity.class);
        intent.putExtra("isCarDetial", true);
        intent.putExtra("car_detial_url", url);
        intent.putExtra("telephone", telephone);
        intent.putExtra("title", typeName);
        intent.putExtra("type_id", typeId);
        startActivity(intent);
    }
}
