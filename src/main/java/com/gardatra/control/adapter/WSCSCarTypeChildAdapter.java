/*
 * Shows the child car entries of a category, each with an icon, a name and a price range text.
 * Icons load through Glide from the image host plus the icon URL with every "_sm" removed, showing
 * a waiting image until loaded. Row taps reach the optional OnItemClickListener with the position
 * kept in the view tag.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.InfoBean;

import java.util.List;

public class WSCSCarTypeChildAdapter extends RecyclerView.Adapter<WSCSCarTypeChildAdapter.ChildViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<InfoBean> infoBeanList;
    private LayoutInflater inflater;

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
    /**
     * Null until setOnItemClickListener is called, and until then taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    @Override
    public void onClick(View v) {
        if(onItemClickListener != null){
            //注意这里使用getTag方法获取position
            onItemClickListener.onItemClick(v,(int)v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public WSCSCarTypeChildAdapter(Context mContext, List<InfoBean> infoBeanList) {
        this.mContext = mContext;
        this.infoBeanList = infoBeanList;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_car_type_child_recyclerview, parent, false);
        // The adapter itself receives every row tap.
        view.setOnClickListener(this);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChildViewHolder holder, int position) {

        final InfoBean infoBean = infoBeanList.get(position);
        String url;
        // Every "_sm" is removed, so "/img/car_sm.png" loads "/img/car.png". URLs without it are
        // used as they are.
        if (infoBean.getIconUrl().contains("_sm")) {
            url = infoBean.getIconUrl().replace("_sm", "");
        } else {
            url = infoBean.getIconUrl();
        }
        // The waiting drawable shows until the image arrives, and DiskCacheStrategy.ALL keeps both
        // the source and the decoded image on disk.
        Glide.with(mContext)
                .load(UrlUtil.getImgUrlHead() + url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.watting_square)
                .into(holder.img_Car);
        holder.tv_Car_Name.setText(infoBean.getName());
        // The price range is shown exactly as the bean gives it, with no formatting.
        holder.tv_Price_Range.setText(infoBean.getPrice_range());

        // onClick reads this tag as the tapped position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return infoBeanList.size();
    }

    class ChildViewHolder extends RecyclerView.ViewHolder {

        ImageView img_Car;
        TextView tv_Car_Name;
        TextView tv_Price_Range;

        public ChildViewHolder(View itemView) {
            super(itemView);
            img_Car = itemView.findViewById(R.id.img_item_car_icon);
            tv_Car_Name = itemView.findViewById(R.id.tv_item_child_car_name);
            tv_Price_Range = itemView.findViewById(R.id.tv_item_child_car_price_range);
        }

    }

}
