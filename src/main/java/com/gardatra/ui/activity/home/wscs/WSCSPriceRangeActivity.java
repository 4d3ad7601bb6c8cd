/*
 * Shows a paged list of car models for the price range given by the Low and High intent extras,
 * loaded from the server in JSON pages of fifteen, with pull-to-refresh and load-more. initData
 * reads the bounds and builds the list and adapter that initView wires up before requesting page
 * 1. The callback in getData passes each parsed page to setDatas, which replaces or appends rows
 * and ends paging on a short page. The page field is reset by refresh, raised by load-more and
 * lowered after a failed load-more. Tapping a row opens that model's screen by id.
 */
package com.gardatra.ui.activity.home.wscs;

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
import com.gardatra.control.adapter.WSCSPriceRangeAdapter;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.WSCSPriceRangeBean;
import com.gardatra.ui.activity.home.wscs.wscx_chose_car_type.CarTypeModelActivity;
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
 * The type Wscs price range activity.
 */
public class WSCSPriceRangeActivity extends BaseActivity {
    private Context mContext;
    private LoadingLayout loadingLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private List<WSCSPriceRangeBean> priceRangeBeanList;
    private WSCSPriceRangeAdapter adapter;
    /**
     * Path before the bounds; getData builds …/pricerange/<low>/<high>/<page>/15, so low 10, high
     * 20 and page 2 give …/pricerange/10/20/2/15.
     */
    private static final String GET_INFO_BY_PRICE_RAGNE = "/rest/auto/pricerange";
    private static final int PAGE_SIZE = 15;
    /**
     * Only distinctness matters here: these values just tell the callback which branch to take.
     */
    private static final int REFRESH = 110;
    private static final int LOAD_MORE = 111;
    private int page = 1;
    private Gson gson;
    /**
     * Read from the "Low" and "High" string extras and inserted into the URL as is; a missing
     * extra is null and concatenates as the text "null".
     */
    private String low, high;

    @Override
    protected void initData() {
        this.mContext = this;
        this.gson = new Gson();
        this.low = getIntent().getStringExtra("Low");
        this.high = getIntent().getStringExtra("High");
        this.priceRangeBeanList = new ArrayList<>();
        this.adapter = new WSCSPriceRangeAdapter(mContext, R.layout.item_wscs_price_range_recyclerview,
                priceRangeBeanList);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_price_range);
        initTitleBar();
        this.loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        this.swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        this.swipeRefreshLayout.setColorSchemeResources(R.color.theme_blue);
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Disables load-more while the refresh runs and the counter is reset to 1; a
                // successful refresh turns it back on.
                adapter.setEnableLoadMore(false);
                page = 1;
                getData(page, REFRESH);
            }
        });
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        this.recyclerView.addItemDecoration(new DividerListItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WSCSPriceRangeBean bean = (WSCSPriceRangeBean) adapter.getItem(position);
                Intent intent = new Intent(mContext, CarTypeModelActivity.class);
                // The id is passed as a string under the ModelId key.
                intent.putExtra("ModelId", String.valueOf(bean.getId()));
                startActivity(intent);
            }
        });
        this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before the request; onError lowers it again if the page fails to load.
                page++;
                getData(page, LOAD_MORE);
            }
        });
        this.recyclerView.setAdapter(this.adapter);
        this.loadingLayout.setStatus(LoadingLayout.Loading);
        // Load-more stays off until the first page arrives.
        this.adapter.setEnableLoadMore(false);
        getData(this.page, REFRESH);
    }

    /**
     * Gets data.
     *
     * @param page     the page
     * @param loadType the load type
     */
    private void getData(final int page, final int loadType) {
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_INFO_BY_PRICE_RAGNE + "/" + low + "/" + high + "/" +
                page + "/" + PAGE_SIZE)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Two characters or fewer means no data, which covers an empty JSON array
                        // "[]".
                        if (response.body().length() > 2) {
                            List<WSCSPriceRangeBean> priceRangeList = gson.fromJson(response.body(),
                                    new TypeToken<List<WSCSPriceRangeBean>>() {
                                    }.getType());
                            // Refresh replaces the rows, stops the spinner and re-enables
                            // load-more; a load-more page is appended.
                            if (loadType == REFRESH) {
                                setDatas(true, priceRangeList);
                                swipeRefreshLayout.setRefreshing(false);
                                adapter.setEnableLoadMore(true);
                            } else {
                                setDatas(false, priceRangeList);
                            }
                            loadingLayout.setStatus(LoadingLayout.Success);
                        } else {
                            // An empty load-more page ends paging with the end view shown and
                            // keeps the list; an empty refresh shows the empty state.
                            if (loadType == LOAD_MORE) {
                                adapter.loadMoreEnd(false);
                                loadingLayout.setStatus(LoadingLayout.Success);
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                                loadingLayout.setStatus(LoadingLayout.Empty);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed load-more rolls the counter back so the next request asks for
                        // the same page; a failed page 3 resets the counter to 2.
                        if (loadType == LOAD_MORE) {
                            WSCSPriceRangeActivity.this.page--;
                            adapter.loadMoreFail();
                        } else {
                            // A failed refresh shows the error view only when no rows exist;
                            // otherwise the old rows stay visible under Success.
                            swipeRefreshLayout.setRefreshing(false);
                            loadingLayout.setStatus(adapter.getData().isEmpty()
                                    ? LoadingLayout.Error : LoadingLayout.Success);
                        }
                    }
                });
    }


    /**
     * Init title bar.
     */
    private void initTitleBar() {
        View statusBar = findViewById(R.id.status_bar_content);
        // Placeholder shown only on API 19, hidden on later versions, left as laid out on earlier
        // ones.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            statusBar.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            statusBar.setVisibility(View.VISIBLE);
        }
        LinearLayout titleLeft = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout titleBack = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView title = (TextView) findViewById(R.id.title_bar_tv_title);
        titleLeft.setVisibility(View.GONE);
        titleBack.setVisibility(View.VISIBLE);
        title.setText("条件选车");
        title.setTextSize(18);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏软键盘
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow
                        (getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }


    /**
     * Treats a null page as size zero. A full page of 15 calls loadMoreComplete so another load
     * may follow; a shorter one calls loadMoreEnd, passing true on refresh as the note below
     * explains. For example, a refresh of 6 items replaces the rows and ends paging at once.
     */
    private void setDatas(boolean isRefresh, List dats) {
        int size = dats == null ? 0 : dats.size();
        if (isRefresh) {
            this.adapter.setNewData(dats);
        } else {
            this.adapter.addData(dats);
        }
        if (size < PAGE_SIZE) {
            //第一页如果不够一页就不显示没有更多数据布局
            this.adapter.loadMoreEnd(isRefresh);
        } else {
            this.adapter.loadMoreComplete();
        }
    }

}
