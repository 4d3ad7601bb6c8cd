/*
 * Lists practice companies for the current city and the category passed in as "CategoryId",
 * fetched page by page from the server. Pull-to-refresh resets to page 1 and replaces the list,
 * while the adapter's load-more callback asks for the next page and appends it; num is shared by
 * both paths and is rolled back when a load-more request fails. A page shorter than PAGE_SIZE ends
 * load-more, and a body of at most two characters is taken as no data. Tapping a row opens
 * DriverSchoolPLGSYYPLActivity with that company's id.
 */
package com.gardatra.ui.activity.home.lmsj.school_driver.pl;

import android.annotation.SuppressLint;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardatra.R;
import com.gardatra.control.adapter.DriverSchoolPLGSAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.DriverSchoolPLGSBean;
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

/**
 * Des: 驾校陪练公司列表页
 */

public class DriverSchoolPLGSActivity extends BaseActivity {

    /**
     * Completed in getData as "<head>/rest/school/yuyue/<cityId>/<categoryId>/<page>/<size>".
     */
    private static final String GET_PLGS_URL = "/rest/school/yuyue/"; //GET 请求获取陪练公司列表数据的URL

    //控件
    private RecyclerView recyclerView; //recyclerView
    private DriverSchoolPLGSAdapter adapter; //适配器
    private LoadingLayout loadingLayout; //加载中布局
    private SwipeRefreshLayout swipeRefreshLayout; //下拉刷新
    private View status_bar_content; //状态栏

    //变量
    private static final int REFRESH = 1; //刷新
    private static final int LOAD_MORE = 0; //加载更多
    /**
     * Items asked for per page; a reply with fewer items means the last page was reached.
     */
    private static final int PAGE_SIZE = 15; //请求每页数据数量
    /**
     * Next page to request, starting at 1; refresh sets it back to 1 and load-more increments it
     * before asking.
     */
    private int num = 1; //页数
    private Gson gson;
    private String categoryId; //上个页面传过来的分类 id
    private List<DriverSchoolPLGSBean> plgsBeanList; //陪练公司列表
    private Context mContext;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        categoryId = getIntent().getStringExtra("CategoryId");
        plgsBeanList = new ArrayList<>();
        // The adapter keeps the list it was given until setNewData replaces it.
        adapter = new DriverSchoolPLGSAdapter(mContext, R.layout.item_driver_school_plgs_recyclerview, plgsBeanList);
    }

    @Override
    protected void initView() {
        // Reuses the activity_driver_school_yyjl layout.
        setContentView(R.layout.activity_driver_school_yyjl);

        initTitleBar();

        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        //swipeRefreshLayout 圆圈颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.theme_blue);
        //swipeRefreshLayout 刷新监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always starts again at page 1 and replaces the current rows.
                num = 1;
                adapter.setEnableLoadMore(false); //禁用自动加载更多，下拉刷新时则不允许加载更多，直到设置为true
                getData(num, REFRESH); //获取陪练公司列表信息
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        //加载中
        loadingLayout.setStatus(LoadingLayout.Loading);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerListItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        //adapter 点击监听
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DriverSchoolPLGSBean plgsBean = (DriverSchoolPLGSBean) adapter.getItem(position);
                Intent intent = new Intent(mContext, DriverSchoolPLGSYYPLActivity.class);
                // The id is sent as a string extra, whatever its numeric type in the bean.
                intent.putExtra("PLGSId", String.valueOf(plgsBean.getId()));
                startActivity(intent);
            }
        });
        //adapter 加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // num is advanced before the request, and getData's error branch steps it back, so
                // a retry asks for the same page.
                num++;
                getData(num, LOAD_MORE);
            }
        });
        recyclerView.setAdapter(adapter);
        //获取数据
        getData(num, REFRESH);
    }

    @SuppressLint("WrongConstant")
    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // The status bar spacer is shown only on KitKat and hidden above it; below KitKat the
        // layout value stays.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        LinearLayout location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        TextView title = (TextView) findViewById(R.id.title_bar_tv_title);
        location.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        title.setText("陪练公司");
        title.setTextSize(18);
        back.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // The soft keyboard is hidden before finishing, so it does not stay on screen over
                // the previous page.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    /**
     * Reapplies the KitKat status bar rule whenever the screen comes back to the front.
     */
    @SuppressLint("WrongConstant")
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
     * 获取陪练公司列表
     *
     * @param num  页数
     * @param flag 刷新或加载更多
     */
    private void getData(int num, final int flag) {
        // Example: page 2 in city 10 and category 3 requests ".../yuyue/10/3/2/15".
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_PLGS_URL + CityUtil.getCityId(mContext) + "/" + categoryId + "/" + num + "/" + PAGE_SIZE)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body of two characters or fewer, such as "[]" or empty, is treated as
                        // no data. On refresh this shows the empty view; on load-more it ends
                        // paging and tells the user every company is shown.
                        if (response.body().length() <= 2) {
                            // After an empty refresh, load-more stays disabled, because only a
                            // refresh that returns data turns it back on.
                            if (flag == REFRESH) {
                                //请求完毕
                                swipeRefreshLayout.setRefreshing(false);
                                loadingLayout.setStatus(LoadingLayout.Empty);
                            } else {
                                loadingLayout.setStatus(LoadingLayout.Success);
                                adapter.loadMoreEnd(false);
                                toastUtil.setMessage(mContext, "已显示所有陪练公司", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Parsed as a JSON array of DriverSchoolPLGSBean.
                            List<DriverSchoolPLGSBean> newDatas = gson.fromJson(response.body(), new TypeToken<List<DriverSchoolPLGSBean>>() {
                            }.getType());
                            if (flag == REFRESH) {
                                setDatas(true, newDatas);
                                //请求完毕
                                swipeRefreshLayout.setRefreshing(false);
                                //请求完毕允许加载更多
                                adapter.setEnableLoadMore(true);
                            } else {
                                setDatas(false, newDatas);
                            }
                            loadingLayout.setStatus(LoadingLayout.Success);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed refresh shows the error view only when nothing is loaded yet;
                        // rows from before stay visible.
                        if (flag == REFRESH) {
                            swipeRefreshLayout.setRefreshing(false);
                            loadingLayout.setStatus(adapter.getData().isEmpty() ? LoadingLayout.Error : LoadingLayout.Success);
                        } else {
                            // Steps the page back so the adapter's retry asks for the same page
                            // again.
                            DriverSchoolPLGSActivity.this.num--;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * 设置列表数据
     *
     * @param isRefresh 是否为刷新
     * @param newDatas  新数据
     */
    private void setDatas(boolean isRefresh, List<DriverSchoolPLGSBean> newDatas) {
        // A null list counts as zero items and so ends load-more.
        int size = newDatas == null ? 0 : newDatas.size();
        if (isRefresh) {
            // Refresh replaces the whole list; load-more appends to it.
            adapter.setNewData(newDatas);
        } else {
            adapter.addData(newDatas);
        }
        // Example: 15 items leave load-more open for another page, while 9 items mark the end.
        if (size < PAGE_SIZE) {
            //第一页如果不够一页就不显示没有更多数据布局
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }
}
