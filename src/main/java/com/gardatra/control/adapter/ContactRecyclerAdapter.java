/*
 * Lists contacts as rows of avatar and name, grouped under sticky letter headers through the
 * StickyRecyclerHeadersAdapter interface. The header id, the header text and getPositionForSection
 * all read the first character of each item's pinyin field, so the three stay consistent. Each
 * ViewHolder remembers the position it was last bound at. It reports clicks and long clicks with
 * that position to an optional OnRecyclerViewListener. Avatars load through Glide from the image
 * host returned by UrlUtil, with the icon path appended.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.listener.OnRecyclerViewListener;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.InfoBean;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

public class ContactRecyclerAdapter extends RecyclerView.Adapter<ContactRecyclerAdapter.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    private List<InfoBean> mDataList;
    private Context context;
    private OnRecyclerViewListener onRecyclerViewListener;

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public ContactRecyclerAdapter(Context context, List<InfoBean> dataList) {
        this.context = context;
        this.mDataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RelativeLayout v = (RelativeLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contact_item, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured at bind time so the holder's click handlers can report a position without
        // looking it up when tapped.
        holder.vhPosition = holder.getAdapterPosition();

        String url = mDataList.get(position).getIconUrl();

        // A '_sm' marker is stripped from the icon path before loading, so 'u/12_sm.png' becomes
        // 'u/12.png'. replace removes every occurrence, not only the first.
        if (url.contains("_sm")) {
            url = mDataList.get(position).getIconUrl().replace("_sm", "");
        } else {
            url = mDataList.get(position).getIconUrl();
        }

        // The placeholder shows while loading, and DiskCacheStrategy.ALL keeps both the fetched
        // data and the decoded resource in Glide's disk cache.
        Glide.with(context)
                .load(UrlUtil.getImgUrlHead() + url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.watting_square)
                .into(holder.imgIcon);
        holder.tvName.setText(mDataList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public long getHeaderId(int position) {
        // Uses the first pinyin character's code as the header id, so 'Z' gives 90. Adjacent rows
        // with equal ids share one header. An empty pinyin string throws inside getItemSortLetter.
        return getItemSortLetter(position).charAt(0);
    }

    /**
     * get the first letter by position
     */
    public String getItemSortLetter(int position) {
        return mDataList.get(position).getPinyin().substring(0, 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contact_item_header, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header layout's root must itself be a TextView, or this cast fails.
        TextView textView = (TextView) holder.itemView;
        String firstLetter = getItemSortLetter(position);
        textView.setTextColor(context.getResources().getColor(R.color.text_color));
        // setTextSize with a plain float uses scaled pixels, so this is 16sp.
        textView.setTextSize(16);
        textView.setText(firstLetter);
    }

    /**
     * 获取分类首字母元素的Position
     */
    public int getPositionForSection(char firstLetter) {
        // A linear scan that returns the first index whose pinyin starts with the given character,
        // or -1 when none does. With pinyin 'an', 'bo', 'bu', the character 'b' gives 1 and 'c'
        // gives -1. The comparison is case-sensitive.
        for (int i = 0; i < getItemCount(); i++) {
            if (mDataList.get(i).getPinyin().charAt(0) == firstLetter) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 自定义ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public ImageView imgIcon;
        public int vhPosition;
        public TextView tvName;

        public ViewHolder(RelativeLayout view) {
            super(view);
            imgIcon = (ImageView) view.findViewById(R.id.item_icon);
            tvName = (TextView) view.findViewById(R.id.item_name);

            // Both listeners are attached once, when the holder is created. Which item they report
            // depends on vhPosition from the latest bind.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onRecyclerViewListener != null) {
                onRecyclerViewListener.onItemClick(vhPosition);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (onRecyclerViewListener != null) {
                onRecyclerViewListener.onItemLongClick(vhPosition);
            }
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }
}
