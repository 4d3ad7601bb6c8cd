/*
 * Binds each entry of the supplied list to a RecyclerView row that shows its title and its
 * creation time formatted by DateUtil.getDate_YMD, and reports row clicks by position.
 * onCreateViewHolder makes the adapter itself the click listener of each new row view.
 * onBindViewHolder stores the bound position as that view's tag, and onClick reads the tag back
 * and passes it to the registered OnItemClickListener. The adapter reads the caller's list
 * directly, so changes to that list show only after the adapter is notified.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.util.DateUtil;
import com.gardatra.model.DriverSchoolDetailBean;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeViewHolder> implements View.OnClickListener{
    private Context mContext;
    private List<DriverSchoolDetailBean.NewsListBean> newsListBeanList;
    private LayoutInflater inflater;
    /**
     * Null until setOnItemClickListener is called; onClick ignores clicks while it is null.
     */
    private OnItemClickListener onItemClickListener = null;




    public NoticeAdapter(Context context, List<DriverSchoolDetailBean.NewsListBean> newsListBeanList){
        this.mContext = context;
        this.newsListBeanList = newsListBeanList;
        inflater = LayoutInflater.from(context);
    }

    public interface OnItemClickListener {
        void onItemClickListener(View view , int position);
    }
    //为外类提供的设置监听方法
    public void setOnItemClickListener(OnItemClickListener listener){
        onItemClickListener = listener;
    }
    @Override
    public void onClick(View v) {
        //自定义的方法，在onCreateViewHolder方法设置监听事件
        if (onItemClickListener != null){
            //注意这里使用getTag方法获取数据
            onItemClickListener.onItemClickListener(v,(int)v.getTag());
        }
    }


    @NonNull
    @Override
    public NoticeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_fragment_notice_recycler, parent, false);
        NoticeViewHolder Holder = new NoticeViewHolder(view);
        // One listener serves every row, which is why the position has to travel in the view tag.
        view.setOnClickListener(this);
        return Holder;
    }


    @Override
    public void onBindViewHolder(@NonNull NoticeViewHolder holder, int position) {
        final DriverSchoolDetailBean.NewsListBean bean = newsListBeanList.get(position);
        holder.title.setText(bean.getTitle());
        holder.date.setText(DateUtil.getDate_YMD(bean.getCreateTime()));
        // Set on every bind, so a recycled row view reports its new position; the value goes stale
        // if items move without a notify call.
        holder.itemView.setTag(position);


    }

    @Override
    public int getItemCount() {
        return newsListBeanList.size();
    }

    class NoticeViewHolder extends RecyclerView.ViewHolder{
        TextView title, date;

        public NoticeViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_driver_school_notice_title);
            date = itemView.findViewById(R.id.item_driver_school_notice_date);
        }
    }
}
