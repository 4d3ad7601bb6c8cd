/*
 * Shows a driving school's grade list in a RecyclerView, one row per GradeListBean with its name,
 * an HTML-styled price, and the driving type and shuttle text. Row taps go through the adapter
 * itself, which is the single View.OnClickListener for every row. Each bind stores the row's
 * position as a view tag, and onClick passes that position to the registered OnItemClickListener.
 * The commit button instead calls showHelpPop on the owning DriverSchoolDetailActivity with the
 * SCHOOL code and the grade id.
 */
package com.gardatra.control.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.model.DriverSchoolDetailBean;
import com.gardatra.ui.activity.home.lmsj.school_driver.DriverSchoolDetailActivity;

import java.util.List;

public class ClassAdapter extends RecyclerView.Adapter<ClassAdapter.ClassViewHolder> implements View.OnClickListener {
    private LayoutInflater inflater;
    private List<DriverSchoolDetailBean.GradeListBean> gradeListBeanList;
    private DriverSchoolDetailActivity mContext;

    /**
     * Passed as the first argument of showHelpPop on every commit tap.
     */
    private static final int SCHOOL = 111;

    /**
     * The inflater is taken from the activity once and reused for every row. The list is kept by
     * reference with no copy, so rows show whatever the caller's list holds at bind time.
     */
    public ClassAdapter(DriverSchoolDetailActivity mContext, List<DriverSchoolDetailBean.GradeListBean> list) {
        this.mContext = mContext;
        this.gradeListBeanList = list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, row taps do nothing. The Integer cast depends on onBindViewHolder
        // having already stored the position as this view's tag.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClickListener(v, (Integer) v.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(View view, int position);
    }

    private OnItemClickListener onItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_fragment_class_recycler, parent, false);
        ClassViewHolder mViewHolder = new ClassViewHolder(view);
        // Every row shares this adapter as its click listener, so which row was tapped is read
        // from the view tag rather than from the holder.
        view.setOnClickListener(this);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(ClassViewHolder holder, int position) {
        final DriverSchoolDetailBean.GradeListBean gradeListBean = gradeListBeanList.get(position);
        holder.type.setText(gradeListBean.getName());

        // A discount of 0 leaves out the bracketed discount note. For price 3000 and discount 200,
        // the red enlarged 3000 is followed by a note carrying 200.
        if (gradeListBean.getDiscount() != 0) {
            holder.price.setText(Html.fromHtml("¥ <font color='#f1594b'><big>" + gradeListBean.getPrice() + "</big></font>（报名立减" + gradeListBean.getDiscount() + "元）"));
        } else {
            holder.price.setText(Html.fromHtml("¥ <font color='#f1594b'><big>" + gradeListBean.getPrice() + "</big></font>"));
        }

        holder.detail.setText(gradeListBean.getDrivingType() + " " + gradeListBean.getShuttle());

        // A new listener is set on each bind and captures this row's bean, so a recycled holder
        // reports the grade id it currently shows.
        holder.commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.showHelpPop(SCHOOL, gradeListBean.getId());
            }
        });

        // Read back by onClick. The tag is rewritten on every bind, so it holds the position as of
        // this row's latest bind.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return gradeListBeanList.size();
    }

    class ClassViewHolder extends RecyclerView.ViewHolder {
        TextView type;
        TextView price;
        TextView detail;
        TextView commit;

        public ClassViewHolder(View itemView) {
            super(itemView);
            type = (TextView) itemView.findViewById(R.id.item_driver_school_class_type);
            price = (TextView) itemView.findViewById(R.id.item_driver_school_class_price);
            detail = (TextView) itemView.findViewById(R.id.item_driver_school_class_detail);
            commit = (TextView) itemView.findViewById(R.id.item_driver_school_class_commit);
        }
    }
}
