/*
 * Lists the car model entries passed to newInstance in a vertical list that cannot scroll itself,
 * and opens a web page for the tapped model in MyPrimWebActivity. initView copies the argument
 * list and wires the adapter. getRecyclerViewHeight then reports the list's height from a fixed
 * row height, so it must not be called before initView.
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
import com.gardatra.control.adapter.WSCSCarModelAdapter;
import com.gardatra.control.util.UIUtil;
import com.gardatra.model.WSCSCarModelDetailBean;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.gardatra.ui.divider.DividerListItemDecoration;
import com.tsjsr.hbdriverlibs.ui.BaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WSCSCarModelFragment extends BaseFragment
{
    private List<WSCSCarModelDetailBean.ModelListBean> modelListBeanList;
    private WSCSCarModelAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Set from getContext() in initView, and null until then.
     */
    private Context mContext;
    private LinearLayoutManager layoutManager;

    @Override
    public void initData()
    {

    }

    public static Fragment newInstance(List<WSCSCarModelDetailBean.ModelListBean> modelListBeen)
    {
        WSCSCarModelFragment fragment = new WSCSCarModelFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ModelList", (Serializable) modelListBeen);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container)
    {
        mContext = getContext();
        modelListBeanList = new ArrayList<>();
        // The list must have been stored by newInstance. A missing or null entry makes addAll
        // below throw.
        List<WSCSCarModelDetailBean.ModelListBean> list = (List<WSCSCarModelDetailBean.ModelListBean>) getArguments().getSerializable("ModelList");
        modelListBeanList.addAll(list);
        adapter = new WSCSCarModelAdapter(mContext, modelListBeanList);
        View view = inflater.inflate(R.layout.fragment_wscs_car_model, container, false);
        recyclerView = view.findViewById(R.id.recyclerview);
        // Vertical scrolling is turned off, so the list shows only as many rows as its own height
        // allows.
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        {
            @Override
            public boolean canScrollVertically()
            {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        DividerListItemDecoration decoration = new DividerListItemDecoration(mContext, LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(decoration);
        adapter.setOnItemClickListener(new WSCSCarModelAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                Intent intent = new Intent(mContext, MyPrimWebActivity.class);
                // The page address is a fixed string with the model id appended after the question
                // mark. The position indexes modelListBeanList, the same list the adapter was
                // given.
                intent.putExtra("web_url", "http://m.carsite.example/cars/parserduibi/cardetail.html?" +
                        modelListBeanList.get(position).getId());
                intent.putExtra("title", "年款详情");
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);
        return view;
    }

    /**
     * Estimates the list height as the item count times 110 dp, converted to pixels; for example,
     * 3 items give 330 dp. It assumes every row is 110 dp tall.
     */
    public int getRecyclerViewHeight()
    {
        return adapter.getItemCount() * UIUtil.dip2px(mContext, 110);
    }
}
