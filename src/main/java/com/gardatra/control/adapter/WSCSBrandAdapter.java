/*
 * Shows brands in a RecyclerView, one row per BrandListBean with an image and a name. Each row is
 * inflated with the adapter as its click listener, and binding stores the row's position in the
 * view tag. onClick reads that tag back for an optional OnItemClickListener. Image paths have
 * every "_sm" marker removed before the image host prefix is added.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.WSCSHomeBean;

import java.util.List;

/**
 * 品牌
* */
public class WSCSBrandAdapter extends RecyclerView.Adapter<WSCSBrandAdapter.BrandViewHolder>
        implements View.OnClickListener {
    private LayoutInflater inflater;
    private List<WSCSHomeBean.BrandListBean> brandListBeanList;
    private Context mContext;
    /**
     * Null until setOnItemClickListener is called; taps are dropped while it is null.
     */
    private OnItemClickListener onItemClickListener = null;

    public WSCSBrandAdapter(Context mContext, List<WSCSHomeBean.BrandListBean> brandListBeanList) {
        this.mContext = mContext;
        this.brandListBeanList = brandListBeanList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public BrandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = inflater.inflate(R.layout.item_wscs_brand_recyclerview, parent, false);

        item.setOnClickListener(this);

        BrandViewHolder viewHolder = new BrandViewHolder(item);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BrandViewHolder holder, int position) {

        WSCSHomeBean.BrandListBean brandListBean = brandListBeanList.get(position);

        // replace removes every occurrence, so "brand/logo_sm.png" becomes "brand/logo.png"; a
        // path without "_sm" is used unchanged, and getImageUrl must not return null.
        String imagePath = brandListBean.getImageUrl();
        if (brandListBean.getImageUrl().contains("_sm")){
            imagePath = brandListBean.getImageUrl().replace("_sm","");
        }
        // The relative path is joined to the image host; the square placeholder shows while
        // loading and after a failed load.
        Glide.with(mContext)
                .load(UrlUtil.getImgUrlHead() + imagePath)
                .placeholder(R.drawable.watting_square)
                .error(R.drawable.watting_square)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.img_Icon);

        holder.tv_Name.setText(brandListBean.getBrandName());

        // Overwritten on each bind so a recycled row reports its current position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return brandListBeanList.size();
    }

    class BrandViewHolder extends RecyclerView.ViewHolder {
        ImageView img_Icon;
        TextView tv_Name;

        public BrandViewHolder(@NonNull View itemView) {
            super(itemView);
            img_Icon = itemView.findViewById(R.id.item_wscs_brand_icon);
            tv_Name = itemView.findViewById(R.id.item_wscs_brand_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
