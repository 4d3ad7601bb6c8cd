/*
 * Adapter for a RecyclerView that lists card packages: each MyCardTicketBean.DataBean in lists
 * becomes one item_cardticket row showing order id, member, plate, package title, price and four
 * coupon counts. onBindViewHolder decides which action views a row shows from the bean's update,
 * isPresent, mealIdFlag and isGiving values. A tap on the whole row goes through this class's
 * onClick to onItemClickListener. Taps on the shengji, zengsong, jieshou, bujieshou and
 * quxiaozengsong views go to five separate listeners, each set by its own setter. setlist swaps
 * the backing list and redraws every row.
 */
package com.gardatra.ui.activity.mine.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.ui.activity.mine.model.MyCardTicketBean;

import java.util.List;

/**
 * Function：我的卡券适配器
 */
public class CardTicketAdapter extends RecyclerView.Adapter<CardTicketAdapter.ViewHolder>
        implements View.OnClickListener {

    private Context context;
    /**
     * Backing data read by getItemCount and by every bind; setlist replaces the reference rather
     * than copying it.
     */
    private List<MyCardTicketBean.DataBean> lists;
    private LayoutInflater inflater;
    private int num=0;
    private Dialog dialog;

    public CardTicketAdapter(Context context, List<MyCardTicketBean.DataBean> lists) {
        this.context = context;
        this.lists = lists;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Holds the row's views, looked up once when the row is inflated, so each bind only sets text,
     * visibility and handlers.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView item_cardticket_bianhao,item_cardticket_time,item_cardticket_name,item_cardticket_phone,item_cardticket_chepai,
                item_cardticket_chexing,item_cardticket_taocan_name,item_cardticket_xiche_num,item_cardticket_jianche_num,item_cardticket_silun_num
                ,item_cardticket_dongpingheng_num,jianche_name,tv_price,see_xiangqing,zengsong,shengji,jieshou,bujieshou,quxiaozengsong;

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
            shengji = (TextView) view.findViewById(R.id.shengji);
            see_xiangqing = (TextView) view.findViewById(R.id.see_xiangqing);
            zengsong = (TextView) view.findViewById(R.id.zengsong);
            jieshou = (TextView) view.findViewById(R.id.jieshou);
            bujieshou = (TextView) view.findViewById(R.id.bujieshou);
            quxiaozengsong = (TextView) view.findViewById(R.id.quxiaozengsong);


        }
    }

    /**
     * Whole-row callback, fired from onClick and skipped while null.
     */
    private CardTicketAdapter.OnItemClickListener onItemClickListener = null;
    /**
     * Callbacks for the shengji, zengsong, jieshou, bujieshou and quxiaozengsong views, in that
     * order. The bind handlers call them directly, so each must be set through its setter before
     * its view is tapped.
     */
    private CardTicketAdapter.OnItemClickListener onItemClickListenerjs = null;
    private CardTicketAdapter.OnItemClickListener onItemClickListenerzs = null;
    private CardTicketAdapter.OnItemClickListener onItemClickListenerjieshou = null;
    private CardTicketAdapter.OnItemClickListener onItemClickListenerbujieshou = null;
    private CardTicketAdapter.OnItemClickListener onItemClickListenerquxiao = null;

    /**
     * Receives the row's itemView and the adapter position of that row.
     */
    public interface OnItemClickListener {
        void onItemClickListener(View view, int position);
    }

    /**
     * Handles a tap on a whole row; the position comes from the Integer tag that onBindViewHolder
     * stores on itemView.
     */
    @Override
    public void onClick(View v) {
        if (onItemClickListener!= null) {
            onItemClickListener.onItemClickListener(v, (Integer) v.getTag());
        }
    }
    public void setOnItemClickListener(CardTicketAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemClickListenerjs(CardTicketAdapter.OnItemClickListener onItemClickListenerjs) {
        this.onItemClickListenerjs = onItemClickListenerjs;
    }

    public void setOnItemClickListenerzs(CardTicketAdapter.OnItemClickListener onItemClickListenerzs) {
        this.onItemClickListenerzs = onItemClickListenerzs;
    }

    public void setOnItemClickListenerjieshou(CardTicketAdapter.OnItemClickListener onItemClickListenerjieshou) {
        this.onItemClickListenerjieshou = onItemClickListenerjieshou;
    }

    public void setOnItemClickListenerbujieshou(CardTicketAdapter.OnItemClickListener onItemClickListenerbujieshou) {
        this.onItemClickListenerbujieshou = onItemClickListenerbujieshou;
    }

    public void setOnItemClickListenerquxiao(CardTicketAdapter.OnItemClickListener onItemClickListenerquxiao) {
        this.onItemClickListenerquxiao = onItemClickListenerquxiao;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to parent, because RecyclerView adds the view itself.
        // Registering this adapter as the row's listener is what routes a row tap to onClick.
        View view = inflater.inflate(R.layout.item_cardticket, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.item_cardticket_bianhao.setText(lists.get(position).getOrderId());
        // Appending "" turns payTime into a String so setText receives text; the counts below are
        // converted the same way.
        holder.item_cardticket_time.setText(lists.get(position).getPayTime()+"");
        holder.item_cardticket_name.setText(lists.get(position).getMemberName());
        holder.item_cardticket_phone.setText(lists.get(position).getMemberPhone());
        holder.item_cardticket_chepai.setText(lists.get(position).getPlate());
        holder.item_cardticket_chexing.setText(lists.get(position).getType());
        holder.item_cardticket_taocan_name.setText(lists.get(position).getMealTitle());
        // The price follows the prefix ": ￥", so a meal price of 199 shows as ": ￥199".
        holder.tv_price.setText(": ￥" + lists.get(position).getMealPrice());
        // The four counts are filled only when the list has at least four entries. They are read
        // by index: 0 washing, 1 inspection, 2 four-wheel, 3 balancing. With fewer entries these
        // views and jianche_name are cleared, so a recycled row does not keep its earlier values.
        if (lists.get(position).getList().size() > 3) {
            holder.item_cardticket_xiche_num.setText(lists.get(position).getList().get(0).getNum() + "");
            holder.item_cardticket_jianche_num.setText(lists.get(position).getList().get(1).getNum() + "");
            holder.item_cardticket_silun_num.setText(lists.get(position).getList().get(2).getNum() + "");
            holder.item_cardticket_dongpingheng_num.setText(lists.get(position).getList().get(3).getNum() + "");
            holder.jianche_name.setText(lists.get(position).getList().get(1).getCouponName());
        } else {
            holder.item_cardticket_xiche_num.setText("");
            holder.item_cardticket_jianche_num.setText("");
            holder.item_cardticket_silun_num.setText("");
            holder.item_cardticket_dongpingheng_num.setText("");
            holder.jianche_name.setText("");
        }
        // Made visible on every bind because the mealIdFlag branch below can hide it; without this
        // reset a recycled row would keep it hidden.
        holder.see_xiangqing.setVisibility(View.VISIBLE);
        // shengji appears only when getUpdate() is true, and zengsong only when isPresent is the
        // string "0". The mealIdFlag check that follows can still hide both.
        if (lists.get(position).getUpdate()) {
            holder.shengji.setVisibility(View.VISIBLE);
        } else {
            holder.shengji.setVisibility(View.GONE);
        }
        if (lists.get(position).getIsPresent().equals("0")) {
            holder.zengsong.setVisibility(View.VISIBLE);
        } else {
            holder.zengsong.setVisibility(View.GONE);
        }
        // mealIdFlag "1" overrides the two checks above: it hides zengsong, shengji and
        // see_xiangqing. Then isGiving "1" shows jieshou and bujieshou, and any other isGiving
        // shows only quxiaozengsong. For example, update true, isPresent "0", mealIdFlag "1" and
        // isGiving "0" leave quxiaozengsong as the only action shown. Any other mealIdFlag hides
        // all three of jieshou, bujieshou and quxiaozengsong.
        if (lists.get(position).getMealIdFlag().equals("1")) {
            holder.zengsong.setVisibility(View.GONE);
            holder.shengji.setVisibility(View.GONE);
            holder.see_xiangqing.setVisibility(View.GONE);
            if (lists.get(position).getIsGiving().equals("1")) {
                holder.quxiaozengsong.setVisibility(View.GONE);
                holder.jieshou.setVisibility(View.VISIBLE);
                holder.bujieshou.setVisibility(View.VISIBLE);
            } else {
                holder.quxiaozengsong.setVisibility(View.VISIBLE);
                holder.jieshou.setVisibility(View.GONE);
                holder.bujieshou.setVisibility(View.GONE);
            }
        } else {
            holder.quxiaozengsong.setVisibility(View.GONE);
            holder.jieshou.setVisibility(View.GONE);
            holder.bujieshou.setVisibility(View.GONE);
        }
        // New handlers are set on every bind, replacing those from the holder's previous item.
        // Each one captures this bind's position and passes it along with holder.itemView.
        holder.shengji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListenerjs.onItemClickListener(holder.itemView, position);
            }
        });
        holder.zengsong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListenerzs.onItemClickListener(holder.itemView, position);
            }
        });
        holder.jieshou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListenerjieshou.onItemClickListener(holder.itemView, position);
            }
        });
        holder.bujieshou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListenerbujieshou.onItemClickListener(holder.itemView, position);
            }
        });
        holder.quxiaozengsong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListenerquxiao.onItemClickListener(holder.itemView, position);
            }
        });



        // Stored for onClick, which reads the position back from this tag.
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * Replaces the list reference and redraws every row. The caller keeps m, so later changes to
     * it show only after another notify call.
     */
    public void setlist(List<MyCardTicketBean.DataBean> m) {
        lists = m;
        notifyDataSetChanged();
    }

    /**
     * The item id equals the position, so ids follow the position rather than the item itself.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
