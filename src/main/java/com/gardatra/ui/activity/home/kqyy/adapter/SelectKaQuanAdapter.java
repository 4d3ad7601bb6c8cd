/*
 * Lists card-ticket orders for selection. Each row shows the order id, pay time, member name and
 * phone, plate, type, meal title and price, plus four coupon counts taken from the first four
 * entries of each order's nested list. The adapter itself is the single click listener for every
 * row view. onCreateViewHolder registers it, onBindViewHolder stores the row's position in the
 * view tag, and onClick reads that tag and forwards it to the optional OnItemClickListener.
 * setlist swaps the data and rebinds all rows.
 */
package com.gardatra.ui.activity.home.kqyy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.ui.activity.mine.model.MyCardTicketBean;

import java.util.List;

public class SelectKaQuanAdapter extends RecyclerView.Adapter<SelectKaQuanAdapter.ViewHolder> implements View.OnClickListener {
    private LayoutInflater inflater;
    private Context context;
    private List<MyCardTicketBean.DataBean> lists;

    private int num = 0;

    public SelectKaQuanAdapter(Context context, List<MyCardTicketBean.DataBean> lists) {
        this.context = context;
        this.lists = lists;
        // Created once from the context and reused to inflate every row.
        inflater = LayoutInflater.from(context);
    }


    //===============================================================
    //                    OnItemClickListener
    //===============================================================
    public interface OnItemClickListener {

        void onItemClickListener(View view, int position);
    }

    private OnItemClickListener onItemClickListener = null;

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are ignored. The tag is the Integer position written during
        // the latest bind of that view.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClickListener(v, (Integer) v.getTag());
        }
    }

    /**
     * Can be set at any time, because onClick reads the field at click time; passing null disables
     * callbacks.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false takes layout params from the RecyclerView without
        // attaching the view, since RecyclerView attaches it itself.
        View view = inflater.inflate(R.layout.item_cardticket, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Registered once per created view rather than on each bind; the position comes from the
        // tag instead.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.item_cardticket_bianhao.setText(lists.get(position).getOrderId());
        holder.item_cardticket_time.setText(lists.get(position).getPayTime());
        holder.item_cardticket_name.setText(lists.get(position).getMemberName());
        holder.item_cardticket_phone.setText(lists.get(position).getMemberPhone());
        holder.item_cardticket_chepai.setText(lists.get(position).getPlate());
        holder.item_cardticket_chexing.setText(lists.get(position).getType());
        holder.item_cardticket_taocan_name.setText(lists.get(position).getMealTitle());
        // The details link is hidden on every row in this selection list.
        holder.see_xiangqing.setVisibility(View.GONE);
        // A meal price of 99 shows as ": ￥99".
        holder.tv_price.setText(": ￥" + lists.get(position).getMealPrice());

        // The counts need at least four nested entries. Entries 0 to 3 fill the four count views,
        // and entry 1 also supplies the coupon name. With three or fewer entries all five views
        // are blanked, which also clears values left on a recycled row.
        if (lists.get(position).getList().size() > 3) {
            // Prefixing "" turns the count into a String, so setText never receives a bare int,
            // which it would read as a string resource id.
            holder.item_cardticket_xiche_num.setText("" + lists.get(position).getList().get(0).getNum());
            holder.item_cardticket_jianche_num.setText("" + lists.get(position).getList().get(1).getNum());
            holder.item_cardticket_silun_num.setText("" + lists.get(position).getList().get(2).getNum());
            holder.item_cardticket_dongpingheng_num.setText("" + lists.get(position).getList().get(3).getNum());
            holder.jianche_name.setText(lists.get(position).getList().get(1).getCouponName());
        } else {
            holder.item_cardticket_xiche_num.setText("");
            holder.item_cardticket_jianche_num.setText("");
            holder.item_cardticket_silun_num.setText("");
            holder.item_cardticket_dongpingheng_num.setText("");
            holder.jianche_name.setText("");
        }
        // Rewritten on every bind, so a recycled view reports its current position when clicked.
        holder.itemView.setTag(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, so an item's id changes if items shift.
        return position;
    }

    //返回数据的条数
    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * Looks up all row views once per created view, so binding only sets text and visibility.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView item_cardticket_bianhao;
        TextView item_cardticket_time;
        TextView item_cardticket_name;
        TextView item_cardticket_phone;
        TextView item_cardticket_chepai;
        TextView item_cardticket_chexing;
        TextView item_cardticket_taocan_name;
        TextView item_cardticket_xiche_num;
        TextView item_cardticket_jianche_num;
        TextView item_cardticket_silun_num;
        TextView item_cardticket_dongpingheng_num;
        TextView jianche_name;
        TextView tv_price;
        TextView see_xiangqing;

        public ViewHolder(View view) {
            super(view);
            item_cardticket_bianhao = (TextView) view.findViewById(R.id.item_cardticket_bianhao);
            item_cardticket_time = (TextView) view.findViewById(R.id.item_cardticket_time);
            item_cardticket_name = (TextView) view.findViewById(R.id.item_cardticket_name);
            item_cardticket_phone = (TextView) view.findViewById(R.id.item_cardticket_phone);
            item_cardticket_chepai = (TextView) view.findViewById(R.id.item_cardticket_chepai);
            item_cardticket_chexing = (TextView) view.findViewById(R.id.item_cardticket_chexing);
            item_cardticket_taocan_name = (TextView) view.findViewById(R.id.item_cardticket_taocan_name);

            item_cardticket_xiche_num = (TextView) view.findViewById(R.id.item_cardticket_xiche_num);
            item_cardticket_jianche_num = (TextView) view.findViewById(R.id.item_cardticket_jianche_num);
            item_cardticket_silun_num = (TextView) view.findViewById(R.id.item_cardticket_silun_num);
            item_cardticket_dongpingheng_num = (TextView) view.findViewById(R.id.item_cardticket_dongpingheng_num);
            jianche_name = (TextView) view.findViewById(R.id.jianche_name);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            see_xiangqing = (TextView) view.findViewById(R.id.see_xiangqing);
        }
    }

    public void setlist(List<MyCardTicketBean.DataBean> mpdata) {
        // Keeps the given list itself rather than a copy, and notifyDataSetChanged rebinds every
        // row and its position tag.
        this.lists = mpdata;
        notifyDataSetChanged();
    }
}
