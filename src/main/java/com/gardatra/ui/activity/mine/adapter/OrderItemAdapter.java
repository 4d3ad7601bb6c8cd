/*
 * Binds order rows from HomeListBean.DataBean.ListBean entries into item_orderitem views created
 * through CommonViewHolder. Each row shows the sign name, a Chinese status label chosen from
 * status codes "0" to "3", the order id, the date part of the time, member name, phone, plate,
 * type and store name. A confirm button appears only for status "2". When a click listener is
 * registered before binding, the button reports its view and position to it, and a row tap with
 * both coordinates present hands them to GuideMapUtil.
 */
package com.gardatra.ui.activity.mine.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.util.GuideMapUtil;
import com.gardatra.ui.activity.mine.model.HomeListBean;
import com.gardatra.ui.view.CommonViewHolder;

import java.util.List;

public class OrderItemAdapter extends RecyclerView.Adapter<CommonViewHolder> {
    private List<HomeListBean.DataBean.ListBean> list;
    private Context context;
    private static final String FUWULIST = "/api/appointmentorder/list";
    private OnItemClickListener mOnItemClickLitener;

    public OrderItemAdapter(Context context, List<HomeListBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, int position);

    }

    public void setmOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickLitener = listener;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CommonViewHolder.getViewHolder(parent, R.layout.item_orderitem);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, final int position) {
        TextView tv_baoyang = (TextView) holder.getItemView().findViewById(R.id.tv_baoyang);
        TextView tv_status = (TextView) holder.getItemView().findViewById(R.id.tv_status);
        TextView tv_order_id = (TextView) holder.getItemView().findViewById(R.id.tv_order_id);
        TextView tv_yuyuetime = (TextView) holder.getItemView().findViewById(R.id.tv_yuyuetime);
        TextView tv_name = (TextView) holder.getItemView().findViewById(R.id.tv_name);
        TextView tv_phone = (TextView) holder.getItemView().findViewById(R.id.tv_phone);
        TextView tv_chepai = (TextView) holder.getItemView().findViewById(R.id.tv_chepai);
        TextView tv_chexing = (TextView) holder.getItemView().findViewById(R.id.tv_chexing);
        Button bt_jieshou = (Button) holder.getItemView().findViewById(R.id.bt_jieshou);
        TextView tv_yuyuemendian = (TextView) holder.getItemView().findViewById(R.id.tv_yuyuemendian);

        tv_baoyang.setText(list.get(position).getSignName());
        // On the first bind of a given TextView its original text colors are saved in a tag keyed
        // by R.id.tv_status; every bind restores them, so the grey applied for status "3" does not
        // carry over to a recycled row with another status.
        if (tv_status.getTag(R.id.tv_status) == null) {
            tv_status.setTag(R.id.tv_status, tv_status.getTextColors());
        }
        tv_status.setTextColor((ColorStateList) tv_status.getTag(R.id.tv_status));
        // A status outside "0" to "3" changes neither the label nor the button, so both keep
        // whatever a previous bind left on a recycled view.
        switch (list.get(position).getStatus()) {
            case "0":
                tv_status.setText("待接单");
                bt_jieshou.setVisibility(View.GONE);
                break;
            case "1":
                tv_status.setText("待服务");
                bt_jieshou.setVisibility(View.GONE);
                break;
            case "2":
                tv_status.setText("待确认");
                bt_jieshou.setVisibility(View.VISIBLE);
                bt_jieshou.setText("确认结单");
                break;
            case "3":
                tv_status.setTextColor(context.getResources().getColor(R.color.grey));
                tv_status.setText("已完成");
                bt_jieshou.setVisibility(View.GONE);
                break;
        }
        tv_order_id.setText(list.get(position).getOrderId());
        // Keeps the first ten characters, e.g. "yyyy-MM-dd HH:mm:ss" gives "yyyy-MM-dd"; a time
        // shorter than ten characters throws StringIndexOutOfBoundsException.
        tv_yuyuetime.setText(list.get(position).getTime().substring(0, 10));
        tv_name.setText(list.get(position).getMemberName());
        tv_phone.setText(list.get(position).getMemberPhone());
        tv_chepai.setText(list.get(position).getMemberPlate());
        tv_chexing.setText(list.get(position).getType());
        tv_yuyuemendian.setText(list.get(position).getStoreName());


        // Both handlers are attached only when a listener exists at bind time.
        if (mOnItemClickLitener != null) {


            bt_jieshou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.OnItemClick(v, position);
                }

            });



            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The coordinates are parsed as float, which keeps about seven significant
                    // digits, so a value such as 116.397128 is held only to about 0.00001; a
                    // non-numeric string throws NumberFormatException.
                    if (list.get(position).getLon() != null && list.get(position).getLat() != null) {
                        new GuideMapUtil(context, Float.parseFloat(list.get(position).getLon()), Float.parseFloat(list.get(position).getLat())).startGuide();
                    }
                }
            });


        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the given list reference and rebinds every row.
     */
    public void setList(List<HomeListBean.DataBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
