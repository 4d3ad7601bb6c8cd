/*
 * Builds the summary list of violation queries, one row per WFCXResult, showing a plate number and
 * the result's days to inspection, violation count, total fine and points. Plates come from a
 * separate string list matched to results by position. Both lists must therefore share one order,
 * and the plate list must be at least as long, since getCount follows only the results list.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.util.InputLowerToUpper;
import com.gardatra.model.WFCXResult;

import java.util.List;

/**
 * 违法查询
 */
public class WFCXHomeAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<WFCXResult> wfcxResults;
    /**
     * Parallel to wfcxResults: entry i is the plate for result i.
     */
    private List<String> wfcx_CarNums;

    public WFCXHomeAdapter(Context context, List<WFCXResult> wfcxResults, List<String> wfcx_CarNums) {
        this.context = context;
        this.wfcxResults = wfcxResults;
        this.wfcx_CarNums = wfcx_CarNums;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return wfcxResults.size();
    }

    @Override
    public Object getItem(int position) {
        return wfcxResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WFCXViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_wfcx_listview, parent, false);
            holder = new WFCXViewHolder();
            holder.car_num = convertView.findViewById(R.id.item_wfcx_car_num);
            holder.between_days = convertView.findViewById(R.id.item_wfcx_between_days);
            holder.violation_times = convertView.findViewById(R.id.item_wfcx_violation_times);
            holder.violation_money = convertView.findViewById(R.id.item_wfcx_violation_money);
            holder.discount_point = convertView.findViewById(R.id.item_wfcx_discount_point);

            convertView.setTag(holder);
        } else {
            holder = (WFCXViewHolder) convertView.getTag();
        }

        WFCXResult wfcxResult = wfcxResults.get(position);

        // The plate text is a fixed prefix character plus the stored plate; the transformation
        // method is set again on every bind, recycled rows included.
        holder.car_num.setText("冀" + wfcx_CarNums.get(position));
        //设置小写字母转大写
        holder.car_num.setTransformationMethod(new InputLowerToUpper());
        // Each figure sits in an HTML font tag with color #f1594b that Html.fromHtml parses, so
        // only the number is colored. getWzall and getWzSum must be non-null for every shown
        // result.
        holder.between_days.setText(Html.fromHtml("距检车: <font color='#f1594b'>" + wfcxResult.getWzall().getWzSum().getBetween_days() + "</font>"));
        holder.violation_times.setText(Html.fromHtml("违章 <font color='#f1594b'>" + wfcxResult.getWzall().getWzSum().getTimes() + "</font>"));
        holder.violation_money.setText(Html.fromHtml("罚款 <font color='#f1594b'>" + wfcxResult.getWzall().getWzSum().getFine() + "</font>"));
        holder.discount_point.setText(Html.fromHtml("扣分 <font color='#f1594b'>" + wfcxResult.getWzall().getWzSum().getScore() + "</font>"));

        return convertView;
    }

    class WFCXViewHolder {
        TextView car_num;
        TextView between_days;
        TextView violation_times;
        TextView violation_money;
        TextView discount_point;
    }
}
