/*
 * Shows a car model's pickup entries in a RecyclerView. It reuses the evaluation row layout and
 * its view IDs for the title, source and picture. onCreateViewHolder inflates each row with the
 * adapter as its click listener. onBindViewHolder fills the row and tags it with its position.
 * onClick converts that tag into a position for the listener given to setOnItemClickListener. The
 * list given to the constructor is kept as the same object, so its current size is the item count.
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
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.WSCSCarModelDetailBean;

import java.util.List;

/**
 * 提车
 */

public class WSCSTiCheAdapter extends RecyclerView.Adapter<WSCSTiCheAdapter.TiCheViewHolder> implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater inflater;
    private List<WSCSCarModelDetailBean.TicheListBean> ticheListBeanList;

    public WSCSTiCheAdapter(Context context, List<WSCSCarModelDetailBean.TicheListBean> ticheListBeans) {
        this.mContext = context;
        this.ticheListBeanList = ticheListBeans;
        // The inflater comes from the constructor's context and is reused for all rows.
        inflater = LayoutInflater.from(context);
    }

    private OnItemClickListener onItemClickListener;

    @Override
    public void onClick(View v) {
        // Taps are dropped while no listener is set.
        if (onItemClickListener != null) {
            // The tag holds the position that onBindViewHolder most recently stored for this row.
            onItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public TiCheViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is the same one the evaluation list uses, which is why the holder reads
        // the pingce view IDs.
        View view = inflater.inflate(R.layout.item_wscs_car_pingce_recyclerview, parent, false);
        view.setOnClickListener(this);
        TiCheViewHolder viewHolder = new TiCheViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TiCheViewHolder holder, int position) {
        WSCSCarModelDetailBean.TicheListBean ticheListBean = ticheListBeanList.get(position);
        holder.title.setText(ticheListBean.getTitle());
        holder.from.setText(ticheListBean.getSource());
        // The picture is the UrlUtil prefix plus the entry's relative path. The waiting drawable
        // stands in while the picture loads and if it fails.
        Glide.with(mContext)
                .load(UrlUtil.getImgUrlHead() + ticheListBean.getImageUrl())
                .placeholder(R.drawable.waitting)
                .error(R.drawable.waitting)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.img);
        // Setting the tag on every bind keeps recycled rows from reporting an earlier position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return ticheListBeanList.size();
    }

    /**
     * Resolves the three row views once per holder from the shared evaluation layout.
     */
    class TiCheViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView img;
        TextView from;

        public TiCheViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.item_wscs_pingce_title);
            img = (ImageView) itemView.findViewById(R.id.item_wscs_pingce_img);
            from = (TextView) itemView.findViewById(R.id.item_wscs_pingce_from);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
