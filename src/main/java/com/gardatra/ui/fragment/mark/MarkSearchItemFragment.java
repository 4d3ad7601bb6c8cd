/*
 * Runs a product search for the keyword given to newInstance and shows the results as a two-column
 * grid with pull-to-refresh and paged loading. doRefresh fetches page 1 and replaces the list,
 * while doLoadMore fetches the page held in num and appends it. Both pass their parsed results
 * through setDatas, which decides whether more pages may follow. The field num is shared state: it
 * holds the last requested page, rises before each load-more request and falls back after a failed
 * one. Tapping a result opens MarkDetailActivity with the product id.
 */
package com.gardatra.ui.fragment.mark;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardatra.R;
import com.gardatra.control.adapter.MarkCategoryRecyclerViewAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.NewMarkInfoBean;
import com.gardatra.ui.activity.mark.MarkDetailActivity;
import com.gardatra.ui.divider.DividerGridItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MarkSearchItemFragment extends BaseFragment
{
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private Gson gson;
    private MarkCategoryRecyclerViewAdapter adapter;
    /**
     * Page size sent to the server, and also the threshold for deciding that a page was the last
     * one.
     */
    private static final int PAGE_SIZE = 15;
    private List<NewMarkInfoBean.MiaoShaBeanListBean> resultList;
    private String searchContent;
    /**
     * Page number of the most recent request. It is 1 after any refresh.
     */
    private int num = 1;
    public static final String GET_DATA_URL = "/rest/mall/getlistbysearch/";

    @Override
    public void initData()
    {
        // Needs initView to have run first, because doRefresh and the next line use the adapter
        // and swipe layout that initView creates.
        searchContent = getArguments().getString("Content");
        doRefresh(searchContent);
        // Shows the spinner for the first load, since setting refreshing from code does not invoke
        // the swipe listener.
        swipeRefreshLayout.setRefreshing(true);
    }

    public static MarkSearchItemFragment newInstance(String content)
    {
        MarkSearchItemFragment searchItemFragment = new MarkSearchItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Content", content);
        searchItemFragment.setArguments(bundle);
        return searchItemFragment;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container)
    {
        gson = new Gson();
        View view = inflater.inflate(R.layout.fragment_item_mark_category, container, false);
        swipeRefreshLayout = view.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.theme_blue);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                doRefresh(searchContent);
            }
        });
        mRecyclerView = view.findViewById(R.id.mark_category_recycylerview);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        DividerGridItemDecoration decoration = new DividerGridItemDecoration(mContext);
        mRecyclerView.addItemDecoration(decoration);
        // Starts empty. The first refresh replaces the adapter's data through setNewData.
        resultList = new ArrayList<>();
        adapter = new MarkCategoryRecyclerViewAdapter(mContext, R.layout.item_mark_category_recyclerview, resultList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                NewMarkInfoBean.MiaoShaBeanListBean bean = (NewMarkInfoBean.MiaoShaBeanListBean) adapter.getItem(position);
                Intent intent = new Intent();
                intent.setClass(mContext, MarkDetailActivity.class);
                // The id is sent as a String, so the receiving activity must read it with
                // getStringExtra.
                intent.putExtra("ProductId", String.valueOf(bean.getId()));
                mContext.startActivity(intent);
                ImageView imageView = view.findViewById(R.id.item_mark_category_img);
                imageView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener()
        {
            @Override
            public void onLoadMoreRequested()
            {
                // Advances the page before requesting it. doLoadMore's error path undoes this, so
                // a retry asks for the same page.
                num += 1;
                doLoadMore(searchContent, num);
            }
        });
        mRecyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * Fetches one further page and appends it. The keyword is URL-encoded so spaces or slashes in
     * it cannot break the path segments.
     */
    private void doLoadMore(String keyword, int page)
    {
        //top/rest/mall/getlistbysearch/{city}/{name}/{page}/{number}
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_DATA_URL + CityUtil.getCityId(mContext) + "/" + Uri.encode(keyword) + "/" + page + "/" + PAGE_SIZE)
                .tag(this)
                .execute(new StringCallback()
                {
                    @Override
                    public void onSuccess(Response<String> response)
                    {
                        int len = response.body().length();
                        // A body of two characters or fewer, such as "[]", means there are no
                        // further results. In that case num is left as it was.
                        if (len > 2)
                        {
                            List<NewMarkInfoBean.MiaoShaBeanListBean> infoBeans = gson.fromJson(response.body(),
                                    new TypeToken<List<NewMarkInfoBean.MiaoShaBeanListBean>>()
                                    {
                                    }.getType());

                            setDatas(false, infoBeans);
                        } else
                        {
                            adapter.loadMoreEnd(false);
                        }
                    }

                    @Override
                    public void onError(Response<String> response)
                    {
                        super.onError(response);
                        // Rolls back the increment from onLoadMoreRequested. After a failed page
                        // 3, num returns to 2, so the next attempt requests page 3 again.
                        num -= 1;
                        adapter.loadMoreFail();
                    }
                });
    }

    /**
     * Reloads page 1 and replaces the grid.
     */
    private void doRefresh(String keyword)
    {
        num = 1;
        // Load-more is switched off while the refresh runs and switched on again only after a
        // non-empty first page.
        adapter.setEnableLoadMore(false);
        // Cancels any request still running under this fragment's tag, so a late load-more answer
        // cannot append an old page to the new list.
        OkGo.getInstance().cancelTag(this);
        //top/rest/mall/getlistbysearch/{city}/{name}/{page}/{number}
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_DATA_URL + CityUtil.getCityId(mContext) + "/" + Uri.encode(keyword) + "/1/" + PAGE_SIZE)
                .tag(this)
                .execute(new StringCallback()
                {
                    @Override
                    public void onSuccess(Response<String> response)
                    {
                        int len = response.body().length();
                        // An empty result leaves the grid showing whatever it held before and
                        // leaves load-more disabled.
                        if (len > 2)
                        {
                            List<NewMarkInfoBean.MiaoShaBeanListBean> infoBeans = gson.fromJson(response.body(),
                                    new TypeToken<List<NewMarkInfoBean.MiaoShaBeanListBean>>()
                                    {
                                    }.getType());

                            setDatas(true, infoBeans);
                            adapter.setEnableLoadMore(true);
                        }
                        // Stops the spinner on success, whether or not any results came back.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Response<String> response)
                    {
                        super.onError(response);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Shows a page and sets the load-more state. With PAGE_SIZE 15, a full page of 15 items calls
     * loadMoreComplete so another page can be requested, while a page of 7 items calls
     * loadMoreEnd. A null list counts as size 0.
     */
    private void setDatas(boolean isRefresh, List<NewMarkInfoBean.MiaoShaBeanListBean> datas)
    {
        final int size = datas == null ? 0 : datas.size();
        if (isRefresh)
        {
            adapter.setNewData(datas);
        } else
        {
            adapter.addData(datas);
        }
        if (size < PAGE_SIZE)
        {
            //没有更多数据
            adapter.loadMoreEnd(isRefresh);
        } else
        {
            adapter.loadMoreComplete();
        }
    }
}
