/*
 * Shows the 提车 list passed to newInstance and opens a tapped article in MyPrimWebActivity.
 * newInstance stores the list in the arguments under "TiCheList", and initView copies it into
 * ticheListBeanList. That one list is indexed by both WSCSTiCheAdapter and the click handler, so a
 * row position maps straight to its bean. The list never scrolls by itself; getRecyclerViewHeight
 * gives its full height from the row count. initView must run before getRecyclerViewHeight,
 * because adapter and mContext are set there.
 */
package com.gardatra.ui.fragment.wscs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.adapter.WSCSTiCheAdapter;
import com.gardatra.control.util.UIUtil;
import com.gardatra.model.WSCSCarModelDetailBean;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.gardatra.ui.divider.DividerListItemDecoration;
import com.tsjsr.hbdriverlibs.ui.BaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 提车 tab of a car model: owners' pick-up articles, laid out like the 评测 tab (WSCSPingCeFragment)
 * with the same row layout, without scrolling. Tapping one opens it in the web screen with sharing
 * enabled.
 */
public class WSCSTiCheFragment extends BaseFragment {
    private List<WSCSCarModelDetailBean.TicheListBean> ticheListBeanList;
    private WSCSTiCheAdapter adapter;
    private Context mContext;

    @Override
    public void initData() {
    }

    public static Fragment newInstance(List<WSCSCarModelDetailBean.TicheListBean> ticheListBeen) {
        WSCSTiCheFragment fragment = new WSCSTiCheFragment();
        Bundle bundle = new Bundle();
        // The cast succeeds only for a list class that implements Serializable, such as ArrayList;
        // any other List throws ClassCastException here.
        bundle.putSerializable("TiCheList", (Serializable) ticheListBeen);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        mContext = getContext();
        ticheListBeanList = new ArrayList<>();
        // If the fragment was not built through newInstance, the arguments or the "TiCheList"
        // entry are null, and this line throws NullPointerException.
        ticheListBeanList.addAll((List<WSCSCarModelDetailBean.TicheListBean>) getArguments().getSerializable("TiCheList"));
        adapter = new WSCSTiCheAdapter(mContext, ticheListBeanList);
        View view = inflater.inflate(R.layout.fragment_wscs_car_pingce, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        // canScrollVertically returning false means the RecyclerView never scrolls itself, so
        // vertical drags go to a scrolling parent and every row must fit in the height the parent
        // gives.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.addItemDecoration(new DividerListItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        adapter.setOnItemClickListener(new WSCSTiCheAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the same list the adapter was built from, so rows and beans
                // line up.
                WSCSCarModelDetailBean.TicheListBean bean = ticheListBeanList.get(position);
                Intent intent = new Intent(mContext, MyPrimWebActivity.class);
                intent.putExtra("web_url", bean.getUrl());
                intent.putExtra("title", "提车");
                intent.putExtra("ShareAble", true);
                // The article title is used as both the share title and the share text.
                intent.putExtra("share_title", bean.getTitle());
                intent.putExtra("share_content", bean.getTitle());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);
        return view;
    }

    /**
     * Row count × 96dp in pixels, the same row height as the 评测 tab.
     */
    public int getRecyclerViewHeight() {
        // An empty list gives 0, and each row adds 96dp converted to pixels by UIUtil.dip2px.
        return adapter.getItemCount() * UIUtil.dip2px(mContext, 96);
    }
}
