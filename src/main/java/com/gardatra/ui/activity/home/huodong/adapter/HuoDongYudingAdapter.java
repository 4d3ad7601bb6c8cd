/*
 * Shows package offers as RecyclerView rows, after first filtering the items by id according to a
 * type value. The constructor and setList copy the kept items into the adapter's own ArrayList, so
 * the caller's list is not changed and later changes to it are not seen. Binding works only on
 * that filtered copy: an icon from a seven-entry table by position, the title and notes as text,
 * and a price only when it is non-zero. Taps are passed on with the position read at tap time.
 */
package com.gardatra.ui.activity.home.huodong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.ui.activity.home.huodong.model.TaocanYuDingBean;
import com.gardatra.ui.view.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HuoDongYudingAdapter extends RecyclerView.Adapter<CommonViewHolder> {

        private Context context;
        private List<TaocanYuDingBean.DataBean.ListBean> list;
        private HuoDongYudingAdapter.OnItemClickListener mOnItemClickLitener;
    /**
     * Index i is the icon for row i of the filtered list, so icons follow the kept order, not the
     * item ids.
     */
    private static int[] huodong_resIds = new int[]{
            R.drawable.huodong_baoyang1,
            R.drawable.huodong_baoyang2,
            R.drawable.huodong_baoyang3,
            R.drawable.huodong_baoyang4,
            R.drawable.huodong_baoyang5,
            R.drawable.huodong_baoyang6,
            R.drawable.huodong_baoyang7,
    };
    /**
     * The value 4 selects one filter and every other value selects the other, both in the
     * constructor and in setList.
     */
    int type= 4;
        public HuoDongYudingAdapter(Context context, List<TaocanYuDingBean.DataBean.ListBean> list,int type) {
            this.context = context;

            this.type=type;
            // The list is created here so that setList can later clear and refill the same object.
            // For example, items with ids 1, 2, 3 and 4 keep 1, 3 and 4 for type 4, and keep 1 and
            // 4 for any other type.
            this.list = new ArrayList<>();
            if(type==4){
                for(TaocanYuDingBean.DataBean.ListBean bean:list){
                    if(bean.getId()!=2){
                        this.list.add(bean);
                    }
                }
            }else{
                for(TaocanYuDingBean.DataBean.ListBean bean:list){
                    if(bean.getId()!=2&&bean.getId()!=3){
                        this.list.add(bean);
                    }
                }
            }
        }

        /**
         * item 点击事件
         *
         */
        public void setmOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        @Override
        public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return CommonViewHolder.getViewHolder(parent, R.layout.item_huodong_yuding);
        }

        @Override
        public void onBindViewHolder(CommonViewHolder holder, int position) {
            ImageView icon = (ImageView)holder.getItemView().findViewById(R.id.huodong_baoyang_icon_1);
            TextView taocan_title = (TextView) holder.getItemView().findViewById(R.id.huodong_taocan_tv_one_one);
            TextView taocan_notes = (TextView) holder.getItemView().findViewById(R.id.huodong_taocan_tv_one_two);
            TextView taocan_price = (TextView) holder.getItemView().findViewById(R.id.huodong_youhui_one_pricec);
            TextView yuanjia= (TextView) holder.getItemView().findViewById(R.id.yuanjia);
            // Only positions 0 to 6 get an icon. Later rows show no icon.
            if(position+1<=huodong_resIds.length){
                icon.setImageResource(huodong_resIds[position]);
            }else{
                // Clearing stops a recycled row from keeping the icon of an earlier position.
                icon.setImageDrawable(null);
            }
            // The anonymous listener needs a final reference to the holder.
            final CommonViewHolder clickHolder = holder;
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is taken at tap time. A tap is ignored when no listener is set
                    // or when the row has left the adapter (NO_POSITION).
                    int pos = clickHolder.getAdapterPosition();
                    if(mOnItemClickLitener!=null&&pos!=RecyclerView.NO_POSITION){
                        mOnItemClickLitener.OnItemClick(v, pos);
                    }
                }
            });
            // Concatenation shows a null title or null notes as "null".
            taocan_title.setText(""+list.get(position).getTitle());
           taocan_notes.setText(""+list.get(position).getNotes());
            // A zero price blanks both the label and the amount. Other prices show "价值: " and "￥"
            // followed by the value.
            if(list.get(position).getPrice()==0){
                taocan_price.setText("");
                yuanjia.setText("");
            }else {
                yuanjia.setText("价值: ");
                taocan_price.setText("￥"+list.get(position).getPrice());
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public void setList(List<TaocanYuDingBean.DataBean.ListBean> list, int type) {
            this.type=type;
            // The adapter's own list is cleared in place and refilled with the same filter the
            // constructor uses, and then every row is rebound.
            this.list.clear();
            if(type==4){
                for(TaocanYuDingBean.DataBean.ListBean bean:list){
                    if(bean.getId()!=2){
                        this.list.add(bean);
                    }
                }
            }else{
                for(TaocanYuDingBean.DataBean.ListBean bean:list){
                    if(bean.getId()!=2&&bean.getId()!=3){
                        this.list.add(bean);
                    }
                }
            }
            notifyDataSetChanged();
        }

        /**
         * item 点击事件回调接口
         */
        public interface OnItemClickListener {
            public void OnItemClick(View view, int position);
        }


}
