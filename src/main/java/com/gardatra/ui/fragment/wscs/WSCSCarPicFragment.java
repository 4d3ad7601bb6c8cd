/*
 * Shows the pictures passed to newInstance in a three-column grid and opens ShowImgActivity on the
 * tapped one. initView builds an array of full image addresses once, in the same order as the
 * adapter's list. Every click hands that whole array, plus the tapped position, to the viewer.
 */
package com.gardatra.ui.fragment.wscs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.adapter.WSCSCarPicAdapter;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.WSCSCarModelDetailBean;
import com.gardatra.ui.activity.web.ShowImgActivity;
import com.gardatra.ui.divider.DividerGridItemDecoration;
import com.tsjsr.hbdriverlibs.ui.BaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WSCSCarPicFragment extends BaseFragment
{
    private List<WSCSCarModelDetailBean.PicListBean> picListBeanList;
    private RecyclerView recyclerView;
    private WSCSCarPicAdapter adapter;
    private Context mContext;
    /**
     * Full image addresses, index-aligned with picListBeanList.
     */
    private String[] imgUrls;

    @Override
    public void initData()
    {

    }

    public static Fragment newInstance(List<WSCSCarModelDetailBean.PicListBean> picListBeen)
    {
        Fragment fragment = new WSCSCarPicFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PicList", (Serializable) picListBeen);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container)
    {
        mContext = getContext();
        picListBeanList = new ArrayList<>();
        // Reads the list stored by newInstance. A missing entry makes addAll throw.
        List<WSCSCarModelDetailBean.PicListBean> list = (List<WSCSCarModelDetailBean.PicListBean>) getArguments().getSerializable("PicList");
        picListBeanList.addAll(list);
        // Each entry is the shared image prefix plus the item's relative path. With 5 pictures the
        // array has 5 entries, and tapping position 2 opens the viewer at the third.
        imgUrls = new String[picListBeanList.size()];
        for (int i = 0; i < picListBeanList.size(); i++)
        {
            imgUrls[i] = UrlUtil.getImgUrlHead() + picListBeanList.get(i).getPicUrl();
        }
        adapter = new WSCSCarPicAdapter(mContext, picListBeanList);
        View view = inflater.inflate(R.layout.fragment_wscs_car_pic, container, false);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3, LinearLayoutManager.VERTICAL, false));
        DividerGridItemDecoration decoration = new DividerGridItemDecoration(mContext, R.color.white);
        recyclerView.addItemDecoration(decoration);
        adapter.setOnItemClickListener(new WSCSCarPicAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                Intent intent = new Intent();
                intent.setClass(mContext, ShowImgActivity.class);
                // The array is built in initView and not updated afterwards, so it matches the
                // grid only while the list stays as it was loaded.
                intent.putExtra("img_Urls", imgUrls);
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        return view;
    }
}
