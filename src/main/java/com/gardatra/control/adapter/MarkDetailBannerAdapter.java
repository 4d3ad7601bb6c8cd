/*
 * Supplies and handles the pages of a MyBanner image carousel. fillBannerItem loads each page's
 * URL into its ImageView, and onBannerItemClick opens ShowImgActivity with the full URL array and
 * the tapped index so the viewer starts at that image.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.ui.activity.web.ShowImgActivity;
import com.gardatra.ui.view.MyBanner;

public class MarkDetailBannerAdapter implements MyBanner.Adapter<ImageView, String>, MyBanner.Delegate<ImageView, String> {
    public static final String TAG = MarkDetailBannerAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * The whole array is passed on click so the viewer can page through every image, not only the
     * tapped one.
     */
    private String[] img_Urls;

    public MarkDetailBannerAdapter(Context context, String[] img_Urls) {
        mContext = context;
        this.img_Urls = img_Urls;
    }

    // 点击图片时打开大图浏览
    @Override
    public void onBannerItemClick(MyBanner banner, ImageView itemView, String urls, int position) {
        Intent intent = new Intent();
        intent.setClass(mContext, ShowImgActivity.class);
        intent.putExtra("img_Urls", img_Urls);
        // The index within img_Urls that the viewer opens first.
        intent.putExtra("position", position);
        mContext.startActivity(intent);
    }

    //加载轮播图片
    @Override
    public void fillBannerItem(MyBanner banner, ImageView itemView, String url, int position) {

        // The placeholder also serves as the error image; dontAnimate skips the fade-in, and
        // centerCrop fills the page.
        Glide.with(mContext).load(url)
                .placeholder(R.drawable.watting_square).error(R.drawable.watting_square)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate().centerCrop()
                .into(itemView);
    }
}
