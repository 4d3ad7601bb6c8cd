/*
 * Turns a list of partner store entries into RecyclerView rows. Each row shows the store image,
 * name with area, phone, address, distance and up to five sign labels. The row also has a map
 * button that starts guidance to the entry's coordinates and, when a listener is set, a whole-row
 * click callback. The list is read directly at bind time, and setList swaps it and rebinds every
 * row.
 */
package com.gardatra.ui.activity.home.kqyy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.GlideRoundTransform;
import com.gardatra.control.util.GuideMapUtil;
import com.gardatra.ui.activity.mine.model.GetHeZuoStoreBean;
import com.gardatra.ui.view.CommonViewHolder;

import java.util.List;

public class HeZuoMenDianAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    private Context context;
    /**
     * Must be non-null: getItemCount and onBindViewHolder call into it without checks.
     */
    private List<GetHeZuoStoreBean.DataBean.ListBean> list;

    public HeZuoMenDianAdapter(Context context, List<GetHeZuoStoreBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 利用回调监听方式处理RecyclerView中item的点击事件
     */
    private OnItemClickListener mOnItemClickLitener;

    public interface OnItemClickListener {
        void OnItemClick(View view, int position);

    }

    /**
     * Rows bound while the listener is null get no row click handler until they are rebound.
     * Handlers already attached read this field at click time, so a new listener applies to them
     * at once.
     */
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is built from item_hezuomenian through CommonViewHolder.
        return CommonViewHolder.getViewHolder(parent, R.layout.item_hezuomenian);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, final int position) {
        // Views are looked up again on every bind rather than cached in the holder.
        ImageView hezuo_img = holder.getItemView().findViewById(R.id.hezuo_img);
        ImageView image = holder.getItemView().findViewById(R.id.image);
        TextView hezuo_name = holder.getItemView().findViewById(R.id.hezuo_name);
        TextView hezuo_phone = holder.getItemView().findViewById(R.id.hezuo_phone);
        TextView hezuo_adress = holder.getItemView().findViewById(R.id.hezuo_adress);
        TextView hezuo_juli = holder.getItemView().findViewById(R.id.hezuo_juli);
        TextView hezuo_xiche = holder.getItemView().findViewById(R.id.hezuo_xiche);
        TextView hezuo_jianche = holder.getItemView().findViewById(R.id.hezuo_jianche);
        TextView hezuo_dingwei = holder.getItemView().findViewById(R.id.hezuo_dingwei);
        TextView hezuo_dongpingheng = holder.getItemView().findViewById(R.id.hezuo_dongpingheng);
        TextView hezuo_diwu = holder.getItemView().findViewById(R.id.hezuo_diwu);

        //设置圆角
        if (!list.get(position).getStoreEntity().getImg().equals("") && !list.get(position).getStoreEntity().getImg().equals("url")) {
            Glide.with(context).load(list.get(position).getStoreEntity().getImg())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideRoundTransform(context, 10))
                    .error(R.drawable.timg).into(hezuo_img);
        } else {
            Glide.with(context).load((String) null).error(R.drawable.timg).into(hezuo_img);
        }

        // For name "A" and area "B" this shows "A(B)".
        hezuo_name.setText(list.get(position).getStoreEntity().getName() + "(" + list.get(position).getStoreEntity().getArea() + ")");
        hezuo_phone.setText("电话" + list.get(position).getStoreEntity().getPhone());
        hezuo_adress.setText("地址:" + list.get(position).getStoreEntity().getAddress());
        // Distance is in metres. A null value clears the text, and non-numeric text makes
        // parseDouble throw.
        if (list.get(position).getDistance() != null) {
            double metres = Double.parseDouble(list.get(position).getDistance());
            // A distance of "2345" gives 2345 >= 1000, so the text is area + " 2.35km". A distance
            // of "850.7" is cast to int and truncated, giving area + " 850m". String.format uses
            // the default locale, so the decimal separator can differ.
            if (metres >= 1000) {
                hezuo_juli.setText(list.get(position).getStoreEntity().getArea() + " " + String.format("%.2f", metres / 1000) + "km");
            } else {
                hezuo_juli.setText(list.get(position).getStoreEntity().getArea() + " " + (int) metres + "m");
            }
        } else {
            hezuo_juli.setText("");
        }
        // Sign titles fill five fixed slots in list order, and any entries past index 4 are not
        // shown. Slots beyond the list size are set to GONE, which also hides labels left on a
        // recycled row. With two signs, the first two slots show and the other three are hidden.
        if (list.get(position).getSignEntity().size() > 0) {
            hezuo_xiche.setText(list.get(position).getSignEntity().get(0).getTitle());
            hezuo_xiche.setVisibility(View.VISIBLE);
        } else {
            hezuo_xiche.setVisibility(View.GONE);
        }

        if (list.get(position).getSignEntity().size() > 1) {
            hezuo_jianche.setText(list.get(position).getSignEntity().get(1).getTitle());
            hezuo_jianche.setVisibility(View.VISIBLE);
        } else {
            hezuo_jianche.setVisibility(View.GONE);
        }
        if (list.get(position).getSignEntity().size() > 2) {
            hezuo_dingwei.setText(list.get(position).getSignEntity().get(2).getTitle());
            hezuo_dingwei.setVisibility(View.VISIBLE);
        } else {
            hezuo_dingwei.setVisibility(View.GONE);
        }
        if (list.get(position).getSignEntity().size() > 3) {
            hezuo_dongpingheng.setText(list.get(position).getSignEntity().get(3).getTitle());
            hezuo_dongpingheng.setVisibility(View.VISIBLE);
        } else {
            hezuo_dongpingheng.setVisibility(View.GONE);
        }
        if (list.get(position).getSignEntity().size() > 4) {
            hezuo_diwu.setText(list.get(position).getSignEntity().get(4).getTitle());
            hezuo_diwu.setVisibility(View.VISIBLE);
        } else {
            hezuo_diwu.setVisibility(View.GONE);
        }
        // Longitude and latitude are strings parsed only when the button is tapped, so a bad value
        // throws at click time, not at bind time. Longitude is passed to GuideMapUtil before
        // latitude.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GuideMapUtil(context,
                        Float.parseFloat(list.get(position).getLon()),
                        Float.parseFloat(list.get(position).getLat())).startGuide();
            }
        });

        if (mOnItemClickLitener != null) {
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the row was bound, not the holder's
                    // current adapter position.
                    mOnItemClickLitener.OnItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setList(List<GetHeZuoStoreBean.DataBean.ListBean> list) {
        // Keeps the given list itself rather than a copy. notifyDataSetChanged rebinds every row
        // so the captured positions match the new list.
        this.list=list;
        notifyDataSetChanged();
    }
}
