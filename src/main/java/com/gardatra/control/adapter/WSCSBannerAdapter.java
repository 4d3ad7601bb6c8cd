/*
 * Supplies images and tap handling to a MyBanner carousel of news items. fillBannerItem loads each
 * slide's image string, center-cropped. onBannerItemClick picks the screen from the item's flag:
 * "1" opens the URL in MyPrimWebActivity with a fixed title. Any other value opens WSCSWebActivity
 * with the item's own title and membership value.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.model.WSCSHomeBean;
import com.gardatra.ui.activity.home.wscs.WSCSWebActivity;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.gardatra.ui.view.MyBanner;

import java.util.List;

//首页轮播图
public class WSCSBannerAdapter implements MyBanner.Adapter<ImageView, String>,
        MyBanner.Delegate<ImageView, String> {

    /**
     * Read by banner position on tap, so its order must match the banner's image models.
     */
    private List<WSCSHomeBean.NewsListBean> newsListBeanList;
    private Context mContext;

    public WSCSBannerAdapter(Context mContext, List<WSCSHomeBean.NewsListBean> newsListBeanList) {
        this.mContext = mContext;
        this.newsListBeanList = newsListBeanList;
    }

    @Override
    public void onBannerItemClick(MyBanner banner, ImageView itemView, String model, int position) {

//        flag 1=连接地址 0=详情
        if (newsListBeanList.get(position).getFlag().equals("1")){
            // Reached only for the exact string "1"; getFlag must not return null, since equals is
            // called on it.
            Intent intent = new Intent();
            intent.setClass(mContext, MyPrimWebActivity.class);
            intent.putExtra("web_url",newsListBeanList.get(position).getUrl());
            intent.putExtra("title","团购惠");
            intent.putExtra("ShareAble",true);      //能否分享的标志
            intent.putExtra("share_title",newsListBeanList.get(position).getTitle());
            intent.putExtra("share_content",newsListBeanList.get(position).getTitle());
            mContext.startActivity(intent);
        }else {

            // Any flag other than "1" lands here, not only "0"; IsMember is passed through for the
            // web screen.
            Intent intent = new Intent(mContext, WSCSWebActivity.class);
            intent.putExtra("web_url", newsListBeanList.get(position).getUrl());
            intent.putExtra("share_title",newsListBeanList.get(position).getTitle());
            intent.putExtra("share_content",newsListBeanList.get(position).getTitle());
            intent.putExtra("title",newsListBeanList.get(position).getTitle());
            intent.putExtra("IsMember",newsListBeanList.get(position).getIsMember());

            mContext.startActivity(intent);
        }
    }

    @Override
    public void fillBannerItem(MyBanner banner, ImageView itemView, String model, int position) {

        // centerCrop fills the slide and trims the overflow, unlike the home banner, which loads
        // images without cropping.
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
