/*
 * Binds buying-guide entries to rows created by BaseQuickAdapter from the layout passed in. These
 * entries use the same bean type as the information list. convert sets the title, loads the
 * picture and shows the creation time exactly as the item returns it.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.WSCSInformationBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 购车指南
 */

public class WSCSPurchaseAdapter extends BaseQuickAdapter<WSCSInformationBean, BaseViewHolder> {
    private Context mContext;

    public WSCSPurchaseAdapter(Context mContext, int layoutResId, List<WSCSInformationBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, WSCSInformationBean item) {
        ((TextView) helper.getView(R.id.item_purchase_title)).setText(item.getTitle());
        // The picture address is the UrlUtil image prefix followed by the item's relative path.
        // The waiting drawable is shown while the picture loads and stays in place if the load
        // fails.
        Glide.with(mContext)
                .load(UrlUtil.getImgUrlHead() + item.getImageUrl())
                .placeholder(R.drawable.waitting)
                .error(R.drawable.waitting)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into((ImageView) helper.getView(R.id.item_purchase_img));
        ((TextView) helper.getView(R.id.item_purchase_time)).setText(item.getCreateTime());
    }
}
