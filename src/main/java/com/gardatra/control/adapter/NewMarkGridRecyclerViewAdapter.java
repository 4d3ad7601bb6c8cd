/*
 * Shows up to four recommended products from NewMarkInfoBean in a grid, each with an image,
 * category and title. The adapter itself is the click listener for every row and attaches itself
 * when the row is created. The bound position is stored in the row's tag and forwarded to the
 * optional OnItemClickListener. With none registered, a tap does nothing.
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
import com.gardatra.model.NewMarkInfoBean;

import java.util.List;

/**
 * 新积分商城陈列商品列表
 */
public class NewMarkGridRecyclerViewAdapter extends RecyclerView.Adapter<NewMarkGridRecyclerViewAdapter.NewMarkGridViewHolder> implements View.OnClickListener{
    private LayoutInflater inflater;
    private Context mContext;
    private List<NewMarkInfoBean.RecommendBeanListBean> recommendBeanListBeanList;
    /**
     * Stays null until setOnItemClickListener is called, and onClick checks for that.
     */
    private OnItemClickListener onItemClickListener  = null;

    public NewMarkGridRecyclerViewAdapter(Context mContext, List<NewMarkInfoBean.RecommendBeanListBean> recommendBeanListBeanList) {
        this.mContext = mContext;
        this.recommendBeanListBeanList = recommendBeanListBeanList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public NewMarkGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_grid_new_mark_recyclerview, parent, false);
        NewMarkGridViewHolder holder = new NewMarkGridViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(NewMarkGridViewHolder holder, int position) {
        NewMarkInfoBean.RecommendBeanListBean bean = recommendBeanListBeanList.get(position);
        // Relative image paths get the shared host prefix. The waiting drawable shows while the
        // image loads.
        Glide.with(mContext)
                .load(UrlUtil.getImgUrlHead() + bean.getUrl())
                .placeholder(R.drawable.waitting)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.img);
        // The category fills the title view and the product title fills the detail view.
        holder.title.setText(bean.getProductCategory());
        holder.detail.setText(bean.getProductTitle());
        // onClick reads this tag back as the position.
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        // Caps the grid at four items: a list of 6 shows 4, a list of 3 shows 3, and an empty list
        // shows nothing. Entries past the fourth are never bound.
        if (recommendBeanListBeanList.size() >= 4){
            return 4;
        }
        return recommendBeanListBeanList.size();
    }

    class NewMarkGridViewHolder extends RecyclerView.ViewHolder{

        TextView title;
        TextView detail;
        ImageView img;

        public NewMarkGridViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.item_new_mark_grid_title);
            detail = itemView.findViewById(R.id.item_new_mark_grid_detail);
            img = itemView.findViewById(R.id.item_new_mark_grid_img);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    @Override
    public void onClick(View v) {
        if (onItemClickListener != null){
            // The cast relies on the Integer tag written in onBindViewHolder.
            onItemClickListener.onItemClick(v, (Integer)v.getTag());
        }
    }
}
