/*
 * Lists price ranges in a RecyclerView with one description per row. Row taps are reported to the
 * optional OnItemClickListener with the position stored in each row's view tag.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.model.WSCSPriceRangeBean;

import java.util.List;

public class WSCSHomePriceRangeAdapter extends RecyclerView.Adapter<WSCSHomePriceRangeAdapter.PriceViewHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * Held by reference, so getItemCount and binding read the caller's current list.
     */
    private List<WSCSPriceRangeBean> priceRangeBeanList;
    private LayoutInflater inflater;

    public WSCSHomePriceRangeAdapter(Context mContext, List<WSCSPriceRangeBean> priceRangeBeanList) {
        this.mContext = mContext;
        this.priceRangeBeanList = priceRangeBeanList;
        this.inflater = LayoutInflater.from(mContext);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Null until setOnItemClickListener is called, and until then taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public PriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_wscs_home_price_range_recyclerview, parent, false);
        // The adapter itself handles every row tap.
        view.setOnClickListener(this);
        return new PriceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PriceViewHolder holder, int position) {

        final WSCSPriceRangeBean priceRangeBean = priceRangeBeanList.get(position);
        // The row shows the bean's description text as given.
        holder.tv_Price_Range.setText(priceRangeBean.getDescription());

        // onClick reads this tag as the tapped position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return priceRangeBeanList.size();
    }

    class PriceViewHolder extends RecyclerView.ViewHolder {

        TextView tv_Price_Range;

        public PriceViewHolder(View itemView) {
            super(itemView);

            tv_Price_Range = itemView.findViewById(R.id.tv_wscs_price_range);
        }

    }

}
