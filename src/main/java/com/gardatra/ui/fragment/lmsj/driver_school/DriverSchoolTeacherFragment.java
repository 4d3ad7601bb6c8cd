/*
 * Shows a driving school's coach list: the fragment inflates its layout, and the nested adapter
 * binds each coach entry to a round avatar loaded with Glide, a name, a star rating and years of
 * teaching. A click on a row reaches the adapter, which reads the row position from the tag set
 * during bind and forwards it to a listener of the class adapter's interface type.
 */
package com.gardatra.ui.fragment.lmsj.driver_school;

import android.content.Context;
import android.os.Bundle;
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
import com.tsjsr.hbdriverlibs.ui.BaseFragment;
import com.willy.ratingbar.BaseRatingBar;

import java.util.List;

public class DriverSchoolTeacherFragment extends BaseFragment {


    public static DriverSchoolTeacherFragment newInstance() {
        DriverSchoolTeacherFragment fragment = new DriverSchoolTeacherFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {


        View view = inflater.inflate(R.layout.fragment_driver_school_teacher, container, false);
        return view;
    }

    @Override
    public void initData() {

    }

    static class TeacherAdapter extends RecyclerView.Adapter<TeacherAdapter.TeacherViewHolder>
            implements View.OnClickListener {

        private LayoutInflater inflater;
        private Context mContext;
        private List<DriverSchoolDetailBean.CoachListBean> coachListBeanList;
        /**
         * Uses the class adapter's listener type, so one implementation can serve the coach, class
         * and notice lists alike.
         */
        private DriverSchoolClassFragment.ClassAdapter.OnItemClickListener onItemClickListener = null;

        public TeacherAdapter(Context context, List<DriverSchoolDetailBean.CoachListBean> coachListBeanList) {
            this.mContext = context;
            this.coachListBeanList = coachListBeanList;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public void onClick(View v) {
            // Drops the click when no listener is set; otherwise the Integer tag written in
            // onBindViewHolder is unboxed into the position.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClickListener(v, (int) v.getTag());
            }
        }

        public void setOnItemClickListener(DriverSchoolClassFragment.ClassAdapter.OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public TeacherAdapter.TeacherViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_fragment_teacher_recycler, parent, false);
            TeacherAdapter.TeacherViewHolder viewHolder = new TeacherAdapter.TeacherViewHolder(view);
            view.setOnClickListener(this);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull TeacherAdapter.TeacherViewHolder holder, int position) {
            DriverSchoolDetailBean.CoachListBean coachListBean = coachListBeanList.get(position);
            // The image address is the shared image prefix from UrlUtil followed by the coach's
            // relative path. Glide caches both the original and the transformed image on disk,
            // turns off its load animation, and GlideCircleTransform crops the avatar before it
            // goes into the icon view.
            Glide.with(mContext)
                    .load(UrlUtil.getImgUrlHead() + coachListBean.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .transform(new GlideCircleTransform(mContext))
                    .into(holder.icon);
            holder.name.setText(coachListBean.getName());
            // getStar must hold a decimal integer string, or parseInt throws and the bind fails.
            // With "4" the bar shows four stars, all filled, because the star count and the rating
            // get the same value.
            holder.star.setNumStars(Integer.parseInt(coachListBean.getStar()));
            holder.star.setRating(Integer.parseInt(coachListBean.getStar()));
            // A teaching age of 5 gives 教龄5年.
            holder.year.setText("教龄" + coachListBean.getTeachAge() + "年");
            holder.commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Set after all fields and again on every bind, so recycled rows carry their current
            // position.
            holder.itemView.setTag(position);
        }

        @Override
        public int getItemCount() {
            // A null list fails here; an empty one shows no coaches.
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

        public interface OnItemClickListener {
            void onItemClickListener(View v, int position);
        }
    }

}
