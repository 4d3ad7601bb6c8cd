/*
 * Binds DriverSchoolPLGSBean items into rows through BaseQuickAdapter's convert callback. Each row
 * shows the first image of a '#'-separated path list, the title, a star-rating image chosen from
 * the star string, and the area and address texts.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.DriverSchoolPLGSBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DriverSchoolPLGSAdapter extends BaseQuickAdapter<DriverSchoolPLGSBean, BaseViewHolder> {
    private Context mContext;

    /**
     * layoutResId is the row layout that BaseQuickAdapter inflates. It must contain the
     * item_plgs_* views that convert looks up.
     */
    public DriverSchoolPLGSAdapter(Context context, int layoutResId, List<DriverSchoolPLGSBean> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DriverSchoolPLGSBean item) {

        // imageUrl holds '#'-separated paths, and only the first one is loaded. "a.jpg#b.jpg"
        // loads "a.jpg". A value with no '#', or with only a trailing one such as "a.jpg#", splits
        // into one part because Java drops trailing empty strings, and that part is loaded.
        String[] imgUrlArray = item.getImageUrl().split("#");
        // The length check matters only for values made entirely of '#', such as '#', which split
        // to an empty array. A value like '#a.jpg' splits to an empty first part, and only the
        // bare image host URL gets loaded.
        if (imgUrlArray.length > 0) {
            Glide.with(mContext)
                    .load(UrlUtil.getImgUrlHead() + imgUrlArray[0])
                    .placeholder(R.drawable.waitting)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into((ImageView) helper.getView(R.id.item_plgs_icon));
        }

        TextView plgsName = (TextView) helper.getView(R.id.item_plgs_name);
        plgsName.setText(item.getTitle());

        // star
        String star = item.getStar();
        // The star string maps to an index in two steps: '1' to '5' become 0 to 4, and any other
        // value leaves -1. A null star makes the String switch throw NullPointerException.
        int starNum = -1;
        switch (star) {
            case "1":
                starNum = 0;
                break;
            case "2":
                starNum = 1;
                break;
            case "3":
                starNum = 2;
                break;
            case "4":
                starNum = 3;
                break;
            case "5":
                starNum = 4;
                break;
        }

        // Indexes 0 to 4 select lmsj_star_1 to lmsj_star_5, so '3' gives 2 and then lmsj_star_3.
        // For -1 no case matches and the star view is not touched, so it keeps the image it
        // already had.
        switch (starNum) {
            case 0:
                ((ImageView) helper.getView(R.id.item_plgs_star)).setImageResource(R.drawable.lmsj_star_1);
                break;
            case 1:
                ((ImageView) helper.getView(R.id.item_plgs_star)).setImageResource(R.drawable.lmsj_star_2);
                break;
            case 2:
                ((ImageView) helper.getView(R.id.item_plgs_star)).setImageResource(R.drawable.lmsj_star_3);
                break;
            case 3:
                ((ImageView) helper.getView(R.id.item_plgs_star)).setImageResource(R.drawable.lmsj_star_4);
                break;
            case 4:
                ((ImageView) helper.getView(R.id.item_plgs_star)).setImageResource(R.drawable.lmsj_star_5);
                break;
        }

        ((TextView) helper.getView(R.id.item_plgs_location)).setText(item.getArea());
        ((TextView) helper.getView(R.id.item_plgs_address)).setText(item.getAddress());

    }
}
