/*
 * Grid adapter that shows one numbered cell per topic, counting from 1, and picks each cell's
 * background from two kinds of state. current_viewpager_position marks the highlighted cell, while
 * each TopicInfo's answer and isExplained() choose an answered style that overrides the highlight.
 * Callers change the position through the setter, and the grid shows the change only after its
 * cells are rebound.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.model.JKBDAllTopic;

import java.util.List;

public class BottomDialogGridViewAdapter extends BaseAdapter{
    private static final String TAG = BottomDialogGridViewAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    private Context mContext;
    private List<JKBDAllTopic.TopicInfo> topicInfoList;
    /**
     * Index of the highlighted cell; it starts at 0, so the first cell is highlighted before any
     * setter call.
     */
    private int current_viewpager_position = 0;

    public BottomDialogGridViewAdapter(Context context, List<JKBDAllTopic.TopicInfo> topicInfos) {
        this.mContext = context;
        this.topicInfoList = topicInfos;
        this.inflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        return topicInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return topicInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public int getCurrent_viewpager_position() {
        return current_viewpager_position;
    }

    public void setCurrent_viewpager_position(int current_viewpager_position) {
        this.current_viewpager_position = current_viewpager_position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GridViewHolder viewHolder;
        View v;
        // A given convertView is reused with the holder stored in its tag; otherwise a new cell is
        // inflated and its holder is saved as the tag, which the else branch depends on.
        if(view == null){
            viewHolder = new GridViewHolder();
            v = inflater.inflate(R.layout.item_bottom_dialog,viewGroup,false);
            viewHolder.num = v.findViewById(R.id.item_bottom_dialog_no);
            v.setTag(viewHolder);
        }else {
            viewHolder = (GridViewHolder) view.getTag();
            v = view;
        }
        JKBDAllTopic.TopicInfo topicInfo = topicInfoList.get(i);
        viewHolder.num.setText(String.valueOf(i+1));
        // The background is set on every bind so that a recycled cell never keeps another cell's
        // colour.
        if (i == current_viewpager_position){
            viewHolder.num.setBackgroundResource(R.drawable.bg_item_bottom_dialog_selected);
        }else {
            viewHolder.num.setBackgroundResource(R.drawable.bg_item_bottom_dialog_normal);
        }
        // An answered topic overrides the highlight: a cell that is both current and answered
        // shows the err or right background, not the selected one. A null answer keeps the
        // selected or normal background.
        if (topicInfo.getAnswer()!= null){
            if (topicInfo.isExplained()){
                viewHolder.num.setBackgroundResource(R.drawable.bg_item_bottom_dialog_err);
            }else {
                viewHolder.num.setBackgroundResource(R.drawable.bg_item_bottom_dialog_right);
            }
        }
        return v;
    }

    class GridViewHolder {
        TextView num;
    }
}
