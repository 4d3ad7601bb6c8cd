/*
 * Binds mall product items into rows through BaseQuickAdapter, which inflates the layout given to
 * the constructor and calls convert for each item in the list. convert loads the product image by
 * joining the image host and the item's path, fills the title and points-rate text, sets or hides
 * the delivery label by fee type, and shows the original price struck through next to the current
 * price.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.MallProductInfoBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 商城产品adapter (recycleView适配器)
 */

public class LMSJProductAdapter extends BaseQuickAdapter<MallProductInfoBean ,BaseViewHolder>{

    private BaseQuickAdapter.OnItemClickListener onItemClickListener = null;
    private LayoutInflater inflater;
    private Context mContext;

    private List<MallProductInfoBean> productInfoBeanList;

    /**
     * The layout id and list go straight to BaseQuickAdapter, which owns the data; the context is
     * kept only for Glide.
     */
    public LMSJProductAdapter(Context context ,int layoutResId, List<MallProductInfoBean> data) {
        super(layoutResId, data);
        mContext = context;

    }

    /**
     * Called by BaseQuickAdapter for each visible row with that row's bean, also when a row is
     * recycled.
     */
    @Override
    protected void convert(BaseViewHolder helper, MallProductInfoBean mallProductInfoBean) {
        // The bean holds a relative image path, so the image host from UrlUtil is put in front;
        // Glide caches both the original and the resized image on disk.
        Glide.with(mContext).load(UrlUtil.getImgUrlHead() + mallProductInfoBean.getImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) helper.getView(R.id.item_mark_category_img));

        ((TextView)helper.getView(R.id.item_mark_category_title)).setText(mallProductInfoBean.getTitle());

        ((TextView) helper.getView(R.id.item_mark_category_rat)).setText("积分抵" + mallProductInfoBean.getScoreRat() + "%");

        // Only fee types 1 to 4 set the label. For any other value, including null, the label is
        // hidden.
        if (mallProductInfoBean.getExpressFeeType() != null && mallProductInfoBean.getExpressFeeType().equals("1")) {
            ((TextView) helper.getView(R.id.item_mark_category_type)).setText("包邮");
            ((TextView) helper.getView(R.id.item_mark_category_type)).setVisibility(View.VISIBLE);
        } else if (mallProductInfoBean.getExpressFeeType() != null && mallProductInfoBean.getExpressFeeType().equals("2")) {
            ((TextView) helper.getView(R.id.item_mark_category_type)).setText("邮费到付");
            ((TextView) helper.getView(R.id.item_mark_category_type)).setVisibility(View.VISIBLE);
        } else if (mallProductInfoBean.getExpressFeeType() != null && mallProductInfoBean.getExpressFeeType().equals("3")) {
            ((TextView) helper.getView(R.id.item_mark_category_type)).setText("门店自提");
            ((TextView) helper.getView(R.id.item_mark_category_type)).setVisibility(View.VISIBLE);
        } else if (mallProductInfoBean.getExpressFeeType() != null && mallProductInfoBean.getExpressFeeType().equals("4")) {
            ((TextView) helper.getView(R.id.item_mark_category_type)).setText("自动充值");
            ((TextView) helper.getView(R.id.item_mark_category_type)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) helper.getView(R.id.item_mark_category_type)).setVisibility(View.GONE);
        }

        ((TextView) helper.getView(R.id.item_mark_category_org_price)).setText("¥"
                + mallProductInfoBean.getOrgPrice());//原价
        ((TextView) helper.getView(R.id.item_mark_category_org_price)).getPaint()
                .setFlags(((TextView) helper.getView(R.id.item_mark_category_org_price)).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        ((TextView)helper.getView(R.id.item_mark_category_dic_price))
                .setText("¥" + mallProductInfoBean.getDicPrice());//现价

    }

}
