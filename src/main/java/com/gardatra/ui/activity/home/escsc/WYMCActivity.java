/*
 * Lists the current user's used-car sale entries in pages of 10 from a REST endpoint keyed by the
 * user's phone number. A SpringView pull-down resets to page 1 and replaces the list, and a
 * pull-up requests the next page and appends to it. Both paths go through getData, which updates
 * the shared listBeanList, the adapter and the LoadingLayout status. onResume and refresh() reload
 * page 1. Tapping an entry opens its URL in MyPrimWebActivity, and the broadcast button starts
 * WYMCStepActivity.
 */
package com.gardatra.ui.activity.home.escsc;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.adapter.WYMCAdapter;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.WYMCListBean;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.gardatra.ui.divider.DividerDrawableListItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要卖车
 */
public class WYMCActivity extends BaseActivity {
    /**
     * Request tags passed to getData: REFRESH replaces the list, and LOAD_MORE appends to it.
     */
    private static final int REFRESH = 0;
    private static final int LOAD_MORE = 1;
    private static final String GET_WYMC_INFO_URL = "/rest/usedcar/listbyMemberMp/";

    private Context mContext;
    private LoadingLayout loadingLayout;
    private SpringView springView;
    private RecyclerView recyclerView;
    private TextView tv_Broadcast_Car;

    private Gson gson;
    /**
     * 1-based index of the last requested page. Load-more raises it before the request and rolls
     * it back when that page yields nothing.
     */
    private int page = 1;
    private WYMCAdapter adapter;
    private List<WYMCListBean> listBeanList;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        listBeanList = new ArrayList<>();
        // The adapter holds the same list instance, so getData updates the rows by changing
        // listBeanList and calling notifyDataSetChanged.
        adapter = new WYMCAdapter(this,listBeanList);
    }

    /**
     * For page 2 the request path ends in "/listbyMemberMp/<phone>/2/10", meaning page 2 with 10
     * items. The request is tagged with the activity context, the key OkGo uses to cancel requests
     * by tag.
     */
    private void getData(final int page, final int tag) {
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_WYMC_INFO_URL +
                UserInfoUtil.getUserPhoneNum(mContext) + "/"+ page +"/10")
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body of length 2 or less, such as "[]", counts as no data. Anything
                        // longer is parsed as a JSON array of WYMCListBean.
                        if (response.body().length() > 2){
                            List<WYMCListBean> data =
                                    gson.fromJson(response.body(), new TypeToken<List<WYMCListBean>>(){}.getType());
                            if (tag == REFRESH) {
                                listBeanList.clear();
                            } 
                            listBeanList.addAll(data);
                            adapter.notifyDataSetChanged();
                            loadingLayout.setStatus(LoadingLayout.Success);
                        }else {
                            if (tag == REFRESH) {
                                loadingLayout.setStatus(LoadingLayout.Empty);
                            }else {
                                // The rollback only happens if no newer request has moved page. If
                                // load-more for page 3 comes back empty while page is still 3,
                                // page drops to 2, so the next pull-up asks for page 3 again.
                                if (WYMCActivity.this.page == page) {
                                    WYMCActivity.this.page = page - 1;
                                }
                                loadingLayout.setStatus(LoadingLayout.Success);
                            }
                        }
                        // This runs on every success path, so the header or footer animation
                        // always ends.
                        springView.onFinishFreshAndLoad();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed refresh swaps the whole view to the error state. A failed
                        // load-more keeps the current rows and rolls back page like the empty
                        // case.
                        if (tag == REFRESH) {
                            loadingLayout.setStatus(LoadingLayout.Error);
                        } else {
                            if (WYMCActivity.this.page == page) {
                                WYMCActivity.this.page = page - 1;
                            }
                            loadingLayout.setStatus(LoadingLayout.Success);
                        }
                        springView.onFinishFreshAndLoad();
                    }
        });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_wymc);
        initTitleBar();
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        springView = (SpringView) findViewById(R.id.springview);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        tv_Broadcast_Car = (TextView) findViewById(R.id.tv_broadcast_car);

        springView.setHeader(new DefaultHeader(mContext));
        springView.setFooter(new DefaultFooter(mContext));
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down always restarts from page 1, so the REFRESH reply replaces whatever
                // pages were appended before.
                page = 1;
                getData(page,REFRESH);
            }

            @Override
            public void onLoadmore() {
                // The page is raised before the request, and getData lowers it again if that page
                // brings nothing back or fails.
                page++;
                getData(page,LOAD_MORE);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        recyclerView.addItemDecoration(new DividerDrawableListItemDecoration(mContext, DividerItemDecoration.VERTICAL));

        adapter.setOnItemClickListener(new WYMCAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes listBeanList directly, which is the same list the adapter
                // shows.
                WYMCListBean listBean = listBeanList.get(position);
                Intent intent = new Intent(mContext, MyPrimWebActivity.class);
                intent.putExtra("web_url",listBean.getUrl());
                intent.putExtra("title","二手车详情");
                startActivity(intent);
            }
        });

        recyclerView.setAdapter(adapter);

        loadingLayout.setEmptyText("暂无发布二手车");
        // The loading view stays up until the first reply sets Success, Empty or Error.
        loadingLayout.setStatus(LoadingLayout.Loading);
        tv_Broadcast_Car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,WYMCStepActivity.class);
                startActivity(intent);
            }
        });

        // Starts the first page-1 request after the views and listeners are in place. onResume
        // also requests page 1.
        getData(page,REFRESH);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen, for example from WYMCStepActivity, reloads from page 1.
        page = 1;
        getData(page,REFRESH);
    }

    private void initTitleBar() {
        View status_bar_content = findViewById(R.id.status_bar_content);
        // The status bar spacer is shown only on KitKat exactly and hidden on later versions.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        }else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView title = (TextView) findViewById(R.id.title_bar_tv_title);
        location.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        title.setText("我要卖车");
        title.setTextSize(18);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    /**
     * Reloads from page 1, the same as a pull-down.
     */
    public void refresh() {
        page = 1;
        getData(page,REFRESH);
    }
}
