/*
 * Draws LMSJListBean entries in a BaseQuickAdapter list whose row layout holds three sub-layouts,
 * and convert shows one of them according to the item's category string. Every row first loads its
 * image with Glide from UrlUtil's image host plus the item's path. It then fills the name,
 * location, star image and other texts of the chosen sub-layout and hides the other two. A
 * category other than "0", "1" or "2" sets only the image and leaves the sub-layout visibility as
 * the recycled row had it.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.LMSJListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LMSJAdapter extends BaseQuickAdapter<LMSJListBean, BaseViewHolder> {

    private static final String TAG = LMSJAdapter.class.getSimpleName();

    private Context mContext;

    /**
     * Category codes are matched by a switch on String, so getCategory must not be null or the
     * switch throws NullPointerException.
     */
    private static final String LMSJ = "0";
    private static final String S4 = "1";
    private static final String DRIVER_SCHOOL = "2";

    /**
     * BaseQuickAdapter inflates layoutResId for each row, so that layout must contain every view
     * id used in convert for all three categories.
     */
    public LMSJAdapter(Context context,int layoutResId, List<LMSJListBean> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LMSJListBean item) {
        // getImageUrl must be non-null. Every "_sm" in the path is removed, so "a/b_sm.jpg"
        // becomes "a/b.jpg" before the host prefix is added.
        String url = item.getImageUrl();
        if(url.contains("_sm")){
            url = url.replace("_sm","");
        }
        // The placeholder shows while loading, DiskCacheStrategy.ALL caches both the source and
        // the resized image, and dontAnimate stops a fade on recycled rows.
        Glide.with(mContext).load(UrlUtil.getImgUrlHead()+url)
                .placeholder(R.drawable.waitting).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                .into((ImageView) helper.getView(R.id.item_lmsj_icon));
        switch (item.getCategory()){
            case LMSJ:
                ((TextView)helper.getView(R.id.item_lmsj_name)).setText(item.getName());
                // With a distance, the area and distance are joined by two spaces, so "X" and
                // "1.2km" give "X  1.2km".
                if(item.getDistance()==null){
                    ((TextView)helper.getView(R.id.item_lmsj_location)).setText(item.getArea());
                }else {
                    ((TextView)helper.getView(R.id.item_lmsj_location)).setText(item.getArea()+"  "+item.getDistance());
                }
                // getStar is a boxed Integer checked for null before unboxing in the switch. Only
                // values 1 to 5 set an image, so any other value leaves the image the recycled row
                // already had.
                if(item.getStar()!=null){
                    switch (item.getStar()){
                        case 1:
                            ((ImageView)helper.getView(R.id.item_lmsj_star)).setImageResource(R.drawable.lmsj_star_1);
                            break;
                        case 2:
                            ((ImageView)helper.getView(R.id.item_lmsj_star)).setImageResource(R.drawable.lmsj_star_2);
                            break;
                        case 3:
                            ((ImageView)helper.getView(R.id.item_lmsj_star)).setImageResource(R.drawable.lmsj_star_3);
                            break;
                        case 4:
                            ((ImageView)helper.getView(R.id.item_lmsj_star)).setImageResource(R.drawable.lmsj_star_4);
                            break;
                        case 5:
                            ((ImageView)helper.getView(R.id.item_lmsj_star)).setImageResource(R.drawable.lmsj_star_5);
                            break;
                    }
                }

                ((TextView)helper.getView(R.id.item_lmsj_comment)).setText("已评"+item.getCommentNum());
                // The news and voucher sections each show only when their bean is present, and
                // both branches set visibility so a recycled row doesn't keep an old section.
                if(item.getNewsBean()!=null){
                    ((TextView)helper.getView(R.id.item_lmsj_hui)).setText(item.getNewsBean().getTitle());
                    helper.getView(R.id.item_layout_hui).setVisibility(View.VISIBLE);
                }else {
                    helper.getView(R.id.item_layout_hui).setVisibility(View.GONE);
                }
                if(item.getVoucherBean()!=null){
                    ((TextView)helper.getView(R.id.item_lmsj_quan)).setText(item.getVoucherBean().getTitle());
                    helper.getView(R.id.item_layout_quan).setVisibility(View.VISIBLE);
                }else {
                    helper.getView(R.id.item_layout_quan).setVisibility(View.GONE);
                }
                // Only this category's sub-layout stays visible, and the same three calls end
                // every case with a different one shown.
                helper.getView(R.id.item_lmsj_layout).setVisibility(View.VISIBLE);
                helper.getView(R.id.item_4s_layout).setVisibility(View.GONE);
                helper.getView(R.id.item_driver_school_layout).setVisibility(View.GONE);
             break;
            // Uses the location format of the first category but has no stars; the car text and
            // address come from the S4 getters.
            case S4:
                ((TextView)helper.getView(R.id.item_4s_name)).setText(item.getName());
                if(item.getDistance()==null){
                    ((TextView)helper.getView(R.id.item_4s_location)).setText(item.getArea());
                }else {
                    ((TextView)helper.getView(R.id.item_4s_location)).setText(item.getArea()+"  "+item.getDistance());
                }
                ((TextView)helper.getView(R.id.item_4s_type)).setText(item.getS4Car());
                ((TextView)helper.getView(R.id.item_4s_address)).setText(item.getS4Address());
                helper.getView(R.id.item_lmsj_layout).setVisibility(View.GONE);
                helper.getView(R.id.item_4s_layout).setVisibility(View.VISIBLE);
                helper.getView(R.id.item_driver_school_layout).setVisibility(View.GONE);
                break;
            case DRIVER_SCHOOL:
                ((TextView)helper.getView(R.id.item_driver_school_name)).setText(item.getName());
                if(item.getDistance()==null){
                    ((TextView)helper.getView(R.id.item_driver_school_location)).setText(item.getArea());
                }else {
                    ((TextView)helper.getView(R.id.item_driver_school_location)).setText(item.getArea()+"  "+item.getDistance());
                }
                // Uses the same star mapping as the first category, applied to this sub-layout's
                // own star view.
                if(item.getStar()!=null){
                    switch (item.getStar()){
                        case 1:
                            ((ImageView)helper.getView(R.id.item_driver_school_star)).setImageResource(R.drawable.lmsj_star_1);
                            break;
                        case 2:
                            ((ImageView)helper.getView(R.id.item_driver_school_star)).setImageResource(R.drawable.lmsj_star_2);
                            break;
                        case 3:
                            ((ImageView)helper.getView(R.id.item_driver_school_star)).setImageResource(R.drawable.lmsj_star_3);
                            break;
                        case 4:
                            ((ImageView)helper.getView(R.id.item_driver_school_star)).setImageResource(R.drawable.lmsj_star_4);
                            break;
                        case 5:
                            ((ImageView)helper.getView(R.id.item_driver_school_star)).setImageResource(R.drawable.lmsj_star_5);
                            break;
                    }
                }
                ((TextView)helper.getView(R.id.item_driver_school_type)).setText(item.getSchoolName());
                ((TextView)helper.getView(R.id.item_driver_school_price)).setText("¥"+item.getSchoolPrice());
                helper.getView(R.id.item_lmsj_layout).setVisibility(View.GONE);
                helper.getView(R.id.item_4s_layout).setVisibility(View.GONE);
                helper.getView(R.id.item_driver_school_layout).setVisibility(View.VISIBLE);
                break;
        }
    }

}
