/*
 * Shows a grid of LMSJGridViewBean entries, each with an image and a name, and opens another
 * activity when a cell is tapped. The entries arrive through newInstance, which stores them in the
 * fragment arguments under "GridInfo". initView reads them back, copies them into gridViewBeanList
 * and gives that list to the inner LMSJGridViewAdapter. The target of a tap depends on the entry's
 * id and on whether the user is logged in.
 */
package com.gardatra.ui.fragment.lmsj;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.LMSJGridViewBean;
import com.gardatra.ui.activity.home.lmsj.LMSJMembersActivity;
import com.gardatra.ui.activity.home.lmsj.school_driver.DiverSchoolRegActivity;
import com.tsjsr.hbdriverlibs.ui.BaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 联盟商家二级页面栏目提项目
 */
public class LMSJItemFragment extends BaseFragment {
    private Context mContext;
    private List<LMSJGridViewBean> gridViewBeanList;
    private LMSJGridViewAdapter adapter;
    private GridView gridView;

    /**
     * The fragment must be created through this method, since initView reads the "GridInfo"
     * argument without a null check; the list passed in must be Serializable or the cast below
     * throws ClassCastException.
     */
    public static LMSJItemFragment newInstance(List<LMSJGridViewBean> gridViewBeanList){
        LMSJItemFragment itemFragment = new LMSJItemFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("GridInfo", (Serializable) gridViewBeanList);
        itemFragment.setArguments(bundle);
        return itemFragment;
    }


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // Set before the adapter is built, because the adapter's constructor takes its
        // LayoutInflater from mContext.
        mContext = getActivity();
        gridViewBeanList = new ArrayList<>();
        // Unchecked cast back to the list type stored by newInstance; the entries are copied into
        // a fresh list that the adapter then reads.
        List<LMSJGridViewBean> gridViewBeans = (List<LMSJGridViewBean>) getArguments().getSerializable("GridInfo");
        gridViewBeanList.addAll(gridViewBeans);

        View view = inflater.inflate(R.layout.fragment_item_lmsj, container, false);
        gridView = view.findViewById(R.id.fragment_item_lmsj_gridview);
        adapter = new LMSJGridViewAdapter(gridViewBeanList);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The entry's id must not be null, as equals is called on it; only the id "10"
                // depends on login state.
                if (gridViewBeanList.get(position).getId().equals("10")) {   //驾校报名
                    // Logged in, the entry opens LMSJMembersActivity with its id and name;
                    // otherwise DiverSchoolRegActivity opens with no extras.
                    if (UserInfoUtil.isLogin(mContext)) {
                        intent.setClass(mContext, LMSJMembersActivity.class);
                        intent.putExtra("id",gridViewBeanList.get(position).getId());
                        intent.putExtra("title", gridViewBeanList.get(position).getName());
                    } else {
                        intent.setClass(mContext, DiverSchoolRegActivity.class);
                    }
                }else {
                    // Every other id always opens LMSJMembersActivity with the entry's id and name
                    // as the "id" and "title" extras.
                    intent.setClass(mContext, LMSJMembersActivity.class);
                    intent.putExtra("id",gridViewBeanList.get(position).getId());
                    intent.putExtra("title", gridViewBeanList.get(position).getName());
                }
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void initData() {
    }

    /**
     * Inner class so it can use mContext from the enclosing fragment; it displays the list passed
     * in without copying it.
     */
    class LMSJGridViewAdapter extends BaseAdapter {
        private List<LMSJGridViewBean> lists;
        private LayoutInflater inflater;

        public LMSJGridViewAdapter(List<LMSJGridViewBean> lists) {
            this.lists = lists;
            this.inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids are not stable if the list changes order.
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A new cell is inflated only when no recycled view is offered; its views are looked
            // up once and kept in the tag for reuse.
            if (convertView == null){
                convertView = inflater.inflate(R.layout.item_league_business_gridview,parent,false);
                holder = new ViewHolder();
                holder.img = convertView.findViewById(R.id.img_item_gridview);
                holder.tv = convertView.findViewById(R.id.tv_item_gridview);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Loads each image again on every bind, showing the placeholder until it arrives, and
            // keeps it in Glide's disk cache.
            Glide.with(mContext).load(lists.get(position).getImageUrl())
                    .placeholder(R.drawable.watting_square)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.img);
            holder.tv.setText(lists.get(position).getName());
            return convertView;
        }

        class ViewHolder {
            ImageView img;
            TextView tv;
        }
    }
}
