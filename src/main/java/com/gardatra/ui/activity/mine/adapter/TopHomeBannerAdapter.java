/*
 * Supplies images and tap handling for a MyBanner of ImageViews, where each banner model is an
 * image URL string; fillBannerItem draws a slide and onBannerItemClick opens a screen for the
 * first two positions.
 */
package com.gardatra.ui.activity.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.ui.activity.mine.MyRedPackActivity;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.gardatra.ui.view.MyBanner;

import java.util.List;

/**
 * 类描述：banner的适配器
 */
public class TopHomeBannerAdapter implements MyBanner.Adapter<ImageView, String>, MyBanner.Delegate<ImageView, String> {
    private List<String> list;
    private Context mContext;

    public TopHomeBannerAdapter(Context mContext, List<String> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public void fillBannerItem(MyBanner banner, ImageView itemView, String model, int position) {


        // The waitting drawable shows both while loading and on failure, and dontAnimate skips
        // Glide's transition.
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
        // A tap acts only when the list entry at that position is non-empty: position 0 opens
        // MyPrimWebActivity on a fixed web address with sharing enabled and a huodongbiaoshi extra
        // of 1, position 1 opens MyRedPackActivity, and other positions do nothing.
        if (!list.get(position).isEmpty()) {
            if (position == 0) {
                Intent intent = new Intent();
                intent.setClass(mContext, MyPrimWebActivity.class);
                intent.putExtra("web_url", "http://app.example:8080/html/activityRules.html");
                intent.putExtra("ShareAble", true);
                intent.putExtra("huodongbiaoshi", 1);
                mContext.startActivity(intent);
            } else if (position == 1) {
                mContext.startActivity(new Intent(mContext, MyRedPackActivity.class));
            }
        }
    }
}
