/*
 * Shows a paged, pull-to-refresh list of SSPBean items fetched from one fixed endpoint. onCreate
 * creates the adapter over an empty list, and the initView override inflates the layout, wires the
 * list, load-more and refresh listeners, and shows the loading state. Each onResume starts a
 * refresh of page 1. doRefresh replaces the data and doLoadMore appends the next page; both pass
 * parsed results to setDatas, which compares the count with the page size to decide whether more
 * pages may exist. Requests are tagged with the fragment so that pull-to-refresh and onDestroy can
 * cancel those still pending.
 */
package com.gardatra.ui.fragment.discovery;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardatra.R;
import com.gardatra.control.AutoLayoutManager;
import com.gardatra.control.DiscoverySSPAdapter;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.SSPBean;
import com.gardatra.ui.divider.DividerListItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseFragment;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class DiscoverySSPFragment extends BaseFragment {

    private static final String TAG = DiscoverySSPFragment.class.getSimpleName();
    /**
     * Endpoint path that goes after the data URL prefix, followed by the page number and page
     * size.
     */
    private static final String GET_SSP_INFO_URL = "/rest/snap/getlist/";
    /**
     * Items per page. A reply with fewer items than this ends paging in setDatas.
     */
    private static final int PAGE_SIZE = 15;
    private Context mContext;
    private DiscoverySSPAdapter adapter;
    private List<SSPBean> sspBeanList;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Last page requested. Load-more raises it before fetching and lowers it on error, and it goes
     * back to 1 only after a refresh returns data.
     */
    private int num = 1;

    private Gson gson;

    private LoadingLayout loadingLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        gson = new Gson();
        sspBeanList = new ArrayList<>();
        adapter = new DiscoverySSPAdapter(mContext, R.layout.item_fragment_discovery_ssp, sspBeanList);
    }

    /**
     * Left empty; all setup happens in onCreate and initView, and loading starts from onResume.
     */
    @Override
    public void initData() {
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_discovery_ssp, container, false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.fragment_discovery_ssp_recyclerview);
        AutoLayoutManager layoutManager = new AutoLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerListItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);

        // num is advanced before each request, so after a refresh the first load-more asks for
        // page 2.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                num++;
                doLoadMore(num);
            }
        }, recyclerView);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.theme_blue);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is disabled and pending tagged requests are cancelled so that a late
                // load-more reply cannot append to the list being replaced. A refresh that returns
                // data turns load-more back on.
                adapter.setEnableLoadMore(false);
                OkGo.getInstance().cancelTag(DiscoverySSPFragment.this);
                doRefresh();
            }
        });

        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        // The loading state stays until the refresh started in onResume responds or fails.
        loadingLayout.setStatus(LoadingLayout.Loading);
        return view;
    }

    private void doLoadMore(int num) {
        // For page 2 this requests the data prefix + "/rest/snap/getlist/2/15".
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_SSP_INFO_URL + num + "/" + PAGE_SIZE)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Two characters or fewer, for example "[]", is treated as the end of the
                        // data.
                        if (response.body().length() > 2) {
                            List<SSPBean> beanList = gson.fromJson(response.body(), new TypeToken<List<SSPBean>>() {
                            }.getType());
                            setDatas(false, beanList);
                        } else {
                            adapter.loadMoreEnd(false);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Rolls back the earlier increment so the next load-more retries the same
                        // page.
                        DiscoverySSPFragment.this.num--;
                        adapter.loadMoreFail();
                    }
                });
    }

    private void doRefresh() {
        // Always asks for page 1. num is reset only when data arrives, so an empty or failed
        // refresh leaves the counter where it was.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_SSP_INFO_URL + "1/" + PAGE_SIZE)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body().length() > 2) {
                            loadingLayout.setStatus(LoadingLayout.Success);
                            List<SSPBean> beanList = gson.fromJson(response.body(), new TypeToken<List<SSPBean>>() {
                            }.getType());
                            num = 1;
                            setDatas(true, beanList);
                            swipeRefreshLayout.setRefreshing(false);
                            adapter.setEnableLoadMore(true);
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                            // With nothing returned the empty view is shown, and load-more stays
                            // off if onRefresh disabled it.
                            loadingLayout.setStatus(LoadingLayout.Empty);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        swipeRefreshLayout.setRefreshing(false);
                        // The error view appears only when no items are loaded. Otherwise the
                        // previously loaded list stays on screen.
                        loadingLayout.setStatus(adapter.getData().isEmpty() ? LoadingLayout.Error : LoadingLayout.Success);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any requests tagged with this fragment that are still outstanding when it is
        // destroyed.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onResume() {
        // Runs on every resume, including a return from another screen, so the list reloads page 1
        // each time; the request is started before super.onResume.
        doRefresh();
        super.onResume();
    }

    private void setDatas(boolean isFirst, List<SSPBean> beanList) {
        // A null list counts as 0 items and therefore ends paging.
        int size = beanList == null ? 0 : beanList.size();
        if (isFirst) {
            adapter.setNewData(beanList);
        } else {
            adapter.addData(beanList);
        }
        // For example, 15 items leave load-more active and 7 items end it. isFirst is passed as
        // loadMoreEnd's gone flag, which hides the end footer after a short first page.
        if (size < PAGE_SIZE) {
            adapter.loadMoreEnd(isFirst);
        } else {
            adapter.loadMoreComplete();
        }
    }
}
