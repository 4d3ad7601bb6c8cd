/*
 * Shows each CityInfo in the supplied list as a single text row holding its short city name,
 * recycling row views through a ViewHolder kept in the view tag.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.model.CityInfo;

import java.util.List;

public class PopupListAdapter extends BaseAdapter {
    private List<CityInfo> cityInfos;
    private Context context;
    private LayoutInflater inflater;

    public PopupListAdapter(Context context, List<CityInfo> cityInfos) {
        this.context = context;
        this.cityInfos = cityInfos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return cityInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return cityInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate and cache the text view only when no recycled view is offered; otherwise reuse
        // the holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_popup_list, parent, false);
            holder.popListTxt = convertView.findViewById(R.id.item_poplist_txt);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads the caller's list at call time, so changes to it appear after
        // notifyDataSetChanged.
        holder.popListTxt.setText(cityInfos.get(i).getCityShortName());
        return convertView;
    }

    class ViewHolder{
        TextView popListTxt;
    }
}
