/*
 * Backs an AdapterView list of vehicle entries that shows only each entry's name, reusing rows
 * through a holder kept in the view's tag.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.model.VehicleBusiness;

import java.util.List;

/**
 * 车辆品牌
 */
public class VehicleListViewAdapter extends BaseAdapter {

    private List<VehicleBusiness.VehicleListBean> lists;
    private Context context;
    private LayoutInflater inflater;

    public VehicleListViewAdapter(List<VehicleBusiness.VehicleListBean> lists, Context context) {
        this.lists = lists;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not stay with an entry when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        VehicleViewHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated and its TextView
        // cached in a holder tag. Otherwise the tagged holder is reused, which works because every
        // row comes from this branch first.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_vehicle_listview,parent,false);
            holder = new VehicleViewHolder();
            holder.name = convertView.findViewById(R.id.item_vehicle_name);

            convertView.setTag(holder);
        }else {
            holder = (VehicleViewHolder) convertView.getTag();
        }

        holder.name.setText(lists.get(position).getName());

        return convertView;
    }

    class VehicleViewHolder {
        TextView name;
    }
}
