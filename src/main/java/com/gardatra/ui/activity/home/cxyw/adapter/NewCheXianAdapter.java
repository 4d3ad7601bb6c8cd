/*
 * RecyclerView adapter that inflates item_chexian for each row and binds the name and phone of the
 * matching policy. It passes row taps to an optional listener together with the row's current
 * adapter position. setList swaps the whole backing list and redraws every row.
 */
package com.gardatra.ui.activity.home.cxyw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.ui.activity.home.cxyw.model.CheXianListBean;

import java.util.List;

/**
 * My insurance applications: one row per policy with the insured name and phone.
 */
public class NewCheXianAdapter extends RecyclerView.Adapter<NewCheXianAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Must not be null, because getItemCount calls size() and onBindViewHolder indexes it
     * directly. The reference is held, not copied, so edits made from outside need a notify call.
     */
    private List<CheXianListBean.DataBean.ListBean> list;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }

    public NewCheXianAdapter(Context context, List<CheXianListBean.DataBean.ListBean> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setList(List<CheXianListBean.DataBean.ListBean> list) {
        this.list = list;
        // Without a diff between the old and new lists, notifyDataSetChanged rebinds every visible
        // row.
        notifyDataSetChanged();
    }

    public void setmOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. Attaching it here as
        // well would give the view a parent twice and throw.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_chexian, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CheXianListBean.DataBean.ListBean bean = list.get(position);
        holder.tv_name.setText(bean.getName());
        holder.tv_phone.setText(bean.getPhone());
        // Each bind sets a new listener, which replaces the one a recycled row had before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // getAdapterPosition is read at click time so the index stays right after
                    // inserts or removals. It can be NO_POSITION (-1) while a layout update is
                    // pending.
                    mOnItemClickListener.OnItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_phone;

        ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_phone = itemView.findViewById(R.id.tv_phone);
        }
    }
}
