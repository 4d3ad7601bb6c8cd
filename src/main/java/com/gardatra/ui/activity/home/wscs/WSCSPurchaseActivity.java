/*
 * Shows a paged, city-specific list of entries fetched as JSON, with pull-to-refresh, load-more
 * and a tap that opens the entry's URL in WSCSWebActivity. initData builds the adapter around an
 * empty list. initView wires the swipe layout, list and listeners, then requests page 1. Refresh
 * and load-more both go through getData, which parses the response and hands it to setDatas; the
 * flag it passes along tells the callbacks whether to replace or append rows and which loading
 * state to show. The page field is shared by these paths and is moved forward or back around each
 * request.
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
import com.gardatra.control.adapter.WSCSPurchaseAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.WSCSInformationBean;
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

public class WSCSPurchaseActivity  extends BaseActivity{
    private Context mContext;
    private static final String GET_NEWS_INFO_URL = "/rest/market/newslist/";

    private LoadingLayout mLoadingLayout;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private WSCSPurchaseAdapter adapter;
    private Gson gson;
    private List<WSCSInformationBean> informationBeanList;
    /**
     * One-based page index. Refresh resets it to 1 and load-more advances it before the request is
     * sent; a failed load-more moves it back.
     */
    private int page = 1;
    private static final int PAGE_SIZE = 15;

    /**
     * Passed to getData as its flag so the callbacks can tell the first load or a pull-to-refresh
     * (1) from a load-more request (0).
     */
    private static int REFRESH = 1;
    private static int LOAD_MORE = 0;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        informationBeanList = new ArrayList<>();
        adapter = new WSCSPurchaseAdapter(mContext, R.layout.item_purchase_recyclerview, informationBeanList);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_purchase);
        initTitleBar();
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);

        swipeRefreshLayout.setColorSchemeResources(R.color.theme_blue);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off so no load-more request runs alongside the refresh;
                // onSuccess turns it back on only when a refresh returns rows.
                adapter.setEnableLoadMore(false);
                page = 1;
                getData(page,REFRESH);
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerListItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter handed to this listener is this list's adapter, so the item at
                // position is a WSCSInformationBean; its title fills the page title and both share
                // extras.
                WSCSInformationBean bean = (WSCSInformationBean) adapter.getItem(position);
                Intent intent = new Intent();
                intent.setClass(mContext, WSCSWebActivity.class);
                intent.putExtra("web_url", bean.getUrl());
                intent.putExtra("title", bean.getTitle());
                intent.putExtra("share_title", bean.getTitle());
                intent.putExtra("share_content", bean.getTitle());
                intent.putExtra("IsMember",bean.getIsMember());
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A retry after a failure asks for the same page again, e.g. a failed request for
                // page 2 puts the field back to 1, and the next scroll asks for 2.
                page += 1;
                getData(page, LOAD_MORE);
            }
        });
        mRecyclerView.setAdapter(adapter);

        // The layout starts in its loading state and the first response decides between success,
        // empty and error; load-more stays off until that first page has arrived.
        mLoadingLayout.setStatus(LoadingLayout.Loading);
        mLoadingLayout.setEmptyText("暂无团购");
        adapter.setEnableLoadMore(false);
        getData(page, REFRESH);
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
        tvTitle.setText("网上车市");
        tvTitle.setTextSize(18);

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides any open soft keyboard for this window before the activity closes.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(WSCSPurchaseActivity.this.getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
                finish();
            }
        });
    }

    private void getData(int page, final int flag) {
        // The URL is head + path + city id + "/" + page + "/" + PAGE_SIZE, e.g.
        // ".../newslist/<cityId>/3/15" for the third page; the request is tagged with the
        // activity's context.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_NEWS_INFO_URL + CityUtil.getCityId(mContext) + "/" + page + "/" + PAGE_SIZE)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body of two characters or fewer counts as no rows; an empty JSON array
                        // "[]" has length 2 and takes the else branch.
                        if (response.body().length() > 2){
                            List<WSCSInformationBean> list = gson.fromJson(response.body(), new TypeToken<List<WSCSInformationBean>>() {}.getType());
                            if (flag == REFRESH) {
                                setDatas(true, list);
                                swipeRefreshLayout.setRefreshing(false);
                                adapter.setEnableLoadMore(true);
                            }else {
                                setDatas(false,list);
                            }
                            mLoadingLayout.setStatus(LoadingLayout.Success);
                        }else{
                            // An empty load-more page ends paging with the end view shown, while
                            // an empty first page switches the whole layout to its empty state.
                            if (flag == LOAD_MORE){
                                mLoadingLayout.setStatus(LoadingLayout.Success);
                                adapter.loadMoreEnd(false);
                            }else{
                                swipeRefreshLayout.setRefreshing(false);
                                mLoadingLayout.setStatus(LoadingLayout.Empty);
                            }
                        }
                        // Runs after every successful response, whether or not rows were added.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (flag == LOAD_MORE) {
                            // The parameter named page shadows the field, so the outer-instance
                            // reference is needed to undo the advance made in onLoadMoreRequested.
                            WSCSPurchaseActivity.this.page--;
                            adapter.loadMoreFail();
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                            // After a failed refresh the error view appears only when the adapter
                            // holds no rows; otherwise the rows already shown stay visible under
                            // the success state.
                            mLoadingLayout.setStatus(adapter.getData().isEmpty() ? LoadingLayout.Error : LoadingLayout.Success);
                        }
                    }
                });
    }

    /**
     * @param refresh 是否是下拉刷新
     */
    private void setDatas(boolean refresh, List<WSCSInformationBean> data) {
        // A null list counts as zero rows, so it ends paging.
        int size = data == null ? 0 : data.size();
        if (refresh) {
            adapter.setNewData(data);

        } else {
            adapter.addData(data);
        }
        // A short page means no further rows are expected: 9 rows from a refresh give
        // loadMoreEnd(true), while exactly 15 rows call loadMoreComplete and let the next scroll
        // request another page.
        if (size < PAGE_SIZE) {
            //第一页如果不够一页就不显示没有更多数据布局
            adapter.loadMoreEnd(refresh);
        } else {
            adapter.loadMoreComplete();
        }
    }
}
