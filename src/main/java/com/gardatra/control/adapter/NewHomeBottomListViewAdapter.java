/*
 * Feeds a RecyclerView with one image per bottom advertisement entry from HomeInfoBean. The
 * adapter itself is the click listener for every row and attaches itself when the row is created.
 * Each bind writes the row's position into its tag, and onClick reads that tag back and forwards
 * it to the optional OnItemClickListener. With no listener registered, taps are ignored.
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
import com.gardatra.model.HomeInfoBean;

import java.util.List;

/*新首页底部列表*/
public class NewHomeBottomListViewAdapter extends RecyclerView.Adapter<NewHomeBottomListViewAdapter.BottomListViewHolder> implements View.OnClickListener{

    private LayoutInflater inflater;
    private Context mContext;
    private List<HomeInfoBean.BottomAdListBean> bottomAdListBeans;
    private OnItemClickListener onItemClickListener;

    public NewHomeBottomListViewAdapter(Context mContext, List<HomeInfoBean.BottomAdListBean> bottomAdListBeans) {
        this.mContext = mContext;
        this.bottomAdListBeans = bottomAdListBeans;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null){
            // The cast relies on onBindViewHolder having stored an Integer tag. The position
            // reported is the one from this row's last bind.
            onItemClickListener.onItemClick(v, (Integer)v.getTag());
        }
    }
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BottomListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_bottom_listview_new_home, parent, false);
        // One listener can serve every row because the position travels in the view's tag, not in
        // the listener.
        view.setOnClickListener(this);
        return new BottomListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BottomListViewHolder holder, int position) {
        HomeInfoBean.BottomAdListBean bottomAdListBean = bottomAdListBeans.get(position);
        // The image path is appended to a fixed host prefix. The waiting drawable covers both
        // loading and failure, and dontAnimate turns off Glide's transition when a recycled row
        // gets a new image.
        Glide.with(mContext)
                .load("http://pic.example" + bottomAdListBean.getImageUrl())
                .placeholder(R.drawable.waitting)
                .error(R.drawable.waitting)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .centerCrop()
                .into(holder.img);
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return bottomAdListBeans.size();
    }

    class BottomListViewHolder extends RecyclerView.ViewHolder{

        ImageView img;
        public BottomListViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img_bottom_item_new_home);
        }
    }
}
