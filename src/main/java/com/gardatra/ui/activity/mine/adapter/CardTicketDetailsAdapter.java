/*
 * Adapter for the card-detail RecyclerView: each coupon in lists becomes one
 * item_cardticketdetails row, followed by three fixed service rows. On a coupon row, the coupon
 * name picks the background, the button image and a numeric id. Tapping that row's button opens
 * KaQuanYuYueActivity with the whole card and the id, or shows a toast when the count is 0. The
 * fixed rows open BaoxianActivity or one of two web activities, each given a title and a web_url.
 * getItemCount and onBindViewHolder share one rule: positions from lists.size() onward are the
 * fixed rows.
 */
package com.gardatra.ui.activity.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.ui.activity.home.kqyy.BaoxianActivity;
import com.gardatra.ui.activity.home.kqyy.KaQuanYuYueActivity;
import com.gardatra.ui.activity.mine.model.MyCardTicketBean;
import com.gardatra.ui.activity.web.IntegralWebActivity;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;

import java.util.List;

/**
 * Function：查看卡券详情适配器
 */
public class CardTicketDetailsAdapter extends RecyclerView.Adapter<CardTicketDetailsAdapter.ViewHolder>
        implements View.OnClickListener {

    private Context context;
    /**
     * Coupons of one card, shown first in the list; their count is the position where the fixed
     * rows begin.
     */
    private List<MyCardTicketBean.DataBean.ListBean> lists;
    private LayoutInflater inflater;
    /**
     * chepai is the text placed on every coupon row's cardticketdetails_chepai view.
     */
    private String starttime,chepai;
    /**
     * The card these coupons belong to; it is passed whole to the booking screen under "kaquan".
     */
    private MyCardTicketBean.DataBean kaQuan;

    private static final String ACCESS_URL = "/rest/app/access/";

    public CardTicketDetailsAdapter(Context context, List<MyCardTicketBean.DataBean.ListBean> lists,String starttime,String chepai,MyCardTicketBean.DataBean kaQuan) {
        this.context = context;
        this.lists = lists;
        this.starttime = starttime;
        this.chepai = chepai;
        this.kaQuan = kaQuan;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Holds the row's views; wuyong and cardticketdetails_chepai are the parts hidden on fixed
     * rows.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView cardticketdetails_name,cardticketdetails_chepai,cardticketdetails_time,cardticketdetails_shuoming,cardticketdetails_shengyu;
        ImageView cardticketdetails_lijishiyong;
        RelativeLayout cardticketdetails_layout;
        LinearLayout wuyong;

        public ViewHolder(View view) {
            super(view);
            cardticketdetails_name = (TextView) view.findViewById(R.id.cardticketdetails_name);
            cardticketdetails_chepai = (TextView) view.findViewById(R.id.cardticketdetails_chepai);
            cardticketdetails_time = (TextView) view.findViewById(R.id.cardticketdetails_time);
            cardticketdetails_shuoming = (TextView) view.findViewById(R.id.cardticketdetails_shuoming);
            cardticketdetails_shengyu = (TextView) view.findViewById(R.id.cardticketdetails_shengyu);
            cardticketdetails_lijishiyong = (ImageView) view.findViewById(R.id.cardticketdetails_lijishiyong);
            cardticketdetails_layout = (RelativeLayout) view.findViewById(R.id.cardticketdetails_layout);
            wuyong = (LinearLayout) view.findViewById(R.id.wuyong);
        }
    }

    private CardTicketDetailsAdapter.OnItemClickListener onItemClickListener = null;
    private static final int TYPE_ETC = 0x0e;


    public interface OnItemClickListener {
        void onItemClickListener(View view, int position);
    }

    /**
     * Handles a tap on a whole row; the position comes from the Integer tag set in
     * onBindViewHolder, which only coupon rows receive.
     */
    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClickListener(v, (Integer) v.getTag());
        }
    }

    public void setOnItemClickListener(CardTicketDetailsAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_cardticketdetails, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    /**
     * Positions below lists.size() are coupon rows; all later positions are the fixed rows handled
     * in the else branch.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (position < lists.size()) {
            // Shown again on each coupon bind, because fixed rows hide these views and holders are
            // recycled between both kinds of row.
            holder.wuyong.setVisibility(View.VISIBLE);
            holder.cardticketdetails_chepai.setVisibility(View.VISIBLE);
            // Declared final so the click handler can capture it; each branch below assigns it
            // exactly once.
            final int id;
            // The coupon name selects the style and the id: "保养" gives 2, "洗车" gives 1, "检车" gives
            // 5, "四轮定位" gives 3 and "动平衡" gives 4. Any other name gives 1 with the same style as
            // "洗车" and "检车". For example, a coupon named "检车" gets the jianchequan background, the
            // lijishiyong2 image and id 5.
            if (lists.get(position).getCouponName().equals("保养")) {
                holder.cardticketdetails_layout.setBackground(context.getDrawable(R.drawable.cardticketdetails_xichequan));
                holder.cardticketdetails_lijishiyong.setImageResource(R.drawable.cardticketdetails_lijishiyong1);
                id = 2;
            } else if (lists.get(position).getCouponName().equals("检车") || lists.get(position).getCouponName().equals("洗车")) {
                if (lists.get(position).getCouponName().equals("洗车")) {
                    id = 1;
                } else {
                    id = 5;
                }
                holder.cardticketdetails_layout.setBackground(context.getDrawable(R.drawable.cardticketdetails_jianchequan));
                holder.cardticketdetails_lijishiyong.setImageResource(R.drawable.cardticketdetails_lijishiyong2);
            } else if (lists.get(position).getCouponName().equals("四轮定位")) {
                id = 3;
                holder.cardticketdetails_layout.setBackground(context.getDrawable(R.drawable.cardticketdetails_silundingweiquan));
                holder.cardticketdetails_lijishiyong.setImageResource(R.drawable.cardticketdetails_lijishiyong3);
            } else if (lists.get(position).getCouponName().equals("动平衡")) {
                id = 4;
                holder.cardticketdetails_layout.setBackground(context.getDrawable(R.drawable.cardticketdetails_dongpinghengquan));
                holder.cardticketdetails_lijishiyong.setImageResource(R.drawable.cardticketdetails_lijishiyong4);
            } else {
                id = 1;
                holder.cardticketdetails_layout.setBackground(context.getDrawable(R.drawable.cardticketdetails_jianchequan));
                holder.cardticketdetails_lijishiyong.setImageResource(R.drawable.cardticketdetails_lijishiyong2);
            }
            holder.cardticketdetails_name.setText(lists.get(position).getCouponName());
            // The end time gets "" appended to make it text. The remaining count is wrapped as
            // "卡券剩余" + num + "张", so a count of 3 shows "卡券剩余3张".
            holder.cardticketdetails_time.setText(lists.get(position).getEndTime() + "");
            holder.cardticketdetails_shengyu.setText("卡券剩余" + lists.get(position).getNum() + "张");
            holder.cardticketdetails_chepai.setText(chepai);
            holder.cardticketdetails_lijishiyong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A count of 0 shows a toast instead of opening booking. The whole card
                    // (kaQuan) is passed, not this single coupon.
                    if (lists.get(position).getNum() != 0) {
                        Intent intent = new Intent(context, KaQuanYuYueActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("kaquan", kaQuan);
                        bundle.putInt("id",id);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }else{
                        Toast.makeText(context,"卡券不足",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Stored for onClick; fixed rows do not set this tag.
            holder.itemView.setTag(position);
        } else {
            // The offset position+1-lists.size() picks the fixed row: 1 is 保险服务, 2 is ETC, and 3
            // falls to the last else. With 4 coupons, positions 4, 5 and 6 give offsets 1, 2 and
            // 3; with an empty list those rows are positions 0, 1 and 2.
            holder.wuyong.setVisibility(View.GONE);
            holder.cardticketdetails_chepai.setVisibility(View.GONE);
            if(position+1-lists.size()==1){
                holder.cardticketdetails_name.setText("保险服务");
                holder.cardticketdetails_layout.setBackground(context.getDrawable(R.drawable.xiangqign_baoxian));
                holder.cardticketdetails_lijishiyong.setImageResource(R.drawable.cardticketdetails_lijishiyong2);
                holder.cardticketdetails_lijishiyong.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, BaoxianActivity.class));
                    }
                });
            }else if(position+1-lists.size()==2){
                holder.cardticketdetails_name.setText("ETC");
                holder.cardticketdetails_layout.setBackground(context.getDrawable(R.drawable.xiangqing_etc));
                holder.cardticketdetails_lijishiyong.setImageResource(R.drawable.cardticketdetails_lijishiyong4);
                holder.cardticketdetails_lijishiyong.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens MyPrimWebActivity with a page title under "title" and the page
                        // address under "web_url"; IntegralWebActivity below is started the same
                        // way.
                        Intent intent = new Intent();
                        intent.setClass(context, MyPrimWebActivity.class);
                        intent.putExtra("title", "ETC办理");
                        intent.putExtra("web_url", "http://revision.example:8080/html/etc.html");
                        context.startActivity(intent);
                    }
                });
            }else{
                holder.cardticketdetails_name.setText("联名卡申请");
                holder.cardticketdetails_layout.setBackground(context.getDrawable(R.drawable.cardticketdetails_xichequan));
                holder.cardticketdetails_lijishiyong.setImageResource(R.drawable.cardticketdetails_lijishiyong1);
                holder.cardticketdetails_lijishiyong.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, IntegralWebActivity.class); //带网页的跳转
                        intent.putExtra("title", "联名卡申请");
                        intent.putExtra("web_url", "https://c.marketing.cmbchina.com/redirect?_cmbutm_=0~c~3862~a~10011~sc~4796~spt~661~med~31~lan~2108~bs~12~u~1~td~1~p~2858~ms~fmguyKG8~uuid~__UUID__~i~__MD5IMEI__~ot~__OSTYPEID__~did~__DID__~d~1");
                        context.startActivity(intent);
                    }
                });
            }

        }
    }

    /**
     * Always three more than the coupon count, so the fixed rows appear even when lists is empty.
     * Changing this count means changing the offsets in onBindViewHolder to match.
     */
    @Override
    public int getItemCount() {
        return lists.size()+3;
    }

    /**
     * The item id equals the position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
