/*
 * Lets the user review and change a maintenance plan before booking. initData copies the shop, car
 * and project extras. initView wires up the list and the commit button, and then getPlan fetches
 * the plan, fills partList and the parallel itemIds and shows the prices. A tap on a part opens
 * ChangePlanItemActivity for a result, and onActivityResult swaps that part in place and reprices
 * the plan. The commit button sends the shop, car and project data to CommitActivity, together
 * with the parts, their member total, the labour price and the discount.
 */
package com.gardatra.ui.activity.home.yyby;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.MainTainPlanBean;
import com.gardatra.model.SerializablePartBean;
import com.gardatra.ui.divider.DividerDrawableListItemDecoration;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 保养方案。 Shows the parts the chosen shop fits for the project on this car model, with
 * their member prices and the shop's labour price. Tapping a part swaps it for another through
 * ChangePlanItemActivity; "确认方案" goes on to CommitActivity with the plan.
 */
public class ChosePlanActivity extends BaseActivity {
    /**
     * Maintenance host + this + factoryId/modelId/projectId. The reply is
     * {"workPrice": 80.0, "partList": [{"itemId": 1, "name", "imageUrl", "originalPrice",
     * "memberPrice", "num", "url"}, ...]}; itemId is the part slot ChangePlanItemActivity swaps.
     */
    private static final String GET_PLAN = "/rest/yyby/partlist/";
    /**
     * Used both as the request code and as the result code the swap screen must return; any other
     * result is ignored.
     */
    private static final int CHANGE_ITEM = 333;

    private Gson gson;
    /**
     * The shop fields are only passed through to CommitActivity; factoryId also builds the plan
     * URL.
     */
    private String factoryId, factoryName, factoryAddress, factoryCallNum, lng, lat;
    private String modelId, projectId, brandInfo, projectName, discountType;
    private int discount;
    /**
     * Set from the plan reply; it stays 0.0 until the reply arrives.
     */
    private double workPrice;
    /**
     * The same list instance the adapter shows, so clear, addAll and set followed by
     * notifyDataSetChanged update the view.
     */
    private ArrayList<SerializablePartBean> partList;
    /**
     * Part slot ids by position, taken from the reply; a swap doesn't change them, so each
     * position keeps its slot id.
     */
    private List<Integer> itemIds;
    private ChangePlanItemActivity.ListViewAdapter adapter;

    private View status_bar_content;
    private LoadingLayout loadingLayout;
    private TextView tv_Work_Price, tv_Total_Price;

    @Override
    protected void initData() {
        gson = new Gson();
        Intent intent = getIntent();
        factoryId = intent.getStringExtra("factoryId");
        factoryName = intent.getStringExtra("factoryName");
        factoryAddress = intent.getStringExtra("factoryAddress");
        factoryCallNum = intent.getStringExtra("factoryCallNum");
        lng = intent.getStringExtra("factoryLocation_Lng");
        lat = intent.getStringExtra("factoryLocation_Lat");
        modelId = intent.getStringExtra("modelId");
        projectId = intent.getStringExtra("projectId");
        brandInfo = intent.getStringExtra("brandInfo");
        projectName = intent.getStringExtra("projectName");
        // Percent of the price paid; 100 means no discount (CommitActivity shows "无").
        discount = intent.getIntExtra("discount", 100);
        discountType = intent.getStringExtra("discountType");
        partList = new ArrayList<>();
        itemIds = new ArrayList<>();
        // Reuses the swap screen's adapter over partList.
        adapter = new ChangePlanItemActivity.ListViewAdapter(mContext, partList);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_chose_plan);
        initTitleBar();
        loadingLayout = findViewById(R.id.loading_layout);
        // The same text appears for an empty plan and in the commit toast.
        loadingLayout.setEmptyText("该门店暂无此项目方案");
        ((TextView) findViewById(R.id.tv_chose_plan_project)).setText(projectName + "  " + brandInfo);
        ((TextView) findViewById(R.id.tv_chose_plan_shop)).setText(factoryName);
        tv_Work_Price = findViewById(R.id.tv_chose_plan_work_price);
        tv_Total_Price = findViewById(R.id.tv_chose_plan_total_price);
        RecyclerView recyclerView = findViewById(R.id.chose_plan_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerDrawableListItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        // Passes the position and the slot id, so the swap screen can return which row to replace.
        adapter.setOnItemClickListener(new ChangePlanItemActivity.ListViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent(mContext, ChangePlanItemActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("factoryId", factoryId);
                intent.putExtra("modelId", modelId);
                intent.putExtra("projectId", projectId);
                intent.putExtra("itemId", itemIds.get(position).intValue());
                startActivityForResult(intent, CHANGE_ITEM);
            }
        });
        recyclerView.setAdapter(adapter);
        Button btn_Commit = findViewById(R.id.btn_chose_plan_commit);
        btn_Commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commit is refused until the plan has at least one part, including while it is
                // still loading or after an error.
                if (partList.size() == 0) {
                    toastUtil.setMessage(mContext, "该门店暂无此项目方案", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                    return;
                }
                Intent intent = new Intent(mContext, CommitActivity.class);
                intent.putExtra("factoryId", factoryId);
                intent.putExtra("factoryName", factoryName);
                intent.putExtra("factoryAddress", factoryAddress);
                intent.putExtra("factoryCallNum", factoryCallNum);
                intent.putExtra("factoryLocation_Lng", lng);
                intent.putExtra("factoryLocation_Lat", lat);
                intent.putExtra("modelId", modelId);
                intent.putExtra("projectId", projectId);
                // The member total is passed as text, e.g. "83.0"; the labour price goes as a
                // double under work_price.
                intent.putExtra("totalMemberPrice", String.valueOf(getPartsPrice()));
                // ArrayList is Serializable, so the whole list, swapped parts included, goes as
                // one extra.
                intent.putExtra("partBeans", (Serializable) partList);
                intent.putExtra("discount", discount);
                intent.putExtra("discountType", discountType);
                intent.putExtra("work_price", workPrice);
                startActivity(intent);
            }
        });
        // Loading shows until getPlan's callback sets Success, Empty or Error.
        loadingLayout.setStatus(LoadingLayout.Loading);
        getPlan();
    }

    private void getPlan() {
        // E.g. factoryId "12", modelId "34" and projectId "5" give the maintenance host plus
        // "/rest/yyby/partlist/12/34/5".
        String url = UrlUtil.getMainTainUrlHead() + GET_PLAN + factoryId + "/" + modelId + "/" + projectId;
        OkGo.<String>get(url).tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // getPartList must not be null, because it is both added and looped over below.
                MainTainPlanBean plan = gson.fromJson(response.body(), MainTainPlanBean.class);
                workPrice = plan.getWorkPrice();
                // Both lists are cleared before refilling, so a repeated load doesn't append
                // duplicates.
                partList.clear();
                partList.addAll(plan.getPartList());
                itemIds.clear();
                // itemIds is built in the same order as partList, so index i holds the slot of
                // part i.
                for (SerializablePartBean part : plan.getPartList()) {
                    itemIds.add(part.getItemId());
                }
                adapter.notifyDataSetChanged();
                showPrice();
                // An empty part list shows the empty text instead of the list.
                loadingLayout.setStatus(partList.size() > 0 ? LoadingLayout.Success : LoadingLayout.Empty);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A failed request shows the error state; partList stays as it was.
                loadingLayout.setStatus(LoadingLayout.Error);
            }
        });
    }

    /**
     * Sum of member price × count over the plan's parts.
     */
    private double getPartsPrice() {
        // BigDecimal keeps the running sum free of binary rounding, e.g. parts at "35.5" × "2" and
        // "12" × "1" give 71 + 12 = 83.0; a null or non-numeric price or count throws.
        BigDecimal total = BigDecimal.ZERO;
        for (SerializablePartBean part : partList) {
            total = total.add(BigDecimal.valueOf(Double.parseDouble(part.getMemberPrice()))
                    .multiply(BigDecimal.valueOf(Double.parseDouble(part.getNum()))));
        }
        return total.doubleValue();
    }

    private void showPrice() {
        // The doubles print as Java renders them, e.g. 80.0 gives "工时费: ￥80.0".
        tv_Work_Price.setText("工时费: ￥" + workPrice);
        tv_Total_Price.setText("配件合计: ￥" + getPartsPrice());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks must pass; position defaults to 0 if it is missing, and the returned
        // item replaces the part in that row.
        if (requestCode == CHANGE_ITEM && resultCode == CHANGE_ITEM && data != null) {
            int position = data.getIntExtra("position", 0);
            partList.set(position, (SerializablePartBean) data.getSerializableExtra("item"));
            adapter.notifyDataSetChanged();
            showPrice();
        }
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
        tv_title.setText("保养方案");
        tv_title.setTextSize(18);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
