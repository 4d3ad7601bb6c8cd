/*
 * Shows strategy articles in a RecyclerView whose rows use the discovery row layout, with a title,
 * a source and a network picture. Each inflated row has the adapter as its click listener. Each
 * bind stores the row's position in the view's tag. onClick reads that tag and forwards the view
 * and position to the listener set through setOnItemClickListener. The list given to the
 * constructor supplies both the rows and the count.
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
import com.gardatra.model.WSCSStrategyBean;

import java.util.List;

public class WSCSStrategryAdapter extends RecyclerView.Adapter<WSCSStrategryAdapter.StrategyViewHolder> implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater inflater;
    private List<WSCSStrategyBean> strategyBeanList;

    public WSCSStrategryAdapter(Context context, List<WSCSStrategyBean> strategyBeanList) {
        this.mContext = context;
        this.strategyBeanList = strategyBeanList;
        // Created once so that every call to onCreateViewHolder reuses the same inflater.
        inflater = LayoutInflater.from(context);
    }

    private OnItemClickListener onItemClickListener;

    @Override
    public void onClick(View v) {
        // Without a registered listener, a tap does nothing.
        if (onItemClickListener != null) {
            // The cast works because onBindViewHolder always stores a boxed int position in the
            // tag.
            onItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public StrategyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_discovery_recyclerview, parent, false);
        view.setOnClickListener(this);
        StrategyViewHolder viewHolder = new StrategyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(StrategyViewHolder holder, int position) {
        WSCSStrategyBean strategyBean = strategyBeanList.get(position);
        holder.mTitle.setText(strategyBean.getTitle());
        holder.mFrom.setText(strategyBean.getSource());
        // The address is the UrlUtil image prefix followed by the article's relative path. The
        // waiting drawable shows during loading and after a failed load.
        Glide.with(mContext).load(UrlUtil.getImgUrlHead() + strategyBean.getImageUrl())
                .placeholder(R.drawable.waitting)
                .error(R.drawable.waitting)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.mImg);
        // This is reset on every bind so that a recycled row reports the position it shows now.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return strategyBeanList.size();
    }

    /**
     * Holds the title, source and image views that the discovery layout defines, so binding does
     * not look them up again.
     */
    class StrategyViewHolder extends RecyclerView.ViewHolder{
        TextView mTitle;
        TextView mFrom;
        ImageView mImg;

        public StrategyViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.item_discovery_title);
            mFrom = (TextView) itemView.findViewById(R.id.item_discovery_from);
            mImg = (ImageView) itemView.findViewById(R.id.item_discovery_img);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
