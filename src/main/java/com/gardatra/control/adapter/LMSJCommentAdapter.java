/*
 * Binds EnterpriseCommentRes comments into RecyclerView rows. onCreateViewHolder inflates
 * item_lmsj_comments_recyclerview, CommentViewHolder looks up the child views once, and
 * onBindViewHolder fills them from the constructor's list for each position. A row shows the name,
 * time, star rating and text, an optional reply block and up to three thumbnails parsed from a
 * "#"-separated image path string. Tapping a thumbnail starts ShowImgActivity with the array of
 * full URLs and the tapped index.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.EnterpriseCommentRes;
import com.gardatra.ui.activity.web.ShowImgActivity;
import com.willy.ratingbar.BaseRatingBar;

import java.util.List;

public class LMSJCommentAdapter extends RecyclerView.Adapter<LMSJCommentAdapter.CommentViewHolder> {

    private Context mContext;
    /**
     * Held by reference; getItemCount reads its size on each call, so changes show after the
     * adapter is notified.
     */
    private List<EnterpriseCommentRes> commentResList;
    private LayoutInflater inflater;

    public LMSJCommentAdapter(Context context, List<EnterpriseCommentRes> commentResList) {
        this.mContext = context;
        this.commentResList = commentResList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public LMSJCommentAdapter.CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_lmsj_comments_recyclerview, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LMSJCommentAdapter.CommentViewHolder holder, int position) {
        EnterpriseCommentRes enterpriseCommentRes = commentResList.get(position);
        // The avatar is always the bundled drawable, whatever the comment holds.
        Glide.with(mContext).load(R.drawable.ssp_logo)
                .placeholder(R.drawable.round_icon_blue).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.icon);
        holder.name.setText(enterpriseCommentRes.getMemberName());
        holder.date.setText(enterpriseCommentRes.getTime());
        // getStar must be a numeric string, such as "4.5" giving 4.5f. Float.parseFloat throws
        // NumberFormatException on other text and NullPointerException on null.
        holder.stars.setRating(Float.parseFloat(enterpriseCommentRes.getStar()));
        holder.content.setText(enterpriseCommentRes.getContent());
        // The reply block shows only for a non-null, non-empty reply, and the text gets a fixed
        // run of leading spaces. The else branch hides it so a recycled row drops an old reply.
        if(enterpriseCommentRes.getEcontent()!=null && !enterpriseCommentRes.getEcontent().isEmpty()){
            holder.reply.setText("                              "+enterpriseCommentRes.getEcontent());
            holder.rl_Reply.setVisibility(View.VISIBLE);
        }else {
            holder.rl_Reply.setVisibility(View.GONE);
        }
        if(enterpriseCommentRes.getImageUrl()!=null && !enterpriseCommentRes.getImageUrl().isEmpty()){
            // Splits the path string on "#", so "a.jpg#b.jpg" gives two paths. String.split drops
            // trailing empty strings, so "a.jpg#" gives one.
            String [] img_Urls_List = enterpriseCommentRes.getImageUrl().split("#");

            // Holds the full URLs, made by adding UrlUtil's image host to each path. It is final
            // so the click listeners below can capture it and pass the whole set to the viewer.
            final String [] img_Urls = new String[img_Urls_List.length];
            for(int i=0;i<img_Urls_List.length;i++){
                img_Urls[i] = UrlUtil.getImgUrlHead() + img_Urls_List[i];
            }
            // The path count chooses how many thumbnails are loaded and shown: one, two or three,
            // with any unused ImageViews hidden.
            if(img_Urls_List.length==1){
                Glide.with(mContext).load(UrlUtil.getImgUrlHead()+img_Urls_List[0]).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.img1);
                holder.img1.setVisibility(View.VISIBLE);
                holder.img2.setVisibility(View.GONE);
                holder.img3.setVisibility(View.GONE);
            }else if(img_Urls_List.length==2){
                Glide.with(mContext).load(UrlUtil.getImgUrlHead()+img_Urls_List[0]).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.img1);
                Glide.with(mContext).load(UrlUtil.getImgUrlHead()+img_Urls_List[1]).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.img2);
                holder.img1.setVisibility(View.VISIBLE);
                holder.img2.setVisibility(View.VISIBLE);
                holder.img3.setVisibility(View.GONE);
            }else if(img_Urls_List.length==3){
                Glide.with(mContext).load(UrlUtil.getImgUrlHead()+img_Urls_List[0]).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.img1);
                Glide.with(mContext).load(UrlUtil.getImgUrlHead()+img_Urls_List[1]).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.img2);
                Glide.with(mContext).load(UrlUtil.getImgUrlHead()+img_Urls_List[2]).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.img3);
                holder.img1.setVisibility(View.VISIBLE);
                holder.img2.setVisibility(View.VISIBLE);
                holder.img3.setVisibility(View.VISIBLE);
            }
            holder.ll_Imgs.setVisibility(View.VISIBLE);
            // Each listener sends the same URL array plus its own index as "position", so tapping
            // the second thumbnail opens the viewer at index 1.
            holder.img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ShowImgActivity.class);
                    intent.putExtra("img_Urls",img_Urls);
                    intent.putExtra("position",0);
                    mContext.startActivity(intent);
                }
            });
            holder.img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ShowImgActivity.class);
                    intent.putExtra("img_Urls",img_Urls);
                    intent.putExtra("position",1);
                    mContext.startActivity(intent);
                }
            });
            holder.img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ShowImgActivity.class);
                    intent.putExtra("img_Urls",img_Urls);
                    intent.putExtra("position",2);
                    mContext.startActivity(intent);
                }
            });
        }else {
            // With no image path the whole thumbnail row is hidden, so a recycled row shows no old
            // images.
            holder.ll_Imgs.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return commentResList.size();
    }

    /**
     * Looks up every child view once per inflated row, so binding does no repeated findViewById
     * calls.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder{

        ImageView icon;
        TextView name,date;
        BaseRatingBar stars;
        TextView content;
        RelativeLayout rl_Reply;
        TextView reply;
        LinearLayout ll_Imgs;
        ImageView img1,img2,img3;

        public CommentViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.item_lmsj_comments_icon);
            name = (TextView) itemView.findViewById(R.id.item_lmsj_comments_name);
            date = (TextView) itemView.findViewById(R.id.item_lmsj_comments_date);
            stars = (BaseRatingBar) itemView.findViewById(R.id.item_lmsj_comments_stars);
            content = (TextView) itemView.findViewById(R.id.item_lmsj_comments_content);
            rl_Reply = (RelativeLayout) itemView.findViewById(R.id.item_lmsj_comments_rl_comments);
            reply = (TextView) itemView.findViewById(R.id.item_lmsj_comments_reply);
            ll_Imgs = (LinearLayout) itemView.findViewById(R.id.item_lmsj_comments_ll_imgs);
            img1 = (ImageView) itemView.findViewById(R.id.item_lmsj_comments_img1);
            img2 = (ImageView) itemView.findViewById(R.id.item_lmsj_comments_img2);
            img3 = (ImageView) itemView.findViewById(R.id.item_lmsj_comments_img3);
        }
    }
}
