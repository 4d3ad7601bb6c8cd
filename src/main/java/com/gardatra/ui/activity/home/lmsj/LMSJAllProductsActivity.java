/*
 * Shows one enterprise's products in a two-column grid, fetched page by page from a REST endpoint,
 * with pull-to-refresh and load-more. initView uses the adapter built in initData, so initData
 * must run first; initView then wires the views and requests page 1. getData builds the URL from
 * city id, enterprise id, page and page size, parses a JSON array of product beans and passes it
 * to setDatas, which replaces or appends rows and decides whether more pages exist. The page
 * counter is shared by the refresh and load-more listeners and is rolled back when a load-more
 * request fails.
 */
package com.gardatra.ui.activity.home.lmsj;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardatra.R;
import com.gardatra.control.adapter.LMSJProductAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.MallProductInfoBean;
import com.gardatra.ui.activity.mark.MarkDetailActivity;
import com.gardatra.ui.divider.DividerDrawableGridItemDecoration;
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
 * 所有商品页面
 */
public class LMSJAllProductsActivity extends BaseActivity {

    // 获取所有商品的连接
    private static final String GET_ALL_PRODUCTS_URL = "/rest/enterprise/getproductlist/";
    // 刷新类型
    private static final int REFRESH = 1;
    // 加载更多
    private static final int LOAD_MORE = 0;
    // 每页数据条数
    private static final int PAGE_SIZE = 15;

    private View status_bar_content; //沉浸式布局
    // 请求的页数
    private int page = 1;
    // 本企业的id
    private String eid = "";
    private Context mContext;
    private LoadingLayout loadingLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LMSJProductAdapter productAdapter;
    private RecyclerView recyclerView;
    private Gson gson;
    /**
     * Starts empty; it is the list the adapter is first built over.
     */
    private List<MallProductInfoBean> productInfoBeanList;

    @Override
    protected void initData() {
        this.mContext = this;
        gson = new Gson();
        // Must be set before any request, because getData puts it into the URL path.
        this.eid = getIntent().getStringExtra("Eid");
        productInfoBeanList = new ArrayList<MallProductInfoBean>();
        productAdapter = new LMSJProductAdapter(this.mContext, R.layout.item_mark_category_recyclerview, productInfoBeanList);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_lmsj_all_products);
        initTitleBar();
        //获取页面布局控件对象
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        // Stays in the loading state until the first response sets Success, Empty or Error.
        loadingLayout.setStatus(LoadingLayout.Loading);

        //刷新
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.theme_blue);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the refresh replace the list from the first page, so later
                // load-more calls continue from page 2.
                page = 1;
                getData(page, REFRESH);
            }
        });
        //商品列表
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.addItemDecoration(new DividerDrawableGridItemDecoration(mContext));
        recyclerView.setAdapter(productAdapter);
        // 条目的点击事件
        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.setClass(mContext, MarkDetailActivity.class);
                // The product id is passed as a string under the ProductId extra.
                intent.putExtra("ProductId", String.valueOf(((MallProductInfoBean) adapter.getItem(position)).getId()));
                mContext.startActivity(intent);
            }
        });
        // 设置加载更多事件
        productAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request; onError moves it back, so if page 3
                // fails the counter returns to 2 and the next load-more asks for page 3 again.
                page++;
                getData(page, LOAD_MORE);
            }
        });

        // Load-more stays off until the first successful refresh turns it on, so the empty grid
        // cannot request page 2 before page 1 arrives.
        productAdapter.setEnableLoadMore(false);
        getData(page, REFRESH);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        //获取沉浸式View
        status_bar_content = findViewById(R.id.status_bar_content);
        //如果安卓版本是4.4以上，隐藏沉浸式View
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // The placeholder is hidden above KitKat and shown on KitKat itself; below KitKat it
            // keeps the visibility set in the layout.
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout locationLayout = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView title = (TextView) findViewById(R.id.title_bar_tv_title);
        locationLayout.setVisibility(View.GONE);
        backLayout.setVisibility(View.VISIBLE);
        title.setText("全部商品");
        //调节一下字体大小
        title.setTextSize(18);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Closes the soft keyboard before the activity finishes.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //如果安卓版本是4.4以上，隐藏沉浸式View
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // Repeats the title bar's version check; it relies on initTitleBar having already
            // looked up status_bar_content.
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取数据
     *
     * @param curPage 当前页
     * @param refresh 刷新模式 REFRESH 刷新 LOAD_MORE 加载更多
     */
    private void getData(final int curPage, final int refresh) {
        // For page 2 the path ends with /rest/enterprise/getproductlist/{cityId}/{eid}/2/15; the
        // request is tagged with this activity's context.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_ALL_PRODUCTS_URL + CityUtil.getCityId(mContext) + "/" + this.eid + "/" + curPage + "/" + PAGE_SIZE)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body of two characters or fewer, such as an empty JSON array, is
                        // treated as no data.
                        if (response.body().length() > 2) {
                            loadingLayout.setStatus(LoadingLayout.Success);

                            //读取返回的json
                            List<MallProductInfoBean> productInfoDatas = gson.fromJson(response.body(),
                                    new TypeToken<List<MallProductInfoBean>>() {
                                    }.getType());
                            if (refresh == REFRESH) {
                                swipeRefreshLayout.setRefreshing(false);
                                // Only a refresh that returns data turns load-more on.
                                productAdapter.setEnableLoadMore(true);
                                setDatas(true, productInfoDatas);
                            } else {
                                //加载数据，0为加载更多
                                setDatas(false, productInfoDatas);
                            }
                        } else {
                            if (refresh == REFRESH) {
                                swipeRefreshLayout.setRefreshing(false);
                                // When a refresh returns no data, the empty state covers the list.
                                loadingLayout.setStatus(LoadingLayout.Empty);
                            } else {
                                loadingLayout.setStatus(LoadingLayout.Success);
                                // An empty load-more page ends paging; passing false keeps the
                                // end-of-list footer visible.
                                productAdapter.loadMoreEnd(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (refresh == REFRESH) {
                            swipeRefreshLayout.setRefreshing(false);
                            // Error is shown only when nothing is displayed yet; otherwise the
                            // rows already loaded stay on screen.
                            loadingLayout.setStatus(productAdapter.getData().isEmpty() ? LoadingLayout.Error : LoadingLayout.Success);
                        } else {
                            // Undoes the increment made in onLoadMoreRequested, so a retry asks
                            // for the same page.
                            page--;
                            productAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * 请求数据后更新界面
     *
     * @param isRefresh    是否为刷新操作
     * @param productDatas 产品数据
     */
    private void setDatas(boolean isRefresh, List<MallProductInfoBean> productDatas) {
        // Gson can return null for a body such as a JSON null, which passes the length check; size
        // then counts as 0.
        int size = productDatas == null ? 0 : productDatas.size();
        if (isRefresh) {
            // A refresh replaces all rows, while load-more appends them after the existing rows.
            productAdapter.setNewData(productDatas);
        } else {
            productAdapter.addData(productDatas);
        }
        // A page shorter than PAGE_SIZE is taken as the last one: 7 items end paging, while 15
        // items allow another request. A full final page leads to one more request that comes back
        // empty and is ended in onSuccess.
        if (size < PAGE_SIZE) {
            //第一页如果不够一页就不显示没有更多数据布局
            productAdapter.loadMoreEnd(isRefresh);
        } else {
            productAdapter.loadMoreComplete();
        }
    }

}
