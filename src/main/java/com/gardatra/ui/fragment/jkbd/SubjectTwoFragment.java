/*
 * Shows a paged list of JKBDListBean items in a RecyclerView wrapped by a SpringView, loaded as
 * JSON strings with OkGo. initView creates the list, the adapter and the views and starts the
 * first doRefresh. A pull-down repeats doRefresh, and a pull-up raises num and calls doLoadMore.
 * The two request methods share jkbdListBeanList, which the adapter reads, and the counter num,
 * and each callback finishes the SpringView animation. Only refresh results set the LoadingLayout
 * status.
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
 * 科目二页面
 */
public class SubjectTwoFragment extends BaseFragment {
    /**
     * Combined with the data host, "315", type, the page number and "/15"; for page 2 the path is
     * "/rest/news/list/315/13/2/15".
     */
    private static final String GET_SUBJECT_TWO_INFO_URL = "/rest/news/list/";
    private Context mContext;
    private SpringView mSpringView;
    private LoadingLayout loadingLayout;
    private Gson gson;
    /**
     * The adapter reads this exact instance, so changes made here and followed by
     * notifyDataSetChanged are what the RecyclerView shows.
     */
    private List<JKBDListBean> jkbdListBeanList;
    private JKBDRecyclerAdapter adapter;
    private String type = "/13/";//科目二
    /**
     * Page last requested by load-more, starting at 1; raised before each load-more request and
     * lowered again when that request fails.
     */
    private int num = 1;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        mContext = getContext();
        gson = new Gson();
        jkbdListBeanList = new ArrayList<>();
        // The adapter holds a reference to this list, so the callbacks must change it in place and
        // never replace it.
        adapter = new JKBDRecyclerAdapter(mContext,jkbdListBeanList);

        View view = inflater.inflate(R.layout.fragment_subject_two, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.fragment_item_subject_two_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerListItemDecoration(mContext, LinearLayoutManager.VERTICAL));

        loadingLayout = view.findViewById(R.id.loading_layout);
        mSpringView = view.findViewById(R.id.fragment_item_subject_two_springview);
        mSpringView.setHeader(new DefaultHeader(mContext));
        mSpringView.setFooter(new DefaultFooter(mContext));
        // Header and footer are set first because each callback closes them through
        // onFinishFreshAndLoad.
        mSpringView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                doRefresh();
            }

            @Override
            public void onLoadmore() {
                // Raised before the request so doLoadMore asks for the next page; right after a
                // refresh this turns 1 into 2.
                num++;
                doLoadMore(num);
            }
        });
        // Runs asynchronously. The status set next holds until the callback replaces it with 0 or
        // 1, or with the error status when the first load fails.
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
        // The parameter num shadows the field, so the URL uses the page passed from onLoadmore.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_SUBJECT_TWO_INFO_URL + "315" + type + num + "/15")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body no longer than two characters, for example "[]", is treated as no
                        // more items and leaves the list as it is.
                        if (response.body().length() > 2) {
                            // The TypeToken subclass carries the generic List<JKBDListBean> type
                            // to Gson, which a plain class literal could not.
                            List<JKBDListBean> jkbdListBeans = gson.fromJson(response.body(), new TypeToken<List<JKBDListBean>>() {
                            }.getType());
                            // New items go after the ones already shown, keeping pages in request
                            // order.
                            jkbdListBeanList.addAll(jkbdListBeans);
                            adapter.notifyDataSetChanged();
                        }
                        // Runs on both branches so the footer stops even when nothing was added.
                        mSpringView.onFinishFreshAndLoad();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Takes back the raise from onLoadmore so the same page is asked for again
                        // on the next pull-up; the qualifier reaches the field past the parameter
                        // of the same name.
                        SubjectTwoFragment.this.num--;
                        mSpringView.onFinishFreshAndLoad();
                    }
                });
    }

    /**
     * 刷新
     */
    private void doRefresh() {
        // Page 1 of 15 items on every refresh; num is reset only when page 1 replaces the list.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_SUBJECT_TWO_INFO_URL + "315" + type + "1/15")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only a body longer than two characters sets Success and swaps in the new
                        // page.
                        if (response.body().length() > 2) {
                            loadingLayout.setStatus(LoadingLayout.Success);
                            List<JKBDListBean> jkbdListBeans = gson.fromJson(response.body(), new TypeToken<List<JKBDListBean>>() {
                            }.getType());
                            // Reset together with the list so the next load-more continues at page
                            // 2.
                            num = 1;
                            if (jkbdListBeanList.size() > 0) {
                                jkbdListBeanList.clear();
                            }
                            // After the clear above, the list holds exactly the items of page 1.
                            jkbdListBeanList.addAll(jkbdListBeans);
                            adapter.notifyDataSetChanged();
                        } else {
                            // The list keeps any earlier items here; only the status changes to
                            // empty.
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
