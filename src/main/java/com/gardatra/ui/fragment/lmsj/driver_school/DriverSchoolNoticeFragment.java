/*
 * Shows a driving school's notice list: the fragment inflates its layout, and the nested adapter
 * binds each news entry from the school detail model to a row with a title and a date. Clicks
 * follow the same route as in the class adapter: the row position is kept in the view tag and
 * handed to a listener typed as the class adapter's OnItemClickListener, so one listener
 * implementation fits both lists.
 */
package com.gardatra.ui.fragment.lmsj.driver_school;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.util.DateUtil;
import com.gardatra.model.DriverSchoolDetailBean;
import com.tsjsr.hbdriverlibs.ui.BaseFragment;

import java.util.List;

public class DriverSchoolNoticeFragment extends BaseFragment {


    /**
     * The argument bundle is empty, and nothing is read back from it.
     */
    public static DriverSchoolNoticeFragment newInstance() {
        DriverSchoolNoticeFragment fragment = new DriverSchoolNoticeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {


        View view = inflater.inflate(R.layout.fragment_driver_school_notice, container, false);
        return view;
    }

    @Override
    public void initData() {

    }

    static class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeViewHolder>
            implements View.OnClickListener {

        private LayoutInflater inflater;
        private Context mContext;
        private List<DriverSchoolDetailBean.NewsListBean> newsListBeanList;
        /**
         * Typed as the class adapter's listener interface rather than the one nested here, so
         * setOnItemClickListener takes the same implementation used for class rows.
         */
        private DriverSchoolClassFragment.ClassAdapter.OnItemClickListener onItemClickListener = null;

        public NoticeAdapter(Context context, List<DriverSchoolDetailBean.NewsListBean> newsListBeanList) {
            this.mContext = context;
            this.newsListBeanList = newsListBeanList;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public void onClick(View v) {
            // Fires only after a listener is set, and the position comes from the tag written
            // during bind rather than from the holder.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClickListener(v, (int) v.getTag());
            }
        }

        public void setOnItemClickListener(DriverSchoolClassFragment.ClassAdapter.OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public NoticeAdapter.NoticeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_fragment_notice_recycler, parent, false);
            NoticeAdapter.NoticeViewHolder viewHolder = new NoticeAdapter.NoticeViewHolder(view);
            // The adapter itself is the click listener for every inflated row.
            view.setOnClickListener(this);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull NoticeAdapter.NoticeViewHolder holder, int position) {
            DriverSchoolDetailBean.NewsListBean newsListBean = newsListBeanList.get(position);
            holder.title.setText(newsListBean.getTitle());
            // The raw creation time goes to DateUtil, which decides how the date is formatted.
            holder.date.setText(DateUtil.getDate_YMD(newsListBean.getCreateTime()));
            // Rewritten on each bind so that recycled rows report their current position.
            holder.itemView.setTag(position);
        }

        @Override
        public int getItemCount() {
            // An empty list shows no rows; a null list passed to the constructor fails here.
            return newsListBeanList.size();
        }

        class NoticeViewHolder extends RecyclerView.ViewHolder {

            TextView title;
            TextView date;

            public NoticeViewHolder(@NonNull View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.item_driver_school_notice_title);
                date = itemView.findViewById(R.id.item_driver_school_notice_date);
            }
        }

        public interface OnItemClickListener {
            void onItemClickListener(View v, int position);
        }
    }

}
