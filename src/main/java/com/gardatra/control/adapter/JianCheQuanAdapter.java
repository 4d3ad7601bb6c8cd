/*
 * Shows MemberJianCheQuanBean items as ListView rows through the BaseAdapter contract. getCount
 * and getItem read directly from the list given to the constructor. getView inflates
 * item_jianche_quan_listview only when no recycled row is offered, and keeps the row's child views
 * in a ViewHolder stored as the row's tag. Each bind chooses one of two looks from the bean's type
 * and then fills the range and time texts that both looks share.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.model.MemberJianCheQuanBean;

import java.util.List;

public class JianCheQuanAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Holds the caller's list by reference, so later changes to it appear once the adapter is
     * notified.
     */
    private List<MemberJianCheQuanBean> memberJianCheQuanBeanList;
    private LayoutInflater inflater;

    public JianCheQuanAdapter(Context mContext, List<MemberJianCheQuanBean> memberJianCheQuanBeanList) {
        this.mContext = mContext;
        this.memberJianCheQuanBeanList = memberJianCheQuanBeanList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return memberJianCheQuanBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return memberJianCheQuanBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so an id follows the slot and not the bean if the list is
        // reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means the ListView has no row to reuse, so one is inflated and its holder
        // created; otherwise the holder comes back from the tag.
        if (view == null){
            view = inflater.inflate(R.layout.item_jianche_quan_listview,viewGroup,false);
            holder = new ViewHolder();
            holder.back_color = (RelativeLayout) view.findViewById(R.id.item_jianche_quan_rl);
            holder.mianfei = (TextView) view.findViewById(R.id.item_jianche_mianfei);
            holder.renminbi = (TextView) view.findViewById(R.id.item_jianche_renminbi);
            holder.discount = (TextView) view.findViewById(R.id.item_jianche_quan_discount);
            holder.left_range = (TextView) view.findViewById(R.id.item_jianche_quan_left_range);
            holder.type = (TextView) view.findViewById(R.id.item_jianche_quan_type);
            // Saves the layout's own text colors so that a type "1" row can restore them after
            // this recycled row was painted white by the other branch.
            holder.type_colors = holder.type.getTextColors();
            holder.right_range = (TextView) view.findViewById(R.id.item_jianche_quan_right_range);
            holder.time = (TextView) view.findViewById(R.id.item_jianche_quan_time);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        MemberJianCheQuanBean memberJianCheQuanBean = memberJianCheQuanBeanList.get(i);

        // getType must be non-null. Only the exact string "1" takes this branch, and any other
        // value, including empty, takes the else branch. Both branches set the same visibilities,
        // background, type colors and texts so that a recycled row keeps nothing from its previous
        // item.
        if (memberJianCheQuanBean.getType().equals("1")){
            holder.mianfei.setVisibility(View.VISIBLE);
            holder.renminbi.setVisibility(View.GONE);
            holder.discount.setVisibility(View.GONE);
            holder.back_color.setBackgroundResource(R.drawable.yhq_huang);
            holder.type.setTextColor(holder.type_colors);
            holder.type.setBackgroundColor(mContext.getResources().getColor(R.color.hui_huang));
            holder.type.setText(memberJianCheQuanBean.getName());
            holder.left_range.setText(memberJianCheQuanBean.getSource());
        }else {
            holder.mianfei.setVisibility(View.GONE);
            holder.renminbi.setVisibility(View.VISIBLE);
            holder.discount.setVisibility(View.VISIBLE);
            holder.back_color.setBackgroundResource(R.drawable.yhq_lan);
            holder.type.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.type.setBackgroundColor(mContext.getResources().getColor(R.color.theme_blue));
            holder.type.setText(memberJianCheQuanBean.getName());
            // Wraps the full price in fixed text; a full price of 100 gives "满100元可用".
            holder.left_range.setText("满"+memberJianCheQuanBean.getFullPrice()+"元可用");
            // String.valueOf turns the price into text; if getPrice returns an int, passing it
            // straight to setText would be read as a string resource id.
            holder.discount.setText(String.valueOf(memberJianCheQuanBean.getPrice()));
        }

        holder.right_range.setText("使用范围："+memberJianCheQuanBean.getRange());
        // Joins the two times with "--", so begin A and end B give "A--B".
        holder.time.setText(memberJianCheQuanBean.getBeginTime()+"--"+memberJianCheQuanBean.getEndTime());


        return view;
    }

    class ViewHolder{

        RelativeLayout back_color;
        TextView mianfei,renminbi,discount;
        TextView left_range,type,right_range,time;
        ColorStateList type_colors;
    }
}
