/*
 * Renders a list of spec/colour options as grid cells, each cell a single TextView showing the
 * spec and colour joined by two spaces. The background shows whether the option is selected and
 * the text colour shows whether it is in stock. The adapter itself is the click listener for every
 * cell. It stores each cell's adapter position in the view tag at bind time and passes that
 * position to an optional external listener. Selection is only read from the beans here: to change
 * the look, the caller must update the beans and notify the adapter.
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
import com.gardatra.model.MarkDetailBean;

import java.util.List;

public class MarkDetailPopGridRecyclerViewAdapter extends RecyclerView.Adapter<MarkDetailPopGridRecyclerViewAdapter.PopViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<MarkDetailBean.SpecificBeansBean> specificBeansBeanList;
    private LayoutInflater inflater;
    /**
     * Optional; clicks are silently ignored while it is null.
     */
    private OnItemClickListener onItemClickListener = null;

    public MarkDetailPopGridRecyclerViewAdapter(Context mContext, List<MarkDetailBean.SpecificBeansBean> specificBeansBeanList) {
        this.mContext = mContext;
        this.specificBeansBeanList = specificBeansBeanList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public PopViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_pop_mark_detail_grid_recyclerview, viewGroup, false);
        PopViewHolder holder = new PopViewHolder(view);
        // One shared listener for all cells. The position comes from the tag set in
        // onBindViewHolder, not from the holder.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PopViewHolder popViewHolder, int i) {
        MarkDetailBean.SpecificBeansBean specificBeansBean = specificBeansBeanList.get(i);
        //库存为0时文字显示为提示色
        if (specificBeansBean.getStocknum() == 0) {
            // Background follows isSelected in both stock branches. With zero stock the text stays
            // the hint colour even when selected. With stock it is theme blue when selected and
            // the normal text colour when not.
            if (specificBeansBean.isSelected()) {
                popViewHolder.type.setBackground(mContext.getResources().getDrawable(R.drawable.bg_mark_detail_pop_recyclerview_item_selected));
                popViewHolder.type.setTextColor(mContext.getResources().getColor(R.color.hint_color));
            } else {
                popViewHolder.type.setBackground(mContext.getResources().getDrawable(R.drawable.bg_mark_detail_pop_recyclerview_item_normal));
                popViewHolder.type.setTextColor(mContext.getResources().getColor(R.color.hint_color));
            }
        } else {
            if (specificBeansBean.isSelected()) {
                popViewHolder.type.setBackground(mContext.getResources().getDrawable(R.drawable.bg_mark_detail_pop_recyclerview_item_selected));
                popViewHolder.type.setTextColor(mContext.getResources().getColor(R.color.theme_blue));
            } else {
                popViewHolder.type.setBackground(mContext.getResources().getDrawable(R.drawable.bg_mark_detail_pop_recyclerview_item_normal));
                popViewHolder.type.setTextColor(mContext.getResources().getColor(R.color.text_color));
            }
        }
        popViewHolder.type.setText(specificBeansBean.getSpec() + "  " + specificBeansBean.getColor());
        // Rewritten on every bind, so a recycled view always reports the position it currently
        // shows. onClick casts this tag to int.
        popViewHolder.itemView.setTag(i);
    }

    @Override
    public int getItemCount() {
        return specificBeansBeanList.size();
    }

    @Override
    public void onClick(View view) {
        // The tag is read as an Integer, so the view must have been bound at least once before it
        // is clicked.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class PopViewHolder extends RecyclerView.ViewHolder {
        TextView type;

        public PopViewHolder(View itemView) {
            super(itemView);
            type = (TextView) itemView.findViewById(R.id.item_mark_detail_pop_type);
        }
    }
}
