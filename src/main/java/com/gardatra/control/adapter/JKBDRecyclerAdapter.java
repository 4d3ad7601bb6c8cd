/*
 * RecyclerView adapter for a list of JKBDListBean articles. Each row shows the title, source name
 * and thumbnail. Tapping a row opens MyPrimWebActivity with the article URL and extras that turn
 * sharing on. The publish-time view is hidden on every bind, even though its text is still filled
 * in.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.DateUtil;
import com.gardatra.model.JKBDListBean;
import com.gardatra.model.NetUrlHeads;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;

import java.util.List;

public class JKBDRecyclerAdapter extends RecyclerView.Adapter<JKBDRecyclerAdapter.JKBDViewHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    private List<JKBDListBean> jkbdListBeanList;

    public JKBDRecyclerAdapter(Context mContext, List<JKBDListBean> jkbdListBeanList) {
        this.mContext = mContext;
        this.jkbdListBeanList = jkbdListBeanList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public JKBDViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_discovery_recyclerview, parent, false);
        return new JKBDViewHolder(view);
    }

    @Override
    public void onBindViewHolder(JKBDViewHolder holder, int position) {
        // Declared final so the click listener created below can capture this position's bean.
        final JKBDListBean jkbdListBean = jkbdListBeanList.get(position);
        //标题
        holder.mTitle.setText(jkbdListBean.getTitle());
        //来源
        holder.mFrom.setText(jkbdListBean.getSource_name());
        //发布时间
        holder.mPushTime.setVisibility(View.GONE);
        // The text still comes from DateUtil.getDatePoor, so removing the GONE above is all it
        // takes to show it again.
        holder.mPushTime.setText(DateUtil.getDatePoor(jkbdListBean.getCreate_time()));
        //图标
        Glide.with(mContext).load(NetUrlHeads.getPicNetUrlHead() + jkbdListBean.getImage_url()).placeholder(R.drawable.waitting).error(R.drawable.waitting)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.mImg);
        //事件处理
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, MyPrimWebActivity.class);
                intent.putExtra("web_url", jkbdListBean.getUrl());
                // Sharing is switched on, and the title is sent as both share_title and
                // share_content, so the share text equals the title.
                intent.putExtra("ShareAble", true);
                intent.putExtra("share_title", jkbdListBean.getTitle());
                intent.putExtra("share_content", jkbdListBean.getTitle());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Read straight from the list held since construction, which must be non-null before the
        // first layout.
        return jkbdListBeanList.size();
    }

    /**
     * Finds the five views once when the holder is created, so binding only sets content and the
     * listener.
     */
    class JKBDViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout mLayout;
        ImageView mImg;
        TextView mTitle;
        TextView mFrom;
        TextView mPushTime;

        public JKBDViewHolder(View itemView) {
            super(itemView);
            mLayout = (RelativeLayout) itemView.findViewById(R.id.item_discovery_layout);
            mTitle = (TextView) itemView.findViewById(R.id.item_discovery_title);
            mFrom = (TextView) itemView.findViewById(R.id.item_discovery_from);
            mPushTime = (TextView) itemView.findViewById(R.id.item_discovery_push_time);
            mImg = (ImageView) itemView.findViewById(R.id.item_discovery_img);
        }
    }
}
