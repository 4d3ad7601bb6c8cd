/*
 * Lists home-screen ad entries, each row with a remote image, a title and content text taken from
 * an AdBean. The image URL is the NetUrlHeads picture prefix followed by the bean's relative image
 * path, fetched by Glide and cached on disk. Row clicks go through this adapter's onClick, which
 * turns the row tag into a position. It passes that position to the listener method
 * onItemClickListener.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.model.AdBean;
import com.gardatra.model.NetUrlHeads;

import java.util.List;

public class HomeListRecyclerAdapter extends RecyclerView.Adapter<HomeListRecyclerAdapter.HomeListViewHolder> implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private List<AdBean> adBeanList;
    private OnItemClickListener onItemClickListener = null;

    public HomeListRecyclerAdapter(Context context, List<AdBean> adBeanList) {
        this.context = context;
        this.adBeanList = adBeanList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public HomeListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = inflater.inflate(R.layout.item_home_fragment_listview, parent, false);
        HomeListViewHolder holder = new HomeListViewHolder(contentView);
        contentView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(HomeListViewHolder holder, int position) {
        AdBean adBean = adBeanList.get(position);
        // Placeholder and error use the same waitting drawable, so a failed load looks like one
        // still in progress. DiskCacheStrategy.ALL caches both the source and the resized data.
        Glide.with(context)
                .load(NetUrlHeads.getPicNetUrlHead() + adBean.getImageUrl())
                .placeholder(R.drawable.waitting)
                .error(R.drawable.waitting)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.icon);
        holder.title.setText(adBean.getTitle());
        holder.content.setText(adBean.getContent());
        // onClick casts this tag back to int, so it must stay the position Integer.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return adBeanList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View view) {
        if (onItemClickListener != null) {
            // The callback method here is named onItemClickListener, not onItemClick as in the
            // other adapters, so implementations must override that name.
            onItemClickListener.onItemClickListener(view, (int) view.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(View view, int position);
    }

    class HomeListViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title, content;

        public HomeListViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.item_home_fragment_img_left);
            title = (TextView) itemView.findViewById(R.id.item_home_fragment_tv_title);
            content = (TextView) itemView.findViewById(R.id.item_home_fragment_tv_content);
        }
    }
}
