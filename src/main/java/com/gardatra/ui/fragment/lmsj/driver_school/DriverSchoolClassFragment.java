/*
 * Hosts the driving-school class page: the fragment only inflates its layout, and the nested
 * adapter renders grade entries from the school detail model as rows showing a name, a price with
 * its discount, and the content. A click on a row goes to the adapter, which reads the row
 * position stored in the view tag and passes it to whatever listener has been registered.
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
import com.gardatra.model.DriverSchoolDetailBean;
import com.tsjsr.hbdriverlibs.ui.BaseFragment;

import java.util.List;

public class DriverSchoolClassFragment extends BaseFragment {
    private Context mContext;


    /**
     * Builds the fragment with an empty argument bundle, so arguments exist but nothing is read
     * back from them.
     */
    public static DriverSchoolClassFragment newInstance() {
        DriverSchoolClassFragment fragment = new DriverSchoolClassFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {

        View view = inflater.inflate(R.layout.fragment_driver_school_class, container, false);
        mContext = getContext();
        return view;
    }

    @Override
    public void initData() {

    }

    /**
     * Holds the given list by reference, so changes to that list appear only after the adapter is
     * notified.
     */
    public static class ClassAdapter extends RecyclerView.Adapter<ClassAdapter.ClassViewHolder>
            implements View.OnClickListener {

        private LayoutInflater inflater;
        private Context mContext;
        private List<DriverSchoolDetailBean.GradeListBean> gradeListBeanList;
        /**
         * Stays null until setOnItemClickListener is called, and onClick drops clicks until then.
         */
        private OnItemClickListener onItemClickListener = null;

        public ClassAdapter(Context context, List<DriverSchoolDetailBean.GradeListBean> gradeListBeanList) {
            this.mContext = context;
            this.gradeListBeanList = gradeListBeanList;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public void onClick(View v) {
            // The tag read here is the Integer written in onBindViewHolder, so the row must have
            // been bound before it can be clicked.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClickListener(v, (int) v.getTag());
            }
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public ClassAdapter.ClassViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_fragment_class_recycler, parent, false);
            ClassAdapter.ClassViewHolder viewHolder = new ClassAdapter.ClassViewHolder(view);
            // The adapter itself is the one click listener for every row, and rows are told apart
            // by their tag rather than by their holder.
            view.setOnClickListener(this);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ClassAdapter.ClassViewHolder holder, int position) {
            DriverSchoolDetailBean.GradeListBean gradeListBean = gradeListBeanList.get(position);
            holder.type.setText(gradeListBean.getName());
            // With price 3000 and discount 200 the text reads ¥ 3000(平台已优惠200元); getter values are
            // joined as they are, so a null object prints as null.
            holder.price.setText("¥ " + gradeListBean.getPrice() + "(平台已优惠" + gradeListBean.getDiscount() + "元)");
            holder.detail.setText(gradeListBean.getContent());
            holder.commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Written on every bind because holders are recycled, so a reused view reports the row
            // it now shows.
            holder.itemView.setTag(position);
        }

        @Override
        public int getItemCount() {
            // An empty list gives no rows; a null list passed to the constructor fails here.
            return gradeListBeanList.size();

        }

        class ClassViewHolder extends RecyclerView.ViewHolder {

            TextView type;
            TextView price;
            TextView detail;
            TextView commit;

            public ClassViewHolder(@NonNull View itemView) {
                super(itemView);
                type = itemView.findViewById(R.id.item_driver_school_class_type);
                price = itemView.findViewById(R.id.item_driver_school_class_price);
                detail = itemView.findViewById(R.id.item_driver_school_class_detail);
                commit = itemView.findViewById(R.id.item_driver_school_class_commit);
            }
        }

        public interface OnItemClickListener {
            void onItemClickListener(View v, int position);
        }
    }

}
