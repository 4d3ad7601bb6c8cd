/*
 * RecyclerView adapter that shows short city names, highlighting each row whose bean reports
 * selected, and reports taps by position. Selection lives in the beans: the adapter only reads
 * isSelected(), so callers change the beans and rebind to move the highlight. The adapter is the
 * click listener on every row, and each row's tag holds its bound position.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.model.CityShortNameBean;

import java.util.List;

public class ChoseCityShortAdapter extends RecyclerView.Adapter<ChoseCityShortAdapter.CityShortViewHolder> implements View.OnClickListener{
    private Context context;
    private List<CityShortNameBean> cityShortNameBeanList;
    private LayoutInflater inflater;
    private OnItemClickListener onItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener=listener;
    }

    public ChoseCityShortAdapter(Context context, List<CityShortNameBean> cityShortNameBeanList) {
        this.context = context;
        this.cityShortNameBeanList = cityShortNameBeanList;
        this.inflater = LayoutInflater.from(this.context);
    }
    @Override
    public CityShortViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_chose_cityshort_recyclerview,viewGroup,false);
        view.setOnClickListener(this);
        return new CityShortViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CityShortViewHolder viewHolder, int i) {
        CityShortNameBean cityShortNameBean = cityShortNameBeanList.get(i);
        viewHolder.cityShort.setText(cityShortNameBean.getShort_Name());
        // Both colours are set explicitly because a recycled row would otherwise keep the
        // background of the item it showed before.
        if (cityShortNameBean.isSelected()){
            viewHolder.layout.setBackgroundResource(R.color.theme_blue);
        }else {
            viewHolder.layout.setBackgroundResource(R.color.white);
        }
        // The tag is rewritten on every bind so that onClick reports the position the row shows
        // now, not the one it had when created.
        viewHolder.itemView.setTag(i);
    }

    @Override
    public int getItemCount() {
        return cityShortNameBeanList.size();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the tap is ignored; otherwise the tag is unboxed to the position
        // stored by onBindViewHolder.
        if(null!=onItemClickListener) {
            onItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    class CityShortViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout layout;
        TextView cityShort;
        public CityShortViewHolder(View itemView) {
            super(itemView);
            this.layout = itemView.findViewById(R.id.layout);
            this.cityShort = itemView.findViewById(R.id.city_short);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
