package com.tsjsr.hbdriverlibs.control.adapter;

import android.content.Context;

import com.gardatra.control.adapter.WYMCImagePickerAdapter;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.List;

/**
 * The picked-images grid with a trailing add tile, under the name the comment screens use; all
 * behaviour is WYMCImagePickerAdapter's.
 */
public class ImagePickerAdapter extends WYMCImagePickerAdapter {

    public ImagePickerAdapter(Context mContext, List<ImageItem> imageItems, int maxImgCount) {
        super(mContext, imageItems, maxImgCount);
    }

    public interface OnRecyclerViewItemClickListener extends OnItemClickListener {
    }
}
