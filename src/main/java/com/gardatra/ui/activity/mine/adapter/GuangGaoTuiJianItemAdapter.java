/*
 * Shows one row of the item_guanggaotuijian layout per string in the list, creating holders
 * through CommonViewHolder.getViewHolder, and reports row taps with their adapter position to a
 * listener registered through setmOnItemClickListener.
 */
package com.gardatra.ui.activity.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.ui.view.CommonViewHolder;

import java.util.List;

public class GuangGaoTuiJianItemAdapter extends RecyclerView.Adapter<CommonViewHolder> {
    private List<String> list;
    private Context context;
    private OnItemClickListener mOnItemClickLitener;

    public GuangGaoTuiJianItemAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, int position);

    }

    public void setmOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickLitener = listener;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CommonViewHolder.getViewHolder(parent, R.layout.item_guanggaotuijian);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, final int position) {
        TextView tv_time = (TextView) holder.getItemView().findViewById(R.id.item_hongbaotuijian_time);
        TextView tv_company = (TextView) holder.getItemView().findViewById(R.id.item_hongbaotuijian_company);
        // The tap handler is attached only when a listener is already set at bind time; rows bound
        // earlier get it on their next bind, such as the full rebind that setList triggers.
        if (mOnItemClickLitener != null) {
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.OnItemClick(v, position);
                }

            });
        }


    }

    @Override
    public int getItemCount() {
        // The list passed in must be non-null, since its size is read directly.
        return list.size();
    }

    /**
     * Keeps the given list reference itself and rebinds every row.
     */
    public void setList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
