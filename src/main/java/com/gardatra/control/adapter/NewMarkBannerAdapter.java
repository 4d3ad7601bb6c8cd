/*
 * Supplies the points-mall top banner: MyBanner calls fillBannerItem to draw each slide and
 * onBannerItemClick when one is tapped. Images load straight from the model string, but taps look
 * up the product id in the slide list by position. The banner's models and this list must
 * therefore be in the same order.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.NewMarkInfoBean;
import com.gardatra.ui.activity.mark.MarkDetailActivity;
import com.gardatra.ui.view.MyBanner;

import java.util.List;

/**
 * 新积分商城顶部banner
 */
public class NewMarkBannerAdapter implements MyBanner.Adapter<ImageView, String>, MyBanner.Delegate<ImageView, String> {

    private Context mContext;
    private List<NewMarkInfoBean.SlidershowBeanListBean> slidershowBeanListBeanList;

    public NewMarkBannerAdapter( Context mContext, List<NewMarkInfoBean.SlidershowBeanListBean> slidershowBeanListBeanList) {
        this.mContext = mContext;
        this.slidershowBeanListBeanList = slidershowBeanListBeanList;
    }

    @Override
    public void onBannerItemClick(MyBanner banner, ImageView itemView, String model, int position) {
        // Records through UserInfoUtil that an item click happened before the detail activity is
        // opened.
        UserInfoUtil.setIsItemClick(mContext, true);
        Intent intent = new Intent();
        intent.setClass(mContext, MarkDetailActivity.class);
        // The product id is sent as text under the "ProductId" key.
        intent.putExtra("ProductId", String.valueOf(slidershowBeanListBeanList.get(position).getId()));
        mContext.startActivity(intent);
    }

    @Override
    public void fillBannerItem(MyBanner banner, ImageView itemView, String model, int position) {
        // The model string is used as the full image address, with no host prefix added.
        Glide.with(mContext)
                .load(model)
                .placeholder(R.drawable.waitting)
                .error(R.drawable.waitting)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .centerCrop()
                .into(itemView);
    }
}
