/*
 * Lists the separate violation records of one query result in an AdapterView, one row per
 * WzDataListBean with date, place, description, fine and points. getView reuses recycled rows
 * through a DetailViewHolder kept in the view's tag and rebinds all five fields on every call.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.model.WFCXResult;

import java.util.List;

/**
 * 违法明细
 */
public class WFCXDetailAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference; changes to it show only after the list is told its data changed.
     */
    private List<WFCXResult.WzallBean.WzDataListBean> wzDataListBeanList;

    public WFCXDetailAdapter(Context context, List<WFCXResult.WzallBean.WzDataListBean> wzDataListBeanList) {
        this.context = context;
        this.wzDataListBeanList = wzDataListBeanList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return wzDataListBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return wzDataListBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DetailViewHolder holder;
        // On a fresh row all five TextViews are looked up once and cached; a recycled row gets
        // them from its tag instead.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_wfcx_detail_listview, parent, false);
            holder = new DetailViewHolder();
            holder.time = convertView.findViewById(R.id.item_wfcx_detail_time);
            holder.address = convertView.findViewById(R.id.item_wfcx_detail_address);
            holder.detail = convertView.findViewById(R.id.item_wfcx_detail_detail);
            holder.money = convertView.findViewById(R.id.item_wfcx_detail_money);
            holder.discount_point = convertView.findViewById(R.id.item_wfcx_detail_point);

            convertView.setTag(holder);
        } else {
            holder = (DetailViewHolder) convertView.getTag();
        }

        WFCXResult.WzallBean.WzDataListBean bean = wzDataListBeanList.get(position);

        holder.time.setText(bean.getDate());
        holder.address.setText(bean.getPlace());
        holder.detail.setText(bean.getDescriptin());
        // Fine and points get fixed labels and are concatenated as they are, so a null value shows
        // as the text "null".
        holder.money.setText("罚款: " + bean.getFine());
        holder.discount_point.setText("扣分: " + bean.getScore());

        return convertView;
    }

    class DetailViewHolder {
        TextView time;
        TextView address;
        TextView detail;
        TextView money;
        TextView discount_point;
    }
}
