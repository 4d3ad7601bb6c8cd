/*
 * ListView adapter for JianCheInfoImgBean inspection images. Each row loads the bean's image URL
 * with Glide and shows the bean's description in a caption strip coloured by picType. Tapping the
 * caption is handled by an OnTVClickListener built from the context and the bean. Rows reuse a
 * holder kept in the view tag, so the view lookups run only when a row is first inflated.
 */
package com.gardatra.control.adapter;

import android.content.Context;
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
import com.gardatra.control.listener.OnTVClickListener;
import com.gardatra.model.JianCheInfoImgBean;

import java.util.List;

public class JianCheListViewAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Kept by reference and indexed directly by getCount, getItem and getView.
     */
    private List<JianCheInfoImgBean> jianInfoImgBeans;

    public JianCheListViewAdapter(Context mContext, List<JianCheInfoImgBean> jianInfoImgBeans) {
        this.mContext = mContext;
        this.jianInfoImgBeans = jianInfoImgBeans;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return jianInfoImgBeans.size();
    }

    /**
     * Returns the bean type instead of Object, so callers can skip the cast.
     */
    @Override
    public JianCheInfoImgBean getItem(int position) {
        return jianInfoImgBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JianCheListViewHolder holder;
        // A new row is inflated and searched for its three views here. Later binds of a recycled
        // row take the holder from the tag.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_listview_jianche, parent, false);
            holder = new JianCheListViewHolder();
            //判定图片
            holder.img_detail = (ImageView) convertView.findViewById(R.id.item_listview_jianche_img);
            //判定图片标注RelativeLayout
            holder.rl_tv_bg = (RelativeLayout) convertView.findViewById(R.id.item_listview_jianche_rl);
            //判定图片标注TextView
            holder.tv_action = (TextView) convertView.findViewById(R.id.item_listview_jianche_tv);
            convertView.setTag(holder);
        } else {
            holder = (JianCheListViewHolder) convertView.getTag();
        }

        final JianCheInfoImgBean jianCheInfoImgBean = jianInfoImgBeans.get(position);

        // 标注背景色随图片类型变化
        switch (jianCheInfoImgBean.getPicType()) {
            case "0":
                // The URL is loaded as-is with no prefix. dontAnimate skips Glide's fade-in on
                // recycled rows, and the placeholder drawable also serves as the error image.
                Glide.with(mContext).load(jianCheInfoImgBean.getUrl()).placeholder(R.drawable.waitting).error(R.drawable.waitting).dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.img_detail);
                holder.rl_tv_bg.setBackgroundColor(mContext.getResources().getColor(R.color.jianche_blue));
                holder.tv_action.setText(jianCheInfoImgBean.getDes());
                break;
            case "1":
                Glide.with(mContext).load(jianCheInfoImgBean.getUrl()).placeholder(R.drawable.waitting).error(R.drawable.waitting).dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.img_detail);
                holder.rl_tv_bg.setBackgroundColor(mContext.getResources().getColor(R.color.jianche_red));
                holder.tv_action.setText(jianCheInfoImgBean.getDes());
                break;
            case "2":
                Glide.with(mContext).load(jianCheInfoImgBean.getUrl()).placeholder(R.drawable.waitting).error(R.drawable.waitting).dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.img_detail);
                holder.rl_tv_bg.setBackgroundColor(mContext.getResources().getColor(R.color.jianche_yellow));
                holder.tv_action.setText(jianCheInfoImgBean.getDes());
                break;
        }

        // A new listener is attached on every bind, carrying the current bean, so a recycled
        // caption acts for the row it now shows. It is set whatever the picType.
        holder.tv_action.setOnClickListener(new OnTVClickListener(mContext, jianCheInfoImgBean));

        return convertView;
    }

    /**
     * Holds the image, the caption background layout and the caption text found at inflation.
     */
    class JianCheListViewHolder {
        ImageView img_detail;
        RelativeLayout rl_tv_bg;
        TextView tv_action;
    }
}
