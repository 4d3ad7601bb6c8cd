/*
 * Fills each gift-exchange row for BaseQuickAdapter: the layout id and data list go to the base
 * class, which calls convert once for each bound item.
 */
package com.gardatra.ui.activity.mine.adapter;

import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.ui.activity.mine.model.GiftExchangeListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Function：礼品兑换列表适配器
 */
public class GiftListAdapter extends BaseQuickAdapter<GiftExchangeListBean.DataBean, BaseViewHolder> {


    public GiftListAdapter(int layoutResId, List<GiftExchangeListBean.DataBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, GiftExchangeListBean.DataBean item) {
        // The row's ItemTitle view shows notes, then "可获得", then type; notes "A" and type "B" give
        // "A可获得B".
        TextView textView = helper.itemView.findViewById(R.id.ItemTitle);
        if (item.getId() == 1) {
            textView.setText(item.getNotes() + "可获得" + item.getType());
        } else {
            textView.setText(item.getNotes() + "可获得" + item.getType());
        }


    }
}
