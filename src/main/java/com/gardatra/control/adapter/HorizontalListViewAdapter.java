/*
 * Feeds a horizontal RecyclerView of ad cards built from HomeInfoBean.CheapAdListBean, each with
 * an image, a title and content. Binding loads the image with Glide from a literal host prefix
 * joined to the bean's image path, center-cropped and cached, and tags the card with its position.
 * The adapter is every card's click listener and forwards the tagged position to the
 * OnItemClickListener, if one is set.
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
import com.gardatra.model.HomeInfoBean;

import java.util.List;

public class HorizontalListViewAdapter extends RecyclerView.Adapter<HorizontalListViewAdapter.HorizontalViewHolder> implements View.OnClickListener{
    private Context mContext;
    private LayoutInflater inflater;
    private OnItemClickListener onItemClickListener = null;
    private List<HomeInfoBean.CheapAdListBean> cheapAdListBeans;

    public HorizontalListViewAdapter(Context context, List<HomeInfoBean.CheapAdListBean> cheapAdListBeans) {
        mContext = context;
        this.cheapAdListBeans = cheapAdListBeans;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public void onClick(View view) {
        //注意这里使用getTag方法获取position
        if (onItemClickListener != null) {
            // The tag holds the position from the last bind; the cast fails if anything else sets
            // an object other than an Integer as the tag.
            onItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public HorizontalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = inflater.inflate(R.layout.item_horizontal_listview, parent, false);
        contentView.setOnClickListener(this);
        return new HorizontalViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(HorizontalViewHolder holder, int position) {
        HomeInfoBean.CheapAdListBean cheapAdListBean = cheapAdListBeans.get(position);
        // The path is appended straight after the literal prefix with no separator, so getImageUrl
        // must supply any leading slash. centerCrop fills the ImageView and trims the overflow,
        // and dontAnimate turns off the transition.
        Glide.with(mContext)
                .load("http://pic.example" + cheapAdListBean.getImageUrl())
                .placeholder(R.drawable.waitting)
                .error(R.drawable.waitting)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .centerCrop()
                .into(holder.img);
        holder.title.setText(cheapAdListBean.getTitle());
        holder.content.setText(cheapAdListBean.getContent());
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return cheapAdListBeans.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class HorizontalViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView title, content;

        public HorizontalViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img_item_horizontal_listview);
            title = (TextView) itemView.findViewById(R.id.tv_item_horizontal_listview_title);
            content = (TextView) itemView.findViewById(R.id.tv_item_horizontal_listview_content);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
