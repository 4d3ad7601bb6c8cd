/*
 * Renders the read-only product lines under each enterprise on the order confirmation screen. Each
 * row loads the product image from the image host prefix plus the product's relative path. It then
 * fills the title, the value from getProductSName, the price and the quantity from one
 * MallCartProductBean. No click handling or state is kept; rows only reflect the list given at
 * construction.
 */
package com.gardatra.control.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.MallCartProductBean;
import com.gardatra.ui.activity.mark.MarkShoppingCarCommitActivity;

import java.util.List;

public class MarkShoppingCarCommitProductAdapter extends RecyclerView.Adapter<MarkShoppingCarCommitProductAdapter.CommitProductViewHolder> {

    private MarkShoppingCarCommitActivity mContext;
    private List<MallCartProductBean> productBeanList;
    private LayoutInflater inflater;

    public MarkShoppingCarCommitProductAdapter(MarkShoppingCarCommitActivity context, List<MallCartProductBean> productBeanList) {
        this.mContext = context;
        this.productBeanList = productBeanList;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public CommitProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_mark_commit_product_recyclerview, parent, false);
        return new CommitProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommitProductViewHolder holder, int position) {
        // The image URL is the shared image prefix joined directly to getImgUrl.
        // DiskCacheStrategy.ALL keeps both the original and the resized image on disk.
        MallCartProductBean cartProductBean =productBeanList.get(position);
        //img
        Glide.with(mContext).load(UrlUtil.getImgUrlHead()+cartProductBean.getImgUrl())
                .diskCacheStrategy (DiskCacheStrategy.ALL)
                .into(holder.productImg);
        holder.productTitle.setText(cartProductBean.getProductName());
        holder.productType.setText(cartProductBean.getProductSName());
        // The price is shown after a yuan sign and a space, e.g. 12.5 becomes "¥ 12.5"; the value
        // is concatenated as returned, with no number formatting.
        holder.productPrice.setText("¥ "+cartProductBean.getProductPrice());
        // Quantity appears as x followed by the count, e.g. 3 becomes "x3".
        holder.productCount.setText("x"+cartProductBean.getQuantity());
    }

    @Override
    public int getItemCount() {
        return productBeanList.size();
    }

    class CommitProductViewHolder extends RecyclerView.ViewHolder{
        ImageView productImg;
        TextView productTitle;
        TextView productType;
        TextView productPrice;
        TextView productCount;
        View productDivider;

        public CommitProductViewHolder(View itemView) {
            super(itemView);
            productImg=itemView.findViewById(R.id.item_mark_product_detail_layout_img);
            productTitle=itemView.findViewById(R.id.item_mark_product_detail_layout_title);
            productType=itemView.findViewById(R.id.item_mark_product_detail_layout_type);
            productPrice=itemView.findViewById(R.id.item_mark_product_detail_layout_price);
            productCount=itemView.findViewById(R.id.item_mark_product_detail_layout_count);
            productDivider=itemView.findViewById(R.id.item_mark_product_divider);
        }
    }
}
