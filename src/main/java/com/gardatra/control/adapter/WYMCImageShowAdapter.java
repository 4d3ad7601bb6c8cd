/*
 * Shows a listing's stored photos in a RecyclerView, loading each image by appending its relative
 * path to the image host prefix. Clicks on a row pass the bound position, read from the view tag,
 * to a listener supplied by the caller.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.WYMCInfoBean;

import java.util.List;

public class WYMCImageShowAdapter extends RecyclerView.Adapter<WYMCImageShowAdapter.ImageViewHolder> implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater inflater;
    private List<WYMCInfoBean.UsedImageMap> usedImageMapList;
    private OnItemClickListener onItemClickListener;

    /**
     * The image list is kept by reference, so the caller must notify the adapter after changing
     * it.
     */
    public WYMCImageShowAdapter(Context mContext, List<WYMCInfoBean.UsedImageMap> usedImageMaps) {
        this.mContext = mContext;
        this.usedImageMapList = usedImageMaps;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * The position comes from the tag written in onBindViewHolder and is unboxed to int; clicks
     * are ignored while no listener is set.
     */
    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_wymc_car_pic_recyclerview, parent, false);
        view.setOnClickListener(this);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        WYMCInfoBean.UsedImageMap imageMap = usedImageMapList.get(position);

        // DiskCacheStrategy.ALL keeps both the downloaded image and its resized form on disk, so
        // scrolling back does not reload it.
        Glide.with(mContext).load(UrlUtil.getImgUrlHead() + imageMap.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.img);

        // Rewritten on every bind so a recycled view reports its current position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return usedImageMapList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView img;

        public ImageViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.item_wymc_car_pic);
        }
    }
}
