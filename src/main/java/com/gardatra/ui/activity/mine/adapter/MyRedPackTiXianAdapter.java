/*
 * Binds a ranked list of PaiHangBean.DataBean entries to item_redpacktixian rows: rank label, user
 * name, shortened time, model name, "+"-prefixed cash and a rounded Glide avatar. Rank comes from
 * position alone: the label is position + 1, the first three rows read "NO.1" to "NO.3", and only
 * the first row shows the extra icon image. Because holders are recycled, each bind resets the
 * time text, the icon visibility and the label before applying the row's values. Taps go to the
 * listener set through setOnItemClickListener with the row view and position.
 */
package com.gardatra.ui.activity.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.GlideRoundTransform;
import com.gardatra.ui.activity.mine.hongbao.model.PaiHangBean;

import java.util.List;

public class MyRedPackTiXianAdapter extends RecyclerView.Adapter<MyRedPackTiXianAdapter.ViewHolder> implements View.OnClickListener {

    private LayoutInflater inflater;
    private Context context;
    private List<PaiHangBean.DataBean> lists;
    private OnItemClickListener onItemClickListener = null;

    public interface OnItemClickListener {
        void onItemClickListener(View v,int i);
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // Reads back the Integer tag set at the end of onBindViewHolder; an untagged view
            // throws NullPointerException on unboxing.
            onItemClickListener.onItemClickListener(v, (int) v.getTag() );
        }
    }

    public MyRedPackTiXianAdapter(Context context, List<PaiHangBean.DataBean> lists) {
        this.context = context;
        this.lists = lists;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public MyRedPackTiXianAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_redpacktixian, parent, false);
        final ViewHolder holder = new ViewHolder(view);

        // Superseded on bound rows by the listener that onBindViewHolder installs on the same
        // view.
        view.setOnClickListener(this);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.item_redpacktixian_tv_username.setText(lists.get(position).getUserName());

        // The time is shown only when it has at least 7 characters, and then only the first 7
        // are shown, e.g. "yyyy-MM-dd" becomes "yyyy-MM".
        if (lists.get(position).getTime().length() >= 7) {
            String substring = lists.get(position).getTime().substring(0, 7);
            holder.item_redpacktixian_tv_time.setText(substring);
        } else {
            // Clearing the text keeps a recycled holder from showing the previous row's time when
            // this row's time is too short.
            holder.item_redpacktixian_tv_time.setText("");
        }
        holder.item_redpacktixian_tv_username.setText(lists.get(position).getUserName());
        holder.item_redpacktixian_tv_addname.setText(lists.get(position).getModelName());
        holder.item_redpacktixian_tv_addnum.setText("+" + lists.get(position).getCash());

        // Loads photoUrl with null_icon as placeholder, full disk caching and rounded corners from
        // GlideRoundTransform.
        Glide.with(context)
                .load(lists.get(position).getPhotoUrl())
                .placeholder(R.drawable.null_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundTransform(context))
                .into(holder.item_redpacktixian_tv_userimg);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(holder.itemView, position);
                }
            }
        });

        // Resets the icon and label first so a recycled holder that once showed the first row does
        // not keep its icon; the checks below then set them for this position.
        holder.item_redpacktixian_tv_userimg_icon.setVisibility(View.GONE);
        // Rank is one-based, e.g. position 4 shows "5".
        holder.item_redpacktixian_tv_num.setText("" + (position + 1));
        // Only position 0 gets the icon and "NO.1" in place of "1".
        if (lists.size() > 0 && position == 0) {
            holder.item_redpacktixian_tv_userimg_icon.setVisibility(View.VISIBLE);
            holder.item_redpacktixian_tv_num.setText("NO.1");
        }

        // Positions 1 and 2 replace their numbers with "NO.2" and "NO.3" but keep the icon hidden.
        if (lists.size() > 1 && position == 1) {
            holder.item_redpacktixian_tv_num.setText("NO.2");
        }

        if (lists.size() > 2 && position == 2) {
            holder.item_redpacktixian_tv_num.setText("NO.3");
        }

        // Stores the position for the adapter-level onClick to read.
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public void setlist(List<PaiHangBean.DataBean> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView item_redpacktixian_tv_userimg, item_redpacktixian_tv_userimg_icon;
        TextView item_redpacktixian_tv_num, item_redpacktixian_tv_username, item_redpacktixian_tv_time, item_redpacktixian_tv_addname, item_redpacktixian_tv_addnum;

        public ViewHolder(View view) {
            super(view);

            item_redpacktixian_tv_userimg = (ImageView) view.findViewById(R.id.item_redpacktixian_tv_userimg);
            item_redpacktixian_tv_userimg_icon = (ImageView) view.findViewById(R.id.item_redpacktixian_tv_userimg_icon);
            item_redpacktixian_tv_num = (TextView) view.findViewById(R.id.item_redpacktixian_tv_num);
            item_redpacktixian_tv_username = (TextView) view.findViewById(R.id.item_redpacktixian_tv_username);
            item_redpacktixian_tv_time = (TextView) view.findViewById(R.id.item_redpacktixian_tv_time);
            item_redpacktixian_tv_addname = (TextView) view.findViewById(R.id.item_redpacktixian_tv_addname);
            item_redpacktixian_tv_addnum = (TextView) view.findViewById(R.id.item_redpacktixian_tv_addnum);

        }
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }
}
