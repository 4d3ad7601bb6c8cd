/*
 * Lists the review articles passed to newInstance in a vertical list that cannot scroll itself,
 * and opens the tapped article's URL in MyPrimWebActivity with sharing turned on. initView copies
 * the argument list and wires the adapter. getRecyclerViewHeight derives the list height from a
 * fixed row height and needs initView to have run.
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
import com.gardatra.control.adapter.WSCSPingCeAdapter;
import com.gardatra.control.util.UIUtil;
import com.gardatra.model.WSCSCarModelDetailBean;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.gardatra.ui.divider.DividerListItemDecoration;
import com.tsjsr.hbdriverlibs.ui.BaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WSCSPingCeFragment extends BaseFragment
{
    private List<WSCSCarModelDetailBean.PingceListBean> pingceListBeanList;
    private RecyclerView recyclerView;
    private WSCSPingCeAdapter adapter;
    /**
     * Set from getContext() in initView. getRecyclerViewHeight relies on it.
     */
    private Context mContext;

    @Override
    public void initData()
    {

    }

    public static Fragment newInstance(List<WSCSCarModelDetailBean.PingceListBean> pingceListBeen)
    {
        WSCSPingCeFragment fragment = new WSCSPingCeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PingCeList", (Serializable) pingceListBeen);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container)
    {
        mContext = getContext();
        pingceListBeanList = new ArrayList<>();
        // Reads the list stored by newInstance. A missing entry makes addAll throw.
        List<WSCSCarModelDetailBean.PingceListBean> list = (List<WSCSCarModelDetailBean.PingceListBean>) getArguments().getSerializable("PingCeList");
        pingceListBeanList.addAll(list);
        adapter = new WSCSPingCeAdapter(mContext, pingceListBeanList);
        View view = inflater.inflate(R.layout.fragment_wscs_car_pingce, container, false);
        recyclerView = view.findViewById(R.id.recyclerview);
        // Scrolling is disabled, so the list shows only the rows its own height allows.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        {
            @Override
            public boolean canScrollVertically()
            {
                return false;
            }
        });
        DividerListItemDecoration decoration = new DividerListItemDecoration(mContext, LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(decoration);
        adapter.setOnItemClickListener(new WSCSPingCeAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // The position indexes the same list the adapter was given, so it maps straight to
                // the tapped article.
                WSCSCarModelDetailBean.PingceListBean bean = pingceListBeanList.get(position);
                Intent intent = new Intent();
                intent.setClass(mContext, MyPrimWebActivity.class);
                intent.putExtra("web_url", bean.getUrl());
                intent.putExtra("title", "评测");
                intent.putExtra("ShareAble", true);
                // The article title serves as both the share title and the share text.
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
     * Estimates the height as the item count times 96 dp, in pixels; for example, 4 articles give
     * 384 dp. Rows taller than 96 dp make the estimate too small.
     */
    public int getRecyclerViewHeight()
    {
        return  adapter.getItemCount() * UIUtil.dip2px(mContext, 96);
    }
}
