/*
 * Backs a colour-choice list inside a dialog: each row shows a colour image loaded from the image
 * host and a background that marks whether that colour is selected. Row clicks are forwarded with
 * the row position, read from the view tag, to a listener set by the caller. Selection state is
 * read from each ColorInfo and is never changed here, so the caller toggles it and asks the
 * adapter to redraw.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.WYMCInfoBean;

import java.util.List;

public class WYMCDialogColorAdapter extends RecyclerView.Adapter<WYMCDialogColorAdapter.ColorViewHolder> implements View.OnClickListener {

    private LayoutInflater inflater;
    private Context mContext;
    private List<WYMCInfoBean.ColorInfo> colorList;
    private OnItemClickListener onItemClickListener;

    /**
     * The list is kept by reference; changes to it or to its isSelected flags show only after the
     * caller calls a notify method.
     */
    public WYMCDialogColorAdapter(Context mContext, List<WYMCInfoBean.ColorInfo> colorList) {
        this.mContext = mContext;
        this.colorList = colorList;
        this.inflater = LayoutInflater.from(mContext);
    }

    /**
     * The tag is the position stored during binding and is unboxed to int; with no listener set,
     * clicks are ignored.
     */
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
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_chose_dialog_color_recyclerview, parent, false);
        view.setOnClickListener(this);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {

        WYMCInfoBean.ColorInfo colorInfo = colorList.get(position);

        // Both branches set the background, since a recycled row may still show the previous row's
        // highlight.
        if (colorInfo.isSelected()) {
            holder.rl_Background.setBackgroundColor(mContext.getResources().getColor(R.color.theme_blue));
        } else {
            holder.rl_Background.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        // The same drawable serves as placeholder while loading and as fallback when the load
        // fails, so a row never stays blank.
        Glide.with(mContext)
                .load(UrlUtil.getImgUrlHead() + colorInfo.getImageUrl())
                .placeholder(R.drawable.watting_square)
                .error(R.drawable.watting_square)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.img_Color);

        // Refreshed on every bind so a reused view reports its current position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return colorList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_Background;
        ImageView img_Color;

        public ColorViewHolder(View itemView) {
            super(itemView);
            rl_Background = itemView.findViewById(R.id.rl_bg_color);
            img_Color = itemView.findViewById(R.id.img_color);
        }
    }
}
