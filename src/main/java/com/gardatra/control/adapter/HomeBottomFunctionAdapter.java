/*
 * Fills the home screen's bottom function list; each row shows a title, a content line and an icon
 * that Glide loads from the bean's resource id. The adapter is the click listener of every row:
 * onBindViewHolder stores the position in the row's tag and onClick reads it back. Clicks reach
 * OnItemClickListener only while itemClickAble is true. Callers toggle that flag with
 * setItemClickAble to pause clicks without removing the listener.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardatra.R;
import com.gardatra.model.HomeBottomFunctionBean;

import java.util.List;

public class HomeBottomFunctionAdapter extends RecyclerView.Adapter<HomeBottomFunctionAdapter.HomeBottomFunctionViewHolder> implements View.OnClickListener {
    private Context context;
    private List<HomeBottomFunctionBean> homeBottomFunctionBeanList;
    private LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;
    /**
     * Starts true, so clicks are delivered as soon as a listener is set.
     */
    private boolean itemClickAble = true;

    public HomeBottomFunctionAdapter(Context context, List<HomeBottomFunctionBean> homeBottomFunctionBeanList) {
        this.context = context;
        this.homeBottomFunctionBeanList = homeBottomFunctionBeanList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onClick(View view) {
        // Both conditions must hold. With itemClickAble false, a tap is dropped rather than
        // queued.
        if (onItemClickListener != null && itemClickAble) {
            onItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    public void setItemClickAble(boolean clickAble) {
        this.itemClickAble = clickAble;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public HomeBottomFunctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = inflater.inflate(R.layout.item_home_bottom_function, parent, false);
        contentView.setOnClickListener(this);
        return new HomeBottomFunctionViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(HomeBottomFunctionViewHolder holder, int position) {
        HomeBottomFunctionBean homeBottomFunctionBean = homeBottomFunctionBeanList.get(position);
        holder.title.setText(homeBottomFunctionBean.getTitle());
        holder.content.setText(homeBottomFunctionBean.getContent());
        // Glide shows the waitting drawable if the resource cannot be loaded. dontAnimate turns
        // off the transition, so a recycled row switches icons at once.
        Glide.with(context)
                .load(homeBottomFunctionBean.getResId())
                .error(R.drawable.waitting)
                .dontAnimate()
                .into(holder.img);
        // Set on each bind so that a click maps to the item this row now shows.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return homeBottomFunctionBeanList.size();
    }

    class HomeBottomFunctionViewHolder extends RecyclerView.ViewHolder {
        TextView title, content;
        ImageView img;

        public HomeBottomFunctionViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.item_home_bottom_function_title);
            content = (TextView) itemView.findViewById(R.id.item_home_bottom_function_content);
            img = (ImageView) itemView.findViewById(R.id.item_home_bottom_function_img);
        }
    }
}
