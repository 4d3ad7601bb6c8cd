/*
 * Shows one mall category as a two-column grid of products, loaded page by page from the server
 * for the current city. The category id comes from the argument bundle. A message posted 1.5
 * seconds after the view is built starts the first refresh, swipe-to-refresh repeats it, and the
 * adapter's load-more callback fetches later pages. Both paths parse a JSON list with Gson and
 * pass it to setDatas, which replaces or appends rows and decides whether more pages remain. Every
 * request is tagged with the fragment, so a refresh or the view's teardown can cancel it.
 */
package com.gardatra.ui.fragment.mark;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardatra.R;
import com.gardatra.control.adapter.MarkCategoryRecyclerViewAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.NewMarkInfoBean;
import com.gardatra.ui.activity.mark.MarkDetailActivity;
import com.gardatra.ui.divider.DividerDrawableGridItemDecoration;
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

public class MarkCategoryItemFragment extends BaseFragment {

    /**
     * The path segment that goes between the data host and the city, category, page and page-size
     * segments added by the request methods.
     */
    public static final String GET_DATA_URL = "/rest/mall/getlistbycid/";
    private static final int PAGE_SIZE = 15;
    /**
     * One-based number of the last page requested: load-more raises it before its request and
     * lowers it on failure, and refresh resets it to 1.
     */
    private int num = 1;
    private RecyclerView mRecyclerView;
    private LoadingLayout loadingLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MarkCategoryRecyclerViewAdapter adapter;
    private List<NewMarkInfoBean.MiaoShaBeanListBean> categoryList;
    private TextView tv_no_info;
    private int id;
    // 有参数传入时
    public static MarkCategoryItemFragment newInstance(int id) {
        MarkCategoryItemFragment fragment = new MarkCategoryItemFragment();
        //创建一个bundle对象
        Bundle bundle = new Bundle();
        //向bundle中写入数据
        bundle.putInt("Id", id);
        // bundle设置到fragment中
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Any message, whatever its what value, refreshes the category id held when it is delivered.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            doRefresh(id);
        }
    };
    private Gson gson;
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        gson = new Gson();
        View view = inflater.inflate(R.layout.fragment_item_mark_category, container, false);
        loadingLayout = view.findViewById(R.id.loading_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.theme_blue);//顶部刷新控件
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doRefresh(id);
            }
        });
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mark_category_recycylerview);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRecyclerView.addItemDecoration(new DividerDrawableGridItemDecoration(mContext));

        categoryList = new ArrayList<>();


        adapter = new MarkCategoryRecyclerViewAdapter(mContext, R.layout.item_mark_category_recyclerview, categoryList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                NewMarkInfoBean.MiaoShaBeanListBean miaoShaBeanListBean = (NewMarkInfoBean.MiaoShaBeanListBean) baseQuickAdapter.getItem(i);

                Intent intent = new Intent();
                intent.setClass(mContext, MarkDetailActivity.class);
                intent.putExtra("ProductId", String.valueOf(miaoShaBeanListBean.getId()));
                mContext.startActivity(intent);

                ImageView imageView = (ImageView) view.findViewById(R.id.item_mark_category_img);
                int w, h;
                w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                imageView.measure(w, h);
            }
        });
        // Incrementing first makes the URL ask for the next page; onError in doLoadMore steps the
        // number back, so a retry asks for the same page again.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                num++;
                doLoadMore(id, num);
            }
        });
        mRecyclerView.setAdapter(adapter);
        tv_no_info = view.findViewById(R.id.no_info);
        loadingLayout.setEmptyText("暂无该类型商品");
        loadingLayout.setStatus(LoadingLayout.Loading);
        // The first load runs through the handler after 1500 ms, and the loading state stays
        // visible until that request answers.
        handler.sendEmptyMessageDelayed(0,1500);
        return view;
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // Needs arguments holding Id, as newInstance provides; the delayed refresh reads this
        // field when it fires, so it must be set by then.
        id = bundle.getInt("Id");
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending first refresh so it cannot run against a destroyed view, and cancels
        // every request tagged with this fragment.
        handler.removeCallbacksAndMessages(null);
        OkGo.getInstance().cancelTag(this);
    }
    private void doLoadMore(int cid,int num){
        // For page 2 of category 7 the URL ends in /rest/mall/getlistbycid/<city id>/7/2/15.
        String url = UrlUtil.getDataUrlHead() + GET_DATA_URL + CityUtil.getCityId(mContext)+"/"+cid+"/"+num+"/"+PAGE_SIZE;
        OkGo.<String>get(url)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A null or "null" body gives a null list, which setDatas counts as zero
                        // items.
                        List items = gson.fromJson(response.body(), new TypeToken<List<NewMarkInfoBean.MiaoShaBeanListBean>>(){}.getType());
                        setDatas(false,items);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        MarkCategoryItemFragment.this.num--;
                        adapter.loadMoreFail();
                    }
                });
    }
    private void doRefresh(int cid){
        // Resets paging, blocks load-more while the first page is loading, and cancels any tagged
        // request still running, so a late load-more reply cannot append to the list being
        // replaced.
        num = 1;
        adapter.setEnableLoadMore(false);
        OkGo.getInstance().cancelTag(this);
        String url = UrlUtil.getDataUrlHead() + GET_DATA_URL +CityUtil.getCityId(mContext) +"/"+cid+"/1"+"/"+PAGE_SIZE;
        OkGo.<String>get(url)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body of two characters or fewer, such as an empty JSON array [],
                        // counts as no products: the empty state is shown and load-more stays off.
                        if(response.body().length()>2){
                            List items = gson.fromJson(response.body(), new TypeToken<List<NewMarkInfoBean.MiaoShaBeanListBean>>(){}.getType());
                            setDatas(true,items);
                            // Load-more is turned on only after setDatas, so the new first page is
                            // in place before the adapter can ask for page 2.
                            adapter.setEnableLoadMore(true);
                            swipeRefreshLayout.setRefreshing(false);
                            loadingLayout.setStatus(LoadingLayout.Success);
                        }else {
                            swipeRefreshLayout.setRefreshing(false);
                            loadingLayout.setStatus(LoadingLayout.Empty);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        swipeRefreshLayout.setRefreshing(false);
                        // A failed refresh shows the error screen only when nothing is listed;
                        // rows already shown stay visible.
                        loadingLayout.setStatus(adapter.getData().isEmpty() ? LoadingLayout.Error : LoadingLayout.Success);
                    }
                });
    }


    private void setDatas(boolean refresh, List data) {
        // A null list counts as zero items.
        final int size = data == null ? 0 : data.size();
        if (refresh) {
            adapter.setNewData(data);
        } else {
            adapter.addData(data);
        }
        // With PAGE_SIZE 15, a full 15-item page calls loadMoreComplete and allows another
        // request, while a 7-item page calls loadMoreEnd, passing refresh so that a short later
        // page shows the end footer.
        if (size < PAGE_SIZE) {
            //第一页如果不够一页就不显示没有更多数据布局
            adapter.loadMoreEnd(refresh);
        } else {
            adapter.loadMoreComplete();
        }
    }
}
