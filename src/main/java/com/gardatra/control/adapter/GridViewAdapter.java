/*
 * Shows station areas as a grid of RecyclerView text cells and highlights those whose bean is
 * marked chosen. This adapter is the click listener of every cell root, and each cell carries its
 * bound position as its tag. onClick reads that tag and forwards the view and position to the
 * registered OnItemClickListener, so a cell must have been bound before a click can resolve.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.model.StationListBean;

import java.util.List;

public class GridViewAdapter extends RecyclerView.Adapter<GridViewAdapter.GViewHolder> implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater inflater;
    private List<StationListBean> lists;
    private OnItemClickListener onItemClickListener = null;

    public GridViewAdapter(Context mContext, List<StationListBean> lists) {
        this.mContext = mContext;
        this.lists = lists;
        inflater = LayoutInflater.from(mContext);
    }
    /**
     * Clicks are ignored until setOnItemClickListener has been given a non-null listener. The cast
     * expects the Integer stored in onBindViewHolder.
     */
    @Override
    public void onClick(View view) {
        //注意这里使用getTag方法获取position
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public GViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = inflater.inflate(R.layout.item_area_gv, parent, false);
        // One listener instance, the adapter itself, serves every cell; cells are told apart by
        // their tag rather than by per-holder listeners.
        contentView.setOnClickListener(this);
        return new GViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(GViewHolder holder, int position) {
        StationListBean stationListBean = lists.get(position);
        holder.area_name.setText(stationListBean.getName());
        // Both branches set the background and the text color, so a recycled cell never keeps the
        // look of the item it showed before.
        if (stationListBean.isChosed()) {
            holder.area_name.setBackground(mContext.getResources().getDrawable(R.drawable.bg_btn_station_area_selected));
            holder.area_name.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.area_name.setBackground(mContext.getResources().getDrawable(R.drawable.bg_btn_station_area_normal));
            holder.area_name.setTextColor(mContext.getResources().getColor(R.color.text_color));
        }
        // The tag is rewritten on every bind, so after recycling it holds the position of the item
        // now shown.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    class GViewHolder extends RecyclerView.ViewHolder {
        TextView area_name;
        public GViewHolder(View itemView) {
            super(itemView);
            area_name = (TextView) itemView.findViewById(R.id.item_area_name);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
