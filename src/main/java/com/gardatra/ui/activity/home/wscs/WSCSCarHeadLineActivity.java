/*
 * Shows a paged list of car news headlines for the city CityUtil reports, fetched from the server
 * as JSON arrays of up to fifteen items, with pull-to-refresh and load-more at the end of the
 * list. initData creates the list and the adapter. initView then wires them into the RecyclerView
 * and fires the first refresh, so initData has to run first. The callback in getData passes each
 * parsed page to setDatas, which replaces or appends rows and decides whether another page may
 * exist. The page field is shared by both listeners and the callback, and tapping a headline opens
 * it in a shareable web screen.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardatra.R;
import com.gardatra.control.adapter.WSCSHeadLineAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.WSCSHeadLineBean;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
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
 * The type Wscs car head line activity.
 */
public class WSCSCarHeadLineActivity extends BaseActivity {
    private Context mContext;
    private LoadingLayout loadingLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter at construction; after that, rows change only through the
     * adapter's setNewData and addData.
     */
    private List<WSCSHeadLineBean> headLineBeanList;
    private WSCSHeadLineAdapter adapter;
    /**
     * Path between the data host and the city id; getData appends the city id, page and page size,
     * so page 3 requests …/carnewslist/<cityId>/3/15.
     */
    private static final String GET_HEAD_LINE_INFO_URL = "/rest/market/carnewslist/";
    /**
     * Sent to the server as the page size and reused in setDatas, where a page with fewer than 15
     * items is taken as the last one.
     */
    private static final int PAGE_SIZE = 15;
    private static final int REFRESH = 0;
    private static final int LOAD_MORE = 1;
    /**
     * One-based page counter shared by the refresh listener, the load-more listener and the error
     * callback: refresh resets it to 1, load-more raises it before the request, and a failed
     * load-more lowers it again.
     */
    private int page = 1;
    private Gson gson;

    @Override
    protected void initData() {
        this.mContext = this;
        this.gson = new Gson();
        this.headLineBeanList = new ArrayList<>();
        this.adapter = new WSCSHeadLineAdapter(mContext, R.layout.item_discovery_recyclerview,
                headLineBeanList);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_wscs_car_head_line);
        initTitleBar();
        this.loadingLayout = findViewById(R.id.loading_layout);
        this.swipeRefreshLayout = findViewById(R.id.swipe_layout);
        this.swipeRefreshLayout.setColorSchemeResources(R.color.theme_blue);
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off while a refresh resets the counter to 1; only the
                // success path of the refresh switches it back on.
                adapter.setEnableLoadMore(false);
                page = 1;
                getData(page, REFRESH);
            }
        });

        this.recyclerView = findViewById(R.id.recyclerview);
        this.loadingLayout.setStatus(LoadingLayout.Loading);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        this.recyclerView.addItemDecoration(new DividerListItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the adapter's current data; its url opens under a fixed
                // screen title, and its title serves as both share title and share content.
                WSCSHeadLineBean headLineBean = (WSCSHeadLineBean) adapter.getItem(position);
                Intent intent = new Intent();
                intent.setClass(mContext, MyPrimWebActivity.class);
                intent.putExtra("web_url", headLineBean.getUrl());
                intent.putExtra("title", "车头条");
                intent.putExtra("ShareAble", true);
                intent.putExtra("share_title", headLineBean.getTitle());
                intent.putExtra("share_content", headLineBean.getTitle());
                startActivity(intent);

            }
        });
        this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before the call so getData asks for the next page; onError undoes this if
                // the request fails.
                page++;
                getData(page, LOAD_MORE);
            }
        });
        this.recyclerView.setAdapter(this.adapter);
        // Load-more stays off until the first refresh succeeds, so reaching the end of the
        // still-empty list cannot start a second request.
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
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_HEAD_LINE_INFO_URL + CityUtil.getCityId(mContext) + "/" +
                page + "/" + PAGE_SIZE)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body of two characters or fewer counts as no data; an empty JSON array
                        // "[]" is exactly two characters, so it takes the else branch.
                        if (response.body().length() > 2) {
                            List<WSCSHeadLineBean> headLineList = gson.fromJson(response.body(),
                                    new TypeToken<List<WSCSHeadLineBean>>() {
                                    }.getType());
                            // A refresh replaces the rows, stops the spinner and re-enables
                            // load-more; a load-more page is appended instead.
                            if (loadType == REFRESH) {
                                setDatas(true, headLineList);
                                swipeRefreshLayout.setRefreshing(false);
                                adapter.setEnableLoadMore(true);
                            } else {
                                setDatas(false, headLineList);
                            }
                            loadingLayout.setStatus(LoadingLayout.Success);
                        } else {
                            // An empty load-more page ends paging with the end-of-list view kept
                            // and a toast saying everything is loaded; an empty refresh stops the
                            // spinner and shows the empty state.
                            if (loadType == LOAD_MORE) {
                                loadingLayout.setStatus(LoadingLayout.Success);
                                adapter.loadMoreEnd(false);
                                toastUtil.setMessage(mContext, "已加载全部", R.layout.custom_toast_layout,
                                        R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                                loadingLayout.setStatus(LoadingLayout.Empty);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Rolling the counter back makes the next load-more request ask for the
                        // same page again: a failed page 4 leaves the counter at 3, and the next
                        // attempt raises it to 4.
                        if (loadType == LOAD_MORE) {
                            WSCSCarHeadLineActivity.this.page--;
                            adapter.loadMoreFail();
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                            if (adapter.getData().isEmpty()) {
                                loadingLayout.setStatus(LoadingLayout.Error);
                            }
                        }
                    }
                });
    }


    /**
     * Init title bar.
     */
    private void initTitleBar() {
        View statusBar = findViewById(R.id.status_bar_content);
        // The status-bar placeholder is shown only on API 19 and hidden on later versions; on
        // earlier ones its layout visibility is left as is.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            statusBar.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            statusBar.setVisibility(View.VISIBLE);
        }
        LinearLayout titleLeft = findViewById(R.id.title_bar_ll_location);
        LinearLayout titleBack = findViewById(R.id.title_bar_ll_back);
        TextView title = findViewById(R.id.title_bar_tv_title);
        titleLeft.setVisibility(View.GONE);
        titleBack.setVisibility(View.VISIBLE);
        title.setText("车头条");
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
     * Counts the page with null treated as zero, then either replaces the rows (refresh) or
     * appends them. A full page of 15 calls loadMoreComplete so another request may follow, and a
     * shorter one ends paging. For example, a page 2 with 7 items is appended and
     * loadMoreEnd(false) stops further requests.
     */
    private void setDatas(boolean isRefresh, List datas) {
        int size = datas == null ? 0 : datas.size();
        if (isRefresh) {
            this.adapter.setNewData(datas);
        } else {
            this.adapter.addData(datas);
        }
        if (size < PAGE_SIZE) {
            //第一页如果不够一页就不显示没有更多数据布局
            this.adapter.loadMoreEnd(isRefresh);
        } else {
            this.adapter.loadMoreComplete();
        }
    }
}
