/*
 * Binds SSPBean items into list rows that show up to three photos, a masked value from getMp(), a
 * formatted creation time, a theme, like and comment counts, and a like icon. The value from
 * getMp() must be at least 11 characters long: characters 0–2 and 7–10 are kept and the middle is
 * replaced with four asterisks. convert fills each recycled row and attaches OnItemContentClick
 * listeners whose flag picks the action: 1 opens ShowImgActivity on the tapped photo, 2 opens
 * SSPDetailActivity with the bean, and 3 sends a GET that toggles the like. The like request
 * writes the server's answer back into the same SSPBean the row was bound from, then redraws the
 * list so convert shows the new state.
 */
package com.gardatra.control;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.DateUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.SSPBean;
import com.gardatra.ui.activity.home.ssp.SSPDetailActivity;
import com.gardatra.ui.activity.web.ShowImgActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.tsjsr.hbdriverlibs.util.ToastUtil;

import java.util.List;

public class DiscoverySSPAdapter extends BaseQuickAdapter<SSPBean,BaseViewHolder> {
    private static final String TAG = DiscoverySSPAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Path appended to UrlUtil.getDataUrlHead(); the request then adds "<id>/<type>", so liking
     * item 42 requests ".../rest/snap/good/42/1".
     */
    private static final String DIAN_ZAN_URL = "/rest/snap/good/";
    /**
     * Shared by every like request on this adapter to show the server's message when a toggle is
     * refused.
     */
    private ToastUtil toastUtil;

    public DiscoverySSPAdapter(Context context, int layoutId, List<SSPBean> data) {
        super(layoutId, data);
        this.mContext = context;
        this.toastUtil = new ToastUtil();
    }

    @Override
    protected void convert(BaseViewHolder helper, SSPBean item) {
        // getImageUrl() holds relative image paths joined by "#", and each one is prefixed with
        // UrlUtil.getImgUrlHead() before loading. For example "a.jpg#b.jpg" splits into two paths,
        // so the length-2 branch fills two slots and hides the third.
        String[] imgUrls = item.getImageUrl().split("#");
        // Rows are recycled, so each of these branches sets the visibility of all three slots
        // rather than relying on what the previous item left behind.
        if (imgUrls.length == 1){
            helper.getView(R.id.item_readily_photo1).setVisibility(View.VISIBLE);
            Glide.with(mContext).load(UrlUtil.getImgUrlHead()+imgUrls[0]).placeholder(R.drawable.watting_square).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) helper.getView(R.id.item_readily_photo1));
            helper.getView(R.id.item_readily_photo2).setVisibility(View.GONE);
            helper.getView(R.id.item_readily_photo3).setVisibility(View.GONE);
        }
        if (imgUrls.length == 2){
            helper.getView(R.id.item_readily_photo1).setVisibility(View.VISIBLE);
            Glide.with(mContext).load(UrlUtil.getImgUrlHead()+imgUrls[0]).placeholder(R.drawable.watting_square).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) helper.getView(R.id.item_readily_photo1));
            helper.getView(R.id.item_readily_photo2).setVisibility(View.VISIBLE);
            Glide.with(mContext).load(UrlUtil.getImgUrlHead()+imgUrls[1]).placeholder(R.drawable.watting_square).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) helper.getView(R.id.item_readily_photo2));
            helper.getView(R.id.item_readily_photo3).setVisibility(View.GONE);
        }
        if (imgUrls.length == 3){
            helper.getView(R.id.item_readily_photo1).setVisibility(View.VISIBLE);
            Glide.with(mContext).load(UrlUtil.getImgUrlHead()+imgUrls[0]).placeholder(R.drawable.watting_square).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into((ImageView) helper.getView(R.id.item_readily_photo1));
            helper.getView(R.id.item_readily_photo2).setVisibility(View.VISIBLE);
            Glide.with(mContext).load(UrlUtil.getImgUrlHead()+imgUrls[1]).placeholder(R.drawable.watting_square).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into((ImageView) helper.getView(R.id.item_readily_photo2));
            helper.getView(R.id.item_readily_photo3).setVisibility(View.VISIBLE);
            Glide.with(mContext).load(UrlUtil.getImgUrlHead()+imgUrls[2]).placeholder(R.drawable.watting_square).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) helper.getView(R.id.item_readily_photo3));
        }
        //点击监听
        helper.getView(R.id.item_readily_photo1).setOnClickListener(new OnItemContentClick(1,item));
        // All three slots share flag 1; onClick tells them apart by view id to pick the photo the
        // viewer opens on.
        helper.getView(R.id.item_readily_photo2).setOnClickListener(new OnItemContentClick(1,item));
        helper.getView(R.id.item_readily_photo3).setOnClickListener(new OnItemContentClick(1,item));
        ((TextView)helper.getView(R.id.item_tv_readily_user_mp)).setText(item.getMp().substring(0,3)+"****"+item.getMp().substring(7,11));
        ((TextView)helper.getView(R.id.item_tv_readily_commit_time)).setText(DateUtil.getDate_YMDHMS(item.getCreatetime()));
        ((TextView)helper.getView(R.id.item_tv_readily_theme)).setText(item.getTheme());
        ((TextView)helper.getView(R.id.item_tv_readily_dianzan)).setText(item.getGoodCount());
        ((TextView)helper.getView(R.id.item_tv_readily_pinglun)).setText(item.getCommentCount());
        // The icon is chosen from isGood() on every bind, so a recycled row never keeps another
        // item's state, and a successful toggle shows up here after the list is redrawn.
        if (!item.isGood()){
            ((ImageView)helper.getView(R.id.item_img_readily_dianzan)).setImageResource(R.drawable.ssp_dianzan_normal);
        }else {
            ((ImageView)helper.getView(R.id.item_img_readily_dianzan)).setImageResource(R.drawable.ssp_dianzan_selected);
        }
        // Both action areas get new listeners carrying the current item on each bind, so a
        // recycled row always acts on the bean it now shows.
        helper.getView(R.id.item_ll_readily_dianzan).setVisibility(View.VISIBLE);
        helper.getView(R.id.item_ll_readily_pinglun).setVisibility(View.VISIBLE);
        helper.getView(R.id.item_ll_readily_dianzan).setOnClickListener(new OnItemContentClick(3,item));
        helper.getView(R.id.item_ll_readily_pinglun).setOnClickListener(new OnItemContentClick(2,item));
    }

    /**
     * One instance is created per view per bind: flag chooses the action and item is the bean
     * bound at that moment. type is set only by the like branch and is read later by that click's
     * asynchronous callback.
     */
    class OnItemContentClick implements View.OnClickListener{
        private int flag;
        private SSPBean item;
        private int type;
        public OnItemContentClick(int i,SSPBean sspBean) {
            this.flag = i;
            this.item = sspBean;
        }

        @Override
        public void onClick(View view) {
            // Flag values come from convert: 1 for the photo slots, 2 for the comment area and 3
            // for the like area; any other value does nothing.
            switch (flag){
                case 1:
                    // Full URLs are rebuilt from the bean rather than from the displayed views, so
                    // the viewer receives the whole "#"-separated list.
                    String[] imgUrls = item.getImageUrl().split("#");
                    for (int i = 0; i < imgUrls.length; i++) {
                        imgUrls[i] = UrlUtil.getImgUrlHead()+imgUrls[i];
                    }
                    Intent intent = new Intent(mContext, ShowImgActivity.class);
                    intent.putExtra("img_Urls",imgUrls);
                    // The position extra is the index of the tapped slot; tapping the second photo
                    // opens the viewer at index 1. A view id matching no slot leaves the extra
                    // unset.
                    switch (view.getId()){
                        case R.id.item_readily_photo1:intent.putExtra("position",0);break;
                        case R.id.item_readily_photo2:intent.putExtra("position",1);break;
                        case R.id.item_readily_photo3:intent.putExtra("position",2);break;
                    }
                    mContext.startActivity(intent);
                    break;
                case 2:
                    Intent intent1 = new Intent(mContext, SSPDetailActivity.class);
                    // Passing the bean as an extra requires SSPBean to be Serializable or
                    // Parcelable.
                    intent1.putExtra("Bean",item);
                    mContext.startActivity(intent1);
                    break;
                case 3:
                    // type is the state being requested: 1 likes an item not yet liked, and 0
                    // withdraws an existing like.
                    if (!item.isGood()){
                        type = 1;
                    }else {
                        type = 0;
                    }
                    // The request is tagged with the context, so it can be grouped or cancelled
                    // together with other OkGo requests that share that tag.
                    GetRequest<String> stringGetRequest = OkGo.<String>get(UrlUtil.getDataUrlHead() + DIAN_ZAN_URL + item.getId() + "/" + type).tag(mContext);
                    stringGetRequest.execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            HBDriverResult driverResult = new Gson().fromJson(response.body(),HBDriverResult.class);
                            // Code "1" means the toggle took effect, and desc then carries the new
                            // like count, which replaces the bean's count. Any other code shows
                            // desc as a toast and leaves the bean unchanged.
                            if (driverResult.getCode().equals("1")){
                                if (type == 1){
                                    item.setGood(true);
                                    item.setGoodCount(driverResult.getDesc());
                                }else {
                                    item.setGood(false);
                                    item.setGoodCount(driverResult.getDesc());
                                }
                                // Redraws every row, not only this one, because the listener holds
                                // the bean but not its adapter position.
                                notifyDataSetChanged();
                            }else {
                                toastUtil.setMessage(mContext,driverResult.getDesc(),R.layout.custom_toast_layout,R.drawable.toast_radius,0).show();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // A failed request is only logged: the row keeps its old like state
                            // and nothing is shown to the user.
                            Log.e(TAG, "onError: "+response.body());
                        }
                    });
                    break;
            }
        }
    }
}
