/*
 * Binds flash-sale items into rows through BaseQuickAdapter, which calls convert for each list
 * item with the layout passed in. convert loads the item image with a placeholder, shows the
 * points-rate badge only for positive rates, chooses a delivery label from the fee type, and
 * writes the struck-through original price beside the discounted price.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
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

/**
 * 商品分类RecyclerView的适配器
 */

public class MarkCategoryRecyclerViewAdapter extends BaseQuickAdapter<NewMarkInfoBean.MiaoShaBeanListBean, BaseViewHolder> {

    /**
     * Used only to start Glide loads; the list itself is held by BaseQuickAdapter.
     */
    private Context mContext;


    public MarkCategoryRecyclerViewAdapter(Context context, int layoutResId, List<NewMarkInfoBean.MiaoShaBeanListBean> data) {
        super(layoutResId, data);
        mContext = context;
    }

    /**
     * Binds one flash-sale item. setFlags adds strikethrough to the original-price paint's existing
     * flags, so its other flags are kept.
     */
    @Override
    protected void convert(BaseViewHolder helper, NewMarkInfoBean.MiaoShaBeanListBean miaoShaBeanListBean) {

        // The relative image path is joined with the image host; the placeholder fills the view
        // while the load runs, so a recycled row does not keep showing the previous item's
        // picture.
        Glide.with(mContext).load(UrlUtil.getImgUrlHead() + miaoShaBeanListBean.getImageUrl())
                .placeholder(R.drawable.watting_square).diskCacheStrategy(DiskCacheStrategy.ALL).
                into((ImageView) helper.getView(R.id.item_mark_category_img));

        ((TextView)helper.getView(R.id.item_mark_category_title)).setText(miaoShaBeanListBean.getTitle());
        TextView tv_top = helper.getView(R.id.item_mark_category_rat);
        // Example: a rate of 20 shows "积分抵20%"; a rate of 0 or below hides the badge.
        if (miaoShaBeanListBean.getScoreRat() > 0) {
            tv_top.setText("积分抵" + miaoShaBeanListBean.getScoreRat() + "%");
            tv_top.setVisibility(View.VISIBLE);
        } else {
            // Hidden rather than left alone, so a recycled row does not keep the badge of the item
            // bound before it.
            tv_top.setVisibility(View.GONE);
        }
        // Only fee types 1 to 4 set the label. For any other value, including null, the label is
        // hidden because rows are recycled.
        if (miaoShaBeanListBean.getExpressFeeType() != null && miaoShaBeanListBean.getExpressFeeType().equals("1")) {
            ((TextView) helper.getView(R.id.item_mark_category_type)).setText("包邮");
            // Visibility is set again in each branch because the else branch may have hidden this
            // view for an earlier item in the same row.
            helper.getView(R.id.item_mark_category_type).setVisibility(View.VISIBLE);
        } else if (miaoShaBeanListBean.getExpressFeeType() != null && miaoShaBeanListBean.getExpressFeeType().equals("2")) {
            ((TextView) helper.getView(R.id.item_mark_category_type)).setText("邮费到付");
            helper.getView(R.id.item_mark_category_type).setVisibility(View.VISIBLE);
        } else if (miaoShaBeanListBean.getExpressFeeType() != null && miaoShaBeanListBean.getExpressFeeType().equals("3")) {
            ((TextView) helper.getView(R.id.item_mark_category_type)).setText("门店自提");
            helper.getView(R.id.item_mark_category_type).setVisibility(View.VISIBLE);
        } else if (miaoShaBeanListBean.getExpressFeeType() != null && miaoShaBeanListBean.getExpressFeeType().equals("4")) {
            ((TextView) helper.getView(R.id.item_mark_category_type)).setText("自动充值");
            helper.getView(R.id.item_mark_category_type).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.item_mark_category_type).setVisibility(View.GONE);
        }
        ((TextView)helper.getView(R.id.item_mark_category_org_price)).setText("¥" + String.valueOf(miaoShaBeanListBean.getOrgPrice()));//原价
        ((TextView)helper.getView(R.id.item_mark_category_org_price)).getPaint().setFlags(((TextView)helper.getView(R.id.item_mark_category_org_price)).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        ((TextView)helper.getView(R.id.item_mark_category_dic_price)).setText("¥" + String.valueOf(miaoShaBeanListBean.getDicPrice()));//现价
    }
}
