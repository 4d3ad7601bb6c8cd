/*
 * ListView adapter for points-exchange orders. Each row shows the product image, title, order
 * number, purchase date, unit points, quantity, an action button and a total. Rows are recycled
 * through a ViewHolder kept in the view's tag. For an order whose status is "0", pressing the
 * button passes the row position to the Callback supplied by the owner, which decides what
 * confirming receipt does.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.IntegralOrder;

import java.util.List;

public class IntegralRecordAdapter extends BaseAdapter {

    private List<IntegralOrder> list;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Supplied by the owner and only ever given a row position, so the owner must map that
     * position back into the same list it passed here.
     */
    private Callback callback;

    public IntegralRecordAdapter(List<IntegralOrder> list, Context context, Callback callback) {
        this.list = list;
        this.callback = callback;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, not the order id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and view lookup happen only for a new row. A recycled row gets its holder back
        // from the tag set below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_integral_record, parent, false);
            holder = new ViewHolder();
            holder.img_jfrecord = (ImageView) convertView.findViewById(R.id.img_jfrecord);
            //标题
            holder.tv_malltitle = (TextView) convertView.findViewById(R.id.tv_malltitle);
            //订单编号
            holder.tv_mallorder = (TextView) convertView.findViewById(R.id.tv_mallorder);
            //购买日期
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_malldate);
            //兑换所需积分
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_mallprice);
            //商品数量
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_mallnum);
            //收货按钮
            holder.btn_mall = (Button) convertView.findViewById(R.id.btn_mall);
            holder.tv_contet = (TextView) convertView.findViewById(R.id.tv_mallcontent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Builds the image URL from the UrlUtil prefix plus the product's image path. The same
        // drawable is shown while loading and on failure, and all variants are cached on disk.
        String img_url = UrlUtil.getImgUrlHead() + this.list.get(position).getProductImageUrl();
        Glide.with(context).load(img_url).placeholder(R.drawable.waitting).error(R.drawable.waitting)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.img_jfrecord);

        //标题
        holder.tv_malltitle.setText(list.get(position).getProductTitle());
        //订单编号
        holder.tv_mallorder.setText("订单编号：" + list.get(position).getOrderId());
        //购买日期
        holder.tv_date.setText("购买日期：" + list.get(position).getCreateTime());
        //兑换所需积分
        holder.tv_price.setText(list.get(position).getMemberPrice() + "");
        //商品数量
        holder.tv_num.setText("x" + list.get(position).getNum());

        // Only the exact status "0" gets the confirm label and a click listener. Every other
        // value, null included, falls to the received branch.
        if ("0".equals(this.list.get(position).getStatus())) {//待收货
            holder.btn_mall.setText("确认收货");
            holder.btn_mall.setBackground(context.getResources().getDrawable(R.drawable.btn_bg_jfrecord_nomarl));
            // A new listener is attached on every bind, and it captures the final position of this
            // bind.
            holder.btn_mall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.click(position);
                }
            });
        } else {//已收货
            holder.btn_mall.setText("已收货");
            holder.btn_mall.setBackground(context.getResources().getDrawable(R.drawable.btn_bg_jfrecord));
            holder.btn_mall.setClickable(false);
        }

        // The total is num times memberPrice computed in double, then cast to int, which drops any
        // fraction. For example, 3 × 150 gives "450", and 3 × 0.5 = 1.5 gives "1".
        double a = list.get(position).getNum();
        double b = list.get(position).getMemberPrice();
        double c = a * b;
        String value = String.valueOf(Integer.valueOf((int) c));
        holder.tv_contet.setText("共x" + list.get(position).getNum() + "件商品  合计:" + value + "积分");

        return convertView;
    }

    /**
     * Holds the row's views after the one-time lookup so that getView only updates content.
     */
    class ViewHolder {
        //商品图片
        private ImageView img_jfrecord;
        //商品名
        private TextView tv_malltitle;
        //订单号
        private TextView tv_mallorder;
        //订单日期
        private TextView tv_date;
        //积分（兑换所需）
        private TextView tv_price;
        //商品个数
        private TextView tv_num;
        //按钮
        private Button btn_mall;
        //合计
        private TextView tv_contet;
    }

    /**
     * Implemented by the owner. click receives the position of the row whose confirm button was
     * pressed.
     */
    public interface Callback {
        void click(int position);
    }

}
