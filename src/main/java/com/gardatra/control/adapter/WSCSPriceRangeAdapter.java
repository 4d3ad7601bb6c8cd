/*
 * Fills the rows of a car model list returned by a search on price range. Each row gets a picture,
 * the model name, the number of variants and the low-to-high price text. convert runs once for
 * each row BaseQuickAdapter shows, using the layout passed to the constructor.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.WSCSPriceRangeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 按价格范围查车的车型列表适配器
 */

public class WSCSPriceRangeAdapter extends BaseQuickAdapter<WSCSPriceRangeBean,BaseViewHolder> {
    private Context mContext;

    public WSCSPriceRangeAdapter(Context mContext, int layoutResId, List<WSCSPriceRangeBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, WSCSPriceRangeBean item) {
        // 去掉 "_sm" 以加载大图
        String imgUrlTail = item.getPic();
        // Every "_sm" in the path is removed, so "a/b_sm.jpg" becomes "a/b.jpg" before the path is
        // appended to the image prefix. Paths without "_sm" load unchanged.
        if (imgUrlTail.contains("_sm")) {
            imgUrlTail = imgUrlTail.replace("_sm", "");
        }
        Glide.with(mContext)
                .load(UrlUtil.getImgUrlHead() + imgUrlTail)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.watting_square)
                .into((ImageView) helper.getView(R.id.img_car_icon));
        ((TextView)helper.getView(R.id.tv_car_name)).setText(item.getName());
        ((TextView)helper.getView(R.id.tv_car_count)).setText("（"+item.getNum()+"款)");
        ((TextView)helper.getView(R.id.tv_car_price_range)).setText(item.getLowPrice()+"-"+item.getHighPrice()+"万");
    }
}
