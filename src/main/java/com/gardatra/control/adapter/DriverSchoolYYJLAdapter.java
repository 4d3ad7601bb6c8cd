/*
 * Binds each driver-school coach record into a BaseQuickAdapter row. A row shows a circular avatar
 * loaded with Glide, the name, teaching years, type, a star image chosen from the star string, the
 * score and the hourly price. The categoryId given at construction is the same for every row. It
 * decides whether the school-name label is shown and whether tapping that label opens
 * DriverSchoolDetailActivity with the row's Eid.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.GlideCircleTransform;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.DriverSchoolPLBean;
import com.gardatra.ui.activity.home.lmsj.school_driver.DriverSchoolDetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DriverSchoolYYJLAdapter extends BaseQuickAdapter<DriverSchoolPLBean, BaseViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    private List<DriverSchoolPLBean> plBeanList;
    /**
     * Fixed for the adapter's lifetime and read on every bind and every label tap, so it must not
     * be null.
     */
    private String categoryId;

    /**
     * The layout id and data list go to BaseQuickAdapter, which inflates the rows and calls
     * convert once per bound item.
     */
    public DriverSchoolYYJLAdapter(Context context, int layoutResId, List<DriverSchoolPLBean> data, String categoryId) {
        super(layoutResId, data);
        mContext = context;
        this.categoryId = categoryId;
    }

    @Override
    protected void convert(BaseViewHolder helper, DriverSchoolPLBean item) {
        // The URL is the UrlUtil image head joined to the item's relative path. The placeholder
        // shows until the load finishes, and DiskCacheStrategy.ALL keeps both the fetched image
        // and the circle-cropped result on disk.
        Glide.with(mContext)
                .load(UrlUtil.getImgUrlHead() + item.getImageUrl())
                .placeholder(R.drawable.watting_square)
                .transform(new GlideCircleTransform(mContext))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into((ImageView) helper.getView(R.id.item_driver_school_yyjl_icon));
        ((TextView) helper.getView(R.id.item_driver_school_yyjl_name)).setText(item.getName());
        ((TextView) helper.getView(R.id.item_driver_school_yyjl_year)).setText(item.getTeachAge() + "年教龄");
        // Category "1" and any unknown category show the category name. Only "2" hides the label,
        // so a row with category "3" looks the same as a school row.
        if (categoryId.equals("1")) {   // 学校
            ((TextView)helper.getView(R.id.item_driver_school_yyjl_school_name)).setText(item.getCategoryName());
            ((TextView)helper.getView(R.id.item_driver_school_yyjl_school_name)).setVisibility(View.VISIBLE);
        } else if (categoryId.equals("2")) {
            ((TextView)helper.getView(R.id.item_driver_school_yyjl_school_name)).setVisibility(View.GONE);
        } else {
            ((TextView)helper.getView(R.id.item_driver_school_yyjl_school_name)).setText(item.getCategoryName());
            ((TextView)helper.getView(R.id.item_driver_school_yyjl_school_name)).setVisibility(View.VISIBLE);
        }
        ((TextView)helper.getView(R.id.item_driver_school_yyjl_school_name)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new listener replaces the old one on every bind and captures this row's item.
                // Only category "1" navigates; in every other category a tap on the label does
                // nothing.
                if (categoryId.equals("1")) {
                    Intent intent = new Intent(mContext, DriverSchoolDetailActivity.class);
                    // The Eid is sent as a string extra, so an Eid of 42 arrives in the detail
                    // screen as "42".
                    intent.putExtra("Eid", String.valueOf(item.getEid()));
                    mContext.startActivity(intent);
                }
            }
        });
        ((TextView) helper.getView(R.id.item_driver_school_yyjl_type)).setText(item.getType());
        // The star string is mapped in two steps, first to an index from 0 to 4 and then to a
        // drawable, so "3" gives index 2 and lmsj_star_3. A string outside "1" to "5" leaves the
        // index at -1, which no case below matches, so no image is set. A null star throws
        // NullPointerException because a String switch calls hashCode.
        int starIndex = -1;
        switch (item.getStar()) {
            case "5":
                starIndex = 4;
                break;
            case "4":
                starIndex = 3;
                break;
            case "3":
                starIndex = 2;
                break;
            case "2":
                starIndex = 1;
                break;
            case "1":
                starIndex = 0;
                break;
        }
        switch (starIndex) {
            case 4:
                ((ImageView) helper.getView(R.id.item_driver_school_yyjl_star)).setImageResource(R.drawable.lmsj_star_5);
                break;
            case 3:
                ((ImageView) helper.getView(R.id.item_driver_school_yyjl_star)).setImageResource(R.drawable.lmsj_star_4);
                break;
            case 2:
                ((ImageView) helper.getView(R.id.item_driver_school_yyjl_star)).setImageResource(R.drawable.lmsj_star_3);
                break;
            case 1:
                ((ImageView) helper.getView(R.id.item_driver_school_yyjl_star)).setImageResource(R.drawable.lmsj_star_2);
                break;
            case 0:
                ((ImageView) helper.getView(R.id.item_driver_school_yyjl_star)).setImageResource(R.drawable.lmsj_star_1);
                break;
        }
        ((TextView) helper.getView(R.id.item_driver_school_yyjl_score)).setText(String.valueOf(item.getScore()) + "分");
        ((TextView) helper.getView(R.id.item_driver_school_yyjl_price)).setText(String.valueOf(item.getPrice()) + "元/小时");
    }
}
