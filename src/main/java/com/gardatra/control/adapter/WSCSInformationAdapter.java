/*
 * Binds each information item to a list row through BaseQuickAdapter, which inflates the layout
 * passed to the constructor and calls convert once for each row it shows. The title and source
 * text come straight from the item. The picture is loaded by Glide from a network address.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.model.NetUrlHeads;
import com.gardatra.model.WSCSInformationBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 资讯
 */

public class WSCSInformationAdapter extends BaseQuickAdapter<WSCSInformationBean, BaseViewHolder> {
    private Context mContext;

    public WSCSInformationAdapter(Context mContext, int layoutResId, List<WSCSInformationBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, WSCSInformationBean item) {
        ((TextView) helper.getView(R.id.item_discovery_title)).setText(item.getTitle());
        ((TextView) helper.getView(R.id.item_discovery_from)).setText(item.getSource());

        // The address is NetUrlHeads' picture prefix followed by the item's relative image path.
        // Glide keeps both the fetched data and the resized result in its disk cache, so rows that
        // scroll back into view reload quickly.
        Glide.with(mContext).load(NetUrlHeads.getPicNetUrlHead() + item.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) helper.getView(R.id.item_discovery_img));
    }
}
