/*
 * Binds ImageTextItem entries into a home-screen grid, each cell showing a drawable from the
 * item's resource id and a theme text. The adapter listens for clicks on every cell root and maps
 * a click back to a position through the tag set during binding. If a listener is registered, it
 * receives that position.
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
import com.gardatra.model.ImageTextItem;

import java.util.List;

public class HomeGridRecyclerAdapter extends RecyclerView.Adapter<HomeGridRecyclerAdapter.HomeGridViewHolder> implements View.OnClickListener{
    private List<ImageTextItem> items;
    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener onItemClickListener = null;

    public HomeGridRecyclerAdapter(Context context, List<ImageTextItem> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    @Override
    public HomeGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = inflater.inflate(R.layout.item_home_fragment_gridview, parent, false);
        HomeGridViewHolder holder = new HomeGridViewHolder(contentView);
        // The listener sits on the root view, so a tap anywhere in the cell is reported.
        contentView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(HomeGridViewHolder holder, int position) {
        ImageTextItem item = items.get(position);
        // The image is set directly from a resource id, with no Glide load, placeholder or error
        // drawable.
        holder.top.setImageResource(item.getImg_res());
        holder.theme.setText(item.getTheme());
        // Storing the position here is what lets onClick recover which item was tapped.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View view) {
        // With no listener registered, the tap is ignored.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    class HomeGridViewHolder extends RecyclerView.ViewHolder {
        ImageView top;
        TextView theme;
        public HomeGridViewHolder(View itemView) {
            super(itemView);
            top = (ImageView) itemView.findViewById(R.id.item_home_fragment_img_top);
            theme = (TextView) itemView.findViewById(R.id.item_home_fragment_tv_theme);
        }
    }
}
