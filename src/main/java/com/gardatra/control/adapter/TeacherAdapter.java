/*
 * Shows a driving school's coaches in a RecyclerView, one row per CoachListBean, with a circular
 * photo, name, star rating and teaching years. onCreateViewHolder inflates a row and makes the
 * adapter its click listener. onBindViewHolder fills the row and stores its position as the tag,
 * and onClick reads that tag back for an optional OnItemClickListener. A separate button in each
 * row copies the coach into a DriverSchoolPLBean and opens DriverSchoolPLCommitActivity with it.
 */
package com.gardatra.control.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.GlideCircleTransform;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.DriverSchoolDetailBean;
import com.gardatra.model.DriverSchoolPLBean;
import com.gardatra.ui.activity.home.lmsj.school_driver.DriverSchoolDetailActivity;
import com.gardatra.ui.activity.home.lmsj.school_driver.pl.DriverSchoolPLCommitActivity;
import com.willy.ratingbar.BaseRatingBar;

import java.util.List;

/**
 * 教练
 */
public class TeacherAdapter extends RecyclerView.Adapter<TeacherAdapter.TeacherViewHolder>
        implements View.OnClickListener {

    /**
     * Held by reference, not copied; callers that change it must notify the adapter so
     * getItemCount and binding stay in step.
     */
    private List<DriverSchoolDetailBean.CoachListBean> coachListBeanList;
    private LayoutInflater inflater;
    /**
     * Typed as the detail activity, so this adapter can only be built from
     * DriverSchoolDetailActivity; it scopes the Glide loads and starts the comment screen.
     */
    private DriverSchoolDetailActivity mContext;
    private final static int COACH = 0x006E;
    /**
     * Null until setOnItemClickListener is called; row clicks are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener = null;

    public TeacherAdapter(DriverSchoolDetailActivity mContext, List<DriverSchoolDetailBean.CoachListBean> coachListBeanList) {
        this.mContext = mContext;
        this.coachListBeanList = coachListBeanList;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * The Integer cast relies on onBindViewHolder having tagged the row with its position before
     * the row can be clicked.
     */
    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClickListener(v, (Integer) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public TeacherViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_fragment_teacher_recycler, parent, false);
        TeacherViewHolder holder = new TeacherViewHolder(itemView);
        // One listener is shared by all rows; the position comes from the tag, so it is the
        // position at the row's last bind.
        itemView.setOnClickListener(this);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull TeacherViewHolder holder, int position) {
        final DriverSchoolDetailBean.CoachListBean coachListBean = coachListBeanList.get(position);

        // The relative image path is joined to the image host, cropped to a circle, cached on disk
        // in both source and transformed form, and shown without Glide's default transition.
        Glide.with(mContext)
                .load(UrlUtil.getImgUrlHead() + coachListBean.getImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .transform(new GlideCircleTransform(mContext))
                .into(holder.icon);
        holder.name.setText(coachListBean.getName());
        // getStar must hold a decimal integer or parseInt throws NumberFormatException; the same
        // value sets star count and rating, so "4" draws four stars, all filled.
        holder.star.setNumStars(Integer.parseInt(coachListBean.getStar()));
        holder.star.setRating(Integer.parseInt(coachListBean.getStar()));
        holder.year.setText(coachListBean.getTeachAge() + "年教龄");
        // A new listener is attached on each bind and captures this row's coachListBean, so a tap
        // always uses the coach bound most recently.
        holder.commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The comment screen takes a DriverSchoolPLBean, so the coach is copied field by
                // field.
                DriverSchoolPLBean bean = new DriverSchoolPLBean();
                bean.setId(coachListBean.getId());
                bean.setEid(coachListBean.getEid());
                bean.setName(coachListBean.getName());
                bean.setTeachAge(coachListBean.getTeachAge());
                bean.setImageUrl(coachListBean.getImageUrl());
                bean.setContent(coachListBean.getContent());
                bean.setStar(coachListBean.getStar());
                bean.setIsDelete(coachListBean.getIsDelete());
                bean.setCreateTime(coachListBean.getCreateTime());
                bean.setCityId(coachListBean.getCityId());
                bean.setMp(coachListBean.getMp());
                bean.setMemberMp(coachListBean.getMemberMp());
                bean.setCategory(coachListBean.getCategory());
                bean.setCategoryName(coachListBean.getCategoryName());
                bean.setType(coachListBean.getType());
                bean.setSfz(coachListBean.getSfz());
                bean.setSfzImage(coachListBean.getSfzImage());
                bean.setJsz(coachListBean.getJsz());
                bean.setXsz(coachListBean.getXsz());
                bean.setPlz(coachListBean.getPlz());
                bean.setPlcx(coachListBean.getPlcx());
                bean.setPlcl(coachListBean.getPlcl());
                bean.setClImage(coachListBean.getClImage());
                bean.setStatus(coachListBean.getStatus());
                bean.setScore(coachListBean.getScore());
                bean.setPrice(coachListBean.getPrice());
                bean.setHours(coachListBean.getHours());

                // The receiving screen must read the bean under the key "Bean".
                Intent intent = new Intent(mContext, DriverSchoolPLCommitActivity.class);
                intent.putExtra("Bean", bean);
                mContext.startActivity(intent);
            }
        });
        // Rewritten on every bind so onClick sees the current position after the view is recycled.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return coachListBeanList.size();
    }

    class TeacherViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView name;
        BaseRatingBar star;
        TextView year;
        TextView commit;

        public TeacherViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_driver_school_teacher_icon);
            name = itemView.findViewById(R.id.item_driver_school_teacher_name);
            star = itemView.findViewById(R.id.item_driver_school_teacher_star);
            year = itemView.findViewById(R.id.item_driver_school_teacher_year);
            commit = itemView.findViewById(R.id.item_driver_school_teacher_commit);
        }
    }

    public interface OnItemClickListener{
        void onItemClickListener(View view, int position);
    }
}
