/*
 * Fills one row of the constructor's layout for each MiaoShaBeanListBean. BaseQuickAdapter
 * inflates the layout and calls convert for each item, where Glide loads the image and the title
 * and price views get their text.
 */
package com.gardatra.ui.fragment.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.NewMarkInfoBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class XianShiAdapter extends BaseQuickAdapter<NewMarkInfoBean.MiaoShaBeanListBean,BaseViewHolder> {
    /**
     * Used only to give Glide a context in convert, because the super constructor takes just the
     * layout id and the data.
     */
    private Context mContext;

    public XianShiAdapter(Context mContext, int layoutResId, List<NewMarkInfoBean.MiaoShaBeanListBean> data) {
        super(layoutResId, data);
        this.mContext=mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewMarkInfoBean.MiaoShaBeanListBean item) {
        // The full image address is the common image prefix plus the item's path. The placeholder
        // covers the view until the load ends, and the image is cached on disk.
        Glide.with(mContext)
                .load(UrlUtil.getImgUrlHead()+item.getImageUrl())
                .placeholder(R.drawable.watting_square)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into((ImageView) helper.getView(R.id.item_home_fragment_img_left));
        TextView titleView=helper.getView(R.id.baokuan_te1);
        titleView.setText(item.getTitle());
        TextView priceView=helper.getView(R.id.baokuan_te2);
        // The displayed price is a yen sign joined to the String.valueOf form of the value,
        // without any further formatting.
        priceView.setText("¥"+String.valueOf(item.getDicPrice()));
    }
}
