/*
 * Lists CheckDay entries in a ListView as rows of "date  week" and keeps a single-choice selection
 * on the entries themselves. Tapping a row clears the selected flag on every entry, sets it on the
 * tapped one and calls notifyDataSetChanged. getView then paints selected rows with bg_layout and
 * the others white. Because the flag lives in the CheckDay objects, the selection can be seen
 * through the caller's list.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.model.CheckDateBean;

import java.util.List;

public class PopListViewAdapter extends BaseAdapter {
    private List<CheckDateBean.CheckDay> checkDayList;
    private Context mContext;
    private LayoutInflater inflater;
    public PopListViewAdapter(Context context, List<CheckDateBean.CheckDay> list) {
        this.mContext = context;
        this.checkDayList = list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return checkDayList.size();
    }

    @Override
    public Object getItem(int i) {
        return checkDayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        PopListViewAdapter.PopViewHolder holder;
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_chose_date_listview, parent, false);
            holder = new PopViewHolder();
            holder.ll_check_date = convertView.findViewById(R.id.item_chose_date_layout);
            holder.tv_check_date = convertView.findViewById(R.id.item_chose_date_tv);
            convertView.setTag(holder);
        } else {
            holder = (PopViewHolder) convertView.getTag();
        }
        final CheckDateBean.CheckDay checkDay = checkDayList.get(i);
        // The listener is replaced on every bind, so it closes over the current entry and not one
        // from a recycled row.
        holder.ll_check_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (CheckDateBean.CheckDay day : checkDayList) {
                    day.setSelected(false);
                }
                // After any tap exactly one entry is selected; tapping the selected row again
                // keeps it selected.
                checkDay.setSelected(true);
                notifyDataSetChanged();
            }
        });
        // Both branches set a color, so a recycled row never keeps the previous entry's highlight.
        if (checkDay.isSelected()){
            holder.ll_check_date.setBackgroundColor(mContext.getResources().getColor(R.color.bg_layout));
        } else {
            holder.ll_check_date.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        holder.tv_check_date.setText(checkDay.getDate()+"  "+checkDay.getWeek());
        return convertView;
    }

    class PopViewHolder{
        LinearLayout ll_check_date;
        TextView tv_check_date;
    }
}
