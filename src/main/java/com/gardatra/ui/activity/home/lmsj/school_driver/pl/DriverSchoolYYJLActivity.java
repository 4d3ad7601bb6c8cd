/*
 * Shows a paged list of DriverSchoolPLBean entries for the current city and for the category
 * passed in as the 'CategoryId' extra, fetched through OkGo and shown by DriverSchoolYYJLAdapter.
 * Pull to refresh resets the page counter num to 1 and reloads, and the adapter's load-more
 * callback advances num and appends the next page. Both go through getData, which hands parsed
 * lists to setDatas. Tapping an entry opens DriverSchoolYYWebActivity with that bean and the
 * category.
 */
package com.gardatra.ui.activity.home.lmsj.school_driver.pl;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardatra.R;
import com.gardatra.control.adapter.DriverSchoolYYJLAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.DriverSchoolPLBean;
import com.gardatra.ui.divider.DividerListItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class DriverSchoolYYJLActivity extends BaseActivity {
    private View status_bar_content;
    private LoadingLayout loadingLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private DriverSchoolYYJLAdapter adapter;

    private Context mContext;
    private Gson gson;

    /**
     * getData appends the city id, category id, page number and page size to this path, e.g. page
     * 2 of category 1 ends in /1/2/15.
     */
    private static final String GET_YYJL_URL="/rest/school/yuyue/";
    /**
     * Read from the launching intent and must be present, since initTitleBar calls equals on it.
     * It is also passed to the adapter and to the detail screen.
     */
    private String categoryId;
    private List<DriverSchoolPLBean> plBeanList;
    /**
     * Rows per page; a page shorter than this marks the end of the list in setDatas.
     */
    private static final int PAGE_SIZE = 15;
    private static final int LOAD_MORE = 0;
    /**
     * REFRESH replaces the list and stops the refresh spinner; LOAD_MORE appends to it.
     */
    private static final int REFRESH = 1;
    /**
     * 1-based page number shared by refresh, load-more and the error path that steps it back.
     */
    private int num = 1;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        categoryId = getIntent().getStringExtra("CategoryId");
        plBeanList = new ArrayList<>();
        adapter = new DriverSchoolYYJLAdapter(mContext, R.layout.item_driver_school_yyjl_recyclerview, plBeanList,categoryId);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_driver_school_yyjl);
        initTitleBar();

        loadingLayout = findViewById(R.id.loading_layout);
        swipeRefreshLayout = findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.theme_blue);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                num = 1;
                // Load-more is switched off while page 1 is fetched again, so no page request runs
                // beside it; a successful or empty refresh turns it back on.
                adapter.setEnableLoadMore(false);
                getData(num, REFRESH);
            }
        });
        recyclerView = findViewById(R.id.recyclerview);
        // Shows the loading state until the first response sets Success, Empty or Error.
        loadingLayout.setStatus(LoadingLayout.Loading);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerListItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DriverSchoolPLBean bean =((DriverSchoolPLBean)adapter.getItem(position));
                Intent intent = new Intent(mContext,DriverSchoolYYWebActivity.class);
                intent.putExtra("Bean",bean);
                intent.putExtra("CategoryId",categoryId);
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is advanced before the request; onError steps it back if this
                // page fails, so a retry asks for the same page.
                num++;
                getData(num, LOAD_MORE);
            }
        });
        recyclerView.setAdapter(adapter);

        getData(num, REFRESH);
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        LinearLayout llLocation = (LinearLayout)findViewById(R.id.title_bar_ll_location);
        LinearLayout llBack = (LinearLayout)findViewById(R.id.title_bar_ll_back);
        TextView tvTitle = (TextView)findViewById(R.id.title_bar_tv_title);
        llLocation.setVisibility(View.GONE);
        llBack.setVisibility(View.VISIBLE);
        // Category '1' selects one title, and any other value selects the other.
        if(categoryId.equals("1")){
            tvTitle.setText("预约教练");
        }else {
            tvTitle.setText("预约陪练");
        }
        tvTitle.setTextSize(18);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView()
                        .getWindowToken(), 0);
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

    private void getData(final int num, final int flag) {
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_YYJL_URL + CityUtil.getCityId(mContext)+"/"+categoryId+"/"+num +"/"+PAGE_SIZE)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body of two characters or fewer, such as an empty JSON array '[]', is
                        // treated as no more data.
                        if(response.body().length()>2){
                            List<DriverSchoolPLBean> beanList = gson.fromJson(response.body(),
                                    new TypeToken<List<DriverSchoolPLBean>>() {}.getType());
                            //加载成功
                            if (flag == REFRESH) {
                                setDatas(true, beanList);

                                swipeRefreshLayout.setRefreshing(false);
                                adapter.setEnableLoadMore(true);
                            } else {
                                setDatas(false, beanList);
                            }
                            loadingLayout.setStatus(LoadingLayout.Success);
                        }else {
                            //加载完毕
                            if (flag == REFRESH) {
                                swipeRefreshLayout.setRefreshing(false);
                                adapter.setEnableLoadMore(true);
                                loadingLayout.setStatus(LoadingLayout.Empty);
                            } else {
                                // Passing false keeps the end-of-list footer visible, and a toast
                                // says the whole list is shown.
                                adapter.loadMoreEnd(false);
                                loadingLayout.setStatus(LoadingLayout.Success);
                                toastUtil.setMessage(mContext, "已显示所有教练", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (flag == REFRESH) {
                            swipeRefreshLayout.setRefreshing(false);
                            // A failed refresh shows the error page only when nothing is listed
                            // yet; otherwise the existing rows stay visible.
                            loadingLayout.setStatus(adapter.getData().isEmpty() ? LoadingLayout.Error : LoadingLayout.Success);
                        } else {
                            // The parameter num shadows the field, so the field is reached through
                            // the outer instance to step the page back.
                            DriverSchoolYYJLActivity.this.num--;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    private void setDatas(boolean isRefresh, List<DriverSchoolPLBean> beanList) {
        // A null list counts as zero rows and so ends load-more.
        int size = beanList == null ? 0 : beanList.size();
        if (isRefresh) {
            adapter.setNewData(beanList);
        } else {
            adapter.addData(beanList);
        }

        if (size < PAGE_SIZE) {
            // Example: a refresh returning 10 rows (fewer than 15) calls loadMoreEnd(true), which
            // hides the footer. A full page of 15 calls loadMoreComplete, so the next page can be
            // requested.
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }
}
