/*
 * Shows a paged, pull-to-refresh list of used-car entries fetched as JSON. The list is either
 * filtered by a price band (the "TYPE" argument) or is a recommended list, chosen by the
 * "IsRecommend" argument. initView reads the arguments, wires the item-click, load-more and
 * refresh listeners, then requests page 1. Every request goes through getESCSCInfo, whose callback
 * passes the parsed list to setDatas and updates the loading layout, the refresh spinner and the
 * load-more state. The page counter num is shared by the refresh listener, the load-more listener
 * and the error path, and requests are tagged with the fragment so they can be cancelled.
 */
package com.gardatra.ui.fragment.escsc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.AutoLayoutManager;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.ESCSCInfoBean;
import com.gardatra.ui.activity.home.escsc.S4NewsShareWebActivity;
import com.gardatra.ui.divider.DividerListItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseFragment;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class ESCSCItemPageFragment extends BaseFragment {
    /**
     * Path segments appended after the data URL head; getESCSCInfo adds the city id, page and page
     * size after them.
     */
    private static final String FIND_BY_PRICE_URL = "/rest/usedcar/listbyprice/";
    private static final String FIND_RECOMMEND_URL = "/rest/usedcar/goodlist/";
    /**
     * Items asked for per page; setDatas treats any page shorter than this as the last one.
     */
    private final static int PAGE_SIZE = 15;
    /**
     * Flag values passed through getESCSCInfo so its callback knows whether to replace the list
     * and stop the spinner, or append a page.
     */
    private final static int REFRESH = 100;
    private final static int LOAD_MORE = 101;

    private Context mContext;
    private LoadingLayout loadingLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ESCSCRecyclerViewAdapter adapter;
    private List<ESCSCInfoBean> escscInfoBeanList;
    private Gson gson;

    /**
     * Price-band id taken from arguments; stays -1 when the boolean-only newInstance was used, and
     * the recommend URL does not include it.
     */
    private int type = -1;
    private boolean isRecommend = false;
    /**
     * Page number of the most recent request, starting at 1.
     */
    private int num = 1;

    /**
     * Values go into the arguments Bundle so they survive fragment recreation; initView reads them
     * back under the same keys.
     */
    public static ESCSCItemPageFragment newInstance(int type, boolean isRecommend) {
        ESCSCItemPageFragment fragment = new ESCSCItemPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        bundle.putBoolean("IsRecommend", isRecommend);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * "TYPE" is not set here, so initView reads type back as -1.
     */
    public static ESCSCItemPageFragment newInstance(boolean isRecommend) {
        ESCSCItemPageFragment fragment = new ESCSCItemPageFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsRecommend", isRecommend);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        mContext = getContext();
        gson = new Gson();
        // Both factories set arguments, so getArguments is non-null when the fragment is built
        // through them.
        type = getArguments().getInt("TYPE", -1);
        isRecommend = getArguments().getBoolean("IsRecommend", false);
        escscInfoBeanList = new ArrayList<>();
        // The adapter starts on escscInfoBeanList, but a refresh swaps in the new list through
        // setNewData.
        adapter = new ESCSCRecyclerViewAdapter(R.layout.item_escsc_recyclerview, escscInfoBeanList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped bean is passed whole to the detail activity under the key "bean".
                ESCSCInfoBean bean = (ESCSCInfoBean) adapter.getItem(position);
                Intent intent = new Intent(mContext, S4NewsShareWebActivity.class);
                intent.putExtra("bean", bean);
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is advanced before the request. A failed request lowers it
                // again.
                num++;
                getESCSCInfo(num, type, LOAD_MORE);
            }
        });

        View view = inflater.inflate(R.layout.fragment_escsc_item_page, container, false);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        // Shown when the first page comes back with no data.
        loadingLayout.setEmptyText("暂无该价位车辆");
        // Loading state lasts until the first response sets Success, Empty or Error.
        loadingLayout.setStatus(LoadingLayout.Loading);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.theme_blue);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off and requests tagged with this fragment are cancelled,
                // so a late load-more reply cannot append to the list being reloaded. A successful
                // refresh with data turns load-more back on.
                adapter.setEnableLoadMore(false);
                OkGo.getInstance().cancelTag(ESCSCItemPageFragment.this);
                num = 1;
                getESCSCInfo(num, type, REFRESH);
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new AutoLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerListItemDecoration(mContext, LinearLayoutManager.VERTICAL, R.color.bg_layout));
        recyclerView.setAdapter(adapter);
        // Kept off until the first page arrives, so the adapter cannot ask for page 2 before page
        // 1 exists.
        adapter.setEnableLoadMore(false);

        // Initial load is page 1 handled as a refresh.
        getESCSCInfo(1, type, REFRESH);
        return view;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroyView() {
        // Cancels pending requests before the view goes away, so no callback touches the released
        // views.
        OkGo.getInstance().cancelTag(this);
        super.onDestroyView();
    }

    /**
     * The num and type parameters shadow the fields: the URL uses the parameters, while the error
     * path adjusts the num field. Example: not recommend, city id C, type 2, page 3 gives head +
     * "/rest/usedcar/listbyprice/C/2/3/15".
     */
    private void getESCSCInfo(int num, int type, final int flag) {
        String url = isRecommend ? UrlUtil.getDataUrlHead() + FIND_RECOMMEND_URL + CityUtil.getCityId(mContext) + "/" + num + "/" + PAGE_SIZE
                : UrlUtil.getDataUrlHead() + FIND_BY_PRICE_URL + CityUtil.getCityId(mContext) + "/" + type + "/" + num + "/" + PAGE_SIZE;
        OkGo.<String>get(url)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body of two characters or fewer, such as "[]", counts as no data. A
                        // refresh shows the empty state; a load-more ends paging.
                        if (response.body().length() > 2) {
                            // The body is parsed as a JSON array of ESCSCInfoBean.
                            List<ESCSCInfoBean> list = gson.fromJson(response.body(), new TypeToken<List<ESCSCInfoBean>>() {
                            }.getType());

                            // Only a refresh stops the spinner and enables load-more; a load-more
                            // reply only appends.
                            if (flag == REFRESH) {
                                setDatas(true, list);
                                swipeRefreshLayout.setRefreshing(false);
                                adapter.setEnableLoadMore(true);
                            } else {
                                setDatas(false, list);
                            }
                            // Any page with data hides the loading overlay.
                            loadingLayout.setStatus(LoadingLayout.Success);
                        } else {
                            if (flag == REFRESH) {
                                swipeRefreshLayout.setRefreshing(false);
                                loadingLayout.setStatus(LoadingLayout.Empty);
                            } else {
                                // A load-more that returns no data marks paging as finished.
                                adapter.loadMoreEnd(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (flag == REFRESH) {
                            swipeRefreshLayout.setRefreshing(false);
                            // A failed refresh keeps existing rows on screen and shows the error
                            // state only when the list is empty.
                            loadingLayout.setStatus(adapter.getData().isEmpty() ? LoadingLayout.Error : LoadingLayout.Success);
                        } else {
                            // Undoes the increment made before the request, so a retry asks for
                            // the same page again: a failed page 3 sets num back to 2, and the
                            // next load-more raises it to 3.
                            ESCSCItemPageFragment.this.num--;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * A null list counts as size 0, which ends paging. Example: a refresh returning 15 items calls
     * loadMoreComplete, and a following load-more returning 9 calls loadMoreEnd(false).
     */
    private void setDatas(boolean isRefresh, List<ESCSCInfoBean> data) {
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            adapter.setNewData(data);
        } else {
            adapter.addData(data);
        }

        if (size < PAGE_SIZE) {
            // isRefresh is passed on, so a short first page calls loadMoreEnd(true) while a short
            // later page calls loadMoreEnd(false).
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * Binds one bean to a row: the text fields, with the year and price wrapped in fixed suffixes
     * and a prefix, and the thumbnail.
     */
    public static class ESCSCRecyclerViewAdapter extends BaseQuickAdapter<ESCSCInfoBean, BaseViewHolder> {

        public ESCSCRecyclerViewAdapter(int layoutResId, List<ESCSCInfoBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ESCSCInfoBean item) {
            ((TextView) helper.getView(R.id.item_title)).setText(item.getTitle());
            ((TextView) helper.getView(R.id.item_brandname)).setText(item.getBrand_name());
            ((TextView) helper.getView(R.id.item_firstdate)).setText(item.getFirst_date() + "年上牌");
            ((TextView) helper.getView(R.id.item_price)).setText("￥" + item.getPrice() + "万");
            ((TextView) helper.getView(R.id.item_price)).setTextColor(mContext.getResources().getColor(R.color.theme_red));
            ((TextView) helper.getView(R.id.item_mallname)).setText(item.getShort_name());
            ((TextView) helper.getView(R.id.item_mallname)).setTextColor(mContext.getResources().getColor(R.color.theme_red));
            // The image URL is the image host head plus the item's relative path; a placeholder
            // shows while it loads and both source and resized images are disk-cached.
            Glide.with(mContext)
                    .load(UrlUtil.getImgUrlHead() + item.getImage_url())
                    .placeholder(R.drawable.waitting_4s)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(((ImageView) helper.getView(R.id.left_image)));
        }
    }
}
