/*
 * Backs a single-list text picker in a dialog: each row shows a DialogTextSelectBean's text and a
 * check image that is visible only when the bean is marked selected. Clicks pass the bound
 * position, read from the view tag, to the caller's listener. The adapter only reads the selection
 * flags; the caller updates them and requests a redraw.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.model.DialogTextSelectBean;

import java.util.List;

public class WYMCDialogTextAdapter extends RecyclerView.Adapter<WYMCDialogTextAdapter.TextViewHolder> implements View.OnClickListener {

    private LayoutInflater inflater;
    private Context mContext;
    private List<DialogTextSelectBean> selectBeanList;
    private OnItemClickListener onItemClickListener;

    public WYMCDialogTextAdapter(Context mContext, List<DialogTextSelectBean> selectBeanList) {
        this.mContext = mContext;
        this.selectBeanList = selectBeanList;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * One instance listens on every row root; the tag set in onBindViewHolder supplies the
     * position, and clicks are dropped while no listener is set.
     */
    @Override
    public void onClick(View v) {

        if (onItemClickListener != null) {
            onItemClickListener.onItemClickListener(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_wymc_dialog_text_recyclerview, parent, false);
        view.setOnClickListener(this);
        return new TextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, int position) {
        DialogTextSelectBean selectBean = selectBeanList.get(position);

        holder.text.setText(selectBean.getContent());

        // GONE rather than INVISIBLE, so the check image takes no space on unselected rows; both
        // branches run because rows are recycled.
        if (selectBean.isSelected()) {
            holder.img_Selected.setVisibility(View.VISIBLE);
        } else {
            holder.img_Selected.setVisibility(View.GONE);
        }
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return selectBeanList.size();
    }

    /**
     * The callback method is itself named onItemClickListener, so implementers must override that
     * exact name.
     */
    public interface OnItemClickListener {
        void onItemClickListener(View view, int position);
    }

    class TextViewHolder extends RecyclerView.ViewHolder {

        TextView text;
        ImageView img_Selected;

        public TextViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_text);
            img_Selected = itemView.findViewById(R.id.img_selected);
        }
    }
}
