/*
 * Binds a list of HongBaoListBean entries to item_redpackhome rows: a rounded avatar loaded by
 * Glide, the member name, the creation time cut to its first seven characters, the model name and
 * the money prefixed with "+". Holders are built once per inflated view and cache the five child
 * views, and onBindViewHolder fills them per position. Taps reach the OnItemClickListener set
 * through setOnItemClickListener, carrying the row view and its position, and are dropped while no
 * listener is set.
 */
package com.gardatra.ui.activity.mine.adapter;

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
import com.gardatra.control.util.GlideRoundTransform;
import com.gardatra.ui.activity.mine.hongbao.model.HongBaoListBean;

import java.util.List;

public class MyRedPackHomeAdapter extends RecyclerView.Adapter<MyRedPackHomeAdapter.ViewHolder> implements View.OnClickListener {

    private LayoutInflater inflater;
    private Context context;
    private List<HongBaoListBean.DataBean.ListBean> lists;
    private OnItemClickListener onItemClickListener = null;

    public interface OnItemClickListener {
        void onItemClickListener(View v,int i);
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // The tag is the Integer stored by onBindViewHolder, unboxed here; a view without a
            // tag would throw NullPointerException.
            onItemClickListener.onItemClickListener(v, (int) v.getTag() );
        }
    }

    public MyRedPackHomeAdapter(Context context, List<HongBaoListBean.DataBean.ListBean> lists) {
        this.context = context;
        this.lists = lists;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public MyRedPackHomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_redpackhome, parent, false);
        final ViewHolder holder = new ViewHolder(view);

        // The listener set here is replaced by the one onBindViewHolder installs, so taps on bound
        // rows go through that one.
        view.setOnClickListener(this);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Shows null_icon until the photo loads, keeps both source and transformed images in
        // Glide's disk cache, and rounds the image with GlideRoundTransform.
        Glide.with(context)
                .load(lists.get(position).getPhoto())
                .placeholder(R.drawable.null_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundTransform(context))
                .into(holder.item_redpackhome_tv_userimg);

        holder.item_redpackhome_tv_username.setText(lists.get(position).getMemberName());
        holder.item_redpackhome_tv_time.setText(lists.get(position).getCreateTime());

        // createTime must be non-null; when it has seven or more characters only the first seven
        // are kept, e.g. "yyyy-MM-dd HH:mm" becomes "yyyy-MM", otherwise the full text set above
        // stays.
        if (lists.get(position).getCreateTime().length() >= 7) {
            String substring = lists.get(position).getCreateTime().substring(0, 7);
            holder.item_redpackhome_tv_time.setText(substring);
        }
        holder.item_redpackhome_tv_addname.setText(lists.get(position).getModelName());
        holder.item_redpackhome_tv_addnum.setText("+" + lists.get(position).getMoney());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(holder.itemView, position);
                }
            }
        });

        // Stores the position for the adapter-level onClick, which reads it back from the tag.
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public void setlist(List<HongBaoListBean.DataBean.ListBean> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView item_redpackhome_tv_userimg;
        TextView item_redpackhome_tv_username,item_redpackhome_tv_time,item_redpackhome_tv_addname,item_redpackhome_tv_addnum;
        public ViewHolder(View view) {
            super(view);

            item_redpackhome_tv_userimg = (ImageView) view.findViewById(R.id.item_redpackhome_tv_userimg);
            item_redpackhome_tv_username = (TextView) view.findViewById(R.id.item_redpackhome_tv_username);
            item_redpackhome_tv_time = (TextView) view.findViewById(R.id.item_redpackhome_tv_time);
            item_redpackhome_tv_addname = (TextView) view.findViewById(R.id.item_redpackhome_tv_addname);
            item_redpackhome_tv_addnum = (TextView) view.findViewById(R.id.item_redpackhome_tv_addnum);

        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }
}
