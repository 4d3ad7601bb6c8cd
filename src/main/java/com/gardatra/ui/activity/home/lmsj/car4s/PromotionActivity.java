/*
 * Shows a paged list of promotions for one dealer, identified by the "eid" intent extra, in a
 * pull-to-refresh RecyclerView that loads more pages on demand. initData builds the Gson instance,
 * the backing list and the adapter, and initView wires the views to that adapter and starts the
 * first request, so initData has to have run first. Both refresh and load-more go through getData,
 * which fetches page num of PAGE_SIZE rows and hands the parsed list to setDatas. setDatas
 * replaces or appends the rows and tells the adapter whether more pages remain. The shared num
 * field holds the last page requested, and tapping a row opens Car4SWebActivity with that
 * promotion's URL.
 */
package com.gardatra.ui.activity.home.lmsj.car4s;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.PromotionEntity;
import com.gardatra.ui.divider.DividerListItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Car4S优惠促销
 */

public class PromotionActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private Context mContext;
    private View status_bar_content;
    private RecyclerView promotion_list;
    private LoadingLayout loadingLayout;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Backing list handed to the adapter at construction; later page results reach the adapter
     * through setDatas.
     */
    private List<PromotionEntity> promotionList;
    private PromotionListAdapter adapter;
    private Gson gson;

    /**
     * Dealer id read from the launching intent and put into every request path as-is, so a missing
     * extra becomes the text "null" in the URL.
     */
    private String eid;
    /**
     * 1-based page number of the most recent request: reset to 1 on refresh, incremented before
     * each load-more and decremented when that load-more fails.
     */
    private int num = 1;

    /**
     * Also the threshold in setDatas: a page with fewer rows than this ends paging.
     */
    private static final int PAGE_SIZE = 15; //每页大小

    private String promotion_detailURL;

    private static final String GET_DATA_URL = "/rest/e-s4/grouplist/";//Car4s促销界面获取数据接口

    /**
     * Flag values passed to getData to choose how a response is applied.
     */
    private static final int REFRESH = 0;//下拉刷新
    private static final int LOAD_MORE = 1;//加载更多

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        eid = getIntent().getStringExtra("eid");

        promotionList = new ArrayList<>();
        // Built here because initView registers its load-more and click listeners on this adapter.
        adapter = new PromotionListAdapter(R.layout.item_promotion_list,promotionList);

    }

    /**
     * Requests page num for the current dealer, e.g. page 2 goes to the data host plus
     * /rest/e-s4/grouplist/<eid>/2/15; flag says whether the result replaces the list (REFRESH) or
     * is appended (LOAD_MORE).
     */
    private void getData(int num, final int flag) {
        GetRequest getRequest = OkGo.get(UrlUtil.getDataUrlHead() + GET_DATA_URL + eid + "/" + num + "/" + PAGE_SIZE)
                .tag(mContext);

        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                List<PromotionEntity> datas = gson.fromJson(response.body(), new TypeToken<List<PromotionEntity>>(){}.getType());

                // A body of two characters or fewer, such as an empty JSON array "[]", counts as
                // no data.
                if(response.body().length()>2){
                    switch (flag){
                        case REFRESH:
                            // A refresh swaps in the first page and only then re-enables
                            // load-more, which was switched off when the refresh started.
                            setDatas(true,datas);

                            swipeRefreshLayout.setRefreshing(false);
                            adapter.setEnableLoadMore(true);

                            break;
                        case LOAD_MORE:
                            setDatas(false,datas);
                            break;
                    }

                    // The content view is shown after any non-empty page, replacing a Loading or
                    // Empty state.
                    loadingLayout.setStatus(LoadingLayout.Success);
                }else {
                    // An empty first page shows the empty text set in initView; an empty later
                    // page only tells the adapter there is nothing more to load.
                    if(flag == REFRESH){
                        swipeRefreshLayout.setRefreshing(false);
                        loadingLayout.setStatus(LoadingLayout.Empty);
                    }else {
                        adapter.loadMoreEnd(false);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if(flag == REFRESH){
                    swipeRefreshLayout.setRefreshing(false);
                    // A failed refresh keeps showing rows already loaded and switches to the error
                    // state only when nothing has been loaded.
                    loadingLayout.setStatus(adapter.getData().isEmpty() ? LoadingLayout.Error : LoadingLayout.Success);
                }else {
                    // Undo the increment from onLoadMoreRequested so the retry asks for the same
                    // page, e.g. a failed page 3 leaves num at 2 and the next load-more requests 3
                    // again.
                    PromotionActivity.this.num--;
                    adapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_promotion);

        initTitleBar();
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.theme_blue);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restart at page 1 and keep load-more off so no page request for load-more starts
                // until the refresh succeeds.
                num = 1;
                adapter.setEnableLoadMore(false);
                getData(num,REFRESH);
            }
        });

        promotion_list = (RecyclerView) findViewById(R.id.promotion_list_lv);
        promotion_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false));
        promotion_list.addItemDecoration(new DividerListItemDecoration(mContext,LinearLayoutManager.VERTICAL,R.color.bg_layout));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // num moves forward before the request, and onError moves it back if this page
                // fails.
                num = num+1;
                getData(num,LOAD_MORE);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                PromotionEntity promotionEntity = (PromotionEntity) adapter.getItem(i);

                promotion_detailURL = promotionEntity.getUrl();

                Intent intent = new Intent();
                intent.setClass(PromotionActivity.this, Car4SWebActivity.class);
                // The extra keys, spelling included, must match the ones the receiving activity
                // reads.
                intent.putExtra("isCarDetial", false);
                intent.putExtra("promotion_detial_url", promotion_detailURL);
                startActivity(intent);
            }
        });

        promotion_list.setAdapter(adapter);

        loadingLayout.setEmptyText("暂无优惠促销");
        // Start in the loading state with load-more off; the first request uses REFRESH, so its
        // result takes the same path as a pull-down.
        loadingLayout.setStatus(LoadingLayout.Loading);

        adapter.setEnableLoadMore(false);
        getData(num,REFRESH);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    /**
     * Shows the status-bar spacer only on KitKat (API 19), hides it above that and leaves it
     * untouched below, with onResume repeating the check; the back button hides the soft keyboard
     * before finishing.
     */
    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {

            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        LinearLayout title_bar_ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout title_bar_ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView title_bar_tv_title = (TextView) findViewById(R.id.title_bar_tv_title);

        title_bar_ll_location.setVisibility(View.GONE);
        title_bar_ll_back.setVisibility(View.VISIBLE);
        title_bar_tv_title.setText("优惠促销");
        title_bar_tv_title.setTextSize(18);

        title_bar_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).
                        hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                PromotionActivity.this.finish();
            }
        });
    }

    /**
     * Applies one page: isRefresh replaces the rows, otherwise they are appended, and a null list
     * counts as size 0. With PAGE_SIZE 15, a page of 15 rows marks loading complete so another
     * page can be requested, while 9 rows marks the end; isRefresh is passed to loadMoreEnd so a
     * short first page is handled differently from a short later one.
     */
    private void setDatas(boolean isRefresh,List datas) {
        int size = 0;
        if (datas == null) {
            size = 0;
        } else {
            size = datas.size();
        }
        if (isRefresh) {
            adapter.setNewData(datas);
        } else {
            adapter.addData(datas);
        }
        if (size < PAGE_SIZE) {//第一页如果不够一页或者其他页数量不够一页
            //the end
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {

            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    class PromotionListAdapter extends BaseQuickAdapter<PromotionEntity, BaseViewHolder>{

        public PromotionListAdapter(int layoutResId, List<PromotionEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, PromotionEntity promotionEntity) {
            // The image URL is the image host prefix joined to the entity's relative path, and the
            // placeholder stays until the image arrives.
            Glide.with(mContext)
                    .load(UrlUtil.getImgUrlHead()+promotionEntity.getImageUrl())
                    .placeholder(R.drawable.waitting_4s)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into((ImageView) baseViewHolder.getView(R.id.item_promotion_img));

            ((TextView)baseViewHolder.getView(R.id.item_promotion_title)).setText(promotionEntity.getTitle());
            ((TextView)baseViewHolder.getView(R.id.item_promotion_publish_time)).setText(promotionEntity.getStartDay());
            ((TextView)baseViewHolder.getView(R.id.item_promotion_left_time)).setText(promotionEntity.getDays()+"天");
        }
    }
}
