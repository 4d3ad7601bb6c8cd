/*
 * Starts the picture viewer with a one-element url array and start position 0, so the viewer opens
 * on this one picture.
 */
package com.gardatra.control.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.gardatra.model.JianCheInfoImgBean;
import com.gardatra.ui.activity.web.ShowImgActivity;

/**
 * Tapping the caption of an inspection picture shows that picture full screen.
 */
public class OnTVClickListener implements View.OnClickListener {
    private Context mContext;
    private JianCheInfoImgBean bean;

    public OnTVClickListener(Context context, JianCheInfoImgBean bean) {
        this.mContext = context;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mContext, ShowImgActivity.class);
        // The url is read at tap time, so a bean changed after the listener was set shows its new
        // url.
        intent.putExtra("img_Urls", new String[]{bean.getUrl()});
        intent.putExtra("position", 0);
        mContext.startActivity(intent);
    }
}
