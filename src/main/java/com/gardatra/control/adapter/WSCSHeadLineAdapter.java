/*
 * Binds headline items through BaseQuickAdapter, which inflates the layout passed to the
 * constructor and calls convert for each item. convert sets the title and source name, then loads
 * the image through Glide from the image host prefix.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.WSCSHeadLineBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WSCSHeadLineAdapter extends BaseQuickAdapter<WSCSHeadLineBean, BaseViewHolder> {

    private Context mContext;

    public WSCSHeadLineAdapter(Context mContext, int layoutResId, List<WSCSHeadLineBean> data) {
        super(layoutResId, data);
        // Used only as the context for Glide.
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, WSCSHeadLineBean item) {

        ((TextView) helper.getView(R.id.item_discovery_title))
                .setText(item.getTitle());
        ((TextView) helper.getView(R.id.item_discovery_from))
                .setText(item.getSourceName());
        // The same waiting drawable is shown while loading and when loading fails, so a missing
        // image keeps the placeholder.
        Glide.with(mContext)
                .load(UrlUtil.getImgUrlHead() + item.getImageUrl())
                .placeholder(R.drawable.waitting)
                .error(R.drawable.waitting)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into((ImageView)helper.getView(R.id.item_discovery_img));

    }

}
