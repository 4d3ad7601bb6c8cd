/*
 * Shows package offers as RecyclerView rows with an icon, a title, notes and a labelled price when
 * the price is not zero. The icon comes from a fixed table of seven drawables indexed by row
 * position, so icons follow the order of the list rather than any field of an item. Taps on a row
 * go to the listener set through setmOnItemClickListener, which may be left null.
 */
package com.gardatra.ui.activity.home.huodong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.ui.activity.home.huodong.model.TaocanYuDingBean;
import com.gardatra.ui.view.CommonViewHolder;

import java.util.List;

public class HuoDongJiHuoAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    private Context context;
    private List<TaocanYuDingBean.DataBean.ListBean> list;
    private OnItemClickListener mOnItemClickLitener;
    /**
     * Shared by all instances; index i is the icon for row i.
     */
    private static int[] huodong_resIds = new int[]{
            R.drawable.huodong_baoyang1,
            R.drawable.huodong_baoyang2,
            R.drawable.huodong_baoyang3,
            R.drawable.huodong_baoyang4,
            R.drawable.huodong_baoyang5,
            R.drawable.huodong_baoyang6,
            R.drawable.huodong_baoyang7,
    };

    public HuoDongJiHuoAdapter(Context context, List<TaocanYuDingBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CommonViewHolder.getViewHolder(parent, R.layout.item_huodong_yuding);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        ImageView icon = (ImageView)holder.getItemView().findViewById(R.id.huodong_baoyang_icon_1);
        TextView taocan_title = (TextView) holder.getItemView().findViewById(R.id.huodong_taocan_tv_one_one);
        TextView taocan_notes = (TextView) holder.getItemView().findViewById(R.id.huodong_taocan_tv_one_two);
        TextView taocan_price = (TextView) holder.getItemView().findViewById(R.id.huodong_youhui_one_pricec);
        TextView yuanjia= (TextView) holder.getItemView().findViewById(R.id.yuanjia);
        // A new listener is attached on each bind, replacing the one from the row's previous use.
        // The position is read when the tap happens, so it follows later moves. If the row has
        // left the adapter, that position is RecyclerView.NO_POSITION.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.OnItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        // This is the same as position < 7. Rows from the eighth on show no icon.
        if(position+1<=huodong_resIds.length){
            icon.setImageResource(huodong_resIds[position]);
        }else {
            // Clearing the image stops a recycled row from keeping the icon of an earlier
            // position.
            icon.setImageDrawable(null);
        }
        // String concatenation turns a null title or null notes into the text "null".
        taocan_title.setText(""+list.get(position).getTitle());
        taocan_notes.setText(""+list.get(position).getNotes());
        // A price of 0 blanks both the label and the amount. Any other price shows "价值: " and then
        // "￥" directly followed by the value.
        if(list.get(position).getPrice()==0){
            taocan_price.setText("");
            yuanjia.setText("");
        }else {
            yuanjia.setText("价值: ");
            taocan_price.setText("￥"+list.get(position).getPrice());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setList(List<TaocanYuDingBean.DataBean.ListBean> list) {
        // The given list is kept by reference, not copied.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * item 点击事件回调接口
     */
    public interface OnItemClickListener {
        public void OnItemClick(View view, int position);
    }

}
