/*
 * Shows a city-specific, paged list of entries in a SpringView with pull-to-refresh and
 * pull-to-load-more, and opens a tapped entry's URL in MyPrimWebActivity with sharing turned on.
 * initData builds the adapter over the activity's own list, and initView wires the listeners and
 * requests page 1. getData's callbacks edit that list directly and then notify the adapter. The
 * page field is shared by the refresh and load-more paths, and the flag passed to getData tells
 * the callbacks whether to clear the list or append to it.
 */
package com.gardatra.ui.activity.home.wscs;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.adapter.WSCSStrategryAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.WSCSStrategyBean;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.gardatra.ui.divider.DividerListItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class WSCSStrategyActivity extends BaseActivity {

    private static final String GET_STRATEGY_INFO_URL = "/rest/market/buycarnewslist/";
    /**
     * One-based page number sent in the URL; refresh sets it back to 1.
     */
    private int page = 1;
    /**
     * These are the opposite of the values in WSCSPurchaseActivity.
     */
    private static final int REFRESH = 0;
    private static final int LOAD_MORE = 1;

    private Gson gson;
    private List<WSCSStrategyBean> strategyBeanList;
    private Context mContext;

    private LoadingLayout loadingLayout;
    private SpringView springView;
    private RecyclerView recyclerView;
    private WSCSStrategryAdapter adapter;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        strategyBeanList = new ArrayList<WSCSStrategyBean>();
        adapter = new WSCSStrategryAdapter(mContext, strategyBeanList);

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_wscs_car_head_line);
        initTitleBar();
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        springView = (SpringView) findViewById(R.id.springview);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        // The loading layout stays in this state until the first response sets success, empty or
        // error.
        loadingLayout.setStatus(LoadingLayout.Loading);
        springView.setHeader(new DefaultHeader(mContext));
        springView.setFooter(new DefaultFooter(mContext));
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // The list itself is not cleared here; onSuccess clears it only when this response
                // carries rows.
                page = 1;
                getData(page, REFRESH);
            }

            @Override
            public void onLoadmore() {
                // The page is advanced before the request; a failed load-more moves it back.
                page = page + 1;
                getData(page, LOAD_MORE);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerListItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        adapter.setOnItemClickListener(new WSCSStrategryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The bean is read from strategyBeanList, the same list object given to the
                // adapter in initData, so a position from the adapter lines up with it.
                WSCSStrategyBean bean = strategyBeanList.get(position);
                Intent intent = new Intent();
                intent.setClass(mContext, MyPrimWebActivity.class);
                intent.putExtra("web_url", bean.getUrl());
                intent.putExtra("title", "购车攻略");
                intent.putExtra("ShareAble", true);
                intent.putExtra("share_title", bean.getTitle());
                intent.putExtra("share_content", bean.getTitle());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        getData(page, REFRESH);
    }

    private void getData(int page, final int flag) {
        // Page size is fixed at 10 in the URL, e.g. ".../buycarnewslist/<cityId>/2/10" for the
        // second page; the request is tagged with the activity's context.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_STRATEGY_INFO_URL + CityUtil.getCityId(mContext) + "/" + page + "/10")
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Ends both the header and footer animations, whichever of the two started
                        // this request.
                        springView.onFinishFreshAndLoad();
                        // A body of two characters or fewer, such as "[]", counts as no rows.
                        if (response.body().length() > 2) {
                            List<WSCSStrategyBean> list = gson.fromJson(response.body(), new TypeToken<List<WSCSStrategyBean>>() {}.getType());
                            if (flag == REFRESH) {
                                // Cleared only on a refresh that returned rows, so the old rows
                                // are dropped in the same step the new ones are added.
                                strategyBeanList.clear();
                            }
                            strategyBeanList.addAll(list);
                            adapter.notifyDataSetChanged();
                            loadingLayout.setStatus(LoadingLayout.Success);
                        } else {
                            // Load-more with no rows keeps the list visible and shows a toast that
                            // everything is loaded.
                            if (flag == LOAD_MORE) {
                                loadingLayout.setStatus(LoadingLayout.Success);
                                toastUtil.setMessage(mContext, "已加载全部", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                            } else {
                                loadingLayout.setStatus(LoadingLayout.Empty);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        springView.onFinishFreshAndLoad();
                        if (flag == LOAD_MORE) {
                            // The parameter named page shadows the field, so the outer-instance
                            // reference is needed to undo the advance from onLoadmore; e.g. a
                            // failed request for page 3 leaves the field at 2.
                            WSCSStrategyActivity.this.page = WSCSStrategyActivity.this.page - 1;
                        } else if (strategyBeanList.isEmpty()) {
                            loadingLayout.setStatus(LoadingLayout.Error);
                        }
                        toastUtil.setMessage(mContext, "加载失败", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void initTitleBar() {
        View statusView = this.findViewById(R.id.status_bar_content);
        // The status bar placeholder is shown only on API 19 exactly and hidden above it; below 19
        // it keeps the visibility set in the layout.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            statusView.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            statusView.setVisibility(View.VISIBLE);
        }

        LinearLayout llLocation = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout llBack = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView tvTitle = (TextView) findViewById(R.id.title_bar_tv_title);

        llLocation.setVisibility(View.GONE);
        llBack.setVisibility(View.VISIBLE);
        tvTitle.setText("购车攻略");
        tvTitle.setTextSize(18);

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides any open soft keyboard for this window before the activity closes.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(WSCSStrategyActivity.this.getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
                finish();
            }
        });
    }
}
