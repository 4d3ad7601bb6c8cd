/*
 * ListView adapter for the products inside one mark order record (PListBean entries). Each row
 * shows the image, title, spec text, discount price and count. Tapping a row opens
 * MarkDetailActivity for that product. Rows reuse an ItemRecordViewHolder stored in the view tag,
 * so the lookups in getView run only when a row is first inflated.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.MarkRecordDetailBean;
import com.gardatra.ui.activity.mark.MarkDetailActivity;

import java.util.List;

public class ItemMarkOrderRecordAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Kept by reference; getCount, getItem and getView all index into it.
     */
    private List<MarkRecordDetailBean.PListBean> pListBeanList;

    public ItemMarkOrderRecordAdapter(Context mContext, List<MarkRecordDetailBean.PListBean> pListBeanList) {
        this.mContext = mContext;
        this.pListBeanList = pListBeanList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return pListBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return pListBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not tied to a product and change when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemRecordViewHolder holder;
        // Only a brand-new row is inflated and searched for its views. A recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_item_mark_order_record, parent, false);
            holder = new ItemRecordViewHolder();
            holder.rl_Layout = (RelativeLayout) convertView.findViewById(R.id.item_mark_record_detail_layout);
            holder.detail_Img = (ImageView) convertView.findViewById(R.id.item_mark_record_detail_layout_img);
            holder.detail_Title = (TextView) convertView.findViewById(R.id.item_mark_record_detail_layout_title);
            holder.detail_Type = (TextView) convertView.findViewById(R.id.item_mark_record_detail_layout_type);
            holder.detail_Price = (TextView) convertView.findViewById(R.id.item_mark_record_detail_layout_price);
            holder.detail_Count = (TextView) convertView.findViewById(R.id.item_mark_record_detail_layout_count);
            convertView.setTag(holder);
        } else {
            holder = (ItemRecordViewHolder) convertView.getTag();
        }
        // Declared final so that the click listener below can capture the bean for this position.
        final MarkRecordDetailBean.PListBean pListBean = pListBeanList.get(position);

        //点击打开商品详情
        holder.rl_Layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        // The listener is replaced on each bind, so a recycled row always opens the product it
        // currently shows.
        holder.rl_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, MarkDetailActivity.class);
                // The product id is sent as a String under "ProductId", so PId 42 arrives as "42".
                // The receiving screen has to read it as a string extra.
                intent.putExtra("ProductId", String.valueOf(pListBean.getPId()));
                mContext.startActivity(intent);
            }
        });
        //图片
        Glide.with(mContext).load(UrlUtil.getImgUrlHead() + pListBean.getImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.detail_Img);
        //标题
        holder.detail_Title.setText(pListBean.getTitle());
        //类型
        holder.detail_Type.setText(pListBean.getSpecific());
        //单价
        holder.detail_Price.setText("¥ " + String.valueOf(pListBean.getDiscountPrice()));
        //件数
        holder.detail_Count.setText("x" + String.valueOf(pListBean.getNums()));

        return convertView;
    }

    /**
     * Caches the six row views found at inflation. The fields are package-private and are read
     * directly by getView.
     */
    class ItemRecordViewHolder {
        RelativeLayout rl_Layout;
        ImageView detail_Img;
        TextView detail_Title;
        TextView detail_Type;
        TextView detail_Price;
        TextView detail_Count;
    }
}
