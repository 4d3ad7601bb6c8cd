/*
 * Binds each SaveStationBean to a BaseQuickAdapter row: an image loaded with Glide from
 * UrlUtil.getImgUrlHead() plus the bean's image path, the name, the phone number, the distance
 * text and the introduction prefixed with "救援项目：". Tapping the phone number starts a call to that
 * number.
 */
package com.gardatra.control.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.SaveStationBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SaveStationAdapter extends BaseQuickAdapter<SaveStationBean,BaseViewHolder> {
    private Context mContext;

    /**
     * layoutId is the row layout handed to BaseQuickAdapter; convert looks up views by the ids it
     * expects, so that layout must define all of them.
     */
    public SaveStationAdapter (Context context, int layoutId, List<SaveStationBean> list){
        super(layoutId, list);
        mContext = context;

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final SaveStationBean item) {
        // The same waitting drawable is shown while the image loads and when loading fails.
        Glide.with(mContext).load(UrlUtil.getImgUrlHead() + item.getImageUrl()).
                placeholder(R.drawable.waitting).error(R.drawable.waitting).
                into((ImageView) helper.getView(R.id.item_lmsj_icon));
        ((TextView)helper.getView(R.id.item_save_station_name)).setText(item.getName());
        ((TextView)helper.getView(R.id.item_save_station_phone)).setText(item.getMp());

        ((TextView)helper.getView(R.id.item_save_station_phone)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly when the CALL_PHONE permission is granted;
                // otherwise the dialer opens with the number.
                Intent intent = new Intent();
                intent.setAction(mContext.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
                // Built from the raw phone text, so a number "12345" gives the URI tel:12345.
                intent.setData(Uri.parse("tel:" + item.getMp()));
                mContext.startActivity(intent);
            }
        });

        ((TextView)helper.getView(R.id.item_save_station_location)).setText(item.getDistance());
        ((TextView)helper.getView(R.id.item_save_station_project)).setText("救援项目：" + item.getIntroduction());
    }


}
