/*
 * Feeds a grid of picked car photos that ends with an add tile while fewer than the maximum have
 * been picked. setImages copies the incoming list and, if room remains, appends an empty ImageItem
 * as the add tile and records that in isAdded. getImages strips that tile again before returning.
 * Each holder stores the position it reports on click, with -1 for the add tile, so the caller can
 * tell adding apart from tapping an existing photo.
 */
package com.gardatra.control.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class WYMCImagePickerAdapter extends RecyclerView.Adapter<WYMCImagePickerAdapter.PicViewHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    private List<ImageItem> imageItemList;
    private int maxImgCount;             //图片最大数量
    private OnItemClickListener onItemClickListener;
    private boolean isAdded;             //列表内是否添加了加号

    public WYMCImagePickerAdapter(Context mContext, List<ImageItem> imageItems, int maxImgCount) {
        this.mContext = mContext;
        this.maxImgCount = maxImgCount;
        this.inflater = LayoutInflater.from(mContext);
        setImages(imageItems);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 刷新图片
     */
    public void setImages(List<ImageItem> imageItems) {
        //拷贝新增的图片
        imageItemList = new ArrayList<>(imageItems);
        // Here getItemCount is still the number of copied photos, because the placeholder has not
        // been added yet; with maxImgCount 9, three photos give four rows including the add tile,
        // and nine photos give nine rows and no tile.
        if (getItemCount() < maxImgCount) { //当列表小于规定的最大数量时，进行加号添加
            imageItemList.add(new ImageItem()); //直接往后面add一个空的ImageItem，然后建立一个标志位
            isAdded = true;
        } else {
            isAdded = false;
        }
        notifyDataSetChanged();
    }

    /**
     * 获取所有图片
     */
    public List<ImageItem> getImages() {
        if (isAdded) {
            // Drops the trailing placeholder and returns a new list; with three photos and the
            // tile, the list holds four items and the result holds three.
            return new ArrayList<>(imageItemList.subList(0, imageItemList.size() - 1)); //由于自己在内部偷偷的添加了一条数据，这里需要裁剪掉
        } else {
            // With no placeholder present, the internal list itself is returned rather than a
            // copy.
            return imageItemList;
        }
    }

    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PicViewHolder(inflater.inflate(R.layout.item_wymc_car_pic_recyclerview, parent, false));
    }

    @Override
    public void onBindViewHolder(PicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return imageItemList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    class PicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView iv_img;
        private int clickPosition;

        public PicViewHolder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.item_wymc_car_pic);
        }

        public void bind(int position) {
            // The holder is its own click listener, and clickPosition is reset on each bind, so a
            // recycled holder reports its current row.
            itemView.setOnClickListener(this);
            ImageItem item = imageItemList.get(position);

            // Only the last row is the placeholder, and only when isAdded is true; at maxImgCount
            // the last row is a real photo.
            if (isAdded && position == getItemCount() - 1) { //占位加号
                iv_img.setImageResource(R.drawable.wymc_add);
                // -1 signals a tap on the add tile rather than on a picked photo.
                clickPosition = -1;
            } else {
                // Uses the image loader configured on the ImagePicker singleton; the cast means
                // the adapter must be built with an Activity, and 0, 0 passes no target size.
                ImagePicker.getInstance().getImageLoader().displayImage((Activity) mContext, item.path, iv_img, 0, 0);
                clickPosition = position;
            }
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, clickPosition);
            }
        }
    }
}
