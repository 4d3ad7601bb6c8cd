/*
 * Shows the signed-in member's giving records in a list that can be pulled to refresh. initView
 * builds the title bar, the list and the refresh control, then requests the records; onResume and
 * each pull request them again. Each request posts the member id, parses the reply with Gson, and
 * on a successful reply with a non-null list hands that list to the adapter. Every successful
 * reply stops the spinner and sets the loading layout to Success. The request is tagged with
 * mContext, so it relies on initData having set that field first.
 */
package com.gardatra.ui.activity.mine;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.ui.activity.mine.adapter.ZengSongDetailsAdapter;
import com.gardatra.ui.activity.mine.model.ZengSongListBean;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class MyZengSongtActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private LoadingLayout loadingLayout;
    private TextView tv_Title_Top;
    private LinearLayout ll_Close;
    private RecyclerView recycler_huodong_details;
    private Gson gson;
    private ZengSongDetailsAdapter zengSongDetailsAdapter;
    /**
     * Given to the adapter at construction; after each successful load this field points at the
     * response's list, which is pushed to the adapter through setList.
     */
    private List<ZengSongListBean.DataBean.ListBean> list = new ArrayList<>();
    //下拉刷新控件
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Path appended to the host from UrlUtil.getHuoDongUrlHead.
     */
    private static final String GETZENGSONGLIST = "/api/givingRecords/list";

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_zengsong);
        RelativeLayout bar = (RelativeLayout) findViewById(R.id.bar);
        LinearLayout ll = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_Back = (LinearLayout) findViewById(R.id.title_bar_ll_back);

        tv_Title_Top = (TextView) findViewById(R.id.title_bar_tv_title);
        // Hides the location area of the shared title bar, which this page does not use.
        ll.setVisibility(View.GONE);
        tv_Title_Top.setText("我的赠送");
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.theme_blue);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        recycler_huodong_details = (RecyclerView) findViewById(R.id.recycler_huodong_details);
        zengSongDetailsAdapter = new ZengSongDetailsAdapter(this, list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_huodong_details.setLayoutManager(linearLayoutManager);
        recycler_huodong_details.setAdapter(zengSongDetailsAdapter);
        recycler_huodong_details.setNestedScrollingEnabled(false);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.theme_blue);
        // A pull re-runs the same request; the spinner is stopped in both the success and error
        // callbacks.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doRefresh();
            }
        });

        ll_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // First load; onResume triggers another load each time the page becomes visible.
        getZengSongList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads whenever the page returns to the foreground, so the list reflects the server
        // each time it is shown.
        getZengSongList();
    }

    /**
     * 获取赠送记录
     */
    private void getZengSongList() {
        // Sends the member id as the uid form field; the mContext tag lets OkGo find or cancel
        // this request by tag.
        OkGo.<String>post(UrlUtil.getHuoDongUrlHead() + GETZENGSONGLIST).params("uid", UserInfoUtil.getMemberId(MyZengSongtActivity.this))
                .tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ZengSongListBean bean = new Gson().fromJson(response.body(),ZengSongListBean.class);
                // Whatever the outcome of a parsed reply, the spinner stops and the loading layout
                // shows Success; only a successful reply with a non-null list changes the rows.
                if(bean.isSuccess()){
                    if(bean.getData().getList() != null){
                        // Empties the previous rows before list is pointed at the new response
                        // list and given to the adapter.
                        if(list.size() != 0){
                            list.clear();
                        }
                        list = bean.getData().getList();
                        zengSongDetailsAdapter.setList(list);
                        swipeRefreshLayout.setRefreshing(false);
                        loadingLayout.setStatus(LoadingLayout.Success);
                    }else {
                        //结束下拉刷新
                        swipeRefreshLayout.setRefreshing(false);
                        loadingLayout.setStatus(LoadingLayout.Success);
                    }
                }else {
                    // A reply flagged unsuccessful leaves the rows already shown in place.
                    swipeRefreshLayout.setRefreshing(false);
                    loadingLayout.setStatus(LoadingLayout.Success);
                }
            }

            // On a network or HTTP error only the spinner is stopped; the loading layout status is
            // not changed here.
            @Override
            public void onError(Response<String> response) {
                //结束下拉刷新
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Pull-to-refresh entry point; it repeats the full list request with no paging.
     */
    private void doRefresh() {
        getZengSongList();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

}
