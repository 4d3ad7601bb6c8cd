/*
 * Lists up to four flash-sale products from NewMarkInfoBean. Each row has an image, a title, a
 * points-offset badge, a delivery label, a struck-through original price and a discounted price.
 * As in the grid adapter, the adapter itself is the click listener for every row. The bound
 * position rides in the row tag, and onClick forwards it to an optional OnItemClickListener.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.NewMarkInfoBean;

import java.util.List;

/**
 * 新积分商城热门推荐商品列表
 */
public class NewMarkListRecyclerViewAdapter extends RecyclerView.Adapter<NewMarkListRecyclerViewAdapter.NewMarkListViewHolder> implements View.OnClickListener{

    private LayoutInflater inflater;
    private Context mContext;
    private List<NewMarkInfoBean.MiaoShaBeanListBean> miaoShaBeanListBeanList;
    private OnItemClickListener onItemClickListener = null;

    public NewMarkListRecyclerViewAdapter(Context mContext, List<NewMarkInfoBean.MiaoShaBeanListBean> miaoShaBeanListBeanList) {
        this.mContext = mContext;
        this.miaoShaBeanListBeanList = miaoShaBeanListBeanList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public NewMarkListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_list_new_mark_recyclerview, parent, false);
        NewMarkListViewHolder holder = new NewMarkListViewHolder(view);
        // Set once per created row. The position still changes on each bind, because it is carried
        // in the tag.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(NewMarkListViewHolder holder, int position) {
        NewMarkInfoBean.MiaoShaBeanListBean bean = miaoShaBeanListBeanList.get(position);
        // Uses the shared image host prefix and the square waiting drawable as a placeholder.
        Glide.with(mContext)
                .load(UrlUtil.getImgUrlHead() + bean.getImageUrl())
                .placeholder(R.drawable.watting_square)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.img);
        holder.title.setText(bean.getTitle());

        // The badge shows only for a positive score ratio. Visibility is set in both branches
        // because rows are recycled.
        if (bean.getScoreRat() > 0){
            holder.rat.setVisibility(View.VISIBLE);
        }else {
            holder.rat.setVisibility(View.GONE);
        }
        // The text is set even when the badge is hidden. A ratio of 30 reads "积分抵30%".
        holder.rat.setText("积分抵" + bean.getScoreRat() + "%");
        // Delivery codes "1" to "4" select the label and make it visible. A null or any other code
        // hides the label.
        if (bean.getExpressFeeType() !=null && bean.getExpressFeeType().equals("1")){
            holder.type.setText("包邮");
            holder.type.setVisibility(View.VISIBLE);
        }else if (bean.getExpressFeeType() !=null && bean.getExpressFeeType().equals("2")){
            holder.type.setText("邮费到付");
            holder.type.setVisibility(View.VISIBLE);
        }else if (bean.getExpressFeeType() !=null && bean.getExpressFeeType().equals("3")){
            holder.type.setText("门店自提");
            holder.type.setVisibility(View.VISIBLE);
        }else if (bean.getExpressFeeType() !=null && bean.getExpressFeeType().equals("4")){
            holder.type.setText("自动充值");
            holder.type.setVisibility(View.VISIBLE);
        }else {
            holder.type.setVisibility(View.GONE);
        }
        // Both prices print as "¥ " followed by String.valueOf of the stored value.
        holder.org_Price.setText("¥ " + String.valueOf(bean.getOrgPrice()));
        // ORs the strike-through flag into the existing paint flags, so flags already set stay in
        // place. Repeating it on a recycled row changes nothing.
        holder.org_Price.getPaint().setFlags(holder.org_Price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//给文本设置中间加删除线
        holder.dis_Price.setText("¥ "+String.valueOf(bean.getDicPrice()));
        // onClick reads this tag back as the reported position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // Same four-item cap as the grid: 7 entries show 4, and 2 entries show 2.
        if (miaoShaBeanListBeanList.size() >= 4){
            return 4;
        }
        return miaoShaBeanListBeanList.size();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    class NewMarkListViewHolder extends RecyclerView.ViewHolder{
        private ImageView img;
        private TextView title;
        private TextView rat;
        private TextView type;
        private TextView org_Price;
        private TextView dis_Price;
        private Button btn;

        public NewMarkListViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.item_list_new_mark_img);
            title = itemView.findViewById(R.id.item_list_new_mark_title);
            rat = itemView.findViewById(R.id.item_list_new_mark_rat);
            type = itemView.findViewById(R.id.item_list_new_mark_type);
            org_Price = itemView.findViewById(R.id.item_list_new_mark_org_price);
            dis_Price = itemView.findViewById(R.id.item_list_new_mark_dic_price);
            btn = itemView.findViewById(R.id.item_list_new_mark_btn);
        }
    }


    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    @Override
    public void onClick(View v) {
        if (onItemClickListener !=null){
            // The cast relies on the Integer tag written at bind time.
            onItemClickListener.onItemClick(v, (Integer)v.getTag());
        }
    }
}
