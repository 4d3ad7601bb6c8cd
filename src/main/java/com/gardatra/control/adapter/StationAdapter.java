/*
 * Shows DepaterListBean entries in a RecyclerView with a selected or normal marker, a name, an
 * address, a navigate button and an HTML-styled price, and reports row clicks by position.
 * onCreateViewHolder makes the adapter each row's click listener, onBindViewHolder tags the row
 * with its position, and onClick passes that tag to the registered OnItemClickListener. The marker
 * follows each bean's isSelected flag, so whoever changes the flags must notify the adapter for
 * the markers to redraw. The navigate button starts GuideMapUtil guidance from the bean's lng and
 * lat strings, or shows a toast when either is null.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardatra.R;
import com.gardatra.control.util.GuideMapUtil;
import com.gardatra.model.StationListBean;
import com.tsjsr.hbdriverlibs.util.ToastUtil;

import java.util.List;

public class StationAdapter extends RecyclerView.Adapter<StationAdapter.StationViewHolder> implements View.OnClickListener{
    /**
     * Created in the constructor; used here for the missing-location toast.
     */
    public ToastUtil toastUtil;
    private Context context;
    private List<StationListBean.DepaterListBean> depaterListBeanList;
    private LayoutInflater inflater;
    /**
     * Null until set; onClick ignores clicks while it is null.
     */
    private StationAdapter.OnItemClickListener onItemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

    //为外类提供的设置监听方法
    public void setOnItemClickListener(StationAdapter.OnItemClickListener listener){
        onItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        //自定义的方法，在onCreateViewHolder方法设置监听事件
        if (onItemClickListener != null){
            //注意这里使用getTag方法获取数据
            onItemClickListener.onItemClick(v, (int)v.getTag());
        }
    }

    public StationAdapter(Context context, List<StationListBean.DepaterListBean> depaterListBeanList){
        this.context = context;
        this.depaterListBeanList = depaterListBeanList;
        inflater = LayoutInflater.from(context);
        toastUtil = new ToastUtil();

    }
    @NonNull
    @Override
    public StationAdapter.StationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_station_listview, parent, false);
        // The adapter handles clicks for every row view, and tells rows apart only by the tag set
        // in onBindViewHolder.
        view.setOnClickListener(this);
        StationAdapter.StationViewHolder holder = new StationAdapter.StationViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull StationAdapter.StationViewHolder holder, int position) {
        final StationListBean.DepaterListBean depaterListBean = depaterListBeanList.get(position);
        // Both branches load a drawable, so a recycled holder always shows the current bean's
        // marker.
        if(depaterListBean.isSelected()){
            Glide.with(context).load(R.drawable.address_round_selected).into(holder.station_Selected);
        } else{
            Glide.with(context).load(R.drawable.address_round_normal).into(holder.station_Selected);
        }

       holder.station_Name.setText(depaterListBean.getName());
        holder.station_Address.setText(depaterListBean.getAddress());
        holder.station_Location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coordinates arrive as strings; both must be non-null and parse as floats, since
                // Float.parseFloat throws NumberFormatException on text such as "abc".
                if (depaterListBean.getLng() != null && depaterListBean.getLat() != null){
                    float Longitude = Float.parseFloat(depaterListBean.getLng());
                    float Latitude = Float.parseFloat(depaterListBean.getLat());
                    // GuideMapUtil takes longitude before latitude.
                    GuideMapUtil util = new GuideMapUtil(context,Longitude,Latitude);
                    util.startGuide();
                } else {
                    toastUtil.setMessage(context, "暂无定位信息，无法导航", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                }

            }
        });
        // Html.fromHtml renders the currency sign and 元 small and the price big, all in white; a
        // price display of "35" reads ￥35元.
        holder.station_Price.setText(Html.fromHtml("<font color='#ffffff'>"+ "<small>" + "￥" + "</small>"+"<big>"+ depaterListBean.getPriceDisplay()
                +"</big>"+"<small>"+"元"+"</small>"+"</font>"));

        // Bind-time position read back by onClick; it goes stale if items move without the adapter
        // being notified.
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        return depaterListBeanList.size();
    }

    /**
     * Holds the row's child views, looked up once when each row is created.
     */
    class StationViewHolder extends RecyclerView.ViewHolder {
        ImageView station_Selected;
        TextView station_Name, station_Address;
        LinearLayout station_Location;
        TextView station_Price;

        public StationViewHolder(@NonNull View itemView) {
            super(itemView);
            station_Selected = itemView.findViewById(R.id.item_station_selected);
            station_Name = itemView.findViewById(R.id.item_station_name);
            station_Address = itemView.findViewById(R.id.item_station_address);
            station_Location = itemView.findViewById(R.id.item_station_location);
            station_Price = itemView.findViewById(R.id.item_station_price);
        }
    }
}
