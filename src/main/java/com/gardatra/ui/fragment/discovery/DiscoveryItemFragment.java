/*
 * Shows a paged, pull-to-refresh list of InformationBean items whose request path is built from
 * the url and type arguments and the current city id. onCreate reads the arguments and creates the
 * adapter over an empty list. onCreateView wires the list, the load-more, item-click and refresh
 * listeners, and then starts the first refresh. doRefresh fetches page 1 and replaces the data,
 * while doLoadMore fetches page num and appends it; both hand parsed results to setDatas, which
 * uses the page size to decide whether more pages may follow. Every request is tagged with this
 * fragment so a pull-to-refresh or onDestroy can cancel the ones still pending.
 */
package com.gardatra.ui.fragment.discovery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardatra.R;
import com.gardatra.control.adapter.DiscoveryRecyclerAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.InformationBean;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.gardatra.ui.divider.DividerListItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryItemFragment extends Fragment {

    private static final String TAG = DiscoveryItemFragment.class.getSimpleName();
    /**
     * Items requested per page. A page holding fewer items than this is treated as the last one in
     * setDatas.
     */
    private static final int PAGE_SIZE = 15;
    private String url;
    private String type;

    private Context mContext;
    private Gson gson;

    private RecyclerView recyclerView;
    private List<InformationBean> informationBeanList;
    private DiscoveryRecyclerAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Number of the last page requested, starting at 1. Load-more increments it before fetching
     * and decrements it on error, and doRefresh resets it to 1.
     */
    private int num = 1;

    private LoadingLayout loadingLayout;

    public DiscoveryItemFragment() {

    }

    /**
     * Stores url and type in the arguments Bundle under "Url" and "Type" so that onCreate can read
     * them back, including after the system recreates the fragment.
     */
    public static DiscoveryItemFragment newInstance(String url, String type) {
        DiscoveryItemFragment fragment = new DiscoveryItemFragment();
        Bundle args = new Bundle();
        args.putString("Url", url);
        args.putString("Type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so a fragment built without arguments (not
        // through newInstance) fails here.
        url = getArguments().getString("Url");
        type = getArguments().getString("Type");

        mContext = getContext();
        gson = new Gson();
        informationBeanList = new ArrayList<>();
        // The adapter starts on informationBeanList; a successful refresh later swaps in the
        // parsed list through setNewData.
        adapter = new DiscoveryRecyclerAdapter(mContext, R.layout.item_discovery_recyclerview, informationBeanList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_discovery, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_item_discovery_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // num is advanced before the request, so the first load-more fetches page 2.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                num++;
                doLoadMore(num);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Opens the tapped item's URL in the web activity with sharing enabled, and uses
                // the title as both the share title and the share content.
                InformationBean bean = (InformationBean) adapter.getItem(i);
                Intent intent = new Intent();
                intent.setClass(mContext, MyPrimWebActivity.class);
                intent.putExtra("web_url", bean.getUrl());
                intent.putExtra("ShareAble", true);
                intent.putExtra("share_title", bean.getTitle());
                intent.putExtra("share_content", bean.getTitle());
                startActivity(intent);
            }
        });

        recyclerView.addItemDecoration(new DividerListItemDecoration(mContext, DividerItemDecoration.VERTICAL));

        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.theme_blue);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is turned off and pending tagged requests are cancelled so that a
                // load-more reply cannot append to the list being replaced. Load-more is turned
                // back on only when the refresh returns data.
                adapter.setEnableLoadMore(false);
                OkGo.getInstance().cancelTag(DiscoveryItemFragment.this);
                doRefresh();
            }
        });
        // The first refresh starts as soon as the view exists. The request is asynchronous, so the
        // loading status set next is visible until a callback changes it.
        doRefresh();
        loadingLayout.setStatus(LoadingLayout.Loading);
        return view;
    }

    private void doLoadMore(int num) {
        // For page 3 the address ends in type + "3/15". The data prefix, url, city id and type are
        // joined with no separators added here, so those strings must carry their own slashes.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + url + CityUtil.getCityId(mContext) + type + num + "/" + PAGE_SIZE)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body of two characters or fewer, such as an empty JSON array "[]", is
                        // taken to mean there are no more items.
                        if (response.body().length() > 2) {
                            List<InformationBean> beanList = gson.fromJson(response.body(), new TypeToken<List<InformationBean>>() {
                            }.getType());
                            setDatas(false, beanList);
                        } else {
                            adapter.loadMoreEnd(false);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Undoes the increment from onLoadMoreRequested, so the next load-more
                        // attempt asks for the same page again.
                        DiscoveryItemFragment.this.num--;
                        adapter.loadMoreFail();
                    }
                });
    }

    private void doRefresh() {
        // Reset before the request so that later load-more calls continue from page 2 of the fresh
        // data.
        num = 1;
        OkGo.<String>get(UrlUtil.getDataUrlHead() + url + CityUtil.getCityId(mContext) + type + num + "/" + PAGE_SIZE)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body().length() > 2) {
                            loadingLayout.setStatus(LoadingLayout.Success);
                            List<InformationBean> beanList = gson.fromJson(response.body(), new TypeToken<List<InformationBean>>() {
                            }.getType());
                            setDatas(true, beanList);
                            swipeRefreshLayout.setRefreshing(false);
                            adapter.setEnableLoadMore(true);
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                            // With no items the empty view is shown. If onRefresh disabled
                            // load-more, it stays disabled.
                            loadingLayout.setStatus(LoadingLayout.Empty);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        swipeRefreshLayout.setRefreshing(false);
                        // A failed refresh shows the error view only when nothing is loaded yet.
                        // Otherwise the existing items stay visible.
                        loadingLayout.setStatus(adapter.getData().isEmpty() ? LoadingLayout.Error : LoadingLayout.Success);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests tagged with this fragment once it is destroyed.
        OkGo.getInstance().cancelTag(this);
    }

    private void setDatas(boolean isFirst, List<InformationBean> beanList) {
        // A null list counts as size 0, so it ends paging.
        int size = beanList == null ? 0 : beanList.size();
        if (isFirst) {
            adapter.setNewData(beanList);
        } else {
            adapter.addData(beanList);
        }
        // A short page ends paging: 15 items keep load-more active, while 9 items end it. isFirst
        // is passed to loadMoreEnd as its gone flag, so after a short first page the end footer is
        // hidden rather than shown.
        if (size < PAGE_SIZE) {
            adapter.loadMoreEnd(isFirst);
        } else {
            adapter.loadMoreComplete();
        }
    }
}
