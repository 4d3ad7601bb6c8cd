/*
 * RecyclerView adapter that lists CityAreaBean entries, each shown as its name followed directly
 * by its suffix, and reports taps by position. The adapter is the click listener on every row.
 * Each row's tag holds the position written by its last bind, which onClick passes on.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.model.CityAreaBean;

import java.util.List;

public class ChangeAreaAdapter extends RecyclerView.Adapter<ChangeAreaAdapter.AreaViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<CityAreaBean> cityAreaBeanList;
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The cast unboxes the Integer stored by onBindViewHolder; with no listener set, the
            // tap is ignored.
            itemClickListener.onItemClick(v,(int)v.getTag());
        }
    }

    public ChangeAreaAdapter(Context context, List<CityAreaBean> cityAreaBeanList) {
        this.mContext = context;
        this.cityAreaBeanList = cityAreaBeanList;
        this.inflater = LayoutInflater.from(this.mContext);
    }

    @NonNull
    @Override
    public ChangeAreaAdapter.AreaViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_change_area_recyclerview,viewGroup,false);
        view.setOnClickListener(this);
        return new AreaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChangeAreaAdapter.AreaViewHolder holder, int position) {
        CityAreaBean areaBean = cityAreaBeanList.get(position);
        // Name and suffix are joined with no separator, so any space between them must come from
        // the data.
        holder.tv_Area_Name.setText(areaBean.getName()+areaBean.getSuffix());
        // The tag is refreshed on each bind so that a recycled row reports the position of the
        // item it now shows.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return cityAreaBeanList.size();
    }

    class AreaViewHolder extends RecyclerView.ViewHolder{

        TextView tv_Area_Name;
        public AreaViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tv_Area_Name = itemView.findViewById(R.id.item_tv_area_name);
        }
    }
}
