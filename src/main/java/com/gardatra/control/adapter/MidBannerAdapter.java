/*
 * Feeds the home page middle banner. fillBannerItem loads each slide's image from the image host
 * prefix plus the model string, and onBannerItemClick opens the matching ad's web URL in the
 * in-app web activity. Clicks index middleAdListBeans by the banner position, so that list must
 * line up one to one with the models the banner shows.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.HomeInfoBean;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.gardatra.ui.view.MyBanner;

import java.util.List;

public class MidBannerAdapter implements MyBanner.Adapter<ImageView, String>,MyBanner.Delegate<ImageView, String> {

    private Context mContext;
    private List<HomeInfoBean.MiddleAdListBean> middleAdListBeans;

    public MidBannerAdapter(Context context,List<HomeInfoBean.MiddleAdListBean> middleAdListBeans) {
        this.mContext =context;
        this.middleAdListBeans =middleAdListBeans;
    }

    @Override
    public void onBannerItemClick(MyBanner banner, ImageView itemView, String model, int position) {
        Log.i("Banner", "onBannerItemClick: "+middleAdListBeans.get(position).getWebUrl());
        // An empty web URL makes the ad not clickable; otherwise the ad's title and content become
        // the share text.
        if (!middleAdListBeans.get(position).getWebUrl().isEmpty()) {
            Intent intent=new Intent() ;
            intent.setClass(mContext, MyPrimWebActivity.class);
            intent.putExtra("web_url",middleAdListBeans.get(position).getWebUrl());
            intent.putExtra("ShareAble",true);
            intent.putExtra("share_title",middleAdListBeans.get(position).getTitle());
            intent.putExtra("share_content",middleAdListBeans.get(position).getContent());
            mContext.startActivity(intent);
        }
    }

    @Override
    public void fillBannerItem(MyBanner banner, ImageView itemView, String model, int position) {

        // The model is a relative image path joined to the image prefix; centerCrop fills the
        // slide and dontAnimate skips the fade when slides are reused.
        String imgUrl=UrlUtil.getImgUrlHead() + model;
        Glide.with(mContext).load(imgUrl)
                .placeholder(R.drawable.waitting)
                .error(R.drawable.waitting)
                .diskCacheStrategy (DiskCacheStrategy.ALL)//图片全部缓存
                .dontAnimate()
                .centerCrop()
                .into(itemView);
    }
}
