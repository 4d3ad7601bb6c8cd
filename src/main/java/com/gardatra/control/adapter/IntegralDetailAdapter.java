/*
 * Binds a list of IntegralDetail records to RecyclerView rows, each showing the record's source, a
 * signed and coloured score, and its date. The adapter keeps the list reference it was given, and
 * both getItemCount and onBindViewHolder read from it.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.model.IntegralDetail;

import java.util.List;

public class IntegralDetailAdapter extends RecyclerView.Adapter<IntegralDetailAdapter.DetailViewHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    private List<IntegralDetail> integralDetailList;

    public IntegralDetailAdapter(Context mContext, List<IntegralDetail> integralDetailList) {
        this.mContext = mContext;
        this.integralDetailList = integralDetailList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // lets the row XML's layout params take effect.
        View view = inflater.inflate(R.layout.item_listview_jfdetail, parent, false);
        return new DetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        IntegralDetail integralDetail = integralDetailList.get(position);
        holder.tv_source.setText(integralDetail.getSource());
        // Only the exact string "1" takes the first colour and a "+" prefix. Any other type,
        // including null, takes the second colour and a "-" prefix. For example, score 20 with
        // type "1" shows "+20", and with type "2" shows "-20".
        if ("1".equals(integralDetail.getType())) {
            holder.tv_score.setTextColor(0xFF9BBCA5);
            holder.tv_score.setText("+" + integralDetail.getScore());
        } else {
            holder.tv_score.setTextColor(0xFFEE4000);
            holder.tv_score.setText("-" + integralDetail.getScore());
        }
        holder.tv_date.setText(integralDetail.getDate());
    }

    @Override
    public int getItemCount() {
        return integralDetailList.size();
    }

    /**
     * Looks up the three TextViews once per inflated row, so each bind only sets text and colour.
     */
    class DetailViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_source;
        private TextView tv_score;
        private TextView tv_date;

        public DetailViewHolder(View view) {
            super(view);
            tv_source = (TextView) view.findViewById(R.id.tv_jf_source);
            tv_score = (TextView) view.findViewById(R.id.tv_jf_score);
            tv_date = (TextView) view.findViewById(R.id.tv_jf_date);
        }
    }

}
