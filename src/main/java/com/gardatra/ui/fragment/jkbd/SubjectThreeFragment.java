/*
 * Shows a paged list of JKBDListBean items in a RecyclerView inside a SpringView, fetched as JSON
 * strings through OkGo. initView builds the list, the adapter and the views, then calls doRefresh
 * for page 1. Pulling down calls doRefresh again, and pulling up advances num and calls
 * doLoadMore. Both requests share jkbdListBeanList, which the adapter displays, and the page
 * counter num. Every callback ends with onFinishFreshAndLoad so the SpringView header or footer
 * stops, and only refresh results change the LoadingLayout status.
 */
package com.gardatra.ui.fragment.jkbd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.adapter.JKBDRecyclerAdapter;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.JKBDListBean;
import com.gardatra.ui.divider.DividerListItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseFragment;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 科目三页面
 */
public class SubjectThreeFragment extends BaseFragment {
    /**
     * Path shared by refresh and load-more; the full URL is the data host, this path, "315", type,
     * the page number and "/15", so page 3 becomes host + "/rest/news/list/315/14/3/15".
     */
    private static final String GET_SUBJECT_THREE_INFO_URL = "/rest/news/list/";
    private Context mContext;
    private SpringView mSpringView;
    private LoadingLayout loadingLayout;
    private Gson gson;
    /**
     * Owned by the fragment and handed by reference to the adapter, so the RecyclerView shows
     * whatever the callbacks put here once notifyDataSetChanged runs.
     */
    private List<JKBDListBean> jkbdListBeanList;
    private JKBDRecyclerAdapter adapter;
    private String type = "/14/";//科目三
    /**
     * One-based page counter that load-more requests; onLoadmore raises it before the request and
     * the load-more error path lowers it again.
     */
    private int num = 1;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        mContext = getContext();
        gson = new Gson();
        jkbdListBeanList = new ArrayList<>();
        // The adapter keeps this same list instance, so the callbacks must mutate it in place;
        // assigning a new list to jkbdListBeanList would cut it off from the adapter.
        adapter = new JKBDRecyclerAdapter(mContext,jkbdListBeanList);

        View view = inflater.inflate(R.layout.fragment_subject_three, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.fragment_item_subject_three_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerListItemDecoration(mContext, LinearLayoutManager.VERTICAL));

        loadingLayout = view.findViewById(R.id.loading_layout);
        mSpringView = view.findViewById(R.id.fragment_item_subject_three_springview);
        mSpringView.setHeader(new DefaultHeader(mContext));
        mSpringView.setFooter(new DefaultFooter(mContext));
        // Both the header and footer must be set before this listener fires, since each callback
        // ends their animation with onFinishFreshAndLoad.
        mSpringView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                doRefresh();
            }

            @Override
            public void onLoadmore() {
                // Raised before the request so the URL names the next page; after a refresh num is
                // 1, so the first pull-up asks for page 2.
                num++;
                doLoadMore(num);
            }
        });
        // The request is asynchronous. The status set next stays until the callback sets 0 or 1,
        // or the error status when the first load fails.
        doRefresh();
        loadingLayout.setStatus(LoadingLayout.Loading);
        return view;
    }

    @Override
    public void initData() {

    }

    /**
     * 加载更多
     */
    private void doLoadMore(int num) {
        // The parameter num shadows the field, so the URL uses the value passed in from
        // onLoadmore.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_SUBJECT_THREE_INFO_URL + "315" + type + num + "/15")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body of two characters or fewer, such as "[]", counts as no further
                        // items and leaves the list unchanged.
                        if (response.body().length() > 2) {
                            // Gson parses the body as a JSON array; the anonymous TypeToken
                            // subclass carries the generic List<JKBDListBean> type, which a plain
                            // class literal would lose.
                            List<JKBDListBean> jkbdListBeans = gson.fromJson(response.body(), new TypeToken<List<JKBDListBean>>() {
                            }.getType());
                            // Appends after the items already shown, so earlier pages stay above
                            // in request order.
                            jkbdListBeanList.addAll(jkbdListBeans);
                            adapter.notifyDataSetChanged();
                        }
                        // Runs on both branches so the footer stops whether or not items arrived.
                        mSpringView.onFinishFreshAndLoad();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Undoes the raise from onLoadmore so the next pull-up retries the same
                        // page instead of skipping it; the outer-class qualifier is needed because
                        // the parameter num hides the field.
                        SubjectThreeFragment.this.num--;
                        mSpringView.onFinishFreshAndLoad();
                    }
                });
    }

    /**
     * 刷新
     */
    private void doRefresh() {
        // Always asks for page 1 with 15 items; num is reset only when page 1 replaces the list.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_SUBJECT_THREE_INFO_URL + "315" + type + "1/15")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Same length threshold as load-more; only a longer body switches the
                        // status to Success and replaces the list.
                        if (response.body().length() > 2) {
                            loadingLayout.setStatus(LoadingLayout.Success);
                            List<JKBDListBean> jkbdListBeans = gson.fromJson(response.body(), new TypeToken<List<JKBDListBean>>() {
                            }.getType());
                            // Reset with the list so the next pull-up continues at page 2 after
                            // page 1 is shown again.
                            num = 1;
                            if (jkbdListBeanList.size() > 0) {
                                jkbdListBeanList.clear();
                            }
                            // Clearing and then adding makes the list hold exactly the items of
                            // page 1.
                            jkbdListBeanList.addAll(jkbdListBeans);
                            adapter.notifyDataSetChanged();
                        } else {
                            // The list is not cleared here, so items from an earlier load stay in
                            // the adapter behind the empty status.
                            loadingLayout.setStatus(LoadingLayout.Empty);
                        }
                        mSpringView.onFinishFreshAndLoad();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Only a failed first load; a failed pull-to-refresh keeps the shown list.
                        if (jkbdListBeanList.isEmpty()) {
                            loadingLayout.setStatus(LoadingLayout.Error);
                        }
                        mSpringView.onFinishFreshAndLoad();
                    }
                });
    }
}
