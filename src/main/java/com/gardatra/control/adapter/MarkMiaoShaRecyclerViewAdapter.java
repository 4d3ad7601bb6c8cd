/*
 * Binds a list of flash-sale products, showing for each one the image, title, points-deduction
 * rate, delivery-type label, struck-through original price and discounted price. The adapter is
 * the click listener for every item view. It records each item's position as the view tag during
 * binding and forwards clicks with that position to an optional external listener. The list passed
 * to the constructor is read directly, so the caller must notify the adapter after changing it.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.NewMarkInfoBean;

import java.util.List;

public class MarkMiaoShaRecyclerViewAdapter extends RecyclerView.Adapter<MarkMiaoShaRecyclerViewAdapter.MarkMiaoShaViewHolder> implements View.OnClickListener {
    private List<NewMarkInfoBean.MiaoShaBeanListBean> miaoShaBeanListBeanList;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Stays null until setOnItemClickListener is called; clicks are ignored until then.
     */
    private OnItemClickListener onItemClickListener;

    public MarkMiaoShaRecyclerViewAdapter(Context mContext, List<NewMarkInfoBean.MiaoShaBeanListBean> miaoShaBeanListBeanList) {
        this.mContext = mContext;
        this.miaoShaBeanListBeanList = miaoShaBeanListBeanList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public MarkMiaoShaViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_list_new_mark_recyclerview, viewGroup, false);
        MarkMiaoShaViewHolder viewHolder = new MarkMiaoShaViewHolder(view);
        // One shared listener for all items. The position is taken from the tag written in
        // onBindViewHolder.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MarkMiaoShaViewHolder markMiaoShaViewHolder, int i) {
        NewMarkInfoBean.MiaoShaBeanListBean miaoShaBeanListBean = miaoShaBeanListBeanList.get(i);
        // The full image URL is the shared image host prefix plus the item's relative path, cached
        // on disk by Glide.
        Glide.with(mContext).load(UrlUtil.getImgUrlHead() + miaoShaBeanListBean.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(markMiaoShaViewHolder.img);
        markMiaoShaViewHolder.title.setText(miaoShaBeanListBean.getTitle());
        // Shows the score rate as a percentage after a fixed prefix; for example, a rate of 20
        // ends the label with "20%".
        markMiaoShaViewHolder.rat.setText("积分抵" + miaoShaBeanListBean.getScoreRat() + "%");
        // The delivery type is compared as a string code: "1" to "4" each map to a fixed label and
        // make it visible. Null or any other value clears the label and hides it. Every branch
        // sets visibility because recycled holders may arrive hidden.
        if (miaoShaBeanListBean.getExpressFeeType() != null && miaoShaBeanListBean.getExpressFeeType().equals("1")) {
            markMiaoShaViewHolder.type.setText("包邮");
            markMiaoShaViewHolder.type.setVisibility(View.VISIBLE);
        } else if (miaoShaBeanListBean.getExpressFeeType() != null && miaoShaBeanListBean.getExpressFeeType().equals("2")) {
            markMiaoShaViewHolder.type.setText("邮费到付");
            markMiaoShaViewHolder.type.setVisibility(View.VISIBLE);
        } else if (miaoShaBeanListBean.getExpressFeeType() != null && miaoShaBeanListBean.getExpressFeeType().equals("3")) {
            markMiaoShaViewHolder.type.setText("门店自提");
            markMiaoShaViewHolder.type.setVisibility(View.VISIBLE);
        } else if (miaoShaBeanListBean.getExpressFeeType() != null && miaoShaBeanListBean.getExpressFeeType().equals("4")) {
            markMiaoShaViewHolder.type.setText("自动充值");
            markMiaoShaViewHolder.type.setVisibility(View.VISIBLE);
        } else {
            markMiaoShaViewHolder.type.setText("");
            markMiaoShaViewHolder.type.setVisibility(View.GONE);
        }
        // Both prices are prefixed with the ¥ sign and a space. The strike-through is ORed into
        // the existing paint flags, so repeated binds on a recycled holder keep a single
        // strike-through flag without dropping other flags.
        markMiaoShaViewHolder.org_Price.setText("\u00A5 " + String.valueOf(miaoShaBeanListBean.getOrgPrice()));
        //设置带横中划线
        markMiaoShaViewHolder.org_Price.getPaint().setFlags(markMiaoShaViewHolder.org_Price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        markMiaoShaViewHolder.dis_Price.setText("\u00A5 " + String.valueOf(miaoShaBeanListBean.getDicPrice()));
        // Rewritten on each bind so a recycled view reports its current position when clicked.
        markMiaoShaViewHolder.itemView.setTag(i);
    }

    @Override
    public int getItemCount() {
        return miaoShaBeanListBeanList.size();
    }

    @Override
    public void onClick(View view) {
        // The tag is cast to int, so only views bound by this adapter should reach this listener.
        if (onItemClickListener != null) {
            //通过View取出Tag
            onItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Looks up each child view once per inflated item for reuse across binds.
     */
    class MarkMiaoShaViewHolder extends RecyclerView.ViewHolder {

        private ImageView img;
        private TextView title;
        private TextView rat;
        private TextView type;
        private TextView org_Price;
        private TextView dis_Price;
        private Button btn;

        public MarkMiaoShaViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.item_list_new_mark_img);
            title = (TextView) view.findViewById(R.id.item_list_new_mark_title);
            rat = (TextView) view.findViewById(R.id.item_list_new_mark_rat);
            type = (TextView) view.findViewById(R.id.item_list_new_mark_type);
            org_Price = (TextView) view.findViewById(R.id.item_list_new_mark_org_price);
            dis_Price = (TextView) view.findViewById(R.id.item_list_new_mark_dic_price);
            btn = (Button) view.findViewById(R.id.item_list_new_mark_btn);
        }
    }

}
