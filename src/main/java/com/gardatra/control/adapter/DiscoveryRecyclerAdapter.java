/*
 * Binds InformationBean items into rows through BaseQuickAdapter, which inflates the layout id
 * given to the constructor and calls convert for each bound item. Each row shows the title, the
 * source name, the text DateUtil.getDatePoor returns for the creation time, and an image. Glide
 * loads that image from the UrlUtil image host plus the item's relative path.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.DateUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.InformationBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DiscoveryRecyclerAdapter extends BaseQuickAdapter<InformationBean, BaseViewHolder> {
    private Context mContext;

    public DiscoveryRecyclerAdapter(Context context, int layoutResId, List<InformationBean> data) {
        super(layoutResId, data);
        // Kept only as the context Glide loads against in convert.
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, InformationBean item) {
        TextView title = (TextView) helper.getView(R.id.item_discovery_title);
        title.setText(item.getTitle());

        TextView from = (TextView) helper.getView(R.id.item_discovery_from);
        from.setText(item.getSource_name());

        TextView pushTime = (TextView) helper.getView(R.id.item_discovery_push_time);
        pushTime.setText(DateUtil.getDatePoor(item.getCreate_time()));

        ImageView img = (ImageView) helper.getView(R.id.item_discovery_img);
        Glide.with(mContext)
                .load(UrlUtil.getImgUrlHead() + item.getImage_url())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(img);
    }
}
