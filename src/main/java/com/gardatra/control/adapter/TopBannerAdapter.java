/*
 * Supplies images and tap handling to a MyBanner carousel of home-page slides. fillBannerItem
 * loads each slide's image string into its ImageView. onBannerItemClick opens the matching slide's
 * link in MyPrimWebActivity with sharing enabled.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.model.HomeInfoBean;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.gardatra.ui.view.MyBanner;

import java.util.List;

//首页轮播图
public class TopBannerAdapter implements MyBanner.Adapter<ImageView, String>,
        MyBanner.Delegate<ImageView, String> {
    /**
     * Indexed by banner position on tap, so it must list slides in the same order as the banner's
     * image models.
     */
    private List<HomeInfoBean.SlideImageListBean> slideImageListBeans;
    private Context mContext;

    public TopBannerAdapter(Context context, List<HomeInfoBean.SlideImageListBean> slideImageListBeans) {
        this.mContext = context;
        this.slideImageListBeans = slideImageListBeans;
    }

    @Override
    public void fillBannerItem(MyBanner banner, ImageView itemView, String model, int position) {

        // The same drawable covers both loading and failed loads, and dontAnimate drops Glide's
        // default transition.
        Glide.with(mContext)
                .load(model)
                .placeholder(R.drawable.waitting)
                .error(R.drawable.waitting)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(itemView);
    }

    @Override
    public void onBannerItemClick(MyBanner banner, ImageView itemView, String model, int position) {
         Log.i("Banner", "onBannerItemClick: " + slideImageListBeans.get(position).getUrl());

        // Slides with an empty URL do nothing on tap; otherwise the slide title serves as both
        // share title and share content.
        if (!slideImageListBeans.get(position).getUrl().isEmpty()){
            Intent intent = new Intent();
            intent.setClass(mContext,MyPrimWebActivity.class);
            intent.putExtra("web_url",slideImageListBeans.get(position).getUrl());
            intent.putExtra("ShareAble",true);      //能否分享的标志
            intent.putExtra("share_title",slideImageListBeans.get(position).getTitle());
            intent.putExtra("share_content",slideImageListBeans.get(position).getTitle());

            mContext.startActivity(intent);
        }
    }
}
