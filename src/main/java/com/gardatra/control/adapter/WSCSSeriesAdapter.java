/*
 * Lists car series in a RecyclerView, each row showing a picture and the brand name.
 * onCreateViewHolder inflates a row and makes the adapter the row's click listener.
 * onBindViewHolder loads the picture, sets the name and tags the row view with its position. A
 * click then goes through onClick, which turns the tag back into a position and hands it, with the
 * view, to the listener set through setOnItemClickListener. The item count is the size of the list
 * given to the constructor, read on each call.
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
import com.gardatra.model.WSCSHomeBean;

import java.util.List;

/**
 * 车系列表
 */

public class WSCSSeriesAdapter extends RecyclerView.Adapter<WSCSSeriesAdapter.SeriesViewHolder> implements View.OnClickListener {
        private Context mContext;
        private LayoutInflater inflater;
        private List<WSCSHomeBean.SeriesListBean> seriesListBeanList;

        public WSCSSeriesAdapter(Context context, List<WSCSHomeBean.SeriesListBean> seriesListBeanList) {
            this.mContext = context;
            this.seriesListBeanList = seriesListBeanList;
            // The inflater is built once here and shared by every row this adapter creates.
            inflater = LayoutInflater.from(mContext);
        }

        private OnItemClickListener onItemClickListener;

        @Override
        public void onClick(View v) {
            // If no listener has been set, the click has no effect.
            if (onItemClickListener != null) {
                // This position is the one set in onBindViewHolder for this view, not one computed
                // at click time.
                onItemClickListener.onItemClick(v, (int) v.getTag());
            }
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public SeriesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_wscs_series_recyclerview, parent, false);
            // One listener, the adapter itself, serves every row; the row's tag is what tells the
            // rows apart.
            view.setOnClickListener(this);
            SeriesViewHolder viewHolder = new SeriesViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(SeriesViewHolder holder, int position) {
            WSCSHomeBean.SeriesListBean seriesListBean = seriesListBeanList.get(position);
            // The picture address is the UrlUtil image prefix plus the series' relative path. The
            // waitting_4s drawable covers both the loading and the failed states.
            Glide.with(mContext)
                    .load(UrlUtil.getImgUrlHead() + seriesListBean.getImageUrl())
                    .placeholder(R.drawable.waitting_4s)
                    .error(R.drawable.waitting_4s)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.img_Icon);
            holder.tv_Name.setText(seriesListBean.getBrandName());
            // Recycled holders would keep a stale position if this were not reset on each bind.
            holder.itemView.setTag(position);
        }

        @Override
        public int getItemCount() {
            return seriesListBeanList.size();
        }

        /**
         * Finds the icon and name views once when the holder is created.
         */
        class SeriesViewHolder extends RecyclerView.ViewHolder{
            ImageView img_Icon;
            TextView tv_Name;


            public SeriesViewHolder(View itemView) {
                super(itemView);
                img_Icon = (ImageView) itemView.findViewById(R.id.item_wscs_series_icon);
                tv_Name = (TextView) itemView.findViewById(R.id.item_wscs_series_name);
            }
        }

        public interface OnItemClickListener {
            public void onItemClick(View view, int position);
        }

}
