/*
 * Lays out home-screen function entries as RecyclerView items, each with a title and an icon in
 * one of two sizes fixed at construction by img_width. Each item view holds two ImageViews; both
 * receive the same Glide load from the bean's resource id, and visibility picks which one shows.
 * Clicks travel from the item view to this adapter, which reads the tagged position. It calls
 * OnItemClickListener only while itemClickAble is true.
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
import com.gardatra.R;
import com.gardatra.model.HomeFunctionBean;

import java.util.List;

public class HomeFunctionAdapter extends RecyclerView.Adapter<HomeFunctionAdapter.HomeFunctionViewHolder> implements View.OnClickListener {
    private Context context;
    private List<HomeFunctionBean> homeFunctionBeanList;
    /**
     * Only the value 27 selects the small icon; any other value, such as 39, selects the large
     * one.
     */
    private int img_width;
    private LayoutInflater inflater;
    private OnItemClickListener onItemClickListener = null;
    private boolean itemClickAble = true;

    public HomeFunctionAdapter(Context context, List<HomeFunctionBean> homeFunctionBeanList, int img_width) {
        this.context = context;
        this.homeFunctionBeanList = homeFunctionBeanList;
        this.img_width = img_width;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onClick(View view) {
        //注意这里使用getTag方法获取position
        if (onItemClickListener != null && itemClickAble) {
            // The position comes from the tag written in onBindViewHolder.
            onItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setItemClickAble(boolean clickAble) {
        this.itemClickAble = clickAble;
    }

    @Override
    public HomeFunctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = inflater.inflate(R.layout.item_home_function, parent, false);
        contentView.setOnClickListener(this);
        return new HomeFunctionViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(HomeFunctionViewHolder holder, int position) {
        HomeFunctionBean bean = homeFunctionBeanList.get(position);
        holder.title.setText(bean.getTitle());
        // Both ImageViews receive the same resource load on every bind, whichever one is shown.
        // Each falls back to the waitting drawable on error.
        Glide.with(context)
                .load(bean.getResId())
                .error(R.drawable.waitting)
                .dontAnimate()
                .into(holder.icon_27dp);
        Glide.with(context)
                .load(bean.getResId())
                .error(R.drawable.waitting)
                .dontAnimate()
                .into(holder.icon_39dp);
        // Visibility is set on both views in both branches, so recycled items are always reset.
        // For example, img_width 27 gives icon_27dp VISIBLE and icon_39dp GONE.
        if (img_width == 27) {
            holder.icon_27dp.setVisibility(View.VISIBLE);
            holder.icon_39dp.setVisibility(View.GONE);
        } else {
            holder.icon_27dp.setVisibility(View.GONE);
            holder.icon_39dp.setVisibility(View.VISIBLE);
        }
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return homeFunctionBeanList.size();
    }

    class HomeFunctionViewHolder extends RecyclerView.ViewHolder {
        ImageView icon_27dp, icon_39dp;
        TextView title;

        public HomeFunctionViewHolder(View itemView) {
            super(itemView);
            icon_27dp = (ImageView) itemView.findViewById(R.id.item_home_function_icon_27dp);
            icon_39dp = (ImageView) itemView.findViewById(R.id.item_home_function_icon_39dp);
            title = (TextView) itemView.findViewById(R.id.item_home_function_title);
        }
    }
}
