/*
 * Shows a RecyclerView of car pictures, loading each with Glide from UrlUtil.getImgUrlHead()
 * followed by the picture's stored URL. Row taps reach the optional OnItemClickListener with the
 * position kept in the row's view tag.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.WSCSCarModelDetailBean;

import java.util.List;

public class WSCSCarPicAdapter extends RecyclerView.Adapter<WSCSCarPicAdapter.CarPicViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<WSCSCarModelDetailBean.PicListBean> picListBeanList;
    private LayoutInflater inflater;

    public WSCSCarPicAdapter(Context mContext, List<WSCSCarModelDetailBean.PicListBean> picListBeanList) {
        this.mContext = mContext;
        this.picListBeanList = picListBeanList;
        inflater = LayoutInflater.from(mContext);
    }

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

    @Override
    public CarPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_wscs_car_pic_recyclerview, parent, false);
        // The adapter itself receives every row tap.
        view.setOnClickListener(this);
        return new CarPicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CarPicViewHolder holder, int position) {

        WSCSCarModelDetailBean.PicListBean picListBean = picListBeanList.get(position);
        // The image host prefix is joined directly with getPicUrl(). DiskCacheStrategy.ALL keeps
        // both the downloaded source and the decoded image on disk.
        Glide.with(mContext)
                .load(UrlUtil.getImgUrlHead() + picListBean.getPicUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.img);

        // onClick reads this tag as the tapped position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return picListBeanList.size();
    }

    class CarPicViewHolder extends RecyclerView.ViewHolder{

        ImageView img;

        public CarPicViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.item_car_pic);
        }

    }

}
